/*
 * A SAX handler that builds base-info records while the XML streams in. characters gathers the
 * text between tags. endElement files the trimmed text into one of ten COL_ slots by tag name.
 * Each closing baseInfoItem tag turns the slots into a CItem_GMP_Baseinfoservice stored in xmlList
 * under the running row count. All state lives in instance fields across callbacks, so one
 * instance belongs to one parse, and reuse continues numbering from iRowCnt.
 */
package common.busxml;

import common.Util;

import syletro.CItem_GMP_Baseinfoservice;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML_GMP_getBaseinfoservice extends DefaultHandler {

  public XML_GMP_getBaseinfoservice() {

	  Util.Log_xml( "XML_GMP_getBaseinfoservice");
  }
  
  public Hashtable<String, Object> xmlList = new Hashtable<>();

  /**
   * Holds the text gathered since the last end tag. It is cleared after every end tag.
   */
  String elementValue = "";
  /**
   * Any start tag sets this and any end tag clears it, so text after a closing tag is ignored
   * until the next start tag.
   */
  Boolean elementOn = false;

  /**
   * Counts the rows stored so far and is also the next key. After two baseInfoItem end tags, keys
   * "0" and "1" exist and this is 2.
   */
  public int iRowCnt = 0;

  /**
   * These names are matched case-insensitively against localName. localName is only filled when
   * the SAX parser is namespace-aware.
   */
  String COL_TAG_1 = "areaDownloadUrl";
  String COL_TAG_2 = "areaVersion";
  String COL_TAG_3 = "routeDownloadUrl";
  String COL_TAG_4 = "routeLineDownloadUrl";
  String COL_TAG_5 = "routeLineVersion";
  String COL_TAG_6 = "routeStationDownloadUrl";
  String COL_TAG_7 = "routeStationVersion";
  String COL_TAG_8 = "routeVersion";
  String COL_TAG_9 = "stationDownloadUrl";
  String COL_TAG_10 = "stationVersion";

  /**
   * These are the current item's values. Each stays "" until its tag closes inside the item.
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
        
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
    elementOn = true;
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {    
    // elementValue is cleared only at end tags, so whitespace before a child's start tag is folded
    // into that child's text. The trim removes it.
    elementValue = elementValue.trim();
    
    // The first matching branch wins. Unrecognised tags change no slot but still reset the text
    // below.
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
    
    if (localName.equalsIgnoreCase("baseInfoItem")) {
 
        // End of one item: store the collected columns and reset them
        xmlList.put( Integer.toString( iRowCnt), new CItem_GMP_Baseinfoservice(COL_1, COL_2, COL_3, COL_4,COL_5, COL_6, COL_7, COL_8, COL_9, COL_10 ));                
  
        // The reset stops a later item that lacks a tag from inheriting the previous item's value.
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
  
        // The increment follows the put, so the first item lands under "0".
        iRowCnt = iRowCnt + 1;                               
    } else
    if (localName.equalsIgnoreCase("msgBody")) {
    }
    
    // Clearing after every end tag keeps one field's text from leaking into the next.
    elementOn = false;
    elementValue = "";
  }        

  @Override
  public void characters(char[] ch, int start, int length)  throws SAXException {
    
    if ( elementOn) {
      
      // The chunk is exactly the start..start+length slice of the parser's buffer.
      String sVal = new String(ch, start, length);
      
      // Text can arrive in several chunks; chunks are appended as they are and the whole value is
      // trimmed at the end tag.
      elementValue += (sVal == null ) ? "" : sVal;
    }
    
  }    
}
