/*
 * Pairs a Subject string with a GUBUN string, both stored as given.
 */
package syletro;

public class CItem_History {

    public String Subject;
    public String GUBUN;

    public CItem_History(String Subject, String GUBUN){

        this.Subject = Subject;
        this.GUBUN = GUBUN;

    }
}
