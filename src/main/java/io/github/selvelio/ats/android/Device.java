package io.github.selvelio.ats.android;

import io.github.selvelio.ats.common.command.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One device, reached through adb command lines given its serial number.
 */
public class Device {

    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");

    String serialNumber;
    int width;
    int height;

    public Device(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Starts the line for this device and returns at once. A double-quoted part is one argument,
     * quotes removed, since Runtime.exec(String) would hand the quotes on inside the words.
     */
    public Command adbCommand(String line) {
        List<String> arguments = new ArrayList<>();
        Matcher m = ARGUMENT.matcher(line);
        while (m.find()) {
            arguments.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        if ("adb".equals(arguments.get(0))) {
            arguments.add(1, "-s");
            arguments.add(2, serialNumber);
        }
        try {
            return new Command(arguments.toArray(new String[0]));
        } catch (Exception e) {
            throw new IllegalStateException("cannot run " + line, e);
        }
    }

    // The first line of a shell command's output, or "" when it printed nothing.
    String shell(String command) {
        List<String> lines = adbCommand("adb shell " + command).readLinesClose();
        return lines.isEmpty() ? "" : lines.get(0).trim();
    }

    public void initSize() {
        Matcher m = SIZE.matcher(shell("wm size"));
        if (m.find()) {
            width = Integer.parseInt(m.group(1));
            height = Integer.parseInt(m.group(2));
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCPU() {
        return shell("getprop ro.product.cpu.abi");
    }

    public String getSDK() {
        return shell("getprop ro.build.version.sdk");
    }

    public void push(String local, String remote) {
        adbCommand("adb push " + local + " " + remote).readClose();
    }

    public void chmod_R(String path) {
        adbCommand("adb shell chmod -R 777 " + path).readClose();
    }

    /**
     * The rows of ps whose process name is packageName or one of its ":" processes.
     */
    public List<ProcessInformation> getProcessInformationList(String packageName) {
        List<ProcessInformation> list = new ArrayList<>();
        for (String row : adbCommand("adb shell ps").readLinesClose()) {
            String[] columns = row.trim().split("\\s+");
            String name = columns[columns.length - 1];
            if (name.equals(packageName) || name.startsWith(packageName + ":")) {
                list.add(new ProcessInformation(columns));
            }
        }
        return list;
    }
}
