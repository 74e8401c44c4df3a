/*
 * Holds one GUBUN and KEY_VALUE pair, built by xml_key for each itemList.
 */
package webservice;

public class xml_key_item {
	
	public String 	GUBUN;
	public String 	KEY_VALUE;
	
    public xml_key_item(String cOL_0, String cOL_1) {    	
    	GUBUN			= cOL_0;
    	KEY_VALUE		= cOL_1;
    }    
}
