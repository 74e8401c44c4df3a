/*
 * Collects bus arrival rows from an XML response through SAX callbacks. startElement turns text
 * capture on, characters appends text while capture is on, and endElement trims that text and
 * copies it into whichever of the 27 column fields its tag name matches, ignoring case. When a
 * busArrivalList element closes, the current column values become one CItem_station_arriveinfo,
 * which is stored in xmlList under the row index as a string, and every column is set back to
 * empty. The callbacks share the columns, the capture flag and the text buffer as instance state,
 * so one instance can serve only one parse at a time.
 */
package common.busxml;

import common.Util;

import syletro.CItem_station_arriveinfo;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_GMP_getBusarrivalservice2 extends DefaultHandler
{
    /**
     * Rows are keyed "0", "1", "2" and so on, in the order their busArrivalList elements close. A
     * Hashtable does not iterate in that order, so read rows by key from "0" up to iRowCnt - 1.
     */
    public Hashtable<String, Object> xmlList;

    /**
     * Text gathered since the last end tag. It is cleared only in endElement, so text after an
     * opening tag and before a nested one joins the child's value, and the trim removes it only
     * when it is whitespace.
     */
    String elementValue ;
    Boolean elementOn;
    
    
	/**
	 * Number of rows stored so far, which is also the key of the next row; after three rows it is
	 * 3 and the keys are "0" to "2". Nothing resets it, so a second parse with the same instance
	 * continues from there.
	 */
	public int iRowCnt=0;
    	
	/**
	 * endElement compares these names with localName using equalsIgnoreCase, and COL_TAG_n fills
	 * COL_n.
	 */
	String COL_TAG_1 = "arsId";
	String COL_TAG_2 = "stationId";
	String COL_TAG_3 = "stNm";
	String COL_TAG_4 = "routeId";
	String COL_TAG_5 = "staOrd";
	String COL_TAG_6 = "rtNm";
	String COL_TAG_7 = "term";
	String COL_TAG_8 = "firstTm";
	String COL_TAG_9 = "lastTm";
	String COL_TAG_10 = "stationNm1";
	String COL_TAG_11 = "locationNo1";
	String COL_TAG_12 = "predictTime1";
	String COL_TAG_13 = "stationNm2";
	String COL_TAG_14 = "locationNo2";
	String COL_TAG_15 = "predictTime2";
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
	String COL_TAG_27 = "dir";


	/**
	 * Values of the current row. Each keeps its last value until the row closes. A tag repeated
	 * within a row keeps its later text, a tag missing from a row passes "", and a matching tag
	 * seen before the first row carries into that row.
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

    //---------------------------------------------------------------------------
    public XML_GMP_getBusarrivalservice2()
    {
    	super();
    	xmlList = new Hashtable<String, Object>();
    	elementValue= "";
    	elementOn = false ;
    	Util.Log_xml("XML_GMP_getBusarrivalservice");
    }

    //---------------------------------------------------------------------------
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
			throws SAXException 
	{
		// Every start tag, whether a row or a column, turns capture on; the buffer keeps its
		// contents until the next end tag.
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		// An element with no text, or with only whitespace, yields "", so its column becomes "".
		elementValue = elementValue.trim();
		if(localName.equalsIgnoreCase(COL_TAG_1))
			COL_1 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_2))
			COL_2 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_3))
			COL_3 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_4))
			COL_4 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_5))
			COL_5 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_6))
			COL_6 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_7))
			COL_7 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_8))
			COL_8 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_9))
			COL_9 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_10))
			COL_10 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_11))
			COL_11 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_12))
			COL_12 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_13))
			COL_13 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_14))
			COL_14 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_15))
			COL_15 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_16))
			COL_16 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_17))
			COL_17 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_18))
			COL_18 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_19))
			COL_19 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_20))
			COL_20 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_21))
			COL_21 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_22))
			COL_22 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_23))
			COL_23 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_24))
			COL_24 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_25))
			COL_25 = elementValue; 
		else if(localName.equalsIgnoreCase(COL_TAG_26))
			COL_26 = elementValue;
		else if(localName.equalsIgnoreCase(COL_TAG_27))
			COL_27 = elementValue;
		else if (localName.equalsIgnoreCase("busArrivalList"))
		{
			// end of one row: store the collected columns and reset them
			CItem_station_arriveinfo a_Item;
			
			// The 27 columns go in tag order, followed by four fixed values that do not come from
			// the XML.
			a_Item= new CItem_station_arriveinfo
					(COL_1,COL_2,COL_3,COL_4,COL_5,COL_6,COL_7,COL_8,COL_9,COL_10
							,COL_11,COL_12,COL_13,COL_14,COL_15,COL_16,COL_17,COL_18,COL_19
							,COL_20,COL_21,COL_22,COL_23,COL_24,COL_25,COL_26,COL_27
							,""
							,""
							,"N"
							,"0"
							);

			xmlList.put(Integer.toString(iRowCnt), a_Item);
			COL_1 = "";
			COL_2 ="";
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
			
			// The count rises after the put, so the first row is stored under "0".
			iRowCnt += 1;
		}
		else if (localName.equalsIgnoreCase("msgBody"))
		{
			
		}
		else {
			
		}

		// This runs for every end tag, including msgBody and names that match nothing. Whitespace
		// between this end tag and the next start tag is therefore not captured, and the next
		// value starts empty.
		elementOn = false;
		elementValue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		if (elementOn) 
		{
			String strBuff = new String(ch,start, length);

			// SAX may split one text node across several calls, so chunks are appended as they
			// are and the whole value is trimmed at the end tag, so whitespace between tags adds nothing.
			elementValue+=(strBuff);
		}
	}
    
	
}
