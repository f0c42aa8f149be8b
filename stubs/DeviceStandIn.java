/*
 * Stand-in Android device: no Android device or emulator can run here, so this plays the device
 * side of adb over TCP on 127.0.0.1:5555, behind the real adb server, which lists it as
 * emulator-5554. It answers from its own state: files pushed to it, packages installed, apps
 * started, the frames that the front activity has drawn, and a minicap run while one lasts.
 * Started with `java stubs/DeviceStandIn.java`, best through stubs/start-device.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class DeviceStandIn {

    static final int CNXN = 0x4e584e43, OPEN = 0x4e45504f, OKAY = 0x59414b4f, WRTE = 0x45545257, CLSE = 0x45534c43;
    static final int VERSION = 0x01000001, MAX_DATA = 262144;
    static final long PERIOD = 16666666L;
    static final int WIDTH = 720, HEIGHT = 1280;
    static final int S_IFDIR = 0040000;
    static final String TMP = "/data/local/tmp";
    static final Map<String, String> PROPS = new TreeMap<>(Map.of(
            "ro.product.cpu.abi", "x86_64", "ro.build.version.sdk", "25", "ro.build.version.release", "7.1.1",
            "ro.product.model", "Stand-in", "ro.product.name", "standin", "ro.product.device", "standin",
            "ro.serialno", "STANDIN0001"));

    // The device's state; every access holds the class lock.
    static final Map<String, RemoteFile> files = new HashMap<>();
    static final Map<String, Integer> installed = new LinkedHashMap<>(); // package -> uid
    static final Map<String, Integer> running = new LinkedHashMap<>(); // package -> pid
    static final List<String> layers = new ArrayList<>(List.of("StatusBar", "NavigationBar"));
    static String frontLayer;
    static long frontSince, clearedAt;
    static int nextPid = 1000;
    static MinicapRun minicap;

    static class RemoteFile {
        byte[] data;
        int mode;
        int mtime;
    }

    static class MinicapRun {
        int pid, width, height, virtualWidth, virtualHeight, rotation, quality;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (ServerSocket server = new ServerSocket(5555, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("device stand-in listening on 127.0.0.1:5555");
            while (true) {
                Socket socket = server.accept();
                new Thread(new Connection(socket)).start();
            }
        }
    }

    interface Service {
        void run() throws Exception;
    }

    interface Out {
        void line(String line) throws IOException;
    }

    /** One TCP connection from the adb server, carrying many streams. */
    static class Connection implements Runnable {
        final Socket socket;
        final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
        int nextId = 1;
        int maxData = 4096;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[24];
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
                    byte[] data = new byte[h.getInt()];
                    in.readFully(data);
                    Stream stream = streams.get(arg1);
                    if (command == CNXN) {
                        maxData = Math.min(arg1, MAX_DATA);
                        send(CNXN, VERSION, MAX_DATA, ("device::ro.product.name=" + PROPS.get("ro.product.name")
                                + ";ro.product.model=" + PROPS.get("ro.product.model") + ";ro.product.device="
                                + PROPS.get("ro.product.device") + ";features=").getBytes(StandardCharsets.UTF_8));
                    } else if (command == OPEN) {
                        String service = new String(data, StandardCharsets.UTF_8);
                        open(arg0, service.endsWith("\0") ? service.substring(0, service.length() - 1) : service);
                    } else if (command == OKAY && stream != null) {
                        stream.acked.release();
                    } else if (command == WRTE && stream != null) {
                        send(OKAY, stream.local, arg0, new byte[0]);
                        stream.received.add(data);
                    } else if (command == CLSE && stream != null) {
                        streams.remove(arg1);
                        stream.ended();
                    }
                }
            } catch (IOException e) {
                // the adb server went away
            } finally {
                streams.values().forEach(Stream::ended);
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        void open(int remote, String service) throws IOException {
            Stream s = new Stream(this, nextId++, remote);
            Service job;
            if (service.equals("shell:")) {
                job = () -> interactive(s);
            } else if (service.startsWith("shell:")) {
                job = () -> shell(service.substring(6), s, s::line);
            } else if (service.equals("sync:")) {
                job = () -> sync(s);
            } else if (service.equals("localabstract:minicap") && currentMinicap() != null) {
                job = () -> minicapStream(s, currentMinicap());
            } else {
                send(CLSE, 0, remote, new byte[0]);
                return;
            }
            streams.put(s.local, s);
            send(OKAY, s.local, remote, new byte[0]);
            new Thread(() -> {
                try {
                    job.run();
                } catch (Exception e) {
                    // the stream was closed under the service
                } finally {
                    s.close();
                }
            }).start();
        }

        void send(int command, int arg0, int arg1, byte[] data) throws IOException {
            ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
            int sum = 0;
            for (byte b : data) {
                sum += b & 0xff;
            }
            message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~command).put(data);
            synchronized (this) {
                socket.getOutputStream().write(message.array());
            }
        }
    }

    /** One adb stream: writes wait for the server's OKAY, reads take what its WRTEs brought. */
    static class Stream {
        final Connection connection;
        final int local, remote;
        final Semaphore acked = new Semaphore(0);
        final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        volatile boolean closed;

        final InputStream in = new InputStream() {
            byte[] current = new byte[0];
            int position;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                while (position == current.length) {
                    if (closed && received.isEmpty()) {
                        return -1;
                    }
                    try {
                        current = received.take();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                    position = 0;
                }
                int n = Math.min(len, current.length - position);
                System.arraycopy(current, position, b, off, n);
                position += n;
                return n;
            }
        };

        Stream(Connection connection, int local, int remote) {
            this.connection = connection;
            this.local = local;
            this.remote = remote;
        }

        void write(byte[] data) throws IOException {
            for (int off = 0; off < data.length; ) {
                int n = Math.min(connection.maxData, data.length - off);
                if (closed) {
                    throw new EOFException("stream closed");
                }
                connection.send(WRTE, local, remote, Arrays.copyOfRange(data, off, off + n));
                off += n;
                try {
                    while (!acked.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                        if (closed) {
                            throw new EOFException("stream closed");
                        }
                    }
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
        }

        void line(String line) throws IOException {
            write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }

        // The server closed the stream, or its connection ended.
        void ended() {
            closed = true;
            received.add(new byte[0]);
            acked.release();
        }

        void close() {
            if (connection.streams.remove(local) != null) {
                ended();
                try {
                    connection.send(CLSE, local, remote, new byte[0]);
                } catch (IOException e) {
                }
            }
        }
    }

    // `adb shell` with no command: each line that arrives is run, as a terminal would.
    static void interactive(Stream s) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        int last = 0;
        while ((c = s.in.read()) != -1) {
            if (c == '\r' || c == '\n') {
                // Here there is no prompt and typed input is not echoed, unlike a real interactive
                // adb shell on a terminal; \r\n counts as a single line end.
                if (!(c == '\n' && last == '\r')) {
                    try {
                        shell(line.toString("UTF-8"), s, s::line);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        // a malformed command line ends that command, not the shell
                    }
                    line.reset();
                }
            } else {
                line.write(c);
            }
            last = c;
        }
    }

    // Splits a line into words as sh does; an unquoted | is a word of its own.
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        char quote = 0;
        for (char c : line.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(c) || c == '|') {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                if (c == '|') {
                    words.add("|");
                }
            } else {
                word = word == null ? new StringBuilder() : word;
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    static void shell(String line, Stream s, Out out) throws Exception {
        List<String> words = words(line);
        int bar = words.indexOf("|");
        if (bar >= 0) {
            List<String> filter = words.subList(bar + 1, words.size());
            words = words.subList(0, bar);
            // Only a pipe into grep with one pattern works, and that pattern is a Java regex. Any
            // other pipeline reports its first command as not found, where sh would run it.
            if (filter.size() == 2 && filter.get(0).equals("grep")) {
                Pattern pattern = Pattern.compile(filter.get(1));
                Out all = out;
                out = l -> {
                    if (pattern.matcher(l).find()) {
                        all.line(l);
                    }
                };
            } else {
                out.line("/system/bin/sh: " + (filter.isEmpty() ? "|" : filter.get(0)) + ": not found");
                return;
            }
        }
        Map<String, String> env = new HashMap<>();
        while (!words.isEmpty() && words.get(0).matches("\\w+=.*")) {
            String[] pair = words.get(0).split("=", 2);
            env.put(pair[0], pair[1]);
            words = words.subList(1, words.size());
        }
        if (words.isEmpty()) {
            return;
        }
        String command = words.get(0);
        List<String> a = words.subList(1, words.size());
        String arguments = String.join(" ", a);
        if (command.equals("getprop")) {
            synchronized (DeviceStandIn.class) {
                if (a.isEmpty()) {
                    for (Map.Entry<String, String> e : PROPS.entrySet()) {
                        out.line("[" + e.getKey() + "]: [" + e.getValue() + "]");
                    }
                } else {
                    out.line(PROPS.getOrDefault(a.get(0), ""));
                }
            }
        } else if (command.equals("wm") && arguments.equals("size")) {
            // Only wm size is answered, and always with the fixed size; any other wm arguments
            // print nothing, where real wm would act on them.
            out.line("Physical size: " + WIDTH + "x" + HEIGHT);
        } else if (command.equals("ps")) {
            ps(out);
        } else if (command.equals("chmod")) {
            chmod(a, out);
        } else if (command.equals("rm")) {
            // rm removes just the exact path in the last word and prints nothing when that path is
            // missing, where real rm reports the missing file.
            synchronized (DeviceStandIn.class) {
                files.remove(a.get(a.size() - 1));
            }
        } else if (command.equals("pm") && !a.isEmpty() && a.get(0).equals("install")) {
            out.line(install(a.contains("-r"), a.get(a.size() - 1)));
        } else if (command.equals("am") && !a.isEmpty() && a.get(0).equals("start")) {
            int n = a.indexOf("-n");
            amStart(n >= 0 && n + 1 < a.size() ? a.get(n + 1) : "", out);
        } else if (command.equals("monkey")) {
            monkey(a, out);
        } else if (command.equals("dumpsys") && !a.isEmpty() && a.get(0).equals("SurfaceFlinger")) {
            surfaceFlinger(a.subList(1, a.size()), out);
        } else if (command.startsWith("/") && executable(command, out)) {
            if (command.equals(TMP + "/minicap")) {
                minicap(a, env, s, out);
            }
        } else if (!command.startsWith("/")) {
            out.line("/system/bin/sh: " + command + ": not found");
        }
    }

    // Whether a pushed file may run; says why not when it may not.
    static boolean executable(String path, Out out) throws IOException {
        RemoteFile file;
        synchronized (DeviceStandIn.class) {
            file = files.get(path);
        }
        if (file == null) {
            out.line("/system/bin/sh: " + path + ": not found");
            return false;
        }
        if ((file.mode & 0111) == 0) {
            out.line("/system/bin/sh: " + path + ": can't execute: Permission denied");
            return false;
        }
        return true;
    }

    /**
     * ps lists three fixed system rows plus one row per started app, while a real ps lists every
     * process.
     */
    static synchronized void ps(Out out) throws IOException {
        out.line("USER      PID   PPID  VSIZE  RSS   WCHAN              PC  NAME");
        out.line(row("root", 1, 0, 8904, "/init"));
        out.line(row("root", 300, 1, 1524184, "zygote"));
        out.line(row("system", 700, 300, 1711568, "system_server"));
        for (Map.Entry<String, Integer> app : running.entrySet()) {
            out.line(row("u0_a" + (installed.get(app.getKey()) - 10000), app.getValue(), 300, 1598240, app.getKey()));
        }
    }

    static String row(String user, int pid, int ppid, int vsize, String name) {
        return String.format("%-9s %-5d %-5d %-6d %-5d %-10s %016x S %s", user, pid, ppid, vsize, vsize / 30,
                "SyS_epoll_", 0x7f00000000L + pid, name);
    }

    static synchronized void chmod(List<String> a, Out out) throws IOException {
        boolean recursive = a.contains("-R");
        List<String> rest = new ArrayList<>(a);
        rest.remove("-R");
        // Only numeric octal modes are read. A symbolic mode such as u+x, which Android's chmod
        // accepts, fails to parse here and ends the command with no output.
        int mode = Integer.parseInt(rest.get(0), 8);
        String path = rest.get(1);
        boolean found = false;
        for (Map.Entry<String, RemoteFile> e : files.entrySet()) {
            if (e.getKey().equals(path) || recursive && e.getKey().startsWith(path + "/")) {
                e.getValue().mode = (e.getValue().mode & ~07777) | mode;
                found = true;
            }
        }
        if (!found) {
            out.line("chmod: " + path + ": No such file or directory");
        }
    }

    static synchronized String install(boolean replace, String path) {
        RemoteFile apk = files.get(path);
        String name = null;
        if (apk != null) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(apk.data))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    if (e.getName().equals("AndroidManifest.xml")) {
                        // The package name is read from a text AndroidManifest.xml. A real APK's
                        // manifest is binary XML, and real pm also checks the signature, which is
                        // not done here.
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                                .matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                        name = m.find() ? m.group(1) : null;
                    }
                }
            } catch (IOException e) {
                name = null;
            }
        }
        if (name == null) {
            return "Failure [INSTALL_FAILED_INVALID_APK]";
        }
        if (installed.containsKey(name) && !replace) {
            return "Failure [INSTALL_FAILED_ALREADY_EXISTS]";
        }
        installed.putIfAbsent(name, 10050 + installed.size());
        return "Success";
    }

    static synchronized void amStart(String component, Out out) throws IOException {
        int slash = component.indexOf('/');
        if (slash < 0) {
            out.line("Error: Bad component name: " + component);
            return;
        }
        String pkg = component.substring(0, slash);
        String activity = component.substring(slash + 1);
        // Only the package is checked, so any activity name in an installed package starts; real
        // am reports an activity class that does not exist.
        if (!installed.containsKey(pkg)) {
            out.line("Error: Activity class {" + component + "} does not exist.");
            return;
        }
        String full = activity.startsWith(".") ? pkg + activity : activity;
        out.line("Starting: Intent { cmp=" + component + " }");
        if (!running.containsKey(pkg)) {
            running.put(pkg, nextPid++);
        }
        String layer = pkg + "/" + full + "#0";
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
        if (!layer.equals(frontLayer)) {
            frontLayer = layer;
            frontSince = System.nanoTime();
        }
    }

    static void monkey(List<String> a, Out out) throws Exception {
        String pkg = null;
        long seed = new Random().nextInt(Integer.MAX_VALUE);
        long throttle = 0;
        int count = 0;
        for (int i = 0; i < a.size(); i++) {
            String w = a.get(i);
            if (!w.startsWith("-")) {
                count = Integer.parseInt(w);
                break;
            }
            if (w.equals("-p") || w.equals("-s") || w.equals("--throttle") || w.startsWith("--pct-")) {
                String value = i + 1 < a.size() ? a.get(++i) : "0";
                pkg = w.equals("-p") ? value : pkg;
                seed = w.equals("-s") ? Long.parseLong(value) : seed;
                throttle = w.equals("--throttle") ? Long.parseLong(value) : throttle;
            }
        }
        synchronized (DeviceStandIn.class) {
            if (pkg == null || !installed.containsKey(pkg)) {
                out.line("** No activities found to run, monkey aborted.");
                return;
            }
        }
        out.line(":Monkey: seed=" + seed + " count=" + count);
        out.line(":AllowPackage: " + pkg);
        // No events are injected and the --pct- values are skipped. The run only sleeps the
        // throttle count - 1 times, so 3 events at 300 ms take about 600 ms.
        for (int i = 1; i < count; i++) {
            Thread.sleep(throttle);
        }
        out.line("Events injected: " + count);
        out.line("// Monkey finished");
    }

    static synchronized void surfaceFlinger(List<String> a, Out out) throws IOException {
        if (a.contains("--list")) {
            for (String layer : layers) {
                out.line(layer);
            }
        } else if (a.contains("--latency-clear")) {
            clearedAt = System.nanoTime();
        } else if (a.size() == 2 && a.get(0).equals("--latency")) {
            out.line(String.valueOf(PERIOD));
            if (a.get(1).equals(frontLayer)) {
                // The front layer draws a frame at every vsync since it came to front or was cleared.
                long last = System.nanoTime() / PERIOD;
                // Frame times are made up, one frame per PERIOD, so 1e9 / 16666666 gives about 60
                // frames a second. Of the 127 rows from last - 126 to last, those before the layer
                // came to front or was last cleared are zeros. A layer that is not in front gets
                // the period line and no rows.
                long first = Math.max(last - 126, Math.max(frontSince, clearedAt) / PERIOD + 1);
                for (long k = last - 126; k < first; k++) {
                    out.line("0\t0\t0");
                }
                for (long k = first; k <= last; k++) {
                    long t = k * PERIOD;
                    out.line(t + "\t" + t + "\t" + (t - PERIOD / 2));
                }
            }
        }
    }

    static synchronized MinicapRun currentMinicap() {
        return minicap;
    }

    static void minicap(List<String> a, Map<String, String> env, Stream s, Out out) throws Exception {
        String library = env.getOrDefault("LD_LIBRARY_PATH", "/system/lib64") + "/minicap.so";
        synchronized (DeviceStandIn.class) {
            if (!files.containsKey(library)) {
                out.line("CANNOT LINK EXECUTABLE \"" + TMP + "/minicap\": library \"minicap.so\" not found");
                return;
            }
        }
        int p = a.indexOf("-P");
        int q = a.indexOf("-Q");
        Matcher m = Pattern.compile("(\\d+)x(\\d+)@(\\d+)x(\\d+)/(0|90|180|270)").matcher(p >= 0 && p + 1 < a.size() ? a.get(p + 1) : "");
        if (!m.matches()) {
            out.line("ERROR: Missing or invalid -P projection");
            return;
        }
        MinicapRun run = new MinicapRun();
        run.width = Integer.parseInt(m.group(1));
        run.height = Integer.parseInt(m.group(2));
        run.virtualWidth = Integer.parseInt(m.group(3));
        run.virtualHeight = Integer.parseInt(m.group(4));
        run.rotation = Integer.parseInt(m.group(5));
        run.quality = q >= 0 && q + 1 < a.size() ? Integer.parseInt(a.get(q + 1)) : 80;
        synchronized (DeviceStandIn.class) {
            run.pid = nextPid++;
        }
        out.line("PID: " + run.pid);
        out.line(String.format("INFO: Using projection %dx%d@%dx%d/%d", run.width, run.height,
                run.virtualWidth, run.virtualHeight, run.rotation));
        if (a.contains("-t")) {
            out.line("INFO: quality " + run.quality);
            out.line("OK");
            return;
        }
        synchronized (DeviceStandIn.class) {
            minicap = run;
        }
        try {
            while (!s.closed) {
                Thread.sleep(100);
            }
        } finally {
            synchronized (DeviceStandIn.class) {
                if (minicap == run) {
                    minicap = null;
                }
            }
        }
    }

    // localabstract:minicap: the banner, then a JPEG of the screen about every 100 ms.
    static void minicapStream(Stream s, MinicapRun run) throws Exception {
        ByteBuffer banner = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        banner.put((byte) 1).put((byte) 24).putInt(run.pid).putInt(run.width).putInt(run.height)
                .putInt(run.virtualWidth).putInt(run.virtualHeight).put((byte) (run.rotation / 90)).put((byte) 0);
        s.write(banner.array());
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.max(0, Math.min(100, run.quality)) / 100f);
        while (currentMinicap() == run) {
            String front;
            synchronized (DeviceStandIn.class) {
                front = frontLayer == null ? "launcher" : frontLayer;
            }
            BufferedImage screen = new BufferedImage(run.virtualWidth, run.virtualHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = screen.createGraphics();
            // Each frame is a flat colour taken from the front layer's name, with a black top
            // band, not real screen content. Frames come every 100 ms whether or not anything
            // changed, where minicap sends a frame when the screen updates.
            g.setColor(new Color(front.hashCode() & 0xffffff));
            g.fillRect(0, 0, run.virtualWidth, run.virtualHeight);
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, run.virtualWidth, run.virtualHeight / 25);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try (MemoryCacheImageOutputStream image = new MemoryCacheImageOutputStream(jpeg)) {
                writer.setOutput(image);
                writer.write(null, new IIOImage(screen, null, null), param);
            }
            s.write(ByteBuffer.allocate(4 + jpeg.size()).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(jpeg.size()).put(jpeg.toByteArray()).array());
            Thread.sleep(100);
        }
    }

    // sync: STAT, LIST, SEND and QUIT, in adb's legacy sync protocol.
    static void sync(Stream s) throws IOException {
        DataInputStream in = new DataInputStream(s.in);
        while (true) {
            byte[] id = new byte[4];
            try {
                in.readFully(id);
            } catch (EOFException e) {
                return;
            }
            String request = new String(id, StandardCharsets.US_ASCII);
            byte[] argument = new byte[readInt(in)];
            in.readFully(argument);
            String path = new String(argument, StandardCharsets.UTF_8);
            if (request.equals("STAT")) {
                int[] stat = stat(path);
                s.write(syncMessage("STAT", stat[0], stat[1], stat[2]));
            } else if (request.equals("LIST")) {
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                synchronized (DeviceStandIn.class) {
                    for (Map.Entry<String, RemoteFile> e : files.entrySet()) {
                        // Lists only the pushed files directly under the path; subdirectories
                        // never appear, though a real device lists them.
                        String name = e.getKey().substring(e.getKey().lastIndexOf('/') + 1);
                        if (e.getKey().equals(path.replaceAll("/$", "") + "/" + name)) {
                            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
                            RemoteFile f = e.getValue();
                            list.write(syncMessage("DENT", f.mode, f.data.length, f.mtime, bytes.length));
                            list.write(bytes);
                        }
                    }
                }
                list.write(syncMessage("DONE", 0, 0, 0, 0));
                s.write(list.toByteArray());
            } else if (request.equals("SEND")) {
                int comma = path.lastIndexOf(',');
                RemoteFile file = new RemoteFile();
                file.mode = Integer.parseInt(path.substring(comma + 1));
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                while (true) {
                    in.readFully(id);
                    int length = readInt(in);
                    if (new String(id, StandardCharsets.US_ASCII).equals("DONE")) {
                        file.mtime = length;
                        break;
                    }
                    byte[] chunk = new byte[length];
                    in.readFully(chunk);
                    data.write(chunk);
                }
                file.data = data.toByteArray();
                String target = path.substring(0, comma);
                // The parent must already be a directory, which here means only /data/local/tmp or
                // one of its parents; a real device creates missing parent directories on push.
                if ((stat(target.substring(0, Math.max(1, target.lastIndexOf('/'))))[0] & S_IFDIR) == 0) {
                    byte[] message = ("couldn't create file: No such file or directory").getBytes(StandardCharsets.UTF_8);
                    s.write(syncMessage("FAIL", message.length));
                    s.write(message);
                } else {
                    synchronized (DeviceStandIn.class) {
                        files.put(target, file);
                    }
                    s.write(syncMessage("OKAY", 0));
                }
            } else {
                return;
            }
        }
    }

    // mode, size and mtime; all 0 when the path is missing.
    static synchronized int[] stat(String path) {
        String p = path.replaceAll("/$", "");
        if (p.isEmpty() || (TMP + "/").startsWith(p + "/")) {
            return new int[] {S_IFDIR | 0771, 4096, 0};
        }
        RemoteFile f = files.get(p);
        return f == null ? new int[] {0, 0, 0} : new int[] {f.mode, f.data.length, f.mtime};
    }

    static int readInt(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static byte[] syncMessage(String id, int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(id.getBytes(StandardCharsets.US_ASCII));
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }
}
