/*
 * Collects nearby stations from a SAX stream into CItem_searchgps rows. Station id, arsId, name,
 * gpsX and gpsY are read by case-insensitive tag name, and a row is added each time an itemlist
 * closes. While barsID is true, items whose arsId is exactly "0" are dropped.
 */
package common.busxml;

import common.Util;

import syletro.CItem_searchgps;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getStationByPos extends DefaultHandler {
	public Hashtable<String, Object>	xmlList			= new Hashtable<String, Object>();

	/**
	 * Defaults to true; set it to false before parsing to keep stations whose arsId is "0".
	 */
	public boolean						barsID			= true;

	/* 값 */
	String								elementValue	= "";
	Boolean								elementOn		= false;
	public int							iRowCnt			= 0;

	/* TAG 정의 */
	String								COL_TAG_1		= "stationId";
	String								COL_TAG_2		= "arsId";
	String								COL_TAG_3		= "stationNm";
	String								COL_TAG_4		= "gpsX";
	String								COL_TAG_5		= "gpsY";

	/* DATA 정의 */
	String								COL_1			= "";
	String								COL_2			= "";
	String								COL_3			= "";
	String								COL_4			= "";
	String								COL_5			= "";

	public XML_getStationByPos() {
		Util.Log_xml("XML_getStationByPos");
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
		} else if (localName.equalsIgnoreCase("itemlist")) {
			// barsID 설정 시 arsId가 "0"인 정류소는 건너뛴다
			if (barsID && COL_2.equals("0")) {

			} else {
				xmlList.put(Integer.toString(iRowCnt), new CItem_searchgps(COL_1, COL_2, COL_3, COL_4, COL_5, "0", null, "getId", "", "0", "SEL", false, "0"));
			}

			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			// iRowCnt also advances for skipped items, so keys can have gaps: with arsIds "1",
			// "0", "2" the rows are stored under "0" and "2", and xmlList.size() is 2 while
			// iRowCnt is 3.
			iRowCnt++;

		} else if (localName.equalsIgnoreCase("msgBody")) {

		}

		elementOn = false;
		elementValue = "";
	}

	/* 태그바디에 입력값 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// elementOn is false after every end tag, so text between sibling elements is ignored.
		if (elementOn) {
			String str = new String(ch, start, length);
			elementValue += str;
		}
	}
}
