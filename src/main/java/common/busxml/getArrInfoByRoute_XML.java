/*
 * Turns a DOM document of per-route arrival data into CItem_getArrInfoByRoute objects. Parse
 * visits every element named TagName, reads each field from that element's descendants with
 * GetValue, and stores the item in xmlList under the element's position in document order.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getArrInfoByRoute;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getArrInfoByRoute_XML {

	/**
	 * The table is null until Parse runs, and each call replaces it with a new one.
	 */
	public Hashtable<String,Object> xmlList;
	
	public getArrInfoByRoute_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			Util.SetCountFunction("getArrInfoByRoute_XML");
			doc.getDocumentElement().normalize();
			// getElementsByTagName searches the whole tree, so matching elements are found at any
			// depth.
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					CItem_getArrInfoByRoute item_stPathinfo =new CItem_getArrInfoByRoute(
							 GetValue(element,"stId")
							,GetValue(element,"stNm")
							,GetValue(element,"arsId")
							,GetValue(element,"busRouteId")
							,GetValue(element,"rtNm")
							,GetValue(element,"firstTm")
							,GetValue(element,"lastTm")
							,GetValue(element,"term")
							,GetValue(element,"routeType")	
							,GetValue(element,"nextBus")
							,GetValue(element,"staOrd")
							,GetValue(element,"dir")	
							,GetValue(element,"stationNm1")
							,GetValue(element,"stationNm2")
							,GetValue(element,"traTime1")
							,GetValue(element,"traTime2")
							,GetValue(element,"sectOrd1")
							,GetValue(element,"sectOrd2")
							,GetValue(element,"isLast1")
							,GetValue(element,"isLast2")
							,GetValue(element,"arrmsg1")
							,GetValue(element,"arrmsg2")
							);
					
					// The key is the zero-based position as text, such as "0" or "1".
					xmlList.put(Integer.toString(temp),item_stPathinfo);
				}
			}
		} catch (Exception e) { e.toString(); }
	}
	
	/**
	 * Returns the text of the first descendant named Tag. If there is none, item(0) is null, the
	 * exception that follows is caught, and "" is returned.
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
