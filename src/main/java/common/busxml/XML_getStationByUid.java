/*
 * Parses a station arrival XML response with SAX into CItem_station_arriveinfo rows. The parser
 * calls the three callbacks in document order: startElement turns text capture on, characters
 * appends text while capture is on, and endElement puts the trimmed text into the column whose tag
 * matches the closing element's local name, ignoring case. When an itemList element closes, the 31
 * columns become one item in xmlList, keyed by the row count, and the columns are cleared for the
 * next row. Callers read xmlList and iRowCnt after the parse finishes.
 */
package common.busxml;

import common.Util;

import syletro.CItem_station_arriveinfo;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getStationByUid extends DefaultHandler {
	/**
	 * Rows are keyed "0", "1", "2" and so on, in the order their itemList elements close. The
	 * table is never cleared, so a handler reused for a second document keeps adding rows from the
	 * current iRowCnt.
	 */
	public  Hashtable<String,Object> xmlList = new Hashtable<String,Object>();
	
	/**
	 * Text is appended because characters may deliver one element's text in several chunks.
	 */
	String elementValue  = "";
	/**
	 * Any start tag sets this and any end tag clears it, so whitespace after a closing tag is
	 * ignored until the next element starts.
	 */
	Boolean elementOn = false;
	
	public int iRowCnt = 0;
	
	/**
	 * COL_TAG_n fills COL_n, and COL_n is the nth constructor argument of
	 * CItem_station_arriveinfo, so these names set the argument order.
	 */
	String COL_TAG_1 = "arsId";
	String COL_TAG_2 = "stId";
	String COL_TAG_3 = "stNm";
	String COL_TAG_4 = "busRouteId";
	String COL_TAG_5 = "staOrd";
	String COL_TAG_6 = "rtNm";
	String COL_TAG_7 = "term";
	String COL_TAG_8 = "firstTm";
	String COL_TAG_9 = "lastTm";
	String COL_TAG_10 = "stationNm1";
	String COL_TAG_11 = "sectOrd1";
	String COL_TAG_12 = "traTime1";
	String COL_TAG_13 = "stationNm2";
	String COL_TAG_14 = "sectOrd2";
	String COL_TAG_15 = "traTime2";
	String COL_TAG_16 = "gpsX";
	String COL_TAG_17 = "gpsY";
	String COL_TAG_18 = "isLast1";
	String COL_TAG_19 = "isLast2";
	String COL_TAG_20 = "nextBus";
	String COL_TAG_21 = "plainNo1";
	String COL_TAG_22 = "plainNo2";
	String COL_TAG_23 = "traSpd1";
	String COL_TAG_24 = "traSpd2";
	String COL_TAG_25 = "routeType";
	String COL_TAG_26 = "stationTp";
	String COL_TAG_27 = "adirection";
	String COL_TAG_28 = "arrmsg1";
	String COL_TAG_29 = "arrmsg2";
	String COL_TAG_30 = "DELETE_YN";
	String COL_TAG_31 = "FAVORITE";
	
	/**
	 * Each value starts empty, so a tag missing from a row gives "" in that row's item.
	 */
	String COL_1 = "";
	String COL_2 = "";
	String COL_3 = "";
	String COL_4 = "";
	String COL_5 = "";
	String COL_6 = "";
	String COL_7 = "";
	String COL_8 = "";
	String COL_9 = "";
	String COL_10 = "";
	String COL_11 = "";
	String COL_12 = "";
	String COL_13 = "";
	String COL_14 = "";
	String COL_15 = "";
	String COL_16 = "";
	String COL_17 = "";
	String COL_18 = "";
	String COL_19 = "";
	String COL_20 = "";
	String COL_21 = "";
	String COL_22 = "";
	String COL_23 = "";
	String COL_24 = "";
	String COL_25 = "";
	String COL_26 = "";
	String COL_27 = "";
	String COL_28 = "";
	String COL_29 = "";
	String COL_30 = "";
	String COL_31 = "";
	
	public XML_getStationByUid()
	{
		Util.Log_xml("XML_getStationByUid");
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		// elementValue is not reset here, so whitespace between a parent's start tag and its first
		// child is kept in front of the child's text.
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		// The trim strips that leading whitespace, so "\n    123" captured for arsId becomes
		// "123".
		elementValue = elementValue.trim();
		// A tag that is not listed and is not itemList or msgBody is dropped. A tag repeated
		// within one row keeps its last value.
		if      (localName.equalsIgnoreCase(COL_TAG_1)) {	COL_1 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_2)) {	COL_2 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_3)) {	COL_3 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_4)) {	COL_4 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_5)) {	COL_5 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_6)) {	COL_6 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_7)) {	COL_7 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_8)) {	COL_8 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_9)) {	COL_9 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_10)) {	COL_10 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_11)) {	COL_11 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_12)) {	COL_12 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_13)) {	COL_13 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_14)) {	COL_14 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_15)) {	COL_15 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_16)) {	COL_16 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_17)) {	COL_17 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_18)) {	COL_18 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_19)) {	COL_19 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_20)) {	COL_20 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_21)) {	COL_21 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_22)) {	COL_22 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_23)) {	COL_23 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_24)) {	COL_24 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_25)) {	COL_25 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_26)) {	COL_26 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_27)) {	COL_27 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_28)) {	COL_28 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_29)) {	COL_29 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_30)) {	COL_30 = elementValue;	}
		else if (localName.equalsIgnoreCase(COL_TAG_31)) {	COL_31 = elementValue;	}
		
		else if (localName.equalsIgnoreCase("itemlist"))
		{
			// End of one row: store the collected columns and reset them for the next row
			CItem_station_arriveinfo item_station_arriveinfo =new CItem_station_arriveinfo(COL_1,COL_2,COL_3,COL_4,COL_5,COL_6,COL_7,COL_8,COL_9,COL_10,COL_11,COL_12,COL_13,COL_14,COL_15,COL_16,COL_17,COL_18,COL_19,COL_20,COL_21,COL_22,COL_23,COL_24,COL_25,COL_26,COL_27,COL_28,COL_29,COL_30,COL_31);
			
			// The key is the zero-based row index as text, so the third row is stored under "2".
			xmlList.put(Integer.toString(iRowCnt),item_station_arriveinfo);
			
			// Clearing here stops a row's value from carrying into a later row that lacks that
			// tag.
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
			COL_16 = "";
			COL_17 = "";
			COL_18 = "";
			COL_19 = "";
			COL_20 = "";
			COL_21 = "";
			COL_22 = "";
			COL_23 = "";
			COL_24 = "";
			COL_25 = "";
			COL_26 = "";
			COL_27 = "";
			COL_28 = "";
			COL_29 = "";
			COL_30 = "";
			COL_31 = "";
			
			iRowCnt++;
		}
		
		else if (localName.equalsIgnoreCase("msgBody"))
		{
		}
		
		
		// This runs after every end tag, matched or not, so the next element collects from an
		// empty string.
		elementOn = false;
		elementValue = "";
		
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		if (elementOn) 
		{
			String str = new String(ch, start, length);
			elementValue = elementValue + str;
		}
	}
	
}
