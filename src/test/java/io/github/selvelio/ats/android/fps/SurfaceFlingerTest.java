/*
 * Starts a package and checks that SurfaceFlinger lists its activity's layer. It then runs a
 * SurfaceFlinger collector on that activity and takes the first fps value handed to callData,
 * expecting about 60.
 */
package io.github.selvelio.ats.android.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.android.Driver;
import io.github.selvelio.ats.android.StandIn;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SurfaceFlingerTest {

    @Test
    public void reportsTheFrameRateOfAStartedActivity() throws Exception {
        Device device = Driver.getDevice();
        assertTrue(StandIn.start(device, "com.example.fps"));
        String activity = "com.example.fps/com.example.fps.MainActivity";
        // The layer name is the component, with the activity's leading dot expanded to the
        // package, plus #0; it is expected to be the package's only layer.
        assertEquals(Collections.singletonList(activity + "#0"), SurfaceFlinger.getRecordActivityNameList(device, "com.example.fps"));

        LinkedBlockingQueue<Float> rates = new LinkedBlockingQueue<>();
        SurfaceFlinger surfaceFlinger = new SurfaceFlinger(device, null) {
            @Override
            public void callData(Map<String, Float> data) {
                rates.add(data.get("fps"));
            }
        };
        surfaceFlinger.setActivity(activity);
        surfaceFlinger.start();
        // The queue carries the value from the collector's thread to this one; poll waits up to 20
        // s and gives null if nothing came.
        Float first = rates.poll(20, TimeUnit.SECONDS);
        surfaceFlinger.stop();

        assertNotNull(first);
        // A delta of 1 accepts 59 to 61 frames a second.
        assertEquals(60, first, 1);
    }
}
