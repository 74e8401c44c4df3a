/*
 * Finds bus stops within a fixed radius of given coordinates and, for each stop, looks up saved
 * routes in the local SQLite tables tmybus and tmybus_dtl. Search stores the coordinates and calls
 * getBusRouteList, which streams the service's XML through a SAX handler. It then rebuilds xmlList
 * with one CItem_searchgps per stop, keyed "0", "1", and so on, each carrying the matches from
 * GetMybus. getBusRouteList_back does the same work with a DOM parser and no timeouts. In either
 * path an exception is printed and stops the rebuild at the point where it happened.
 */
package common;

import android.database.Cursor;
import android.os.Handler;

import common.busxml.XML_getStationByPos;
import common.busxml.getStationByPos_XML;

import syletro.CItem_searchgps;
import syletro.CItem_searchgps_match;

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

public class Csearchgps
{
	/**
	 * Replaced by a fresh table on each run that gets past parsing, so entries from an earlier
	 * search never mix with new ones.
	 */
	public Hashtable xmlList = new Hashtable();
	String gpsX;
	String gpsY;
	/**
	 * Fixed value sent as the radius query parameter by both fetch methods.
	 */
	String radius = "1000";

	private Handler mThread = new Handler();
	
	public Csearchgps()
	{
		
	}

	/**
	 * aX and aY are put into the URL unchanged through %s, so they must already be in the form the
	 * tmX and tmY parameters take.
	 */
	public void Search(String aX, String aY)
	{	
		gpsX = aX;
		gpsY = aY;
		getBusRouteList();
	}

