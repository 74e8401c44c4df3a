/*
 * Writes the app's local SQLite tables through the shared static handle DataAccess.db and the
 * helper DataAccess.Execute. Station and route catalogs are loaded either from pipe-delimited text
 * lines, where the first line is skipped, or from maps keyed by the strings "0", "1", and so on.
 * Groups go into TGRP, saved routes into TMYBUS or TMYBUS2, and their stop-by-stop detail into
 * TMYBUS_DTL. Several deletes end by removing TMYBUS_DTL rows whose route no longer appears in
 * TMYBUS, which keeps the detail tied to saved routes. The synchronized methods serialize calls
 * made on the same instance.
 */
package syletro;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import common.DataAccess;

import java.util.HashMap;
import java.util.Hashtable;

import webservice.xml_bus_station_item;
import webservice.xml_gbus_route_item;

public class dacSeoulBus {

	public synchronized void SaveTGBUS_STATION(String[] arr_Stattion) {
		String sql = "insert into TGBUS_STATION(STATION_ID, STATION_NM, CENTER_ID, CENTER_YN, gpsX, gpsY, REGION_NAME, MOBILE_NO, DISTRICT_CD, REGDATE) " + 
			"VALUES (?,?,?,?,?,?,?,?,?, DateTime('now','localtime'));";
		// The statement is compiled once, rebound for each row, and closed in the finally block.
		SQLiteStatement insertStmt = DataAccess.db.compileStatement(sql);

		DataAccess.db.beginTransaction();
		try {

		String[] splitLists;
		for (int i = 1; i < arr_Stattion.length; i++) {
			splitLists = arr_Stattion[i].split("\\|");

			insertStmt.clearBindings();
			insertStmt.bindString(1, splitLists[0]);
			insertStmt.bindString(2, splitLists[1]);
			insertStmt.bindString(3, splitLists[2]);
			insertStmt.bindString(4, splitLists[3]);
			insertStmt.bindString(5, splitLists[4]);
			insertStmt.bindString(6, splitLists[5]);
			insertStmt.bindString(7, splitLists[6]);
			insertStmt.bindString(8, splitLists[7]);
			insertStmt.bindString(9, splitLists[8]);

			insertStmt.execute();
		}
		DataAccess.db.setTransactionSuccessful();
		} finally {
			DataAccess.db.endTransaction();
			insertStmt.close();
		}
	}
	/**
	 * Uses the same field-to-column mapping as SaveTGBUS_STATION, but passes each row to execSQL
	 * as an Object array instead of reusing one compiled statement.
	 */
	public void SaveTGBUS_STATION_back(String[] arr_Stattion) {
		String query = "";

		DataAccess.db.beginTransaction();
		for (int i = 1; i < arr_Stattion.length; i++){
			String[] splitLists = arr_Stattion[i].split("\\|");

			Object[] obj = new Object[9];
			obj[0]= splitLists[0] ;
			obj[1]= splitLists[1] ;
			obj[2]= splitLists[2] ;
			obj[3]= splitLists[3] ;
			obj[4]= splitLists[4] ;
			obj[5]= splitLists[5] ;
			obj[6]= splitLists[6] ;
			obj[7]= splitLists[7] ;
			obj[8]= splitLists[8] ;

			query = "insert into TGBUS_STATION(STATION_ID, STATION_NM, CENTER_ID, CENTER_YN, gpsX, gpsY, REGION_NAME, MOBILE_NO, DISTRICT_CD, REGDATE) " +
					"\t\t\t\t\t\t\t\tvalues(?, ?, ?, ?, ?, ?, ? ,?,?, DateTime('now','localtime'))";
			DataAccess.db.execSQL(query, obj);
		}
		DataAccess.db.setTransactionSuccessful();
		DataAccess.db.endTransaction();
	}
	/**
	 * Empties the table, then removes its sqlite_sequence entry, so that if the table uses
	 * AUTOINCREMENT, new _id values start again from 1.
	 */
	public void DeleteTGBUS_STATION_All() {
		String query = "delete from TGBUS_STATION";
		DataAccess.Execute(query);

		query = "delete from sqlite_sequence where name='TGBUS_STATION'";
		DataAccess.Execute(query);
	}

