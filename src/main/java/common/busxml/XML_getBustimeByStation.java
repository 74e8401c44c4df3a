/*
 * Turns a SAX stream of per-station route timetables into CItem_Lastbus rows. characters collects
 * element text while elementOn is set, and endElement files the trimmed text into one of six
 * columns by case-insensitive tag name. Each closing itemlist stores a row in xmlList under the
 * decimal string of iRowCnt, then clears the columns and advances the count, so keys run "0" to
 * iRowCnt-1 in document order.
 */
package common.busxml;

import common.Util;

import syletro.CItem_Lastbus;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getBustimeByStation extends DefaultHandler {
	public Hashtable<String, Object>	xmlList	= new Hashtable<String, Object>();


	/* 값 */
	String								elementValue	= "";
	Boolean								elementOn		= false;
	public int							iRowCnt			= 0;


	/* TAG 정의 */
	String								COL_TAG_1		= "arsId";
	String								COL_TAG_2		= "busRouteId";
	String								COL_TAG_3		= "busRouteNm";
	String								COL_TAG_4		= "firstBusTm";
	String								COL_TAG_5		= "lastBusTm";
	String								COL_TAG_6		= "stationNm";

	/* DATA 정의 */
	String								COL_1			= "";
	String								COL_2			= "";
	String								COL_3			= "";
	String								COL_4			= "";
	String								COL_5			= "";
	String								COL_6			= "";


	public XML_getBustimeByStation() {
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
		} else if (localName.equalsIgnoreCase("itemlist")) {
			// The key is taken before iRowCnt is incremented, so the first item is stored under
			// "0"; a second parse with the same instance would continue from the old count.
			xmlList.put(Integer.toString(iRowCnt), new CItem_Lastbus(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6));
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";
			iRowCnt++;

		} else if (localName.equalsIgnoreCase("msgBody")) {

		}

		elementOn = false;
		elementValue = "";
	}

	/* 태그바디에 입력값 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may deliver one text node in several chunks, so pieces are appended rather than
		// assigned.
		if (elementOn) {
			String str = new String(ch, start, length);
			elementValue += str;
		}
	}
}
