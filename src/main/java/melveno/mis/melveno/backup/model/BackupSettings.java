/*
 * A mutable holder for backup configuration: target folder, schedule, Wi-Fi and exit triggers,
 * retention limits and the chosen provider, plus the time and hash of the last backup. Field
 * initialisers supply the defaults a fresh object carries. Setters store values as given, with no
 * range checks.
 */
package melveno.mis.melveno.backup.model;

public class BackupSettings {

    /**
     * Defaults to 1, so every new instance starts with the same id unless a caller sets it.
     */
    public int     id            = 1;
    public String  folderUri;
    public String  lastBackup;
    public String  lastHash;
    public boolean backupEnabled = false;
    /**
     * Default interval of 6, with no lower bound enforced; zero or negative values are stored
     * unchanged.
     */
    public int     backupHours   = 6;
    public boolean backupOnExit  = true;
    public boolean wifiOnly      = false;
    public boolean autoDelete    = true;
    public int     maxBackups    = 20;
    /**
     * Default provider string, kept as an arbitrary String; nothing here limits which values a
     * caller may set.
     */
    public String  provider      = "SAF";

    // ── Getters / Setters ─────────────────────────────────────────────+

    public int     getId()                      { return id; }
    public void    setId(int id)                { this.id = id; }

    public String  getFolderUri()               { return folderUri; }
    public void    setFolderUri(String val)     { this.folderUri = val; }

    public String  getLastBackup()              { return lastBackup; }
    public void    setLastBackup(String val)    { this.lastBackup = val; }

    public String  getLastHash()                { return lastHash; }
    public void    setLastHash(String val)      { this.lastHash = val; }

    public boolean isBackupEnabled()            { return backupEnabled; }
    public void    setBackupEnabled(boolean v)  { this.backupEnabled = v; }

    public int     getBackupHours()             { return backupHours; }
    public void    setBackupHours(int v)        { this.backupHours = v; }

    public boolean isBackupOnExit()             { return backupOnExit; }
    public void    setBackupOnExit(boolean v)   { this.backupOnExit = v; }

    public boolean isWifiOnly()                 { return wifiOnly; }
    public void    setWifiOnly(boolean v)       { this.wifiOnly = v; }

    public boolean isAutoDelete()               { return autoDelete; }
    public void    setAutoDelete(boolean v)     { this.autoDelete = v; }

    public int     getMaxBackups()              { return maxBackups; }
    public void    setMaxBackups(int v)         { this.maxBackups = v; }

    public String  getProvider()               { return provider; }
    public void    setProvider(String val)     { this.provider = val; }
}