	/**
	 * Route loader with twenty pipe-separated fields per line; the first line is skipped as in the
	 * station loader. Binding and execution for each line sit in their own try. A short or failing
	 * line is logged and skipped, and the remaining lines still go in. Example: a line with 19
	 * parts fails at splitTime[19], so no row is written for it.
	 */
	public synchronized void SaveTGBUS_ROUTE(String[] arr_bus_route) {
		String sql = "insert into TGBUS_ROUTE(ROUTE_ID, ROUTE_NM, ROUTE_TP, ST_STA_ID, ST_STA_NM, ST_STA_NO, ED_STA_ID, ED_STA_NM, ED_STA_NO, UP_FIRST_TIME, UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC, NPEEK_ALLOC, COMPANY_ID, COMPANY_NM, TEL_NO, REGION_NAME, DISTRICT_CD, REGDATE) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, DateTime('now','localtime'));";
		SQLiteStatement insertStmt = DataAccess.db.compileStatement(sql);

		DataAccess.db.beginTransaction();

		String[] splitTime;
		for (int j = 1; j < arr_bus_route.length; j++)
		{
			splitTime = arr_bus_route[j].split("\\|");

			insertStmt.clearBindings();
			try {
				insertStmt.bindString(1, splitTime[0]);
				insertStmt.bindString(2, splitTime[1]);
				insertStmt.bindString(3, splitTime[2]);
				insertStmt.bindString(4, splitTime[3]);
				insertStmt.bindString(5, splitTime[4]);
				insertStmt.bindString(6, splitTime[5]);
				insertStmt.bindString(7, splitTime[6]);
				insertStmt.bindString(8, splitTime[7]);
				insertStmt.bindString(9, splitTime[8]);
				insertStmt.bindString(10, splitTime[9]);
				insertStmt.bindString(11, splitTime[10]);
				insertStmt.bindString(12, splitTime[11]);
				insertStmt.bindString(13, splitTime[12]);
				insertStmt.bindString(14, splitTime[13]);
				insertStmt.bindString(15, splitTime[14]);
				insertStmt.bindString(16, splitTime[15]);
				insertStmt.bindString(17, splitTime[16]);
				insertStmt.bindString(18, splitTime[17]);
				insertStmt.bindString(19, splitTime[18]);
				insertStmt.bindString(20, splitTime[19]);
				insertStmt.execute();
			} catch (Exception ex) {
				Log.d("MYDEBUG", "SaveTGBUS_ROUTE EXCEPTION : " + Integer.toString(j) + " split1, " + arr_bus_route + " , " + splitTime  );
			}
		}
		// Success is marked after the loop whatever the number of skipped lines, so a partial load
		// is committed.
		DataAccess.db.setTransactionSuccessful();
		DataAccess.db.endTransaction();
		insertStmt.close();
	}
	/**
	 * Uses the same twenty-field mapping as SaveTGBUS_ROUTE, run through execSQL once per line,
	 * with no per-line catch.
	 */
	public void SaveTGBUS_ROUTE_back(String[] arr_bus_route) {
		String query = "";

		DataAccess.db.beginTransaction();
		for (int j = 1; j < arr_bus_route.length; j++){
			String[] splitTime = arr_bus_route[j].split("\\|");

			Object[] obj = new Object[20];
			obj[0]= splitTime[0] ;
			obj[1]= splitTime[1] ;
			obj[2]= splitTime[2] ;
			obj[3]= splitTime[3] ;
			obj[4]= splitTime[4] ;
			obj[5]= splitTime[5] ;
			obj[6]= splitTime[6] ;
			obj[7]= splitTime[7] ;
			obj[8]= splitTime[8] ;
			obj[9]= splitTime[9] ;
			obj[10]= splitTime[10] ;
			obj[11]= splitTime[11] ;
			obj[12]= splitTime[12] ;
			obj[13]= splitTime[13] ;
			obj[14]= splitTime[14] ;
			obj[15]= splitTime[15] ;
			obj[16]= splitTime[16] ;
			obj[17]= splitTime[17] ;
			obj[18]= splitTime[18] ;
			obj[19]= splitTime[19] ;

			query = "insert into TGBUS_ROUTE(ROUTE_ID, ROUTE_NM, ROUTE_TP, ST_STA_ID, ST_STA_NM, ST_STA_NO, ED_STA_ID, ED_STA_NM, ED_STA_NO, UP_FIRST_TIME, UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC, NPEEK_ALLOC, COMPANY_ID, COMPANY_NM, TEL_NO, REGION_NAME, DISTRICT_CD, REGDATE) " +
					"\t\t\t\t\t\t\t\tvalues(?, ?, ?, ?, ?, ?, ? ,?,?,?,?,?,?,?,?,?,?,?,?,?, DateTime('now','localtime'))";
			DataAccess.db.execSQL(query, obj);
		}
		DataAccess.db.setTransactionSuccessful();
		DataAccess.db.endTransaction();
	}
	/**
	 * Same two-step clear as DeleteTGBUS_STATION_All, applied to TGBUS_ROUTE.
	 */
	public void DeleteTGBUS_ROUTE_All() {
		String query = "delete from TGBUS_ROUTE";
		DataAccess.Execute(query);

		query = "delete from sqlite_sequence where name='TGBUS_ROUTE'";
		DataAccess.Execute(query);
	}

