/*
 * Combines group values (_idx, GRPNAME, SORT_ORDER, REGDATE, CNT, DELETE_YN, myBusList) with one
 * station's arsId, stationNo, stationNm, coordinates and CITY. All are Strings, stored by the
 * constructor in declaration order.
 */
package syletro;

public class CItem_forward_station {

    public String _idx;
    public String GRPNAME;
    public String arsId;
    public String stationNo;
    public String stationNm;
    public String gpsX;
    public String gpsY;
    public String SORT_ORDER;
    public String REGDATE;
    /**
     * CNT and SORT_ORDER are text, so counts and ordering need parsing before any numeric
     * comparison; as strings, "10" sorts before "9".
     */
    public String CNT;
    public String DELETE_YN;
    public String myBusList;
    public String CITY;


    public CItem_forward_station(  String _idx
            , String GRPNAME
            , String arsId
            , String stationNo
            , String stationNm
            , String gpsX
            , String gpsY
            , String SORT_ORDER
            , String REGDATE
            , String CNT
            , String DELETE_YN
            , String myBusList
            , String CITY

    )
    {

        this._idx = _idx;
        this.GRPNAME = GRPNAME;
        this.arsId = arsId;
        this.stationNo = stationNo;
        this.stationNm = stationNm;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.SORT_ORDER = SORT_ORDER;
        this.REGDATE = REGDATE;
        this.CNT = CNT;
        this.DELETE_YN = DELETE_YN;
        this.myBusList = myBusList;
        this.CITY = CITY;

    }
}
