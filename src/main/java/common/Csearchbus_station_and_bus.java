/*
 * Builds a per-stop list for one bus route by fetching the route's stops from the ws.bus.go.kr
 * REST service and, when asked, the live positions of buses on that route, then joining the two by
 * section order. Search stores the bus flag and calls Search_call, which parses each XML response
 * with a DOM parser into the helper parsers' xmlList tables keyed "0", "1", and so on. It then
 * rebuilds the public xmlList with one combined item per stop under the same index keys. Any
 * exception is printed. A failure before the merge step leaves xmlList as it was, and a failure
 * inside the loop leaves it partly filled.
 */
package common;

import android.database.Cursor;
import android.os.Handler;

import common.busxml.getBusPosByRtid_XML;
import common.busxml.getStaionByRoute_XML;

import syletro.CItem_getBusPosByRtid;
import syletro.CItem_searchbus_station_and_bus;
import syletro.CItem_searchbus_station_full;

import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class Csearchbus_station_and_bus {
	public getStaionByRoute_XML xml_getStaionByRoute;
	/**
	 * Result of the last Search_call, keyed by stop index as a decimal string from "0" to n-1,
	 * with CItem_searchbus_station_and_bus values; it is null until a run first reaches the merge
	 * step.
	 */
	public Hashtable<String,Object> xmlList;
	private Handler mThread = new Handler();
	Cursor cursor = null;
	Cursor cursor_grp = null;
	/**
	 * Set by Search before Search_call runs; when false, the position request is skipped and every
	 * stop keeps the default "0" or empty bus fields.
	 */
	boolean bBusYN = false;
	String directionType = "RIGHT";
	String directionTypeTemp = "";
	
	public void Csearchbus_station_and_bus() {
	}
	
	public void Search(String busRouteId, boolean aBusYN) {
		// The flag must be stored before the call, because Search_call reads it twice, once for
		// the fetch and once in the merge loop.
		bBusYN = aBusYN;
		Search_call(busRouteId);
	}
	
	public void Search_call2(String busRouteId) {
	}

	// 노선의 정류소 목록을 가져오고, bBusYN이면 운행 중인 버스 위치를 해당 정류소에 붙인다
	public void Search_call(String busRouteId) {
		
		try {
			getStaionByRoute_XML xml_getStaionByRoute = new getStaionByRoute_XML();
			String url =  "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;

			URL url1 = new URL(url + Util.servicekey);
			URLConnection conn = url1.openConnection();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(conn.getInputStream());

			// Normalizing merges adjacent text nodes, so each element's text reaches Parse as a
			// single node.
			doc.getDocumentElement().normalize();

			String root = "itemList";

			xml_getStaionByRoute.Parse(doc, root);

			// The loop below looks up keys "0" to iLength-1, so it relies on Parse using
			// contiguous index keys; a missing key makes the cast field access throw, which ends
			// the merge in the catch block.
			int iLength = xml_getStaionByRoute.xmlList.size();

			int iLength1;
			
			// Created even when bBusYN is false; its table is then never read, because iLength1
			// stays 0.
			getBusPosByRtid_XML xml_getBusPosByRtid = new getBusPosByRtid_XML();
			
			if( bBusYN ) {
				String url2 = "http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid?busRouteId=" + busRouteId;
				URL url3 = new URL(url2 + Util.servicekey);
				URLConnection conn2 = url3.openConnection();
				// Reuses the same factory but builds a fresh builder for the second document.
				DocumentBuilder db2 = factory.newDocumentBuilder();
				Document doc2 = db2.parse(conn2.getInputStream());
			
				doc2.getDocumentElement().normalize();
				String root2 = "itemList";
				xml_getBusPosByRtid.Parse(doc2,root2);

				iLength1 = xml_getBusPosByRtid.xmlList.size();
			} else {
				iLength1 = 0;
			}
			
			xmlList = new Hashtable<String,Object>();

			for(int i=0;i<iLength;i++){

				Object xmlitem = xml_getStaionByRoute.xmlList.get(Integer.toString( i ));
				
				String busRouteId1 = ((CItem_searchbus_station_full) xmlitem).busRouteId;
				String seq = ((CItem_searchbus_station_full) xmlitem).seq;
				String station = ((CItem_searchbus_station_full) xmlitem).station;
				String stationNm = ((CItem_searchbus_station_full) xmlitem).stationNm;
				String stationNo = ((CItem_searchbus_station_full) xmlitem).stationNo;
				String direction = ((CItem_searchbus_station_full) xmlitem).direction;
				String gpsX = ((CItem_searchbus_station_full) xmlitem).gpsX;
				String gpsY = ((CItem_searchbus_station_full) xmlitem).gpsY;

				// The stop's seq is the key matched against each bus's sectOrd; for example, a
				// running bus with sectOrd "12" is attached to the stop whose seq is "12".
				String sectOrd_R = ((CItem_searchbus_station_full) xmlitem).seq;
				
				// These defaults mean no running bus at this stop, and they stay unless a matching
				// running bus is found.
				String isrunyn = "0";
				String busType = "0";
				String stopFlag = "0";
				
				String nextStTm = "0";
				String lstbusyn = "0";
				
				String busGpsX = "";
				String busGpsY = "";
				String plainNo = "";
								
				if( bBusYN ) {
					// This is a linear scan of every bus position for each stop, so the cost is
					// stops times buses; the first running bus with a matching section wins, and
					// any later ones in the same section are ignored.
					for(int j=0;j<iLength1;j++)	{
						Object xmlitem1 = xml_getBusPosByRtid.xmlList.get(Integer.toString( j ));
						
						String sectOrd = ((CItem_getBusPosByRtid) xmlitem1).sectOrd;  
						
						String isrunyn1 = ((CItem_getBusPosByRtid) xmlitem1).isrunyn;

						// sectOrd_R is the receiver, so a null sectOrd in the position data simply
						// fails the match.
						if(  sectOrd_R.equalsIgnoreCase(sectOrd) ) {

							if(  isrunyn1.equalsIgnoreCase("1") ) {
								
								isrunyn = ((CItem_getBusPosByRtid) xmlitem1).isrunyn;
								busType = ((CItem_getBusPosByRtid) xmlitem1).busType;
								stopFlag = ((CItem_getBusPosByRtid) xmlitem1).stopFlag;
								
								nextStTm = ((CItem_getBusPosByRtid) xmlitem1).nextStTm;
								lstbusyn = ((CItem_getBusPosByRtid) xmlitem1).lstbusyn;

								busGpsX = ((CItem_getBusPosByRtid) xmlitem1).gpsX;
								busGpsY = ((CItem_getBusPosByRtid) xmlitem1).gpsY;
								plainNo = ((CItem_getBusPosByRtid) xmlitem1).plainNo;						
								break;
							}
						}
					}					
				}

				String beginTm = ((CItem_searchbus_station_full) xmlitem).beginTm;
				String lastTm = ((CItem_searchbus_station_full) xmlitem).lastTm;
					
				// The trailing literal arguments are fixed defaults for fields this search does
				// not fill.
				xmlList.put(Integer.toString( i ), new CItem_searchbus_station_and_bus(  
						busRouteId1, seq, station, stationNm, stationNo, direction, gpsX, gpsY,  isrunyn, busType, stopFlag, 
						nextStTm, lstbusyn, busGpsX, busGpsY, plainNo, false, "",
						"0", beginTm, lastTm, "-1", "0") );
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}	
}
