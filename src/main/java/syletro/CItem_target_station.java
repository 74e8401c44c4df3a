/*
 * Holds one nearby station result; the constructor copies its eight String arguments straight into
 * public fields declared after it, with no checks, so nulls and blanks pass through.
 */
package syletro;

public class CItem_target_station {
	
	public CItem_target_station(String stationId,String arsId,String stationNm,String gpsX, String gpsY, String distance,String getId,String DELETE_YN)
	{
		this.stationId = stationId;
		this.arsId = arsId;
		this.stationNm = stationNm;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.distance = distance;
		this.getId = getId;
		this.DELETE_YN = DELETE_YN;
	}

	public String stationId;
	public String arsId;
	public String stationNm;
	public String gpsX; //경도
	public String gpsY; //위도
	public String distance; //거리
	public String getId; //현재 얻어온 아이템 넘버
	public String DELETE_YN;

}
