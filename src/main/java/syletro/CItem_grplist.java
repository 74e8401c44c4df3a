/*
 * Holds one group row of seven Strings. myBusList is a single String here, while CItem_markers
 * keeps its bus list as a Hashtable, so the two are not interchangeable.
 */
package syletro;

public class CItem_grplist {

    public String _idx;
    public String GRPNAME;
    public String SORT_ORDER;
    public String REGDATE;
    public String CNT;
    public String DELETE_YN;
    public String  myBusList;


    public CItem_grplist(  String _idx
            , String GRPNAME
            , String SORT_ORDER
            , String REGDATE
            , String CNT
            , String DELETE_YN
            , String  myBusList
    )
    {

        this._idx = _idx;
        this.GRPNAME = GRPNAME;
        this.SORT_ORDER = SORT_ORDER;
        this.REGDATE = REGDATE;
        this.CNT = CNT;
        this.DELETE_YN = DELETE_YN;
        this.myBusList = myBusList;


    }
}
