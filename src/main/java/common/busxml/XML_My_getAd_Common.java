/*
 * Parses XML with SAX into CItem_getAd_Common rows of six string columns, one per closed itemlist
 * element. Text buffered by characters is trimmed in endElement and assigned to the column whose
 * tag matches the local name, ignoring case. When an itemlist closes, endElement stores the
 * columns in xmlList under the row index as a string and resets them to "".
 */
package common.busxml;

import syletro.CItem_getAd_Common;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_My_getAd_Common extends DefaultHandler
{
    public Hashtable<String, Object> xmlList;

    String elementValue ;
    Boolean elementOn;
    
    /**
     * Rows stored so far. Read xmlList with keys "0" up to iRowCnt - 1, because Hashtable
     * iteration does not follow this order.
     */
    public int iRowCnt=0;
    	
	String COL_TAG_1 = "subject";
	String COL_TAG_2 = "subject_kr";
	String COL_TAG_3 = "url";
	String COL_TAG_4 = "useY";
	String COL_TAG_5 = "kind";
	String COL_TAG_6 = "logY";


	/**
	 * Kept across elements until itemlist closes. A tag missing from an item stays "", and a
	 * duplicate tag overwrites the earlier value.
	 */
	String COL_1 = "";
	String COL_2 = "";
	String COL_3 = "";
	String COL_4 = "";
	String COL_5 = "";
	String COL_6 = "";
	
	


    //---------------------------------------------------------------------------
    public XML_My_getAd_Common()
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
		// Any opening tag enables capture; the buffer is emptied only at end tags.
		elementOn = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		// An empty element, or one holding only whitespace, sets its column to "".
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

		else if (localName.equalsIgnoreCase("itemlist"))
		{
			// end of one row: store the collected columns and reset them
			CItem_getAd_Common a_Item;
			
			a_Item= new CItem_getAd_Common
					(COL_1,COL_2,COL_3,COL_4,COL_5,COL_6
							);

			xmlList.put(Integer.toString(iRowCnt), a_Item);
			COL_1 = "";
			COL_2 ="";
			COL_3 = "";
			COL_4 = "";
			COL_5 = "";
			COL_6 = "";

			// Incrementing after the put gives the first item the key "0".
			iRowCnt += 1;
		}
		else if (localName.equalsIgnoreCase("msgBody"))
		{
			
		}
		else {
			
		}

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

			// Appending covers a value that SAX splits across calls, and the trim in endElement
			// removes the surrounding whitespace.
			elementValue+=(strBuff);
		}
	}
    
	
}
