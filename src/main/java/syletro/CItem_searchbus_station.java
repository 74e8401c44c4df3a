/*
 * Holds one station on a route as eight Strings, including seq, station, stationNo and the
 * coordinates, all copied unchanged by the constructor.
 */
package syletro;

public class CItem_searchbus_station {

    public String busRouteId;
    /**
     * seq is text, so sorting by it as a string places "10" before "2"; parse it first for numeric
     * order.
     */
    public String seq;
    public String station;
    public String stationNm;
    public String stationNo;
    public String direction;
    public String gpsX;
    public String gpsY;

    public CItem_searchbus_station(  String busRouteId
                       , String seq
                       , String station
                       , String stationNm
                       , String stationNo
                       , String direction
                       , String gpsX
                       , String gpsY)
    {

        this.busRouteId = busRouteId;
        this.seq = seq;
        this.station = station;
        this.stationNm = stationNm;
        this.stationNo = stationNo;
        this.direction = direction;
        this.gpsX = gpsX;
        this.gpsY = gpsY;


    }

}
