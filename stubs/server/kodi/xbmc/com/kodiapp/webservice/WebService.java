/*
 * Stand-in for the app's web service, which can't be had here: a small HTTP server on this
 * machine. It builds every answer when asked from the data folder that it is given, with links
 * that point back at itself:
 *   update/  what get_addon_url lists, in name order: [0] the add-on pack for large screens,
 *            [1] the one for small and normal screens, [2] the media center's apk. A name
 *            starts with its id ("17-kodi.apk"), the id that webservice?do=fetch_link asks for.
 *   addons/  the categories of get_categories_addon_url, each named "<cat_id>-<cat_name>".
 *   tips/    <id>.txt, its first line the tip's title and the rest its text, and <id>.png, its
 *            picture; a tip without one has an empty image_url.
 * A folder is served as a zip of the files in it, a file as it is, HEAD with its length too.
 * On its own: java stubs/server/kodi/xbmc/com/kodiapp/webservice/WebService.java stubs/data 8089
 */
package kodi.xbmc.com.kodiapp.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WebService {
    private final File mData;
    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public WebService(File data, int port) throws IOException {
        mData = data.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new WebService(new File(args[0]), Integer.parseInt(args[1])).start();
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + args[1]);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            String json = null;
            byte[] body;
            if (path.equals("/update_links")) {
                json = "{\"url\":" + links(host, "update", false) + "}";
            } else if (path.equals("/categories")) {
                json = "{\"url\":" + links(host, "addons", true) + "}";
            } else if (path.equals("/webservice")) {
                json = webservice(host, query(exchange.getRequestURI().getRawQuery()));
            }
            body = json != null ? json.getBytes(StandardCharsets.UTF_8) : file(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", json != null ? "application/json" : "application/octet-stream");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (URISyntaxException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The entries of a data folder as a JSON array: update_url, or cat_id, cat_name and cat_url. */
    private String links(String host, String folder, boolean categories) throws URISyntaxException {
        StringBuilder json = new StringBuilder("[");
        for (File entry : entries(folder)) {
            String[] idAndName = entry.getName().replaceFirst("\\.zip$", "").split("-", 2);
            json.append(json.length() > 1 ? "," : "").append('{');
            if (categories) {
                json.append("\"cat_id\":").append(quote(idAndName[0]))
                        .append(",\"cat_name\":").append(quote(idAndName[idAndName.length - 1]))
                        .append(",\"cat_url\":");
            } else {
                json.append("\"update_url\":");
            }
            json.append(quote(url(host, folder, entry))).append('}');
        }
        return json.append(']').toString();
    }

    private String webservice(String host, Map<String, String> query) throws IOException, URISyntaxException {
        String action = String.valueOf(query.get("do"));
        String id = String.valueOf(query.get("id"));
        if (action.equals("fetch_link")) {
            for (File entry : entries("update")) {
                if (entry.getName().split("-", 2)[0].equals(id)) {
                    return "{\"link\":{\"result\":\"true\",\"update_url\":" + quote(url(host, "update", entry)) + "}}";
                }
            }
            return "{\"link\":{\"result\":\"false\"}}";
        }
        if (action.equals("fetch_tips")) {
            StringBuilder json = new StringBuilder("{\"tips\":[");
            for (File entry : entries("tips")) {
                if (entry.getName().endsWith(".txt")) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"id\":").append(quote(entry.getName().replaceFirst("\\.txt$", "")))
                            .append(",\"tip_title\":").append(quote(lines(entry).get(0))).append('}');
                }
            }
            return json.append("]}").toString();
        }
        File tip = resolve("tips/" + id + ".txt");
        if (action.equals("fetch_tip_detail") && tip != null && tip.isFile()) {
            List<String> lines = lines(tip);
            File image = resolve("tips/" + id + ".png");
            return "{\"tip\":{\"id\":" + quote(id)
                    + ",\"tip_detail\":" + quote(String.join("\n", lines.subList(1, lines.size())).trim())
                    + ",\"image_url\":" + quote(image != null && image.isFile() ? url(host, "tips", image) : "") + "}}";
        }
        return null;
    }

    /** A file of the data folder, or the zip of a folder asked for as "<folder>.zip". */
    private byte[] file(String path) throws IOException {
        File file = resolve(path);
        if (file != null && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        File folder = path.endsWith(".zip") ? resolve(path.substring(0, path.length() - 4)) : null;
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        for (File file : sorted(folder.listFiles())) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** The file at a path under the data folder, or null for a path that leaves it. */
    private File resolve(String path) throws IOException {
        File file = new File(mData, path).getCanonicalFile();
        return file.toPath().startsWith(mData.toPath()) ? file : null;
    }

    private File[] entries(String folder) {
        return sorted(new File(mData, folder).listFiles());
    }

    private static File[] sorted(File[] files) {
        File[] sorted = files == null ? new File[0] : files;
        Arrays.sort(sorted);
        return sorted;
    }

    private static List<String> lines(File file) throws IOException {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    private static String url(String host, String folder, File entry) throws URISyntaxException {
        String path = "/" + folder + "/" + entry.getName() + (entry.isDirectory() ? ".zip" : "");
        return new URI("http", host, path, null, null).toASCIIString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyAndValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyAndValue[0], StandardCharsets.UTF_8),
                    keyAndValue.length > 1 ? URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