	////검색 히스토리 보관 (최근 100건 유지)
	public void SaveHistory(String pSubject, String pGubun){
		// Deletes any earlier row with the same subject before inserting, so a repeated search
		// moves to the newest position instead of appearing twice.
		String query = "";
		Object[] obj = new Object[2];

		obj[0]= pSubject;
		obj[1]= pGubun ;

		query = "DELETE FROM TSEARCH_HISTORY WHERE SUBJECT = ?";
		DataAccess.db.execSQL(query, new Object[]{obj[0]});

		query = "insert into TSEARCH_HISTORY(SUBJECT , GUBUN, REGDATE) " +
				"values(?, ?,DateTime('now','localtime'))";
		DataAccess.db.execSQL(query, obj);


		// REGDATE holds SQLite DateTime text in the form "YYYY-MM-DD HH:MM:SS", which sorts
		// chronologically as a string. Ordering it descending and keeping 100 _id values keeps the
		// 100 newest rows. Rows with the same second have no defined order among them.
		query = "DELETE FROM TSEARCH_HISTORY WHERE _id not in (SELECT A._id FROM TSEARCH_HISTORY A ORDER BY A.REGDATE DESC limit 100)";
		DataAccess.Execute(query);
	}

	/**
	 * The new BUS group's SORT_ORDER is one more than the largest among BUS groups, with null sort
	 * orders counted as 0. Example: existing orders 1, 3 and null give 4; with no BUS groups the
	 * result is 1.
	 */
	public void SaveGRP(String p_grp_Name){
		String query = "";

		query = "insert into TGRP(GRPNAME , GRP_TYPE, SORT_ORDER, REGDATE) " +
				"values(?, 'BUS', (ifnull((select max(ifnull(sort_order,0)) from TGRP WHERE GRP_TYPE='BUS'),0)+1), DateTime('now','localtime'))";
		DataAccess.db.execSQL(query, new Object[]{p_grp_Name});
	}
	/**
	 * Renames the group with the given _id and stamps EditDate; REGDATE is left unchanged.
	 */
	public void EditGRP(String GRPID, String p_grpName){
		String query = "";

		query = "update TGRP set GRPNAME=? , EditDate=DateTime('now','localtime') where _id=?";
		DataAccess.db.execSQL(query, new Object[]{p_grpName, GRPID});
	}
	/**
	 * Deletes the group's tmybus rows first, then the group row itself, both matched by the same
	 * id. TMYBUS_DTL is not touched here.
	 */
	public void DeleteGRP(String pGRPID){

		String query = "";

		query = "delete from tmybus where GRP=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPID});

		query = "DELETE FROM TGRP WHERE _id=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPID});
	}

	/**
	 * Same two deletes as DeleteGRP, then ClearDtl removes detail rows for routes no longer
	 * referenced.
	 */
	public void DeleteGRP_DST(String pGRPID){

		String query = "";

		query = "delete from tmybus where GRP=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPID});

		query = "DELETE FROM TGRP WHERE _id=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPID});

		ClearDtl();
	}

	/**
	 * Removes every search-history row.
	 */
	public void DeleteHistory(){
		String query = String.format("delete from TSEARCH_HISTORY");
		DataAccess.Execute(query);
	}

