package com.jaltelin.seoulbusapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import common.CPathInfoByBusNSub;
import common.Csearchgps;
import common.DataAccess;
import common.RecycleUtils;
import common.Util;

import syletro.CItem_getPathInfoByBus;
import syletro.CItem_getPathInfoByBus_Dtl;
import syletro.CItem_searchgps;
import syletro.CItem_searchgps_match;
import syletro.dacSeoulBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Buses from the stops near the device to the saved destinations (TGRP groups of type DST): the
 * stops around the position (Csearchgps), each with the saved buses that go on from it to a
 * destination stop, or, where none does, the bus and transfer paths to the destinations
 * (CPathInfoByBusNSub). The stops are marked on the map and listed through forward_adapter.
 */
public class forward extends ActivityWithGPSBase implements OnMapReadyCallback {

	private GoogleMap map;
	private Handler mThread = new Handler();
	/**
	 * Rows keyed "0".."n-1", favourites first, then nearest first. Each CItem_searchgps holds in
	 * myBuslist, keyed the same way, CItem_searchgps_match or CItem_getPathInfoByBus entries.
	 */
	public Hashtable<String, Object> mList = new Hashtable<String, Object>();
	Hashtable<String, Marker> htMarker = new Hashtable<String, Marker>();
	// 지도에 그린 길 (선과 정류소 마커)
	List<Object> lstWay = new ArrayList<Object>();
	forward_adapter adapter;
	ListView detaillist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// gps_Start (onResume) uses the provider the caller asks for
		if (getIntent().getStringExtra("Provider") != null) gpsProvider = getIntent().getStringExtra("Provider");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forward);

		Util.mainActivity = this;
		Util.SetDefaultSettings();
		DataAccess.mainActivity = this;
		new dacSeoulBus().initGrp();

		detaillist = (ListView) findViewById(R.id.detaillist);
		((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		SearchNearBy();
	}

	// 내위치 주변 정류장과 목적지까지 가는 버스: 검색은 스레드에서, 마커와 목록은 mThread에서
	private void SearchNearBy() {
		// 위치를 받지 못했으면 ActivityWithGPSBase의 기본 위치
		if (AgpsX.equals("") || AgpsY.equals("")) {
			AgpsX = "37.570331";
			AgpsY = "126.992297";
		}
		final String gpsX = AgpsY, gpsY = AgpsX;
		final double lat = Double.valueOf(gpsY);
		final double lng = Double.valueOf(gpsX);
		LatLng myloc = new LatLng(lat, lng);
		map.addMarker(new MarkerOptions().position(myloc).title("내위치").icon(BitmapDescriptorFactory.fromResource(R.drawable.human)));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(myloc, 15));

		new Thread(new Runnable() {
			public void run() {
				// Csearchgps and CPathInfoByBusNSub each make a Handler, which needs a Looper
				Looper.prepare();
				Csearchgps gpsitem = new Csearchgps();
				gpsitem.Search(gpsX, gpsY);

				final Hashtable<String, Object> rows = new Hashtable<String, Object>();
				for (int i = 0; i < gpsitem.xmlList.size(); i++) {
					CItem_searchgps item = (CItem_searchgps) gpsitem.xmlList.get(Integer.toString(i));
					item.distance = Util.Calcdistance(lat, lng, Double.valueOf(item.gpsY), Double.valueOf(item.gpsX));
					item.myBuslist = GetMatchBus(item.myBuslist);
					if (item.myBuslist.size() == 0 && Util.bUseTransRouteMatch) item.myBuslist = GetPathInfo(item.gpsX, item.gpsY);
					rows.put(Integer.toString(i), item);
				}
				mThread.post(new Runnable() {
					public void run() {
						if (map != null) ShowNearBy(rows);
					}
				});
			}
		}).start();
	}

	private void ShowNearBy(Hashtable<String, Object> rows) {
		mList = rows;
		SortList();

		for (int i = 0; i < mList.size(); i++) {
			CItem_searchgps item = (CItem_searchgps) mList.get(Integer.toString(i));
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(Double.valueOf(item.gpsY), Double.valueOf(item.gpsX)))
					.title(item.stationNm).snippet("정류장번호:(" + item.arsId + ")")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop3)));
			item.getId = marker.getId();
			htMarker.put(marker.getId(), marker);
		}

		adapter = new forward_adapter(this, this);
		detaillist.setAdapter(adapter);
		if (mList.size() == 0) ShowToast("근처에 버스정류장이 없습니다.");
	}

	/**
	 * Fills in stops, distance and bus type of the saved buses found at a stop. A bus marked "N"
	 * reaches its destination stop only after the turn point: it stays only when bUseTurn is on,
	 * and not at all when the destination lies before the stop.
	 */
	private Hashtable<String, Object> GetMatchBus(Hashtable<String, Object> buslist) {
		Hashtable<String, Object> results = new Hashtable<String, Object>();
		for (int i = 0; i < buslist.size(); i++) {
			CItem_searchgps_match match = (CItem_searchgps_match) buslist.get(Integer.toString(i));
			match.bTurn = match.macthYN.equals("N");
			match.iLeg = Integer.parseInt(match.toOrd) - Integer.parseInt(match.frOrd);
			if (match.iLeg <= 0 || (match.bTurn && !Util.bUseTurn)) continue;

			Cursor c = DataAccess.db.rawQuery("select ifnull(sum(fullSectDist),0), ifnull(max(routeType),'') from TMYBUS_DTL where busRouteId=? and ord>? and ord<=?",
					new String[] { match.busRouteId, match.frOrd, match.toOrd });
			c.moveToFirst();
			match.fullSectDist = c.getString(0);
			match.routeType = c.getString(1);
			c.close();
			results.put(Integer.toString(results.size()), match);
		}
		return results;
	}

	// 목적지마다 버스(환승) 경로; 환승 경로 섞기가 켜져 있으면 지하철을 섞은 경로
	private Hashtable<String, Object> GetPathInfo(String gpsX, String gpsY) {
		Hashtable<String, Object> results = new Hashtable<String, Object>();
		Cursor c = DataAccess.queryData("select gpsX, gpsY from TGRP where GRP_TYPE='DST'");
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			CPathInfoByBusNSub path = new CPathInfoByBusNSub();
			path.mContext = this;
			path.AgpsX = gpsX;
			path.AgpsY = gpsY;
			path.BgpsX = c.getString(0);
			path.BgpsY = c.getString(1);
			path.GUBUN = Util.bUseTransRouteMatchMix ? "BUSNSUB" : "BUS";
			path.Search();
			for (int j = 0; j < path.xml_getPathInfoByBus.xmlList.size(); j++)
				results.put(Integer.toString(results.size()), path.xml_getPathInfoByBus.xmlList.get(Integer.toString(j)));
		}
		c.close();
		return results;
	}

	// 즐겨찾기 표시가 높은 것 먼저, 그다음 가까운 순
	private void SortList() {
		List<Object> rows = new ArrayList<Object>(mList.values());
		Collections.sort(rows, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				CItem_searchgps a = (CItem_searchgps) o1, b = (CItem_searchgps) o2;
				int iResult = b.FAVORITE.compareTo(a.FAVORITE);
				return iResult != 0 ? iResult : Integer.parseInt(a.distance) - Integer.parseInt(b.distance);
			}
		});
		mList.clear();
		for (int i = 0; i < rows.size(); i++) mList.put(Integer.toString(i), rows.get(i));
	}

	/**
	 * forward_adapter writes the new mark into the row's item right after this call, so the
	 * list is sorted once that is done.
	 */
	public void ResetFavorite() {
		mThread.post(new Runnable() {
			public void run() {
				SortList();
				adapter.notifyDataSetChanged();
			}
		});
	}

	// 버스 도착정보
	public void Show_arriveinfo(String CITY, String arsId, String stationId, String stationNm, String gpsX, String gpsY) {
		Util.VibratorStart();
		Intent intent = new Intent(getApplicationContext(), station_arriveinfo.class);
		intent.putExtra("arsId", arsId);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationNm", stationNm);
		intent.putExtra("gpsX", gpsX);
		intent.putExtra("gpsY", gpsY);
		intent.putExtra("CITY", CITY);
		startActivity(intent);
	}

	// 마커 정보창 표시
	public void SelectMarker(String getId) {
		Marker marker = htMarker.get(getId);
		if (marker != null) marker.showInfoWindow();
	}

	// 정류장 주변 보기
	public void Show_street(String gpsX, String gpsY, int zoom) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(gpsY), Double.valueOf(gpsX)), zoom));
		for (int i = 0; i < mList.size(); i++) {
			CItem_searchgps item = (CItem_searchgps) mList.get(Integer.toString(i));
			if (item.gpsX.equals(gpsX) && item.gpsY.equals(gpsY)) {
				Show_map_move(item.arsId, item.stationNm, gpsX, gpsY, item, "");
				break;
			}
		}
	}

	public void Show_map_move(String arsId, String stationNm, String gpsLng, String gpsLat, CItem_searchgps item, String busList) {
		Intent intent = new Intent(getApplicationContext(), busmap.class);
		intent.putExtra("arsId", arsId);
		intent.putExtra("stationId", item.stationId);
		intent.putExtra("stationNm", stationNm);
		intent.putExtra("gpsX", gpsLng);
		intent.putExtra("gpsY", gpsLat);
		intent.putExtra("busList", busList);
		startActivity(intent);
	}

	// 정류장으로 지도를 옮기고, 그 정류장에서 목적지까지 가는 길을 그린다
	public void MapMoveZoom(String gpsX, String gpsY, int zoom, String getId, Hashtable<String, Object> buslist) {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(gpsY), Double.valueOf(gpsX)), zoom));
		ClearWay();
		for (int i = 0; i < buslist.size(); i++) {
			Object obj = buslist.get(Integer.toString(i));
			if (obj instanceof CItem_getPathInfoByBus) {
				DrawPathList(((CItem_getPathInfoByBus) obj).pathList);
				continue;
			}
			CItem_searchgps_match match = (CItem_searchgps_match) obj;
			List<LatLng> points = new ArrayList<LatLng>();
			List<String> names = new ArrayList<String>();
			Cursor c = DataAccess.db.rawQuery("select gpsX, gpsY, stationNm from TMYBUS_DTL where busRouteId=? and ord>=? and ord<=? order by ord",
					new String[] { match.busRouteId, match.frOrd, match.toOrd });
			for (int j = 0; j < c.getCount(); j++) {
				c.moveToPosition(j);
				points.add(new LatLng(Double.valueOf(c.getString(1)), Double.valueOf(c.getString(0))));
				names.add(c.getString(2));
			}
			c.close();
			DrawWay(points, names, Color.BLUE);
		}
	}

	// 경로 (환승 포함)를 지도에 그린다
	public void Show_Route_multi(Hashtable<String, Object> pd) {
		ClearWay();
		DrawPathList(pd);
		CItem_getPathInfoByBus_Dtl first = (CItem_getPathInfoByBus_Dtl) pd.get("0");
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(first.fy), Double.valueOf(first.fx)), 14));
	}

	private void DrawPathList(Hashtable<String, Object> pd) {
		for (int j = 0; j < pd.size(); j++) {
			CItem_getPathInfoByBus_Dtl leg = (CItem_getPathInfoByBus_Dtl) pd.get(Integer.toString(j));
			List<LatLng> points = new ArrayList<LatLng>();
			List<String> names = new ArrayList<String>();
			points.add(new LatLng(Double.valueOf(leg.fy), Double.valueOf(leg.fx)));
			names.add("[" + leg.routeNm + "] " + leg.OnstationNm + " 승차");
			points.add(new LatLng(Double.valueOf(leg.ty), Double.valueOf(leg.tx)));
			names.add("[" + leg.routeNm + "] " + leg.OffstationNm + " 하차");
			DrawWay(points, names, j == 0 ? Color.BLUE : Color.MAGENTA);
		}
	}

	// 선을 긋고, 노선 정류소 보기(bRouteText)가 켜져 있으면 정류소마다 이름을 단 마커를 둔다
	private void DrawWay(List<LatLng> points, List<String> names, int color) {
		PolylineOptions line = new PolylineOptions().color(color).width(8);
		for (int i = 0; i < points.size(); i++) {
			line.add(points.get(i));
			if (Util.bRouteText) lstWay.add(map.addMarker(new MarkerOptions().position(points.get(i)).title(names.get(i))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))));
		}
		lstWay.add(map.addPolyline(line));
	}

	private void ClearWay() {
		for (Object obj : lstWay) {
			if (obj instanceof Marker) ((Marker) obj).remove();
			else ((Polyline) obj).remove();
		}
		lstWay.clear();
	}

	// 노선 지도: 타는 정류장부터 목적 정류장까지
	public void Show_Route(String busRouteId, String frOrd, String toOrd) {
		Util.VibratorStart();
		Cursor c = DataAccess.db.rawQuery("select busRouteNm, stationNo, stationNm, gpsX, gpsY, arsId from TMYBUS_DTL where busRouteId=? and (ord=? or ord=?) order by ord",
				new String[] { busRouteId, frOrd, toOrd });
		c.moveToFirst();
		Intent intent = new Intent(getApplicationContext(), busroute_map.class);
		intent.putExtra("CITY", "SEL");
		intent.putExtra("busRouteID", busRouteId);
		intent.putExtra("rtNM", c.getString(0));
		intent.putExtra("stationId", c.getString(1));
		intent.putExtra("stationNm", c.getString(2));
		intent.putExtra("gpsX", c.getString(3));
		intent.putExtra("gpsY", c.getString(4));
		intent.putExtra("arsId", c.getString(5));
		intent.putExtra("ord", frOrd);
		c.moveToLast();
		intent.putExtra("stationId_To", c.getString(1));
		intent.putExtra("stationNm_To", c.getString(2));
		c.close();
		startActivity(intent);
	}

	// 상세 정보
	public void Show_detail_pop(String arsId, String stationNm, String content) {
		AlertDialog.Builder ad = new AlertDialog.Builder(forward.this);
		ad.setTitle(stationNm + "(" + arsId + ")");
		ad.setMessage(content);
		ad.setPositiveButton("Ok", null);
		ad.show();
	}

	@Override
	protected void onDestroy() {
		if (map != null) {
			map.clear();
			map = null;
		}
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
}
