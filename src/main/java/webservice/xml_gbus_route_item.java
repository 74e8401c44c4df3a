/*
 * Holds one route row as 22 public strings. The first 21 constructor arguments follow
 * xml_gbus_route's COL_TAG_0 to COL_TAG_20 order (route, start stop, end stop, first and last
 * times each way, allocations, company, region, district, registration date). The 22nd becomes
 * CITY.
 */
package webservice;

public class xml_gbus_route_item {
	
	public String 	ROUTE_ID;
	public String 	ROUTE_NM;
	public String 	ROUTE_TP;
	public String 	ST_STA_ID;
	public String 	ST_STA_NM;
	public String 	ST_STA_NO;
	public String 	ED_STA_ID;
	public String 	ED_STA_NM;
	public String 	ED_STA_NO;
	public String 	UP_FIRST_TIME;
	public String 	UP_LAST_TIME;
	public String 	DOWN_FIRST_TIME;
	public String 	DOWN_LAST_TIME;
	public String 	PEEK_ALLOC;
	public String 	NPEEK_ALLOC;
	public String 	COMPANY_ID;
	public String 	COMPANY_NM;
	public String 	TEL_NO;
	public String 	REGION_NAME;
	public String 	DISTRICT_CD;
	public String 	REGDATE;
	public String 	CITY;
	
    /**
     * Parameters are purely positional: cOL_0 lands in ROUTE_ID and cOL_21 in CITY. Inserting a
     * column means shifting every later argument in the caller. Values the XML did not supply
     * arrive as "".
     */
    public xml_gbus_route_item(
    	  String cOL_0
		, String cOL_1
		, String cOL_2
		, String cOL_3
		, String cOL_4
		, String cOL_5
		, String cOL_6
		, String cOL_7
		, String cOL_8
		, String cOL_9
		, String cOL_10
		, String cOL_11
		, String cOL_12
		, String cOL_13
		, String cOL_14
		, String cOL_15
		, String cOL_16
		, String cOL_17
		, String cOL_18
		, String cOL_19
		, String cOL_20
		, String cOL_21
		) {    	

    	ROUTE_ID				= cOL_0;
    	ROUTE_NM				= cOL_1;
    	ROUTE_TP				= cOL_2;
    	ST_STA_ID				= cOL_3;
    	ST_STA_NM				= cOL_4;
    	ST_STA_NO				= cOL_5;
    	ED_STA_ID				= cOL_6;
    	ED_STA_NM				= cOL_7;
    	ED_STA_NO				= cOL_8;
    	UP_FIRST_TIME			= cOL_9;
    	UP_LAST_TIME			= cOL_10;
    	DOWN_FIRST_TIME			= cOL_11;
    	DOWN_LAST_TIME			= cOL_12;
    	PEEK_ALLOC				= cOL_13;
    	NPEEK_ALLOC				= cOL_14;
    	COMPANY_ID				= cOL_15;
    	COMPANY_NM				= cOL_16;
    	TEL_NO					= cOL_17;
    	REGION_NAME				= cOL_18;
    	DISTRICT_CD				= cOL_19;
    	REGDATE					= cOL_20;
    	CITY					= cOL_21;
    }    
}
