/*
 * Receives ddmlib device connect, change and disconnect callbacks, records the affected device in
 * mCurrentDevice and wakes a thread waiting on the shared lock. Each callback first runs its empty
 * hook method, which a subclass can override.
 */
package io.github.selvelio.ats.android.adblistener;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;

// Adb监听设备连接的回调函数
public class DeviceChangeListener implements AndroidDebugBridge.IDeviceChangeListener {

    /**
     * Static, so every listener instance locks and notifies the same monitor.
     */
    public static final Object sLock = new Object();

    public IDevice mCurrentDevice = null;

    public void doDeviceChanged() {
    }


    public void doDeviceConnected() {
    }

    public void doDeviceDisConneted() {
    }

    /**
     * 设备改变事件
     */
    @Override
    public void deviceChanged(IDevice device, int changeMask) {
        doDeviceChanged();
        synchronized (sLock) {
            mCurrentDevice = device;
            sLock.notify();
        }

    }

    /**
     * 设备连接事件
     */
    @Override
    public void deviceConnected(IDevice device) {

        doDeviceConnected();
        // 设置当前设备
        synchronized (sLock) {
            mCurrentDevice = device;
            sLock.notify();
        }
    }

    /**
     * 设备断开连接事件
     */
    @Override
    public void deviceDisconnected(IDevice device) {
        doDeviceDisConneted();
        synchronized (sLock) {
            // A disconnect clears the device, so a woken waiter sees null.
            mCurrentDevice = null;
            sLock.notify();
        }
    }
}
