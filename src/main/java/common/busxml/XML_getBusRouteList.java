/*
 * Collects bus route summaries from a SAX parse into CItem_searchbus rows. characters gathers
 * element text, endElement stores it into one of seven column fields when a matching element
 * closes, and each closing itemlist turns the columns into a row in xmlList. Rows are keyed "0",
 * "1", ... in document order, and iRowCnt holds the next key, which is also the final row count.
 * Columns are cleared after each row, so a tag missing from an item yields "" rather than the
 * previous item's value. Nothing is reset between parses, so one instance serves one document.
 */
package common.busxml;

import common.Util;

import syletro.CItem_searchbus;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getBusRouteList extends DefaultHandler {
	public Hashtable<String, Object>	xmlList	= new Hashtable<String, Object>();


	/* 값 */
	String								elementValue	= "";
	Boolean								elementOn		= false;
	public int							iRowCnt			= 0;


	/* TAG 정의 */
	String								COL_TAG_1		= "busRouteId";
	String								COL_TAG_2		= "busRouteNm";
	String								COL_TAG_3		= "stStationNm";
	String								COL_TAG_4		= "edStationNm";
	String								COL_TAG_5		= "firstBusTm";
	String								COL_TAG_6		= "lastBusTm";
	String								COL_TAG_7		= "term";

	/* DATA 정의 */
	String								COL_1			= "";
	String								COL_2			= "";
	String								COL_3			= "";
	String								COL_4			= "";
	String								COL_5			= "";
	String								COL_6			= "";
	String								COL_7			= "";


	public XML_getBusRouteList() {
		Util.Log_xml("XML_getBusRouteList");
	}

	/* 태그 시작시 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementOn = true;
	}

	/* 태그 종료시 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Trimming drops indentation collected between a parent's start tag and its first child's
		// start tag, because startElement does not clear the buffer; "\n    100100118" becomes
		// "100100118". Names are then compared case-insensitively with localName, which SAX fills
		// only when the parser is namespace-aware.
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
		} else if (localName.equalsIgnoreCase("itemlist")) {
			xmlList.put(Integer.toString(iRowCnt), new CItem_searchbus("SEL", COL_1, COL_2, COL_3, COL_4, COL_5, COL_6, COL_7, "0", "0"));
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";
			COL_7 = "";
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
