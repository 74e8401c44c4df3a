/*
 * Keeps a station's identifiers, name, CITY, coordinates and match_YN as Strings, plus a Hashtable
 * myBuslist stored by reference. Hashtable rejects null keys and values, so anything put into that
 * table must be non-null.
 */
package syletro;

import java.util.Hashtable;

public class CItem_markers {
    public String sIDX;
    public String stationId;
    public String arsId;
    public String stationNm;
    public String CITY;
    public String gpsX;
    public String gpsY;
    public String match_YN;
    public  Hashtable<String, Object> myBuslist;

    public CItem_markers(  String sIDX, String stationId, String arsId, String stationNm, String CITY, String gpsX, String gpsY, String match_YN, Hashtable<String, Object> myBuslist){

        this.sIDX = sIDX;
        this.stationId = stationId;
        this.arsId = arsId;
        this.stationNm = stationNm;
        this.CITY = CITY;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.match_YN = match_YN;
        this.myBuslist = myBuslist;

    }
}
