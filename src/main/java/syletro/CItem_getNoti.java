/*
 * Keeps six String values (idx, subject, noti, url, version, lockY) exactly as passed. version is
 * text, so ordering versions needs parsing rather than string comparison.
 */
package syletro;

public class CItem_getNoti {

    public String idx;
    public String subject;
    public String noti;
    public String url;
    public String version;
    public String lockY;

    public CItem_getNoti(  String idx, String subject, String noti, String url, String version, String lockY )
    {
        this.idx = idx;
        this.subject = subject;
        this.noti = noti;
        this.url = url;
        this.version = version;
        this.lockY = lockY;

    }
}
