/*
 * Fetches GMP bus data and keeps local route, station and key data current. Station arrivals come
 * from a public REST service through a SAX handler. Each route id is turned into a name through
 * the local TGBUS_ROUTE table, the items are sorted by arsId, and the result is published in the
 * static mList_GMP. The route and station downloads each read the stored REGDATE, post it with the
 * app key to the app server, parse the XML reply and pass the items to dacSeoulBus for bulk
 * saving. The key download overwrites Util.servicekey and Util.servicekey_GMP, so an arrival
 * request appends whichever GMP key is current when it runs.
 */
package com.jaltelin.seoulbusapp;

import android.database.Cursor;
import android.util.Log;

import common.DataAccess;
import common.Util;
import common.busxml.XML_GMP_getBusarrivalservice2;

import syletro.CItem_station_arriveinfo;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import webservice.xml_bus_station;
import webservice.xml_bus_station_item;
import webservice.xml_gbus_route;
import webservice.xml_gbus_route_item;
import webservice.xml_key;
import webservice.xml_key_item;

public class Util_Service_Bus {

	/**
	 * Latest arrival list, keyed "0".."n-1" in arsId order. Each fetch assigns a new map here
	 * before filling it, so a reader that already holds the old reference keeps its old contents.
	 */
	public static HashMap<String, Object> mList_GMP;
	
	
	/**
	 * Runs the arrival fetch off the calling thread and discards its return value, so callers see
	 * the result only through mList_GMP; stId must be set before start().
	 */
	public static class MyThread_getStationByUid_GMP extends Thread {
		public String stId;
		
		public void run() {			
			getStationByUid_GMP(stId);			
		}
	}
	
	/**
	 * Returns at once; mList_GMP is updated later, when the background fetch ends.
	 */
	public static void SEARCH_STATION_BUS_ARRIVE_GMP( String stId) {
		MyThread_getStationByUid_GMP mThread = new MyThread_getStationByUid_GMP();
		mThread.stId = stId;
		mThread.start();
	}
	
