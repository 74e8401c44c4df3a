/*
 * Collects itemlist records from an XML response into xmlList as a SAX parser pushes its events
 * through this handler. startElement turns text capture on, characters appends the text, and
 * endElement trims it and files it under one of fourteen pending fields by closing tag name,
 * ignoring case. Closing an itemlist builds a CItem_getError from the pending fields, stores it
 * under the current row number and clears the fields for the next record. All of this state lives
 * on the instance, so reusing a handler for a second parse appends to the rows of the first.
 */
package common.busxml;

import syletro.CItem_getError;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_My_getError extends DefaultHandler {
	/**
	 * Keys are "0", "1", … in record order, so rows are read back by turning an index from 0 to
	 * iRowCnt - 1 into a string; iterating the Hashtable does not give that order.
	 */
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	/**
	 * Count of records stored so far, which is also the key the next record will get.
	 */
	public int 							iRowCnt 				= 0;

	String								COL_TAG_1 				= "sel_subject";
	String								COL_TAG_2 				= "gmp_subject";
	String								COL_TAG_3 				= "sel_gmp_subject";
	String								COL_TAG_4 				= "sel_noti";
	
	String								COL_TAG_5 				= "gmp_noti";
	String								COL_TAG_6 				= "sel_gmp_noti";
	
	String								COL_TAG_7 				= "gubun";

	String								COL_TAG_8 				= "lockY";
	
	String								COL_TAG_9 				= "noti_loading_y";
	String								COL_TAG_10 				= "noti_home_y";
	String								COL_TAG_11 				= "gmp_arrive_line_y";
	String								COL_TAG_12 				= "sel_arrive_line_y";
	
	String								COL_TAG_13 				= "gmp_search_y";
	String								COL_TAG_14 				= "sel_search_y";
	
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
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Only end tags clear the buffer, so whitespace after the parent's start tag is prefixed
		// to the first child's text; the trim removes it, turning "\n  abc" into "abc".
		elementValue = elementValue.trim();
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
		} else if (localName.equalsIgnoreCase("itemlist")) {
			// A tag missing from this item leaves its field at "", since every field is cleared
			// after each record.
			xmlList.put(Integer.toString(iRowCnt), new CItem_getError(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6, COL_7, COL_8, COL_9, COL_10, COL_11, COL_12, COL_13, COL_14));
			
			COL_1 					= "";
			COL_2 					= "";
			COL_3 					= "";
			COL_4 					= "";
			COL_5 					= "";
			
			COL_6 					= "";
			COL_7 					= "";
			COL_8 					= "";
			COL_9 					= "";
			COL_10 					= "";
			
			COL_11 					= "";
			COL_12 					= "";
			COL_13 					= "";
			COL_14 					= "";
			
			iRowCnt = iRowCnt + 1;
		} else if (localName.equalsIgnoreCase("msgBody")) {
			
		}
		elementOn = false;
		elementValue = "";
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (elementOn) {
			String sValue = new String(ch, start, length);
			// Chunks are joined as they come and the value is trimmed at the end tag, so "a "
			// followed by "b" gives "a b".
			elementValue = elementValue + sValue;
		}
	}
}
