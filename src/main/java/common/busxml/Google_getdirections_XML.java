/*
 * Walks a parsed directions document for each element with the caller's tag. It writes that
 * element's travel_mode text and the lat text under its first start_location to the debug log.
 * xmlList is set to a new empty table on each call, and nothing in the shown code adds to it.
 */
package common.busxml;

import android.util.Log;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Google_getdirections_XML {

    public Google_getdirections_XML() {

    }

    public Hashtable<String, Object> xmlList;

    public void Parse(Document doc, String sTagName) {
        try {

            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName(sTagName);

            // The new table replaces any previous one and is left empty.
            xmlList = new Hashtable<>();

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    Log.d("MYLOG","MYLOG-travel_mode" + GetValue(eElement, "travel_mode"));

                    // If the element has no start_location, eElement2 is null. GetValue then
                    // throws inside its own try and returns "", so the log shows an empty lat.
                    Element eElement2 = (Element)eElement.getElementsByTagName( "start_location").item(0);

                    Log.d("MYLOG","MYLOG-lat" + GetValue(eElement2, "lat"));

                }
            }
        } catch (Exception e) {
            // An exception stops the loop quietly, so later elements are not logged.
            e.toString();
        }
    }

    // Text of the first child element with the given tag, or "" if missing
    private String GetValue(Element sv1, String sTagName) {

        String sResult = "";

        try {
            sResult = sv1.getElementsByTagName(sTagName).item(0).getTextContent();
        } catch (Exception e) {
        }

        return sResult;
    }
}
