/*
 * Base activity that starts location tracking on resume and stops it on pause. It picks where the
 * current position comes from: a live network or gps fix, a position stored from an earlier
 * accurate fix, or a fixed default point. The position is kept as latitude and longitude strings
 * in AgpsX/AgpsY and as the LatLng latMylocation. Accurate fixes are saved in the private
 * preferences file "pref" so later starts can reuse them, and subclasses get fixes through the
 * empty GPS_listen* hooks. A provider-change receiver, a wifi receiver and an NMEA satellite
 * counter restart tracking by calling gps_Stop then gps_Start, because gps_Start does nothing
 * while locationManager is still set.
 */
package com.jaltelin.seoulbusapp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;

import common.Util;

import java.util.Calendar;
import java.util.List;

public class ActivityWithGPSBase extends AppCompatActivity {

	/**
	 * True once gps_Start has seeded an initial position from a last-known fix or stored
	 * coordinates; false when none was found, in the "gpsoff" case, or after an exception.
	 */
	protected boolean bgpsStart = false;
	/**
	 * Satellite count parsed from field 7 of the latest $GPGGA sentence; sSattle holds that field
	 * as raw text.
	 */
	int iSateCnt = 0;
	String sSattle = "";
	/**
	 * Accuracy limit in meters. Fixes whose accuracy is worse than this are not stored and do not
	 * become Mylocation.
	 */
	int accuracy_Max = 500;
	/**
	 * Largest distance in meters allowed between the network fix and a gps or stored position for
	 * that position to be picked. findGoodProvider raises it to the network accuracy when that
	 * accuracy exceeds accuracy_Max, and later calls keep the raised value.
	 */
	int distance_Max = 1000;
	int iListenCnt = 0;
	/**
	 * Counts $GPGGA sentences whose satellite verdict differs from provider_old. It is reset only
	 * after a restart, so the differing sentences need not be consecutive.
	 */
	int iprovider_chg_cnt = 0;
	/**
	 * Provider last requested by gps_Start or by the NMEA listener. For "auto" it keeps "auto",
	 * not the provider that was resolved.
	 */
	String provider_old = "";
	String findBestProvider_Log = "";

	protected void test(){}

	GpsChangeReceiver m_gpsChangeReceiver;
	/**
	 * Non-null means gps_Start has already registered locListenD. gps_Stop sets it back to null so
	 * the next gps_Start registers again.
	 */
	protected LocationManager locationManager; // 위치 관리자
	/**
	 * Separate manager used only for the NMEA listener and the second gps listener, so gps_Stop
	 * can leave them in place.
	 */
	private LocationManager locationManager2; // 위치 관리자
	private LocationListener locListenD, locListenD2; // 위치 정보 수신자
	private MyNmeaListener nmeaListen2;
	protected Location Mylocation;
	boolean bSatelliteFind = false;

	Toast mToast = null;
	Toast mToast2 = null;
	private Handler mThread = new Handler();


	protected boolean bNavigation = false;
	/**
	 * Can also hold "network", "gps_saved" or any provider name returned by findGoodProvider. It
	 * is set to "network" when gps_Start throws.
	 */
	protected String gpsProvider = "auto"; //auto, gps, network_saved, gpsoff
	/**
	 * Minimum update interval in milliseconds (5000), used together with a 10 meter minimum
	 * distance.
	 */
	protected long LGpsminTime = 1000 * 5;
	/**
	 * When true, gps_Start leaves AgpsX/AgpsY and their backups as they are instead of moving them
	 * to the new fix.
	 */
	protected boolean bgpsCenterMove = false;

	protected LatLng latMylocation;
	/**
	 * Overwritten with every fix DispLocListener receives, whatever its accuracy; gps_Start copies
	 * AgpsX/AgpsY here only when bgpsCenterMove is false.
	 */
	protected String AgpsX_backup = "";
	protected String AgpsY_backup = "";

	/**
	 * AgpsX holds the latitude and AgpsY the longitude, as strings produced by Double.toString; an
	 * empty string means no position yet.
	 */
	protected String AgpsX = "";
	protected String AgpsY = "";
	protected String sAddr = "";

