/*
 * Parses bus path search results into a two-level structure. Each itemList becomes a
 * CItem_getPathInfoByBus holding the distance and time values plus its own table of
 * CItem_getPathInfoByBus_Dtl segments, one for each pathList inside it. startElement opens a fresh
 * segment table and zeroes iDetailRowCnt at each itemList start. endElement fills the summary or
 * segment columns, adds a segment when a pathList closes and adds the whole item when an itemList
 * closes. Both tables are keyed by decimal row index starting at "0".
 */
package common.busxml;

import common.Util;

import syletro.CItem_getPathInfoByBus;
import syletro.CItem_getPathInfoByBus_Dtl;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getPathInfoByBus extends DefaultHandler {
	/**
	 * Segment table of the itemList being parsed; it is replaced at every itemList start, so each
	 * stored item keeps its own table. It is null until the first itemList starts, so pathList
	 * elements must sit inside an itemList.
	 */
	public Hashtable<String, Object>		xmlList_dtl;
	/**
	 * Read when each itemList closes and copied into that item, so it must be set before parsing.
	 */
	public String							GUBUN			= "";
	public Hashtable<String, Object>		xmlList			= new Hashtable<String, Object>();

	/* 값 */
	String									elementValue	= "";
	Boolean									elementOn		= false;
	public int								iRowCnt			= 0;
	public int								iDetailRowCnt	= 0;

	/* TAG 정의 */
	String									COL_TAG_1		= "distance";					// 총 이동거리(meter)
	String									COL_TAG_2		= "time";						// 이동소요시간(min)

	/* DATA 정의 */
	String									COL_1			= "";
	String									COL_2			= "";

	/**
	 * 구간상세정보 관련
	 */
	// <pathList>
	String									COL_DETAIL_TAG_1	= "fid";						// 출발 정류소id(정류소관리번호)
	String									COL_DETAIL_TAG_2	= "fname";						// 출발 정류소명(정류소명)
	String									COL_DETAIL_TAG_3	= "fx";							// 출발 정류소x좌표
	String									COL_DETAIL_TAG_4	= "fy";							// 출발 정류소y좌표
	String									COL_DETAIL_TAG_5	= "routeId";					// 노선id(노선관리번호)
	String									COL_DETAIL_TAG_6	= "routeNm";					// 노선명(버스번호)
	String									COL_DETAIL_TAG_7	= "tid";						// 도착 정류소id(정류소관리번호)
	String									COL_DETAIL_TAG_8	= "tname";						// 도착 정류소명
	String									COL_DETAIL_TAG_9	= "tx";							// 도착 정류소x좌표
	String									COL_DETAIL_TAG_10	= "ty";							// 도착 정류소y좌표

	String									COL_DETAIL_1	= "";
	String									COL_DETAIL_2	= "";
	String									COL_DETAIL_3	= "";
	String									COL_DETAIL_4	= "";
	String									COL_DETAIL_5	= "";
	String									COL_DETAIL_6	= "";
	String									COL_DETAIL_7	= "";
	String									COL_DETAIL_8	= "";
	String									COL_DETAIL_9	= "";
	String									COL_DETAIL_10	= "";


	public XML_getPathInfoByBus() {
		Util.Log_xml("XML_getPathInfoByBus");
	}

	/* 태그 시작시 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		elementOn = true;
		// Unlike the other handlers in this package, this one also clears the buffer at each start
		// tag, so a value holds only the text after its own start tag.
		elementValue = "";

		if (localName.equalsIgnoreCase("CATALOG")) {

		} else if (localName.equalsIgnoreCase("itemList")) {
			iDetailRowCnt = 0;
			xmlList_dtl = new Hashtable<String, Object>();
		} else if (localName.equalsIgnoreCase("pathList")) {

		}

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
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_1)) {
			COL_DETAIL_1 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_2)) {
			COL_DETAIL_2 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_3)) {
			COL_DETAIL_3 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_4)) {
			COL_DETAIL_4 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_5)) {
			COL_DETAIL_5 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_6)) {
			COL_DETAIL_6 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_7)) {
			COL_DETAIL_7 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_8)) {
			COL_DETAIL_8 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_9)) {
			COL_DETAIL_9 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_DETAIL_TAG_10)) {
			COL_DETAIL_10 = elementValue;
		} else if (localName.equalsIgnoreCase("itemList")) {
			// The segment table is passed by reference; the next itemList start assigns a new
			// table instead of clearing this one, so this item's segments stay intact.
			xmlList.put(Integer.toString(iRowCnt), new CItem_getPathInfoByBus(GUBUN, COL_1, COL_2, xmlList_dtl));
			COL_1 = "";
			COL_2 = "";
			iRowCnt++;
		} else if (localName.equalsIgnoreCase("pathList")) {
			// Departure and arrival names are searched for a trailing parenthesised code, which is
			// stored next to the raw name in the segment.
			String ARSID = GetValueArsId(COL_DETAIL_2);
			String ARSID_T = GetValueArsId(COL_DETAIL_8);
			xmlList_dtl.put(Integer.toString(iDetailRowCnt), new CItem_getPathInfoByBus_Dtl(COL_DETAIL_1, COL_DETAIL_2, ARSID, COL_DETAIL_3, COL_DETAIL_4,
					COL_DETAIL_5, COL_DETAIL_6, COL_DETAIL_7, COL_DETAIL_8, ARSID_T, COL_DETAIL_9, COL_DETAIL_10));

			COL_DETAIL_1 = "";
			COL_DETAIL_2 = "";
			COL_DETAIL_3 = "";
			COL_DETAIL_4 = "";
			COL_DETAIL_5 = "";
			COL_DETAIL_6 = "";
			COL_DETAIL_7 = "";
			COL_DETAIL_8 = "";
			COL_DETAIL_9 = "";
			COL_DETAIL_10 = "";
			iDetailRowCnt++;
		} else if (localName.equalsIgnoreCase("CATALOG")) {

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

	/* 정류소명 끝의 괄호 안 값을 꺼낸다, 없으면 "" */
	private String GetValueArsId(String STR) {
		String RET_STR = "";
		try {
			// Takes the text between the last "(" and the last ")": "Stop(01001)" gives "01001",
			// "A(B)C(D)" gives "D". With no ")" the end index is -1 and substring throws, as it
			// also does when ")" comes before "(" or STR is null; the catch turns all of these
			// into "". With ")" but no "(", the start becomes 0, so "ab)" gives "ab".
			RET_STR = STR.substring(STR.lastIndexOf("(") + 1, STR.lastIndexOf(")"));
		} catch (Exception e) {
			RET_STR = "";
		}
		return RET_STR;
	}
}
