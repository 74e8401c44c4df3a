/*
 * Converts bus route search results in a DOM document into CItem_searchbus items, which are stored
 * in xmlList by position. Parse reads seven tags from each element named TagName and fills the
 * other constructor arguments with fixed values.
 */
package common.busxml;

import common.Util;

import syletro.CItem_searchbus;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getBusRouteList_XML {

	public Hashtable<String,Object> xmlList;
	
	public getBusRouteList_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			Util.SetCountFunction("getBusRouteList_XML");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			// The table is replaced on every call and stays null if the lines above throw.
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					// The first argument is always "SEL" and the last two are always "0". Only the
					// middle seven come from the XML.
					CItem_searchbus item_searchbus =new CItem_searchbus(
							 "SEL"
					        ,GetValue(element,"busRouteId")
					        ,GetValue(element,"busRouteNm")
					        ,GetValue(element,"stStationNm")
					        ,GetValue(element,"edStationNm")
					        ,GetValue(element,"firstBusTm")
					        ,GetValue(element,"lastBusTm")
					        ,GetValue(element,"term")
					        ,"0"
					        ,"0"
							);
					
					// The key is the element's zero-based index as text.
					xmlList.put(Integer.toString(temp),item_searchbus);
				}
			}
		} catch (Exception e) { e.toString(); }
	}
	
	/**
	 * Returns the text of the first descendant named Tag, or "" when the lookup throws because the
	 * tag is absent.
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
