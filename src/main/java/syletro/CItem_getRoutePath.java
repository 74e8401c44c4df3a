/*
 * Stores one numbered coordinate of a route. no is an int, unlike the String busRouteId, gpsX and
 * gpsY, so it compares numerically without parsing.
 */
package syletro;

public class CItem_getRoutePath {
    public int no;
    public String busRouteId;
    public String gpsX;
    public String gpsY;

    public CItem_getRoutePath(  int no, String busRouteId, String gpsX, String gpsY)
    {

        this.no = no;
        this.busRouteId = busRouteId;
        this.gpsX = gpsX;
        this.gpsY = gpsY;


    }

}
