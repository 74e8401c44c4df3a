/*
 * Reads the stations along a bus route from a SAX stream into CItem_searchbus_station_full rows of
 * fifteen text columns. characters appends element text while elementOn is set, and endElement
 * trims it and files it by case-insensitive tag name. A closing itemlist stores the row in xmlList
 * under the string form of iRowCnt and then blanks every column. Rows are keyed "0" up to
 * iRowCnt-1 in the order the items appear.
 */
package common.busxml;

import common.Util;

import syletro.CItem_searchbus_station_full;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getStaionByRoute extends DefaultHandler {
	public Hashtable<String, Object>	xmlList			= new Hashtable<String, Object>();


	/* 값 */
	String								elementValue	= "";
	Boolean								elementOn		= false;
	public int							iRowCnt			= 0;


	/* TAG 정의 */
	String								COL_TAG_1		= "busRouteId";
	String								COL_TAG_2		= "seq";
	String								COL_TAG_3		= "direction";
	String								COL_TAG_4		= "busRouteNm";
	String								COL_TAG_5		= "station";
	String								COL_TAG_6		= "stationNm";
	String								COL_TAG_7		= "stationNo";
	String								COL_TAG_8		= "beginTm";
	String								COL_TAG_9		= "lastTm";
	String								COL_TAG_10		= "gpsX";
	String								COL_TAG_11		= "gpsY";
	String								COL_TAG_12		= "routeType";
	String								COL_TAG_13		= "section";
	String								COL_TAG_14		= "fullSectDist";
	String								COL_TAG_15		= "trnstnid";

	/* DATA 정의 */
	String								COL_1			= "";
	String								COL_2			= "";
	String								COL_3			= "";
	String								COL_4			= "";
	String								COL_5			= "";
	String								COL_6			= "";
	String								COL_7			= "";
	String								COL_8			= "";
	String								COL_9			= "";
	String								COL_10			= "";
	String								COL_11			= "";
	String								COL_12			= "";
	String								COL_13			= "";
	String								COL_14			= "";
	String								COL_15			= "";


	public XML_getStaionByRoute() {
		Util.Log_xml("XML_getStaionByRoute");
	}

	/* 태그 시작시 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementOn = true;
	}

	/* 태그 종료시 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Whitespace between a parent's start tag and its first child's start tag stays in the
		// buffer, since startElement does not clear it; trimming removes it, so "\n  3" becomes
		// "3". Matching uses localName, which SAX leaves empty unless the parser is
		// namespace-aware.
		elementValue = elementValue.trim();

		/* XML 태그가 정의되는 부분 */
		if (localName.equalsIgnoreCase(COL_TAG_1)) {
			COL_1 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_2)) {
			COL_2 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_3)) {
			COL_3 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_4)) {
			COL_4 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_5)) {
			COL_5 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_6)) {
			COL_6 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_7)) {
			COL_7 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_8)) {
			COL_8 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_9)) {
			COL_9 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_10)) {
			COL_10 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_11)) {
			COL_11 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_12)) {
			COL_12 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_13)) {
			COL_13 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_14)) {
			COL_14 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_15)) {
			COL_15 = elementValue;
		} else if (localName.equalsIgnoreCase("itemlist")) {
			// Columns are positional: COL_1 through COL_15 go to the constructor in tag order, so
			// adding a tag means extending both the tag list and this call at the same position.
			xmlList.put(Integer.toString(iRowCnt),
					new CItem_searchbus_station_full(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6, COL_7, COL_8, COL_9, COL_10, COL_11, COL_12, COL_13, COL_14, COL_15));
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";
			COL_7 = "";
			COL_8 = "";
			COL_9 = "";
			COL_10 = "";
			COL_11 = "";
			COL_12 = "";
			COL_13 = "";
			COL_14 = "";
			COL_15 = "";
			iRowCnt++;

		} else if (localName.equalsIgnoreCase("msgBody")) {

		}

		// Because the flag is cleared here, text after a child's end tag, such as indentation
		// before the next sibling, is not collected until another start tag sets elementOn.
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
