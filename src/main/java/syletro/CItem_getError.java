/*
 * Holds fourteen String values, read back through public fields. They include sel_, gmp_ and
 * sel_gmp_ variants of subject and noti, a gubun value, and a set of switches whose names end in y
 * or Y. The constructor assigns them in declaration order.
 */
package syletro;

public class CItem_getError {

    public String sel_subject;
    public String gmp_subject;
    public String sel_gmp_subject;
    public String sel_noti;
    public String gmp_noti;
    public String sel_gmp_noti;
    public String gubun;
    /**
     * lockY and the values ending in _y are plain Strings, so readers must compare their text
     * against whatever convention the source uses. No default applies.
     */
    public String lockY;
    public String noti_loading_y;
    public String noti_home_y;
    public String gmp_arrive_line_y;
    public String sel_arrive_line_y;
    public String gmp_search_y;
    public String sel_search_y;


    public CItem_getError(  String sel_subject, String gmp_subject, String sel_gmp_subject, String sel_noti, String gmp_noti, String sel_gmp_noti, String gubun, String lockY, String noti_loading_y, String noti_home_y, String gmp_arrive_line_y, String sel_arrive_line_y, String gmp_search_y, String sel_search_y
    )
    {
        this.sel_subject = sel_subject;
        this.gmp_subject = gmp_subject;
        this.sel_gmp_subject = sel_gmp_subject;
        this.sel_noti = sel_noti;
        this.gmp_noti = gmp_noti;
        this.sel_gmp_noti = sel_gmp_noti;
        this.gubun = gubun;
        this.lockY = lockY;
        this.noti_loading_y = noti_loading_y;
        this.noti_home_y = noti_home_y;
        this.gmp_arrive_line_y = gmp_arrive_line_y;
        this.sel_arrive_line_y = sel_arrive_line_y;
        this.gmp_search_y = gmp_search_y;
        this.sel_search_y = sel_search_y;
    }


}
