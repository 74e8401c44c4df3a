/*
 * Holds six String values (subject, subject_kr, url, useY, kind, logY) set once by the
 * constructor. useY and logY are plain strings rather than booleans, so readers compare their
 * text.
 */
package syletro;

public class CItem_getAd_Common {
    public String subject;
    public String subject_kr;
    public String url;
    public String useY;
    public String kind;
    public String logY;

    public CItem_getAd_Common(  String subject, String subject_kr, String url, String useY, String kind, String logY)
    {

        this.subject = subject;
        this.subject_kr = subject_kr;
        this.url = url;
        this.useY = useY;
        this.kind = kind;
        this.logY = logY;


    }

}
