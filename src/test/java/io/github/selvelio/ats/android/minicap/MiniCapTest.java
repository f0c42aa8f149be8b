package io.github.selvelio.ats.android.minicap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.android.Driver;

import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MiniCapTest {

    @Test
    public void mirrorsFramesOfTheScreenSize() throws Exception {
        Device device = Driver.getDevice();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        LinkedBlockingQueue<BufferedImage> frames = new LinkedBlockingQueue<>();
        MiniCap miniCap = new MiniCap() {
            @Override
            public void imageOutChange(BufferedImage img) {
                frames.add(img);
            }
        }.initMinicap(device, port, 0, 60);
        miniCap.start();
        BufferedImage frame = frames.poll(20, TimeUnit.SECONDS);
        miniCap.stop();

        assertNotNull(frame);
        assertEquals(device.getWidth(), frame.getWidth());
        assertEquals(device.getHeight(), frame.getHeight());
        assertEquals(720, frame.getWidth());

        // Once stopped, the minicap run ends: its socket gives no banner any more.
        int first = 1;
        for (int i = 0; i < 50 && first != -1; i++) {
            Thread.sleep(100);
            try (Socket socket = new Socket("localhost", port)) {
                first = socket.getInputStream().read();
            }
        }
        assertEquals(-1, first);
    }
}
