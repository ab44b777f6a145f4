/*
 * Stand-in for the TV box, a device that cannot be had here. It answers the phone's discovery
 * broadcast and speaks the frame protocol on loopback, answering from a small state of its own:
 * its name and helper version, the installed apps, storage, the app in front. It records what
 * it is sent (keys, opened apps, text input, ...) and can push frames to the phone.
 * Run alone: java -cp target/classes standin.TvBox [name]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class TvBox {
    public static final int DISCOVERY_PORT = 13141;
    public static final int PHONE_PORT = 13142;
    public static final int FRAME_PORT = 53719;
    /** A "mi" box answers HTTP here: key events (/controller) and remote install (/install). */
    public static final int MI_PORT = 6095;
    public static final int MI_SECOND_PORT = 8090;
    /** The adb port; the adb stand-in (standin.Adb) talks to this box here. */
    public static final int ADB_PORT = 5555;

    /** One installed app, as the type 1 list gives it. */
    public static class App {
        public final String name, packageName, className, versionCode, versionName;
        public final long size;
        public final int count;
        public final String position;
        /** What the store offers for it, as the TV helper reports: a newer version and its store id. */
        public volatile String newVersionCode = "", newVersionName = "", appSuiteId = "";

        public App(String name, String packageName, String className, String versionCode,
                String versionName, long size, int count, String position) {
            this.name = name;
            this.packageName = packageName;
            this.className = className;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.size = size;
            this.count = count;
            this.position = position;
        }
    }

    public final String name;
    public volatile String helperVersion = "31";
    public final List<App> apps = new java.util.concurrent.CopyOnWriteArrayList<App>();
    public volatile long storageAvail = 4L * 1024 * 1024 * 1024;
    public volatile long storageTotal = 8L * 1024 * 1024 * 1024;
    public volatile String foregroundPackage = "";
    public volatile String sdkVersion = "19";
    /** The 3-digit code a "mi" box shows for remote install. */
    public volatile String miCode = "357";
    /** Whether adb installs and uninstalls succeed. */
    public volatile boolean adbAllowed = true;
    /** Every frame received, as "type:self-field:body". */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /**
     * Whether the TV helper runs: without it nothing answers discovery or the frame port. An adb
     * install of the helper's APK (tv_apk.apk) starts it by itself only below SDK 12.
     */
    public volatile boolean helperRunning = true;
    /** Each fetch of a media URL the phone gave (102 music, 122 video): "status bytes url". */
    public final List<String> fetched = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /** Frames of type 90 are answered but not recorded unless this is set. */
    public volatile boolean answerHeartbeat = true;

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private DatagramSocket discoverySocket;
    private ServerSocket frameServer;
    private ServerSocket adbServer;
    private com.sun.net.httpserver.HttpServer miServer, miSecondServer;
    private volatile Socket client;

    public TvBox(String name) {
        this.name = name;
        apps.add(new App("文件管理", "com.nortator.filemanager", "com.nortator.filemanager.activity.MainActivity",
                "3", "1.2", 2 * 1024 * 1024, 5, "1"));
        apps.add(new App("设置", "com.android.settings", "com.android.settings.Settings", "19", "4.4", 512000, 9, "0"));
    }

    public synchronized void start() throws IOException {
        discoverySocket = new DatagramSocket(null);
        discoverySocket.setReuseAddress(true);
        discoverySocket.bind(new InetSocketAddress(loopback, DISCOVERY_PORT));
        frameServer = new ServerSocket();
        frameServer.setReuseAddress(true);
        frameServer.bind(new InetSocketAddress(loopback, FRAME_PORT));
        thread("tvbox-discovery", new Runnable() {
            public void run() {
                answerDiscovery();
            }
        });
        thread("tvbox-frames", new Runnable() {
            public void run() {
                acceptPhones();
            }
        });
        adbServer = new ServerSocket();
        adbServer.setReuseAddress(true);
        adbServer.bind(new InetSocketAddress(loopback, ADB_PORT));
        thread("tvbox-adb", new Runnable() {
            public void run() {
                answerAdb();
            }
        });
    }

    /** Acts as a "mi" box too: opens ports 6095 and 8090. */
    public synchronized void startMi() throws IOException {
        miServer = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(loopback, MI_PORT), 0);
        miServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws IOException {
                answerMi(ex);
            }
        });
        miServer.start();
        miSecondServer = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(loopback, MI_SECOND_PORT), 0);
        miSecondServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        miSecondServer.start();
    }

    private void answerMi(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        byte[] body = readAll(ex.getRequestBody());
        int status = 404;
        if (path.equals("/controller")) {
            received.add("mi:" + new String(body, "UTF-8"));
            status = 200;
        } else if (path.equals("/install")) {
            String code = param(query, "code");
            String file = param(query, "name");
            received.add("mi:install:" + file + ":" + body.length);
            status = miCode.equals(code) ? 200 : 403;
            if (status == 200) {
                String pkg = file.endsWith(".apk") ? file.substring(0, file.length() - 4) : file;
                apps.add(new App(pkg, pkg, pkg + ".MainActivity", "1", "1.0", body.length, 0, "1"));
            }
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    private static String param(String query, String key) {
        for (String p : query.split("&")) {
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1);
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public synchronized void stop() {
        if (miServer != null) miServer.stop(0);
        if (miSecondServer != null) miSecondServer.stop(0);
        close(discoverySocket);
        try {
            if (frameServer != null) frameServer.close();
            if (adbServer != null) adbServer.close();
            if (client != null) client.close();
        } catch (IOException e) {
        }
    }

    /** Sends a frame to the connected phone, e.g. 15 (installed) or 16 (uninstalled). */
    public void push(int type, String body) throws IOException {
        Socket s = client;
        if (s == null) throw new IOException("no phone connected");
        write(s.getOutputStream(), frame(type, body));
    }

    /** Writes raw bytes to the phone, to send frames joined or split. */
    public void pushRaw(byte[] bytes) throws IOException {
        Socket s = client;
        if (s == null) throw new IOException("no phone connected");
        write(s.getOutputStream(), bytes);
    }

    public boolean isPhoneConnected() {
        Socket s = client;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** A reply frame: content-length counts the whole frame, its own digits included. */
    public static byte[] frame(int type, String body) {
        try {
            byte[] b = body.getBytes("UTF-8");
            String rest = "content-type:" + type + "\r\n\r\n";
            int base = "content-length:".length() + rest.length() + b.length;
            int n = base + String.valueOf(base).length();
            if (String.valueOf(n).length() != String.valueOf(base).length()) n++;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("content-length:" + n + rest).getBytes("UTF-8"));
            out.write(b);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answerDiscovery() {
        byte[] buf = new byte[512];
        while (!discoverySocket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                discoverySocket.receive(p);
                if (helperRunning && "mgr_server".equals(new String(p.getData(), 0, p.getLength(), "UTF-8"))) {
                    byte[] reply = ("mgr_server///" + name).getBytes("UTF-8");
                    discoverySocket.send(new DatagramPacket(reply, reply.length, p.getAddress(), PHONE_PORT));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void acceptPhones() {
        while (!frameServer.isClosed()) {
            try {
                final Socket s = frameServer.accept();
                if (!helperRunning) {
                    s.close();
                    continue;
                }
                client = s;
                thread("tvbox-phone", new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * One adb command a connection, a line: "connect", "shell <command>", "install <name> <size>",
     * "uninstall <package>". The answer is what adb prints.
     */
    private void answerAdb() {
        while (!adbServer.isClosed()) {
            try {
                Socket s = adbServer.accept();
                try {
                    java.io.BufferedReader in = new java.io.BufferedReader(
                            new java.io.InputStreamReader(s.getInputStream(), "UTF-8"));
                    String line = in.readLine();
                    write(s.getOutputStream(), adb(line == null ? "" : line).getBytes("UTF-8"));
                } finally {
                    s.close();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private String adb(String line) throws IOException {
        received.add("adb:" + line);
        if (line.equals("connect")) {
            return "connected";
        } else if (line.startsWith("shell getprop ro.build.version.sdk")) {
            return sdkVersion + "\n";
        } else if (line.startsWith("shell cat /system/build.prop")) {
            return "ro.product.model=" + name + "\nro.build.version.sdk=" + sdkVersion + "\n";
        } else if (line.startsWith("install ")) {
            if (!adbAllowed) return "Failure [INSTALL_FAILED_USER_RESTRICTED]\n";
            String file = line.split(" ")[1];
            String pkg = file.endsWith(".apk") ? file.substring(0, file.length() - 4) : file;
            pkg = badging(line, "name", pkg);
            App app = new App(badging(line, "label", pkg), pkg, pkg + ".MainActivity", badging(line, "versionCode", "1"),
                    badging(line, "versionName", "1.0"), Long.parseLong(line.split(" ")[2]), 0, "1");
            synchronized (apps) {
                for (App old : new ArrayList<App>(apps)) {
                    if (old.packageName.equals(pkg)) apps.remove(old);
                }
                apps.add(app);
            }
            if (pkg.equals("tv_apk") && Integer.parseInt(sdkVersion) < 12) helperRunning = true;
            if (isPhoneConnected()) push(15, "{\"apps\":[" + appJson(app) + "],\"sdInfo\":{\"avail\":" + storageAvail
                    + ",\"total\":" + storageTotal + "}}");
            return "Success\n";
        } else if (line.startsWith("uninstall ")) {
            String pkg = line.substring("uninstall ".length()).trim();
            App found = null;
            synchronized (apps) {
                for (App a : apps) {
                    if (a.packageName.equals(pkg)) found = a;
                }
            }
            if (found == null || !adbAllowed || "0".equals(found.position)) return "Failure\n";
            apps.remove(found);
            storageAvail += found.size;
            if (isPhoneConnected()) push(16, "{\"packagename\":\"" + pkg + "\",\"versioncode\":\"" + found.versionCode
                    + "\",\"sdInfo\":{\"avail\":" + storageAvail + ",\"total\":" + storageTotal + "}}");
            return "Success\n";
        }
        return "error: unknown command\n";
    }

    /** A field of the badging line an install may carry (key='value'), else the fallback. */
    private static String badging(String line, String key, String fallback) {
        int at = line.indexOf(" " + key + "='");
        if (at < 0) return fallback;
        at += key.length() + 3;
        return line.substring(at, line.indexOf('\'', at));
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String header = readHeader(in);
                if (header == null) return;
                int length = Integer.parseInt(field(header, "content-length:", "content-type:"));
                int type = Integer.parseInt(field(header, "content-type:", "self-field:"));
                String self = header.substring(header.indexOf("self-field:") + "self-field:".length(),
                        header.length() - 4);
                byte[] body = readBytes(in, length - header.getBytes("UTF-8").length);
                answer(out, type, self, body);
            }
        } catch (Exception e) {
            // the phone went away
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private void answer(OutputStream out, int type, String self, byte[] body) throws IOException {
        String text = type == 3 ? body.length + " bytes" : new String(body, "UTF-8");
        if (type != 90 || !answerHeartbeat) {
            received.add(type + ":" + self + ":" + text);
        }
        switch (type) {
        case 90:
            if (answerHeartbeat) write(out, frame(91, ""));
            break;
        case 60:
            write(out, frame(61, helperVersion));
            break;
        case 1:
            write(out, frame(1, appListJson()));
            break;
        case 2:
            write(out, frame(2, iconJson(text)));
            break;
        case 6:
            write(out, frame(6, "{\"avail\":" + storageAvail + ",\"total\":" + storageTotal + "}"));
            break;
        case 7:
            String pkg = text.contains(":") ? text.substring(0, text.indexOf(':')) : text;
            write(out, frame(7, pkg.equals(foregroundPackage) ? "2011" : "2010"));
            foregroundPackage = pkg;
            break;
        case 9:
            write(out, frame(50, "12"));
            break;
        case 102:
            fetchLater(text.split(",")[0], null);
            break;
        case 122:
            String url = text.substring(text.indexOf("\"cur_url\":\"") + 11);
            fetchLater(url.substring(0, url.indexOf('"')).replace("\\/", "/"), "bytes=0-");
            break;
        default:
            break;
        }
    }

    /** Plays a URL as the TV's player does: fetches it (from the given Range) on its own thread. */
    private void fetchLater(final String url, final String range) {
        thread("tvbox-player", new Runnable() {
            public void run() {
                fetched.add(fetch(url, range));
            }
        });
    }

    /** Fetches a URL, optionally with a Range header: "status bytes url" (status -1 on failure). */
    private static String fetch(String url, String range) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            if (range != null) c.setRequestProperty("Range", range);
            int status = c.getResponseCode();
            byte[] body = status < 400 ? readAll(c.getInputStream()) : new byte[0];
            return status + " " + body.length + " " + url;
        } catch (IOException e) {
            return "-1 0 " + url;
        }
    }

    private String appListJson() {
        StringBuilder sb = new StringBuilder("{\"apps\":[");
        synchronized (apps) {
            for (int i = 0; i < apps.size(); i++) {
                App a = apps.get(i);
                if (i > 0) sb.append(',');
                sb.append(appJson(a));
            }
        }
        return sb.append("],\"sdInfo\":{\"avail\":").append(storageAvail).append(",\"total\":")
                .append(storageTotal).append("}}").toString();
    }

    private static String appJson(App a) {
        return "{\"appname\":\"" + a.name + "\",\"position\":\"" + a.position + "\",\"classname\":\""
                + a.className + "\",\"packagename\":\"" + a.packageName
                + "\",\"newversioncode\":\"" + a.newVersionCode + "\",\"newversionname\":\"" + a.newVersionName
                + "\",\"iconurl\":\"\",\"versioncode\":\"" + a.versionCode + "\",\"versionname\":\"" + a.versionName
                + "\",\"appsuiteid\":\"" + a.appSuiteId + "\",\"count\":"
                + a.count + ",\"size\":" + a.size + "}";
    }

    /** body "pkg:versionCode:class"; the icon is a small solid PNG. */
    private static String iconJson(String body) {
        String[] p = (body + "::").split(":", -1);
        String png = Base64.getEncoder().encodeToString(solidPng(8, 0x43, 0xa0, 0x47));
        return "{\"iconBytes\":\"" + png + "\",\"pkgName\":\"" + p[0] + "\",\"versionCode\":\"" + p[1]
                + "\",\"classname\":\"" + p[2] + "\"}";
    }

    static byte[] solidPng(int size, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            java.util.zip.Deflater deflater = new java.util.zip.Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buf = new byte[4096];
            int len = deflater.deflate(buf);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13);
            ihdr.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", ihdr.array());
            chunk(png, "IDAT", java.util.Arrays.copyOf(buf, len));
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String field(String header, String start, String end) {
        int a = header.indexOf(start) + start.length();
        return header.substring(a, header.indexOf(end, a));
    }

    private static String readHeader(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            buf.write(c);
            byte[] b = buf.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                return new String(b, "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readBytes(InputStream in, int n) throws IOException {
        byte[] b = new byte[Math.max(0, n)];
        int off = 0;
        while (off < b.length) {
            int r = in.read(b, off, b.length - off);
            if (r == -1) throw new IOException("closed");
            off += r;
        }
        return b;
    }

    private static synchronized void write(OutputStream out, byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(DatagramSocket s) {
        if (s != null) s.close();
    }

    public static void main(String[] args) throws Exception {
        TvBox box = new TvBox(args.length > 0 ? args[0] : "letv_stand_in");
        box.start();
        System.out.println("TV stand-in on loopback: discovery " + DISCOVERY_PORT + ", frames " + FRAME_PORT);
        Thread.currentThread().join();
    }
}
