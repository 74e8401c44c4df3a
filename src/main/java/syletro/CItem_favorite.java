/*
 * Collects one saved entry's route, station, coordinate and status strings, two nested arrival
 * objects, and a few boolean, int and string flags into a single mutable object. The constructor
 * copies its 29 arguments straight into the public fields. As a result, the object refers to the
 * nested arrival records given to it rather than to copies of them.
 */
package syletro;

public class CItem_favorite {


    public String _idx;
    public String grp;
    public String subject;
    public String busRouteId;
    public String ord;
    public String term;
    public String busRouteNm;
    public String stationNo;
    public String stationNm;
    public String arsId;
    public String sort_order;
    public String direction;
    public String gpsX;
    public String gpsY;
    public String stStationNM;
    public String edStationNM;
    /**
     * routeType is declared before beginTm and lastTm but comes after them in the constructor, so
     * positional callers must follow the parameter list, not this field order.
     */
    public String routeType;
    public String beginTm;
    public String lastTm;
    public String DELETE_YN;
    /**
     * Holds an arrival record in the CItem_getArrInfoByRoute shape, while arriveInfo_GMP below
     * holds one in the CItem_GMP_busarrivalservice shape. The two fields are independent, and
     * either may receive null from a caller.
     */
    public CItem_getArrInfoByRoute arriveInfo;
    public String FAVORITE;
    public boolean bNearBy;
    public String NearDistance;
    public String directionType;
    public int iAlternateColor;
    public String CITY;
    public CItem_GMP_busarrivalservice arriveInfo_GMP;
    public boolean bStationTitle;


    /**
     * Most parameters share the String type, so a swapped pair in this long list still compiles.
     * Only the boolean and int parameters are told apart by the compiler.
     */
    public CItem_favorite(  String _idx
            , String grp
            , String subject
            , String busRouteId
            , String ord
            , String term
            , String busRouteNm
            , String stationNo
            , String stationNm
            , String arsId
            , String sort_order
            , String direction
            , String gpsX
            , String gpsY
            , String stStationNM
            , String edStationNM
            , String beginTm
            , String lastTm
            , String routeType
            , String DELETE_YN
            , CItem_getArrInfoByRoute arriveInfo
            , String FAVORITE
            , boolean bNearBy
            , String NearDistance
            , String directionType
            , int iAlternateColor
            , String CITY
            , CItem_GMP_busarrivalservice arriveInfo_GMP
            , boolean bStationTitle
    )
    {
        this._idx = _idx;
        this.grp = grp;
        this.subject = subject;
        this.busRouteId = busRouteId;
        this.ord = ord;
        this.term = term;
        this.busRouteNm = busRouteNm;
        this.stationNo = stationNo;
        this.stationNm = stationNm;
        this.arsId = arsId;
        this.sort_order = sort_order;
        this.direction = direction;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.stStationNM = stStationNM;
        this.edStationNM = edStationNM;
        this.routeType = routeType;
        this.beginTm = beginTm;
        this.lastTm = lastTm;
        this.DELETE_YN = DELETE_YN;
        this.arriveInfo = arriveInfo;
        this.FAVORITE = FAVORITE;
        this.bNearBy = bNearBy;
        this.NearDistance = NearDistance;
        this.directionType = directionType;
        this.iAlternateColor = iAlternateColor;
        this.CITY = CITY;
        this.arriveInfo_GMP = arriveInfo_GMP;
        this.bStationTitle = bStationTitle;

    }
}
