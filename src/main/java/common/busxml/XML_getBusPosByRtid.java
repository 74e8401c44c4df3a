/*
 * Accumulates CItem_getBusPosByRtid records from SAX events into xmlList. Nineteen column tags,
 * from busType to vehId, are captured as trimmed text into pending fields. The end of each
 * itemlist element turns the pending set into one record under the next row number and clears it.
 * The parse state is shared by the three callbacks on the instance, so events must arrive from a
 * single document in order.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getBusPosByRtid;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_getBusPosByRtid extends DefaultHandler {
	/**
	 * Row numbers as strings map to records; with five items the keys are "0" through "4".
	 */
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();		// 버스 위치 정보
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	public int 							iRowCnt 				= 0;
	
	String								COL_TAG_1 				= "busType";
	String								COL_TAG_2 				= "dataTm";
	String								COL_TAG_3 				= "fullSectDist";
	String								COL_TAG_4 				= "gpsX";
	String								COL_TAG_5 				= "gpsY";
	String								COL_TAG_6 				= "isrunyn";
	String								COL_TAG_7 				= "lastStnId";
	String								COL_TAG_8 				= "lastStTm";
	String								COL_TAG_9 				= "lastStnOrd";
	String								COL_TAG_10 				= "lstbusyn";
	String								COL_TAG_11 				= "nextStTm";
	String								COL_TAG_12 				= "plainNo";
	String								COL_TAG_13 				= "rtDist";
	String								COL_TAG_14 				= "sectDist";
	String								COL_TAG_15 				= "sectOrd";
	String								COL_TAG_16 				= "sectionId";
	String								COL_TAG_17 				= "stopFlag";
	String								COL_TAG_18 				= "trnstnid";
	String								COL_TAG_19 				= "vehId";
	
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
	
	/**
	 * Logs the class name through Util.Log_xml when a handler is created.
	 */
	public XML_getBusPosByRtid() {
		Util.Log_xml("XML_getBusPosByRtid");
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Capture starts at every start tag and the buffer is not reset here. Text already
		// buffered since the last end tag, like whitespace after the itemlist start tag, stays in
		// front of the next column's text until the trim.
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementValue = elementValue.trim();
		// Case is ignored, so a tag sent as BusType or GPSX still fills its column; the names must
		// still match once case is folded.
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
		} else if (localName.equalsIgnoreCase("itemlist")) {

			// A record always gets all nineteen columns. Any column that did not appear in this
			// item is "" from the previous reset, never a value left over from an earlier item.
			CItem_getBusPosByRtid citem_getBusPosByRtid = new CItem_getBusPosByRtid(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6, COL_7, COL_8, COL_9, COL_10, COL_11, COL_12, COL_13, COL_14, COL_15, COL_16, COL_17, COL_18, COL_19);
			xmlList.put(Integer.toString(iRowCnt), citem_getBusPosByRtid);
			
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
		
			// The counter grows only here, so after the parse it equals the number of itemlist
			// elements closed.
			iRowCnt = iRowCnt + 1;
		} else if (localName.equalsIgnoreCase("msgBody")) {
			
		}
		// Clearing the buffer after every end tag keeps one column's text from running into the
		// next.
		elementOn = false;
		elementValue = "";
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementOn) {
			String sValue = new String(ch, start, length);
			// Chunks are joined as they come; the whole value is trimmed at the end tag.
			elementValue = elementValue + sValue;
		}
	}
}
