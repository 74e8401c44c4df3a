package syletro;

import java.util.Hashtable;

/**
 * Same fields as CItem_searchgps but without IDX, so it carries no favorite id.
 */
public class CItem_searchgps_searchbus {
	
	public String stationId;
	public String arsId;
	public String stationNm;
	public String gpsX; //경도
	public String gpsY; //위도
	public String distance; //거리
	public Hashtable<String, Object> myBuslist; //나의 버스 목록 (객체의 참조링크)
	public String getId; //현재 얻어온 아이템 넘버
	public String address;
	public String FAVORITE;
	public String CITY; //서울버스, 경기버스 구분하기 위함.
	
	public boolean bNearBy; //근거리인지 판별
	public String NearDistance; //본인 위치와 정류장 거리
	
	/**
	 * Every value is stored as passed, and the table is kept by reference.
	 */
	public CItem_searchgps_searchbus(String stationId,
							String arsId,
							String stationNm,
							String gpsX, 
							String gpsY, 
							String distance,
							Hashtable<String, Object> MyBus,
							String getId,
							String address,
							String FAVORITE,
							String city,
							boolean bNearBy, //근거리 여부
							String NearDistance) //근거리인 경우는 거리값이 필요함.
	{
		this.stationId = stationId;
		this.arsId = arsId;
		this.stationNm = stationNm;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.distance = distance;
		this.myBuslist = MyBus;
		this.getId = getId;
		this.address = address;
		this.FAVORITE = FAVORITE;
		this.CITY = city;
		this.bNearBy = bNearBy;
		this.NearDistance = NearDistance;
	}
}
