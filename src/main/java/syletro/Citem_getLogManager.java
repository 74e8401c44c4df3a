/*
 * Bundles four log-related String values, set once by the constructor into public fields and never
 * checked.
 */
package syletro;

public class Citem_getLogManager {
	
	public String TLog; 
	public String TLog_Login; 
	public String TLog_Xml; 
	public String TLog_keyword; 

	public Citem_getLogManager(String tLog,String tLogLogin,String tLogXml,String tLogKeyword)
	{
		this.TLog = tLog; 
		this.TLog_Login = tLogLogin; 
		this.TLog_Xml = tLogXml;
		this.TLog_keyword = tLogKeyword;
	}
}
