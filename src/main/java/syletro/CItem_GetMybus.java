/*
 * Bundles a station number with a Hashtable that the constructor stores by reference, so later
 * changes to that table show through mGpsDetailList.
 */
package syletro;

import java.util.Hashtable;

public class CItem_GetMybus {

    public String stationNo;
    public  Hashtable<String, Object> mGpsDetailList;

    public CItem_GetMybus(  String stationNo, Hashtable<String, Object> mGpsDetailList){

        this.stationNo = stationNo;
        this.mGpsDetailList = mGpsDetailList;

    }
}
