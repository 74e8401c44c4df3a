/*
 * Holds one route entry of ten Strings. busRouteNm and busRouteNmNumber are kept as separate
 * fields, each set independently by the constructor.
 */
package syletro;

public class CItem_searchbus {

    public String CITY;
    public String busRouteId;
    public String busRouteNm;
    public String stStationNm;
    public String edStationNm;
    public String firstBusTm;
    public String lastBusTm;
    public String term;
    public String FAVORITE;
    /**
     * busRouteNmNumber is set only from its constructor argument and is never derived from
     * busRouteNm here, so the two can disagree if a caller passes mismatched values.
     */
    public String busRouteNmNumber;


    public CItem_searchbus(  String CITY, String busRouteId, String busRouteNm, String stStationNm, String edStationNm, String firstBusTm, String lastBusTm, String term, String FAVORITE, String busRouteNmNumber )
    {
        this.CITY = CITY;
        this.busRouteId = busRouteId;
        this.busRouteNm = busRouteNm;
        this.stStationNm = stStationNm;
        this.edStationNm = edStationNm;
        this.firstBusTm = firstBusTm;
        this.lastBusTm = lastBusTm;
        this.term = term;
        this.FAVORITE = FAVORITE;
        this.busRouteNmNumber = busRouteNmNumber;
    }

}
