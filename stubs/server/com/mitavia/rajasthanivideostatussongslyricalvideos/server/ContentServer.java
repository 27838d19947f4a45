// Stands in for the app's content server (getvideostatus.php and its files) on 127.0.0.1:443.
package com.mitavia.rajasthanivideostatussongslyricalvideos.server;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Lists the files of content/&lt;package&gt;/ as JSON for a POST and serves them for a GET. */
public class ContentServer implements Closeable {

    private static final Path ROOT = Paths.get("stubs/server/content");

    private final MockWebServer server = new MockWebServer();
    private final String password;

    private ContentServer(String password) {
        this.password = password;
    }

    public static ContentServer start(String password) throws Exception {
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        final ContentServer cs = new ContentServer(password);
        cs.server.useHttps(ssl.getSocketFactory(), false);
        cs.server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        cs.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return "POST".equals(request.getMethod()) ? cs.list(request) : cs.file(request);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        cs.server.start(InetAddress.getByName("127.0.0.1"), 443);
        return cs;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private MockResponse list(RecordedRequest request) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String pkg = form.get("package");
        String token = form.get("token");
        if (!password.equals(form.get("password")) || token == null || token.isEmpty()) {
            return new MockResponse().setResponseCode(403);
        }
        Path dir = ROOT.resolve(pkg == null ? "" : pkg);
        if (pkg == null || pkg.isEmpty() || !Files.isDirectory(dir)) {
            return new MockResponse().setResponseCode(404);
        }
        List<String> paths = new ArrayList<>();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = dir.relativize(p).toString().replace('\\', '/');
                if (Files.isRegularFile(p) && !rel.equals("categories.txt")
                        && !("/" + rel).contains("/thumbs/") && !("/" + rel).contains("/press/")) {
                    paths.add(rel);
                }
            }
        }
        Collections.sort(paths);
        StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
        for (int i = 0; i < paths.size(); i++) {
            String rel = paths.get(i);
            String size = String.format(Locale.US, "%.2f", Files.size(dir.resolve(rel)) / 1048576.0);
            json.append(i > 0 ? "," : "")
                    .append("{\"file_name\":").append(quote("https://" + request.getHeader("Host") + "/" + pkg + "/" + rel))
                    .append(",\"filesize\":").append(quote(size)).append("}");
        }
        json.append("]}");
        Path categories = dir.resolve("categories.txt");
        if (Files.isRegularFile(categories)) {
            json.append(",\"categories\":").append(quote(new String(Files.readAllBytes(categories), "UTF-8").trim()));
        }
        json.append("}");
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }

    private MockResponse file(RecordedRequest request) throws IOException {
        String path = request.getPath();
        int q = path.indexOf('?');
        Path p = ROOT.resolve((q < 0 ? path : path.substring(0, q)).substring(1));
        if (!Files.isRegularFile(p)) {
            return new MockResponse().setResponseCode(404);
        }
        String name = p.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = ext.equals("png") ? "image/png" : ext.equals("webp") ? "image/webp"
                : ext.equals("jpg") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(Files.readAllBytes(p)));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
