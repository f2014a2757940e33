/*
 * A plain data record for one backup run: where the file went, its size, status code, error text,
 * hash and provider. Fields are public and mirrored by getters and setters, so callers may use
 * either. The convenience methods only derive display text from the stored fields and never change
 * them.
 */
package melveno.mis.melveno.backup.model;

public class BackupLog {

    /**
     * Status codes kept in the status field; getStatusLabel maps exactly these three and treats
     * any other int as unknown.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED  = 0;
    public static final int STATUS_SKIPPED = 2;

    public int    id;
    public String fileName;
    public String filePath;
    public long   fileSizeBytes;
    public String createdAt;
    public int    status;
    public String errorMessage;
    public String hash;
    public String provider;

    // ── Getters / Setters ─────────────────────────────────────────────+

    public int    getId()           { return id; }
    public void   setId(int id)     { this.id = id; }

    public String getFileName()                   { return fileName; }
    public void   setFileName(String fileName)    { this.fileName = fileName; }

    public String getFilePath()                   { return filePath; }
    public void   setFilePath(String filePath)    { this.filePath = filePath; }

    public long getFileSizeBytes()                        { return fileSizeBytes; }
    public void setFileSizeBytes(long fileSizeBytes)      { this.fileSizeBytes = fileSizeBytes; }

    public String getCreatedAt()                       { return createdAt; }
    public void   setCreatedAt(String createdAt)       { this.createdAt = createdAt; }

    public int  getStatus()            { return status; }
    public void setStatus(int status)  { this.status = status; }

    public String getErrorMessage()                       { return errorMessage; }
    public void   setErrorMessage(String errorMessage)    { this.errorMessage = errorMessage; }

    public String getHash()                   { return hash; }
    public void   setHash(String hash)        { this.hash = hash; }

    public String getProvider()                   { return provider; }
    public void   setProvider(String provider)    { this.provider = provider; }

    /**
     * Only the exact string TELEGRAM gives the Telegram label; every other value, including null,
     * shows as Google Drive.
     */
    public String getProviderLabel() {
        if ("TELEGRAM".equals(provider)) return "Telegram";
        return "Google Drive";
    }

    // ── Convenience ───────────────────────────────────────────────────

    /**
     * Returns a human-readable file size string (e.g. "4.2 MB").
     */
    public String getFormattedSize() {
        // Thresholds are powers of 1024, so 1536 bytes gives 1.5 KB and 5242880 gives 5.0 MB; a
        // negative size stays in the bytes branch. String.format uses the default locale, so the
        // decimal separator may differ by device.
        if (fileSizeBytes < 1024) return fileSizeBytes + " B";
        if (fileSizeBytes < 1024 * 1024) {
            return String.format("%.1f KB", fileSizeBytes / 1024.0);
        }
        return String.format("%.1f MB", fileSizeBytes / (1024.0 * 1024.0));
    }

    /**
     * Returns the status label for display.
     */
    public String getStatusLabel() {
        // Status values other than the three constants, such as a stored 7, fall to the default
        // unknown label.
        switch (status) {
            case STATUS_SUCCESS: return "ناجح";
            case STATUS_FAILED:  return "فاشل";
            case STATUS_SKIPPED: return "متخطى";
            default:             return "غير معروف";
        }
    }
}
