package io.github.selvelio.ats.android;

/**
 * One row of ps: USER PID PPID VSIZE RSS ... NAME, the name being the last column.
 */
public class ProcessInformation {
    String user;
    int pid;
    int ppid;
    long vsize;
    long rss;
    String name;

    ProcessInformation(String[] columns) {
        user = columns[0];
        pid = Integer.parseInt(columns[1]);
        ppid = Integer.parseInt(columns[2]);
        vsize = Long.parseLong(columns[3]);
        rss = Long.parseLong(columns[4]);
        name = columns[columns.length - 1];
    }

    @Override
    public String toString() {
        return String.format("%s user=%s pid=%d ppid=%d vsize=%d rss=%d", name, user, pid, ppid, vsize, rss);
    }
}
