/*
 * Holds idx, subject, url and version as Strings set by the constructor. version stays text, so
 * comparing versions needs parsing.
 */
package syletro;

public class CItem_getVersion {

    public String idx;
    public String subject;
    public String url;
    public String version;

    public CItem_getVersion(  String idx, String subject, String url, String version)
    {
        this.idx = idx;
        this.subject = subject;
        this.url = url;
        this.version = version;

    }

}
