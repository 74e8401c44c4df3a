/*
 * Holds one saved favourite stop, with constructor parameters named like upper-case columns and
 * mapped onto differently named public fields.
 */
package syletro;

public class CItem_station_favorite {

	public CItem_station_favorite(
			String _idx,
			String GRP_NAME,
			String ARS_ID,
			String STATION_ID,
			String STATION_NM,
			String GPS_X,
			String GPS_Y,
			String SORT_ORDER,
			String REGDATE,
			String CNT,
			String DELETE_YN,
			String MYBUSLIST,
			String city)
	{
		this._idx = _idx;
		this.GRPNAME = GRP_NAME;
		this.arsId = ARS_ID;
		// STATION_ID is stored in stationNo, and there is no stationId field, so readers must look
		// here for that value.
		this.stationNo = STATION_ID;
		this.stationNm = STATION_NM;
		this.gpsX = GPS_X;
		this.gpsY = GPS_Y;
		this.SORT_ORDER = SORT_ORDER;
		this.REGDATE = REGDATE;
		this.CNT = CNT;
		this.DELETE_YN = DELETE_YN;
		
		// The bus list arrives as one String, not as a Hashtable.
		this.myBusList = MYBUSLIST;
		
		this.CITY = city;
		
	}
	public String _idx;
	public String GRPNAME;
	public String arsId;
	public String stationNo;
	public String stationNm;
	public String gpsX;
	public String gpsY;
	public String SORT_ORDER;
	public String REGDATE;
	public String CNT;
	public String DELETE_YN;
	public String myBusList;
	
	public String CITY; //서울버스, 경기버스 구분하기 위함.
}
