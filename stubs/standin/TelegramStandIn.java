/*
 * Not a library class: a small stand-in for the Telegram Bot API calls that TelegramApiClient and
 * SetupClickListener make, on this machine (127.0.0.1, a free port); start() points them at it
 * through the telegram.url setting. A token of the form <digits>:<letters> is a bot (others get
 * 401 Unauthorized). It answers getMe, getUpdates (one update per message the bot sent), sendDocument
 * (stores the document for the chat and gives it a message_id and file_id), getFile with the file
 * download under /file/bot<token>/<file_path>, and deleteMessage.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melveno.mis.melveno.backup.telegram.TelegramApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TelegramStandIn {
    /** One document message the bot sent. */
    public static final class Message {
        public long messageId;
        public String token, chatId, caption, fileName, fileId;
        public byte[] data;
    }

    public final List<Message> messages = new ArrayList<>();
    private final HttpServer server;
    private static TelegramStandIn running;

    private TelegramStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once (later calls return it) and points the client at it. */
    public static synchronized TelegramStandIn start() throws IOException {
        if (running == null) running = new TelegramStandIn();
        System.setProperty(TelegramApiClient.URL_SETTING, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] answer;
        try {
            String path = ex.getRequestURI().getPath();
            boolean file = path.startsWith("/file/bot");
            String rest = path.substring(file ? 9 : 4);
            int slash = rest.indexOf('/');
            String token = rest.substring(0, slash);
            String call = rest.substring(slash + 1);
            if (!path.startsWith(file ? "/file/bot" : "/bot") || !token.matches("\\d+:[A-Za-z0-9_-]+")) {
                code = 401;
                answer = fail(401, "Unauthorized");
            } else if (file) {
                Message m = byPath(token, call);
                if (m == null) { code = 404; answer = fail(404, "Not Found"); }
                else answer = m.data;
            } else {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                switch (call) {
                    case "getMe":
                        answer = ok(new JSONObject().put("id", Long.parseLong(token.substring(0, token.indexOf(':'))))
                                .put("is_bot", true).put("first_name", "Backup bot").put("username", "backup_bot"));
                        break;
                    case "getUpdates": {
                        JSONArray updates = new JSONArray();
                        for (Message m : messages) {
                            if (!m.token.equals(token)) continue;
                            updates.put(new JSONObject().put("update_id", m.messageId)
                                    .put("channel_post", message(m)));
                        }
                        answer = ok(updates);
                        break;
                    }
                    case "sendDocument": {
                        Message m = send(token, ex, ex.getRequestBody().readAllBytes());
                        if (m == null) { code = 400; answer = fail(400, "Bad Request: chat_id or document is empty"); }
                        else answer = ok(message(m));
                        break;
                    }
                    case "getFile": {
                        Message m = byFileId(token, q.get("file_id"));
                        if (m == null) { code = 400; answer = fail(400, "Bad Request: invalid file_id"); }
                        else answer = ok(new JSONObject().put("file_id", m.fileId).put("file_size", m.data.length)
                                .put("file_path", "documents/" + m.fileId + "_" + m.fileName));
                        break;
                    }
                    case "deleteMessage": {
                        Message m = null;
                        for (Message x : messages) {
                            if (x.token.equals(token) && x.chatId.equals(q.get("chat_id"))
                                    && String.valueOf(x.messageId).equals(q.get("message_id"))) m = x;
                        }
                        if (m == null) { code = 400; answer = fail(400, "Bad Request: message to delete not found"); }
                        else { messages.remove(m); answer = ok(true); }
                        break;
                    }
                    default:
                        code = 404;
                        answer = fail(404, "Not Found");
                }
            }
        } catch (Exception e) {
            code = 400;
            answer = fail(400, "Bad Request: " + e.getMessage());
        }
        ex.sendResponseHeaders(code, answer.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(answer); }
        ex.close();
    }

    /** Reads the multipart/form-data fields chat_id, caption and document. */
    private Message send(String token, HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        Message m = new Message();
        m.token = token;
        int pos = DriveStandIn.indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = DriveStandIn.indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = DriveStandIn.indexOf(body, concat("\r\n".getBytes(StandardCharsets.UTF_8), boundary), headersEnd);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = between(headers, "name=\"", "\"");
            if ("chat_id".equals(name)) m.chatId = new String(value, StandardCharsets.UTF_8);
            else if ("caption".equals(name)) m.caption = new String(value, StandardCharsets.UTF_8);
            else if ("document".equals(name)) {
                m.fileName = between(headers, "filename=\"", "\"");
                m.data = value;
            }
            pos = next + 2;
        }
        if (m.chatId == null || m.chatId.isEmpty() || m.data == null) return null;
        m.messageId = messages.size() + 1;
        m.fileId = "BQAC" + m.messageId + Integer.toHexString(Arrays.hashCode(m.data));
        messages.add(m);
        return m;
    }

    private static JSONObject message(Message m) throws Exception {
        JSONObject doc = new JSONObject().put("file_name", m.fileName).put("file_id", m.fileId)
                .put("file_unique_id", m.fileId.substring(4)).put("file_size", m.data.length);
        return new JSONObject().put("message_id", m.messageId).put("chat", new JSONObject().put("id", m.chatId))
                .put("caption", m.caption == null ? "" : m.caption).put("document", doc);
    }

    private Message byFileId(String token, String fileId) {
        for (Message m : messages) if (m.token.equals(token) && m.fileId.equals(fileId)) return m;
        return null;
    }

    private Message byPath(String token, String filePath) {
        for (Message m : messages) {
            if (m.token.equals(token) && filePath.equals("documents/" + m.fileId + "_" + m.fileName)) return m;
        }
        return null;
    }

    private static byte[] ok(Object result) throws Exception {
        return new JSONObject().put("ok", true).put("result", result).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] fail(int code, String description) {
        try {
            return new JSONObject().put("ok", false).put("error_code", code).put("description", description)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String between(String text, String open, String close) {
        int a = text.indexOf(open);
        if (a < 0) return null;
        a += open.length();
        return text.substring(a, text.indexOf(close, a));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Telegram Bot API stand-in: " + start().url() + "  (set -D" + TelegramApiClient.URL_SETTING + "=<this URL>)");
    }
}
