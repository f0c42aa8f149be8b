/*
 * Times both forms of Monkey.run against one started package, and expects each run to last at
 * least as long as its throttles add up to.
 */
package io.github.selvelio.ats.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonkeyTest {

    @Test
    public void bothVariantsRunTheMonkeyToItsEnd() throws Exception {
        Device device = Driver.getDevice();
        StandIn.start(device, "com.example.monkey");

        // Three events with 300 ms between them: the run ends no sooner than 600 ms.
        long start = System.currentTimeMillis();
        Monkey.run(device, "com.example.monkey", 1, 300, 50, 50, 3);
        assertTrue(System.currentTimeMillis() - start >= 600);

        start = System.currentTimeMillis();
        // The instance form takes four more arguments, and the same 600 ms bound applies to it.
        new Monkey().run(device, "com.example.monkey", 1, 300, 50, 50, 3, 1, 1, 1, 1);
        assertTrue(System.currentTimeMillis() - start >= 600);
    }
}