	/**
	 * Station groups are found by CITY and stationNo, not by _id. The member delete runs first
	 * because its subquery needs the group rows to still exist. With "=", SQLite uses only the
	 * first _id the subquery returns, while the second delete removes every matching group.
	 */
	public void DeleteGRP_STN(String city, String pStationNo){
		String query = "";

		query = "delete from Tmybus where GRP = (select _id from TGRP where GRP_TYPE='STN' AND CITY=? AND stationNo=?)";
		DataAccess.db.execSQL(query, new Object[]{city, pStationNo});

		query = "delete from TGRP where GRP_TYPE='STN' AND CITY=? AND stationNo=?";
		DataAccess.db.execSQL(query, new Object[]{city, pStationNo});

		ClearDtl();
	}
	/**
	 * SORT_ORDER is computed over STN groups only, so BUS and STN groups are numbered
	 * independently, while GRP_TYPE is stored as passed in p_grp_type.
	 */
	public void SaveGRP_STN(String p_grp_name, String p_grp_type, String p_city, String p_station_no, String p_station_nm, String p_aris_id, String p_gpsX, String p_gpsY){
		String query = "";
		query = "insert into TGRP(GRPNAME, GRP_TYPE, CITY, stationNo, stationNm , arsId ,gpsX, gpsY , SORT_ORDER, REGDATE) " +
				"values(?, ?, ?, ?, ?, ?, ?, ?, (ifnull((select max(ifnull(sort_order,0)) from TGRP WHERE GRP_TYPE='STN'),0)+1), DateTime('now','localtime'))";

		DataAccess.db.execSQL(query, new Object[]{
				p_grp_name,
				p_grp_type,
				p_city,
				p_station_no,
				p_station_nm,
				p_aris_id,
				p_gpsX,
				p_gpsY
		});
	}


	/**
	 * Keeps TMYBUS_DTL limited to routes still saved in TMYBUS. Under SQL NOT IN rules, if any
	 * tmybus.busrouteid is NULL, no row matches and nothing is deleted.
	 */
	public void ClearDtl(){
		String query = "";

		query = String.format("delete from tmybus_dtl where busrouteid not in (select busrouteid from tmybus)");
		DataAccess.Execute(query);
	}

	/**
	 * p_GRP is bound twice: once as GRP and once in the subquery, so SORT_ORDER counts within that
	 * group only. Example: a group holding orders 1 and 2 gets 3. CITY is listed after REGDATE in
	 * the column list, matching the last placeholder, obj[14].
	 */
	public synchronized void SaveTMybus(String p_CITY, String p_GRP, String p_SUBJECT, String p_busRouteId, String p_ord, String p_term,
										String p_busRouteNm, String p_stationNo, String p_stationNm, String p_arsId, String p_direction, String p_stStationNM,
										String p_edStationNM, String p_routeType){

		String query = "";

		Object[] obj = new Object[15];
		obj[0]= p_GRP;
		obj[1]= p_SUBJECT;
		obj[2]= p_busRouteId;
		// An empty ord is stored as 0; any other non-numeric text throws NumberFormatException,
		// and a null value throws before parsing.
		obj[3] = Integer.parseInt(p_ord.equalsIgnoreCase("") ? "0" : p_ord);
		obj[4]= p_term;
		obj[5]= p_busRouteNm;
		obj[6]= p_stationNo;
		obj[7]= p_stationNm;
		obj[8]= p_arsId;
		obj[9]= p_direction;
		obj[10]= p_stStationNM;
		obj[11]= p_edStationNM;
		obj[12]= p_routeType;
		obj[13]= p_GRP;
		obj[14]= p_CITY;

		query = "insert into TMYBUS(GRP , SUBJECT, busRouteId , ord , term , busRouteNm , stationNo , stationNm , arsId  , direction, stStationNM, edStationNM, routeType, SORT_ORDER, REGDATE, CITY) " +
				"\t\t\t\t\t\t\t\tvalues(?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?,(ifnull((select max(ifnull(sort_order,0)) from tmybus where grp=?),0)+1), DateTime('now','localtime'), ?)";
		DataAccess.db.execSQL(query, obj);
	}


