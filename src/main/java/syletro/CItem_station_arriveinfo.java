package syletro;

/**
 * Arrival info for one route at one stop. Fields ending in 1 describe the first arriving bus and
 * fields ending in 2 the second. Keep each pair in step when adding fields.
 */
public class CItem_station_arriveinfo {
public String arsId;   //정류장 고유ID
public String stId;  // 정류장 ID
public String stNm;  //정류장 명
public String busRouteId;  //노선 ID
public String staOrd;  //운행순번
public String rtNm;  //노선명 
public String term;  //막차 배차 
public String firstTm; //첫차시간
public String lastTm; //막차시간
public String stationNm1;  //첫번째도착예정 버스의 현재 버스 위치한 정류장 명 
public String sectOrd1;  //첫번째도착버스의 현재위치 구간순번(정류장순번으로 보면됨) 
/**
 * Seconds held as a string. For example, "210" is 3 minutes 30 seconds, the same wait that arrmsg1
 * can spell out.
 */
public String traTime1;  //첫번째 버스의 남은 도착시간(초) 
public String stationNm2; //두번째도착예정 버스의 현재 버스 위치한 정류장 명
public String sectOrd2; //두번째도착버스의 현재위치 구간순번(정류장순번으로 보면됨)
public String traTime2; //두번째 버스의 남은 도착시간(초) 
public String gpsX;  //정류장 경도   실제 버스의 경도와 위도가 아님~~ 주의!!!
public String gpsY;  //정류장 위도 
public String isLast1;  //첫번째 버스의 막차여부
public String isLast2;  //두번째 버스의 막차여부
public String nextBus;  //회차지 도착 (첫번째버스가 돌아서 오는버스인지)
public String plainNo1; //첫번째 버스의 번호판 
public String plainNo2; //두번째 버스의 번호판
public String traSpd1; //첫번째 버스의 속도
public String traSpd2; //두번째 버스의 속도 
public String routeType; //버스타입(숫자로 표시됨~~)
public String stationTp; //정류소타입
public String dir; //운행방향
public String arrmsg1;  //첫번째 버스의 도착예정 정보 멘트(전 정류장 출발, 3분30초 후[7번째 전 정류장] 등)
public String arrmsg2;  //두번째 버스의 도착예정 정보 멘트(전 정류장 출발, 3분30초 후[7번째 전 정류장] 등)
public String DELETE_YN; //정보를 얻어올수 없는 경우 판별용. 정보를 얻어올수 없다면 "Y".
public String FAVORITE; //즐겨찾기 여부 확인용.
/**
 * There are 31 positional String parameters in field order. A swapped argument compiles and lands
 * in the wrong field.
 */
public CItem_station_arriveinfo(String arsId,
								String stId,
								String stNm,
								String busRouteId,
								String staOrd,
								String rtNm,
								String term,
								String firstTm,
								String lastTm,
								String stationNm1,
								String sectOrd1,
								String traTime1,
								String stationNm2,
								String sectOrd2,
								String traTime2,
								String gpsX,
								String gpsY,
								String isLast1,
								String isLast2,
								String nextBus,
								String plainNo1,
								String plainNo2,
								String traSpd1,
								String traSpd2,
								String routeType,
								String stationTp,
								String dir,
								String arrmsg1,
								String arrmsg2,
								String DELETE_YN,
								String FAVORITE)
{
	this.arsId = arsId;
	this.stId = stId;
	this.stNm = stNm;
	this.busRouteId = busRouteId;
	this.staOrd = staOrd;
	this.rtNm = rtNm;
	this.term = term;
	this.firstTm = firstTm;
	this.lastTm = lastTm;
	this.stationNm1 = stationNm1;
	this.sectOrd1 = sectOrd1;
	this.traTime1 = traTime1;
	this.stationNm2 = stationNm2;
	this.sectOrd2 = sectOrd2;
	this.traTime2 = traTime2;
	this.gpsX = gpsX;
	this.gpsY = gpsY;
	this.isLast1 = isLast1;
	this.isLast2 = isLast2;
	this.nextBus = nextBus;
	this.plainNo1 = plainNo1;
	this.plainNo2 = plainNo2;
	this.traSpd1 = traSpd1;
	this.traSpd2 = traSpd2;
	this.routeType = routeType;
	this.stationTp = stationTp;
	this.dir = dir;
	this.arrmsg1 = arrmsg1;
	this.arrmsg2 = arrmsg2;
	this.DELETE_YN = DELETE_YN;
	this.FAVORITE = FAVORITE;
}

}
