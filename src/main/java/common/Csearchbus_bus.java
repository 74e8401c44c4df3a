/*
 * Builds the list of running buses on a route, each tagged with the direction it is heading. Each
 * search first fetches the route's stop list to find the sequence number where the destination
 * name changes. It then fetches live bus positions and labels each running bus forward or backward
 * by comparing its section order with that split. The result goes into xmlList under the keys "0",
 * "1", … in feed order. Search picks between the ws.bus.go.kr path and the GMP path, which takes
 * stop coordinates from a local TGBUS_STATION table.
 */
package common;

import android.database.Cursor;
import android.util.Log;

import common.busxml.XML_GMP_getBuslocationservice;
import common.busxml.XML_getBusPosByRtid;
import common.busxml.XML_getStaionByRoute;

import syletro.CItem_GMP_buslocationservice;
import syletro.CItem_getBusPosByRtid;
import syletro.CItem_searchbus_bus;
import syletro.CItem_searchbus_station_full;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Csearchbus_bus {
	
	Cursor cursor = null;
	Cursor cursor_grp = null;
	
	/**
	 * Replaced by a new table only after both requests succeed; the keys are consecutive decimal
	 * strings starting at "0".
	 */
	public Hashtable<String, Object> xmlList; // 구성노드
	
	String directionType = "RIGHT";
	String directionTypeTemp = "";
	
	/**
	 * "SEL" in any case goes to Search_call; every other value goes to Search_call_GMP.
	 */
	public void Search(String GUBUN, String id) {		
		if (GUBUN.equalsIgnoreCase("SEL")) {
			Search_call(id);
		} else {
			Search_call_GMP(id);
			
		}
	}
	
	// 버스번호
	public void Search_call(String busroute) {
		XML_getStaionByRoute xml_getStaionByRoute;
		xml_getStaionByRoute = new XML_getStaionByRoute();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_getStaionByRoute);  
			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute" + "?busRouteId=" + busroute;
			url = url + Util.servicekey;
			URL apiurl = new URL(url);
			URLConnection urlcon = apiurl.openConnection(); 
			urlcon.setConnectTimeout(Util.iTimeout);
			urlcon.setReadTimeout(Util.iReadTimeout);

		    InputStream stream = urlcon.getInputStream();
			xr.parse(new InputSource(stream));
			stream.close();
		     
		    // 첫 행선지와 다른 행선지가 시작되는 순번을 찾는다
			int itemsn = xml_getStaionByRoute.xmlList.size(); // 데이터 갯수
			String firstSt = "";
			String firstSt2 = "";
			int splitseq = 0;
			// Scans the stops in order. The first non-empty direction names the forward leg, and
			// the first stop with a different direction marks the start of the backward leg.
			// Example: stops 1–20 say "A" and stop 21 says "B", giving firstSt "A", firstSt2 "B"
			// and splitseq 21. If no stop differs, splitseq stays 0.
			for (int i = 0; i < itemsn; i++ ) {
				CItem_searchbus_station_full item_searchbus_station_full = (CItem_searchbus_station_full)xml_getStaionByRoute.xmlList.get(Integer.toString(i));
				if (firstSt.equalsIgnoreCase("")) {
					firstSt = item_searchbus_station_full.direction;	
				}
				// The empty branch means a matching direction changes nothing; only a different
				// one ends the scan.
				if (firstSt.equalsIgnoreCase("") || firstSt.equalsIgnoreCase(item_searchbus_station_full.direction)) {
				} else {
					firstSt2 = item_searchbus_station_full.direction;
					// seq must parse as an integer; otherwise NumberFormatException aborts the
					// whole search through the catch below.
					splitseq = Integer.parseInt(item_searchbus_station_full.seq);
					break;
				}	
			}

			XML_getBusPosByRtid xml_getBusPosByRtid;
			xml_getBusPosByRtid = new XML_getBusPosByRtid();

			// Reuses the reader; only the handler changes.
			xr.setContentHandler(xml_getBusPosByRtid);
			url = "http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid" + "?busRouteId=" + busroute;
			url = url + Util.servicekey;
			apiurl = new URL(url);
			urlcon = apiurl.openConnection(); 
			urlcon.setConnectTimeout(Util.iTimeout);
			urlcon.setReadTimeout(Util.iReadTimeout);
		    urlcon.getInputStream();

		    stream = urlcon.getInputStream();
			xr.parse(new InputSource(stream));
			stream.close();
			itemsn = xml_getBusPosByRtid.xmlList.size(); // 데이터 갯수

			// Built only after both replies are parsed, so a failed request leaves the previous
			// list in place.
			xmlList = new Hashtable<String, Object>();
			// i walks every reported bus, while j counts only the kept ones, so the keys have no
			// gaps.
			for (int i = 0, j = 0; i < itemsn; i++ ) {
				CItem_getBusPosByRtid item_getBusPosByRtid = (CItem_getBusPosByRtid)xml_getBusPosByRtid.xmlList.get(Integer.toString(i));
				// Buses whose isrunyn is not "1" are skipped.
				if (item_getBusPosByRtid.isrunyn.equalsIgnoreCase("1")) {
					// 버스 운행 여부가 1일 때만 추가
					String direction = "";
					String directionName = "";
					// A sectOrd below the split counts as forward. With splitseq 21, a bus at
					// section 15 is forward toward "A" and one at 21 is backward toward "B". With
					// splitseq 0, every bus is backward and gets an empty direction name.
					if (Integer.parseInt(item_getBusPosByRtid.sectOrd) < splitseq) {
						direction = "forward";
						directionName = firstSt;
					} else {
						direction = "backward";
						directionName = firstSt2;
					}
					
					// 버스에 경로를 그리기 위한 정보를 여기서 구축하자.
					String isrunyn = item_getBusPosByRtid.isrunyn;
					String busType = item_getBusPosByRtid.busType;
					String stopFlag = item_getBusPosByRtid.stopFlag;
					String nextStTm = item_getBusPosByRtid.nextStTm;
					String lstbusyn = item_getBusPosByRtid.lstbusyn;
					String gpsX = item_getBusPosByRtid.gpsX;
					String gpsY = item_getBusPosByRtid.gpsY;
					String plainNo = item_getBusPosByRtid.plainNo;
					String dataTm = item_getBusPosByRtid.dataTm;
					String lastStnOrd = item_getBusPosByRtid.lastStnOrd;
					String sectOrd = item_getBusPosByRtid.sectOrd;
					String lastStnId = item_getBusPosByRtid.lastStnId;
					String lastStTm = item_getBusPosByRtid.lastStTm;					
					
					CItem_searchbus_bus item_searchbus_bus = new CItem_searchbus_bus(
							isrunyn, busType, stopFlag, nextStTm, lstbusyn, gpsX, gpsY, plainNo, dataTm, lastStnOrd, sectOrd, direction, directionName, lastStnId, lastStTm
							);

					xmlList.put(Integer.toString(j), item_searchbus_bus);
					
					j++;
				}
			}
		} catch (Exception e) {
			Log.d("bus gen error",e.toString());
			e.printStackTrace();
		}		
	}	

	/**
	 * The same two-step flow on GMP sources: stops come from a server script, positions from the
	 * data.go.kr bus location service with a separate key, and coordinates from the local
	 * database.
	 */
	public void Search_call_GMP(String busroute) {
		XML_getStaionByRoute xml_getStaionByRoute;
		xml_getStaionByRoute = new XML_getStaionByRoute();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_getStaionByRoute);  
			String url = Util.AppRootURL + "seoulbusapp/gbus_route_station_join.php" + "?busRouteId=" + busroute;
			url = url + Util.servicekey;
			URL apiurl = new URL(url);
			URLConnection urlcon = apiurl.openConnection(); 
			urlcon.setConnectTimeout(Util.iTimeout);
			urlcon.setReadTimeout(Util.iReadTimeout);
			
			InputStream stream = urlcon.getInputStream();
			xr.parse(new InputSource(stream));
			stream.close();
			
			// 첫 행선지와 다른 행선지가 시작되는 순번을 찾는다
			int itemsn = xml_getStaionByRoute.xmlList.size(); // 데이터 갯수
			String firstSt = "";
			String firstSt2 = "";
			int splitseq = 0;
			for (int i = 0; i < itemsn; i++ ) {
				CItem_searchbus_station_full item_searchbus_station_full = (CItem_searchbus_station_full)xml_getStaionByRoute.xmlList.get(Integer.toString(i));
				if (firstSt.equalsIgnoreCase("")) {
					firstSt = item_searchbus_station_full.direction;	
				}
				if (firstSt.equalsIgnoreCase("") || firstSt.equalsIgnoreCase(item_searchbus_station_full.direction)) {
				} else {
					firstSt2 = item_searchbus_station_full.direction;
					splitseq = Integer.parseInt(item_searchbus_station_full.seq);
					break;
				}	
			}
			
			XML_GMP_getBuslocationservice xml_getBuslocationservice;
			xml_getBuslocationservice = new XML_GMP_getBuslocationservice();
			
			xr.setContentHandler(xml_getBuslocationservice);
			url = "http://apis.data.go.kr/6410000/buslocationservice/getBusLocationList" + "?routeId=" + busroute;
			// Uses Util.servicekey_GMP rather than Util.servicekey.
			url = url + Util.servicekey_GMP;
			apiurl = new URL(url);
			urlcon = apiurl.openConnection(); 
			urlcon.setConnectTimeout(Util.iTimeout);
			urlcon.setReadTimeout(Util.iReadTimeout);
			
			stream = urlcon.getInputStream();
			xr.parse(new InputSource(stream));
			stream.close();
			itemsn = xml_getBuslocationservice.xmlList.size(); // 데이터 갯수
			
			xmlList = new Hashtable<String, Object>();
			for (int i = 0, j = 0; i < itemsn; i++ ) {
				CItem_GMP_buslocationservice item_GMP_buslocationservice = (CItem_GMP_buslocationservice)xml_getBuslocationservice.xmlList.get(Integer.toString(i));
				if (item_GMP_buslocationservice.isrunyn.equalsIgnoreCase("1")) {
					// 버스 운행 여부가 1일 때만 추가
					String direction = "";
					String directionName = "";
					if (Integer.parseInt(item_GMP_buslocationservice.sectOrd) < splitseq) {
						direction = "forward";
						directionName = firstSt;
					} else {
						direction = "backward";
						directionName = firstSt2;
					}
					
					// 버스에 경로를 그리기 위한 정보를 여기서 구축하자.
					String isrunyn = item_GMP_buslocationservice.isrunyn;
					String busType = item_GMP_buslocationservice.busType;
					// This feed gives fewer fields, so the stop flag, next-stop time and
					// timestamps get fixed or empty values.
					String stopFlag = "1";
					String nextStTm = "0";
					String lstbusyn = item_GMP_buslocationservice.lstbusyn;
					// Coordinates stay empty unless the station lookup below finds a row.
					String gpsX = "";
					String gpsY = "";
					String plainNo = item_GMP_buslocationservice.plainNo;
					String dataTm = "";
					String lastStnOrd = "";
					String sectOrd = item_GMP_buslocationservice.sectOrd;
					String lastStnId = item_GMP_buslocationservice.lastStnId;
					String lastStTm = "";

				    // Looks up the bus's last stop by STATION_ID; the id is quote-escaped before
				    // it goes into the literal.
				    String sql = "SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId FROM TGBUS_STATION WHERE STATION_ID = '" + escapeSql(item_GMP_buslocationservice.lastStnId) + "'";
					Cursor curBusStation = DataAccess.queryData(sql);
					if (curBusStation != null && curBusStation.getCount() > 0) {
						// Only the first matching row is read.
						curBusStation.moveToNext();
						gpsX = curBusStation.getString(curBusStation.getColumnIndex("gpsX"));
						gpsY = curBusStation.getString(curBusStation.getColumnIndex("gpsY"));
					}
					// Closed whether or not a row was found.
					if (curBusStation != null) {
						curBusStation.close();
					}
					
					
					CItem_searchbus_bus item_searchbus_bus = new CItem_searchbus_bus(
							isrunyn, busType, stopFlag, nextStTm, lstbusyn, gpsX, gpsY, plainNo, dataTm, lastStnOrd, sectOrd, direction, directionName, lastStnId, lastStTm
							);
					
					xmlList.put(Integer.toString(j), item_searchbus_bus);
					
					j++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns ROUTE_TP for a route id from TGBUS_ROUTE, or an empty string when the query returns
	 * null or no rows.
	 */
	private String GMP_GetROUTE_TP(String ROUTE_ID) {
		String result = "";
	    String sql = String.format("SELECT ROUTE_TP FROM TGBUS_ROUTE WHERE ROUTE_ID='%s'", escapeSql(ROUTE_ID));
		Cursor CUR = DataAccess.queryData(sql);
		if (CUR != null && CUR.getCount() > 0) {
			CUR.moveToPosition(0);
			result = CUR.getString(CUR.getColumnIndex("ROUTE_TP"));
		}
		if (CUR != null) {
			CUR.close();
		}
		
		
	    return result;
	}
	
	// SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Declared void, so it is an empty ordinary method, not a constructor.
	 */
	public void Csearchbus_bus() {
		
	}
	
}
