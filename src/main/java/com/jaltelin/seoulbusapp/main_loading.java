/*
 * Runs the startup screen. onCreate locks portrait, registers this activity with Util and
 * DataAccess, then fetches a server notice (getErrorCheck) and, unless that notice set a home
 * error message, a version notice (getVersion). Both fetches run synchronously and are parsed with
 * SAX. They fill shared Util flags and on-screen text, and set interval and bLock, which Start
 * then reads. Unless locked, Start posts a delayed launch of my_bus and finishes this screen; when
 * locked, btnStart offers the same path. Permission requests chain from storage to location
 * through onRequestPermissionsResult.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.DataAccess;
import common.Util;
import common.busxml.XML_My_getError;
import common.busxml.XML_My_getNoti;

import syletro.CItem_getError;
import syletro.CItem_getNoti;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class main_loading extends Activity {



	TextView txtLogo;
	Button btnVersion2;
	TextView txtVersion;
	Button btnStart;
	TextView txtNoti;
	Button btnTitle1;
	LinearLayout lyNoti1;

	/**
	 * Store link set by getVersion when the server reports a newer version code, or
	 * Util.VersionURI_OneStore when Util.bOneStore is set; btnVersion2 opens it with ACTION_VIEW.
	 */
	String VersionURI = "";
	/**
	 * Delay in milliseconds before Start opens my_bus: 50 by default, 6000 when getErrorCheck
	 * shows a loading notice, 3000 when getVersion shows an update notice. getVersion runs after
	 * getErrorCheck, so when both notices appear the 3000 wins.
	 */
	int interval = 50;
	boolean bLock = false;	//잠금이면 자동 시작하지 않음
	/**
	 * Set on the first Start call so a later tap on btnStart cannot queue a second launch.
	 */
	boolean bStarted = false;

	/**
	 * Request codes matched in onRequestPermissionsResult: storage results (1, 2) lead on to the
	 * location request, and location (3) ends the chain.
	 */
	private final int REQUEST_CODE_READ_EXTERNAL_STORAGE	= 1;
	private final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE	= 2;
	private final int REQUEST_CODE_LOCATION     			= 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //세로모드 고정
		setContentView(R.layout.main_loading);

		// Allows network access on the main thread, which getErrorCheck and getVersion need
		// because they open URL connections directly inside onCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		btnVersion2 = (Button) findViewById(R.id.btnVersion2);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtLogo= (TextView) findViewById(R.id.txtLogo);
		lyNoti1 = (LinearLayout) findViewById(R.id.lyNoti1);
		btnStart = (Button) findViewById(R.id.btnStart);
		txtNoti = (TextView) findViewById(R.id.txtNoti);
		btnTitle1 = (Button) findViewById(R.id.btnTitle1);


		// Util.SetDefaultSettings runs before the fetches below, which read Util values such as
		// DebugMode, AppRootURL and the timeouts.
		Util.mainActivity = this;		//Activity id save 
        Util.SetDefaultSettings();		//설정값 오픈 
		DataAccess.mainActivity = this;
		Util.sLanguage = getResources().getConfiguration().locale.getLanguage();




		btnVersion2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				Util.Logging("27");
				Uri uri = Uri.parse(VersionURI);
				Intent it  = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});


		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				Start();
			}
		});


        //open starting activity

		try{

			long time2 = System.currentTimeMillis();
			Date date = new Date(time2);

			SimpleDateFormat dayTime = new SimpleDateFormat("HH");
			String hour = dayTime.format(date);

			dayTime = new SimpleDateFormat("mm");
			String min = dayTime.format(date);

			txtVersion.setText("version : "+Util.version);

			// getVersion is skipped when the notice turned on Util.bUseErrorMsg (noti_home_y =
			// "Y"), so an update check never follows a home error notice.
			getErrorCheck();	//공지사항
			if(!Util.bUseErrorMsg)
			{
				getVersion();
			}

			//잠금처리면 시작하지 않음
			if(!bLock)
				Start();



		}catch (Exception e){

		}

		// Starts the permission chain, whose results arrive in onRequestPermissionsResult; it runs
		// after the Start call above whether or not a launch was posted.
		new Cpermission(this).CheckPermission_WRITE_EXTERNAL_STORAGE();
		Set_Skin();

	}

	/**
	 * The loading background color tints both the status bar and the navigation bar; getColor(int)
	 * needs API 23 or later.
	 */
	private void Set_Skin() {
		int color = getColor(R.color.color_loading_bg);
		SetTitleBarColor(color);
		SetNavigationColor(color);
	}

	public void SetTitleBarColor(int color) {
		View window = this.getWindow().getDecorView();
		if (window != null) {
			// The light-status-bar flag turns status icons dark to suit a light bar color; it
			// replaces any other system UI flags on the decor view.
			window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(color);
		}
	}

	public void SetNavigationColor(int color) {
		View window = this.getWindow().getDecorView();
		if(window != null) {
			getWindow().setNavigationBarColor(color);
		}
	}

    /**
     * Starts the downloads, then after interval ms opens my_bus and closes this screen. Only the
     * first call posts a delayed launch.
     */
    private void Start() {
        if (bStarted) return;
        bStarted = true;

        Util_Service_Bus.DOWNLOAD_KEY_Call();
        Util_Service_Bus.DOWNLOAD_GBUS_ROUTE();
        Util_Service_Bus.DOWNLOAD_GBUS_STATION();
		Log.e("MYDEBUG","MYDEBUG TEST");
        // The Handler binds to the calling thread's looper, the main thread here. Calling finish()
        // after startActivity removes this screen, so Back from my_bus does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), my_bus.class);
                startActivity(intent);
                finish();
            }
        }, interval);
    }

	/**
	 * Resets the Util service flags to all enabled with no error message, then reads the first
	 * parsed item (key "0") from getError.php, or from R.raw.gpsxml in debug mode. gubun picks the
	 * subject/notice pair: "SEL", "GMP" or "ALL"; any other value leaves both empty. Each *_y
	 * field equal to "N" turns its service off. If the fetch or parse fails, the defaults stay.
	 */
	public void getErrorCheck()
    {
        try  {
            Util.bUseSELBus = true;
            Util.bUseGMPBus = true;
            Util.bUseSELBusArrive = true;
            Util.bUseGMPBusArrive = true;
            Util.bUseErrorMsg = false;
            Util.ErrorMSG = "";

            XML_My_getError handler = new XML_My_getError();

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(handler);

            InputStream is;
            if(!Util.DebugMode){
                String url = Util.AppRootURL + "seoulbusapp/getError.php";
                URL myurl = new URL (url);
                URLConnection tc = myurl.openConnection();
                tc.setConnectTimeout(Util.iTimeout);
                tc.setReadTimeout(Util.iReadTimeout);
                is = tc.getInputStream();
            }else {
                is = getResources().openRawResource(R.raw.gpsxml);
            }
            InputSource inputSource = new InputSource(is);
            try {
                xr.parse(inputSource);
            } finally {
                // Closed in finally so the stream is released even when parsing throws.
                is.close();
            }

            if(handler.xmlList.size()>0) {

                CItem_getError item;
                item = (CItem_getError) handler.xmlList.get(Integer.toString(0));

                String sel_subject = item.sel_subject;
                String gmp_subject = item.gmp_subject;
                String sel_gmp_subject = item.sel_gmp_subject;
                String sel_noti = item.sel_noti;
                String gmp_noti = item.gmp_noti;
                String sel_gmp_noti = item.sel_gmp_noti;
                String gubun = item.gubun;
                String lockY = item.lockY;
                String noti_loading_y = item.noti_loading_y;
                String noti_home_y = item.noti_home_y;
                String gmp_arrive_line_y = item.gmp_arrive_line_y;
                String sel_arrive_line_y = item.sel_arrive_line_y;
                String gmp_search_y = item.gmp_search_y;
                String sel_search_y = item.sel_search_y;

                // 항목 값이 비어 있어 생기는 오류는 조용히 무시
                try {
                    String ErrorSubject = "";
                    String Noti = "";

                    // The checks below run in order, so a null field throws and skips every later
                    // check while keeping the flags already set. For example, a null gubun leaves
                    // all flags at their defaults.
                    if(gubun.equalsIgnoreCase("SEL"))
                    {
                        ErrorSubject = sel_subject;
                        Noti = sel_noti;
                    }
                    else if(gubun.equalsIgnoreCase("GMP"))
                    {
                        ErrorSubject = gmp_subject;
                        Noti = gmp_noti;
                    }
                    else if(gubun.equalsIgnoreCase("ALL"))
                    {
                        ErrorSubject = sel_gmp_subject;
                        Noti = sel_gmp_noti;
                    }

                    // Only noti_home_y decides Util.bUseErrorMsg, which onCreate reads to decide
                    // whether getVersion runs.
                    if(noti_home_y.equalsIgnoreCase("Y")) {
                        Util.bUseErrorMsg = true;
                        Util.ErrorMSG = ErrorSubject;
                    }

                    if(gmp_arrive_line_y.equalsIgnoreCase("N")) {
                        Util.bUseGMPBusArrive = false;
                    }

                    if(sel_arrive_line_y.equalsIgnoreCase("N")) {
                        Util.bUseSELBusArrive = false;
                    }

                    if(gmp_search_y.equalsIgnoreCase("N")) {
                        Util.bUseGMPBus = false;
                    }

                    if(sel_search_y.equalsIgnoreCase("N")) {
                        Util.bUseSELBus = false;
                    }

                    // A loading notice shows its text with '|' turned into line breaks, hides the
                    // store button and stretches the delay to 6000 ms. lockY is read only here, so
                    // the lock applies only together with a shown notice.
                    if(noti_loading_y.equalsIgnoreCase("Y"))
                    {
                        Noti = Noti.replace("|","\n");
                        txtNoti.setText(Noti);
                        lyNoti1.setVisibility(View.VISIBLE);
                        btnVersion2.setVisibility(View.GONE);
                        interval = 6000;
                        if(lockY.equalsIgnoreCase("Y")) bLock = true;
                        else bLock = false;
                    }
                } catch (Exception e) {
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Reads the first item from getNoti.php, or from R.raw.gpsxml in debug mode, and compares its
	 * version with this package's versionCode. Integer.parseInt sits outside the inner try, so a
	 * missing or non-numeric version falls to the outer catch and nothing is shown. Example:
	 * installed 40 against server 41 gives an update notice and a 3000 ms delay; 41 against 41
	 * changes nothing.
	 */
	public void getVersion()
	{
		try {

			XML_My_getNoti  handler = new XML_My_getNoti();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(handler);



			InputStream is;
			if(!Util.DebugMode){
				String url = Util.AppRootURL + "seoulbusapp/getNoti.php";
				URL myurl = new URL (url);
				URLConnection tc = myurl.openConnection();
				tc.setConnectTimeout(Util.iTimeout);
				tc.setReadTimeout(Util.iReadTimeout);
				is = tc.getInputStream();
			}else {
				is = getResources().openRawResource(R.raw.gpsxml);
			}
			InputSource inputSource = new InputSource(is);
			try {
				xr.parse(inputSource);
			} finally {
				is.close();
			}

			if(handler.xmlList.size()>0) {

				CItem_getNoti item = null;
				item = (CItem_getNoti) handler.xmlList.get(Integer.toString(0));

				String noti_sel = "";
				String noti = "";
				String url = "";
				String lockY = "";

				noti_sel = item.subject;
				noti = item.noti;
				url = item.url;
				lockY = item.lockY;
				int version = Integer.parseInt(item.version);

				try {

					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					String versioName = packageInfo.versionName;//버전

					if (packageInfo.versionCode < version) {


						if(Util.bOneStore)
						{
							VersionURI= Util.VersionURI_OneStore;
						}
						else {
							VersionURI = url;
						}

						noti = noti.replace("|","\n");
						txtNoti.setText(noti);
						lyNoti1.setVisibility(View.VISIBLE);

						interval = 3000;
						// bLock changes here only when an update is offered; otherwise the value
						// left by getErrorCheck stands.
						if(lockY.equalsIgnoreCase("Y")) bLock = true;
						else bLock = false;

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}



	}



	/**
	 * Any result other than exactly one granted entry counts as denied, including the empty array
	 * Android delivers when the request is cancelled.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_LOCATION) {
			if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				Util.bPermission_Location = true;
			} else {
				Util.bPermission_Location = false;
			}
			SetPermissionGrantedComplete();
		}
		else if(requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE){
			if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				Util.bPermission_READ_EXTERNAL_STORAGE = true;
			} else {
				Util.bPermission_READ_EXTERNAL_STORAGE = false;
			}
			// Both storage results go on to request fine location, whether or not storage was
			// granted.
			SetPermissionGranted1();
		}
		else if(requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE){
			if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				Util.bPermission_WRITE_EXTERNAL_STORAGE = true;
			} else {
				Util.bPermission_WRITE_EXTERNAL_STORAGE = false;
			}
			SetPermissionGranted1();
		}
	}

	public void SetPermissionGranted1()
	{
		new Cpermission(this).CheckPermission_ACCESS_FINE_LOCATION();
	}

	/**
	 * Receives control once the location result is stored; it has no body, so the chain ends here.
	 */
	public  void SetPermissionGrantedComplete()
	{
	}

	
	@Override
	protected void onDestroy() {
		// Requests a garbage collection before the activity is torn down.
		System.gc();
		super.onDestroy();
	}



}