	/**
	 * Downloads arrivals for one station, resolves route names locally, sorts by arsId and
	 * publishes the result. Returns mList_GMP, which keeps its previous value (null if no fetch
	 * has reached the map step) when the request or parse throws.
	 */
	public static HashMap<String, Object> getStationByUid_GMP(String stId) {
		XML_GMP_getBusarrivalservice2 m_xmlHandler_API = new XML_GMP_getBusarrivalservice2();

		try {
			// SAX parser초기화
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxParser = saxpf.newSAXParser();			
			XMLReader xr = saxParser.getXMLReader();
			xr.setContentHandler(m_xmlHandler_API);

			String str = "http://openapi.gbis.go.kr/ws/rest/busarrivalservice/station?stationId="+stId;			
			// servicekey_GMP is stored as "&serviceKey=<value>" by DOWNLOAD_KEY, so for stId "123"
			// the URL ends "station?stationId=123&serviceKey=<value>".
			str += Util.servicekey_GMP;
			URL mURL = new URL(str);
			URLConnection httpConn = (URLConnection) mURL.openConnection();
			httpConn.setConnectTimeout(Util.iTimeout);
			httpConn.setReadTimeout(Util.iReadTimeout);

			InputStream in = null;
			try {
				in = httpConn.getInputStream();
				xr.parse(new InputSource(in));
			} finally {
				if (in != null) in.close();
				// disconnect() exists only on HttpURLConnection, hence the type check before
				// releasing the connection.
				if (httpConn instanceof HttpURLConnection) {
					((HttpURLConnection) httpConn).disconnect();
				}
			}
			
			// The handler's xmlList is keyed by decimal index strings, so the loop reads keys "0",
			// "1", … up to iMax-1.
			int iMax = m_xmlHandler_API.xmlList.size();

			List<CItem_station_arriveinfo> list = new ArrayList<CItem_station_arriveinfo>();
			
			for (int i = 0; i < iMax; i++) {
				CItem_station_arriveinfo item = (CItem_station_arriveinfo) m_xmlHandler_API.xmlList
						.get(Integer.toString(i));
				
				// One SQLite query per item; gives "" when the route id is not in TGBUS_ROUTE, so
				// the item still appears with an empty name.
				String ROUTE_NM = GMP_GetRouteNm(item.busRouteId);
			
				CItem_station_arriveinfo struct = null;

				// The locally looked-up ROUTE_NM is passed in the route-name position, and
				// DELETE_YN and FAVORITE start as "N".
				struct = new CItem_station_arriveinfo(item.arsId, item.stId,
						item.stNm, item.busRouteId, item.staOrd, ROUTE_NM,
						item.term, item.firstTm, item.lastTm, item.stationNm1,  
						item.sectOrd1, item.traTime1, item.stationNm2, item.sectOrd2, item.traTime2, 
						item.gpsX, item.gpsY, item.isLast1, item.isLast2,
						item.nextBus, item.plainNo1, item.plainNo2, item.traSpd1,
						item.traSpd2, item.routeType, item.stationTp, item.dir, 
						item.arrmsg1, item.arrmsg2,  "N", "N");
				
				list.add(struct);
			}					
			// String.compareTo orders arsId lexically, character by character, so "10000" sorts
			// before "9000".
			Collections.sort(list,
					new GmpFavoriteAscCompareName());
			
			// A new map is built rather than clearing the old one, so earlier readers are not
			// disturbed while it fills.
			mList_GMP = new HashMap<String, Object>();
			for (int i = 0; i < iMax; i++) { 
				CItem_station_arriveinfo item = (CItem_station_arriveinfo) list.get(i);
				CItem_station_arriveinfo struct = null;
				struct = new CItem_station_arriveinfo(item.arsId, item.stId,
						item.stNm, item.busRouteId, item.staOrd, item.rtNm,
						item.term, item.firstTm, item.lastTm, item.stationNm1,
						item.sectOrd1, item.traTime1, item.stationNm2, item.sectOrd2, item.traTime2, 
						item.gpsX, item.gpsY, item.isLast1, item.isLast2,
						item.nextBus, item.plainNo1, item.plainNo2, item.traSpd1,
						item.traSpd2, item.routeType, item.stationTp, item.dir, 
						item.arrmsg1, item.arrmsg2, item.DELETE_YN, item.FAVORITE);
				// Keys follow sorted order, so key "0" is the smallest arsId.
				mList_GMP.put(Integer.toString(i), struct);
			}
											

		} catch (Exception e) {
		}

		return mList_GMP;
	}
	 
	/**
	 * Returns the ROUTE_NM of the first matching TGBUS_ROUTE row, or "" when no row matches or the
	 * query gives no cursor.
	 */
	private static String GMP_GetRouteNm(String routeId) 
	{		
		String ROUTE_NM = "";
		
		// quotes are doubled so the id cannot break out of the SQL literal
		String sql = String.format("SELECT ROUTE_NM, ROUTE_ID FROM TGBUS_ROUTE WHERE ROUTE_ID='%s'",
				String.valueOf(routeId).replace("'", "''"));
		
		Cursor rs = DataAccess.queryData(sql);
		
		if (rs != null && rs.getCount()>0)  
		{
			 rs.moveToPosition(0);
			 
			 ROUTE_NM  = rs.getString(rs.getColumnIndex("ROUTE_NM" ));
		}
		
		if (rs != null) rs.close();
		return ROUTE_NM;	
	
	}
		
	
	/**
	 * Ascending lexical order on arsId only; items with equal arsId keep their relative order
	 * because Collections.sort is stable.
	 */
	public static class GmpFavoriteAscCompareName implements
	Comparator<CItem_station_arriveinfo> {
	
		@Override
		public int compare(CItem_station_arriveinfo left,
				CItem_station_arriveinfo right) {
			int comp = left.arsId.compareTo(right.arsId);
						
			return comp;
		}
	}
	
	
	// 노선 정보 다운로드
	public static void DOWNLOAD_GBUS_ROUTE() {
		
		Search_DOWNLOAD_GBUS_ROUTE_Thread search_thread = new Search_DOWNLOAD_GBUS_ROUTE_Thread();
		search_thread.start();
	}
	 
