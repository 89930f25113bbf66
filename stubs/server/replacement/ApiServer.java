// Replacement for the app's backend server, which can't be had: the HTTP side. One dispatcher for
// the app's api.php paths (reached through the JVM's HTTP proxy settings, so requests come with
// absolute URIs and are answered by path) and GET for the files it hands out. State in memory.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {
    /** Base of every URL handed out; the app's proxy setting sends this host here. */
    static final String FILES = "http://books.example/files/";
    static final String AVATAR = "avatar.png";

    /** A file part of a multipart request. */
    public static final class Upload {
        final String name, filename;
        final byte[] bytes;

        public Upload(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private abstract static class Item {
        long id, time;
        double[] loc;
    }

    private static final class Book extends Item {
        String name, pic;
        int uid;
    }

    private static final class Lib extends Item {
        String name, icon;
        int owner;
        final Set<Integer> members = new LinkedHashSet<>();
    }

    private static final class User {
        int uid;
        String nick, icon;
    }

    /** One request: the caller, its location and the method parameters. */
    private static final class Call {
        int uid;
        double[] loc;
        String version;
        JsonObject p;
        List<Upload> files;
    }

    private final ChatServer chat;
    private final int chatPort;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final List<Book> books = new ArrayList<>();
    private final Map<Long, Lib> libs = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Stored feedback and book reports. */
    public final List<Map<String, Object>> suggestions = new ArrayList<>(), reports = new ArrayList<>();
    private int nextUid = 10001, nextFile = 1;
    private long nextBid = 1, nextLibid = 1;

    public ApiServer(ChatServer chat, int chatPort) {
        this.chat = chat;
        this.chatPort = chatPort;
        files.put(AVATAR, png(96, 96, 0x7FA7D9));
    }

    /** Binds 127.0.0.1:0 and returns the port. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if ("POST".equals(method) && path.endsWith("/api/api.php")) {
                Map<String, String> fields = new HashMap<>();
                List<Upload> uploads = new ArrayList<>();
                readForm(ex, fields, uploads);
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                send(ex, 200, "application/json; charset=utf-8",
                        answer(fields.get("api"), uploads).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = name.equals(apkName()) ? ReplacementServer.apkBytes() : files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, type, data);
            return;
        }
        long first = Long.parseLong(m.group(1));
        long last = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (first >= data.length || first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, (int) first, (int) last + 1));
    }

    /** The form fields of a urlencoded or multipart/form-data body; file parts go to uploads. */
    private static void readForm(HttpExchange ex, Map<String, String> fields, List<Upload> uploads) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") && b.find()) {
            // ISO-8859-1 maps each byte to one char, so positions in the text are positions in the bytes.
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            String delimiter = "--" + b.group(1);
            int pos = body.indexOf(delimiter);
            while (pos >= 0 && !body.startsWith("--", pos + delimiter.length())) {
                int headEnd = body.indexOf("\r\n\r\n", pos);
                int next = headEnd < 0 ? -1 : body.indexOf("\r\n" + delimiter, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = body.substring(pos, headEnd);
                byte[] content = body.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(head, "name"), filename = attribute(head, "filename");
                if (filename == null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    uploads.add(new Upload(name, filename, content));
                }
                pos = next + 2;
            }
        } else {
            for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- API ----

    /** Answers one API envelope (the form field "api") with the reply's JSON text. */
    public synchronized String answer(String apiJson, List<Upload> uploads) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> ret = new LinkedHashMap<>();
        try {
            JsonObject env = new JsonParser().parse(apiJson).getAsJsonObject();
            Call c = new Call();
            c.uid = (int) num(env, "uid");
            c.loc = location(str(env, "location"));
            c.version = str(env, "version");
            c.p = env.has("param") && env.get("param").isJsonObject() ? env.getAsJsonObject("param") : new JsonObject();
            c.files = uploads;
            dispatch(str(env, "method"), c, ret);
            reply.put("result", 1);
        } catch (Fail e) {
            reply.put("result", 0);
            reply.put("resultMsg", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("result", 0);
            reply.put("resultMsg", "请求有误：" + e);
        }
        reply.put("ret", ret);
        reply.put("time", System.currentTimeMillis());
        return gson.toJson(reply);
    }

    private void dispatch(String method, Call c, Map<String, Object> ret) {
        JsonObject p = c.p;
        switch (method) {
            case "Misc.getconfig":
                for (JsonElement field : p.getAsJsonArray("fields")) {
                    int mask = field.getAsInt();
                    if ((mask & 4) != 0) {
                        ret.put("version", version(c.version));
                    }
                    if ((mask & 11) != 0) {
                        ret.put("aboutUs", Collections.singletonMap("desc", ReplacementServer.about()));
                        ret.put("thanksInfo", Collections.singletonMap("desc", ReplacementServer.thanks()));
                        ret.put("hall_server", Arrays.asList("127.0.0.1", chatPort));
                    }
                }
                break;
            case "Misc.suggest":
                if (str(p, "desc").trim().isEmpty()) {
                    throw new Fail("请填写反馈内容");
                }
                suggestions.add(record(c.uid, "desc", str(p, "desc"), "url", str(p, "url")));
                break;
            case "Misc.getUserField":
                List<Object> lists = new ArrayList<>();
                for (JsonElement uid : p.getAsJsonArray("uids")) {
                    lists.add(userField(uid.getAsInt()));
                }
                ret.put("lists", lists);
                break;
            case "Users.Login":
                login(p, ret);
                break;
            case "Book.getFeeds":
                page(ret, "list", books, p, "bid", "btime", b -> book(b, c.loc));
                break;
            case "Book.getBookCase":
                int owner = (int) num(p, "uid");
                page(ret, "bookcase", filter(books, b -> b.uid == owner), p, "bid", "btime", b -> book(b, c.loc));
                ret.put("aUser", userField(owner));
                break;
            case "Book.uploadBook":
                String bookName = str(p, "bookName").trim();
                if (bookName.isEmpty() || bookName.length() > 30) {
                    throw new Fail("书名应为1到30个字");
                }
                Book b = new Book();
                b.id = nextBid++;
                b.uid = signedIn(c);
                b.name = bookName;
                b.pic = str(p, "bookUrl");
                b.time = System.currentTimeMillis();
                b.loc = c.loc;
                books.add(b);
                break;
            case "Book.delBook":
                Book del = findBook(num(p, "bid"));
                if (del.uid != c.uid) {
                    throw new Fail("只能删除自己的书");
                }
                books.remove(del);
                break;
            case "Book.searchBook":
                String word = str(p, "search").trim().toLowerCase(Locale.ROOT);
                long rang = num(p, "rang");
                int found = page(ret, "books", filter(books, x -> x.name.toLowerCase(Locale.ROOT).contains(word)
                        && near(c.loc, x, rang)), p, "bid", "btime", x -> book(x, c.loc));
                if (found == 0 && num(p, "type") == 1) {
                    throw new Fail("没有找到包含" + str(p, "search") + "的书");
                }
                break;
            case "Book.reportBook":
                findBook(num(p, "bid"));
                reports.add(record(c.uid, "bid", num(p, "bid"), "uid", num(p, "uid"), "type", num(p, "type")));
                break;
            case "Photo.bookUpload":
            case "Photo.imageUpload":
                if (c.files.isEmpty()) {
                    throw new Fail("没有收到图片");
                }
                Upload f = c.files.get(0);
                int dot = f.filename.lastIndexOf('.');
                String name = "u" + nextFile++ + (dot >= 0 ? f.filename.substring(dot) : "");
                files.put(name, f.bytes);
                ret.put("url", FILES + name);
                break;
            case "Library.getLibs":
                List<Object> list = new ArrayList<>();
                for (Lib l : sorted(filter(libs.values(), l -> l.members.contains(c.uid)))) {
                    list.add(lib(l));
                }
                ret.put("list", list);
                break;
            case "Library.create":
                String libName = str(p, "libName").trim();
                if (libName.isEmpty() || libName.length() > 15) {
                    throw new Fail("分馆名称应为1到15个字");
                }
                Lib l = new Lib();
                l.id = nextLibid++;
                l.owner = signedIn(c);
                l.members.add(l.owner);
                l.name = libName;
                l.icon = str(p, "libUrl");
                l.time = System.currentTimeMillis();
                l.loc = c.loc;
                libs.put(l.id, l);
                break;
            case "Library.getLibInfo":
                Lib info = findLib(num(p, "libid"));
                ret.put("libInfo", lib(info));
                page(ret, "bookList", filter(books, x -> info.members.contains(x.uid)), p, "bid", "btime",
                        x -> book(x, c.loc));
                break;
            case "Library.getLibMember":
                Lib team = findLib(num(p, "libid"));
                List<Object> members = new ArrayList<>();
                for (int uid : team.members) {
                    Map<String, Object> u = userField(uid);
                    u.keySet().retainAll(Arrays.asList("uid", "unick", "uicon"));
                    members.add(u);
                }
                ret.put("libOwner", team.owner);
                ret.put("aUser", members);
                break;
            case "Library.join":
                findLib(num(p, "libid")).members.add(signedIn(c));
                break;
            case "Library.quit":
                Lib from = findLib(num(p, "libid"));
                int who = (int) num(p, "uid");
                if (who != signedIn(c) && from.owner != c.uid) {
                    throw new Fail("只有馆主可以移除成员");
                }
                if (!from.members.contains(who)) {
                    throw new Fail("不是该分馆成员");
                }
                if (who == from.owner) {
                    libs.remove(from.id); // the owner leaving dissolves the branch
                } else {
                    from.members.remove(who);
                }
                break;
            case "Library.search":
                String key = str(p, "search").trim().toLowerCase(Locale.ROOT);
                long range = num(p, "rang");
                if (page(ret, "libList", filter(libs.values(), x -> x.name.toLowerCase(Locale.ROOT).contains(key)
                        && near(c.loc, x, range)), p, "libid", "time", this::lib) == 0 && num(p, "type") == 1) {
                    throw new Fail("没有找到包含" + str(p, "search") + "的分馆");
                }
                break;
            default:
                throw new Fail("未知的接口：" + method);
        }
    }

    private void login(JsonObject p, Map<String, Object> ret) {
        String sitemid = str(p, "sitemid");
        if (sitemid.isEmpty()) {
            ret.put("dec", "登录失败");
            throw new Fail("登录失败");
        }
        String key = num(p, "platform") + ":" + sitemid;
        User u = usersByLogin.get(key);
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.nick = "书友" + u.uid;
            u.icon = FILES + AVATAR;
            usersByLogin.put(key, u);
            users.put(u.uid, u);
        }
        ret.putAll(userField(u.uid));
        ret.put("dec", "");
    }

    private Map<String, Object> version(String current) {
        String latest = ReplacementServer.latestVersion();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("type", newer(latest, current) ? ReplacementServer.versionType() : 0);
        v.put("desc", ReplacementServer.versionDesc());
        v.put("ver", latest);
        v.put("url", FILES + apkName());
        return v;
    }

    private static String apkName() {
        return "obtevex" + ReplacementServer.latestVersion() + ".apk";
    }

    /** Whether version name a is above b, comparing their numbers in order. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (m != n) {
                return m > n;
            }
        }
        return false;
    }

    private Map<String, Object> userField(int uid) {
        User u = users.get(uid);
        int[] follow = chat.counts(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("unick", u != null ? u.nick : "书友" + uid);
        m.put("uicon", u != null ? u.icon : FILES + AVATAR);
        m.put("ugender", 0);
        m.put("booknum", filter(books, b -> b.uid == uid).size());
        m.put("friendsNum", follow[0]);
        m.put("fansNum", follow[1]);
        return m;
    }

    private Map<String, Object> book(Book b, double[] from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bid", b.id);
        m.put("numid", 10000 + b.id);
        m.put("bname", b.name);
        m.put("pic", b.pic);
        m.put("uid", b.uid);
        m.put("btime", b.time);
        m.put("distance", distance(from, b.loc));
        return m;
    }

    private Map<String, Object> lib(Lib l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("libid", l.id);
        m.put("numid", 10000 + l.id);
        m.put("libname", l.name);
        m.put("libicon", l.icon);
        m.put("bookNum", filter(books, b -> l.members.contains(b.uid)).size());
        m.put("userNum", l.members.size());
        m.put("time", l.time);
        return m;
    }

    /**
     * Puts under key one page of items, newest first ((time, id) descending): type 1 from the top,
     * otherwise after the cursor given by idKey/timeKey; "more" is 1 while items remain. Returns the page's size.
     */
    private <T extends Item> int page(Map<String, Object> ret, String key, List<T> items, JsonObject p,
                                      String idKey, String timeKey, Function<T, Object> json) {
        long id = num(p, idKey), time = num(p, timeKey);
        List<T> rest = num(p, "type") == 1 ? sorted(items)
                : filter(sorted(items), x -> x.time < time || x.time == time && x.id < id);
        int size = Math.min(rest.size(), ReplacementServer.pageSize());
        List<Object> out = new ArrayList<>();
        for (T x : rest.subList(0, size)) {
            out.add(json.apply(x));
        }
        ret.put(key, out);
        ret.put("more", rest.size() > size ? 1 : 0);
        return size;
    }

    private static <T extends Item> List<T> sorted(List<T> items) {
        List<T> list = new ArrayList<>(items);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        return list;
    }

    private static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T x : items) {
            if (keep.test(x)) {
                list.add(x);
            }
        }
        return list;
    }

    private Book findBook(long bid) {
        for (Book b : books) {
            if (b.id == bid) {
                return b;
            }
        }
        throw new Fail("这本书不存在");
    }

    private Lib findLib(long libid) {
        Lib l = libs.get(libid);
        if (l == null) {
            throw new Fail("分馆不存在");
        }
        return l;
    }

    private static int signedIn(Call c) {
        if (c.uid <= 0) {
            throw new Fail("请先登录");
        }
        return c.uid;
    }

    private static Map<String, Object> record(int uid, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", uid);
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        m.put("time", System.currentTimeMillis());
        return m;
    }

    // ---- places ----

    /** "lat,lng" in decimal degrees (LocationData.toString()), or null. */
    static double[] location(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between two places by the haversine formula, -1 when either is unknown. */
    static long distance(double[] a, double[] b) {
        if (a == null || b == null) {
            return -1;
        }
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Within rang metres of the caller; no limit when rang is 0 or the caller's place is unknown. */
    private static boolean near(double[] from, Item x, long rang) {
        if (rang <= 0 || from == null) {
            return true;
        }
        long d = distance(from, x.loc);
        return d >= 0 && d <= rang;
    }

    // ---- JSON ----

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- default avatar ----

    /** A w×h PNG of one colour (RGB, 8 bits, no filter). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
