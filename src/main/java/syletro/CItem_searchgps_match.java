/*
 * Holds one matched route between a boarding stop and a destination stop as public fields set once
 * by the constructor. Apart from the int iLeg and the boolean bTurn, every value is a String
 * stored unchanged, with no parsing or validation.
 */
package syletro;

public class CItem_searchgps_match {
	
	public String busRouteId; // 노선ID 
	public String busRouteNm; //버스명
	public String stationNo;  //mobileNo
	public String stationNm; //정류장명
	public String tostationNm; //정류장명
	public String direction;  // 기,종점
	public String stStationNM;
	public String edStationNM;
	public String directionType; //방향 정보
	public String destStationId;
	public String destStationNm;
	/**
	 * frOrd and toOrd are text, so comparing them as Strings puts "10" before "9"; parse them to
	 * numbers before ordering or subtracting stops.
	 */
	public String frOrd;
	public String toOrd;
	public String routeType; //버스유형 (약20) 0:일반버스1:굴절버스 2:저상버스 3:예비 4:예비 5:광역직행좌석 6:좌석 7:일반 8:직행좌석 9:예비 
	public String fullSectDist; //구간거리(m)
	
	public int iLeg;
	public boolean bTurn; //환승여부
	public String macthYN;
	
	public CItem_searchgps_match(String busRouteId,
									String busRouteNm,
									String stationNo,
									String stationNm,
									String tostationNm,
									String direction,
									String stStationNM,
									String edStationNM,
									String directionType,
									String destStationId,
									String destStationNm,
									String frOrd,
									String toOrd,
									String routeType,
									String fullSectDist,
									int iLeg,
									boolean bTurn,
									String macthYN)
	{
		this.busRouteId = busRouteId;
		this.busRouteNm = busRouteNm;
		this.stationNo = stationNo;
		this.stationNm = stationNm;
		this.tostationNm = tostationNm;
		this.direction = direction;
		this.stStationNM = stStationNM;
		this.edStationNM = edStationNM;
		this.directionType = directionType;
		this.destStationId = destStationId;
		this.destStationNm = destStationNm;
		this.frOrd = frOrd;
		this.toOrd = toOrd;
		this.routeType = routeType;
		this.fullSectDist = fullSectDist;
		
		// The two non-String values are always set from the arguments, so they never keep the
		// defaults 0 and false unless those are what the caller passed.
		this.iLeg = iLeg;
		this.bTurn = bTurn;
		this.macthYN = macthYN;
		
	}
}
