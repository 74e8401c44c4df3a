/*
 * Builds route rows from an XML response with SAX: startElement opens capture, characters appends
 * text, and endElement trims the text and files it under one of 21 column buffers. When an
 * itemList element closes, the buffers become an xml_gbus_route_item whose extra CITY column is
 * always the literal "GMP". That item is stored in xmlList under the current row number, and the
 * buffers are reset for the next row. msgHeader's two children are held aside and copied to
 * HeaderCd and HeaderMsg when msgHeader closes. No callback resets the row count or map, so a
 * handler is meant for a single document.
 */
package webservice;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class xml_gbus_route extends DefaultHandler {
	public String 							HeaderCd 					= "";
	public String 							HeaderMsg					= "";
	/**
	 * The key is the row's zero-based index as text, so three itemList elements give keys "0", "1"
	 * and "2". Map iteration order is not row order.
	 */
	public HashMap<String, Object> 	xmlList 					= new HashMap<String, Object>();
	String  								elementValue				= "";
	/**
	 * Cleared at every end tag, so text that follows a closing tag is dropped until another
	 * element opens.
	 */
	Boolean 								elementOn 					= false;
	public int 								iRowCnt 					= 0;
	
	String HADER_TABLE_NAME		= "msgHeader";
	String HEADER_COL_TAG_0		= "HeaderCd";
	String HEADER_COL_TAG_1		= "HeaderMsg";
	String HEADER_COL_0			= "";
	String HEADER_COL_1			= "";
	
	String COL_TAG_0			= "ROUTE_ID";
	String COL_TAG_1			= "ROUTE_NM";
	String COL_TAG_2			= "ROUTE_TP";
	String COL_TAG_3			= "ST_STA_ID";
	String COL_TAG_4			= "ST_STA_NM";
	String COL_TAG_5			= "ST_STA_NO";
	String COL_TAG_6			= "ED_STA_ID";
	String COL_TAG_7			= "ED_STA_NM";
	String COL_TAG_8			= "ED_STA_NO";
	String COL_TAG_9			= "UP_FIRST_TIME";
	String COL_TAG_10			= "UP_LAST_TIME";
	String COL_TAG_11			= "DOWN_FIRST_TIME";
	String COL_TAG_12			= "DOWN_LAST_TIME";
	String COL_TAG_13			= "PEEK_ALLOC";
	String COL_TAG_14			= "NPEEK_ALLOC";
	String COL_TAG_15			= "COMPANY_ID";
	String COL_TAG_16			= "COMPANY_NM";
	String COL_TAG_17			= "TEL_NO";
	String COL_TAG_18			= "REGION_NAME";
	String COL_TAG_19			= "DISTRICT_CD";
	String COL_TAG_20			= "REGDATE";
	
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
	String COL_10 				= "";
	String COL_11 				= "";
	String COL_12 				= "";
	String COL_13 				= "";
	String COL_14 				= "";
	String COL_15 				= "";
	String COL_16 				= "";
	String COL_17 				= "";
	String COL_18 				= "";
	String COL_19 				= "";
	String COL_20 				= "";
	
	public xml_gbus_route(){
		
	}
	@Override    
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException { 
		elementOn = true;
	}    
   
	@Override    
	public void endElement(String uri, String localName, String qName) throws SAXException {   
		// Because elementValue is only emptied at end tags, whitespace after an enclosing start
		// tag is joined to the first child's text. Trimming keeps values like " 2000" from gaining
		// that padding. Matching ignores case, so route_id fills COL_0.
		elementValue = elementValue.trim();
		if(localName.equalsIgnoreCase(COL_TAG_0)){
			COL_0 				= elementValue;
		}else if(localName.equalsIgnoreCase(COL_TAG_1)) {
			// Route names are stored as received, with no URL decoding.
			COL_1         		= elementValue;       	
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
		}else if(localName.equalsIgnoreCase(COL_TAG_10)) {     
			COL_10        		= elementValue;	
		}else if(localName.equalsIgnoreCase(COL_TAG_11)) {     
			COL_11        		= elementValue; 	
		}else if(localName.equalsIgnoreCase(COL_TAG_12)) {     
			COL_12        		= elementValue;   
		}else if(localName.equalsIgnoreCase(COL_TAG_13)) {     
			COL_13        		= elementValue;	
		}else if(localName.equalsIgnoreCase(COL_TAG_14)) {     
			COL_14        		= elementValue; 
		}else if(localName.equalsIgnoreCase(COL_TAG_15)) {     
			COL_15        		= elementValue; 
		}else if(localName.equalsIgnoreCase(COL_TAG_16)) {     
			COL_16        		= elementValue; 
		}else if(localName.equalsIgnoreCase(COL_TAG_17)) {     
			COL_17        		= elementValue; 
		}else if(localName.equalsIgnoreCase(COL_TAG_18)) {     
			COL_18        		= elementValue; 	
		}else if(localName.equalsIgnoreCase(COL_TAG_19)) {     
			COL_19        		= elementValue;
		}else if(localName.equalsIgnoreCase(COL_TAG_20)) {     
			COL_20        		= elementValue;
		}else if(localName.equalsIgnoreCase("itemList")) {   
			// The final "GMP" argument fills CITY for every row, since no XML tag feeds it.
			xmlList.put(Integer.toString(iRowCnt), new xml_gbus_route_item(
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
				,COL_10
				,COL_11
				,COL_12
				,COL_13
				,COL_14
				,COL_15
				,COL_16
				,COL_17
				,COL_18
				,COL_19
				,COL_20
				,"GMP"
				)
			);	
			// Clearing every buffer keeps one row's values from leaking into the next. If the
			// second route has no TEL_NO, its item gets "" instead of the first route's number.
			COL_0                   = "";
			COL_1                   = "";		
			COL_2                   = "";
			COL_3                   = "";		
			COL_4                   = "";
			COL_5                   = "";		
			COL_6                   = "";
			COL_7                   = "";		
			COL_8                   = "";
			COL_9                   = "";	 
			COL_10                  = "";	 
			COL_11                  = "";	 
			COL_12                  = "";	 
			COL_13                  = "";	 
			COL_14                  = "";	 
			COL_15                  = "";	 
			COL_16                  = "";	 
			COL_17                  = "";	 
			COL_18                  = "";	 
			COL_19                  = "";	 
			COL_20                  = "";	           	 	
			iRowCnt++;
		}else{    	    	
			// Closing msgBody or any tag not listed above leaves all state untouched.
			if(!localName.equalsIgnoreCase("msgBody")) { 		
				if(localName.equalsIgnoreCase(HEADER_COL_TAG_0)) {	   		           		
					HEADER_COL_0     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HEADER_COL_TAG_1)) {	
					HEADER_COL_1     	=	elementValue;
				}else if(localName.equalsIgnoreCase(HADER_TABLE_NAME)) {	   		           		
					// Both header values are published together, so HeaderCd and HeaderMsg stay ""
					// when the response has no msgHeader element.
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
       	// One element's text may arrive in several calls. The pieces are appended as they are and
       	// the whole value is trimmed when the element closes.
       	elementValue =  elementValue + text;	
    	}      
    }
}
