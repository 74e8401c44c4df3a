/*
 * A SAX handler that streams bus-arrival XML into a table of CItem_GMP_busarrivalservice records.
 * characters collects text while a start tag is open. endElement trims that text and files it into
 * one of 27 COL_ slots by case-insensitive tag name. The closing busArrivalList tag builds a
 * record from all slots plus two fixed values, stores it under the running row count, and clears
 * the slots. State is held in instance fields between callbacks, so each parse needs its own
 * instance. Otherwise keys continue from the previous iRowCnt and xmlList keeps earlier rows.
 */
package common.busxml;

import common.Util;

import syletro.CItem_GMP_busarrivalservice;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_GMP_getBusarrivalservice extends DefaultHandler {

  public XML_GMP_getBusarrivalservice() {

	  // This logs the handler name once per instance, at construction, not once per document.
	  Util.Log_xml( "XML_GMP_getBusarrivalservice");
  }
  
  /**
   * Rows are keyed by the string form of iRowCnt at the time each busArrivalList closes. The table
   * is created with the instance and never replaced.
   */
  public Hashtable<String, Object> xmlList = new Hashtable<>();

  /**
   * Holds the text collected since the last end tag, including any whitespace that preceded the
   * current start tag.
   */
  String elementValue = "";
  /**
   * Any start tag sets this and any end tag clears it, so text between a closing tag and the next
   * opening tag is dropped.
   */
  Boolean elementOn = false;

  /**
   * Counts the stored rows and gives the next key. Three busArrivalList end tags leave keys "0" to
   * "2" and a count of 3.
   */
  public int iRowCnt = 0;

  /**
   * Each COL_TAG_n feeds COL_n, and COL_1 to COL_27 are passed to the record in that order.
   * Changing a tag here changes which value lands in that constructor slot. Matching uses
   * localName, which SAX fills only when the parser is namespace-aware.
   */
  String COL_TAG_1 = "arsId";
  String COL_TAG_2 = "stationId";
  String COL_TAG_3 = "stNm";
  String COL_TAG_4 = "routeId";
  String COL_TAG_5 = "staOrd";
  String COL_TAG_6 = "rtNm";
  String COL_TAG_7 = "term";
  String COL_TAG_8 = "firstTm";
  String COL_TAG_9 = "lastTm";
  String COL_TAG_10 = "stationNm1";
  String COL_TAG_11 = "locationNo1";
  String COL_TAG_12 = "predictTime1";
  String COL_TAG_13 = "stationNm2";
  String COL_TAG_14 = "locationNo2";
  String COL_TAG_15 = "predictTime2";
  String COL_TAG_16 = "gpsX";
  String COL_TAG_17 = "gpsY";
  String COL_TAG_18 = "isLast1";
  String COL_TAG_19 = "isLast2";
  String COL_TAG_20 = "nextBus";
  String COL_TAG_21 = "plainNo1";
  String COL_TAG_22 = "plainNo2";
  String COL_TAG_23 = "traSpd1";
  String COL_TAG_24 = "traSpd2";
  String COL_TAG_25 = "routeType";
  String COL_TAG_26 = "stationTp";
  String COL_TAG_27 = "dir";

  /**
   * These are the current row's values. They start as "" and are reset after each row, so a tag
   * absent from a row leaves "" in that slot.
   */
  String COL_1 = "";
  String COL_2 = "";
  String COL_3 = "";
  String COL_4 = "";
  String COL_5 = "";
  String COL_6 = "";
  String COL_7 = "";
  String COL_8 = "";
  String COL_9 = "";
  String COL_10 = "";
  String COL_11 = "";
  String COL_12 = "";
  String COL_13 = "";
  String COL_14 = "";
  String COL_15 = "";
  String COL_16 = "";
  String COL_17 = "";
  String COL_18 = "";
  String COL_19 = "";
  String COL_20 = "";
  String COL_21 = "";
  String COL_22 = "";
  String COL_23 = "";
  String COL_24 = "";
  String COL_25 = "";
  String COL_26 = "";
  String COL_27 = "";
        
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
    // Start tags carry no decision here. Only the flag is set, and element identity is checked at
    // the end tag.
    elementOn = true;
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {    
    
    // Trimming removes the whitespace a parent's indentation adds before a child's start tag,
    // since that text lands in elementValue too.
    elementValue = elementValue.trim();
    // The chain stops at the first match. A tag outside the 27 names and busArrivalList only
    // triggers the reset at the end of the method.
    if (localName.equalsIgnoreCase( COL_TAG_1)) {
      COL_1 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_2)) {
      COL_2 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_3)) {
      COL_3 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_4)) {
      COL_4 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_5)) {
      COL_5 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_6)) {
      COL_6 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_7)) {
      COL_7 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_8)) {
      COL_8 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_9)) {
      COL_9 = (elementValue);  
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_10)) {
      COL_10 = (elementValue);    
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_11)) {
      COL_11 = (elementValue);    
    } else 
    if (localName.equalsIgnoreCase( COL_TAG_12)) {
      COL_12 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_13)) {
      COL_13 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_14)) {
      COL_14 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_15)) {
      COL_15 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_16)) {
      COL_16 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_17)) {
      COL_17 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_18)) {
      COL_18 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_19)) {
      COL_19 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_20)) {
      COL_20 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_21)) {
      COL_21 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_22)) {
      COL_22 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_23)) {
      COL_23 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_24)) {
      COL_24 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_25)) {
      COL_25 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_26)) {
      COL_26 = (elementValue);    
    } else
    if (localName.equalsIgnoreCase( COL_TAG_27)) {
      COL_27 = (elementValue);    
    } else 
    
    if (localName.equalsIgnoreCase("busArrivalList")) {
 
        // End of one item: store the collected columns and reset them
        xmlList.put( Integer.toString( iRowCnt), new CItem_GMP_busarrivalservice(COL_1, COL_2, COL_3, COL_4,COL_5, COL_6, COL_7, COL_8, COL_9, COL_10, COL_11, COL_12, COL_13, COL_14, COL_15, COL_16, COL_17, COL_18, COL_19, COL_20, COL_21, COL_22, COL_23, COL_24, COL_25, COL_26, COL_27,"N","0" ));                
  
        // Resetting every slot keeps a following row that lacks, say, plainNo2 from reusing this
        // row's value.
        COL_1 = "";
        COL_2 = "";
        COL_3 = "";
        COL_4 = "";
        COL_5 = "";
        COL_6 = "";
        COL_7 = "";
        COL_8 = "";
        COL_9 = "";
        COL_10 = "";
        COL_11 = "";
        COL_12 = "";
        COL_13 = "";
        COL_14 = "";
        COL_15 = "";
        COL_16 = "";
        COL_17 = "";
        COL_18 = "";
        COL_19 = "";
        COL_20 = "";
        COL_21 = "";
        COL_22 = "";
        COL_23 = "";
        COL_24 = "";
        COL_25 = "";
        COL_26 = "";
        COL_27 = "";

        // The count is raised after the put, so the first row is stored under "0".
        iRowCnt = iRowCnt + 1;                               
    } else
    if (localName.equalsIgnoreCase("msgBody")) {
    }
    
    // These resets run for every end tag, including unmatched ones.
    elementOn = false;
    elementValue = "";
  }        

  @Override
  public void characters(char[] ch, int start, int length)  throws SAXException {
    
    // Text outside an open element, such as the gap after a closing tag, is skipped.
    if ( elementOn) {
      
      String sVal = new String(ch, start, length);
      
      // Text can arrive in several chunks; chunks are appended as delivered and the whole value is
      // trimmed once at the end tag, so a name delivered as "Main " plus "St" is stored as "Main St".
      elementValue += (sVal == null ) ? "" : sVal;
    }
    
  }    
}
