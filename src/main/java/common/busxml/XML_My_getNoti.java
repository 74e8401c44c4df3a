/*
 * Builds CItem_getNoti records from an XML response under SAX. Six column tags are buffered into
 * pending fields, and each closing itemlist turns the current set into one record in xmlList,
 * keyed by its row number, then clears the set. iRowCnt ends as the number of records read.
 */
package common.busxml;

import syletro.CItem_getNoti;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_My_getNoti extends DefaultHandler {
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	public int 							iRowCnt 				= 0;
	
	String								COL_TAG_1 				= "idx";
	
	String								COL_TAG_2 				= "subject";
	
	String								COL_TAG_3 				= "noti";
	String								COL_TAG_4 				= "url";
	String								COL_TAG_5 				= "version";
	String								COL_TAG_6 				= "lockY";
	
	String								COL_1 					= "";
	String								COL_2 					= "";
	String								COL_3 					= "";
	String								COL_4 					= "";
	String								COL_5 					= "";
	String								COL_6 					= "";
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementValue = elementValue.trim();
		// If a column tag appears twice before an itemlist closes, the later value overwrites the
		// earlier one. A column seen before the first itemlist closes goes into the first record.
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

			xmlList.put(Integer.toString(iRowCnt), new CItem_getNoti(COL_1, COL_2, COL_3, COL_4, COL_5, COL_6));
			
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";
			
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
			// SAX may deliver one text node in several calls, so the pieces are concatenated here
			// and trimmed only when the element ends: " abc" then "de " gives "abcde".
			elementValue = elementValue + sValue;
		}
	}
}
