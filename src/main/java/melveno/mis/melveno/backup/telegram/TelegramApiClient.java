/*
 * Talks to the Telegram Bot API over plain HttpURLConnection: it checks a bot token, sends byte
 * arrays or disk files to one chat as documents, deletes sent messages, and fetches a stored
 * file's bytes by file_id. Every call builds a URL from botToken, opens a connection through
 * createConnection, and reads the JSON reply through parseResponse, which always yields a
 * JSONObject whose "ok" flag decides success. Uploads write a hand-built multipart/form-data body
 * with writeFormField and writeLine, and must finish and close that body before the response is
 * read. Instances hold no mutable state beyond the two final credentials.
 */
package melveno.mis.melveno.backup.telegram;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * عميل Telegram Bot API لرفع وتنزيل النسخ الاحتياطية.
 */
public class TelegramApiClient {

    /**
     * Placed directly into every request path after "bot"; the client never validates or encodes
     * it.
     */
    public final String botToken;
    /**
     * Sent as the chat_id form field in uploads and as a URL-encoded query parameter in
     * deleteMessage.
     */
    public final String chatId;

    /** System property that replaces the Bot API host (scheme://host:port) when set. */
    public static final String URL_SETTING = "telegram.url";

    public static String api() {
        return System.getProperty(URL_SETTING, "https://api.telegram.org");
    }

    public TelegramApiClient(String botToken, String chatId) {
        this.botToken = botToken;
        this.chatId = chatId;
    }

