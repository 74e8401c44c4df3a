/*
 * Holds one process-wide SQLiteDatabase, opened through DatabaseHelper, and offers static helpers
 * to run statements and queries on it. Every call to Execute or queryData first goes through
 * initDB, which reaches createDatabase only while databaseName is still empty. mainActivity is the
 * context handed to the helper, so it has to be assigned before the first of these calls.
 */
package common;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataAccess {		
	
    // The database object.
    public static SQLiteDatabase db;

    // The database name.
    private static  String databaseName = "";

    public static Activity mainActivity;
    private static DatabaseHelper helper;
    /**
     * Schema version handed to DatabaseHelper; DbOpen overwrites it with its argument before the
     * helper is built.
     */
    private static int version = 6;
    public static void initDB()
    {
    	Util.initFilePath();
    	DbOpen(Util.sDBPathName + "SEOULBUSAPP.db" , version);
    }

    public static void DbOpen(String aDatabaseName, int aVersion)
    {
    	// databaseName acts as the opened flag: it is set non-empty on the first attempt, so this
    	// body runs at most once per process.
    	if( databaseName.equals("") )	{    		
    		try	{
    			databaseName = aDatabaseName;
    			version = aVersion;
    			createDatabase(DataAccess.mainActivity);
    		} catch(Exception ex) {    			
    		}	
    	}
    }
    
    public static void createDatabase(Activity actContext) {
    	// The helper is built once, and db comes from getWritableDatabase and is shared by every
    	// static caller here.
    	if( helper == null ) {
    		String sDatabaseName = "SEOULBUSAPP.db";
    		databaseName = sDatabaseName;
    		helper = new DatabaseHelper(actContext, sDatabaseName, null, version );
    		db = helper.getWritableDatabase();    		
    	}
    }

    public static int createTable() {
    	int result = 0;
    	try {
    		// Returns 0 when initialization did not throw and 1 otherwise; DbOpen already catches
    		// its own exceptions.
    		DataAccess.initDB();
    	} catch(Exception e) {
    		result = 1;
    	}
    	
    	return result;
    }
    
	  public static void Execute(String Sql) {
		    DataAccess.initDB();
		    try {
		    	db.execSQL(Sql);
		    } catch(Exception ex) {
		    	// Errors are only logged under the tag "Execute Error"; the caller gets no return
		    	// value showing that the statement failed.
		    	Log.d("Execute Error", ex.getMessage().toString());
		    }	
	  }
	  
	  public static Cursor queryData(String Sql) {
		    Cursor cur = null;
		    try {
		      DataAccess.initDB();
		      cur =  DataAccess.db.rawQuery(Sql, null);
		      if(cur != null) {
		    	  // 쿼리를 바로 실행시킨다
		    	  cur.getCount();
		      }
		    } catch(Exception ex) {
		      Log.d("Execute Error", ex.getMessage().toString());
		    }
		    // Returns null when rawQuery throws; the caller owns any returned cursor and must
		    // close it.
		    return cur;	
	  }

    public static void dbClose() {
    	db.close();
    }


}