	public void getBusRouteList()
	{
		XML_getStationByPos xml_getStationByPos = new XML_getStationByPos();
		try {
			// SAX Parser 생성
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// The content handler collects stops into its own xmlList while parse runs, and that
			// table is read only after parse returns.
			xr.setContentHandler(xml_getStationByPos);


			// GPS 좌표 주변의 정류소를 가져온다
			String sUrl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByPos?tmX=%s&tmY=%s&radius=%s";
			String url_ = String.format(sUrl, gpsX, gpsY, radius);
			URL url = new URL(url_ + Util.servicekey);
			URLConnection conn = url.openConnection();
			// With these timeouts, a stalled connection or read throws instead of blocking, and
			// the exception lands in the catch below.
			conn.setConnectTimeout(Util.iTimeout);
			conn.setReadTimeout(Util.iReadTimeout);

			InputStream is = conn.getInputStream();

			// The finally block closes the stream even when parsing throws; the exception still
			// reaches the outer catch.
			try {
				xr.parse(new InputSource(is));
			} finally {
				is.close();
			}

			int iLength = xml_getStationByPos.xmlList.size();

			xmlList = new Hashtable();

			for(int i=0;i<iLength;i++) {
				Object xmlitem = xml_getStationByPos.xmlList.get(Integer.toString( i )); 
				// GetMybus runs one or two SQLite queries per stop, synchronously inside this
				// loop.
				Hashtable<String,Object> xmlmatchlist = GetMybus(((CItem_searchgps) xmlitem).stationId);
				xmlList.put(Integer.toString( i ),new CItem_searchgps( ((CItem_searchgps) xmlitem).stationId, ((CItem_searchgps) xmlitem).arsId, ((CItem_searchgps) xmlitem).stationNm,((CItem_searchgps) xmlitem).gpsX, ((CItem_searchgps) xmlitem).gpsY, "",xmlmatchlist,"getId","","0","SEL",false, "0" )) ;
			}


		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void getBusRouteList_back()
	{
		// 파서 생성
		getStationByPos_XML xml_getStationByPos = new getStationByPos_XML();
		xml_getStationByPos.searchType = "GPSSEARCH";

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			// GPS 좌표 주변의 정류소를 가져온다
			String sUrl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByPos?tmX=%s&tmY=%s&radius=%s";
			String url_ = String.format(sUrl, gpsX, gpsY, radius);
			URL url = new URL(url_ + Util.servicekey);
			URLConnection conn = url.openConnection();

			// Reading a header field opens the connection before parse reads the body; the
			// returned value is discarded.
			conn.getContentType();

			// 파서에 보내고 -> 파싱하여 -> xmlist 에 저장한다.
			Document document = builder.parse(conn.getInputStream());
			// xml 에 적재
			document.getDocumentElement().normalize();

			String root = "itemList";

			xml_getStationByPos.Parse(document, root);

			int iLength = xml_getStationByPos.xmlList.size();

			xmlList = new Hashtable();

			for(int i=0;i<iLength;i++) {
				Object xmlitem = xml_getStationByPos.xmlList.get(Integer.toString( i ));
				Hashtable<String,Object> xmlmatchlist = GetMybus(((CItem_searchgps) xmlitem).stationId);
				xmlList.put(Integer.toString( i ),new CItem_searchgps( ((CItem_searchgps) xmlitem).stationId, ((CItem_searchgps) xmlitem).arsId, ((CItem_searchgps) xmlitem).stationNm,((CItem_searchgps) xmlitem).gpsX, ((CItem_searchgps) xmlitem).gpsY, "",xmlmatchlist,"getId","","0","SEL",false, "0" )) ;
			}


		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 정류소에 해당하는 내 버스 목록; 목적 정류소가 뒤에 있는 노선이 없으면 아무 노선 하나를 "N"으로 가져온다
	private Hashtable<String, Object> GetMybus(String stationId) {
		String ssql;
		Cursor curT;
		Hashtable<String,Object> results = new Hashtable<String,Object>();
		String sqdata;
		// 작은따옴표를 이스케이프해 SQL 문자열 리터럴을 벗어나지 못하게 한다
		String safeStationId = stationId == null ? null : stationId.replace("'", "''");
		// The first query keeps rows where the saved destination on the same route and direction
		// lies later than this stop; for example, this stop at ord 5 with a destination at ord 9
		// matches, but ord 12 with destination 9 does not.
		ssql = String.format("select   b.busrouteid, b.busRouteNm, b.stationNo, b.stationNm, a.stationNM as tostationnm, b.direction, a.stStationNM, a.edStationNM , a.stationNo as destStationId, a.stationNm as destStationNm , b.ord as frOrd, a.ord toOrd " +
				             "from tmybus a inner join tmybus_dtl b on a.busrouteId=b.busrouteId and a.direction=b.direction " +
				             "where  b.stationNo='%s' and b.ord < a.ord",
				             safeStationId);
		curT = DataAccess.queryData(ssql);
		int iCount = curT.getCount();
		int in = 0;
		sqdata = "Y";
		// The fallback drops the direction and order conditions and takes at most one row; its
		// result is tagged "N", while rows from the first query are tagged "Y".
		if(iCount == 0) {
			// Here tostationnm comes from b, the current stop, not from a as in the first query.
			ssql = String.format("select   b.busRouteId, b.busRouteNm, b.stationNo, b.stationNm, b.stationNM as tostationnm, b.direction, a.stStationNM, a.edStationNM, a.stationNo as destStationId, a.stationNm as destStationNm, b.ord as frOrd, a.ord toOrd " +
					             "from tmybus a inner join tmybus_dtl b on a.busrouteId=b.busrouteId " +
					             "where  b.stationNo='%s' limit 1",
					             safeStationId);
			curT = DataAccess.queryData(ssql);
			iCount = curT.getCount();
			sqdata = "N";
		}

		// Rows are copied in cursor order into keys "0" to iCount-1; with zero rows from both
		// queries, an empty table is returned.
		while(true) {
			if (in >= iCount) break;

			curT.moveToPosition(in);
			String busRouteId = curT.getString(0);
			String busRouteNm = curT.getString(1);
			String stationNo = curT.getString(2);
			String stationNm = curT.getString(3);
			String toStationNm = curT.getString(4);
			String busDirection = curT.getString(5);
			String stStationNm = curT.getString(6);
			String edStationNm = curT.getString(7);
			String destStationId = curT.getString(8);
			String destStationNm = curT.getString(9);
			String frOrd = curT.getString(10);
			String toOrd = curT.getString(11);

			String direction = "";
			// direction becomes "forward" when the row's direction text equals the route's start
			// stop name, "backward" when it equals the end stop name, and stays empty otherwise;
			// the comparison ignores case.
			if( busDirection.equalsIgnoreCase( stStationNm) ) {
				direction = "forward";	
			} else if( busDirection.equalsIgnoreCase( edStationNm) ) {
				direction = "backward";	
			}

			results.put(
					Integer.toString(in),
					new CItem_searchgps_match(busRouteId, busRouteNm, stationNo, stationNm, toStationNm, busDirection, stStationNm, edStationNm, direction,
							destStationId, destStationNm, frOrd, toOrd, "", "", 0, false, sqdata)
			);

			in++;
		}

		// Closed here after every row has been copied into results.
		curT.close();
		return results;

	}

	public void CRoutepath()
	{

	}
}
