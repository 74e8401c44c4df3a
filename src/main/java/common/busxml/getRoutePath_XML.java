/*
 * Reads route shape points from a DOM document into CItem_getRoutePath items. Each item carries
 * its index, route id and GPS coordinates, and is stored in xmlList under that same index as text.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getRoutePath;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getRoutePath_XML {

	public Hashtable<String,Object> xmlList;
	
	public getRoutePath_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			Util.SetCountFunction("getRoutePath_XML");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			// The table is replaced on every call and stays null if normalize or the lookup
			// throws.
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					// The loop index is passed as an int, so each point keeps its position in the
					// document, and its string form is also the point's key.
					CItem_getRoutePath item_getRoutePath =new CItem_getRoutePath(
							 temp
							,GetValue(element,"busRouteId")
							,GetValue(element,"gpsX")
							,GetValue(element,"gpsY")
							);
					
					xmlList.put(Integer.toString(temp),item_getRoutePath);
				}
			}
			
		} catch (Exception e) { e.toString(); }
	}
	
	
	/**
	 * Returns the first matching descendant's text, or "" when the tag is absent.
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
