/*
 * Not a library class: a small stand-in for the Google Drive v3 REST calls that DriveApiClient makes,
 * on this machine (127.0.0.1, a free port); start() points DriveApiClient at it through the drive.url
 * setting. It keeps folders and files in memory: folder search and creation, multipart uploads,
 * listing a folder newest first, download (alt=media) and delete. A request without a bearer token
 * is answered 401.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melveno.mis.melveno.backup.drive.DriveApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DriveStandIn {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    /** One stored folder or file. */
    public static final class Item {
        public String id, name, mimeType, parent, createdTime;
        public byte[] data = new byte[0];
    }

    public final List<Item> items = new ArrayList<>();
    private final HttpServer server;
    private long clock = Instant.parse("2026-01-01T00:00:00Z").getEpochSecond();
    private static DriveStandIn running;

    private DriveStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once (later calls return it) and points DriveApiClient at it. */
    public static synchronized DriveStandIn start() throws IOException {
        if (running == null) running = new DriveStandIn();
        System.setProperty(DriveApiClient.URL_SETTING, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored files (not folders) named in a folder, in upload order. */
    public synchronized List<Item> files() {
        List<Item> out = new ArrayList<>();
        for (Item i : items) if (!FOLDER.equals(i.mimeType)) out.add(i);
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] answer;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() < 8 || auth.endsWith(" null")) {
                code = 401;
                answer = error(401, "Invalid Credentials");
            } else {
                String path = ex.getRequestURI().getPath();
                String query = ex.getRequestURI().getRawQuery();
                String method = ex.getRequestMethod();
                byte[] body = ex.getRequestBody().readAllBytes();
                if (path.equals("/drive/v3/files") && method.equals("GET")) {
                    answer = list(param(query, "q")).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                    JSONObject meta = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    answer = id(add(meta, new byte[0])).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                    List<byte[]> parts = parts(body, boundary);
                    JSONObject meta = new JSONObject(new String(parts.get(0), StandardCharsets.UTF_8));
                    answer = id(add(meta, parts.get(1))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/drive/v3/files/")) {
                    Item item = find(path.substring("/drive/v3/files/".length()));
                    if (item == null) {
                        code = 404;
                        answer = error(404, "File not found");
                    } else if (method.equals("DELETE")) {
                        items.remove(item);
                        code = 204;
                        answer = null;
                    } else {
                        answer = item.data;
                    }
                } else {
                    code = 404;
                    answer = error(404, "Not Found");
                }
            }
        } catch (Exception e) {
            code = 400;
            answer = error(400, String.valueOf(e.getMessage()));
        }
        ex.sendResponseHeaders(code, answer == null ? -1 : answer.length);
        if (answer != null) try (OutputStream os = ex.getResponseBody()) { os.write(answer); }
        ex.close();
    }

    private Item add(JSONObject meta, byte[] data) {
        Item item = new Item();
        item.id = "f" + (items.size() + 1) + "x" + Long.toHexString(clock);
        item.name = meta.optString("name");
        item.mimeType = meta.optString("mimeType", "application/octet-stream");
        JSONArray parents = meta.optJSONArray("parents");
        item.parent = parents != null && parents.length() > 0 ? parents.optString(0) : "root";
        item.createdTime = Instant.ofEpochSecond(clock++).toString();
        item.data = data;
        items.add(item);
        return item;
    }

    private Item find(String id) {
        for (Item i : items) if (i.id.equals(id)) return i;
        return null;
    }

    /** Answers a q of the form the client sends: [mimeType='..' and] [name='..' and] 'P' in parents and trashed=false. */
    private JSONObject list(String q) throws Exception {
        String mime = group(q, "mimeType='([^']*)'");
        String name = group(q, "name='((?:[^'\\\\]|\\\\.)*)'");
        String parent = group(q, "'([^']*)' in parents");
        JSONArray files = new JSONArray();
        for (int k = items.size() - 1; k >= 0; k--) {
            Item i = items.get(k);
            if (mime != null && !mime.equals(i.mimeType)) continue;
            if (name != null && !name.replace("\\'", "'").equals(i.name)) continue;
            if (parent != null && !parent.equals(i.parent)) continue;
            files.put(new JSONObject().put("id", i.id).put("name", i.name).put("mimeType", i.mimeType)
                    .put("size", String.valueOf(i.data.length)).put("createdTime", i.createdTime)
                    .put("modifiedTime", i.createdTime));
        }
        return new JSONObject().put("files", files);
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    private static String param(String query, String key) throws Exception {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    /** The bodies of a multipart/related message, each after its blank header line. */
    private static List<byte[]> parts(byte[] body, String boundary) {
        List<byte[]> out = new ArrayList<>();
        byte[] b = boundary.getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, b, 0);
        while (pos >= 0) {
            int start = pos + b.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.UTF_8), headersEnd);
            out.add(Arrays.copyOfRange(body, headersEnd + 4, next));
            pos = next + 2;
        }
        return out;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String id(Item item) {
        return "{\"id\":\"" + item.id + "\"}";
    }

    private static byte[] error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Drive stand-in: " + start().url() + "  (set -D" + DriveApiClient.URL_SETTING + "=<this URL>)");
    }
}
