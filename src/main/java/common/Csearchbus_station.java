/*
 * Loads the stops along one bus route and copies them into xmlList as CItem_searchbus_station
 * entries keyed "0", "1", … in source order. Search_call parses the reply with the SAX handler
 * XML_getStaionByRoute and picks its source from GUBUN. Search_call_back uses only the public
 * route-stations endpoint and parses the reply as a DOM document through getStaionByRoute_XML.
 * Both rebuild xmlList only after parsing finishes.
 */
package common;

import android.database.Cursor;

import common.busxml.XML_getStaionByRoute;
import common.busxml.getStaionByRoute_XML;

import syletro.CItem_searchbus_station;
import syletro.CItem_searchbus_station_full;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

// 버스번호를 받아 해당 노선에 속한 정류장 가져옴

public class Csearchbus_station {
	
	Cursor cursor = null;
	Cursor cursor_grp = null;
	
	/**
	 * Replaced on each successful call; it holds CItem_searchbus_station values keyed from "0" up
	 * to the count minus one.
	 */
	public Hashtable<String, Object> xmlList; // 구성노드
	public getStaionByRoute_XML xml_getStaionByRoute;
	
	String directionType = "RIGHT";
	String directionTypeTemp = "";
	
	/**
	 * Passes straight through to Search_call; GUBUN "SEL" selects the public endpoint.
	 */
	public void Search(String GUBUN, String id) {		
		Search_call(GUBUN, id);
	}
	
	// 버스번호
	// getStaionByRoute : 노선경유 정류소 목록조회
	public void Search_call(String GUBUN, String busroute) {
		XML_getStaionByRoute xml_getStaionByRoute;
		xml_getStaionByRoute = new XML_getStaionByRoute();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_getStaionByRoute);
			String url = "";
			// Any GUBUN other than "SEL", ignoring case, uses the server script, which still gets
			// Util.servicekey appended.
			if (GUBUN.equalsIgnoreCase("SEL")) {
				url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute" + "?busRouteId=" + busroute;
			} else {
				url = Util.AppRootURL + "seoulbusapp/gbus_route_station_join.php" + "?busRouteId=" + busroute;
			}

			url = url + Util.servicekey;
			URL apiurl = new URL(url);
			apiurl.openConnection(); 

			// Reads through openStream, which opens its own connection; no connect or read timeout
			// is set in this method.
			InputStream stream = apiurl.openStream();
			xr.parse(new InputSource(stream));
			
			int itemsn = xml_getStaionByRoute.xmlList.size(); // 데이터 갯수
			xmlList = new Hashtable<String, Object>();
			// Copies each full station item into the smaller station type under the same key, so
			// the stop order is kept.
			for (int i = 0; i < itemsn; i++ ) {
				CItem_searchbus_station_full item_searchbus_station_full = (CItem_searchbus_station_full)xml_getStaionByRoute.xmlList.get(Integer.toString(i));
				String busRouteId = item_searchbus_station_full.busRouteId;
				String seq = item_searchbus_station_full.seq;
				String station = item_searchbus_station_full.station;
				String stationNm = item_searchbus_station_full.stationNm;
				String stationNo = item_searchbus_station_full.stationNo;
				String direction = item_searchbus_station_full.direction;
				String gpsX = item_searchbus_station_full.gpsX;
				String gpsY = item_searchbus_station_full.gpsY;
				String GC_SEQ = item_searchbus_station_full.seq;		
				
				CItem_searchbus_station item_searchbus_station = new CItem_searchbus_station(
						busRouteId, seq, station, stationNm, stationNo, direction, gpsX, gpsY
						);
				
				xmlList.put(Integer.toString(i), item_searchbus_station);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	

	/**
	 * DOM variant: the whole reply is loaded into memory, normalized, and passed to
	 * getStaionByRoute_XML.Parse with the tag name "itemList".
	 */
	public void Search_call_back(String busroute) {
		getStaionByRoute_XML xml_getStaionByRoute;
		xml_getStaionByRoute = new getStaionByRoute_XML();
		try {
			String url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute" + "?busRouteId=" + busroute;
			url = url + Util.servicekey;
			URL apiurl = new URL(url);
			URLConnection urlcon = apiurl.openConnection(); 

		 	DocumentBuilderFactory xmlDocBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder xmlDocBuilder = xmlDocBuilderFactory.newDocumentBuilder();
			Document document = xmlDocBuilder.parse(urlcon.getInputStream());
			// normalize merges adjacent text nodes, so text values arrive as whole strings.
			document.getDocumentElement().normalize();
			
			xml_getStaionByRoute.Parse(document, "itemList");

			int itemsn = xml_getStaionByRoute.xmlList.size(); // 데이터 갯수
			xmlList = new Hashtable<String, Object>();
			// Same conversion as in Search_call, so callers read xmlList the same way.
			for (int i = 0; i < itemsn; i++ ) {
				CItem_searchbus_station_full item_searchbus_station_full = (CItem_searchbus_station_full)xml_getStaionByRoute.xmlList.get(Integer.toString(i));
				String busRouteId = item_searchbus_station_full.busRouteId;
				String seq = item_searchbus_station_full.seq;
				String station = item_searchbus_station_full.station;
				String stationNm = item_searchbus_station_full.stationNm;
				String stationNo = item_searchbus_station_full.stationNo;
				String direction = item_searchbus_station_full.direction;
				String gpsX = item_searchbus_station_full.gpsX;
				String gpsY = item_searchbus_station_full.gpsY;
				String GC_SEQ = item_searchbus_station_full.seq;		
				
				CItem_searchbus_station item_searchbus_station = new CItem_searchbus_station(
						busRouteId, seq, station, stationNm, stationNo, direction, gpsX, gpsY
						);
				
				xmlList.put(Integer.toString(i), item_searchbus_station);
			}
		} catch (Exception e) {
			// Errors are only printed; when the fetch or parse fails, xmlList keeps its previous
			// contents.
			e.printStackTrace();
		}		
	}	
	
	public void Csearchbus_station() {
		
	}
	
}
