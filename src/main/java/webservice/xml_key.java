/*
 * Reads key rows from an XML response with SAX: characters collects text between a start tag and
 * its end tag, and endElement trims it and assigns it by tag name. GUBUN and KEY_VALUE are
 * buffered until itemList closes. The pair is then stored in xmlList as an xml_key_item under the
 * row number as text ("0", "1", …). The header code and message are copied to HeaderCd and
 * HeaderMsg only when msgHeader closes. The row counter and map are never reset, so each instance
 * handles one document.
 */
package webservice;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class xml_key extends DefaultHandler {
	public String 							HeaderCd 					= "";
	public String 							HeaderMsg					= "";
	public HashMap<String, Object> 	xmlList 					= new HashMap<String, Object>();
	String  								elementValue				= "";
	Boolean 								elementOn 					= false;
	public int 								iRowCnt 					= 0;
	
	String HADER_TABLE_NAME			= "msgHeader";
	String HEADER_COL_TAG_0			= "HeaderCd";
	String HEADER_COL_TAG_1			= "HeaderMsg";
	String HEADER_COL_0				= "";
	String HEADER_COL_1				= "";
		
	String COL_TAG_0		= "GUBUN";
	String COL_TAG_1		= "KEY_VALUE";
	
	String COL_0			= "";
	String COL_1			= "";
	
	public xml_key(){
		
	}
	@Override    
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException { 
		elementOn = true;
	}    
   
	@Override    
	public void endElement(String uri, String localName, String qName) throws SAXException {		
		// Trimming removes indentation carried over from the enclosing element, since elementValue
		// is not cleared when a child starts.
		elementValue = elementValue.trim();
		if(localName.equalsIgnoreCase(COL_TAG_0)){
			COL_0                	= elementValue;
		}else if(localName.equalsIgnoreCase(COL_TAG_1)) {
			// URL-decoded with the platform default charset: "+" becomes a space, and a malformed
			// %-escape throws IllegalArgumentException out of endElement.
			COL_1                	= java.net.URLDecoder.decode(elementValue);		      	
		}else if(localName.equalsIgnoreCase("itemList")) {   	
			// Either field is "" if its tag was missing from this row, because both buffers are
			// cleared after each store.
			xmlList.put(Integer.toString(iRowCnt), new xml_key_item(COL_0,COL_1));
			COL_0                	= "";
			COL_1					= "";	                	 	
			iRowCnt++;
		}else{    	
			if(!localName.equalsIgnoreCase("msgBody")) { 		
				if(localName.equalsIgnoreCase(HEADER_COL_TAG_0)) {	   		           		
					HEADER_COL_0     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HEADER_COL_TAG_1)) {	
					HEADER_COL_1     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HADER_TABLE_NAME)) {	   		           		
					HeaderCd 			= HEADER_COL_0;
					HeaderMsg			= HEADER_COL_1;
					HEADER_COL_0     	=	"";
					HEADER_COL_1     	=	"";
				}
			}
		}
		elementOn = false;
		elementValue = "";		
	}  

    @Override    
    public void characters(char[] ch, int start, int length) throws SAXException {    
    	if(elementOn){    	
       	String text = new String(ch, start, length);      	
       	elementValue =  elementValue + text;	
    	}      
    }
}
