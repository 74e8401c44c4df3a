/*
 * Stores seven String values in constructor order: gpsX and gpsY first, then station, route, ord
 * and fullSectDist values. Coordinates and distances stay as text, so a reader must parse them
 * before doing arithmetic.
 */
package syletro;

public class CItem_Navi {
    public String gpsX;
    public String gpsY;
    public String stationNm;
    public String arsId;
    public String busRouteNm;
    public String ord;
    public String fullSectDist;

    public CItem_Navi(  String gpsX, String gpsY, String stationNm, String arsId, String busRouteNm, String ord, String fullSectDist
    )
    {

        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.stationNm = stationNm;
        this.arsId = arsId;
        this.busRouteNm = busRouteNm;
        this.ord = ord;
        this.fullSectDist = fullSectDist;


    }
}
