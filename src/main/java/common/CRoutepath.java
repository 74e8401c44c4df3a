/*
 * Fetches the path of a bus route as XML and parses it into a fresh handler stored in xml_parse,
 * which callers read after Search. GUBUN "SEL" uses the public route-path endpoint; any other
 * value goes to a server script under Util.AppRootURL.
 */
package common;

import common.busxml.XML_getRoutePath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CRoutepath {
	
	public XML_getRoutePath xml_parse;
	
	/**
	 * Named like the class but declared void, so it is an ordinary method that does nothing, not a
	 * constructor.
	 */
	public void CRoutepath() {
		
	}

	public void Search(String GUBUN, String busroute) {		
		Search_call(GUBUN, busroute);
	}
	
	public void Search_call(String GUBUN, String busroute) {
		// A new handler on each call, so an earlier search's results are dropped even if this one
		// fails.
		xml_parse = new XML_getRoutePath();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_parse);
			String url = "";
			// The comparison ignores case, so "sel" also selects the public endpoint.
			if (GUBUN.equalsIgnoreCase("SEL")) {
				url = "http://ws.bus.go.kr/api/rest/busRouteInfo/getRoutePath" + "?busRouteId=" + busroute;
			} else {
				url = Util.AppRootURL + "seoulbusapp/gbus_route_line.php" + "?busRouteId=" + busroute;
			}

			url = url + Util.servicekey;
			URL apiurl = new URL(url);
			URLConnection urlcon = apiurl.openConnection(); 
			urlcon.setConnectTimeout(Util.iTimeout);
			urlcon.setReadTimeout(Util.iReadTimeout);
		    InputStream stream = urlcon.getInputStream();
			try {
				xr.parse(new InputSource(stream));
			} finally {
				stream.close();
			}
			
			int itemsn = xml_parse.xmlList.size(); // 데이터 갯수
		} catch (Exception e) {
			// Failures are only printed; xml_parse then holds whatever was parsed, possibly
			// nothing.
			e.printStackTrace();
		}		
	}	
}
