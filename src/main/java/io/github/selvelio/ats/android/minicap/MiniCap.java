/*
 * Streams an Android device's screen through minicap. initMinicap copies the minicap binary and
 * library for the device's CPU and SDK from the classpath, pushes them to the device, launches
 * minicap and forwards a local TCP port to its socket. start() then runs three threads in a
 * pipeline: a collector reads raw socket chunks into DATA_QUEUE, a converter parses the banner and
 * length-prefixed JPEG frames out of those chunks into IMGDATA_QUEUE, and an output loop decodes
 * each frame into a BufferedImage for imageOutChange. The threads share the volatile stop flag,
 * which stop() sets before closing the socket and the minicap command. initMinicap must run first,
 * since the collector connects to the port it forwards.
 */
package io.github.selvelio.ats.android.minicap;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.common.command.Command;
import io.github.selvelio.ats.utils.FileUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract though it declares no abstract method; subclasses receive images and lifecycle events
 * by overriding the empty hooks below.
 */
public abstract class MiniCap {

    private static final Log logger = LogFactory.getLog(MiniCap.class);

    private Device device;

    private Command minicapServer = new Command();

    private int ROTATE;

    private int PORT;

    private Socket SOCKET;

    /**
     * Stop flag shared by every thread: false while streaming, and setting it true makes the
     * collector, converter and output loops all exit.
     */
    private volatile boolean SCREEN_SYNCHRONIZATION_OUTPUT = false;

    private int readBannerBytes = 0;

    /**
     * Starts at 2 so that banner byte 1, the real banner length, can be read before that length is
     * known; parserHeader then replaces it.
     */
    private int bannerLength = 2;

    /**
     * Counts the four length-prefix bytes, then keeps growing by the body bytes taken from chunks
     * that end mid-frame, so it stays at 4 or more until restore().
     */
    private int readFrameBytes = 0;

    /**
     * Built from the prefix, then reduced to the bytes still missing while a frame spans several
     * chunks.
     */
    private int frameBodyLength = 0;

    /**
     * Raw socket chunks, passed from the collector thread to the converter thread.
     */
    private Queue<byte[]> DATA_QUEUE = new LinkedBlockingQueue<byte[]>();

    /**
     * Complete JPEG frames, passed from the converter to the output loop.
     */
    private Queue<byte[]> IMGDATA_QUEUE = new LinkedBlockingQueue<byte[]>();

    private InputStream socketInputStream = null;

    /**
     * Largest number of bytes taken by one socket read.
     */
    private int len = 4096;

    private int realLen;

    /**
     * Header fields are built by adding shifted bytes to their current values, so a fresh Header
     * is needed for each new banner.
     */
    private Header header = new Header();

    private Thread frame;

    private Thread image_converter;

    private Thread image_out;

    public void imageCollectorStartChange() {}

    public void imageCollectorStopChange() {}

    public void imageConverterStartChange() {}

    public void imageConverterStopChange() {}

    public void imageOutChange(BufferedImage img) {}

    public void imageOutStopChange() {}

    public void getImageStopChange() {}

    public void getImageStartChange() {}

    /**
     * The frame being assembled, grown chunk by chunk until frameBodyLength bytes are in.
     */
    private byte[] frameBody = new byte[0];

    public boolean getScreenSynchronizationState() {
        return SCREEN_SYNCHRONIZATION_OUTPUT;
    }

    public void setScreenSynchronizationState( boolean state ) {
        this.SCREEN_SYNCHRONIZATION_OUTPUT = state;
    }

    /**
     * Resets both queues and all parser state; the collector calls this after every new
     * connection, because each stream begins again with a banner.
     */
    void initArg() {
        DATA_QUEUE.clear();
        IMGDATA_QUEUE.clear();
        readBannerBytes = 0;
        bannerLength = 2;
        readFrameBytes = 0;
        frameBodyLength = 0;
        frameBody = new byte[0];
        header = new Header();
    }

