/*
 * Small working replacement for the app's servers (downloads and the upgrade check now; the
 * store and video API answer here too as they come in). It serves the files under stubs/data by
 * their path, with Range support for resumed downloads, and answers the upgrade check at
 * /upgrade from its own release state: a newer version than the app reports is offered with its
 * description, whether it is forced, and the APK's address here. Runs on loopback at the port of
 * the tvmgr.server setting. Run alone: java -cp target/classes standin.Servers [dataDir] [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class Servers {
    private final File dataDir;
    private final int port;
    private HttpServer server;

    /** The release the upgrade check offers. */
    public volatile String latestVersion = "3.2";
    public volatile boolean forced = false;
    public volatile String description = "Faster scan\nNew remote";
    public volatile String apkPath = "/pangea/api/tvapp/tv_apk.apk";

    public Servers(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    if ("/upgrade".equals(ex.getRequestURI().getPath())) answerUpgrade(ex);
                    else serveFile(ex);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    private void answerUpgrade(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        if (ex.getRequestURI().getRawQuery() != null) form += "&" + ex.getRequestURI().getRawQuery();
        String appVersion = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("appversion=")) appVersion = URLDecoder.decode(pair.substring(11), "UTF-8");
        }
        boolean newer = compareVersions(latestVersion, appVersion) > 0;
        String host = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + port;
        String data = "{\"version\":" + quote(latestVersion) + ",\"title\":" + quote("New version " + latestVersion)
                + ",\"desc\":" + quote(description) + ",\"uptype\":" + (forced ? 1 : 2)
                + ",\"upurl\":" + quote(host + apkPath) + ",\"upgrade\":" + (newer ? 1 : 0)
                + ",\"filename\":" + quote(new File(apkPath).getName()) + "}";
        byte[] body = ("{\"code\":\"A000000\",\"timestamp\":" + System.currentTimeMillis() + ",\"data\":" + data + "}")
                .getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** Dotted numbers compared part by part; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File file = new File(dataDir, ex.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        long first = 0;
        long last = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] b = range.substring(6).split("-", -1);
            first = Long.parseLong(b[0].trim());
            if (b.length > 1 && b[1].trim().length() > 0) last = Math.min(last, Long.parseLong(b[1].trim()));
            if (first > last) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = last - first + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(partial ? 206 : 200, -1);
            return;
        }
        ex.sendResponseHeaders(partial ? 206 : 200, count);
        OutputStream out = ex.getResponseBody();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(first);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                if (n == -1) break;
                out.write(buf, 0, n);
                count -= n;
            }
        } finally {
            raf.close();
        }
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8360;
        new Servers(data, port).start();
        System.out.println("servers on 127.0.0.1:" + port + " from " + data);
        Thread.currentThread().join();
    }
}
