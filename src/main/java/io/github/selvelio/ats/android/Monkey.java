/*
 * Builds an adb shell monkey command line for one package from the given numeric options and runs
 * it on a device. Each form then calls readClose on the resulting command before returning.
 */
package io.github.selvelio.ats.android;

public class Monkey {
    /**
     * Static form: seed fixes the random event sequence and throttle sets the delay between
     * events. The crash, timeout and native-crash flags are always added without values, and
     * verbose is appended after a second -v.
     */
    public static void run(Device device, String packageName, int seed, int throttle, int pctTouch, int pctMajornav, int verbose) {
        String monkeyCmdStr = "adb shell monkey -p " + packageName;
        monkeyCmdStr += " -s " + seed;
        monkeyCmdStr += " --throttle " + throttle;
        monkeyCmdStr += " --pct-touch " + pctTouch;
        monkeyCmdStr += " --pct-majornav " + pctMajornav;
        monkeyCmdStr += " --ignore-crashes ";
        monkeyCmdStr += " --ignore-timeouts ";
        monkeyCmdStr += " --monitor-native-crashes ";
        monkeyCmdStr += " -v ";
        monkeyCmdStr += " -v " + verbose;

        device.adbCommand(monkeyCmdStr).readClose();
    }

    /**
     * Instance form: every option, including the three crash and timeout flags and both -v flags,
     * is followed by the supplied int.
     */
    public void run(Device device, String packageName, int seed, int throttle, int pctTouch, int pctMajornav, int IgnoreCrashes, int IgnoreTimeouts, int MonitorNativeCrashes, int verboseA, int verboseB) {
        String monkeyCmdStr = "adb shell monkey -p " + packageName;
        monkeyCmdStr += " -s " + seed;
        monkeyCmdStr += " --throttle " + throttle;
        monkeyCmdStr += " --pct-touch " + pctTouch;
        monkeyCmdStr += " --pct-majornav " + pctMajornav;
        monkeyCmdStr += " --ignore-crashes " + IgnoreCrashes;
        monkeyCmdStr += " --ignore-timeouts " + IgnoreTimeouts;
        monkeyCmdStr += " --monitor-native-crashes " + MonitorNativeCrashes;
        monkeyCmdStr += " -v " + verboseA;
        monkeyCmdStr += " -v " + verboseB;


        device.adbCommand(monkeyCmdStr).readClose();
    }
}
