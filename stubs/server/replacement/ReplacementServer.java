// Replacement for the app's backend server, which can't be had: one program with the HTTP API
// (ApiServer) and the chat TCP server (ChatServer), state in memory, on free loopback ports.
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the replacement backend. Settings are system properties, read on every request:
 * <ul>
 * <li>{@code replacement.version} latest version name (default "1.0", the app's own),</li>
 * <li>{@code replacement.versionType} its update type 1 badge / 2 dialog / 3 silent (default 2),</li>
 * <li>{@code replacement.versionDesc} its description,</li>
 * <li>{@code replacement.apk} path of the update package (default: a small package made here),</li>
 * <li>{@code replacement.about}, {@code replacement.thanks} HTML of the About and Thanks pages,</li>
 * <li>{@code replacement.pageSize} items per page (default 20).</li>
 * </ul>
 * The app's HTTP reaches it through the JVM settings http.proxyHost/http.proxyPort = 127.0.0.1/{@link #httpPort()}.
 */
public final class ReplacementServer {
    public final ChatServer chat;
    public final ApiServer api;
    private final int chatPort;
    private final int httpPort;

    private ReplacementServer() throws IOException {
        chat = new ChatServer();
        chatPort = chat.start();
        api = new ApiServer(chat, chatPort);
        httpPort = api.start();
    }

    public static ReplacementServer start() throws IOException {
        return new ReplacementServer();
    }

    public int httpPort() {
        return httpPort;
    }

    public int chatPort() {
        return chatPort;
    }

    public void stop() {
        api.stop();
        chat.stop();
    }

    static String setting(String name, String def) {
        return System.getProperty("replacement." + name, def);
    }

    static String latestVersion() {
        return setting("version", "1.0");
    }

    static int versionType() {
        return Integer.parseInt(setting("versionType", "2"));
    }

    static String versionDesc() {
        return setting("versionDesc", "1. 修复了已知问题\n2. 提升了稳定性");
    }

    static String about() {
        return setting("about", "<p><b>关于我们</b></p><p>在身边分享好书，与附近的书友一起建立图书分馆。</p>");
    }

    static String thanks() {
        return setting("thanks", "<p><b>鸣谢</b></p><p>感谢每一位分享图书的书友。</p>");
    }

    static int pageSize() {
        return Integer.parseInt(setting("pageSize", "20"));
    }

    /** The update package: the file named by replacement.apk, or a small zip holding the version name. */
    static byte[] apkBytes() throws IOException {
        String path = setting("apk", null);
        if (path != null) {
            return Files.readAllBytes(Paths.get(path));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(latestVersion().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start();
        System.out.println("replacement server: http 127.0.0.1:" + server.httpPort()
                + " (use it as the HTTP proxy), chat 127.0.0.1:" + server.chatPort());
        Thread.currentThread().join();
    }
}
