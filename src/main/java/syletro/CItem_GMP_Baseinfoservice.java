/*
 * Holds five pairs of strings, each a download URL and a version, for the area, route, route line,
 * route station and station data sets. The constructor sets all ten, and they are then read
 * through public fields.
 */
package syletro;

public class CItem_GMP_Baseinfoservice {
    public String areaDownloadUrl ;
    public String areaVersion ;
    public String routeDownloadUrl ;
    public String routeLineDownloadUrl ;
    public String routeLineVersion ;
    public String routeStationDownloadUrl ;
    public String routeStationVersion ;
    public String routeVersion ;
    public String stationDownloadUrl ;
    public String stationVersion ;

    /**
     * Parameters come in the same order as the fields, so a URL and its version are not always
     * adjacent; for example, routeDownloadUrl is third and routeVersion is eighth. Since all ten
     * are String, a swapped argument still compiles.
     */
    public CItem_GMP_Baseinfoservice(  String areaDownloadUrl
                       , String areaVersion
                       , String routeDownloadUrl
                       , String routeLineDownloadUrl
                       , String routeLineVersion
                       , String routeStationDownloadUrl
                       , String routeStationVersion
                       , String routeVersion
                       , String stationDownloadUrl
                       , String stationVersion)
    {

       this.areaDownloadUrl = areaDownloadUrl;
       this.areaVersion = areaVersion;
       this.routeDownloadUrl = routeDownloadUrl;
       this.routeLineDownloadUrl = routeLineDownloadUrl;
       this.routeLineVersion = routeLineVersion;
       this.routeStationDownloadUrl = routeStationDownloadUrl;
       this.routeStationVersion = routeStationVersion;
       this.routeVersion = routeVersion;
       this.stationDownloadUrl = stationDownloadUrl;
       this.stationVersion = stationVersion;


    }

}