	/**
	 * Runs only with fine or coarse location permission, and only when locationManager is null. It
	 * always registers locListenD for network updates first. "auto" is resolved through
	 * findGoodProvider, and an empty result becomes "gpsoff". Each branch then seeds Mylocation
	 * and AgpsX/AgpsY, after which onChangedProvider is called.
	 */
	protected void gps_Start(String provider){

		Location location = null;
		try {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			if(locationManager ==null){
				locationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
				locListenD = new DispLocListener();
				if(provider.equals("auto")) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LGpsminTime, 10, locListenD);

					gpsProvider = findGoodProvider();

					if(gpsProvider.equalsIgnoreCase("")){
						gpsProvider = "gpsoff";
					}
					// Stores the requested "auto" rather than the resolved provider, so the NMEA
					// listener compares its "gps"/"auto" verdict against the request.
					provider_old = provider;
				}else {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LGpsminTime, 10, locListenD);
					gpsProvider = provider;
					provider_old = provider;
				}

				Criteria criteria = new Criteria();

				if(gpsProvider.equalsIgnoreCase("gps")) {
					if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
						criteria.setAccuracy(Criteria.ACCURACY_FINE);
					}else{
						criteria.setAccuracy(Criteria.NO_REQUIREMENT);
					}
				}else{
					criteria.setAccuracy(Criteria.NO_REQUIREMENT);
				}

				criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

				// Seeds the position from the network provider's last fix. Without one, bgpsStart
				// stays false and AgpsX/AgpsY keep their earlier values.
				if(gpsProvider.equalsIgnoreCase("network")) { //네트웍 작동할때
					locationManager.requestLocationUpdates(gpsProvider, LGpsminTime, 10, locListenD);
					Mylocation = locationManager.getLastKnownLocation(gpsProvider);
					if (Mylocation == null) {
						String str = gpsProvider + "-\r\n";
						str = str + gpsProvider + "=null";
						bgpsStart = false;
					} else {
						if(!bgpsCenterMove) {
							AgpsX = Double.toString(Mylocation.getLatitude());
							AgpsY = Double.toString(Mylocation.getLongitude());
						}
						bgpsStart = true;
					}
				}else if(gpsProvider.equalsIgnoreCase("network_saved")){ //auto로 시작하나 네트웍일경우
					// These keys are written by DispLocListener from a network fix within
					// accuracy_Max; an empty latitude means nothing was stored.
					String lat = getRegistry("network_saved_lat");
					String lon = getRegistry("network_saved_lon");

					// The stored coordinates are written over the last network fix (or an empty
					// network location when there is none), so Mylocation keeps that fix's time
					// and accuracy but the stored position.
					if(!lat.equalsIgnoreCase("")) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if(location == null) {
							location = new Location(LocationManager.NETWORK_PROVIDER);
						}

						location.setLatitude(Double.parseDouble(lat));
						location.setLongitude(Double.parseDouble(lon));

						Mylocation = new Location(location);
					}else{
						locationManager.requestLocationUpdates(gpsProvider, LGpsminTime, 10, locListenD);
						Mylocation = locationManager.getLastKnownLocation(gpsProvider);
					}

					if (Mylocation == null) {
						String str = gpsProvider + "-\r\n";
						str = str + gpsProvider + "=null";
						bgpsStart = false;
					} else {
						if(!bgpsCenterMove) {
							AgpsX = Double.toString(Mylocation.getLatitude());
							AgpsY = Double.toString(Mylocation.getLongitude());
						}
						bgpsStart = true;
					}
				}else if(gpsProvider.equalsIgnoreCase("gps_saved")){
					String lat = getRegistry("gps_saved_lat");
					String lon = getRegistry("gps_saved_lon");

					if(!lat.equalsIgnoreCase("")) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

						location.setLatitude(Double.parseDouble(lat));
						location.setLongitude(Double.parseDouble(lon));

						Mylocation = locationManager.getLastKnownLocation("network");
						Mylocation.set(location);
					}else{
						locationManager.requestLocationUpdates(gpsProvider, LGpsminTime, 10, locListenD);
						Mylocation = locationManager.getLastKnownLocation(gpsProvider);
					}

					if (Mylocation == null) {
						String str = gpsProvider + "-\r\n";
						str = str + gpsProvider + "=null";
						bgpsStart = false;
					} else {
						if(!bgpsCenterMove) {
							AgpsX = Double.toString(Mylocation.getLatitude());
							AgpsY = Double.toString(Mylocation.getLongitude());
						}
						bgpsStart = true;
					}
				}else if(gpsProvider.equalsIgnoreCase("gpsoff")){
					// Uses the newest stored position if there is one, yet bgpsStart stays false
					// even when a stored position is applied.
					SetGpsOffLocation();

					String str = gpsProvider + "-\r\n";
					str = str + gpsProvider + "=null";
					bgpsStart = false;
				}else {
					locationManager.requestLocationUpdates(gpsProvider, LGpsminTime, 10, locListenD);
					Mylocation = locationManager.getLastKnownLocation(gpsProvider);

					if (Mylocation == null) {
						Mylocation = locationManager.getLastKnownLocation("network");
						if(Mylocation != null) {

							//gps는 null이지만 network는 사용할수있다
							if(!bgpsCenterMove) {
								AgpsX = Double.toString(Mylocation.getLatitude());
								AgpsY = Double.toString(Mylocation.getLongitude());
							}

							bgpsStart = true;
						}else{
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 10, 10, locListenD);
							bgpsStart = false;
						}
					} else {
						if(!bgpsCenterMove) {
							AgpsX = Double.toString(Mylocation.getLatitude());
							AgpsY = Double.toString(Mylocation.getLongitude());
						}
						bgpsStart = true;
					}


				}

				// Whenever either coordinate is still empty, the fixed default pair is used, so
				// latMylocation is set on every pass that gets this far.
				if( (!"".equalsIgnoreCase(AgpsX)) && (!"".equalsIgnoreCase(AgpsY))){
					double	AgpsX_double = Double.valueOf(AgpsX);
					double	AgpsY_double = Double.valueOf(AgpsY);
					latMylocation = new LatLng(AgpsX_double, AgpsY_double);
				}else{

					AgpsX = "37.570331";
					AgpsY = "126.992297";

					double	AgpsX_double = Double.valueOf(AgpsX);
					double	AgpsY_double = Double.valueOf(AgpsY);
					latMylocation = new LatLng(AgpsX_double, AgpsY_double);


				}

				// Backups follow the same bgpsCenterMove rule as AgpsX/AgpsY, so after a start
				// both pairs hold the same value unless the center was moved.
				if(!bgpsCenterMove) {
					AgpsX_backup = AgpsX;
					AgpsY_backup = AgpsY;

				}

				onChangedProvider();
			}
		}catch(Exception e){
			bgpsStart = false;

			gpsProvider = "network";
		}
	}



	/**
	 * Returns "" without permission. The first loop takes the network last fix as the reference
	 * point and sets "network" when it exists. The second loop goes through providers in
	 * getAllProviders order. An accurate network fix ends the search. An inaccurate one tries the
	 * newer stored position and otherwise keeps the previous choice. A gps fix within distance_Max
	 * of the reference point wins, but later providers are still checked. Example: network
	 * accuracy 800 m with a newer network_saved point 300 m away gives distance_Max 800 and
	 * returns "network_saved". If no provider has a last fix, the result is "".
	 */
	private String findGoodProvider(){
		List<String> providers = locationManager.getAllProviders();
		String bestProvider = "";


		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}

		double provider_lat =0;
		double provider_lon =0;


		for (String provider : providers) {
			// The passive provider only relays other providers' fixes, so it is not treated as a
			// candidate.
			if (provider.equalsIgnoreCase("passive"))
				continue;

			Location l = locationManager.getLastKnownLocation(provider);

			if(l == null)
				continue;

			if(provider.equalsIgnoreCase("network")) {
				provider_lat = l.getLatitude();
				provider_lon = l.getLongitude();


				float accu_f = l.getAccuracy();
				long provider_t = l.getTime();

				if(accu_f > accuracy_Max){
					distance_Max = (int)accu_f;
				}

				Util.getDate(provider_t);

				bestProvider = provider;
			}

		}

		// Collects one line per provider with its accuracy and fix time for findBestProvider_Log.
		String loglog2 = "";
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);

			if (provider.equalsIgnoreCase("passive"))
				continue;
			if(l == null) continue;
			float accu_f = l.getAccuracy();
			long provider_t = l.getTime();

			String dt;
			dt = Util.getDate(provider_t);

			loglog2 = loglog2 + provider+", 정확도:"+ Util.floatToString(accu_f)+", "+Util.getDate(provider_t)+"\r\n";

			long mTime = Calendar.getInstance().getTime().getTime();
			long brTime = provider_t;
			long minDiff=(mTime-brTime)/(1000*60);

			// Network at accuracy 500 m or better is taken at once, ending the loop.
			if(provider.equalsIgnoreCase("network") && accu_f <= accuracy_Max){
				bestProvider = provider;
				dt = Util.getDate(provider_t);
				break;
			}else if(provider.equalsIgnoreCase("network") && accu_f > accuracy_Max){
				//우선순위1-network_saved, 우선순위2 gps_saved의 시간적으로 최신의 것을 잡는다.
				long network_saved_time = getRegistryLong("network_saved_time");
				long gps_saved_time = getRegistryLong("gps_saved_time");
				String prevProvider = bestProvider;
				// When both saved times are equal, including both 0 (never saved), neither branch
				// runs and the earlier choice is restored below.
				if(network_saved_time >0 && network_saved_time > gps_saved_time){
					bestProvider = getSavedLocation("network_saved", provider_lat, provider_lon);
					if(!bestProvider.equalsIgnoreCase("")){
						dt =  Util.getDate(provider_t);
						break;
					}

					if(bestProvider.equalsIgnoreCase("")){
						bestProvider = getSavedLocation("gps_saved", provider_lat, provider_lon);
						if(!bestProvider.equalsIgnoreCase("")) {
							dt =  Util.getDate(provider_t);
							break;
						}
					}
				} else if(gps_saved_time >0 && gps_saved_time > network_saved_time){
					bestProvider = getSavedLocation("gps_saved", provider_lat, provider_lon);
					if(!bestProvider.equalsIgnoreCase("")) {
						dt =  Util.getDate(provider_t);
						break;
					}

					if(bestProvider.equalsIgnoreCase("")){
						bestProvider = getSavedLocation("network_saved", provider_lat, provider_lon);
						if(!bestProvider.equalsIgnoreCase("")){
							dt =  Util.getDate(provider_t);
							break;
						}
					}
				}
				// 저장된 위치를 쓸 수 없으면 이전 값을 유지한다
				bestProvider = prevProvider;
			}else if(provider.equalsIgnoreCase("gps") && accu_f < accuracy_Max){
				// A latitude above 0 serves as the sign that a network fix was found in the first
				// loop; without it, "network_saved" is chosen.
				if(provider_lat > 0) {
					double dist_meter = Calcdistance_double(provider_lat, provider_lon, l.getLatitude(), l.getLongitude());

					if (dist_meter < distance_Max) {
						bestProvider = provider;
						dt =  Util.getDate(provider_t);
					}
				}else{
					bestProvider = "network_saved";
					dt =  Util.getDate(provider_t);
				}
				continue;
			}else{
				// Because the first loop already sets "network" when that provider has a fix, this
				// branch picks another provider only when network had none.
				if(bestProvider.equalsIgnoreCase("")){
					dt =  Util.getDate(provider_t);
					bestProvider = provider;
				}
			}
		}


		findBestProvider_Log = "findGoodProvider : " + bestProvider+"\r\n"+loglog2;
		return bestProvider;
	}

	/**
	 * Returns the given name when its stored coordinates exist and lie closer than distance_Max
	 * meters to the given point, otherwise "". Names other than the two saved ones always give "".
	 */
	private String getSavedLocation(String provider, double provider_lat, double provider_lon){
		String saved_provider = "";

		if(provider.equalsIgnoreCase("gps_saved")) {
			String lat = getRegistry("gps_saved_lat");
			String lon = getRegistry("gps_saved_lon");

			if (!lat.equalsIgnoreCase("")) {
				double dist_meter = Calcdistance_double(Double.parseDouble(lat), Double.parseDouble(lon), provider_lat, provider_lon);

				if (dist_meter < distance_Max) {
					saved_provider = "gps_saved";
				}
			}
		}else if(provider.equalsIgnoreCase("network_saved")){
			String lat = getRegistry("network_saved_lat");
			String lon = getRegistry("network_saved_lon");

			if (!lat.equalsIgnoreCase("")) {
				double dist_meter = Calcdistance_double(Double.parseDouble(lat), Double.parseDouble(lon), provider_lat, provider_lon);

				if (dist_meter < distance_Max) {
					saved_provider = "network_saved";
				}
			}
		}
		return saved_provider;

	}

	/**
	 * Applies whichever stored position has the later saved time. With equal times, or nothing
	 * saved, latMylocation and AgpsX/AgpsY are left unchanged, so gps_Start then falls back to the
	 * default point if they are empty.
	 */
	private void SetGpsOffLocation(){
		String lat2 = "";
		String lon2 = "";

		long gps_saved_time = getRegistryLong("gps_saved_time");
		long network_saved_time = getRegistryLong("network_saved_time");

		//우선순위1-network_saved, 우선순위2 gps_saved의 시간적으로 최신의 것을 잡는다.
		if(network_saved_time >0 && network_saved_time > gps_saved_time){
			lat2 = getRegistry("network_saved_lat");
			lon2 = getRegistry("network_saved_lon");
		} else if(gps_saved_time >0 && gps_saved_time > network_saved_time){
			lat2 = getRegistry("gps_saved_lat");
			lon2 = getRegistry("gps_saved_lon");
		}else{
			lat2 = "";
			lon2 = "";
		}

		if(!lat2.equalsIgnoreCase("")) {
			double lat3 = Double.valueOf(lat2);
			double lon3 = Double.valueOf(lon2);
			latMylocation = new LatLng(lat3, lon3);

			AgpsX = lat2;
			AgpsY = lon2;
		}

	}

	/**
	 * Straight-line distance in meters from Location.distanceTo, returned as text via
	 * Util.doubleToString.
	 */
	private String Calcdistance(double lat1, double lon1, double lat2, double lon2){
		Location gps_location = new Location("point A");
		gps_location.setLatitude(lat1);
		gps_location.setLongitude(lon1);

		Location network_location = new Location("point B");
		network_location.setLatitude(lat2);
		network_location.setLongitude(lon2);

		float networkdistance = gps_location.distanceTo(network_location);
		return Util.doubleToString(networkdistance);
	}

	/**
	 * Same distance in meters as a double; findGoodProvider and getSavedLocation compare it with
	 * distance_Max.
	 */
	private double Calcdistance_double(double lat1, double lon1, double lat2, double lon2){
		Location gps_location = new Location("point A");
		gps_location.setLatitude(lat1);
		gps_location.setLongitude(lon1);

		Location network_location = new Location("point B");
		network_location.setLatitude(lat2);
		network_location.setLongitude(lon2);

		float networkdistance = gps_location.distanceTo(network_location);
		return Math.abs((double) networkdistance);
	}

	/**
	 * Called from Resume each time, while Pause unregisters both receivers, so each resume leaves
	 * one registration of each.
	 */
	private void SetListener(){

		registerReceiver(WifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION), Context.RECEIVER_EXPORTED);

		//gps 상태변경 리시버 설정
		m_gpsChangeReceiver = new GpsChangeReceiver();
		IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);

		registerReceiver(m_gpsChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
	}

	protected boolean getGpsOn(){
		return Settings.Secure.isLocationProviderEnabled(ActivityWithGPSBase.this.getContentResolver(), LocationManager.GPS_PROVIDER);
	}

	/**
	 * Every registry helper uses the same private "pref" file. A missing string comes back as "",
	 * which callers read as nothing stored.
	 */
	protected String getRegistry(String KEY){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		String value = activityPrefs.getString(KEY, "");

		return value;
	}

	/**
	 * commit writes synchronously, so the value is on disk when this method returns.
	 */
	protected void saveRegistry(String KEY, String VALUE){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPrefs.edit();
		editor.putString(KEY, VALUE);
		editor.commit();
	}

	//long
	protected void saveRegistryLong(String KEY, long VALUE){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPrefs.edit();
		editor.putLong(KEY, VALUE);
		editor.commit();
	}

	/**
	 * A missing key gives 0, which the saved-time comparisons treat as never saved.
	 */
	protected long getRegistryLong(String KEY){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		long value = activityPrefs.getLong(KEY, 0);

		return value;
	}

	//float
	protected void saveRegistryFloat(String KEY, float VALUE){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activityPrefs.edit();
		editor.putFloat(KEY, VALUE);
		editor.commit();
	}

	protected float getRegistryFloat(String KEY){
		SharedPreferences activityPrefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
		float value = activityPrefs.getFloat(KEY, 0);

		return value;
	}

	/**
	 * One Toast is reused, so a repeated call replaces the shown text instead of queuing another
	 * toast.
	 */
	protected void ShowToast(String sent){
		if(mToast==null) {
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		    mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		}

		mToast.setText(sent);
		mToast.show();
	}

	/**
	 * Short bottom toast, reused like mToast.
	 */
	protected void ShowToast_bottom(final String sent){

        if(mToast2==null) {
            mToast2 = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

            mToast2.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);

        }

        mToast2.setText(sent);
        mToast2.show();

	}

	@Override
	protected void onResume(){
		super.onResume();
		Resume();
	}

	/**
	 * Navigation mode forces "gps". Otherwise the last gpsProvider is reused, which may be a value
	 * resolved earlier such as "network_saved". Receivers and the satellite listener are set up
	 * only when permission is granted.
	 */
	private void Resume() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if(bNavigation){
			gps_Start("gps");
		}else{
			gps_Start(gpsProvider);
		}

		SetListener();
		SetListener_Sattle();

	}



	@Override
	protected void onPause(){
		super.onPause();
		Pause();
	}

	private void Pause() {
		// 권한이 없어 등록되지 않은 리시버는 해제할 수 없다
		try {
			if(m_gpsChangeReceiver!=null) {
				unregisterReceiver(m_gpsChangeReceiver);
			}
		}catch(IllegalArgumentException e){
		}

		try {
			unregisterReceiver(WifiStateChangedReceiver);
		}catch(IllegalArgumentException e){
		}

		// Both managers are released so that gps_Start on the next resume finds locationManager
		// null and registers again.
		gps_Stop();
		gps_Stop2();
	}

	/**
	 * GPS_listenOnlyAll gets every gps fix, GPS_listen gets gps and network fixes within
	 * accuracy_Max, GPS_listenAccuracy gets only such gps fixes, and GPS_listenAll gets every fix.
	 */
	protected void GPS_listen(Location location){}
	protected void GPS_listenOnlyAll(Location location){}
	protected void GPS_listenAccuracy(Location location){}
	protected void GPS_listenAll(Location location){}

	protected void GPS_listen_satellite(int isateCnt){}

	protected void onChangedProvider(){}


	/**
	 * Clears locationManager and Mylocation, which lets the next gps_Start run its full setup.
	 */
	protected void gps_Stop() {

		if (locListenD != null) {
			locationManager.removeUpdates(locListenD);
			locListenD = null;
		}
		if (locationManager != null) {
			locationManager = null;
		}

		if(Mylocation != null){
			Mylocation = null;
		}

	}

	/**
	 * Each step checks for null, so calling it twice or before SetListener_Sattle does nothing
	 * extra.
	 */
	private void gps_Stop2(){
		if(locListenD2!=null) {
			if(locationManager2!=null) {
				locationManager2.removeUpdates(locListenD2);
			}
			locListenD2 = null;
		}

		if(nmeaListen2!=null) {
			if(locationManager2!=null) {
				locationManager2.removeNmeaListener(nmeaListen2);
			}
			nmeaListen2 = null;
		}

		if(locationManager2 != null){
			locationManager2 = null;
		}
	}

	/**
	 * Every fix updates the backups and reaches GPS_listenAll. A gps or network fix within
	 * accuracy_Max is also saved under the matching *_saved_* keys with its time and accuracy, and
	 * becomes Mylocation. Example: a gps fix at 30 m is stored and passed to GPS_listen and
	 * GPS_listenAccuracy; a network fix at 700 m only updates the backups.
	 */
	private class DispLocListener implements LocationListener {



		@Override
		public void onLocationChanged(Location location) {


			iListenCnt++;

			//위치정보가 바뀔때는 세팅한다
			AgpsX_backup = Double.toString(location.getLatitude());
			AgpsY_backup = Double.toString(location.getLongitude());

			String provider_name = location.getProvider();
			if(provider_name.equalsIgnoreCase("gps")) {
				GPS_listenOnlyAll(location);
			}

			float current_acuracy = location.getAccuracy();
			if(provider_name.equalsIgnoreCase("gps") && current_acuracy <= accuracy_Max) {
				long current_time = location.getTime();
				saveRegistryFloat("gps_saved_accuracy", current_acuracy);
				saveRegistryLong("gps_saved_time", current_time);
				saveRegistry("gps_saved_lat", AgpsX_backup);
				saveRegistry("gps_saved_lon", AgpsY_backup);

				Mylocation = location;
				latMylocation = new LatLng(location.getLatitude(), location.getLongitude());
				GPS_listen(location);


				GPS_listenAccuracy(location);


			}else if(provider_name.equalsIgnoreCase("network") && current_acuracy <= accuracy_Max){
				long current_time = location.getTime();
				saveRegistryFloat("network_saved_accuracy", current_acuracy);
				saveRegistryLong("network_saved_time", current_time);
				saveRegistry("network_saved_lat", AgpsX_backup);
				saveRegistry("network_saved_lon", AgpsY_backup);

				Mylocation = location;
				latMylocation = new LatLng(location.getLatitude(), location.getLongitude());
				GPS_listen(location);
			}

			GPS_listenAll(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

	}





	/**
	 * On any provider change, tracking restarts with "gps" when the gps provider is enabled and
	 * "auto" otherwise, even in navigation mode.
	 */
	private class GpsChangeReceiver extends BroadcastReceiver {

		//gps 리시버 콜백 메소드
		@Override
		public void onReceive(Context context, Intent intent) {
			LocationManager locationManager = (LocationManager)context.getSystemService(LOCATION_SERVICE);
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				gps_Stop();
				gps_Start("gps");
			}else {
				gps_Stop();
				gps_Start("auto");
			}

		}

	}

	/**
	 * Wifi on restarts with "network" and wifi off with "auto"; the intermediate states and
	 * navigation mode cause no restart.
	 */
	private BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

			switch (wifiState) {
				case WifiManager.WIFI_STATE_ENABLING: //와이파이 켜는 중
					break;
				case WifiManager.WIFI_STATE_ENABLED:  //와이파이 켜짐
					if(!bNavigation) {
						gps_Stop();
						gps_Start("network");
					}
					break;
				case WifiManager.WIFI_STATE_DISABLING: //와이파이 끄는 중
					break;
				case WifiManager.WIFI_STATE_DISABLED: // 와이파이 꺼짐
					if(!bNavigation) {
						gps_Stop();
						gps_Start("auto");
					}
					break;
			}
		}
	};

	/**
	 * Registers a second manager for NMEA sentences and for gps fixes at most every 10 seconds and
	 * 1000.5 meters, which go to DispLocListener2.
	 */
	private void SetListener_Sattle(){
		locationManager2 = (LocationManager)this.getSystemService(LOCATION_SERVICE);

		nmeaListen2 = new MyNmeaListener();
		locationManager2.addNmeaListener(nmeaListen2);

		locListenD2 = new DispLocListener2();
		locationManager2.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				10000,
				1000.5f,
				locListenD2);
	}

	/**
	 * Field 7 of a $GPGGA sentence is the number of satellites in use. A count above 0 gives "gps"
	 * and 0 gives "auto". Example: "...,08,..." yields 8 and "gps". When the verdict differs from
	 * provider_old, the fourth differing sentence (count above 3) triggers a restart. Short
	 * sentences and non-numeric fields are swallowed by the catch.
	 */
	private class MyNmeaListener implements GpsStatus.NmeaListener {

		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
			if(nmea.startsWith("$GPGGA")){
				String[] tokens = nmea.split(",");
				try {
					sSattle = tokens[7];
					if("".equals(sSattle) || null == sSattle){
						return;
					}

					iSateCnt = Integer.parseInt(sSattle);
					GPS_listen_satellite(iSateCnt);

					if(iSateCnt > 0){
						bSatelliteFind = true;//위성을 찾았다
						gpsProvider = "gps";
					} else {
						bSatelliteFind = false;//위성이 없다
						gpsProvider = "auto";
					}

					// In navigation mode the satellite count and gpsProvider are still updated,
					// but tracking is never restarted.
					if(bNavigation) return;

					if(!gpsProvider.equals(provider_old)){
						iprovider_chg_cnt++;

						if(iprovider_chg_cnt > 3 ) {
							provider_old = gpsProvider;

							gps_Stop();
							gps_Start(gpsProvider);

							iprovider_chg_cnt = 0;
						}
					}

				}catch(Exception e){
				}
			}
		}
	}

	/**
	 * Receives the gps fixes requested in SetListener_Sattle; its callbacks read only the provider
	 * name.
	 */
	private class DispLocListener2 implements LocationListener {



		@Override
		public void onLocationChanged(Location location) {

			String provider_name = location.getProvider();

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

	}
}
