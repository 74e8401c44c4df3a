/*
 * Holds one stop on a bus route as plain public fields, filled once by the constructor and open to
 * change afterwards. Every value, including coordinates, first and last times and distances, is
 * kept as a String exactly as passed, with no parsing or checks, so callers must convert numbers
 * themselves.
 */
package syletro;

public class CItem_searchbus_station_full {
	
	public String busRouteId; // 노선ID 
	public String seq;  //순번
	public String direction;  // 기,종점
	public String busRouteNm; //버스명
	public String station; //정류장ID
	public String stationNm; //정류장명
	public String stationNo;  //mobileNo
	public String beginTm;  //첫차시간
	public String lastTm;  //말차시간
	public String gpsX; //경도
	public String gpsY; //위도
	public String routeType; //버스유형 (약20) 0:일반버스1:굴절버스 2:저상버스 3:예비 4:예비 5:광역직행좌석 6:좌석 7:일반 8:직행좌석 9:예비 
	public String section; //권역(서울:1:2:3:4:5:6)
	public String fullSectDist; //구간거리
	public String trnstnid; //교차로ID	
	
	public CItem_searchbus_station_full(String busRouteId,
											String seq,
											String direction,
											String busRouteNm,
											String station,
											String stationNm,
											String stationNo,
											String beginTm,
											String lastTm,
											String gpsX,
											String gpsY,
											String routeType,
											String section,
											String fullSectDist,
											String trnstnid)
	{
		// Each assignment stores the argument reference as it is, so a null or empty argument
		// leaves its field null or empty, and a bad number only fails later when a caller parses
		// it.
		this.busRouteId = busRouteId;
		this.seq = seq;
		this.direction = direction;
		this.busRouteNm = busRouteNm;
		this.station = station;
		this.stationNm = stationNm;
		this.stationNo = stationNo;
		this.beginTm = beginTm;
		this.lastTm = lastTm;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.routeType = routeType;
		this.section = section;
		this.fullSectDist = fullSectDist;
		this.trnstnid = trnstnid;
	}
}
