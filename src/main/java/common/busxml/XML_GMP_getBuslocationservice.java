/*
 * Reads a bus location XML response through SAX and turns each busLocationList element into a
 * CItem_GMP_buslocationservice built from seven column values. endElement trims the text buffered
 * by characters and stores it in the column whose tag matches, ignoring case. When a row closes,
 * endElement stores the item in xmlList under the row index as a string and clears the columns.
 */
package common.busxml;

import syletro.CItem_GMP_buslocationservice;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_GMP_getBuslocationservice extends DefaultHandler
{
    public Hashtable<String, Object> xmlList;

    String elementValue ;
    Boolean elementOn;
    
    
	/**
	 * Number of stored rows, so the keys run from "0" to iRowCnt - 1. It is never reset, so a
	 * reused handler continues the numbering.
	 */
	public int iRowCnt=0;
    	
	String COL_TAG_1 = "endBus";
	String COL_TAG_2 = "lowPlate";
	String COL_TAG_3 = "plateNo";
	String COL_TAG_4 = "remainSeatCnt";
	String COL_TAG_5 = "routeId";
	String COL_TAG_6 = "stationId";
	String COL_TAG_7 = "stationSeq";


	/**
	 * A column keeps its value until busLocationList closes. A missing tag leaves "", and a
	 * repeated tag keeps its later text.
	 */
	String COL_1 = "";
	String COL_2 = "";
	String COL_3 = "";
	String COL_4 = "";
	String COL_5 = "";
	String COL_6 = "";
	String COL_7 = "";

    //---------------------------------------------------------------------------
    public XML_GMP_getBuslocationservice()
    {
    	super();
    	xmlList = new Hashtable<String, Object>();
    	elementValue= "";
    	elementOn = false ;
    }



	//---------------------------------------------------------------------------
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
			throws SAXException 
	{
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{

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
		else if (localName.equalsIgnoreCase("busLocationList"))
		{
			// end of one row: store the collected columns and reset them
			CItem_GMP_buslocationservice a_Item;
			
			a_Item= new CItem_GMP_buslocationservice
					(COL_1,COL_2,COL_3,COL_4,COL_5,COL_6,COL_7
							);

			xmlList.put(Integer.toString(iRowCnt), a_Item);
			COL_1 = "";
			COL_2 ="";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";
			COL_7 = "";
			// The count rises after the put, so the first row's key is "0".
			iRowCnt += 1;
		}
		else if (localName.equalsIgnoreCase("msgBody"))
		{
			
		}
		else {
			
		}

		// This runs after every end tag, so text between a closing tag and the next opening tag is
		// not captured.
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

			// SAX may deliver one text node in several calls. Appending joins pieces such as "12"
			// and "3" into "123" before endElement trims the result.
			elementValue+=(strBuff);
		}
	}
    
	
}
