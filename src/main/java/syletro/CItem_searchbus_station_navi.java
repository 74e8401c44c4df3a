/*
 * Describes a stop along a route for guidance, pairing the stop's position with whether it lies
 * near the user and two section distances. The constructor stores each argument unchanged into its
 * public field, so nothing checks that NearDistance is filled when bNearBy is true.
 */
package syletro;

public class CItem_searchbus_station_navi {

	public String busRouteId; // 노선ID 
	public String seq;  //순번
	public String station; 
	public String stationNm; //정류장명
	public String stationNo; 
	public String direction; // 기,종점
	public String gpsX; //경도
	public String gpsY; //위도
	public boolean bNearBy; //근거리인지 판별
	public String NearDistance; //본인 위치와 정류장 거리
	public String directionType; //방향 정보
	public String fullSectDist; //구간거리(m)
	/**
	 * Both this and fullSectDist are documented as metres, but the constructor takes them as
	 * separate arguments and never derives one from the other.
	 */
	public String fullSectDistStack; //구간거리(m)
	
	public CItem_searchbus_station_navi(String busRouteId,
											String seq,
											String station,
											String stationNm,
											String stationNo,
											String direction,
											String gpsX,
											String gpsY,
											boolean bNearBy, //근거리 여부
											String NearDistance, //근거리인 경우는 거리값이 필요함.
											String directionType,
											String fullSectDist,
											String fullSectDistStack)
	{
		this.busRouteId = busRouteId;
		this.seq = seq;
		this.station = station;
		this.stationNm = stationNm;
		this.stationNo = stationNo;
		this.direction = direction;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.bNearBy = bNearBy;
		this.NearDistance = NearDistance;
		this.directionType = directionType;
		this.fullSectDist = fullSectDist;
		this.fullSectDistStack = fullSectDistStack;
	}
}
