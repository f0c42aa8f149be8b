/*
 * Follows the device through a restart. The test reads a property, kills the device process named
 * in its pid file, waits for the listener to drop the device, then restarts the device and reads
 * another property.
 */
package io.github.selvelio.ats.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.github.selvelio.ats.android.adblistener.DeviceChangeListener;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DriverTest {

    @Test
    public void followsTheDeviceThroughADisconnect() throws Exception {
        assertEquals("x86_64", Driver.getDevice().getCPU());

        String pid = new String(Files.readAllBytes(Paths.get("/tmp/device-stand-in.pid"))).trim();
        Runtime.getRuntime().exec(new String[] {"kill", pid}).waitFor();
        synchronized (DeviceChangeListener.sLock) {
            for (int i = 0; i < 30 && Driver.listener.mCurrentDevice != null; i++) {
                // wait(1000) lets go of sLock so the listener can change mCurrentDevice; the loop
                // gives up after 30 such waits, about 30 s.
                DeviceChangeListener.sLock.wait(1000);
            }
            assertNull(Driver.listener.mCurrentDevice);
        }

        new ProcessBuilder("stubs/start-device").inheritIO().start().waitFor();
        assertEquals("25", Driver.getDevice().getSDK());
    }
}
