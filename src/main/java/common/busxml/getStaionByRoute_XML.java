/*
 * Converts the stations along a bus route from a DOM document into CItem_searchbus_station_full
 * items. Parse reads fifteen tags from each element named TagName and stores the items in xmlList
 * by document position.
 */
package common.busxml;

import common.Util;

import syletro.CItem_searchbus_station_full;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getStaionByRoute_XML {
	
	public Hashtable<String,Object> xmlList;
	
	public getStaionByRoute_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		
		try 
		{
			Util.SetCountFunction("getStaionByRoute_XML");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			// A new table is made on every call, so stations from an earlier route are dropped.
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					// The seq tag is passed through as a value but does not decide the key. The
					// key is the element's position in document order.
					CItem_searchbus_station_full item_searchbus_station_full =new CItem_searchbus_station_full(
							 GetValue(element,"busRouteId")
							,GetValue(element,"seq")
							,GetValue(element,"direction")
							,GetValue(element,"busRouteNm")
							,GetValue(element,"station")
							,GetValue(element,"stationNm")
							,GetValue(element,"stationNo")
							,GetValue(element,"beginTm")
							,GetValue(element,"lastTm")
							,GetValue(element,"gpsX")
							,GetValue(element,"gpsY")
							,GetValue(element,"routeType")
							,GetValue(element,"section")
							,GetValue(element,"fullSectDist")
							,GetValue(element,"trnstnid")
							);
					
					xmlList.put(Integer.toString(temp),item_searchbus_station_full);
					
				}
			}
			
		} catch (Exception e) { e.toString(); }
	}
	
	/**
	 * Returns the first matching descendant's text, or "" when the tag is missing, so absent
	 * fields reach the constructor as empty strings.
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
