/*
 * Measures the frame rate of one SurfaceFlinger layer by streaming dumpsys SurfaceFlinger
 * --latency output through one adb shell session, and passes results to the subclass via callData.
 * The listener set up in init parses each output line into longs and queues it. start runs a dump
 * thread that repeats the query about every 10 ms and a calculation thread that feeds the queue to
 * pretreatment. stop ends both loops and closes the shell.
 */
package io.github.selvelio.ats.android.fps;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.common.FixSizeLinkedList;
import io.github.selvelio.ats.common.command.Command;
import io.github.selvelio.ats.common.command.CommandListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// 如果结束时间戳为INT64_MAX, 则忽略不计
public abstract class SurfaceFlinger {
    private static final Log logger = LogFactory.getLog(SurfaceFlinger.class);
    Device device;
    String activityRecord;
    /**
     * Volatile, so the write in stop ends both worker loops.
     */
    volatile boolean ACQUISITION_STATUS = false;
    int idealFPS = 60;
    Map<String, Float> callMap = new HashMap<>();
    LinkedBlockingQueue<long[]> queue = new LinkedBlockingQueue<>();
    /**
     * Refresh period in ms from the header line; it stays zero until that line arrives.
     */
    float refreshPeriod = 0;
    Command adbCommand;
    FixSizeLinkedList<long[]> instantFrames;
    float fps;
    float jank;

    public SurfaceFlinger(Device device, String activityRecord) {
        this.device = device;
        this.activityRecord = activityRecord;
        init();
    }

    public SurfaceFlinger(Device device, String activityRecord, int idealFPS) {
        this.idealFPS = idealFPS;
        this.device = device;
        this.activityRecord = activityRecord;
        init();
    }

    void init() {
        instantFrames = new FixSizeLinkedList<>(idealFPS);
        adbCommand = device.adbCommand("adb shell");
        adbCommand.setCommandListener(new CommandListener() {
            @Override
            public void handler(String message) {
                // Lines that do not parse as tab-separated longs throw and are dropped here.
                try {
                    long[] arr = Arrays.stream(message.split("\t")).mapToLong(Long::valueOf).toArray();
                    queue.put(arr);
                } catch (Exception e) {

                }
            }
        });
    }

    public void setActivityRecord(String activityRecord) {
        this.activityRecord = activityRecord;
    }

    public void setActivity(String activity) {
        // Appends #0, matching layer names such as com.example/com.example.MainActivity#0.
        this.activityRecord = activity + "#0";
    }

    public void start() {
        ACQUISITION_STATUS = true;
        new Thread(new DumpDataRunnable()).start();
        new Thread(new CalculationRunnable()).start();
    }

    public void stop() {
        ACQUISITION_STATUS = false;
        adbCommand.close();
    }

    private void pretreatment(long[] message) {
        // A single-value line is the refresh-period header in ns, so 16666666 becomes about 16.67
        // ms.
        if (message.length >= 3) {
            if (message[0] == 0 && message[1] == 0 && message[2] == 0) {
                return;
            }
            if (message[1] == (float) Long.MAX_VALUE) {
                return;
            }
            // Only rows whose second column is later than the last kept row are added, so rows
            // repeated by the next dump are not counted twice.
            if (instantFrames.size() > 0) {
                if (message[1] > instantFrames.getLast()[1]) {
                    instantFrames.add(message);
                    getCalculation();
                    callMap.put("endFrame1", (float) message[0]);
                    callMap.put("endFrame2", (float) message[1]);
                    callMap.put("endFrame3", (float) message[2]);
                    callMap.put("fps", fps);
                    callMap.put("refreshPeriod", refreshPeriod);
                    // The same callMap instance is refilled and passed on every call.
                    callData(callMap);
                }
            } else {
                instantFrames.add(message);
            }
        } else {
            refreshPeriod = message[0] / 1000000f;
        }
    }

    public void getCalculation() {
        float totalFrame = 0f, totalTime = 0f;
        jank = 0f;

        // 遍历每帧
        for (long[] frame : instantFrames) {
            // indexOf compares arrays by identity, so this finds each row's predecessor in the
            // window.
            int index = instantFrames.indexOf(frame);
            if (index >= 1) {
                long[] startFrame = instantFrames.get(index - 1);
                // 两帧的结束时间的间隔，就是两帧的渲染时长duration。
                float intervalTime = frame[1] - startFrame[1];
                // The next step rounds up to whole periods: with 16.67 ms, a 20 ms gap becomes
                // about 33.3 ms. While refreshPeriod is 0, the rounding gives NaN, which fails the
                // range check.
                intervalTime = intervalTime / 1000000f;
                // (ceil(duration/16.6)*16.6) 计算帧的时间
                intervalTime = (float) (Math.ceil(intervalTime / refreshPeriod) * refreshPeriod);
                // 把超过1ms的加入计算，剔除静态异常值。
                if (intervalTime > 1 && intervalTime < 160) {
                    totalFrame += 1;
                    totalTime += intervalTime;
                }
            }
        }
        // 计算fps
        fps = totalFrame / (totalTime / 1000);
        // Gaps of 16.67 and 33.34 ms give 2 / 0.05001 s, which is about 39.992 and is truncated
        // here to 39.99.
        fps = (float) ((int) (fps * 100)) / 100;
    }

    /**
     * 获取当前运行中的Activity的名称
     */
    public static LinkedList<String> getRecordActivityNameList(Device device, String pn) {
        LinkedList<String> RecordActivityNameList = new LinkedList<>();
        List<String> rs = device.adbCommand("adb shell \"dumpsys SurfaceFlinger --list |grep " + pn + "\"").readLinesClose();
        // Skips lines with a tab and takes the first name/name#digits token, such as
        // com.example/com.example.MainActivity#0, from the layers that grep matched.
        for (String s : rs) {
            if (s.contains("\t")) {
                continue;
            }
            Pattern pattern = Pattern.compile("(\\S+/\\S+#+[0-9]*)");
            Matcher m = pattern.matcher(s);
            if (m.find()) {
                RecordActivityNameList.add(m.group(0));
            }
        }
        return RecordActivityNameList;
    }

    public abstract void callData(Map<String, Float> data);

    /**
     * 获取数据的线程
     */
    private class DumpDataRunnable implements Runnable {

        public void run() {
            // Clears the collected latency data once, then queries the layer that activityRecord
            // names at that moment.
            adbCommand.put("dumpsys SurfaceFlinger --latency-clear");
            while (ACQUISITION_STATUS) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
                adbCommand.put("dumpsys SurfaceFlinger --latency " + activityRecord);
            }
        }
    }

    /**
     * 计算线程
     */
    private class CalculationRunnable implements Runnable {
        public void run() {
            while (ACQUISITION_STATUS) {
                // Checks isEmpty before poll, so the loop spins while the queue is empty until
                // stop clears the flag.
                if (!queue.isEmpty()) {
                    // 数据预处理
                    pretreatment(queue.poll());
                }
            }
        }
    }
}
