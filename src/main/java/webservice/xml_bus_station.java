/*
 * Builds station rows from an XML response through SAX callbacks: startElement opens text capture,
 * characters appends text to elementValue, and endElement trims it and files it by tag name. Each
 * of the ten column tags is buffered in its own field until an itemList element closes. That row
 * is then stored in xmlList as an xml_bus_station_item and the buffers are cleared. HeaderCd and
 * HeaderMsg are published only when msgHeader closes. Nothing resets this state between documents,
 * so one handler serves one parse.
 */
package webservice;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class xml_bus_station extends DefaultHandler {
	public String 							HeaderCd 					= "";
	public String 							HeaderMsg					= "";
	/**
	 * Rows are keyed by zero-based position as a decimal string, "0" for the first itemList. A
	 * HashMap does not iterate in row order, so read rows by key from "0" to iRowCnt - 1.
	 */
	public HashMap<String, Object> 	xmlList 					= new HashMap<String, Object>();
	String  								elementValue				= "";
	/**
	 * Every start tag sets this and every end tag clears it, so whitespace between a closing tag
	 * and the next opening tag is never collected.
	 */
	Boolean 								elementOn 					= false;
	public int 								iRowCnt 					= 0;
	
	String HADER_TABLE_NAME		= "msgHeader";
	String HEADER_COL_TAG_0		= "HeaderCd";
	String HEADER_COL_TAG_1		= "HeaderMsg";
	String HEADER_COL_0			= "";
	String HEADER_COL_1			= "";
	
	String COL_TAG_0			= "STATION_ID";
	String COL_TAG_1			= "STATION_NM";
	String COL_TAG_2			= "CENTER_ID";
	String COL_TAG_3			= "CENTER_YN";
	String COL_TAG_4			= "gpsX";
	String COL_TAG_5			= "gpsY";
	String COL_TAG_6			= "REGION_NAME";
	String COL_TAG_7			= "MOBILE_NO";
	String COL_TAG_8			= "DISTRICT_CD";
	String COL_TAG_9			= "REGDATE";
	
	
	String COL_0 				= "";
	String COL_1 				= "";
	String COL_2 				= "";
	String COL_3 				= "";
	String COL_4 				= "";
	String COL_5 				= "";
	String COL_6 				= "";
	String COL_7 				= "";
	String COL_8 				= "";
	String COL_9 				= "";
	
	public xml_bus_station(){
		
	}
	@Override    
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException { 
		elementOn = true;
	}    
   
	@Override    
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// elementValue is not cleared at startElement, so indentation after an enclosing tag such
		// as itemList is prefixed to its first child's text; trimming removes it. Tags match
		// case-insensitively, so GPSX fills COL_4.
		elementValue = elementValue.trim();
		if(localName.equalsIgnoreCase(COL_TAG_0)){
			COL_0 				= elementValue;
		}else if(localName.equalsIgnoreCase(COL_TAG_1)) {
			// The station name is URL-decoded: "+" becomes a space and %-escapes use the platform
			// default charset. A malformed escape throws IllegalArgumentException out of this
			// callback.
			COL_1         		= java.net.URLDecoder.decode(elementValue);      	
		}else if(localName.equalsIgnoreCase(COL_TAG_2)) {
			COL_2       		= elementValue; 	
		}else if(localName.equalsIgnoreCase(COL_TAG_3)) {
			COL_3       		= elementValue;          	 	
		}else if(localName.equalsIgnoreCase(COL_TAG_4)) {
			COL_4       		= elementValue;          	 	
		}else if(localName.equalsIgnoreCase(COL_TAG_5)) {
			COL_5        		= elementValue;          	
		}else if(localName.equalsIgnoreCase(COL_TAG_6)) {
			COL_6        		= elementValue; 	
		}else if(localName.equalsIgnoreCase(COL_TAG_7)) {     
			COL_7        		= elementValue;              	 	
		}else if(localName.equalsIgnoreCase(COL_TAG_8)) {     
			COL_8        		= elementValue; 
		}else if(localName.equalsIgnoreCase(COL_TAG_9)) {     
			COL_9        		= elementValue; 
		}else if(localName.equalsIgnoreCase("itemList")) {   
			// A column missing from a row arrives as "" because the buffers are cleared after each
			// row. A tag repeated within one row keeps only its last value.
			xmlList.put(Integer.toString(iRowCnt), new xml_bus_station_item(
				COL_0                
				,COL_1                
				,COL_2                
				,COL_3                
				,COL_4                
				,COL_5                
				,COL_6                
				,COL_7                
				,COL_8                
				,COL_9   
				)
			);	
			COL_0                 	= "";
			COL_1                  	= "";		
			COL_2                  	= "";
			COL_3                  	= "";		
			COL_4                  	= "";
			COL_5                  	= "";		
			COL_6                  	= "";
			COL_7                  	= "";		
			COL_8                  	= "";
			COL_9                  	= "";	                 	 	
			iRowCnt++;
		}else{     	
			if(!localName.equalsIgnoreCase("msgBody")) { 		
				if(localName.equalsIgnoreCase(HEADER_COL_TAG_0)) {	   		           		
					HEADER_COL_0     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HEADER_COL_TAG_1)) {	
					HEADER_COL_1     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HADER_TABLE_NAME)) {	   		           		
					// HeaderCd stays "" if the response has no msgHeader element.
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
       	// One element's text may arrive in several calls; pieces are appended as they are and the
       	// whole value is trimmed when the element ends.
       	elementValue =  elementValue + text;	
    	}      
    }
}