	private static class Search_DOWNLOAD_GBUS_ROUTE_Thread extends Thread {
		public void run() {
			DOWNLOAD_GBUS_ROUTE_Call();
		}
	}
		
	private static void DOWNLOAD_GBUS_ROUTE_Call()
	{
		// Last stored REGDATE, sent so the server can decide what to return; "" when TGBUS_ROUTE
		// is empty.
		String VER_C = GET_GBUS_ROUTE_VER_C();
		
		// null comes back when the first row's REGDATE column is NULL, and is then sent as "0".
		if (VER_C == null) {
			VER_C = "0";
		}
		
		xml_gbus_route search_xml = new xml_gbus_route();
		
		try
		{
			// SAX parser초기화
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxParser = saxpf.newSAXParser();			
			XMLReader xr = saxParser.getXMLReader();
			xr.setContentHandler(search_xml);

			String str = Util.AppRootURL_gabia + "seoulbusapp/get_route_bulk.php";	        
			URL url = new URL(str);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setConnectTimeout(Util.iTimeout);
			httpConn.setReadTimeout(Util.iReadTimeout_long);


			// LinkedHashMap keeps insertion order, so the body reads "serviceKey=<key>&REGDATE=0"
			// when VER_C is "0".
			Map<String,Object> params = new LinkedHashMap<>(); 
		    
			params.put("serviceKey", Util.servicekey_my);
			
		    params.put("REGDATE", VER_C);
		    
		    StringBuilder postData = new StringBuilder();
		    for (Map.Entry<String,Object> param : params.entrySet()) {
		        if (postData.length() != 0) postData.append('&');
		        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
		        postData.append('=');
		        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		    }
		    // URLEncoder output is ASCII, so the UTF-8 byte count equals the character count and
		    // Content-Length matches what is written.
		    byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);

		    httpConn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
		    httpConn.setDoOutput(true);
		    httpConn.setDoInput(true);
		    InputStream in = null;
		    try {
		    	// The request body must be written and closed before getInputStream() sends the
		    	// request and waits for the reply.
		    	OutputStream out = httpConn.getOutputStream();
		    	try {
		    		out.write(postDataBytes);
		    	} finally {
		    		out.close();
		    	}
			
				in = httpConn.getInputStream();
				Log.d("MYDEBUG", "1.5 GetBoarding - parsing start");
						
				xr.parse(new InputSource(in));
			
				Log.d("MYDEBUG", "1.5 GetBoarding - parsing end");
			} finally {
				if (in != null) in.close();
				httpConn.disconnect();
			}

			
			// Saving happens only after a complete parse; a network or parse exception skips it
			// and leaves the table unchanged.
			DOWNLOAD_GBUS_ROUTE_Save(search_xml);
		}
		catch (Exception e)
		{
			Log.d("MYDEBUG", "xml error" + e.getMessage());
			String sd = e.getMessage();
				
		}
		
	}
		
		
	/**
	 * Reads REGDATE from the first row TGBUS_ROUTE returns; "" when the table has no rows or no
	 * cursor is returned.
	 */
	private static String GET_GBUS_ROUTE_VER_C()
	{
		Cursor rs = null;
		
		StringBuffer mSql = new StringBuffer();
		mSql.append("SELECT ");
		mSql.append("  	REGDATE AS VER_C "); 
		mSql.append(" FROM TGBUS_ROUTE ");
		mSql.append("  limit 1 ");		
		
		// The SQL has no format specifiers, so format returns it unchanged.
		String sql = String.format(	mSql.toString()	);
		
		
		
		String VER_C = "";
	
		if ( (rs = DataAccess.queryData(sql) ) != null) 
		{
	 
			if (rs.getCount() > 0) 
			{
				 rs.moveToPosition(0);			
				VER_C 	= rs.getString(rs.getColumnIndex("VER_C"));						
			}		
			
			rs.close();
		}
		
		return VER_C;	
		
	}
	
	
	
	/**
	 * Copies each parsed route into a new item tagged "GMP" and bulk-saves them; an empty reply
	 * only logs, and exceptions are swallowed here.
	 */
	public static void DOWNLOAD_GBUS_ROUTE_Save(xml_gbus_route search_xml) {
		try {
			String HeaderCd 					= search_xml.HeaderCd; //--서비스헤더 > 응답처리상태코드(성공여부) 
			String HeaderMsg 					= search_xml.HeaderMsg;
			
			int ItemCount 						= search_xml.xmlList.size();
			
			if (ItemCount > 0) {
												
			
				 HashMap<String, Object> xmlList  = new HashMap<String, Object>();					
						
				int i=0;
				// i always equals iCnt, so output keys match the parsed keys "0".."ItemCount-1".
				for (int iCnt = 0; iCnt < ItemCount; iCnt++) {
					xml_gbus_route_item item = (xml_gbus_route_item) search_xml.xmlList.get(Integer.toString(iCnt));

					String ROUTE_ID = item.ROUTE_ID;
					String ROUTE_NM = item.ROUTE_NM;

					String ROUTE_TP = item.ROUTE_TP; 
					String ST_STA_ID = item.ST_STA_ID;
					String ST_STA_NM = item.ST_STA_NM;
					String ST_STA_NO = item.ST_STA_NO;
					
					String ED_STA_ID = item.ED_STA_ID;
					String ED_STA_NM = item.ED_STA_NM;
					String ED_STA_NO = item.ED_STA_NO;
					String UP_FIRST_TIME = item.UP_FIRST_TIME;
					String UP_LAST_TIME = item.UP_LAST_TIME;
					
					String DOWN_FIRST_TIME = item.DOWN_FIRST_TIME;
					String DOWN_LAST_TIME = item.DOWN_LAST_TIME;
					String PEEK_ALLOC = item.PEEK_ALLOC;
					String NPEEK_ALLOC = item.NPEEK_ALLOC;
					String COMPANY_ID = item.COMPANY_ID;
					String COMPANY_NM = item.COMPANY_NM;

					String TEL_NO = item.TEL_NO;
					String REGION_NAME = item.REGION_NAME;
					String DISTRICT_CD = item.DISTRICT_CD;
					String REGDATE = item.REGDATE;
					// Every route saved by this download is marked "GMP".
					String ALL_ROUTE = "GMP";
					
					xmlList.put(Integer.toString(i), 
					new xml_gbus_route_item(ROUTE_ID, ROUTE_NM, ROUTE_TP, 
							ST_STA_ID, ST_STA_NM, ST_STA_NO, ED_STA_ID, 
							ED_STA_NM, ED_STA_NO, UP_FIRST_TIME, UP_LAST_TIME, 
							DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC, NPEEK_ALLOC, 
							COMPANY_ID, COMPANY_NM, TEL_NO, REGION_NAME, DISTRICT_CD, REGDATE, ALL_ROUTE));
							
					
					i++;

				}


				// Always true once ItemCount > 0, since one entry is added per parsed item.
				if (xmlList.size() > 0) {
					dacSeoulBus ds = new dacSeoulBus();
					ds.SaveTGBUS_ROUTE_BULK(xmlList);
				}

			} else {				
				Log.d("MYDEBUG", " TGBUS_ROUTE_BULK - NO DATEA");
			}
		} catch (Exception e) {

			String str = e.getMessage();
		}
	}	
		
	
	// 정류장 정보 다운로드
	public static void DOWNLOAD_GBUS_STATION() {
		
		Search_DOWNLOAD_GBUS_STATION_Thread search_thread = new Search_DOWNLOAD_GBUS_STATION_Thread();
		search_thread.start();
	}
	 
	private static class Search_DOWNLOAD_GBUS_STATION_Thread extends Thread {
		public void run() {
			DOWNLOAD_GBUS_STATION_Call();
		}
	}
		
	/**
	 * Same steps as the route download, but versioned by TGBUS_STATION and posted to the station
	 * endpoint.
	 */
	private static void DOWNLOAD_GBUS_STATION_Call()
	{
		// "" for an empty station table, null for a NULL REGDATE, which becomes "0" below.
		String VER_C = GET_GBUS_STATION_VER_C();
		
		if (VER_C == null) {
			VER_C = "0";
		}
		
		
		xml_bus_station search_xml = new xml_bus_station();
		
		try
		{
			// SAX parser초기화
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxParser = saxpf.newSAXParser();			
			XMLReader xr = saxParser.getXMLReader();
			xr.setContentHandler(search_xml);

			String str =  Util.AppRootURL_gabia + "seoulbusapp/get_station_bulk.php";	        

			URL url = new URL(str);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setConnectTimeout(Util.iTimeout);
			httpConn.setReadTimeout(Util.iReadTimeout_long); 


			Map<String,Object> params = new LinkedHashMap<>(); 
		    
			params.put("serviceKey", Util.servicekey_my);
			
		    params.put("REGDATE", VER_C);
		    
		    StringBuilder postData = new StringBuilder();
		    for (Map.Entry<String,Object> param : params.entrySet()) {
		        if (postData.length() != 0) postData.append('&');
		        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
		        postData.append('=');
		        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		    }
		    byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);

		    httpConn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
		    httpConn.setDoOutput(true);
		    httpConn.setDoInput(true);
		    InputStream in = null;
		    try {
		    	OutputStream out = httpConn.getOutputStream();
		    	try {
		    		out.write(postDataBytes);
		    	} finally {
		    		out.close();
		    	}

				in = httpConn.getInputStream();
						
				xr.parse(new InputSource(in));
			} finally {
				if (in != null) in.close();
				httpConn.disconnect();
			}

			
			// Reached only after the response parsed without an exception.
			DOWNLOAD_GBUS_STATION_Save(search_xml);
		}
		catch (Exception e)
		{
			String sd = e.getMessage();
				
		}
		
	}
		
		
	/**
	 * Reads REGDATE from the first row TGBUS_STATION returns; "" when empty or when no cursor is
	 * returned.
	 */
	private static String GET_GBUS_STATION_VER_C()
	{
		Cursor rs = null;
		
		StringBuffer mSql = new StringBuffer();
		mSql.append("SELECT ");
		mSql.append("  	REGDATE AS VER_C "); 
		mSql.append(" FROM TGBUS_STATION ");
		mSql.append("  limit 1 ");		
		
		String sql = String.format(	mSql.toString()	);
		
		
		
		String VER_C = "";
	
		if ( (rs = DataAccess.queryData(sql) ) != null) 
		{
	 
			if (rs.getCount() > 0) 
			{
				 rs.moveToPosition(0);			
				VER_C 	= rs.getString(rs.getColumnIndex("VER_C"));						
			}		
			
			rs.close();
		}
		
		return VER_C;	
		
	}
	
	
	
	/**
	 * Copies each parsed station into a new item under the same index key and bulk-saves them;
	 * with zero items nothing is written or logged.
	 */
	public static void DOWNLOAD_GBUS_STATION_Save(xml_bus_station search_xml) {
		try {
			String HeaderCd 					= search_xml.HeaderCd; //--서비스헤더 > 응답처리상태코드(성공여부) 
			String HeaderMsg 					= search_xml.HeaderMsg;
			
			int ItemCount 						= search_xml.xmlList.size();
			
			if (ItemCount > 0) {
												
			
				 HashMap<String, Object> xmlList  = new HashMap<String, Object>();					
						
				int i=0;
				for (int iCnt = 0; iCnt < ItemCount; iCnt++) {
					xml_bus_station_item item = (xml_bus_station_item) search_xml.xmlList.get(Integer.toString(iCnt));

					String STATION_ID  	= item.STATION_ID;
					String STATION_NM 	= item.STATION_NM;

					String CENTER_ID 	= item.CENTER_ID; 
					String CENTER_YN 	= item.CENTER_YN;
					String gpsX 		= item.gpsX;
					String gpsY 		= item.gpsY;
					
					String REGION_NAME 	= item.REGION_NAME;
					String MOBILE_NO 	= item.MOBILE_NO;
					String DISTRICT_CD 	= item.DISTRICT_CD;
					String REGDATE	 	= item.REGDATE;
					
					xmlList.put(Integer.toString(i), 
					new xml_bus_station_item( STATION_ID, STATION_NM, CENTER_ID, 
							CENTER_YN, gpsX, gpsY, REGION_NAME, 
							MOBILE_NO, DISTRICT_CD, REGDATE ));
							
					
					i++;

				}


				if (xmlList.size() > 0) {
					dacSeoulBus ds = new dacSeoulBus();
					ds.SaveTGBUS_STATION_BULK(xmlList);
				}
			 
			}
		} catch (Exception e) {

			String str = e.getMessage();
		}
	}	
	
	
	/**
	 * Starts the key download on a new thread; until it finishes, requests use the previous Util
	 * key values.
	 */
	public static void DOWNLOAD_KEY() {
		
		Search_DOWNLOAD_KEY_Thread search_thread = new Search_DOWNLOAD_KEY_Thread();
		search_thread.start();
	}
	 
	private static class Search_DOWNLOAD_KEY_Thread extends Thread {
		public void run() {
			DOWNLOAD_KEY_Call();
		}
	}
		
	/**
	 * Posts only serviceKey, to Util.AppRootURL rather than the root used by the route and station
	 * downloads, then applies the returned keys.
	 */
	public static void DOWNLOAD_KEY_Call()
	{
		GET_GBUS_STATION_VER_C();
		
		
		xml_key search_xml = new xml_key();
		
		try
		{ 
			// SAX parser초기화
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxParser = saxpf.newSAXParser();			
			XMLReader xr = saxParser.getXMLReader();
			xr.setContentHandler(search_xml);

			String str = Util.AppRootURL + "seoulbusapp/get_bus_key.php";	        
			URL url = new URL(str);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setConnectTimeout(Util.iTimeout);
			httpConn.setReadTimeout(Util.iReadTimeout_long);


			Map<String,Object> params = new LinkedHashMap<>(); 
		    
			params.put("serviceKey", Util.servicekey_my);
		    
		    StringBuilder postData = new StringBuilder();
		    for (Map.Entry<String,Object> param : params.entrySet()) {
		        if (postData.length() != 0) postData.append('&');
		        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
		        postData.append('=');
		        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		    }
		    byte[] postDataBytes = postData.toString().getBytes(StandardCharsets.UTF_8);

		    httpConn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
		    httpConn.setDoOutput(true);
		    httpConn.setDoInput(true);
		    // The body is written before getInputStream() sends the request.
		    httpConn.getOutputStream().write(postDataBytes);

			InputStream in = httpConn.getInputStream();
							
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}
		
			httpConn.disconnect();

			
			// Calls the xml_key overload, which applies the parsed keys.
			DOWNLOAD_KEY(search_xml);
		}
		catch (Exception e)
		{
			String sd = e.getMessage();
				
		}
		
	}
		
	
	/**
	 * Stores each returned key into Util by GUBUN, in the "&serviceKey=" form that
	 * getStationByUid_GMP appends to its URL.
	 */
	public static void DOWNLOAD_KEY(xml_key search_xml) { 
		try {
			String HeaderCd 					= search_xml.HeaderCd; //--서비스헤더 > 응답처리상태코드(성공여부) 
			String HeaderMsg 					= search_xml.HeaderMsg;
			
			int ItemCount 						= search_xml.xmlList.size();
			
			if (ItemCount > 0) {
			
				for (int iCnt = 0; iCnt < ItemCount; iCnt++) {
					
					xml_key_item item = (xml_key_item) search_xml.xmlList.get(Integer.toString(iCnt));
					
					
					String GUBUN = item.GUBUN;
					String KEY_VALUE = item.KEY_VALUE;

					// GUBUN matching ignores case; a later item with the same GUBUN overwrites an
					// earlier one, and other GUBUN values are ignored.
					if ("SEL".equalsIgnoreCase(GUBUN)) {
						Util.servicekey = "&serviceKey=" + KEY_VALUE;
					} else if ("GMP_NEW".equalsIgnoreCase(GUBUN)) {
						Util.servicekey_GMP = "&serviceKey=" + KEY_VALUE;
					}
					
				}

			}
		} catch (Exception e) {

			String str = e.getMessage();
		}
	}

}
