/*
 * One .mpo file offered for import on the purchases screen: its name, its modification time as
 * text and its full path.
 */
package melveno.reports;

public class mpodata {
    public final String filename;
    public final String filetime;
    public final String filepath;

    public mpodata(String filename, String filetime, String filepath) {
        this.filename = filename;
        this.filetime = filetime;
        this.filepath = filepath;
    }

    public String getfilename() {
        return filename;
    }

    public String getfiletime() {
        return filetime;
    }

    public String getfilepath() {
        return filepath;
    }
}
