package syletro;

import java.util.Hashtable;

public class CItem_searchgps {
	
	public String IDX; //이 변수가 값이 있다면, 즐겨찾기 그안에 있는 아이디를 IDX로 가지고 있어야 한다.
	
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
	
	public CItem_searchgps(String stationId,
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
		
		// Starting IDX at "" rather than null lets callers test it without a null check. This
		// constructor is for items that are not tied to a favorite.
		IDX = "";
		
		this.stationId = stationId;
		this.arsId = arsId;
		this.stationNm = stationNm;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.distance = distance;
		
		// Only the reference is stored, so later changes to the passed table show through this
		// item.
		this.myBuslist = MyBus;
		this.getId = getId;
		this.address = address;
		this.FAVORITE = FAVORITE;
		this.CITY = city;
		this.bNearBy = bNearBy;
		this.NearDistance = NearDistance;
	}
	
	//즐겨찾기 아이디를 IDX로 함께 받는 생성자
public CItem_searchgps(String stationId,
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
		String NearDistance, //근거리인 경우는 거리값이 필요함.
		String idx)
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

// IDX is taken as given, so a null idx leaves IDX null, unlike in the other constructor.
this.IDX = idx;

}
}
