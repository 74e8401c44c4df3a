/*
 * Holds one station row as ten public strings, copied in argument order from xml_bus_station's
 * COL_0 to COL_9 buffers, so STATION_ID takes the first argument and REGDATE the last.
 */
package webservice;

public class xml_bus_station_item {
	
	public String 	STATION_ID;
	public String 	STATION_NM;
	public String 	CENTER_ID;
	public String 	CENTER_YN;
	public String 	gpsX;
	public String 	gpsY;
	public String 	REGION_NAME;
	public String 	MOBILE_NO;
	public String 	DISTRICT_CD;
	public String 	REGDATE;
	
    /**
     * Arguments are positional, so swapping two in the caller silently swaps those columns.
     * Columns absent from the XML arrive as "" rather than null.
     */
    public xml_bus_station_item(String cOL_0, String cOL_1, String cOL_2,
			String cOL_3, String cOL_4, String cOL_5, String cOL_6,
			String cOL_7, String cOL_8, String cOL_9
	) {    	
    	STATION_ID		= cOL_0                                 ;
    	STATION_NM		= cOL_1                                 ;
    	CENTER_ID		= cOL_2                                 ;
    	CENTER_YN		= cOL_3                                 ;
    	gpsX			= cOL_4                                 ;
    	gpsY			= cOL_5                                 ;
    	REGION_NAME 	= cOL_6                                 ;
    	MOBILE_NO 		= cOL_7                                 ;
    	DISTRICT_CD 	= cOL_8                                 ;
    	REGDATE 		= cOL_9                                 ;
    }    
}
