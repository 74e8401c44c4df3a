/*
 * Stores 22 String values for a station and a route, ending with five pairs of values numbered 1
 * and 2. The constructor copies each argument to the field of the same name. Nothing is converted,
 * so times, orders and flags keep the text they arrived with.
 */
package syletro;

public class CItem_getArrInfoByRoute {

    public String stId;
    public String stNm;
    public String arsId;
    public String busRouteId;
    public String rtNm;
    public String firstTm;
    /**
     * This field is spelled lastTM with a capital M, unlike lastTm in CItem_GMP_busarrivalservice,
     * so mapping code must use each spelling.
     */
    public String lastTM;
    public String term;
    public String routeType;
    public String nextBus;
    public String staOrd;
    public String dir;
    /**
     * The numbered pairs are declared grouped by name (both stationNm, then both traTime, and so
     * on), which differs from the order in CItem_GMP_busarrivalservice. arrmsg1 and arrmsg2 exist
     * only in this class.
     */
    public String stationNm1;
    public String stationNm2;
    public String traTime1;
    public String traTime2;
    public String sectOrd1;
    public String sectOrd2;
    public String isLast1;
    public String isLast2;
    public String arrmsg1;
    public String arrmsg2;

    /**
     * Parameter order equals field order, so a caller passes stationNm1 and stationNm2 before
     * either traTime value.
     */
    public CItem_getArrInfoByRoute(  String stId
                        , String stNm
                        , String arsId
                        , String busRouteId
                        , String rtNm
                        , String firstTm
                        , String lastTM
                        , String term
                        , String routeType
                        , String nextBus
                        , String staOrd
                        , String dir
                        , String stationNm1
                        , String stationNm2
                        , String traTime1
                        , String traTime2
                        , String sectOrd1
                        , String sectOrd2
                        , String isLast1
                        , String isLast2
                        , String arrmsg1
                        , String arrmsg2
                    )
    {

        this.stId = stId;
        this.stNm = stNm;
        this.arsId = arsId;
        this.busRouteId = busRouteId;
        this.rtNm = rtNm;
        this.firstTm = firstTm;
        this.lastTM = lastTM;
        this.term = term;
        this.routeType = routeType;
        this.nextBus = nextBus;
        this.staOrd = staOrd;
        this.dir = dir;
        this.stationNm1 = stationNm1;
        this.stationNm2 = stationNm2;
        this.traTime1 = traTime1;
        this.traTime2 = traTime2;
        this.sectOrd1 = sectOrd1;
        this.sectOrd2 = sectOrd2;
        this.isLast1 = isLast1;
        this.isLast2 = isLast2;
        this.arrmsg1 = arrmsg1;
        this.arrmsg2 = arrmsg2;


    }
}
