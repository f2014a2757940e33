/*
 * Wraps the Drive v3 REST endpoints in plain HttpURLConnection calls, each authorised with the
 * bearer token held in accessToken. Every request is built by openConnection, which sets the auth
 * header, the JSON Accept header and the timeouts. JSON replies are parsed by readJsonResponse,
 * which turns a 401 into an IOException with the message "TOKEN_EXPIRED", so a caller can get a
 * new token, pass it to setToken and retry. Folder search and creation are combined in
 * findOrCreateFolder, uploads send metadata and content in one multipart request, and list,
 * download and delete address files by id.
 */
package melveno.mis.melveno.backup.drive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP client for the Google Drive v3 API (files + upload).
 */
public class DriveApiClient {
    /** System property that replaces the Drive host (scheme://host:port) when set. */
    public static final String URL_SETTING = "drive.url";

    /**
     * Base URL for every metadata call: search, folder creation, download with alt=media and
     * delete all build on it.
     */
    private static final String FILES_URL  = System.getProperty(URL_SETTING, "https://www.googleapis.com") + "/drive/v3/files";
    /**
     * Content uploads need this separate upload path; uploadBytes adds uploadType=multipart to it.
     */
    private static final String UPLOAD_URL = System.getProperty(URL_SETTING, "https://www.googleapis.com") + "/upload/drive/v3/files";

    /**
     * Read by openConnection at the moment each request is built, so a new value from setToken
     * applies only to connections opened afterwards.
     */
    public String accessToken;

    public DriveApiClient(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setToken(String token) { this.accessToken = token; }

    // ── Folder helpers ────────────────────────────────────────────────────────

    public String findFolder(String name, String parentId) throws IOException {
        // Escapes single quotes because the name sits inside a single-quoted literal in the Drive
        // query; for example O'Brien becomes O\'Brien.
        String safeName = name.replace("'", "\\'");
        String query = "mimeType='application/vnd.google-apps.folder'"
                + " and name='" + safeName + "'"
                + " and '" + parentId + "' in parents"
                + " and trashed=false";
        // The whole query is URL-encoded once, and fields limits each result to id and name.
        String url = FILES_URL + "?q=" + URLEncoder.encode(query, "UTF-8")
                + "&fields=files(id,name)&spaces=drive";

        JSONArray files = readJsonResponse(openConnection(url, "GET")).optJSONArray("files");
        // Only the first match is used, so when several folders share the name, whichever Drive
        // lists first wins; no match returns null, which findOrCreateFolder treats as the signal
        // to create one.
        if (files != null && files.length() > 0) {
            JSONObject f = files.optJSONObject(0);
            return f != null ? f.optString("id", null) : null;
        }
        return null;
    }

    public String createFolder(String name, String parentId) throws IOException {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("name", name);
            metadata.put("mimeType", "application/vnd.google-apps.folder");
            JSONArray parents = new JSONArray();
            parents.put(parentId);
            metadata.put("parents", parents);
        } catch (Exception e) {
            throw new IOException("JSON error: " + e.getMessage());
        }

        byte[] body = metadata.toString().getBytes("UTF-8");
        HttpURLConnection conn = openConnection(FILES_URL, "POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setDoOutput(true);
        // Closing the request stream finishes the body before readJsonResponse asks for the
        // status.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body);
        }

        JSONObject response = readJsonResponse(conn);
        String id = response.optString("id", null);
        // A reply without an id, such as an error body that readJsonResponse parsed without
        // throwing, is reported together with the raw response.
        if (id == null || id.isEmpty()) {
            throw new IOException("فشل إنشاء المجلد: " + response);
        }
        return id;
    }

    /**
     * Returns the id of an existing folder when findFolder finds one; otherwise it makes a second
     * request to create the folder.
     */
    public String findOrCreateFolder(String name, String parentId) throws IOException {
        String existing = findFolder(name, parentId);
        return existing != null ? existing : createFolder(name, parentId);
    }

    /**
     * Drive accepts the alias "root" for the root folder of My Drive, both in queries and in
     * parents lists.
     */
    public String getRootFolderId() { return "root"; }

    // ── File upload ───────────────────────────────────────────────────────────