	//해당 도시의 노선이 TMYBUS2에 없을 때만 저장
	public synchronized void SaveTMybus2(String p_CITY, String p_GRP, String p_SUBJECT, String p_busRouteId, String p_ord, String p_term,
										 String p_busRouteNm, String p_stationNo, String p_stationNm, String p_arsId, String p_direction, String p_stStationNM,
										 String p_edStationNM, String p_routeType){

		// Looks up TMYBUS2 by city and route id alone, so the group, station and ord passed in do
		// not affect whether a row is written. SORT_ORDER is computed per group from TMYBUS2, as
		// SaveTMybus does for TMYBUS.
		String query = "";

		query = "SELECT * FROM TMYBUS2 WHERE CITY=? and busRouteId = ? ";
		Cursor rs = DataAccess.db.rawQuery(query, new String[]{p_CITY, p_busRouteId});

		if (rs != null)  {
			if ( rs.getCount() == 0 ){

				Object[] obj = new Object[15];
				obj[0]= p_GRP;
				obj[1]= p_SUBJECT;
				obj[2]= p_busRouteId;
				// Unlike SaveTMybus, an empty ord is not defaulted here, so it throws
				// NumberFormatException and nothing is inserted.
				obj[3]= Integer.parseInt(p_ord);
				obj[4]= p_term;
				obj[5]= p_busRouteNm;
				obj[6]= p_stationNo;
				obj[7]= p_stationNm;
				obj[8]= p_arsId;
				obj[9]= p_direction;
				obj[10]= p_stStationNM;
				obj[11]= p_edStationNM;
				obj[12]= p_routeType;
				obj[13]= p_GRP;
				obj[14]= p_CITY;

				query = "insert into TMYBUS2(GRP , SUBJECT, busRouteId , ord , term , busRouteNm , stationNo , stationNm , arsId  , direction, stStationNM, edStationNM, routeType, SORT_ORDER, REGDATE, CITY) " +
						"\t\t\t\t\t\t\t\tvalues(?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?,(ifnull((select max(ifnull(sort_order,0)) from tmybus2 where grp=?),0)+1), DateTime('now','localtime'), ?)";
				DataAccess.db.execSQL(query, obj);
			}
			rs.close();
		}

	}

	/**
	 * Expects entries keyed "0" to "size-1". The route id of entry "0" selects the old TMYBUS_DTL
	 * rows to delete, and then every entry is inserted. The delete and all inserts share one
	 * transaction, so a failure on any entry, including an empty table, where entry "0" is null,
	 * leaves the previous detail rows in place.
	 */
	public synchronized void SaveTMybusDtl(Hashtable table_item){
		String query = "";

		DataAccess.db.beginTransaction();
		SQLiteStatement insertStmt = null;
		try {

		CItem_searchbus_station_full tItem = (CItem_searchbus_station_full) table_item.get(Integer.toString(0));
		query = "delete from TMYBUS_DTL WHERE busRouteId =?";
		DataAccess.db.execSQL(query, new Object[]{tItem.busRouteId});

		String sql = "INSERT INTO TMYBUS_DTL(busRouteId, ord,direction, busRouteNm,stationNo, stationNm,arsId" +
					",beginTm " +
					",lastTm" +
					", gpsX, gpsY,routeType, section,fullSectDist,trnstnid, REGDATE" +
					") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, DateTime('now','localtime'));";

		insertStmt = DataAccess.db.compileStatement(sql);
		for (int j = 0; j < table_item.size(); j++) {
			CItem_searchbus_station_full item = (CItem_searchbus_station_full) table_item.get(Integer.toString(j));

			// seq must be an integer string; anything else throws and rolls back the whole call.
			int routeOrd = Integer.parseInt(item.seq);

			// Android's bindString rejects null, so any null string field aborts the call and
			// rolls back the transaction.
			insertStmt.clearBindings();
			insertStmt.bindString(1, item.busRouteId);
			insertStmt.bindLong(2, routeOrd);
			insertStmt.bindString(3, item.direction); // - 방향 bindString
			insertStmt.bindString(4, item.busRouteNm);
			// Column stationNo receives item.station, and column arsId receives item.stationNo.
			insertStmt.bindString(5, item.station);
			insertStmt.bindString(6, item.stationNm);
			insertStmt.bindString(7, item.stationNo);

			insertStmt.bindString(8, item.beginTm);
			insertStmt.bindString(9, item.lastTm);
			insertStmt.bindString(10, item.gpsX);
			insertStmt.bindString(11, item.gpsY);
			insertStmt.bindString(12, item.routeType);
			insertStmt.bindString(13, item.section);

			// Distance text is rounded to the nearest whole number; null or empty gives 0.
			// Example: "123.5" becomes 124 and "123.4" becomes 123.
			String dist = item.fullSectDist;
			int dist_int = 0;
			if (dist!= null && !"".equalsIgnoreCase(dist)) {
				dist_int = (int) Math.round(Double.parseDouble(dist));
			}
			insertStmt.bindLong(14, dist_int);

			insertStmt.bindString(15, item.trnstnid);

			insertStmt.execute();
		}

		DataAccess.db.setTransactionSuccessful();
		} finally {
			DataAccess.db.endTransaction();
			if (insertStmt != null) insertStmt.close();
		}
	}

