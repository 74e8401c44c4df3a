/*
 * Builds CItem_station_arriveinfo rows from a DOM document, the same item type the SAX handler
 * XML_getStationByUid produces. Parse reads twenty-nine tags from each element named TagName, adds
 * two fixed values, and stores each row in xmlList under its position in document order.
 */
package common.busxml;

import common.Util;

import syletro.CItem_station_arriveinfo;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getStationByUid_XML {

	public Hashtable<String,Object> xmlList;
	
	public getStationByUid_XML() { }
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			Util.SetCountFunction("getStationByUid_XML");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			// The table is replaced on each call and stays null if normalize or the lookup throws.
			xmlList = new Hashtable<String,Object>();
			
			for (int temp = 0; temp < nodeList.getLength(); temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					// The argument order matches the SAX handler's columns. The 27th argument is
					// read from the "dir" tag here, while the SAX handler fills that position from
					// "adirection". The last two arguments are always "N" and "0", in the
					// positions the SAX handler fills from DELETE_YN and FAVORITE.
					CItem_station_arriveinfo item_getStationByUid =new CItem_station_arriveinfo(
							 GetValue(element,"arsId")
							,GetValue(element,"stId")
							,GetValue(element,"stNm")
							,GetValue(element,"busRouteId")
							,GetValue(element,"staOrd")
							,GetValue(element,"rtNm")
							,GetValue(element,"term")
							,GetValue(element,"firstTm")
							,GetValue(element,"lastTm")
							,GetValue(element,"stationNm1")
							,GetValue(element,"sectOrd1")
							,GetValue(element,"traTime1")
							,GetValue(element,"stationNm2")
							,GetValue(element,"sectOrd2")
							,GetValue(element,"traTime2")
							,GetValue(element,"gpsX")
							,GetValue(element,"gpsY")
							,GetValue(element,"isLast1")
							,GetValue(element,"isLast2")
							,GetValue(element,"nextBus")
							,GetValue(element,"plainNo1")
							,GetValue(element,"plainNo2")
							,GetValue(element,"traSpd1")
							,GetValue(element,"traSpd2")
							,GetValue(element,"routeType")
							,GetValue(element,"stationTp")
							,GetValue(element,"dir")
							,GetValue(element,"arrmsg1")
							,GetValue(element,"arrmsg2")
							,"N"
							,"0"
														);
					
					// The key is the zero-based index as text, so rows come out as "0", "1" and so
					// on.
					xmlList.put(Integer.toString(temp),item_getStationByUid);
					
				}
			}
			
		} catch (Exception e) { e.toString(); }
	}
	
	/**
	 * Returns the text of the first descendant named Tag. A missing tag makes item(0) null, and
	 * the caught exception leaves "".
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
