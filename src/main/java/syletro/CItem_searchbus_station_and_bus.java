package syletro;

/**
 * Plain holder for one stop on a route, together with bus data. Every value is stored exactly as
 * passed, with no parsing or null checks, so numbers such as nextStTm and remainSeatCnt stay
 * strings.
 */
public class CItem_searchbus_station_and_bus {
	
	public String busRouteId; // 노선ID 
	public String seq;  //순번
	public String station; 
	public String stationNm; //정류장명
	public String stationNo; 
	public String direction; // 기,종점
	public String gpsX; //경도
	public String gpsY; //위도
	public String isrunyn; //운행여부
	public String busType; //버스유형 (약20) 0:일반버스1:굴절버스 2:저상버스 3:예비 4:예비 5:광역직행좌석 6:좌석 7:일반 8:직행좌석 9:예비
	public String stopFlag; //막차여부
	public String nextStTm; //다음버스 도착예상시간(분)
	public String lstbusyn; //막차여부
	/**
	 * gpsX_bus and gpsY_bus are kept apart from the stop's own gpsX and gpsY.
	 */
	public String gpsX_bus; 
	public String gpsY_bus; 
	public String plainNo; //차량번호
	public boolean bNearBy; //근거리인지 판별
	public String NearDistance; //본인 위치와 정류장 거리
	public String directionType; //방향 정보
	public String beginTm;  //첫차시간
	public String lastTm;  //말차시간
	public String remainSeatCnt; //빈자리 수
	public String FAVORITE; //즐겨찾기여부
	
	/**
	 * All 23 arguments are positional and all but bNearBy are String, so two swapped arguments
	 * still compile and silently fill the wrong fields.
	 */
	public CItem_searchbus_station_and_bus(String busRouteId,
											String seq,
											String station,
											String stationNm,
											String stationNo,
											String direction,
											String gpsX,
											String gpsY,
											String isrunyn,
											String busType,
											String stopFlag,
											String nextStTm,
											String lstbusyn,
											String gpsX_bus,
											String gpsY_bus,
											String plainNo,
											boolean bNearBy, //근거리 여부
											String NearDistance, //근거리인 경우는 거리값이 필요함.
											String directionType,
											String beginTm,
											String lastTm,
											String remainSeatCnt,
											String FAVORITE)
	{
		this.busRouteId = busRouteId;
		this.seq = seq;
		this.station = station;
		this.stationNm = stationNm;
		this.stationNo = stationNo;
		this.direction = direction;
		this.gpsX = gpsX;
		this.gpsY = gpsY;
		this.isrunyn = isrunyn;
		this.busType = busType;
		this.stopFlag = stopFlag;
		this.nextStTm = nextStTm;
		this.lstbusyn = lstbusyn;
		this.gpsX_bus = gpsX_bus;
		this.gpsY_bus = gpsY_bus;
		this.plainNo = plainNo;
		this.bNearBy = bNearBy;
		this.NearDistance = NearDistance;
		this.directionType = directionType;
		this.beginTm = beginTm;
		this.lastTm = lastTm;
		this.remainSeatCnt = remainSeatCnt;
		this.FAVORITE = FAVORITE;
	}
}