	//삭제
	public void DeleteTMybus(String pMyBusId){

		// Removes one saved route by _id, then prunes detail rows with the same query ClearDtl
		// uses.
		String query = "";

		query = "DELETE FROM TMYBUS WHERE _id = ?";
		DataAccess.db.execSQL(query, new Object[]{pMyBusId});

		query = String.format("delete from tmybus_dtl where busrouteid not in (select busrouteid from tmybus)");
		DataAccess.Execute(query);

	}

	/**
	 * Deletes only from TMYBUS2 by _id; no detail rows are pruned.
	 */
	public void DeleteTMybus_all(String pMyBusId){

		String query = "";

		query = "DELETE FROM TMYBUS2 WHERE _id = ?";
		DataAccess.db.execSQL(query, new Object[]{pMyBusId});
	}

	/**
	 * Deletes the group only if its type is STN; rows in tmybus that point to it are left as they
	 * are.
	 */
	public void DeleteGRP_all(String pGRPID){
		String query = "";
		query = "DELETE FROM TGRP WHERE GRP_TYPE='STN' AND _id=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPID});
	}

	/**
	 * Removes every entry of the route within the group, whatever its station or ord, then prunes
	 * orphaned detail rows.
	 */
	public void DeleteTMybus2(String pGRPId, String pBusRouteId){

		String query = "";

		query = "DELETE FROM TMYBUS WHERE GRP=? and busRouteId=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPId, pBusRouteId});

		query = String.format("delete from tmybus_dtl where busrouteid not in (select busrouteid from tmybus)");
		DataAccess.Execute(query);

	}

	/**
	 * Narrows the delete to one ord within the route, group and city before pruning detail rows.
	 */
	public void DeleteTMybus3(String pCITY, String pGRPId, String pBusRouteId, String pOrd){

		String query = "";

		query = "DELETE FROM TMYBUS WHERE GRP=? and busRouteId=? and ord=? and CITY=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPId, pBusRouteId, pOrd, pCITY});

		query = String.format("delete from tmybus_dtl where busrouteid not in (select busrouteid from tmybus)");
		DataAccess.Execute(query);
	}

	/**
	 * Matches on stationNo instead of ord and does not prune TMYBUS_DTL afterwards, so detail rows
	 * stay until ClearDtl or a later pruning delete runs.
	 */
	public void DeleteTMybus3_GMP(String pCITY, String pGRPId, String pBusRouteId, String pStationNo){

		String query = "";

		query = "DELETE FROM TMYBUS WHERE GRP=? and busRouteId=? and stationNo=? and CITY=?";
		DataAccess.db.execSQL(query, new Object[]{pGRPId, pBusRouteId, pStationNo, pCITY});
	}


	///메모 이미지, 메모 삭제
	public void DeletMemo(String pNoteId){

		// Image rows are removed by NOTEID before the note row is removed by its _id.
		String query = "";

		query = "DELETE FROM TNOTE_LIST_IMAGE WHERE NOTEID = ?";
		DataAccess.db.execSQL(query, new Object[]{pNoteId});

		query = "DELETE FROM TNOTE_LIST WHERE _id = ?";
		DataAccess.db.execSQL(query, new Object[]{pNoteId});
	}

