/*
 * Builds a table of bus-arrival records from a parsed DOM document, using the same pattern as the
 * base-info DOM parser. Each element with the caller's tag becomes one CItem_GMP_busarrivalservice
 * built from 27 named child values plus two fixed trailing arguments. Each record is stored in
 * xmlList under its list index as a string. Parse first registers the call through
 * Util.SetCountFunction, then normalizes the document and creates a new table before it walks the
 * matching elements.
 */
package common.busxml;

import common.Util;

import syletro.CItem_GMP_busarrivalservice;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMP_getBusarrivalservice_XML {

  public GMP_getBusarrivalservice_XML() {

  }

  public Hashtable<String, Object> xmlList;

  public void Parse(Document doc, String sTagName) {
    try {
      
      // This runs before any parsing step, so the call is registered even when parsing later
      // throws.
      Util.SetCountFunction("getStationByUid_XML");
      
      // Normalizing merges adjacent text nodes and removes empty ones before any child text is
      // read.
      doc.getDocumentElement().normalize();

      NodeList nList = doc.getElementsByTagName( sTagName);

      // Each call starts an empty table, so results never mix across documents parsed by one
      // instance.
      xmlList =  new Hashtable<>();

      for (int temp = 0; temp < nList.getLength(); temp++) {
        
        Node nNode = nList.item(temp);
        
        if (nNode.getNodeType() == Node.ELEMENT_NODE) {

          Element eElement = (Element) nNode;

          // The argument order must match the constructor: the 27 values follow the tag order
          // shown, and every row then gets "N" and "0" as its last two arguments. An element
          // without, say, plainNo2 still produces a row, with "" in that slot. Keys come from the
          // node-list index, so three matching elements give keys "0", "1" and "2".
          xmlList.put( Integer.toString(temp), new CItem_GMP_busarrivalservice( GetValue( eElement, "arsId"), 
                                                                    GetValue( eElement, "stationId"), 
                                                                    GetValue( eElement, "stNm"), 
                                                                    GetValue( eElement, "routeId"), 
                                                                    GetValue( eElement, "staOrd"), 
                                                                    GetValue( eElement, "rtNm"), 
                                                                    GetValue( eElement, "term"), 
                                                                    GetValue( eElement, "firstTm"),
                                                                    GetValue( eElement, "lastTm"), 
                                                                    GetValue( eElement, "stationNm1"), 
                                                                    GetValue( eElement, "locationNo1"), 
                                                                    GetValue( eElement, "predictTime1"), 
                                                                    GetValue( eElement, "stationNm2"), 
                                                                    GetValue( eElement, "locationNo2"), 
                                                                    GetValue( eElement, "predictTime2"), 
                                                                    GetValue( eElement, "gpsX"),
                                                                    GetValue( eElement, "gpsY"),
                                                                    GetValue( eElement, "isLast1"), 
                                                                    GetValue( eElement, "isLast2"), 
                                                                    GetValue( eElement, "nextBus"), 
                                                                    GetValue( eElement, "plainNo1"), 
                                                                    GetValue( eElement, "plainNo2"), 
                                                                    GetValue( eElement, "traSpd1"), 
                                                                    GetValue( eElement, "traSpd2"), 
                                                                    GetValue( eElement, "routeType"), 
                                                                    GetValue( eElement, "stationTp"),
                                                                    GetValue( eElement, "dir"),"N","0")); 

        }
      }
    }

    catch (Exception e) {
      // An exception stops parsing without a report. Rows already added stay in xmlList, so a
      // caller may see a partial table.
      e.toString();
    }
  }

 // Text of the first child element with the given tag, or "" if missing
 private String GetValue(Element sv1, String sTagName) {
  
    String sResult = "";
    
    try {
      // The search covers all descendants, so a same-named tag nested deeper can be picked up, and
      // the first match in document order wins. A missing tag makes item(0) null, and the
      // resulting exception is caught.
      sResult = sv1.getElementsByTagName( sTagName).item(0).getTextContent();
    }catch(Exception e) {}

    return sResult;
  }

}
