/*
 * Immutable pair of a backup file's name and its time text, stored as given and read by
 * backuplistadapter.
 */
package melveno.reports;

public class backuplistdata {

    public final String fileName;
    public final String fileTime;

    public backuplistdata(String title, String genre) {
        fileName = title;
        fileTime = genre;
    }

    public String getfilename() {
        return this.fileName;
    }
    public String getfiletime() {
        return this.fileTime;
    }

}
