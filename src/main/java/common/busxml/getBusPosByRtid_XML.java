/*
 * Builds CItem_getBusPosByRtid objects, one for each bus position element in a DOM document. Parse
 * collects every element named TagName, reads its fields by tag name with GetValue, and stores
 * each item in xmlList under its index.
 */
package common.busxml;

import common.Util;

import syletro.CItem_getBusPosByRtid;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getBusPosByRtid_XML {

	public Hashtable<String,Object> xmlList;
	
	public getBusPosByRtid_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			Util.SetCountFunction("getBusPosByRtid_XML");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			// A new table is made on each call, so an earlier parse's results are dropped. The
			// table stays null if the normalize or lookup above throws.
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					CItem_getBusPosByRtid item_getBusPosByRtid =new CItem_getBusPosByRtid(
							 GetValue(element,"busType")
							,GetValue(element,"dataTm")
							,GetValue(element,"fullSectDist")
							,GetValue(element,"gpsX")
							,GetValue(element,"gpsY")
							,GetValue(element,"isrunyn")
							,GetValue(element,"lastStnId")
							,GetValue(element,"lastStTm")
							,GetValue(element,"lastStnOrd")
							,GetValue(element,"lstbusyn")
							,GetValue(element,"nextStTm")
							,GetValue(element,"plainNo")
							,GetValue(element,"rtDist")
							,GetValue(element,"sectDist")
							,GetValue(element,"sectOrd")
							,GetValue(element,"sectionId")
							,GetValue(element,"stopFlag")
							,GetValue(element,"trnstnid")
							,GetValue(element,"vehId")
							);
					
					// Items are keyed by document position as text, starting at "0".
					xmlList.put(Integer.toString(temp),item_getBusPosByRtid);
					
				}
			}
		} catch (Exception e) { e.toString(); }
	}
	
	/**
	 * A missing tag gives "" instead of null, so every constructor argument is a string. Lookup
	 * covers all descendants, not only direct children.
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
