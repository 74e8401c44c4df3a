/*
 * Stores one record of 29 String values: stop identifiers, route identifiers, timing values,
 * coordinates, and two numbered sets of values ending in 1 and 2. The constructor fills every
 * field in one pass, after which callers read or change the fields directly. Nothing is parsed,
 * checked or given a default here, so empty or null inputs stay as they were.
 */
package syletro;

public class CItem_GMP_busarrivalservice {
    public String arsId;
    public String stId;
    public String stNm;
    public String busRouteId;
    public String staOrd;
    public String rtNm;
    public String term;
    public String firstTm;
    public String lastTm;
    /**
     * The fields ending in 1 and 2 form two parallel sets. stationNm, sectOrd and traTime are
     * declared interleaved, one set at a time, while isLast, plainNo and traSpd are declared
     * grouped by name.
     */
    public String stationNm1;
    public String sectOrd1;
    public String traTime1;
    public String stationNm2;
    public String sectOrd2;
    public String traTime2;
    public String gpsX;
    public String gpsY;
    public String isLast1;
    public String isLast2;
    public String nextBus;
    public String plainNo1;
    public String plainNo2;
    public String traSpd1;
    public String traSpd2;
    public String routeType;
    public String stationTp;
    public String dir;
    public String DELETE_YN;
    public String FAVORITE;

    /**
     * Parameter order matches field order exactly, including the interleaved numbered groups.
     * CItem_getArrInfoByRoute lists the same-named values in a different order, so copying between
     * the two classes must go by name, not by position.
     */
    public CItem_GMP_busarrivalservice(  String arsId
                       , String stId
                       , String stNm
                       , String busRouteId
                       , String staOrd
                       , String rtNm
                       , String term
                       , String firstTm
                       , String lastTm
                       , String stationNm1
                       , String sectOrd1
                       , String traTime1
                       , String stationNm2
                       , String sectOrd2
                       , String traTime2
                       , String gpsX
                       , String gpsY
                       , String isLast1
                       , String isLast2
                       , String nextBus
                       , String plainNo1
                       , String plainNo2
                       , String traSpd1
                       , String traSpd2
                       , String routeType
                       , String stationTp
                       , String dir
                       , String DELETE_YN
                       , String FAVORITE
    )
    {

        this.arsId = arsId;
        this.stId = stId;
        this.stNm = stNm;
        this.busRouteId = busRouteId;
        this.staOrd = staOrd;
        this.rtNm = rtNm;
        this.term = term;
        this.firstTm = firstTm;
        this.lastTm = lastTm;
        this.stationNm1 = stationNm1;
        this.sectOrd1 = sectOrd1;
        this.traTime1 = traTime1;
        this.stationNm2 = stationNm2;
        this.sectOrd2 = sectOrd2;
        this.traTime2 = traTime2;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.isLast1 = isLast1;
        this.isLast2 = isLast2;
        this.nextBus = nextBus;
        this.plainNo1 = plainNo1;
        this.plainNo2 = plainNo2;
        this.traSpd1 = traSpd1;
        this.traSpd2 = traSpd2;
        this.routeType = routeType;
        this.stationTp = stationTp;
        this.dir = dir;
        this.DELETE_YN = DELETE_YN;
        this.FAVORITE = FAVORITE;


    }
}
