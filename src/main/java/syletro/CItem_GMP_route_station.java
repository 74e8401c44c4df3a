/*
 * Holds six String values that link a route (busRouteId, busRouteNm) to one station (station,
 * stationNm), together with direction and seq. The constructor assigns them once, in declaration
 * order.
 */
package syletro;

public class CItem_GMP_route_station {
    public String  busRouteId;
    public String  station;
    public String  direction;
    public String  seq;
    public String  busRouteNm;
    public String  stationNm;

    public CItem_GMP_route_station(String  busRouteId
                       , String  station
                       , String  direction
                       , String  seq
                       , String  busRouteNm
                       , String  stationNm
    )
    {

        this.busRouteId = busRouteId;
        this.station = station;
        this.direction = direction;
        this.seq = seq;
        this.busRouteNm = busRouteNm;
        this.stationNm = stationNm;


    }
}
