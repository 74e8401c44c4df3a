/*
 * Turns nearby-station results from a DOM document into CItem_searchgps items in xmlList.
 * searchType picks which tag names hold the id, name and coordinates, and barsID decides whether
 * stations whose arsId is "0" are dropped. Both must be set before Parse.
 */
package common.busxml;

import syletro.CItem_searchgps;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getStationByPos_XML {
	
	public Hashtable<String,Object> xmlList;
	/**
	 * Matched ignoring case. Any other value switches to the stId, stNm, tmX and tmY tags.
	 */
	public String searchType = "GPSSEARCH";
	/**
	 * When true, elements whose arsId text is exactly "0" are skipped. A missing arsId reads as ""
	 * and is kept.
	 */
	public boolean barsID = true;
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			xmlList = new Hashtable<String,Object>();
			// Kept apart from temp so keys stay consecutive after skips. If element 1 of three is
			// skipped, elements 0 and 2 are stored under "0" and "1".
			int icnt = 0;
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					// Skip stations without an ARS id when barsID is set
					if (GetValue(element,"arsId").equals("0") && barsID) continue;
					
					if (searchType.equalsIgnoreCase("GPSSEARCH"))
					{
						// The arguments after the coordinates are fixed values, not read from the
						// XML.
						CItem_searchgps item_searchgps = new CItem_searchgps(GetValue(element,"stationId"),GetValue(element,"arsId"),GetValue(element,"stationNm"),GetValue(element,"gpsX"),GetValue(element,"gpsY"),"0",null,"getId","","0","SEL",false,"0");
						xmlList.put(Integer.toString(icnt),item_searchgps);
					}
					else
					{
						CItem_searchgps item_searchgps = new CItem_searchgps(GetValue(element,"stId"),GetValue(element,"arsId"),GetValue(element,"stNm"),GetValue(element,"tmX"),GetValue(element,"tmY"),"0",null,"getId","","0","SEL",false,"0");
						
						xmlList.put(Integer.toString(icnt),item_searchgps);
					}
					
					icnt++;
				}
			}
			
		} catch (Exception e) { e.toString(); e.toString(); }
	}
	
	/**
	 * Returns the first matching descendant's text, or "" if the tag is absent.
	 */
	private String GetValue(Element element,String Tag)
	{
		String retStr = "";
		
		try
		{
			retStr = element.getElementsByTagName(Tag).item(0).getTextContent();
		} 
		catch(Exception e) { }
		
		return retStr; 
	}
}