	/**
	 * Replaces the whole route table from a map keyed "0" to "size-1". REGDATE is taken from each
	 * item rather than generated by SQLite. Any exception, such as a missing key giving a null
	 * item, is logged, and the transaction then ends without being marked successful, so its
	 * inserts roll back.
	 */
	@SuppressWarnings("rawtypes")
	public void SaveTGBUS_ROUTE_BULK(HashMap list) {
		try {
			DataAccess.db.beginTransaction();

			DataAccess.Execute("DELETE FROM TGBUS_ROUTE");

			String sql = "insert into TGBUS_ROUTE(ROUTE_ID, ROUTE_NM, ROUTE_TP, ST_STA_ID, ST_STA_NM, " +
					"ST_STA_NO, ED_STA_ID, ED_STA_NM, ED_STA_NO, UP_FIRST_TIME, " +
					"UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME, PEEK_ALLOC, NPEEK_ALLOC, " +
					"COMPANY_ID, COMPANY_NM, TEL_NO, REGION_NAME, DISTRICT_CD, REGDATE) " +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			SQLiteStatement statement = DataAccess.db.compileStatement(sql);

				for (int i = 0; i < list.size(); i++) {
					xml_gbus_route_item item = (xml_gbus_route_item) list.get(Integer.toString(i));

					statement.clearBindings();
					statement.bindString(1, item.ROUTE_ID);
					statement.bindString(2, item.ROUTE_NM);
					statement.bindString(3, item.ROUTE_TP);
					statement.bindString(4, item.ST_STA_ID);
					statement.bindString(5, item.ST_STA_NM);
					statement.bindString(6, item.ST_STA_NO);
					statement.bindString(7, item.ED_STA_ID);
					statement.bindString(8, item.ED_STA_NM);
					statement.bindString(9, item.ED_STA_NO);
					statement.bindString(10, item.UP_FIRST_TIME);
					statement.bindString(11, item.UP_LAST_TIME);
					statement.bindString(12, item.DOWN_FIRST_TIME);
					statement.bindString(13, item.DOWN_LAST_TIME);
					statement.bindString(14, item.PEEK_ALLOC);
					statement.bindString(15, item.NPEEK_ALLOC);
					statement.bindString(16, item.COMPANY_ID);
					statement.bindString(17, item.COMPANY_NM);
					statement.bindString(18, item.TEL_NO);
					statement.bindString(19, item.REGION_NAME);
					statement.bindString(20, item.DISTRICT_CD);
					statement.bindString(21, item.REGDATE);

					statement.execute();
				}

			DataAccess.db.setTransactionSuccessful();

			Log.d("MYDEBUG", " TGBUS_ROUTE_BULK INSERT - Successful Transaction : " + list.size());
			statement.close();
		} catch (Exception e) {
			Log.d("MYDEBUG", " TGBUS_ROUTE - Error Transaction" + e.getMessage());
		} finally {
			DataAccess.db.endTransaction();
		}

	}

	/**
	 * Station counterpart of SaveTGBUS_ROUTE_BULK, with ten bound fields that include REGDATE from
	 * each item. It has the same clear-then-insert order and the same log-and-roll-back handling
	 * of failures.
	 */
	@SuppressWarnings("rawtypes")
	public void SaveTGBUS_STATION_BULK(HashMap list) {
		try {
			DataAccess.db.beginTransaction();

			DataAccess.Execute("DELETE FROM TGBUS_STATION");

			String sql = "insert into TGBUS_STATION(STATION_ID, STATION_NM, CENTER_ID, CENTER_YN, gpsX, gpsY, REGION_NAME, MOBILE_NO, DISTRICT_CD, REGDATE) " +
					"VALUES (?,?,?,?,?,?,?,?,?,?);";
			SQLiteStatement statement = DataAccess.db.compileStatement(sql);

				for (int i = 0; i < list.size(); i++) {
					xml_bus_station_item item2 = (xml_bus_station_item) list.get(Integer.toString(i));

					statement.clearBindings();
					statement.bindString(1, item2.STATION_ID);
					statement.bindString(2, item2.STATION_NM);
					statement.bindString(3, item2.CENTER_ID);
					statement.bindString(4, item2.CENTER_YN);
					statement.bindString(5, item2.gpsX);
					statement.bindString(6, item2.gpsY);
					statement.bindString(7, item2.REGION_NAME);
					statement.bindString(8, item2.MOBILE_NO);
					statement.bindString(9, item2.DISTRICT_CD);
					statement.bindString(10, item2.REGDATE);

					statement.execute();
				}

			DataAccess.db.setTransactionSuccessful();

			Log.d("MYDEBUG", " TGBUS_STATION_BULK INSERT - Successful Transaction : ");
			statement.close();
		} catch (Exception e) {
			Log.d("MYDEBUG", " TGBUS_STATION - Error Transaction" + e.getMessage());
		} finally {
			DataAccess.db.endTransaction();
		}

	}

	/**
	 * Delegates table creation to DataAccess.createTable.
	 */
	public void initGrp(){
		DataAccess.createTable();
	}

	private void bulkInsert_Demo(){
	}

	private void bulkInsert_Demo2(){
	}

	}
