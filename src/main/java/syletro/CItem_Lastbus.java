/*
 * Stores six String values for a route at a stop, including firstBusTm and lastBusTm, copied
 * unchanged in constructor order. No time format is checked here.
 */
package syletro;

public class CItem_Lastbus {
    public String arsId;
    public String busRouteId;
    public String busRouteNm;
    public String firstBusTm;
    public String lastBusTm;
    public String stationNm;

    public CItem_Lastbus(  String arsId, String busRouteId, String busRouteNm, String firstBusTm, String lastBusTm, String stationNm
    )
    {

        this.arsId = arsId;
        this.busRouteId = busRouteId;
        this.busRouteNm = busRouteNm;
        this.firstBusTm = firstBusTm;
        this.lastBusTm = lastBusTm;
        this.stationNm = stationNm;


    }
}
