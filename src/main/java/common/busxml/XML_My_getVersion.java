/*
 * Fills xmlList with CItem_getVersion records from a SAX parse, one for each closing itemlist,
 * built from the idx, subject, url and version texts captured since the previous record. The
 * handler must receive one document's events in order, since startElement, characters and
 * endElement share the text buffer and the capture flag.
 */
package common.busxml;

import syletro.CItem_getVersion;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_My_getVersion extends DefaultHandler {
	public Hashtable<String, Object> 	xmlList 				= new Hashtable<String, Object>();
	
	String 								elementValue 			= "";
	Boolean 							elementOn 				= false;
	
	public int 							iRowCnt 				= 0;
	
	String								COL_TAG_1 				= "idx";
	
	String								COL_TAG_2 				= "subject";
	String								COL_TAG_3 				= "url";
	String								COL_TAG_4 				= "version";
	
	String								COL_1 					= "";
	String								COL_2 					= "";
	String								COL_3 					= "";
	String								COL_4 					= "";
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Any start tag turns capture on, not just a column tag. The text it gathers is dropped at
		// the next end tag unless that tag is a column.
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		elementValue = elementValue.trim();
		if (localName.equalsIgnoreCase(COL_TAG_1)) {
			COL_1 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_2)) {
			COL_2 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_3)) {
			COL_3 = elementValue;
		} else if (localName.equalsIgnoreCase(COL_TAG_4)) {
			COL_4 = elementValue;
		} else if (localName.equalsIgnoreCase("itemlist")) {

			xmlList.put(Integer.toString(iRowCnt), new CItem_getVersion(COL_1, COL_2, COL_3, COL_4));
			
			COL_1 = "";
			COL_2 = "";
			COL_3 = "";
			COL_4 = "";
			
			// After three records the counter is 3 and the keys are "0", "1" and "2".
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