    /**
     * Shared connection factory: 15 s to connect and 60 s per read, so a stalled upload or
     * download ends in an IOException instead of blocking forever.
     */
    public static HttpURLConnection createConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        return conn;
    }

    /**
     * Reads the error stream for codes 400 and above, because getInputStream throws on those, so
     * Telegram's JSON error description still reaches callers. A null stream gives an empty
     * object, whose missing "ok" reads as false everywhere. Lines are joined without separators,
     * which leaves JSON intact.
     */
    public static JSONObject parseResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (is == null) return new JSONObject();

        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
        }
        try {
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            JSONObject err = new JSONObject();
            // put is wrapped because org.json declares a checked JSONException on it in some
            // builds.
            try { err.put("ok", false); err.put("description", "HTTP " + code); } catch (Exception ignored) {}
            return err;
        }
    }

    /**
     * يتحقق من صحة Bot Token عن طريق getMe.
     */
    public boolean verifyBotToken() {
        try {
            JSONObject result = parseResponse(createConnection(api() + "/bot" + botToken + "/getMe", "GET"));
            return result.optBoolean("ok", false);
        } catch (Exception e) {
            // Network and parse failures both collapse to false, so callers cannot tell a rejected
            // token from a lost connection.
            return false;
        }
    }

    /**
     * نتيجة رفع الملف: message_id و file_id و file_size.
     */
    public static class UploadResult {
        /**
         * -1 when the reply has no message_id.
         */
        public long messageId;
        /**
         * Empty string when file_id is missing, since optString defaults to "".
         */
        public String fileId;
        /**
         * 0 when Telegram omits file_size.
         */
        public long fileSize;
    }

    /**
     * يرفع مصفوفة بايتات كملف إلى المحادثة المحددة.
     * يُرجع UploadResult يحتوي على message_id و file_id و file_size.
     */
    public UploadResult uploadFileWithId(byte[] fileData, String fileName, String caption) throws IOException {
        // Boundary comes from the current time in milliseconds; parts only split correctly if this
        // text does not occur inside fileData.
        String boundary = "MicroPOSBackup_" + System.currentTimeMillis();
        HttpURLConnection conn = createConnection(
                api() + "/bot" + botToken + "/sendDocument", "POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Marks the request as having a body; getOutputStream throws without it.
        conn.setDoOutput(true);

        // Body layout: chat_id part, optional caption part, then the document part with raw bytes;
        // each part opens with "--boundary", the body ends with "--boundary--", and every line
        // ends in CRLF as multipart requires.
        try (OutputStream os = conn.getOutputStream()) {
            writeFormField(os, boundary, "chat_id", chatId);
            // A null or empty caption is left out rather than sent as an empty field.
            if (caption != null && !caption.isEmpty()) {
                writeFormField(os, boundary, "caption", caption);
            }
            writeLine(os, "--" + boundary);
            writeLine(os, "Content-Disposition: form-data; name=\"document\"; filename=\"" + fileName + "\"");
            writeLine(os, "Content-Type: application/octet-stream");
            writeLine(os, "");
            os.write(fileData);
            // This CRLF ends the binary part so the closing boundary starts on its own line.
            writeLine(os, "");
            writeLine(os, "--" + boundary + "--");
            os.flush();
        }

        // Runs after the try block has closed the stream, so the whole body is sent before the
        // reply is read; a refusal turns into an IOException carrying Telegram's description.
        JSONObject response = parseResponse(conn);
        if (!response.optBoolean("ok", false)) {
            throw new IOException(response.optString("description", "فشل الرفع"));
        }
        JSONObject result = response.optJSONObject("result");
        if (result == null) throw new IOException("استجابة غير متوقعة من Telegram (result مفقود)");

        // The reply is the sent message; its "document" object holds the file_id that downloadFile
        // needs to fetch the backup later.
        JSONObject document = result.optJSONObject("document");
        if (document == null) throw new IOException("استجابة غير متوقعة من Telegram (document مفقود)");

        UploadResult uploadResult = new UploadResult();
        uploadResult.messageId = result.optLong("message_id", -1);
        uploadResult.fileId = document.optString("file_id");
        uploadResult.fileSize = document.optLong("file_size", 0);
        return uploadResult;
    }

    /**
     * يرفع مصفوفة بايتات كملف إلى المحادثة المحددة ويُرجع message_id.
     */
    public long uploadFile(byte[] fileData, String fileName, String caption) throws IOException {
        // Sends the same request as uploadFileWithId but returns only message_id, the handle
        // deleteMessage takes.
        String boundary = "MicroPOSBackup_" + System.currentTimeMillis();
        HttpURLConnection conn = createConnection(
                api() + "/bot" + botToken + "/sendDocument", "POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setDoOutput(true);

        try (OutputStream os = conn.getOutputStream()) {
            writeFormField(os, boundary, "chat_id", chatId);
            if (caption != null && !caption.isEmpty()) {
                writeFormField(os, boundary, "caption", caption);
            }
            writeLine(os, "--" + boundary);
            writeLine(os, "Content-Disposition: form-data; name=\"document\"; filename=\"" + fileName + "\"");
            writeLine(os, "Content-Type: application/octet-stream");
            writeLine(os, "");
            os.write(fileData);
            writeLine(os, "");
            writeLine(os, "--" + boundary + "--");
            os.flush();
        }

        JSONObject response = parseResponse(conn);
        if (!response.optBoolean("ok", false)) {
            throw new IOException(response.optString("description", "فشل الرفع"));
        }
        JSONObject result = response.optJSONObject("result");
        if (result == null) throw new IOException("استجابة غير متوقعة من Telegram");
        // -1 marks a successful reply that lacked message_id.
        return result.optLong("message_id", -1);
    }

    /**
     * يحذف رسالة من المحادثة باستخدام message_id.
     */
    public boolean deleteMessage(long messageId) {
        try {
            // Falls back to the raw chatId if encoding throws; encoding turns, for example,
            // "@name" into "%40name" for the query string.
            String encodedChatId = chatId;
            try {
                encodedChatId = URLEncoder.encode(chatId, "UTF-8");
            } catch (Exception ignored) {}
            // Sent as GET with query parameters; true only when Telegram answers with "ok".
            String urlStr = api() + "/bot" + botToken + "/deleteMessage?chat_id=" + encodedChatId + "&message_id=" + messageId;
            JSONObject result = parseResponse(createConnection(urlStr, "GET"));
            return result.optBoolean("ok", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * يرفع ملفاً من القرص إلى Telegram.
     */
    public long uploadFile(File file, String fileName, String caption) throws IOException {
        // The whole file is read into memory, and its length must fit in an int for the cast.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            int offset = 0;
            int read;
            // read may return fewer bytes than asked, so the loop advances offset until the buffer
            // is full or the stream ends; if the file shrank meanwhile, the tail stays
            // zero-filled.
            while (offset < data.length && (read = fis.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
        }
        // Delegates to the byte-array overload, so only message_id comes back.
        return uploadFile(data, fileName, caption);
    }

    /**
     * ينزل ملفاً من Telegram عن طريق file_id.
     * يستخرج file_path من getFile ثم ينزل محتواه الفعلي.
     */
    public InputStream downloadFile(String fileId) throws IOException {
        // Step one: getFile resolves file_id to a server-side file_path.
        HttpURLConnection conn = createConnection(
                api() + "/bot" + botToken + "/getFile?file_id=" + fileId, "GET");
        JSONObject response = parseResponse(conn);
        if (!response.optBoolean("ok", false)) {
            throw new IOException("فشل الحصول على مسار الملف: " + response.optString("description", ""));
        }

        String filePath = null;
        JSONObject result = response.optJSONObject("result");
        // optString gives "" for a missing file_path, so the check below covers both a missing
        // result and a missing path.
        if (result != null) filePath = result.optString("file_path");
        if (filePath == null || filePath.isEmpty()) {
            throw new IOException("مسار الملف غير موجود");
        }

        // Step two: content comes from the separate /file/bot<token>/<path> endpoint, not the
        // method endpoint.
        String downloadUrl = api() + "/file/bot" + botToken + "/" + filePath;
        // Opened directly but with the same timeouts as createConnection; GET is the default
        // method.
        HttpURLConnection downloadConn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        downloadConn.setConnectTimeout(15000);
        downloadConn.setReadTimeout(60000);
        int code = downloadConn.getResponseCode();
        // Any status other than 200 fails, with the code in the message.
        if (code != 200) {
            InputStream es = downloadConn.getErrorStream();
            if (es != null) es.close();
            downloadConn.disconnect();
            throw new IOException("فشل التنزيل: " + code);
        }
        // The caller owns this stream and must close it to release the connection.
        return downloadConn.getInputStream();
    }

    // ================= مساعدات =================

    public static void writeFormField(OutputStream os, String boundary, String name, String value) throws IOException {
        writeLine(os, "--" + boundary);
        writeLine(os, "Content-Disposition: form-data; name=\"" + name + "\"");
        writeLine(os, "");
        writeLine(os, value);
    }

    public static void writeLine(OutputStream os, String text) throws IOException {
        // Every line is UTF-8 encoded, so Arabic captions, file names and values are sent as UTF-8
        // bytes.
        os.write((text + "\r\n").getBytes("UTF-8"));
    }
}