    public MiniCap initMinicap( Device device, int port, int rotate, int definition  ) {
        initArg();
        this.device = device;
        this.PORT = port;
        this.ROTATE = rotate;
        // Width and height are read after initSize, and both feed the minicap arguments.
        device.initSize();
        String sourcePath = String.format("minicap/bin/%s/minicap",device.getCPU());
        String sourceSoPath = String
                .format("minicap/shared/android-%s/%s/minicap.so", device.getSDK(), device.getCPU());
        pushMinicapFile(sourcePath, sourceSoPath);
        setScreenSize(ROTATE, definition, device.getWidth(), device.getHeight());
        startMiniCap(ROTATE, definition, device.getWidth(), device.getHeight());
        startMiniCapServer();
        return this;
    }

    private void pushMinicapFile( String sourcePath, String sourceSoPath ) {
        try {
            logger.info(sourcePath);
            InputStream sourceInStream = this.getClass().getClassLoader().getResourceAsStream(sourcePath);
            // The resources are written to fixed names in the working directory, which the push
            // calls below then send.
            FileUtil.copy(sourceInStream, new FileOutputStream("minicap"));
            logger.info(sourceSoPath);
            InputStream sourceSoInStream = this.getClass().getClassLoader().getResourceAsStream(sourceSoPath);
            FileUtil.copy(sourceSoInStream, new FileOutputStream("minicap.so"));
        } catch (FileNotFoundException e) {
            // Without the local files there is nothing to push, so setup stops here.
            throw new IllegalStateException("cannot write the minicap files", e);
        }
        String goal_path = "/data/local/tmp";
        device.push("minicap", goal_path);
        device.push("minicap.so", goal_path);
        device.chmod_R(String.format("%s/minicap", goal_path));
    }

    void setScreenSize( int rotate, int definition, int width, int height ) {
        // Passes real size @ virtual size / rotation to -P, with the same width and height on both
        // sides, and definition as the -Q quality, plus -t.
        Command command = device.adbCommand(
                String.format("adb shell LD_LIBRARY_PATH=/data/local/tmp /data/local/tmp/minicap -P %sx%s@%sx%s/%s -Q %s -t",
                        width, height, width, height, rotate, definition));
        command.readClose();
    }

    void startMiniCap( int rotate, int definition, int width, int height ) {
        // Kept in minicapServer, so stopSocket can close this long-running command later.
        minicapServer = device.adbCommand(
                String.format("adb shell LD_LIBRARY_PATH=/data/local/tmp /data/local/tmp/minicap -P %sx%s@%sx%s/%s -Q %s",
                        width, height, width, height, rotate, definition));

    }

    void startMiniCapServer() {
        // Maps local tcp:PORT to the device's minicap abstract socket, which startSocket then
        // connects to.
        device.adbCommand(String.format("adb forward tcp:%s localabstract:minicap", this.PORT)).readClose();
    }

