package io.github.selvelio.ats.android;

import io.github.selvelio.ats.android.adblistener.DeviceChangeListener;

import java.io.File;

import com.android.ddmlib.AndroidDebugBridge;

/**
 * Finds the connected device through ddmlib, with the adb found on the PATH.
 */
public class Driver {

    static DeviceChangeListener listener;

    public static Device getDevice() throws InterruptedException {
        synchronized (Driver.class) {
            if (listener == null) {
                listener = new DeviceChangeListener();
                AndroidDebugBridge.addDeviceChangeListener(listener);
                // ddmlib's monitor threads take the daemon state of the thread that starts them:
                // started from a daemon thread, they let a program end when its main method does.
                Thread starter = new Thread(() -> {
                    AndroidDebugBridge.init(false);
                    AndroidDebugBridge.createBridge(adbLocation(), false);
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
        }
        synchronized (DeviceChangeListener.sLock) {
            while (listener.mCurrentDevice == null || !listener.mCurrentDevice.isOnline()) {
                DeviceChangeListener.sLock.wait();
            }
            return new Device(listener.mCurrentDevice.getSerialNumber());
        }
    }

    static String adbLocation() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File adb = new File(dir, "adb");
            if (adb.canExecute()) {
                return adb.getPath();
            }
        }
        return "adb";
    }
}
