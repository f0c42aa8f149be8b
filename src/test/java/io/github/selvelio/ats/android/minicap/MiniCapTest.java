/*
 * Runs MiniCap against the device and collects whatever reaches imageOutChange in a queue shared
 * across threads. One test takes real frames, then checks that stopping ends the minicap run. The
 * other serves its own bytes on the port, so it can send a bad frame and cut a connection; it then
 * checks that only the good frames arrive and that the collector connects again. The helpers build
 * banner and frame bytes in the little-endian layout that minicap uses.
 */
package io.github.selvelio.ats.android.minicap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.android.Driver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MiniCapTest {

    @Test
    public void mirrorsFramesOfTheScreenSize() throws Exception {
        Device device = Driver.getDevice();
        int port;
        // Binding port 0 picks a free port, and closing it at once leaves that number free for
        // initMinicap.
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

    @Test
    public void recoversFromABadFrameAndADroppedConnection() throws Exception {
        Device device = Driver.getDevice();
        LinkedBlockingQueue<BufferedImage> frames = new LinkedBlockingQueue<>();
        // The port is taken here first, so adb's forward fails and the socket reads this stream.
        try (ServerSocket server = new ServerSocket(0)) {
            MiniCap miniCap = new MiniCap() {
                @Override
                public void imageOutChange(BufferedImage img) {
                    frames.add(img);
                }
            }.initMinicap(device, server.getLocalPort(), 0, 60);
            miniCap.start();
            Socket first = server.accept();
            OutputStream out = first.getOutputStream();
            out.write(banner());
            // The body of this frame is not a JPEG, so no image is expected from it.
            out.write(frame("not a jpeg".getBytes()));
            Thread.sleep(300);
            out.write(frame(jpeg(16)));
            Thread.sleep(300);
            // A frame cut off by the connection's end: the collector reconnects.
            out.write(Arrays.copyOf(frame(jpeg(8)), 20));
            Thread.sleep(300);
            // Closing the socket ends the cut frame early: its 20 bytes hold the 4-byte length and
            // only 16 bytes of the body.
            first.close();
            // The port still belongs to this server, so the collector's new connection arrives
            // here too.
            try (Socket second = server.accept()) {
                second.getOutputStream().write(banner());
                second.getOutputStream().write(frame(jpeg(32)));
                Set<Integer> widths = new HashSet<>();
                // Two frames are expected, the 16 and 32 pixel ones; a frame that never comes adds
                // 0 to the set and fails the test.
                for (int i = 0; i < 2; i++) {
                    BufferedImage frame = frames.poll(10, TimeUnit.SECONDS);
                    widths.add(frame == null ? 0 : frame.getWidth());
                }
                miniCap.stop();
                assertEquals(new HashSet<>(Arrays.asList(16, 32)), widths);
            }
        }
    }

    private static byte[] banner() {
        ByteBuffer banner = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // The banner has version 1 and size 24, then pid 1 and four sizes of 32; the last 2 of the
        // 24 bytes stay zero for orientation and quirks.
        banner.put((byte) 1).put((byte) 24).putInt(1).putInt(32).putInt(32).putInt(32).putInt(32);
        return banner.array();
    }

    private static byte[] frame(byte[] body) {
        // A frame is the body's length as a 4-byte little-endian int, followed by the body: 4 +
        // length bytes in all.
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(body.length).put(body).array();
    }

    private static byte[] jpeg(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A black square JPEG that is width pixels on each side, so the width of a received image
        // tells which frame it came from.
        ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
