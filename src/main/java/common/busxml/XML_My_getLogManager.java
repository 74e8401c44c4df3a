/*
 * Reads a SAX event stream into a table of Citem_getLogManager records. It keeps four pending
 * column values and flushes them as one record each time an itemList element closes. Each column's
 * text is captured between a start tag and the next end tag and is stored trimmed.
 */
package common.busxml;

import syletro.Citem_getLogManager;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_My_getLogManager extends DefaultHandler {
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	public int 							iRowCnt 				= 0;
	
	String								COL_TAG_1 				= "TLog";
	String								COL_TAG_2 				= "TLog_Login";
	
	String								COL_TAG_3 				= "TLog_Xml";
	String								COL_TAG_4 				= "TLog_keyword";
	
	String								COL_1 					= "";
	String								COL_2 					= "";
	String								COL_3 					= "";
	String								COL_4 					= "";
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementValue = elementValue.trim();
		// Tags are compared by localName, which SAX leaves empty unless namespace processing is
		// on, so the parser must be namespace-aware for any column to match.
		if (localName.equalsIgnoreCase(COL_TAG_1)) {
			COL_1 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_2)) {
			COL_2 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_3)) {
			COL_3 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_4)) {
			COL_4 = elementValue;
			
		} else if (localName.equalsIgnoreCase("itemList")) {

			// Reached for itemList in any letter case. A column absent from this item is passed as
			// the "" left by the last reset.
			xmlList.put(Integer.toString(iRowCnt), new Citem_getLogManager(COL_1, COL_2, COL_3, COL_4));
			
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			
			// Row keys run "0", "1", "2", …, one for each closed itemList.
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
			// Chunks are joined as they come; the whole value is trimmed at the end tag.
			elementValue = elementValue + sValue;
		}
	}
}
