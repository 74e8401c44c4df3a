/*
 * Builds and migrates the app's local SQLite schema through SQLiteOpenHelper. onCreate sets up a
 * new database by running AddVersion1 through AddVersion5 in one transaction. onUpgrade picks a
 * starting step from oldVersion and runs each later step through AddVersion6. Each AddVersionN
 * builds on tables and columns from earlier steps, so the steps must run in ascending order. An
 * exception in a chain skips setTransactionSuccessful, so endTransaction rolls the whole chain
 * back, and the exception is not rethrown.
 */
package common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 로컬 DB 생성
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Only defers to the base helper; it is synchronized like the inherited close.
	 */
	@Override
	public synchronized void close()
	{
		super.close();
	}
	
	/**
	 * name, factory and version go straight to SQLiteOpenHelper, which compares version with the
	 * stored schema version to choose between onCreate and onUpgrade.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
	{
		super(context, name, factory, version);
	}

	// 테이블 생성
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// One transaction means a failure in any step leaves no partial schema behind.
		db.beginTransaction();
		try
		{
			// The steps depend on each other: AddVersion4 alters TMYBUS2, which only exists after
			// AddVersion3.
			AddVersion1(db);
			AddVersion2(db);
			AddVersion3(db);
			AddVersion4(db);
			AddVersion5(db);
			// This is reached only when all five steps succeed; otherwise the transaction is never
			// marked successful.
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// The message is kept only in a local variable, so a failed creation is caught here
			// and never reaches the caller.
			String strError = e.getMessage();
		}
		finally
		{
			// The commit or rollback happens here, depending on whether setTransactionSuccessful
			// ran.
			db.endTransaction();
		}
	}

	/**
	 * Adds nothing to the base behaviour.
	 */
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}
	
	// 테이블 업그레이드 (DB_VERSION은 이전 버전보다 커야 함!!)
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// newVersion is not read; the branch depends only on oldVersion. For example, oldVersion 3
		// runs steps 4, 5 and 6. Any oldVersion outside 1 to 5 changes nothing.
		if(oldVersion == 1)
		{
			db.beginTransaction();
			try
			{
				AddVersion2(db);
				AddVersion3(db);
				AddVersion4(db);
				AddVersion5(db);
				// Every branch ends with AddVersion6, so all upgrade paths finish in the same
				// state.
				AddVersion6(db);
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
		else if(oldVersion == 2)
		{
			db.beginTransaction();
			try
			{
				AddVersion3(db);
				AddVersion4(db);
				AddVersion5(db);
				AddVersion6(db);
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
		else if(oldVersion == 3)
		{
			db.beginTransaction();
			try
			{
				AddVersion4(db);
				AddVersion5(db);
				AddVersion6(db);
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
		else if(oldVersion == 4)
		{
			db.beginTransaction();
			try
			{
				AddVersion5(db);
				AddVersion6(db);
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
		else if(oldVersion == 5)
		{
			db.beginTransaction();
			try
			{
				// AddVersion6 filters on CITY, which requires AddVersion4 to have run first.
				AddVersion6(db);
				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
	}
	
	
	// 기본버전
	private void AddVersion1(SQLiteDatabase db)
	{
		// These are the group names used when the language is not Korean.
		String strName1 = "Favorite1";
		String strName2 = "Favorite2";
		String strName3 = "Favorite3";
		String strName4 = "Favorite4";
		
		// Util.sLanguage must already be set before this runs, because the seed row names depend
		// on it.
		if(Util.sLanguage.equals("ko"))
		{
			strName1 = "출근길 내버스들";
			strName2 = "퇴근길 내버스들";
			strName3 = "자주가는곳1";
			strName4 = "자주가는곳2";			
		}
		
		// 테이블 생성
		db.execSQL("create table TGRP(_id integer PRIMARY KEY AUTOINCREMENT, GRPNAME VARCHAR(100), GRP_TYPE VARCHAR(3), CITY VARCHAR(3), stationNo VARCHAR(5), stationNm VARCHAR(100), arsId VARCHAR(5), gpsX VARCHAR(20), gpsY VARCHAR(20), SORT_ORDER INTEGER, EDITDATE datetime, REGDATE datetime)");
		// The _id index duplicates the lookup that the INTEGER PRIMARY KEY already gives.
		db.execSQL("CREATE INDEX idx_TGRP_1 ON TGRP (_id ASC)");
		db.execSQL("CREATE INDEX idx_TGRP_2 ON TGRP (GRP_TYPE ASC)");
		// 기본데이터 삽입
		db.execSQL("insert into TGRP(GRPNAME, GRP_TYPE, SORT_ORDER , REGDATE) values('" + strName1 + "', 'BUS', 1, DateTime('now','localtime'))");
		db.execSQL("insert into TGRP(GRPNAME, GRP_TYPE, SORT_ORDER , REGDATE) values('" + strName2 + "', 'BUS', 2, DateTime('now','localtime'))");
		db.execSQL("insert into TGRP(GRPNAME, GRP_TYPE, SORT_ORDER , REGDATE) values('" + strName3 + "', 'BUS', 3, DateTime('now','localtime'))");
		db.execSQL("insert into TGRP(GRPNAME, GRP_TYPE, SORT_ORDER , REGDATE) values('" + strName4 + "', 'BUS', 4, DateTime('now','localtime'))");

		
		// TMYBUS rows point at TGRP through GRP, which holds a group _id.
		db.execSQL("create table TMYBUS(_id integer PRIMARY KEY AUTOINCREMENT, GRP INTEGER, SUBJECT VARCHAR(100), busRouteId VARCHAR(9), ord integer, term VARCHAR(5), busRouteNm VARCHAR(30), stationNo VARCHAR(5), stationNm VARCHAR(60), arsId VARCHAR(5), direction VARCHAR(60), stStationNM VARCHAR(60), edStationNM VARCHAR(60), routeType VARCHAR(2), SORT_ORDER INTEGER, EDITDATE datetime, REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TMYBUS_0 ON TMYBUS (_id ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_1 ON TMYBUS (GRP ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_2 ON TMYBUS (busRouteId ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_3 ON TMYBUS (ord ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_4 ON TMYBUS (direction ASC)");
		
		
		// TMYBUS_DTL is keyed by busRouteId and ord, with per-stop fields such as beginTm, lastTm
		// and fullSectDist.
		db.execSQL("create table TMYBUS_DTL(_id integer PRIMARY KEY AUTOINCREMENT, busRouteId VARCHAR(9), ord integer,direction VARCHAR(60), busRouteNm VARCHAR(30),stationNo VARCHAR(5), stationNm VARCHAR(60),arsId VARCHAR(5) ,beginTm VARCHAR(14),lastTm VARCHAR(14),gpsX VARCHAR(20), gpsY VARCHAR(20),routeType VARCHAR(1), section VARCHAR(12) ,fullSectDist integer ,trnstnid VARCHAR(10), REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_0 ON TMYBUS_DTL (_id ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_1 ON TMYBUS_DTL (busRouteId ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_2 ON TMYBUS_DTL (stationNo ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_3 ON TMYBUS_DTL (arsId ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_4 ON TMYBUS_DTL (ord ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_5 ON TMYBUS_DTL (direction ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_6 ON TMYBUS_DTL (fullSectDist ASC)");
		
		
		// Only REGDATE is indexed, which suits ordering by time.
		db.execSQL("create table TSEARCH_HISTORY(_id integer PRIMARY KEY AUTOINCREMENT, SUBJECT VARCHAR(100), GUBUN VARCHAR(50),REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TSEARCH_HISTORY_3 ON TSEARCH_HISTORY (REGDATE ASC)");
		
		
		// Coordinates are stored as text, so the gpsX and gpsY indexes sort them as strings, not
		// as numbers.
		db.execSQL("create table TGBUS_STATION(_id integer PRIMARY KEY AUTOINCREMENT, STATION_ID VARCHAR(9), STATION_NM VARCHAR(100),CENTER_ID VARCHAR(8), CENTER_YN VARCHAR(1), gpsX VARCHAR(20), gpsY VARCHAR(20), REGION_NAME VARCHAR(50), MOBILE_NO VARCHAR(5), DISTRICT_CD VARCHAR(2), REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_1 ON TGBUS_STATION (_id ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_2 ON TGBUS_STATION (STATION_ID ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_3 ON TGBUS_STATION (gpsX ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_4 ON TGBUS_STATION (gpsY ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_5 ON TGBUS_STATION (STATION_NM ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_STATION_6 ON TGBUS_STATION (MOBILE_NO ASC)");
		
		
		
		// ROUTE_ID and ROUTE_NM get indexes for lookup by id and by name.
		db.execSQL("create table TGBUS_ROUTE(_id integer PRIMARY KEY AUTOINCREMENT, ROUTE_ID VARCHAR(9),ROUTE_NM VARCHAR(30),ROUTE_TP VARCHAR(3),ST_STA_ID VARCHAR(9),ST_STA_NM VARCHAR(30),ST_STA_NO VARCHAR(5),ED_STA_ID VARCHAR(9),ED_STA_NM VARCHAR(30),ED_STA_NO VARCHAR(5),UP_FIRST_TIME VARCHAR(5),UP_LAST_TIME VARCHAR(5),DOWN_FIRST_TIME VARCHAR(5),DOWN_LAST_TIME VARCHAR(5),PEEK_ALLOC VARCHAR(2),NPEEK_ALLOC VARCHAR(2),COMPANY_ID VARCHAR(7),COMPANY_NM VARCHAR(30),TEL_NO VARCHAR(20),REGION_NAME VARCHAR(20),DISTRICT_CD VARCHAR(1), REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TGBUS_ROUTE_1 ON TGBUS_ROUTE (_id ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_ROUTE_2 ON TGBUS_ROUTE (ROUTE_ID ASC)");
		db.execSQL("CREATE INDEX idx_TGBUS_ROUTE_3 ON TGBUS_ROUTE (ROUTE_NM ASC)");
		
	}
	
	
	/**
	 * This step only adds an index and changes no data.
	 */
	private void AddVersion2(SQLiteDatabase db)
	{
		// TMYBUS : SUBJECT
		db.execSQL("CREATE INDEX idx_TMYBUS_5 ON TMYBUS (SUBJECT ASC)");
	}
	
	/**
	 * TMYBUS2 has the same columns as TMYBUS at this step. Later column changes must be applied to
	 * both tables to keep them matching, as AddVersion4 does.
	 */
	private void AddVersion3(SQLiteDatabase db)
	{
		// TMYBUS 백업용 테이블 생성
		db.execSQL("create table TMYBUS2(_id integer PRIMARY KEY AUTOINCREMENT, GRP INTEGER, SUBJECT VARCHAR(100), busRouteId VARCHAR(9), ord integer, term VARCHAR(5), busRouteNm VARCHAR(30), stationNo VARCHAR(5), stationNm VARCHAR(60), arsId VARCHAR(5), direction VARCHAR(60), stStationNM VARCHAR(60), edStationNM VARCHAR(60), routeType VARCHAR(2), SORT_ORDER INTEGER, EDITDATE datetime, REGDATE datetime)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_0 ON TMYBUS2 (_id ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_1 ON TMYBUS2 (GRP ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_2 ON TMYBUS2 (busRouteId ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_3 ON TMYBUS2 (ord ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_4 ON TMYBUS2 (direction ASC)");
		db.execSQL("CREATE INDEX idx_TMYBUS2_5 ON TMYBUS2 (SUBJECT ASC)");
	}
	
	/**
	 * Adding a column with DEFAULT 'SEL' gives every existing row 'SEL', so groups saved before
	 * this step count as SEL.
	 */
	private void AddVersion4(SQLiteDatabase db)
	{
		// 다른도시의 그룹 데이터 구분을 위한 컬럼값 추가
		db.execSQL("ALTER TABLE TMYBUS ADD CITY VARCHAR(3) DEFAULT 'SEL'");
		db.execSQL("CREATE INDEX idx_TMYBUS_6 ON TMYBUS (CITY ASC)");
		
		// 다른도시의 해당 노선 데이터 구분을 위한 컬럼값 추가
		db.execSQL("ALTER TABLE TMYBUS_DTL ADD CITY VARCHAR(3) DEFAULT 'SEL'");
		db.execSQL("CREATE INDEX idx_TMYBUS_DTL_7 ON TMYBUS (CITY ASC)");
		
		
		// 백업용 테이블에도 컬럼값 추가
		db.execSQL("ALTER TABLE TMYBUS2 ADD CITY VARCHAR(3) DEFAULT 'SEL'");
		db.execSQL("CREATE INDEX idx_TMYBUS2_6 ON TMYBUS2 (CITY ASC)");
	}
	
	/**
	 * Adds an index on stationNo.
	 */
	private void AddVersion5(SQLiteDatabase db)
	{
		db.execSQL("CREATE INDEX idx_TMYBUS_7 ON TMYBUS (stationNo ASC)");
	}

	/**
	 * This step changes data rather than schema. It runs only from onUpgrade.
	 */
	private void AddVersion6(SQLiteDatabase db)
	{
		// This has no WHERE clause, so it clears stStationNM and edStationNM on every TMYBUS row.
		db.execSQL("UPDATE TMYBUS SET stStationNM='', edStationNM=''");
		// direction is cleared only for rows whose CITY is 'GMP', in both TMYBUS and TMYBUS2.
		db.execSQL("UPDATE TMYBUS SET direction='' WHERE CITY='GMP'");
		db.execSQL("UPDATE TMYBUS2 SET direction='' WHERE CITY='GMP'");
	}	
}
