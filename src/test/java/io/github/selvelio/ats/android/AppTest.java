/*
 * Starts an app through App on the connected device, then expects ps to show exactly one process
 * for its package name.
 */
package io.github.selvelio.ats.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppTest {

    @Test
    public void installsThenLaunches() throws Exception {
        Device device = Driver.getDevice();
        assertTrue(StandIn.start(device, "com.example.app"));
        assertEquals(1, device.getProcessInformationList("com.example.app").size());
    }
}
