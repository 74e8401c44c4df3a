/*
 * Turns a parsed DOM document into a table of base-info records. Parse finds every element with
 * the caller's tag and reads ten named child values from each through GetValue. It stores one
 * CItem_GMP_Baseinfoservice per element in the public xmlList, keyed by the element's position as
 * a string. xmlList is replaced on every call, so callers read it after Parse returns.
 */
package common.busxml;

import syletro.CItem_GMP_Baseinfoservice;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMP_getBaseinfoservice_XML {

  public GMP_getBaseinfoservice_XML() {

  }

  public Hashtable<String, Object> xmlList;

  public void Parse(Document doc, String sTagName) {
    try {
      
      doc.getDocumentElement().normalize();

      NodeList nList = doc.getElementsByTagName( sTagName);

      // A fresh table on every call drops the rows of any earlier Parse on this instance.
      xmlList =  new Hashtable<>();

      for (int temp = 0; temp < nList.getLength(); temp++) {
        
        Node nNode = nList.item(temp);
        
        if (nNode.getNodeType() == Node.ELEMENT_NODE) {

          Element eElement = (Element) nNode;

          // The key is the node-list index, so rows are keyed "0", "1", ... in document order. A
          // child tag missing from an element leaves "" in that slot.
          xmlList.put( Integer.toString(temp), new CItem_GMP_Baseinfoservice( GetValue( eElement, "areaDownloadUrl"), GetValue( eElement, "areaVersion"), GetValue( eElement, "routeDownloadUrl"), GetValue( eElement, "routeLineDownloadUrl"), GetValue( eElement, "routeLineVersion"), GetValue( eElement, "routeStationDownloadUrl"), GetValue( eElement, "routeStationVersion"), GetValue( eElement, "routeVersion"), GetValue( eElement, "stationDownloadUrl"), GetValue( eElement, "stationVersion")));

        }
      }
    }

    catch (Exception e) {
      // Any exception ends the loop silently. Rows stored before it stay in xmlList, and a failure
      // before the table is created leaves xmlList as it was (null on a first call).
      e.toString();
    }
  }

  // Text of the first child element with the given tag, or "" if missing
  private String GetValue(Element sv1, String sTagName) {

    String sResult = "";
        
    try {
      // The search covers all descendants, not only direct children, and the first match in
      // document order wins. No match makes item(0) null, and the resulting exception is caught.
      sResult = sv1.getElementsByTagName( sTagName).item(0).getTextContent();
    }catch(Exception e) {}

    return sResult;
  }
}
