/*
 * Holds one row of twenty String values, starting with GUBUN, as a flat record without the nested
 * arrival objects or flags that CItem_favorite carries. The constructor stores every argument
 * unchanged.
 */
package syletro;

public class CItem_favorite_all {
    public String GUBUN;
    public String _idx;
    public String SUBJECT;
    public String busRouteId;
    public String ord;
    public String term;
    public String busRouteNm;
    public String stationNo;
    public String stationNm;
    public String arsId;
    public String direction;
    /**
     * The name here is stStationNm, next to edStationNM, while CItem_favorite uses stStationNM.
     * Copying between the two classes has to match these exact spellings.
     */
    public String stStationNm;
    public String edStationNM;
    public String routeType;
    public String Sort_Order;
    public String gpsX;
    public String gpsY;
    public String REGDATE;
    public String CITY;
    public String FAVORITE;

    /**
     * REGDATE is the sixteenth parameter but is declared after gpsX and gpsY. Positional callers
     * must pass it before the coordinates, as the parameter list shows.
     */
    public CItem_favorite_all(  String GUBUN
                       , String _idx
                       , String SUBJECT
                       , String busRouteId
                       , String ord
                       , String term
                       , String busRouteNm
                       , String stationNo
                       , String stationNm
                       , String arsId
                       , String direction
                       , String stStationNm
                       , String edStationNM
                       , String routeType
                       , String Sort_Order
                       , String REGDATE
                       , String gpsX
                       , String gpsY
                       , String CITY
                       , String FAVORITE
    )
    {

        this.GUBUN = GUBUN;
        this._idx = _idx;
        this.SUBJECT = SUBJECT;
        this.busRouteId = busRouteId;
        this.ord = ord;
        this.term = term;
        this.busRouteNm = busRouteNm;
        this.stationNo = stationNo;
        this.stationNm = stationNm;
        this.arsId = arsId;
        this.direction = direction;
        this.stStationNm = stStationNm;
        this.edStationNM = edStationNM;
        this.routeType = routeType;
        this.Sort_Order = Sort_Order;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.REGDATE = REGDATE;
        this.CITY = CITY;
        this.FAVORITE = FAVORITE;


    }
}
