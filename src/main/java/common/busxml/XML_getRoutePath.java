/*
 * Builds an ordered list of coordinate points for a bus route from a SAX stream. Each closing
 * itemlist turns the last seen busRouteId, gpsX and gpsY values into a CItem_getRoutePath, stored
 * in xmlList under the decimal string of its index. Text is buffered only between a start tag and
 * the next end tag, then trimmed and matched case-insensitively in endElement.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getRoutePath;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getRoutePath extends DefaultHandler {
	public Hashtable<String, Object>		xmlList			= new Hashtable<String, Object>();

	/* 값 */
	String									elementValue	= "";
	Boolean									elementOn		= false;
	public int								iRowCnt			= 0;

	/* TAG 정의 */
	String									COL_TAG_1		= "busRouteId";
	String									COL_TAG_2		= "gpsX";
	String									COL_TAG_3		= "gpsY";

	/* DATA 정의 */
	String									COL_1			= "";
	String									COL_2			= "";
	String									COL_3			= "";

	public XML_getRoutePath() {
		Util.Log_xml("XML_getRoutePath");
	}

	/* 태그 시작시 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementOn = true;
	}

	/* 태그 종료시 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementValue = elementValue.trim();

		/* XML 태그가 정의되는 부분 */
		if (localName.equalsIgnoreCase(COL_TAG_1)) {
			COL_1 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_2)) {
			COL_2 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_3)) {
			COL_3 = elementValue;
		} else if (localName.equalsIgnoreCase("itemlist")) {
			// The point's index is passed to the item as well as used as its key, so the first
			// point gets 0 and key "0". The columns are then blanked, so a point missing gpsY gets
			// "".
			xmlList.put(Integer.toString(iRowCnt), new CItem_getRoutePath(iRowCnt, COL_1, COL_2, COL_3));
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			iRowCnt++;

		} else if (localName.equalsIgnoreCase("msgBody")) {

		}

		elementOn = false;
		elementValue = "";
	}

	/* 태그바디에 입력값 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementOn) {
			String str = new String(ch, start, length);
			elementValue += str;
		}
	}
}
