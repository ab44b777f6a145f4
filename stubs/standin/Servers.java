/*
 * Small working replacement for the app's servers (downloads now; the store, video API and
 * upgrade servers answer here too as they come in). It serves the files under stubs/data by
 * their path, with Range support for resumed downloads. Runs on loopback at the port of the
 * tvmgr.server setting. Run alone: java -cp target/classes standin.Servers [dataDir] [port]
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

public class Servers {
    private final File dataDir;
    private final int port;
    private HttpServer server;

    public Servers(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serveFile(ex);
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
