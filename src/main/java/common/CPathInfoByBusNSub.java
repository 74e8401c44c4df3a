/*
 * Requests a route search between two coordinate pairs and feeds the XML reply into the SAX
 * handler held in xml_getPathInfoByBus, which callers read after Search returns. Callers set
 * mContext, the four coordinate strings and GUBUN first. GUBUN both picks the endpoint and is
 * copied into the handler. When Util.DebugMode is on, a bundled raw resource is parsed instead of
 * calling the network.
 */
package common;

import android.content.Context;
import android.os.Handler;

import com.jaltelin.seoulbusapp.R;

import common.busxml.XML_getPathInfoByBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CPathInfoByBusNSub {

	/**
	 * Only read in debug mode, to open the raw resource.
	 */
	public Context mContext;	
	
	private Handler mThread = new Handler();

	/**
	 * Start point, sent as startX and startY; the B pair is sent as endX and endY.
	 */
	public String AgpsX = "";
	public String AgpsY = "";
	public String BgpsX = "";
	public String BgpsY = "";

	/**
	 * "BUS", "BUSNSUB" or "SUB" selects the endpoint; any other value leaves the url empty before
	 * the service key is appended.
	 */
	public String GUBUN = "";
	
	/**
	 * Created once with the object and reused by every Search call; callers read the parsed
	 * results from it.
	 */
	public XML_getPathInfoByBus xml_getPathInfoByBus = new XML_getPathInfoByBus();

	/**
	 * Runs synchronously on the caller's thread, network I/O included.
	 */
	public void Search() {
		Search_call();
	}
	
	private void Search_call_BACK() {
	}
	
	private void Search_call() {
		try {
			// Copied before parsing, so the handler has the mode while it processes elements.
			xml_getPathInfoByBus.GUBUN = GUBUN;
			
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_getPathInfoByBus);
			if (!Util.DebugMode) {
				String url = "";
				
				if (GUBUN.equals("BUS")) {
					url = String.format(
							"http://ws.bus.go.kr/api/rest/pathinfo/getPathInfoByBus"
									+ "?startX=%s&startY=%s&endX=%s&endY=%s"
									, AgpsX, AgpsY, BgpsX, BgpsY
									);
					
				} else if (GUBUN.equals("BUSNSUB")) {
					url = String.format(
							"http://ws.bus.go.kr/api/rest/pathinfo/getPathInfoByBusNSub"
									+ "?startX=%s&startY=%s&endX=%s&endY=%s"
									, AgpsX, AgpsY, BgpsX, BgpsY
									);
				} else if (GUBUN.equals("SUB")) {
					url = String.format(
							"http://ws.bus.go.kr/api/rest/pathinfo/getPathInfoBySubway"
									+ "?startX=%s&startY=%s&endX=%s&endY=%s"
									, AgpsX, AgpsY, BgpsX, BgpsY
									);
				}
				// The key text is appended right after the query string, with no separator added
				// here.
				url = url + Util.servicekey;
				URL apiurl = new URL(url);
				URLConnection urlcon = apiurl.openConnection();
				urlcon.setConnectTimeout(Util.iTimeout);
				urlcon.setReadTimeout(Util.iReadTimeout);
	
				InputStream stream = urlcon.getInputStream();
				try {
					InputSource inputsource = new InputSource(stream);
					xr.parse(inputsource);
				} finally {
					stream.close();
				}
			} else {
				// Debug mode needs mContext set, since the resource is read through it.
				InputStream stream = mContext.getResources().openRawResource(R.raw.busroutesearch);
				try {
					xr.parse(new InputSource(stream));
				} finally {
					stream.close();
				}
			}
			
		} catch (Exception e) {
			// Errors are only printed; the handler keeps whatever it parsed before the failure.
			e.printStackTrace();
		}		
	}
}
