/*
 * Shows one bus stop on a Google map. onCreate reads the stop name, arsId, CITY and gpsX/gpsY from
 * the intent, falls back to fixed coordinates, fills the title buttons and asks the MapFragment
 * for the map. onMapReady keeps the map, installs the click listeners and calls CurrentMarking.
 * CurrentMarking drops the stop marker, enables the my-location layer when permitted and moves the
 * camera to the stop. onPause finishes the activity, so the screen does not outlive leaving it.
 */
package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import common.RecycleUtils;
import common.Util;

import syletro.CItem_searchgps;

public class map extends Activity implements OnMapReadyCallback {


	private GoogleMap map_2;							//지도정보

	static final LatLng loc1 = new LatLng(37.54841293458695, 126.81515872478484);
	static final LatLng loc2 = new LatLng(37.54935896306011, 126.81566816090897);

	private Marker myMarker1;	//정류장 마커

	private Handler mThread = new Handler();

	String stationNm;
	String stationId;
	String arsId;
	String busList;

	LatLng GpsLocation;
	LatLng centerFromPoint;
	String gpsX;
	String gpsY;

	String stationNm_selected;
	String stationId_selected;
	CItem_searchgps gpsItem;
	String CITY;

	LinearLayout lyBackground;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map);

		if(Util.bDebug_Activity_Show) Log.e("MYDEBUG", "class name : "+getLocalClassName());

		Intent intent1 = getIntent();

		//전달받은정보
		arsId = intent1.getStringExtra("arsId");
		CITY = intent1.getStringExtra("CITY");
		stationNm = intent1.getStringExtra("stationNm");
		gpsX = intent1.getStringExtra("gpsX");
		gpsY = intent1.getStringExtra("gpsY");

		// gpsX holds longitude and gpsY latitude, as CurrentMarking reads them; missing values
		// fall back to the same point as loc1.
		if(gpsX==null || "".equals(gpsX))
		{
			gpsX = "126.81515872478484";
		}
		if(gpsY==null || "".equals(gpsY))
		{
			gpsY = "37.54841293458695";
		}



		Button btnTitle = (Button) findViewById(R.id.btnTitle);
		Button btnStationid = (Button) findViewById(R.id.btnStationid);
		lyBackground = (LinearLayout) findViewById(R.id.lyBackground);


		btnTitle.setText(stationNm);

		String sArsId = "("+arsId+")";
		// An arsId that is null, empty or "0" shows no id; for example, "12345" shows as
		// "(12345)".
		if(arsId == null || arsId.equals("") || arsId.equals("0"))
		{
			sArsId = "";
		}
		btnStationid.setText(sArsId);




		formload();
		set_skin();
	}

	private void set_skin() {
		try{
			int color = getColor(R.color.color_home_bg);
			SetTitleBarColor(color);
			lyBackground.setBackgroundColor(color);
		}
		catch (Exception e)
		{

		}

	}

	public void SetTitleBarColor(int color) {
		View window = this.getWindow().getDecorView();
		if (window != null) {
			window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(color);
		}
	}

	/**
	 * Any pause, such as switching to another app, closes this screen, so it is rebuilt from a new
	 * intent each time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onMapReady(GoogleMap map) {

		map_2 = map;

		map_2.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Returning false keeps the map's default marker handling, which shows the info
				// window and moves the camera.
				return false;
			}
		});

        map_2.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng loc) {

                map_2.getCameraPosition();

                VisibleRegion visibleRegion = map_2.getProjection().getVisibleRegion();
				Point farRightP = map_2.getProjection().toScreenLocation(visibleRegion.farRight);
				Point nearLeftP = map_2.getProjection().toScreenLocation(visibleRegion.nearLeft);
				// On an untilted map, nearLeft is the bottom-left corner and farRight the
				// top-right, so halving their y and x gives the view centre. For example, a
				// 1080x1920 view yields (540, 960).
				Point centerP = new Point(farRightP.x/2, nearLeftP.y/2);
				centerFromPoint  = map_2.getProjection().fromScreenLocation(centerP);
                String Text = "CEN:"+ Double.toString(centerFromPoint.latitude)+"-"+ Double.toString(centerFromPoint.longitude);
                Text = Text + "\r\nGPS:"+ gpsY+"-"+ gpsX ;
				// Each tap replaces mToast with a fresh short toast, which ShowToast later reuses.
				mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.setText(Text);
				mToast.show();
            }
        });

		CurrentMarking();
	}

	/**
	 * Requests the map only while map_2 is unset. onMapReady receives it asynchronously, so map_2
	 * stays null until then.
	 */
	private void formload() {



		//구글맵 로딩시작 map로딩
		if(map_2 == null)
		{
			((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

		}
		
	}


	private void CurrentMarking()
	{
		// Double.valueOf throws on non-numeric text; null or empty values were already replaced in
		// onCreate.
		double lat = Double.valueOf(gpsY).doubleValue();
		double lon = Double.valueOf(gpsX).doubleValue();
		LatLng position1 =new LatLng(lat,lon);

		String stationId = "";
		if(arsId!=null && !"".equals(arsId))
		{
			stationId = "("+arsId+")";
		}
		// A CITY of "SEL" gets one stop icon, and any other value gets the alternate icon.
		if(CITY.equalsIgnoreCase("SEL")) {
			myMarker1 = map_2.addMarker(new MarkerOptions().position(position1).title(stationNm).snippet(stationId).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop3)));
		}
		else
			{
				myMarker1 = map_2.addMarker(new MarkerOptions().position(position1).title(stationNm).snippet(stationId).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_map_bus_stop_g3)));
			}
			myMarker1.showInfoWindow();


			map_2.getUiSettings().setCompassEnabled(true);


			map_2.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			//현재 위치를 표시 하기위해서는 메이페스트에 Location 관련 퍼미션 필요
		int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

		// setMyLocationEnabled requires the fine location permission, so the layer is turned on
		// only when it is granted; otherwise a toast asks the user to accept.
		if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
			map_2.setMyLocationEnabled(true); //현재 위치를 표시합니다.
		} else {
			Toast.makeText(this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				map_2.setMyLocationEnabled(true); //현재 위치를 표시합니다.
			}

		}
			//지도위치 변경
	        map_2.animateCamera(CameraUpdateFactory.newLatLng(position1));
	        //현재위치+줌 바로실행
	        map_2.moveCamera(CameraUpdateFactory.newLatLngZoom(position1, 17));


	}


	Toast mToast;
	/**
	 * Reuses one Toast so a new message replaces the shown text instead of queueing. The first
	 * call creates it with LENGTH_LONG unless onMapClick has already set it.
	 */
	protected void ShowToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.setText(msg);
		mToast.show();
	}



	@Override
	protected void onDestroy() {
		//비트맵 초기화
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		//가비지 컬렉션
		System.gc();
		super.onDestroy();
	}


}
