/*
 * Parses bus path search results into CItem_getPathInfoByBus items. Each item holds GUBUN, a
 * distance, a time and a nested table of CItem_getPathInfoByBus_Dtl segments built from its
 * pathList elements. State lasts between calls: xmlList is created once and iTotCnt counts the
 * paths already read, so repeated Parse calls only add paths past that count. GUBUN must be set
 * before Parse, because its current value is copied into each new item.
 */
package common.busxml;

import syletro.CItem_getPathInfoByBus;
import syletro.CItem_getPathInfoByBus_Dtl;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class getPathInfoByBus_XML {
	/**
	 * The number of paths parsed so far, which is also the index the next Parse starts from.
	 */
	private int iTotCnt = 0;
	public String GUBUN = "";
	public Hashtable<String,Object> xmlList = new Hashtable<String,Object>();
	
	
	
	public void Parse(Document doc,String TagName)
	{
		try 
		{
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName(TagName);
			
			
			// With 5 path elements and iTotCnt at 3, only indices 3 and 4 are read, and they are
			// stored under "3" and "4". A document with 3 or fewer matching elements adds nothing.
			int iLoop = nodeList.getLength();
			
			// Resume after the paths already parsed by earlier calls
			for (int temp = iTotCnt; temp < iLoop; temp++) 
			{
				Node node = nodeList.item(temp);
				if (node.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element element = (Element) node;
					
					String str1 = GetValue(element,"distance");
					String str2 = GetValue(element,"time");
					
					// Segments are searched among all descendants of this path. Each path gets its
					// own table, keyed from "0".
					NodeList nodeList2 = element.getElementsByTagName("pathList");
					Hashtable<String,Object> pathList = new Hashtable<String,Object>();
					
					for (int temp2 = 0; temp2 < nodeList2.getLength(); temp2++) 
					{
						Element element2 = (Element) nodeList2.item(temp2);
						
						CItem_getPathInfoByBus_Dtl dtl =new CItem_getPathInfoByBus_Dtl(
								 GetValue(element2,"fid")
								,GetValue(element2,"fname")
								,GetValueArsId(element2,"fname")
								,GetValue(element2,"fx")
								,GetValue(element2,"fy")
								,GetValue(element2,"routeId")
								,GetValue(element2,"routeNm")
								,GetValue(element2,"tid")
								,GetValue(element2,"tname")
								,GetValueArsId(element2,"tname")
								,GetValue(element2,"tx")
								,GetValue(element2,"ty")
								);
						
						pathList.put(Integer.toString(temp2), dtl);
					}
					
					CItem_getPathInfoByBus item = new CItem_getPathInfoByBus(GUBUN,str1,str2,pathList);
					
					xmlList.put(Integer.toString(temp), item);
					
					// The counter moves in step with temp, so the next call resumes right after
					// the last stored path.
					iTotCnt++;
				}
			}
			
		} catch (Exception e) { e.toString(); }
	}
	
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
	
	// Returns the text inside the last pair of parentheses of the tag's value
	private String GetValueArsId(Element element,String Tag)
	{
		String retStr = "";
		
		try
		{
			retStr = element.getElementsByTagName(Tag).item(0).getTextContent();
			// If there are no parentheses, or the last ")" comes before the last "(", substring
			// throws and the catch leaves the full text in retStr. So "Station" comes back
			// unchanged, and a missing tag gives "".
			int iPos = retStr.lastIndexOf("(");
			int iLen = retStr.lastIndexOf(")");
			retStr = retStr.substring(iPos+1,iLen);
		} 
		catch(Exception e) { }
		
		return retStr; 
	}
	
}
