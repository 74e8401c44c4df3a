/*
 * Pairs GUBUN, distance and time strings with a Hashtable of path entries. The table is stored by
 * reference, so the caller's table and pathList are the same object.
 */
package syletro;

import java.util.Hashtable;

public class CItem_getPathInfoByBus {
    public String GUBUN;
    public String distance;
    public String time;
    public Hashtable<String, Object> pathList;

    public CItem_getPathInfoByBus(  String GUBUN, String distance, String time, Hashtable<String, Object> pathList)
    {

        this.GUBUN = GUBUN;
        this.distance = distance;
        this.time = time;
        this.pathList = pathList;

    }

}