    void startSocket() {
        try {
            // A socket left by an earlier connection is closed before it is replaced.
            if (SOCKET != null) {
                SOCKET.close();
            }
            this.SOCKET = new Socket("localhost", this.PORT);
            socketInputStream = SOCKET.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void stopSocket() {
        if (SOCKET != null && SOCKET.isConnected()) {
            try {
                SOCKET.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socketInputStream != null) {
            try {
                socketInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        new Thread() {
            @Override
            public void run() {
                if (minicapServer != null) {
                    // Closing the long-running minicap command happens on its own thread, so
                    // stop() does not wait for it. close() ends it, where readClose() would wait
                    // forever for a run that only ends when it is closed.
                    minicapServer.close();
                }
            }
        }.start();
    }

    public void start() {
        // Cleared here, so start() can be called again after stop().
        this.SCREEN_SYNCHRONIZATION_OUTPUT = false;
        frame = new Thread(new ImageCollector());
        image_converter = new Thread(new ImageConverter());
        image_out = new Thread(new ImageOut());
        frame.start();
        image_converter.start();
        image_out.start();
        getImageStartChange();
    }

    public void stop() {
        SCREEN_SYNCHRONIZATION_OUTPUT = true;
        try {
            // The flag is set before the socket closes: a collector blocked in read then fails,
            // its catch computes !true and leaves the loop instead of reconnecting.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopSocket();
        getImageStopChange();
    }

    class ImageCollector implements Runnable {

        @Override
        public void run() {
            // Any exception before stop() reconnects and reads again, from a fresh parser, since
            // each connection starts with its own banner. After the third failure the loop ends
            // and the stop flag is set, which also ends the converter and output loops.
            int i = 0;
            boolean flag = true;
            imageCollectorStartChange();
            while (flag) {
                try {
                    startSocket();
                    Thread.sleep(200);
                    // Runs after connecting, so parsing of the new stream starts at the banner.
                    initArg();
                    while (!SCREEN_SYNCHRONIZATION_OUTPUT) {
                        getBufferedData();
                    }
                    flag = false;
                } catch (Exception e) {
                    flag = !SCREEN_SYNCHRONIZATION_OUTPUT;
                    if (i == 2) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            SCREEN_SYNCHRONIZATION_OUTPUT = true;
            imageCollectorStopChange();
        }
    }

    class ImageConverter implements  Runnable {

        @Override
        public void run() {
            imageConverterStartChange();
            while (!SCREEN_SYNCHRONIZATION_OUTPUT) {
                getImageData();
            }
            imageConverterStopChange();
        }
    }

    class ImageOut implements Runnable {

        @Override
        public void run() {
            while (!SCREEN_SYNCHRONIZATION_OUTPUT) {
                if (!IMGDATA_QUEUE.isEmpty()) {
                    // Each frame is decoded on its own thread, so images may reach imageOutChange
                    // out of order. Several threads can be started for one queued frame; those
                    // that find the queue empty poll null, get a null image and skip the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BufferedImage bufferedImage = createImageFromByte(IMGDATA_QUEUE.poll());
                            if (bufferedImage != null) {
                                imageOutChange(bufferedImage);
                            }
                        }
                    }).start();
                }
            }
            try {
                Thread.sleep(500);
            } catch ( InterruptedException e) {
            }
            imageOutStopChange();
        }
    }

    /**
     * 提取字节数组
     */
    byte[] subByteArray( byte[] source, int start, int end ) {
        // Copies the range [start, end) into a new array; for example (buf, 0, 1000) returns the
        // first 1000 bytes.
        byte[] bytes = new byte[0];
        try {
            bytes = new byte[end - start];
        } catch ( NegativeArraySizeException e ) {
            e.printStackTrace();
        }
        System.arraycopy(source, start, bytes, 0, end - start);
        return bytes;
    }

    /**
     * 合并字节数组
     */
    static byte[] byteMerger( byte[] bt1, byte[] bt2 ) {
        // Concatenates the two arrays, first bt1 then bt2; 3000 and 2000 bytes give a 5000-byte
        // result.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * 根据图片字节创建BufferedImage
     */
    BufferedImage createImageFromByte( byte[] binaryData ) {
        if (binaryData == null) {
            return null;
        }
        BufferedImage bufferedImage = null;
        InputStream in = new ByteArrayInputStream(binaryData);
        try {
            // ImageIO.read returns null when no installed reader recognises the bytes; callers
            // skip null images.
            bufferedImage = ImageIO.read(in);
            if (bufferedImage == null) {
                System.out.println("bufferedImage is null!");
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        return bufferedImage;
    }

    /**
     * 从socket端口获取输入流存入消息队列
     *
     * @throws Exception
     */
    void getBufferedData() throws Exception {
        byte[] buffer = new byte[len];
        // A read may return fewer bytes than the buffer holds, so the chunk is trimmed to realLen;
        // a 1000-byte read queues a 1000-byte array.
        realLen = socketInputStream.read(buffer);
        if (buffer.length != realLen) {
            buffer = subByteArray(buffer, 0, realLen);
        }
        DATA_QUEUE.add(buffer);
    }

    /**
     * 解析字节流转换图片存入图片消息队列
     */
    void getImageData() {
        if (!DATA_QUEUE.isEmpty()) {
            byte[] buffer = DATA_QUEUE.poll();
            // This local len is the chunk's length and hides the 4096 read size field inside the
            // loop.
            for ( int cursor = 0, len = buffer.length; cursor < len; ) {
                int byteVal = buffer[cursor] & 0xff;
                // Each byte goes to the banner until bannerLength bytes are read, then to the
                // 4-byte length prefix, then to the frame body.
                if (readBannerBytes < bannerLength) {
                    cursor = parserHeader(cursor, byteVal);
                } else if (readFrameBytes < 4) {
                    // The prefix is little-endian: bytes 0x10, 0x27, 0, 0 give 16 + (0x27 << 8) =
                    // 10000.
                    frameBodyLength += byteVal << (readFrameBytes * 8);
                    cursor += 1;
                    readFrameBytes += 1;
                } else {
                    // The whole remaining body is in this chunk: it completes frameBody, is
                    // queued, and parsing continues at the next frame's prefix within the same
                    // chunk.
                    if ((len - cursor) >= frameBodyLength) {
                        byte[] subByte = subByteArray(buffer, cursor, cursor + frameBodyLength);
                        frameBody = byteMerger(frameBody, subByte);
                        // Signed bytes -1 and -40 are 0xFF 0xD8, the JPEG start-of-image marker.
                        if (!(frameBody[0] == -1 && frameBody[1] == -40)) {
                            System.out.println("Frame body does not startScreenProjection with JPG header");
                            // The bad frame is dropped with the rest of this chunk.
                            restore();
                            return;
                        }
                        IMGDATA_QUEUE.add(frameBody);
                        cursor += frameBodyLength;
                        restore();
                    } else {
                        // The chunk ends mid-frame: with 10000 needed and 3000 left, frameBody
                        // holds 3000 bytes, frameBodyLength becomes 7000 and readFrameBytes 3004,
                        // so the next chunk continues the body.
                        byte[] subByte = subByteArray(buffer, cursor, len);
                        frameBody = byteMerger(frameBody, subByte);
                        frameBodyLength -= len - cursor;
                        readFrameBytes += len - cursor;
                        cursor = len;
                    }
                }
            }
        }
    }

    /**
     * 解析minicap server头信息
     */
    int parserHeader( int cursor, int byteVal ) {
        // Banner offsets: 0 version, 1 length, 2-5 pid, 6-9 real width, 10-13 real height, 14-17
        // virtual width, 18-21 virtual height, 22 orientation, 23 quirks.
        switch ( readBannerBytes ) {
            case 0:// version
                header.setVersion(byteVal);
                break;
            case 1: // length
                bannerLength = byteVal;
                header.setLength(byteVal);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // pid
                int pid = header.getPid();
                // Four-byte fields are little-endian; each byte is shifted by its position within
                // the field and added, which relies on the field starting at zero.
                pid += byteVal << ((readBannerBytes - 2) * 8);
                header.setPid(pid);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                // real width
                int realWidth = header.getRealWidth();
                realWidth += byteVal << ((readBannerBytes - 6) * 8);
                header.setRealWidth(realWidth);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // real height
                int realHeight = header.getRealHeight();
                realHeight += byteVal << ((readBannerBytes - 10) * 8);
                header.setRealHeight(realHeight);
                break;
            case 14:
            case 15:
            case 16:
            case 17:
                // virtual width
                int virtualWidth = header.getVirtualWidth();
                virtualWidth += byteVal << ((readBannerBytes - 14) * 8);
                header.setVirtualWidth(virtualWidth);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
                // virtual height
                int virtualHeight = header.getVirtualHeight();
                virtualHeight += byteVal << ((readBannerBytes - 18) * 8);
                header.setVirtualHeight(virtualHeight);
                break;
            case 22:
                // orientation
                header.setOrientation(byteVal * 90);
                break;
            case 23:
                header.setQuirks(byteVal);
                break;
        }
        cursor += 1;
        readBannerBytes += 1;
        // Prints the header once, when its last byte has been read.
        if (readBannerBytes == bannerLength) {
            System.out.println(header.toString());
        }
        return cursor;
    }

    // 恢复初始值
    void restore() {
        // Returns the parser to the start of a frame's length prefix, leaving the banner state
        // alone.
        frameBodyLength = 0;
        readFrameBytes = 0;
        frameBody = new byte[0];
    }
}
