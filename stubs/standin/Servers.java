/*
 * Small working replacement for the app's servers (downloads, the upgrade check and the app
 * store, and the video API's search, suggestions and picks). It serves the files under stubs/data by
 * their path, with Range support for resumed downloads, and answers the upgrade check at
 * /upgrade from its own release state: a newer version than the app reports is offered with its
 * description, whether it is forced, and the APK's address here. The store paths
 * (/3/tv/api/app/...) answer from the catalog stubs/data/store/apps.tsv: rankings, a ranking's
 * apps paged by start and size, hot apps by download count, search by name or package, an
 * app's download address; each app's APK is made here (its first line names the package and
 * version, as `aapt dump badging` prints it) and served with Range. Runs on loopback at the
 * port of the tvmgr.server setting. Run alone: java -cp target/classes standin.Servers [dataDir] [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Servers {
    private final File dataDir;
    private final int port;
    private HttpServer server;

    /** The release the upgrade check offers. */
    public volatile String latestVersion = "3.2";
    public volatile boolean forced = false;
    /** How long the upgrade check's answer takes. */
    public volatile int upgradeDelayMillis = 0;
    public volatile String description = "Faster scan\nNew remote";
    public volatile String apkPath = "/pangea/api/tvapp/tv_apk.apk";
    /** Apps offered with the release (package, title), and the line above them. */
    public volatile String[][] relatedApps = {{"com.nortator.filemanager", "文件管理"}};
    public volatile String relatedTip = "同时安装推荐应用";

    /** The store: every answer fails with HTTP 500 while this is set. */
    public volatile boolean storeFailing = false;
    /** The store: the code its answers carry ("200" is success; any other is a refusal). */
    public volatile String storeCode = "200";
    /** The video API: every answer fails with HTTP 500 while this is set. */
    public volatile boolean videoFailing = false;
    /** The store's APKs: their size, and a pause after each 8 KB sent (to watch a download run). */
    public volatile int apkSize = 256 * 1024;
    public volatile int apkDelayMillis = 0;
    /** Every request, as "METHOD path?query" and " Range: ..." when there is one. */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final List<String[]> ranks = new ArrayList<String[]>();
    private final List<String[]> apps = new ArrayList<String[]>();
    private final List<String[]> videos = new ArrayList<String[]>();

    public Servers(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public synchronized void start() throws IOException {
        File catalog = new File(dataDir, "store/apps.tsv");
        if (catalog.isFile()) {
            for (String line : Files.readAllLines(catalog.toPath())) {
                String[] f = line.split("\t");
                if (f[0].equals("rank")) ranks.add(f);
                else if (f[0].equals("app")) apps.add(f);
            }
        }
        File videoCatalog = new File(dataDir, "video/albums.tsv");
        if (videoCatalog.isFile()) {
            for (String line : Files.readAllLines(videoCatalog.toPath())) {
                if (!line.startsWith("#")) videos.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String path = ex.getRequestURI().getPath();
                    String range = ex.getRequestHeaders().getFirst("Range");
                    received.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (range == null ? "" : " Range: " + range));
                    if ("/upgrade".equals(path)) answerUpgrade(ex);
                    else if (path.startsWith("/3/tv/api/app/")) answerStore(ex, path.substring(14));
                    else if (path.startsWith("/store/apk/")) serveBytes(ex, apk(path.substring(11).replace(".apk", "")), apkDelayMillis);
                    else if (path.startsWith("/store/icon/")) serveBytes(ex, TvBox.solidPng(16, 0x1e, 0x88, 0xe5), 0);
                    else if (path.startsWith("/video/img/")) serveBytes(ex, TvBox.solidPng(12, 0xe5, 0x39, 0x35), 0);
                    else if (path.startsWith("/video/media/")) serveBytes(ex, new byte[64 * 1024], 0);
                    else if (path.startsWith("/video/")) answerVideo(ex, path.substring(7));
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
        sleep(upgradeDelayMillis);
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
                + ",\"filename\":" + quote(new File(apkPath).getName())
                + ",\"relatedinfo\":" + quote(relatedTip) + ",\"relatedcheck\":1,\"relatedapps\":[";
        for (int i = 0; i < relatedApps.length; i++) {
            data += (i > 0 ? "," : "") + "{\"pkgname\":" + quote(relatedApps[i][0]) + ",\"relatedtitle\":"
                    + quote(relatedApps[i][1]) + ",\"version\":\"1\",\"upurl\":" + quote(host + apkPath) + "}";
        }
        data += "]}";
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
        serveBytes(ex, Files.readAllBytes(file.toPath()), 0);
    }

    /** The whole content, or the part a Range header asks for; a pause after each 8 KB. */
    private static void serveBytes(HttpExchange ex, byte[] data, int delayMillis) throws IOException {
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long length = data.length;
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
        for (int at = (int) first; at <= last; at += 8192) {
            out.write(data, at, (int) Math.min(8192, last + 1 - at));
            out.flush();
            if (delayMillis > 0) sleep(delayMillis);
        }
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The store's paths. A reply is {"code":"200","msg":..,"entity":..}; lists come as
     * entity.context, paged by the query's start and size.
     */
    private void answerStore(HttpExchange ex, String call) throws IOException {
        if (storeFailing) {
            ex.sendResponseHeaders(500, -1);
            return;
        }
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        int start = parse(param(query, "start")), size = parse(param(query, "size"));
        String host = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + port;
        String code = storeCode, msg = code.equals("200") ? "ok" : "server busy", entity;
        List<String[]> list = new ArrayList<String[]>();
        if (call.equals("getRankList")) {
            StringBuilder sb = new StringBuilder("[");
            for (String[] r : ranks) {
                sb.append(sb.length() > 1 ? "," : "").append("{\"rankId\":").append(quote(r[1]))
                        .append(",\"name\":").append(quote(r[2])).append('}');
            }
            entity = sb.append(']').toString();
        } else if (call.startsWith("getBySuiteId/")) {
            String[] app = app(call.substring(13));
            if (app == null) {
                code = "404";
                msg = "no such app";
                entity = "{}";
            } else {
                entity = "{\"downUrl\":" + quote(host + "/store/apk/" + app[2] + ".apk") + ",\"size\":" + quote(app[8]) + "}";
            }
        } else {
            if (call.startsWith("getRank/")) {
                for (String[] a : apps) {
                    if (("," + a[1] + ",").contains("," + call.substring(8) + ",")) list.add(a);
                }
            } else if (call.equals("getHotSeachApp")) {
                list.addAll(apps);
                Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(b[7]), Long.parseLong(a[7])));
            } else if (call.startsWith("searchApp/")) {
                String keyword = URLDecoder.decode(call.substring(10), "UTF-8").toLowerCase();
                for (String[] a : apps) {
                    if (a[4].toLowerCase().contains(keyword) || a[3].toLowerCase().contains(keyword)) list.add(a);
                }
            }
            StringBuilder sb = new StringBuilder("{\"total\":" + list.size() + ",\"context\":[");
            for (int i = start; i < Math.min(list.size(), start + size); i++) {
                String[] a = list.get(i);
                sb.append(i > start ? "," : "").append("{\"icon\":[{\"url\":").append(quote(host + "/store/icon/" + a[2] + ".png"))
                        .append("}],\"appSuiteId\":").append(quote(a[2])).append(",\"packageName\":").append(quote(a[3]))
                        .append(",\"name\":").append(quote(a[4])).append(",\"versionCode\":").append(quote(a[5]))
                        .append(",\"versionName\":").append(quote(a[6])).append(",\"downCount\":").append(quote(a[7]))
                        .append(",\"realDwonCount\":").append(quote(a[7])).append(",\"size\":").append(quote(a[8]))
                        .append(",\"downUrl\":").append(quote(host + "/store/apk/" + a[2] + ".apk")).append('}');
            }
            entity = sb.append("]}").toString();
        }
        byte[] body = ("{\"code\":" + quote(code) + ",\"msg\":" + quote(msg) + ",\"entity\":" + entity + "}").getBytes("UTF-8");
        // No content type: the app then reads the body as ISO-8859-1 and turns the names back
        // into UTF-8.
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * The video API from the catalog: picks by channel (recommend), names starting with the
     * keyword (suggest), names holding it, marked with U+0001/U+0002, a page at a time (search),
     * a channel's videos filtered by the query's codes and sorted by its order (list), the
     * recommendation cards (cards), the albums whose names hold the keyword or of a channel
     * (albums), an album's details, sites and episodes (mms, detail, data), an episode's play
     * addresses (play/<MD5 of its page address>) and a star with the works they star in.
     */
    private void answerVideo(HttpExchange ex, String call) throws IOException {
        if (videoFailing) {
            ex.sendResponseHeaders(500, -1);
            return;
        }
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String keyword = URLDecoder.decode(param(query, "wd"), "UTF-8");
        String host = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + port;
        StringBuilder sb = new StringBuilder();
        if (call.equals("recommend")) {
            String[][] lists = {{"tv_list", "2"}, {"movie_list", "1"}, {"cartoon_list", "5"}, {"zongyi_list", "11"}};
            sb.append("{\"data\":{");
            for (int l = 0; l < lists.length; l++) {
                sb.append(l > 0 ? "," : "").append(quote(lists[l][0])).append(":[");
                int n = 0;
                for (String[] v : videos) {
                    if (!v[1].equals(lists[l][1])) continue;
                    sb.append(n++ > 0 ? "," : "").append("{\"aid\":").append(v[0]).append(",\"vid\":").append(v[0]).append("001")
                            .append(",\"name\":").append(quote(v[3])).append(",\"categoryName\":").append(quote(v[2]))
                            .append(",\"poster20\":").append(quote(host + "/video/img/" + v[0] + ".png"))
                            .append(",\"poster12\":").append(quote(host + "/video/img/" + v[0] + ".png"))
                            .append(",\"src\":\"2\",\"episodes\":").append(quote(v[7])).append(",\"nowepisodes\":").append(quote(v[7]))
                            .append(",\"isend\":\"1\",\"subname\":").append(quote(v[9])).append('}');
                }
                sb.append(']');
            }
            sb.append("}}");
        } else if (call.equals("suggest")) {
            sb.append('[');
            for (String[] v : videos) {
                if (keyword.length() == 0 || !v[3].startsWith(keyword)) continue;
                sb.append(sb.length() > 1 ? "," : "").append("{\"aid\":").append(v[0]).append(",\"category\":").append(quote(v[2]))
                        .append(",\"category_id\":").append(v[1]).append(",\"data_type\":1,\"director\":").append(quote(v[4]))
                        .append(",\"episodes\":").append(v[7]).append(",\"is_end\":1,\"name\":").append(quote(v[3]))
                        .append(",\"now_episodes\":").append(v[7]).append(",\"postor_st\":").append(quote(host + "/video/img/" + v[0] + ".png"))
                        .append(",\"starring\":").append(quote(v[5])).append(",\"sub_category_name\":\"\",\"vid\":").append(quote(v[0] + "001"))
                        .append(",\"video_list\":\"\",\"video_type_name\":\"正片\"}");
            }
            sb.append(']');
        } else if (call.equals("search")) {
            List<String[]> found = new ArrayList<String[]>();
            for (String[] v : videos) {
                if (keyword.length() > 0 && v[3].contains(keyword)) found.add(v);
            }
            int page = Math.max(1, parse(param(query, "pn"))), size = parse(param(query, "ps"));
            sb.append("{\"data_count\":").append(found.size()).append(",\"album_list\":[");
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                String[] v = found.get(i);
                String marked = quote(v[3].replace(keyword, "\u0001" + keyword + "\u0002")).replace("\u0001", "\\u0001").replace("\u0002", "\\u0002");
                sb.append(i > (page - 1) * size ? "," : "").append(albumJson(v, marked, host));
            }
            sb.append("]}");
        } else if (call.equals("mms") || call.equals("detail") || call.equals("data")) {
            // id is <kind>_a_<aid>, data's also _<site>; a missing album gets an empty object.
            List<String> id = java.util.Arrays.asList(param(query, "id").split("_"));
            int a = id.indexOf("a");
            String[] v = a >= 0 && a + 1 < id.size() ? video(id.get(a + 1)) : null;
            String site = a >= 0 && a + 2 < id.size() ? id.get(a + 2) : "letv";
            if (v == null) {
                sb.append(call.equals("data") ? "[]" : "{}");
            } else if (call.equals("mms")) {
                sb.append("{\"aid\":").append(quote(v[0])).append(",\"name\":").append(quote(v[3]))
                        .append(",\"category\":").append(quote(v[1])).append(",\"categoryName\":").append(quote(v[2]))
                        .append(",\"description\":").append(quote(v[9])).append(",\"directory\":").append(quote(v[4]))
                        .append(",\"starring\":").append(quote(v[5])).append(",\"releaseDate\":").append(quote(v[6]))
                        .append(",\"areaName\":").append(quote(v[8])).append(",\"episodes\":").append(quote(v[7]))
                        .append(",\"nowEpisodes\":").append(quote(v[7])).append(",\"isEnd\":\"1\",\"src\":\"2\",\"subSrc\":\"letv\"")
                        .append(",\"url\":\"\",\"starsPoster\":[");
                String[] names = v[5].split(",");
                for (int n = 0; n < names.length; n++) {
                    sb.append(n > 0 ? "," : "").append("{\"id\":\"").append(n + 1).append("\",\"name\":").append(quote(names[n]))
                            .append(",\"poster\":").append(quote(host + "/video/img/" + v[0] + ".png")).append('}');
                }
                sb.append("],\"videoList\":").append(episodes(v, site, host)).append('}');
            } else if (call.equals("detail")) {
                sb.append("{\"aid\":").append(quote(v[0])).append(",\"name\":").append(quote(v[3]))
                        .append(",\"category\":").append(quote(v[1])).append(",\"src\":\"2\",\"siteList\":[");
                String[] sites = {"letv", "youku"};
                for (int n = 0; n < sites.length; n++) {
                    sb.append(n > 0 ? "," : "").append("{\"aid\":").append(quote(v[0])).append(",\"dataType\":1,\"isMobile\":\"1\"")
                            .append(",\"isPc\":\"1\",\"isTv\":\"1\",\"site\":").append(quote(sites[n])).append(",\"vrsAid\":")
                            .append(quote(v[0])).append('}');
                }
                sb.append("]}");
            } else {
                sb.append("[{\"videoList\":").append(episodes(v, site, host)).append("}]");
            }
        } else if (call.startsWith("play/")) {
            // The play address is asked for by the MD5 of an episode's page address.
            String md5 = call.substring(5);
            for (String[] v : videos) {
                for (int e = 1; e <= Integer.parseInt(v[7]); e++) {
                    for (String site : new String[] {"letv", "youku"}) {
                        String page = host + "/video/page/" + v[0] + "/" + e + "?site=" + site;
                        if (md5(page).equals(md5)) {
                            String media = host + "/video/media/" + v[0] + "_" + e;
                            sb.append("{\"m3u8_play_url\":").append(quote(media + ".m3u8")).append(",\"mp4_play_url\":")
                                    .append(quote(media + ".mp4")).append('}');
                        }
                    }
                }
            }
            if (sb.length() == 0) sb.append("{\"m3u8_play_url\":\"\",\"mp4_play_url\":\"\"}");
        } else if (call.equals("star")) {
            sb.append("{\"star_list\":[");
            if (keyword.length() > 0) {
                sb.append("{\"name\":").append(quote(keyword)).append(",\"englishName\":\"\",\"birthday\":\"1985-06-01\"")
                        .append(",\"gender\":\"女\",\"description\":").append(quote(keyword + "，演员。"))
                        .append(",\"professional\":{\"1\":\"演员\"},\"postS1\":").append(quote(host + "/video/img/star.png")).append('}');
            }
            sb.append("]}");
        } else if (call.equals("star/works")) {
            List<String[]> works = new ArrayList<String[]>();
            for (String[] v : videos) {
                if (keyword.length() > 0 && ("," + v[5] + ",").contains("," + keyword + ",")) works.add(v);
            }
            StringBuilder counts = new StringBuilder("[");
            for (String cat : new String[] {"1", "2", "9", "11"}) {
                int n = 0;
                String name = "";
                for (String[] v : works) if (v[1].equals(cat)) { n++; name = v[2]; }
                if (n > 0) counts.append(counts.length() > 1 ? "," : "").append("{\"category\":").append(quote(cat))
                        .append(",\"category_name\":").append(quote(name)).append(",\"dataType\":1,\"count\":").append(n).append('}');
            }
            sb.append("{\"data_count\":").append(works.size()).append(",\"category_count_list\":").append(counts).append("],\"data_list\":[");
            for (int i = 0; i < works.size(); i++) {
                sb.append(i > 0 ? "," : "").append(albumJson(works.get(i), quote(works.get(i)[3]), host));
            }
            sb.append("]}");
        } else if (call.equals("albums")) {
            sb.append("{\"album_list\":[");
            for (String[] v : videos) {
                if (keyword.length() > 0 ? !v[3].contains(keyword) : !param(query, "cg").equals(v[1])) continue;
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(albumJson(v, quote(v[3]), host));
            }
            sb.append("]}");
        } else if (call.equals("cards")) {
            // A card a channel (302 TV, 301 movie, 106 variety, 105 anime, 305 documentary): its
            // channel's videos, up to num.
            String[][] cards = {{"302", "2"}, {"301", "1"}, {"106", "11"}, {"105", "5"}, {"305", "16"}};
            int num = parse(param(query, "num"));
            sb.append("{\"card_data_list\":[");
            for (int c = 0; c < cards.length; c++) {
                if (!("-" + param(query, "card_id") + "-").contains("-" + cards[c][0] + "-")) continue;
                List<String[]> items = new ArrayList<String[]>();
                for (String[] v : videos) if (v[1].equals(cards[c][1])) items.add(v);
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"card_id\":").append(quote(cards[c][0]))
                        .append(",\"card_name\":").append(quote(items.get(0)[2])).append(",\"data_list\":[");
                for (int i = 0; i < Math.min(num, items.size()); i++) {
                    String[] v = items.get(i);
                    String image = quote(host + "/video/img/" + v[0] + ".png");
                    sb.append(i > 0 ? "," : "").append("{\"category_id\":").append(v[1]).append(",\"category\":").append(quote(v[2]))
                            .append(",\"data_type\":1,\"src\":2,\"title\":").append(quote(v[3])).append(",\"subtitle\":")
                            .append(quote(v[9])).append(",\"id\":").append(quote(v[0])).append(",\"vid\":").append(quote(v[0] + "1"))
                            .append(",\"poster_st\":").append(image).append(",\"poster_ht\":").append(image).append('}');
                }
                sb.append("]}");
            }
            sb.append("]}");
        } else if (call.equals("list")) {
            List<String[]> found = new ArrayList<String[]>();
            for (String[] v : videos) {
                boolean match = param(query, "cg").equals(v[1]);
                for (String key : new String[] {"sc", "ar", "yr", "ag", "st"}) {
                    String want = param(query, key);
                    if (want.length() > 0 && !("," + v[10] + ",").contains("," + key + "=" + want + ",")) match = false;
                }
                if (match) found.add(v);
            }
            // or=2 most played first, or=1 newest first, anything else catalog order.
            final String order = param(query, "or");
            Collections.sort(found, (a, b) -> order.equals("2") ? Long.compare(Long.parseLong(b[11]), Long.parseLong(a[11]))
                    : order.equals("1") ? b[6].compareTo(a[6]) : 0);
            int page = Math.max(1, parse(param(query, "pn"))), size = parse(param(query, "ps"));
            sb.append("{\"data_count\":").append(found.size()).append(",\"data_list\":[");
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                String[] v = found.get(i);
                StringBuilder stars = new StringBuilder("{");
                String[] names = v[5].split(",");
                for (int n = 0; n < names.length; n++) {
                    stars.append(n > 0 ? "," : "").append('"').append(n + 1).append("\":").append(quote(names[n]));
                }
                sb.append(i > (page - 1) * size ? "," : "").append("{\"aid\":").append(quote(v[0])).append(",\"name\":").append(quote(v[3]))
                        .append(",\"category\":").append(quote(v[1])).append(",\"categoryName\":").append(quote(v[2]))
                        .append(",\"releaseDate\":").append(quote(v[6])).append(",\"episodes\":").append(quote(v[7]))
                        .append(",\"nowEpisodes\":").append(quote(v[7])).append(",\"areaName\":").append(quote(v[8]))
                        .append(",\"playCount\":").append(quote(v[11])).append(",\"isEnd\":\"1\",\"src\":\"2\",\"subSrc\":\"letv\"")
                        .append(",\"payProduct\":\"0\",\"directory\":{\"1\":").append(quote(v[4])).append("},\"starring\":")
                        .append(stars).append("},\"images\":{\"120*160\":").append(quote(host + "/video/img/" + v[0] + ".png")).append("}}");
            }
            sb.append("]}");
        } else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = sb.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** An album as the search, related and star replies carry it; each episode has a page URL here. */
    private static String albumJson(String[] v, String name, String host) {
        StringBuilder stars = new StringBuilder("[");
        String[] names = v[5].split(",");
        for (int i = 0; i < names.length; i++) {
            stars.append(i > 0 ? "," : "").append("{\"").append(i + 1).append("\":").append(quote(names[i])).append('}');
        }
        StringBuilder episodes = new StringBuilder("[");
        for (int e = 1; e <= Integer.parseInt(v[7]); e++) {
            episodes.append(e > 1 ? "," : "").append("{\"vid\":\"").append(v[0]).append(e).append("\",\"episodes\":\"").append(e)
                    .append("\",\"url\":").append(quote(host + "/video/page/" + v[0] + "/" + e)).append(",\"duration\":\"2700\"}");
        }
        return "{\"aid\":" + quote(v[0]) + ",\"global_id\":" + quote(v[0]) + ",\"dataType\":1,\"name\":" + name
                + ",\"releaseDate\":" + quote(v[6]) + ",\"category\":" + quote(v[1]) + ",\"categoryName\":" + quote(v[2])
                + ",\"isEnd\":\"1\",\"areaName\":" + quote(v[8]) + ",\"episodes\":" + quote(v[7]) + ",\"nowEpisodes\":" + quote(v[7])
                + ",\"src\":\"2\",\"subSrc\":\"letv\",\"description\":" + quote(v[9]) + ",\"directory\":{\"1\":" + quote(v[4])
                + "},\"starring\":" + stars + "],\"images\":{\"120*160\":" + quote(host + "/video/img/" + v[0] + ".png")
                + "},\"videoList\":" + episodes + "]}";
    }

    private String[] video(String aid) {
        for (String[] v : videos) {
            if (v[0].equals(aid)) return v;
        }
        return null;
    }

    /** An album's episodes on a site, each with its page address here. */
    private static String episodes(String[] v, String site, String host) {
        StringBuilder sb = new StringBuilder("[");
        for (int e = 1; e <= Integer.parseInt(v[7]); e++) {
            sb.append(e > 1 ? "," : "").append("{\"aorder\":\"").append(e).append("\",\"dataType\":1,\"global_vid\":\"")
                    .append(v[0]).append(e).append("\",\"mid\":\"").append(v[0]).append(e).append("\",\"name\":")
                    .append(quote(v[3] + " " + e)).append(",\"subName\":\"\",\"url\":")
                    .append(quote(host + "/video/page/" + v[0] + "/" + e + "?site=" + site)).append(",\"videoPanid\":\"\"}");
        }
        return sb.append(']').toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private String[] app(String suiteId) {
        for (String[] a : apps) {
            if (a[2].equals(suiteId)) return a;
        }
        return null;
    }

    /** An app's APK: the badging line that names it, then filler up to apkSize. */
    private byte[] apk(String suiteId) throws IOException {
        String[] a = app(suiteId);
        if (a == null) return null;
        byte[] head = ("package: name='" + a[3] + "' versionCode='" + a[5] + "' versionName='" + a[6]
                + "' label='" + a[4] + "'\n").getBytes("UTF-8");
        byte[] data = new byte[apkSize];
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    private static String param(String query, String key) {
        for (String p : query.split("&")) {
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1);
        }
        return "";
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8360;
        new Servers(data, port).start();
        System.out.println("servers on 127.0.0.1:" + port + " from " + data);
        Thread.currentThread().join();
    }
}
