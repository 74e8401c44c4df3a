/*
 * Converts a SAX stream into CItem_getArrInfoByRoute records held in xmlList. Twenty-two column
 * tags, from stId to arrmsg2, are matched case-insensitively at their end tags, and their trimmed
 * text is held in pending fields. Each closing itemlist passes all twenty-two to the record
 * constructor in tag order and resets them. Text capture runs from any start tag to the next end
 * tag, and the row counter numbers records from zero.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getArrInfoByRoute;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getArrInfoByRoute extends DefaultHandler {
	/**
	 * Keyed by the record's row number as a decimal string; when any records exist, the last key
	 * is iRowCnt - 1.
	 */
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	/**
	 * Public; after parsing it holds the number of records stored.
	 */
	public int 							iRowCnt 				= 0;
	
	String								COL_TAG_1 				= "stId";
	String								COL_TAG_2 				= "stNm";
	String								COL_TAG_3 				= "arsId";
	String								COL_TAG_4 				= "busRouteId";
	String								COL_TAG_5 				= "rtNm";
	String								COL_TAG_6 				= "firstTm";
	String								COL_TAG_7 				= "lastTm";
	String								COL_TAG_8 				= "term";
	String								COL_TAG_9 				= "routeType";
	String								COL_TAG_10 				= "nextBus";
	String								COL_TAG_11 				= "staOrd";
	String								COL_TAG_12 				= "dir";
	String								COL_TAG_13 				= "stationNm1";
	String								COL_TAG_14 				= "stationNm2";
	String								COL_TAG_15 				= "traTime1";
	String								COL_TAG_16 				= "traTime2";
	String								COL_TAG_17 				= "sectOrd1";
	String								COL_TAG_18 				= "sectOrd2";
	String								COL_TAG_19 				= "isLast1";
	String								COL_TAG_20 				= "isLast2";
	String								COL_TAG_21 				= "arrmsg1";
	String								COL_TAG_22 				= "arrmsg2";
	
	String								COL_1 					= "";
	String								COL_2 					= "";
	String								COL_3 					= "";
	String								COL_4 					= "";
	String								COL_5 					= "";
	String								COL_6 					= "";
	String								COL_7 					= "";
	String								COL_8 					= "";
	String								COL_9 					= "";
	String								COL_10 					= "";
	String								COL_11 					= "";
	String								COL_12 					= "";
	String								COL_13 					= "";
	String								COL_14 					= "";
	String								COL_15 					= "";
	String								COL_16 					= "";
	String								COL_17 					= "";
	String								COL_18 					= "";
	String								COL_19 					= "";
	String								COL_20 					= "";
	String								COL_21 					= "";
	String								COL_22 					= "";
	
	/**
	 * Creating the handler passes its own class name to Util.Log_xml before any parsing.
	 */
	public XML_getArrInfoByRoute() {
		Util.Log_xml("XML_getArrInfoByRoute");
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Trimming happens once, here, after all character chunks for the element have been
		// joined, so surrounding whitespace and line breaks never reach a column.
		elementValue = elementValue.trim();
		// The branches form one chain, so each end tag sets at most one field. Tags that match no
		// column, apart from itemlist, change nothing but the buffer.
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
		} else if (localName.equalsIgnoreCase(COL_TAG_16)) {
			COL_16 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_17)) {
			COL_17 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_18)) {
			COL_18 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_19)) {
			COL_19 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_20)) {
			COL_20 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_21)) {
			COL_21 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_22)) {
			COL_22 = elementValue;
		} else if (localName.equalsIgnoreCase("itemlist")) {

			// Argument order follows COL_1 to COL_22, so adding a column means adding its tag,
			// field, branch, reset and constructor argument together.
			CItem_getArrInfoByRoute citem_getArrInfoByRoute = new CItem_getArrInfoByRoute(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6, COL_7, COL_8, COL_9, COL_10, COL_11, COL_12, COL_13, COL_14, COL_15, COL_16, COL_17, COL_18, COL_19, COL_20, COL_21, COL_22);
			xmlList.put(Integer.toString(iRowCnt), citem_getArrInfoByRoute);
			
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
		
			// Incremented only after the put, so the first record is stored under "0".
			iRowCnt = iRowCnt + 1;
		} else if (localName.equalsIgnoreCase("msgBody")) {
			
		}
		// Resetting after every end tag keeps text between sibling elements, such as indentation
		// after the stId end tag, out of the next column.
		elementOn = false;
		elementValue = "";
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementOn) {
			String sValue = new String(ch, start, length);
			// The parser may split one text node into several chunks. They are joined as they
			// come, and the whole value is trimmed at the end tag.
			elementValue = elementValue + sValue;
		}
	}
	
	
}