    /**
     * Uploads bytes using Drive multipart upload; the request's Content-Type is
     * "multipart/related; boundary=<b>".
     */
    public String uploadBytes(byte[] zipBytes, String fileName, String folderId)
            throws IOException {

        // The boundary is made distinct per call with the current time and is reused in the
        // header, in both part delimiters and in the closing marker.
        String boundary = "MicroPOSBackup_" + System.currentTimeMillis();

        JSONObject metadata = new JSONObject();
        try {
            metadata.put("name", fileName);
            JSONArray parents = new JSONArray();
            parents.put(folderId);
            metadata.put("parents", parents);
        } catch (Exception e) {
            throw new IOException("JSON error: " + e.getMessage());
        }
        byte[] metaBytes = metadata.toString().getBytes("UTF-8");

        // Build multipart body
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Only the framing up to the header of the file part is buffered here; the zip bytes are
        // written straight to the connection later and never copied into this buffer.
        writeLine(body, "--" + boundary);
        writeLine(body, "Content-Type: application/json; charset=UTF-8");
        writeLine(body, "");
        body.write(metaBytes);
        // This CRLF ends the JSON part before the next delimiter.
        writeLine(body, "");
        writeLine(body, "--" + boundary);
        writeLine(body, "Content-Type: application/octet-stream");
        writeLine(body, "");
        byte[] prefix = body.toByteArray();

        // The leading CRLF ends the binary part, and the trailing "--" marks the closing
        // delimiter.
        byte[] suffix = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

        HttpURLConnection conn = openConnection(
                UPLOAD_URL + "?uploadType=multipart&fields=id", "POST");
        conn.setRequestProperty("Content-Type",
                "multipart/related; boundary=" + boundary);
        conn.setDoOutput(true);
        // The total length must be known before writing. For example, 300 prefix bytes, 1,000,000
        // zip bytes and 40 suffix bytes give 1,000,340. The cast to long keeps the sum from
        // overflowing int, and writing any other byte count makes the request fail.
        conn.setFixedLengthStreamingMode(
                (long) prefix.length + zipBytes.length + suffix.length);

        try (OutputStream os = conn.getOutputStream()) {
            os.write(prefix);
            os.write(zipBytes);
            os.write(suffix);
            os.flush();
        }

        // Because the URL requests fields=id, the reply carries only the new file's id.
        JSONObject response = readJsonResponse(conn);
        String id = response.optString("id", null);
        if (id == null || id.isEmpty()) {
            throw new IOException("فشل الرفع: " + response);
        }
        return id;
    }

    // ── File operations ───────────────────────────────────────────────────────

    public JSONArray listFiles(String folderId) throws IOException {
        // Sorting by createdTime descending puts the newest file first, and deleteOldBackups
        // depends on that order.
        String query = "'" + folderId + "' in parents and trashed=false";
        String url = FILES_URL + "?q=" + URLEncoder.encode(query, "UTF-8")
                + "&fields=files(id,name,size,createdTime,modifiedTime,mimeType)"
                + "&orderBy=createdTime+desc&spaces=drive";
        JSONArray files = readJsonResponse(openConnection(url, "GET")).optJSONArray("files");
        // Returns an empty array rather than null, for example when a null body has produced an
        // empty object.
        return files != null ? files : new JSONArray();
    }

    public InputStream downloadFile(String fileId) throws IOException {
        HttpURLConnection conn = openConnection(FILES_URL + "/" + fileId + "?alt=media", "GET");
        // The status is checked before getInputStream so that a 401 or any other non-200 code
        // becomes a clear IOException; the caller owns the returned stream and must close it.
        int code = conn.getResponseCode();
        // A failed download releases its connection before the IOException is thrown.
        if (code != HttpURLConnection.HTTP_OK) conn.disconnect();
        if (code == 401) throw new IOException("TOKEN_EXPIRED");
        if (code != HttpURLConnection.HTTP_OK)
            throw new IOException("فشل التنزيل: " + code);
        return conn.getInputStream();
    }

    public void deleteFile(String fileId) throws IOException {
        HttpURLConnection conn = openConnection(FILES_URL + "/" + fileId, "DELETE");
        int code = conn.getResponseCode();
        // Drive answers a successful delete with 204, and 200 is accepted as well.
        if (code != HttpURLConnection.HTTP_NO_CONTENT && code != HttpURLConnection.HTTP_OK)
            throw new IOException("فشل الحذف: " + code);
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    public final HttpURLConnection openConnection(String urlStr, String method) throws IOException {
        // The connection is configured but not yet connected, so callers can still add headers and
        // a body before the first call that reads the response.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        conn.setRequestProperty("Accept", "application/json");
        // Allows 15 seconds to connect and 60 seconds of silence between reads.
        conn.setConnectTimeout(15_000);
        conn.setReadTimeout(60_000);
        return conn;
    }

    /** Reads response body and parses as JSON (handles both success and error). */
    public static JSONObject readJsonResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request, including any body already written, and waits for the
        // status.
        int code = conn.getResponseCode();
        if (code == 401) throw new IOException("TOKEN_EXPIRED");

        // Error bodies must be read from getErrorStream, because getInputStream throws on 4xx and
        // 5xx codes; when the error stream is null, the result is an empty object.
        InputStream is = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
        if (is == null) return new JSONObject();

        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators, which leaves the JSON content intact.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) sb.append(line);
        }
        try {
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            // An error body that cannot be parsed becomes an IOException carrying the status and
            // raw text, while an unparseable success body gives an empty object, so the caller
            // sees fields missing.
            if (code >= 400)
                throw new IOException("HTTP " + code + ": " + sb);
            return new JSONObject();
        }
    }

    /**
     * Ends each line with CRLF, which multipart framing requires.
     */
    public static void writeLine(ByteArrayOutputStream bos, String line) throws IOException {
        bos.write((line + "\r\n").getBytes("UTF-8"));
    }
}
