/*
 * Shows live bus arrivals for one stop taken from the launching intent. It reads from one of two
 * remote services chosen by the CITY extra ("SEL" or "GMP"), and lets the user star the stop or
 * save single routes into a favorite group kept in the local database. Each refresh runs on a
 * worker thread that SAX-parses XML, fills mList_SEL or mList_GMP, builds a new adapter and sends
 * an empty message to one of the Handler fields, which installs that adapter on the main thread. A
 * CountDownTimer, restarted on resume and on every refresh gesture, repeats the fetch, and onPause
 * cancels it. Ad settings are fetched once off the main thread unless Util.bPRO_INSTALLED is set.
 */
package com.jaltelin.seoulbusapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.CAni;
import common.DataAccess;
import common.Util;
import common.busxml.XML_GMP_getBusarrivalservice2;
import common.busxml.XML_My_GMP_getRouteStation;
import common.busxml.XML_My_getAd_Common;
import common.busxml.XML_getArrInfoByRoute;
import common.busxml.XML_getStaionByRoute;
import common.busxml.XML_getStationByUid;
import common.mySpinAdapter3;
import common.mySpinner_Item;

import syletro.CItem_GMP_route_station;
import syletro.CItem_favorite;
import syletro.CItem_getAd_Common;
import syletro.CItem_getArrInfoByRoute;
import syletro.CItem_searchbus_station_full;
import syletro.CItem_station_arriveinfo;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Worker threads read and write the Near_* fields, the list tables and the adapter fields
 * directly. Only the Handler fields, mThread posts and runOnUiThread calls move work back to the
 * main thread.
 */
@SuppressLint("NewApi")
public class searchbus_station3 extends Activity {

	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Runnables that the favorite-add and arrival threads post to it run on the UI thread.
	 */
	private Handler mThread = new Handler();
	private SwipeRefreshLayout mySwipeRefreshLayout;

	private final static String LOGTAG = "BannerTypeXML1";

	/**
	 * Arrival rows for the SEL path, keyed "0" to "n-1" in response order. Call_XML_NearBy and
	 * UpdateCell_NearBy find rows by these keys. getStationByUid replaces the table on every
	 * fetch.
	 */
	Hashtable<String, Object> mList_SEL;
	/**
	 * GMP arrival rows, using the same index-string keys and rebuilt on each getStationByUid_GMP
	 * call.
	 */
	Hashtable<String, Object> mList_GMP;
	ListView detaillist_favorite;
	/**
	 * Favorite rows keyed by the idx string given to MyThread_Arriv. UpdateCell stores arrival
	 * replies for gubun "A" in these rows.
	 */
	public Hashtable<String, Object> mList_favorite_mybus;
	home_mybus_adapter adapter_favorite;
	searchbus3_station_arriveinfo_adapter adapter_sel;
	searchbus3_station_arriveinfo_adapter_gmp adapter_gmp;
	LinearLayout lyBusstop_Icon;
	Toast mToast = null;
	/**
	 * First visible row, saved before each refresh and restored when handler_sel or handler_gmp
	 * installs the new adapter, so the list keeps its scroll position across reloads.
	 */
	int iCurrentRowTop = 0;
	
	/**
	 * Stop context copied from the intent extras. Near_CITY picks the SEL or GMP branch everywhere
	 * below.
	 */
	public String Near_CITY = "";
	String Near_arsId = "";
	String Near_stationId = "";
	String Near_stationNm = "";
	String Near_gpsX = "";
	String Near_gpsY = "";
	
	
	/**
	 * Id and name of the group chosen in the spinner, restored from and saved to Util's registry.
	 * Route favorites are looked up in and saved to this group.
	 */
	String MY_GRPID_FAVORITE = "1";//즐겨찾기 그룹
	String MY_GRPNAME_FAVORITE = "";//즐겨찾기 그룹

	LinearLayout lyMap;
	Button btnMap;
	LinearLayout lyStationFavorite;
	Button btnStationFavorite;
	
	/**
	 * True when this stop has an STN row in TGRP. It decides whether the star opens the add dialog
	 * or the delete dialog.
	 */
	boolean bStationFovaorite = false;
	
	boolean bEditMode = false;
	
	Spinner cmbFavoriteGrpList;
	
	LinearLayout lyAniBg;
	LinearLayout lyTitleBar;
	LinearLayout lyTitleBar2;
	LinearLayout lyProgress;
	LinearLayout lyRefresh;
	LinearLayout lyRefresh2;

	TextView txtProgress1;
	Button btnRefresh;
	
	TextView txtNoArrival;
	LinearLayout lydetaillist;

	
	LayoutInflater controlInflater1 = null;
	LayoutInflater controlInflater2 = null;
	LayoutInflater controlInflater29 = null;

	LinearLayout lyAd;
	/**
	 * Sent as the gubun query value when ad settings are fetched.
	 */
	private String Ad_Log_gubun = "seoulbusapp";
	/**
	 * Overwritten from the first ad-settings item.
	 */
	private String logY = "N";
	LinearLayout lyAd2; 
	LinearLayout lyAd3;
	LinearLayout lyAdBlank;
	Button btnAdGo;
	/**
	 * Opened by btnAdGo. SetAd_View shows lyAd for kind "1", and for unknown kinds, only when this
	 * is non-empty.
	 */
	String AdURI = "";
	
	LinearLayout lyAdmobBlank;
	LinearLayout ly_filter_button_blank;

	/**
	 * Each Handler below is created during activity construction on the main thread, so
	 * handleMessage runs there. Workers send only empty messages, and the handler reads the shared
	 * adapter field when the message is delivered.
	 */
	final Handler handler_sel_progress_show = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent only when arsId is "0". The list hides behind a Loading text until
			// handler_sel_progress_hide reverses it.
			txtNoArrival.setText("Loading...");
			txtNoArrival.setVisibility(View.VISIBLE);
			lydetaillist.setVisibility(View.GONE);
		}
	};

	final Handler handler_sel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Installs the adapter the worker just built, then jumps back to the saved scroll row.
			detaillist_favorite.setAdapter(adapter_sel);
			detaillist_favorite.setSelection(iCurrentRowTop);
		}
	};

	final Handler handler_sel2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent when the SEL reply held no rows. The new adapter is installed before the notice
			// toast appears.
			detaillist_favorite.setAdapter(adapter_sel);
			Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("이정류장은 버스도착 정보를 제공하지 않습니다.");
			toast.show();
		}
	};

	final Handler handler_sel3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Errors such as a null adapter after a failed fetch are ignored, so a redraw
				// request never crashes the screen.
				detaillist_favorite.setAdapter(adapter_sel);
				adapter_sel.notifyDataSetChanged();
			}
			catch (Exception ex) {
			}
		}
	};

	final Handler handler_sel_error = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker sets adapter_sel to null before sending this, so setAdapter empties the
			// list while the toast reports the server failure.
			ShowToast("서울버스의 서버장애가 발생하였습니다.\r\n서버가 복구된후 다시 시도 해주세요.");
			detaillist_favorite.setAdapter(adapter_sel);
		}	    	
	};

	final Handler handler_sel_progress_hide = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			txtNoArrival.setText("Loading...");
			txtNoArrival.setVisibility(View.GONE);
			lydetaillist.setVisibility(View.VISIBLE);

			// Also clears the swipe-refresh spinner, because the loading text and the spinner end
			// together on this path.
			mySwipeRefreshLayout.setRefreshing(false);
		}
	};

	final Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Redraws after UpdateCell_NearBy has changed a row object in place. A null
				// adapter throws here and the error is ignored.
				adapter_sel.notifyDataSetChanged();
			}
			catch (Exception ex) {
			}
		}
	};

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Redraws the favorite list after UpdateCell stores a reply. Errors are ignored in
				// the same way.
				adapter_favorite.notifyDataSetChanged();
			}
			catch (Exception ex) {
			}
		}
	};

	
	final Handler handler_gmp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Success path for GMP: the list is shown again and the new adapter is installed at
			// the saved scroll row.
			txtNoArrival.setVisibility(View.GONE);
			lydetaillist.setVisibility(View.VISIBLE);
			txtNoArrival.setText("Loading...");
			
			detaillist_favorite.setAdapter(adapter_gmp);
			detaillist_favorite.setSelection(iCurrentRowTop);
		}
	};

	final Handler handler_gmp2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			detaillist_favorite.setAdapter(adapter_gmp);
			
			// Empty GMP reply: the adapter is installed, but the list is hidden behind a
			// no-arrivals message.
			txtNoArrival.setText("도착 예정인 버스가 없습니다.");
			txtNoArrival.setVisibility(View.VISIBLE);
			lydetaillist.setVisibility(View.GONE);
		}
	};

	final Handler handler_gmp3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				adapter_gmp.notifyDataSetChanged();
			}
			catch (Exception ex) {
			}
		}
	};

	
	final Handler handler_gmp_error = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// adapter_gmp is null when this arrives, so the list is cleared.
			detaillist_favorite.setAdapter(adapter_gmp);
		}	    	
	};

	int time_count = 10;
	int iInterval = 1000;
	/**
	 * timer delays hiding the progress view, and timer_auto repeats refreshes. Each is cancelled
	 * before it is replaced, so at most one of each is running.
	 */
	CountDownTimer timer;
	CountDownTimer timer_auto;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.searchbus_station3);
		
		@SuppressWarnings("unused")
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "inter_font.ttf");
		
		if (Util.bDebug_Activity_Show) {
			Log.e("MYDEBUG", "class name : " + getLocalClassName());	
		}
		
		// Each overlay is inflated and stacked over the main layout at full size. The findViewById
		// calls below can reach views in the main layout or in any overlay.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.MATCH_PARENT);
		controlInflater1 = LayoutInflater.from(getBaseContext());
		View viewControl1 = controlInflater1.inflate(R.layout.forward_ani, null);
		addContentView(viewControl1, params);

		controlInflater2 = LayoutInflater.from(getBaseContext());
		View viewControl2 = controlInflater2.inflate(R.layout.control_refresh_button, null);
		addContentView(viewControl2, params);

		controlInflater29 = LayoutInflater.from(getBaseContext());
		View viewControl29 = controlInflater29.inflate(R.layout.admob, null);
		addContentView(viewControl29, params);

		//-----------------------------------
		// Admob
		//-----------------------------------
		AdView adView = (AdView) this.findViewById(R.id.adViewAdmob);
		// Requests an ad for the banner in the admob overlay with a default AdRequest.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
		lyAd = (LinearLayout) this.findViewById(R.id.lyAd);
		lyAd2 = (LinearLayout) this.findViewById(R.id.lyAd2); 
		lyAd3 = (LinearLayout) this.findViewById(R.id.lyAd3); 
		lyAdBlank  = (LinearLayout) this.findViewById(R.id.lyAdBlank);
		lyAdmobBlank  = (LinearLayout) this.findViewById(R.id.lyAdmobBlank);
		ly_filter_button_blank  = (LinearLayout) this.findViewById(R.id.ly_filter_button_blank);

		
		
		
		lyTitleBar = (LinearLayout) this.findViewById(R.id.lyTitleBar); 
		lyTitleBar2 = (LinearLayout) this.findViewById(R.id.lyTitleBar2); 
		lyProgress = (LinearLayout) this.findViewById(R.id.lyProgress); 
		lyRefresh = (LinearLayout) this.findViewById(R.id.lyRefresh); 
		lyRefresh2 = (LinearLayout) this.findViewById(R.id.lyRefresh2); 
		txtProgress1 = (TextView) this.findViewById(R.id.txtProgress1); 
		btnRefresh = (Button) this.findViewById(R.id.btnRefresh); 

		txtNoArrival = (TextView) this.findViewById(R.id.txtNoArrival); 
		lyBusstop_Icon = (LinearLayout) this.findViewById(R.id.lyBusstop_Icon); 
		lydetaillist = (LinearLayout) this.findViewById(R.id.lydetaillist); 
		
		//SwipeRefreshLayout
		mySwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.mySwipeRefreshLayout);
		// The same color resource is passed three times, so the spinner arrow keeps one color.
		mySwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
				R.color.refresh_progress_1,
				R.color.refresh_progress_1);
		//리스너 세팅
		mySwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A swipe goes through StartAutoRefresh, which either fetches once or
						// restarts the hour-long repeating timer.
						Util.VibratorStart();
						//새로고침
						StartAutoRefresh();
					}
				}
				);

		btnAdGo = (Button) this.findViewById(R.id.btnAdGo);
		btnAdGo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// HideAd runs the ad-settings fetch on the main thread before the view intent
				// fires. The StrictMode policy set in formload allows that network call. Then
				// AdURI is opened with ACTION_VIEW.
				Util.VibratorStart();
				HideAd();
				Util.Logging("26"); 

				Uri uri = Uri.parse(AdURI);
				Intent it  = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		lyAniBg = (LinearLayout) this.findViewById(R.id.lyAniBg); 
		detaillist_favorite = (ListView) findViewById(R.id.detaillist_favorite);
		// With a divider height of 0 the divider color is never visible.
		detaillist_favorite.setDivider(new ColorDrawable(0xAA484848));
		detaillist_favorite.setDividerHeight(0);

		detaillist_favorite.setCacheColorHint(Color.BLUE);
		detaillist_favorite.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//single 일때만 setItemChecked 설정이 가능

		// Unlike the swipe and btnRefresh paths, this one also switches the refresh button to the
		// progress view first.
		lyRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				//새로고침
				progressStart();
				StartAutoRefresh();
			}
		});
	
		btnRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				//새로고침
				StartAutoRefresh();
			}
		});
		
		lyMap = (LinearLayout) this.findViewById(R.id.lyMap); 
		btnMap = (Button) this.findViewById(R.id.btnMap);
		lyMap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//지도보기
				Intent intent = new Intent(getApplicationContext(), map.class);
				intent.putExtra("CITY",Near_CITY);
				intent.putExtra("arsId",Near_arsId);
				intent.putExtra("stationNm",Near_stationNm);
				intent.putExtra("gpsX",Near_gpsX);
				intent.putExtra("gpsY",Near_gpsY);
				startActivity(intent);
			}
		});
		
		lyStationFavorite = (LinearLayout) this.findViewById(R.id.lyStationFavorite); 
		btnStationFavorite = (Button) this.findViewById(R.id.btnStationFavorite);
		lyStationFavorite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				//즐겨찾기 
				if (bStationFovaorite == false) {
					String sDlgMessage = getString(R.string.menu2_favorite_lbl1);
					AlertAddGrpInput(sDlgMessage);
				}
				else {
					AlertDelete();	
				}
			}
		});
		

		// Extras are read without defaults. CITY and arsId must be present, because equals and the
		// id check below dereference them. The stop id arrives under the key "stationNo".
		Near_CITY = getIntent().getStringExtra("CITY");
		Near_stationId = getIntent().getStringExtra("stationNo");
		Near_arsId = getIntent().getStringExtra("arsId");
		Near_stationNm = getIntent().getStringExtra("stationNm");
		Near_gpsX = getIntent().getStringExtra("gpsX");
		Near_gpsY = getIntent().getStringExtra("gpsY");			

		// For GMP stops the coordinates come from the local TGBUS_STATION table and replace any
		// values passed in. When no row matches, both become null.
		if (Near_CITY.equals("GMP")) {
			//버스정류소의 위치를 구한다.
			String[] sStationPosition = getStationPosition(Near_stationId);
			Near_gpsX = sStationPosition[0];
			Near_gpsY = sStationPosition[1];
		}

		
		String arsId = Near_arsId;

		Button btnTitle = (Button) this.findViewById(R.id.btnTitle);
		Button btnStationid = (Button) this.findViewById(R.id.btnStationid);
		
		// Any city other than SEL or GMP keeps the icon from the layout.
		if (Near_CITY.equals("SEL")) {
			Drawable drawable = getResources().getDrawable(R.drawable.bus_stop);
			lyBusstop_Icon.setBackgroundDrawable(drawable);
		}
		else if (Near_CITY.equals("GMP")) {
			Drawable drawable = getResources().getDrawable(R.drawable.bus_stop_g);
			lyBusstop_Icon.setBackgroundDrawable(drawable);
		}
		
		
		btnTitle.setText(Near_stationNm);
		// For arsId "12345" the label reads "(12345)". An empty id or "0" gives an empty label.
		String sArsIdText = "(" + arsId + ")";
		if (arsId.equals("") || arsId.equals("0") ) sArsIdText = "";	
		btnStationid.setText(sArsIdText);

		//초기화 및 셋팅
		formload();

		Resources res = getApplicationContext().getResources();

		//즐겨찾기 여부
		if (this.ExistGRPFavorite(this.Near_CITY,this.Near_stationId) > 0) {
			this.bStationFovaorite = true;
			Drawable drawable = res.getDrawable(R.drawable.star_on2);
			btnStationFavorite.setBackgroundDrawable(drawable);
		}
		else {
			this.bStationFovaorite = false;
			Drawable drawable = res.getDrawable(R.drawable.star_off);
			btnStationFavorite.setBackgroundDrawable(drawable);
		}

		//웹에서 광고세팅 가져오기
		runOnUiThread(new Runnable() {
			public void run() {

				if (Util.bPRO_INSTALLED == false) {
					new Thread(new Runnable() {
						public void run() {
							getAdCall();
						}
					}).start();
				}
				
			}
			});


	}
	
	
	/**
	 * Searches installed packages for a companion package name, ignoring case. If found, it
	 * launches that package and finishes this screen, otherwise it offers the store page. Any
	 * exception ends the method silently.
	 */
	public void CheckSubway() {
		try
		{
		    List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);
		    String bExistSubwayApp = "N";
		    for(int i=0; i<packages.size(); i++) {
		        PackageInfo p = packages.get(i);
		        if ( p.packageName.trim().equalsIgnoreCase("com.jaltelin.subway") ){
		        	bExistSubwayApp = "Y";
		        	break;
		        }
		    }

		    
		    if (bExistSubwayApp.equals("Y")) {
			    Intent intent = getPackageManager().getLaunchIntentForPackage("com.jaltelin.subway");
		        startActivity(intent);
		        finish();
		    }
		    else {
		    	AlertSubwayGotoMarket(); 
		    }

		}
		catch (Exception ex) {
			return;
		} 		

	}

	
	private void AlertSubwayGotoMarket(){
		String sDlgMessage = getString(R.string.info_subway_goto_market);
		// The dialog can't be cancelled, so the user must choose. Yes opens the store details URI
		// for the companion package, and No only closes the dialog.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sDlgMessage);
		myAlertDialog.setCancelable(false);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						Uri uri = Uri.parse("market://details?id=com.jaltelin.subway");
						Intent it  = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						return;
					}
				});
		myAlertDialog.show();		
	}

	/**
	 * Counts TGRP rows of type STN for this city and stop. onCreate treats any count above zero as
	 * starred. Both values pass through sqlText, so quotes inside them are escaped.
	 */
	private int ExistGRPFavorite(String CITY, String stationNo)
	{    
		Cursor c  = null;
		int iCount = 0;

		String sSQL = "";
		sSQL += "SELECT A._id FROM TGRP A ";
		sSQL += " WHERE A.GRP_TYPE='STN' AND CITY=%s AND A.stationNo=%s";
		sSQL = String.format(sSQL,sqlText(CITY),sqlText(stationNo));
		c  = DataAccess.queryData(sSQL);
		if( c != null ) iCount = c.getCount();
		c.close();
		return iCount;

	}

	/**
	 * String.valueOf turns null into the text null before quoting. DatabaseUtils.sqlEscapeString
	 * wraps the value in single quotes and doubles any quote inside it, so a'b becomes 'a''b' and
	 * null becomes 'null'.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@SuppressWarnings("unused")
	private void AlertAddGrpInput(String sMessage){

		// The input box starts with the stop's name. After trimming, an empty name only shows a
		// toast and saves nothing. The dialog is dismissed in both cases.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sMessage);
		
		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		inputBox.setText(this.Near_stationNm);

		myAlertDialog.setView(inputBox);

		myAlertDialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {

				String sGrpName = "";
				sGrpName = inputBox.getText().toString().trim();
				if ( !sGrpName.equalsIgnoreCase("")) {
					dacSeoulBus dacSeoulBus = new dacSeoulBus();
					// The STN row is written before the UI changes, with this stop's id, name,
					// arsId and coordinates.
					dacSeoulBus.SaveGRP_STN(sGrpName,"STN",Near_CITY,Near_stationId,Near_stationNm,Near_arsId,Near_gpsX,Near_gpsY);
					
					if (Near_CITY.equals("SEL")) {
						// The new thread only posts back to mThread, so Thread_AddStationFavorite
						// and its view updates run on the main thread. GMP does the same updates
						// inline, because the OK click already runs there.
						Thread mThreadAdd = new Thread(new Runnable(){
							public void run() {
								mThread.post(new Runnable(){
									public void run(){
										Thread_AddStationFavorite();
									}
								});
							}}
						);
						mThreadAdd.start();
					}
					else {
						String sMessage = getString(R.string.added_success);
						ShowToast(sMessage);
						bStationFovaorite = true;
						Resources res = getApplicationContext().getResources();
						Drawable drawable = res.getDrawable(R.drawable.star_on2);
						btnStationFavorite.setBackgroundDrawable(drawable);
					}

				}
				else {
					Toast toast=Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		    		toast.setGravity(Gravity.CENTER, 0, 0);
		    		toast.setText("먼저 정류장명을 입력하세요.");
					toast.show();
				}

				dialog.dismiss();               
			}
		});

		myAlertDialog.show();
	}
	
	private void Thread_AddStationFavorite(){
		// Runs on the main thread through mThread. It reads the highest TGRP id, then reports
		// success and turns the star on, which looks the same to the user as the GMP branch.
		String GRPID_FAVORITE = GetNewGRPID();
		
		String sDlgMessage = getString(R.string.added_success);
		ShowToast(sDlgMessage);
		
		bStationFovaorite = true;
		
		Resources res = getApplicationContext().getResources();
		Drawable drawable = res.getDrawable(R.drawable.star_on2);
		btnStationFavorite.setBackgroundDrawable(drawable);
		
	}
	
	private String GetNewGRPID(){
		// Returns the largest TGRP _id as text. The nested ifnull makes an empty table return "0"
		// instead of null, and "" stays only if the query returns no row.
		String rtnval = "";
		Cursor c  = null;
		String sSQL = "";
		sSQL += "select ifnull(max(ifnull(_id,0)),0) from TGRP";
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			rtnval = c.getString(0);
		}
		c.close();
		return rtnval;
	}
	
	private void AlertDelete(){

		// Yes deletes the stop's STN entry by city and stop id, then turns the star off. No only
		// closes the dialog.
		String sDlgMessage = getString(R.string.menu2_favorite_delete);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sDlgMessage);
		myAlertDialog.setCancelable(false);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				
				//즐겨찾기 에서 삭제한다.
				DeleteStationFavorite();
				String sDlgMessage = getString(R.string.delete_success);
				ShowToast(sDlgMessage);
				
				bStationFovaorite = false;
				
				Resources res = getApplicationContext().getResources();
				Drawable drawable = res.getDrawable(R.drawable.star_off);
				btnStationFavorite.setBackgroundDrawable(drawable);

			}
		});

		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						return;
					}
				});

		myAlertDialog.show();
	}
	
	private void DeleteStationFavorite() {
		dacSeoulBus dacSeoulBus = new dacSeoulBus();
		dacSeoulBus.DeleteGRP_STN(Near_CITY,Near_stationId);
	}
	
	private String[] getStationPosition(String stationId) {
		// Reads gpsX and gpsY from the first TGBUS_STATION row with this id. With no row the array
		// keeps two nulls.
		String[] rtnval = new String[2];
    	Cursor c  = null;

		String sSQL = "";
		sSQL = "select STATION_NM, gpsX, gpsY from TGBUS_STATION WHERE STATION_ID = %s";
    	sSQL = String.format(sSQL, sqlText(stationId));
		c = DataAccess.queryData(sSQL);
    	int iCount = c.getCount();
    	if( c != null && iCount > 0) {
    		c.moveToNext();
      		String gpsX = c.getString(c.getColumnIndex("gpsX"));
      		String gpsY = c.getString(c.getColumnIndex("gpsY"));

      		rtnval[0] = gpsX;
      		rtnval[1] = gpsY;
    		
    	}
		c.close();

		return rtnval;		
	}

	
	private void formload()
	{
		// Fills the shared activity slots in Util and DataAccess only when they are empty, so a
		// screen that registered first keeps them.
		if ( Util.mainActivity == null) {
			Util.mainActivity = this;	        	
		}
		if (DataAccess.mainActivity == null) {
			DataAccess.mainActivity = this;
		}

		dacSeoulBus dacSeoulBus = new dacSeoulBus();
		// initGrp runs before the group spinner reads TGRP below.
		dacSeoulBus.initGrp();
		
		// The ad fetch from the ad button and the favorite save from the dialog do HTTP on the main
		// thread. Without permitAll, the platform's default thread policy would throw
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);				

		Additem_cmbMybusGrp();
	}

	private void set_skin() {

		try {
			// getColor(int) needs a newer API level, which the class-level NewApi suppression
			// allows. Any failure is shown as a toast carrying the exception message.
			int color = getColor(R.color.color_main_bg);
			
			SetTitleBarColor(color);
			
			//프로그레스
			txtProgress1.setTextColor(color);
		}

		catch (Exception ex) {
			ShowToast(ex.getMessage());
		}

	}

	public void SetTitleBarColor(int color){
		View decor = this.getWindow().getDecorView();
		if (decor != null)
		{
			// setSystemUiVisibility replaces every other visibility flag with the light-status-bar
			// flag, so the status bar gets dark icons on the main color. This is skipped only when
			// the decor view is null.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			this.getWindow().setStatusBarColor(color);
		}
	}

	
	private void Additem_cmbMybusGrp() {

		Cursor c  = null;

		//등록된 그룹개수 만큼 추가될 콤보 아이템을 생성한다.
		String sSQL = "";
		
		// Only BUS-type groups appear, in SORT_ORDER order. The spinner has one item per row, and
		// no item when the table has none.
		sSQL += "SELECT A._id, A.GRPNAME FROM TGRP A";
		sSQL += " WHERE GRP_TYPE='BUS'";
		sSQL += " ORDER BY A.SORT_ORDER";
		c  = DataAccess.queryData(sSQL);

		if( c != null ) {
			int iCount = c.getCount();

			mySpinner_Item[] mySpinner_Item = new mySpinner_Item[iCount];
			for (int i=0;i<iCount;i++) {
				c.moveToNext();
				// _id is parsed to an int for the item id. getRow later maps a saved id back to
				// its row index.
				int iID = Integer.parseInt(c.getString(0));
				String sName = c.getString(1);
				mySpinner_Item[i] = new mySpinner_Item();
				mySpinner_Item[i].setId(iID);
				mySpinner_Item[i].setText(sName);
			}

			//Spinner에 사용될 아답터를 연결한다. 
			final mySpinAdapter3 m_mySpinAdapter = new mySpinAdapter3(this,
					android.R.layout.simple_spinner_item,
					mySpinner_Item
					);

			m_mySpinAdapter.SetPrefixText = "";
			m_mySpinAdapter.SetSuffixText = "";
			m_mySpinAdapter.SetViewFontSize = 13;
			m_mySpinAdapter.SetViewFontColor = Color.WHITE;
			m_mySpinAdapter.SetViewFontType = Typeface.DEFAULT;
			
			//콤보리스트에 보여지는 내용
			int iTitleSize = 13;
			// SetView* values style the closed spinner, and SetShow* values style the dropdown
			// rows.
			m_mySpinAdapter.SetShowFontSize = iTitleSize;			
			m_mySpinAdapter.SetShowFontColor = 0xff202020;
			m_mySpinAdapter.SetShowBackColor1 = Color.WHITE;
			m_mySpinAdapter.SetShowBackColor2 = 0xfff7f7f7;
			m_mySpinAdapter.SetShowFontType = Typeface.SANS_SERIF;

			//cmbFavoriteGrpList 설정
			cmbFavoriteGrpList = (Spinner)findViewById(R.id.cmbFavoriteGrpList);
			//등록된 콤보 아답터를 설정한다. 
			cmbFavoriteGrpList.setAdapter(m_mySpinAdapter);
			//기본으로 설정될 메시지 설정
			cmbFavoriteGrpList.setPrompt("즐겨찾기 그룹선택");

			//spin컨트롤이 touch될때는 드랍다운 떄문에 로딩중여부를 false시킨다.
			cmbFavoriteGrpList.setOnTouchListener(new View.OnTouchListener(){

				public boolean onTouch(View v, MotionEvent event) {

					// On the first finger-down, bComboLoad is cleared so that later selections
					// count as user choices.
					if(event.getAction()==MotionEvent.ACTION_DOWN) {
						Util.VibratorStart();
						m_mySpinAdapter.bComboLoad = false;
					}
					return false;
				}
			});

			//콤보의 아이템이 선택된 경우 call된다.
			cmbFavoriteGrpList.setOnItemSelectedListener(new OnItemSelectedListener(){

				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {

					try {

						// Selections made while bComboLoad is still set are ignored. Whether the
						// setSelection call below triggers a reload depends on the flag's starting
						// value in the adapter.
						if (m_mySpinAdapter.bComboLoad  == false) {
							mySpinner_Item item = m_mySpinAdapter.getItem(position);
							// Choosing a group stores its id and name in the registry, then
							// reloads arrivals so each row's favorite mark follows the new group.
							MY_GRPID_FAVORITE = Integer.toString(item.getId());
							MY_GRPNAME_FAVORITE = item.getText();
							
							Util.saveRegistry("MY_GRPID_FAVORITE",MY_GRPID_FAVORITE);
							Util.saveRegistry("MY_GRPNAME_FAVORITE",MY_GRPNAME_FAVORITE);
							
							Call_NearBy_Refresh();
						} 

					}
					catch (Exception ex) {
						ex.toString();
					}

				}

				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			//즐겨찾기 그룹id / 그룹이름 설정

			MY_GRPID_FAVORITE = Util.getRegistry_default("MY_GRPID_FAVORITE", "1");
			MY_GRPNAME_FAVORITE = Util.getRegistry_default("MY_GRPNAME_FAVORITE","출근길 내버스들");
			
			if( !"".equals(MY_GRPID_FAVORITE)) {
				int iFavoriteGrpSelIndex = m_mySpinAdapter.getRow(Integer.parseInt(MY_GRPID_FAVORITE));
				//콤보박스의 기본선택값 지정
				cmbFavoriteGrpList.setSelection(iFavoriteGrpSelIndex);
			}

			c.close();
		}
	}

	
	//--------------------------------------------------------
	// 새로고침
	//--------------------------------------------------------
	@SuppressWarnings("unused")
	private void Call_NearBy_Refresh(){
		// Starts a fetch thread for the current city and returns at once. progressEnd then starts
		// a fixed countdown, so the progress view shows for Util.iInterval_Progress milliseconds
		// whether or not the fetch has finished.
		progressStart();
		
		// Read on the main thread before the worker starts, so the saved row matches what the user
		// sees now.
		iCurrentRowTop = detaillist_favorite.getFirstVisiblePosition();
				
		if (this.Near_CITY.equalsIgnoreCase("SEL")) {
			// The spinner is cleared later through post from the SEL worker, or from the GMP
			// worker's finally block. Any city other than SEL or GMP only toggles the progress
			// view.
			mySwipeRefreshLayout.setRefreshing(true);
			MyThread_getStationByUid thread = new MyThread_getStationByUid();
			thread.arsId = this.Near_arsId;
			thread.stId = this.Near_stationId;
			thread.start();
		}
		else if (this.Near_CITY.equalsIgnoreCase("GMP")) {
			mySwipeRefreshLayout.setRefreshing(true);
			MyThread_getStationByUid_GMP thread = new MyThread_getStationByUid_GMP();
			thread.stId = this.Near_stationId;
			thread.start();
		}
		
		progressEnd();
	}
	

	/**
	 * Set arsId and stId before start(). When arsId is "0", the loading text is shown first. After
	 * the list loads, Call_XML_NearBy is posted to start one arrival fetch per row. For any other
	 * arsId the rows from the first reply are shown as they are.
	 */
	public class MyThread_getStationByUid extends Thread {
		public String arsId;
		public String stId;

		@Override
		public void run() {
			if (arsId.equals("0")) {
				Message msg = handler_sel_progress_show.obtainMessage();
				handler_sel_progress_show.sendMessage(msg);						
			}
		

			getStationByUid(this.arsId, this.stId);
			
			
			////도착정보 세팅
			if (arsId.equals("0")) {
				
				// This thread only posts to mThread, so Call_XML_NearBy runs on the main looper,
				// after the handler_sel message that getStationByUid queued earlier.
				Thread mThreadAd = new Thread(new Runnable(){
					public void run() {
						mThread.post(new Runnable(){
							public void run(){
								
								Call_XML_NearBy();

							}
						});
					}}
				);
				mThreadAd.start();
			}
			
			// Posted to the swipe layout so the spinner is stopped on the UI thread, after either
			// kind of result.
			mySwipeRefreshLayout.post(new Runnable() { public void run() { mySwipeRefreshLayout.setRefreshing(false); } });
		}
	}

	
	public class MyThread_getStationByUid_GMP extends Thread {
		public String stId;

		@Override
		public void run() {
			// Does all the work of the GMP path, including the spinner reset in its finally block.
			getStationByUid_GMP(this.stId);
		}
	}

	@SuppressWarnings("unused")
	public void getStationByUid(String sArsId,String sStId) {

		// Builds the SEL arrival list on a worker thread. It fetches and parses the reply, copies
		// each row with a FAVORITE mark into mList_SEL, then gives a new adapter to the main
		// thread. With Util.DebugMode the bundled raw arrive resource is parsed instead of the
		// network reply.
		XML_getStationByUid mHandler = new XML_getStationByUid();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(mHandler);

			if (Util.DebugMode == false) {

				String requestUrl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId=";
				// arsId "0" or "" selects the endpoint keyed by stId with that stId appended. Any
				// other value, such as "12345", is appended to the arsId endpoint. Util.servicekey
				// is then added to either one.
				if (sArsId.equals("0") || sArsId.equalsIgnoreCase("")) {
					requestUrl = "http://ws.bus.go.kr/api/rest/arrive/getLowArrInfoByStId?stId=";
					requestUrl += sStId;
				}                   
				else {
					requestUrl += sArsId;
				}

				requestUrl += Util.servicekey;
				URL url = new URL(requestUrl);
				URLConnection conn = url.openConnection();

				// Both timeouts come from Util. A timeout throws and reaches the catch that nulls
				// adapter_sel.
				conn.setConnectTimeout(Util.iTimeout);
				conn.setReadTimeout(Util.iReadTimeout);

				InputStream in = conn.getInputStream();
				try {
					xr.parse(new InputSource(in));
				}
				finally {
					in.close();
				}
			}
			else {
				//테스트루틴
				InputStream inputStream = getResources().openRawResource(R.raw.arrive);
				xr.parse(new InputSource(inputStream));
			}

			int iCount = mHandler.xmlList.size();

			mList_SEL = new Hashtable<String,Object>();

			//좌표를 구한다.
			if (iCount > 0) {
				CItem_station_arriveinfo item = (CItem_station_arriveinfo) mHandler.xmlList.get(Integer.toString(0));
				String sGpsX = item.gpsX;
				String sGpsY = item.gpsY;
				if ( !sGpsX.equalsIgnoreCase("")) {
					double oStartPointY = Double.valueOf(sGpsY).doubleValue();
					double oStartPointX = Double.valueOf(sGpsX).doubleValue();
				}
			}

			//해시테이블에 다시 추가한다.
			iCount = mHandler.xmlList.size();
			
			List<CItem_station_arriveinfo> lstItem = new ArrayList<CItem_station_arriveinfo>();
			for (int i=0;i<iCount;i++) {
				// One database query per row checks whether this route at this stop order is saved
				// in the selected group. A match marks FAVORITE "2", otherwise "0". DELETE_YN is
				// always "N".
				CItem_station_arriveinfo ItemInfo = (CItem_station_arriveinfo) mHandler.xmlList.get(Integer.toString(i));

				//즐겨찾기 유무 조회
				String DELETE_YN = "N";
				dacSeoulBus dacSeoulBus = new dacSeoulBus();
				String FAVORITE = "0";
				int iB = this.ExistMybus(this.Near_CITY,this.MY_GRPID_FAVORITE, ItemInfo.busRouteId, ItemInfo.staOrd);
				if ( iB > 0) {
					FAVORITE = "2";//서울버스
				}

				lstItem.add(new CItem_station_arriveinfo(
						ItemInfo.arsId 
						,ItemInfo.stId
						,ItemInfo.stNm
						,ItemInfo.busRouteId
						,ItemInfo.staOrd
						,ItemInfo.rtNm

						,ItemInfo.term
						,ItemInfo.firstTm
						,ItemInfo.lastTm
						,ItemInfo.stationNm1
						,ItemInfo.sectOrd1
						,ItemInfo.traTime1
						,ItemInfo.stationNm2
						,ItemInfo.sectOrd2
						,ItemInfo.traTime2
						,ItemInfo.gpsX
						,ItemInfo.gpsY
						,ItemInfo.isLast1
						,ItemInfo.isLast2

						,ItemInfo.nextBus
						,ItemInfo.plainNo1
						,ItemInfo.plainNo2
						,ItemInfo.traSpd1
						,ItemInfo.traSpd2

						,ItemInfo.routeType
						,ItemInfo.stationTp
						,ItemInfo.dir
						,ItemInfo.arrmsg1
						,ItemInfo.arrmsg2
						,DELETE_YN
						,FAVORITE
						
						));

			}

			// The second pass copies every row into mList_SEL under keys "0" to "n-1" in response
			// order. These are the keys the per-route arrival threads use later.
			for (int i=0;i<iCount;i++) {
				CItem_station_arriveinfo item;
				item = lstItem.get(i);
				mList_SEL.put(Integer.toString(i), new CItem_station_arriveinfo(
						item.arsId 
						,item.stId
						,item.stNm
						
						,item.busRouteId
						,item.staOrd
						,item.rtNm
						
						,item.term
						,item.firstTm
						,item.lastTm
						,item.stationNm1
						,item.sectOrd1
						,item.traTime1
						,item.stationNm2
						,item.sectOrd2
						,item.traTime2
						,item.gpsX
						,item.gpsY
						,item.isLast1
						,item.isLast2
						,item.nextBus
						,item.plainNo1
						,item.plainNo2
						,item.traSpd1
						,item.traSpd2
						,item.routeType
						
						,item.stationTp
						,item.dir
						,item.arrmsg1
						,item.arrmsg2
						,item.DELETE_YN
						,item.FAVORITE
						
						));							
			}//for

			//선택용 리스트의 새로고침 수행
			if (iCount == 0) {
				// An empty reply still gets a new adapter, then the notice handler. The early
				// return skips the success message below.
				adapter_sel = new searchbus3_station_arriveinfo_adapter(this,this);//활성화
				Message msg = handler_sel2.obtainMessage();
				handler_sel2.sendMessage(msg);					
				return;
			}
		}
		catch (Exception e) {
			// Any failure from network to parsing lands here: the adapter is nulled and the error
			// handler clears the list.
			adapter_sel = null;
			Message msg = handler_sel_error.obtainMessage();
			handler_sel_error.sendMessage(msg);
			e.printStackTrace();
			return;
		}

		try {
			// If building the adapter fails, only a toast is shown. If the toast also fails, the
			// list is cleared through handler_sel_error.
			adapter_sel = new searchbus3_station_arriveinfo_adapter(this,this);//활성화
			Message msg = handler_sel.obtainMessage();
			handler_sel.sendMessage(msg);					
		}
		catch (Exception e) {
			try {
				ShowToast(e.toString());
			}
			catch (Exception ex) {
				adapter_sel = null;
				Message msg = handler_sel_error.obtainMessage();
				handler_sel_error.sendMessage(msg);
				ex.printStackTrace();
			}
		}

		
	}

	private int ExistMybus(String CITY, String GRP, String BUSROUTE_ID,String ORD)
	{    
		// Counts TMYBUS rows for the group, route, stop order and city. GRP goes into the SQL
		// unquoted while the other values pass through sqlText, so it must be a plain number
		// string such as "1".
		Cursor c = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT A._id FROM TMYBUS A WHERE A.GRP=%s and A.busRouteId =%s and A.ord=%s AND CITY=%s";
		sSQL = String.format(sSQL,GRP,sqlText(BUSROUTE_ID),sqlText(ORD),sqlText(CITY));
		c  = DataAccess.queryData(sSQL);
		if( c != null ) iCount = c.getCount();
		c.close();
		return iCount;
	}

	@SuppressWarnings("unused")
	private int ExistMybusGMP(String CITY, String GRP, String BUSROUTE_ID)
	{    
		// Like ExistMybus, but it matches the stop by Near_stationId instead of by stop order.
		Cursor c = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT A._id FROM TMYBUS A WHERE A.GRP=%s and A.busRouteId =%s and A.stationNo=%s AND CITY=%s";
		sSQL = String.format(sSQL,GRP,sqlText(BUSROUTE_ID),sqlText(this.Near_stationId),sqlText(CITY));
		c  = DataAccess.queryData(sSQL);
		if( c != null ) iCount = c.getCount();
		c.close();
		return iCount;
	}

	@SuppressWarnings("unused")
	private int ExistMybusGMP_Back(String subject)
	{    
		// LIKE with the subject plus "%" matches any subject that starts with it in a BUS-type
		// group. The limit keeps the result at 0 or 1.
		Cursor c = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT A._id FROM TMYBUS A, TGRP B ";
		sSQL += " WHERE A.GRP=B._ID AND B.GRP_TYPE='BUS' AND A.subject LIKE " + sqlText(subject + "%") + " limit 1";

		c  = DataAccess.queryData(sSQL);
		if( c != null ) iCount = c.getCount();
		c.close();
		return iCount;
	}
	

	private int ExistMybusAll(String BUSROUTE_ID)
	{    
		// Returns 1 when the route is saved in any BUS-type group and 0 otherwise, because of the
		// limit of one.
		Cursor c = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT A._id FROM TMYBUS A, TGRP B ";
		sSQL += " WHERE A.busRouteId =%s AND A.GRP=B._ID AND B.GRP_TYPE='BUS' limit 1";
		sSQL = String.format(sSQL,sqlText(BUSROUTE_ID));
		c  = DataAccess.queryData(sSQL);
		if( c != null ) iCount = c.getCount();
		c.close();
		return iCount;
	}

	
	//도착정보 세팅
	private void Call_XML_NearBy() {

		// Runs on the main thread and starts one MyThread_Arriv per row of mList_SEL with gubun
		// "B", so each reply goes to UpdateCell_NearBy. The number of threads is not limited, and
		// the loading view is hidden as soon as they start, before any reply arrives.
		Hashtable<String,Object> table = mList_SEL;
		if (table == null) {
			return;
		}
		int iCount = table.size(); 

		CItem_station_arriveinfo item;
		for (int i=0;i<iCount;i++) {

			item = (CItem_station_arriveinfo) table.get(Integer.toString(i));

			MyThread_Arriv Thread_getArrInfo = new MyThread_Arriv();
			Thread_getArrInfo.gubun = "B";
			Thread_getArrInfo.idx = Integer.toString(i);

			Thread_getArrInfo.stId = item.stId;
			Thread_getArrInfo.busRouteId = item.busRouteId;
			Thread_getArrInfo.ord = item.staOrd;
			Thread_getArrInfo.busRouteNm = item.rtNm;

			Thread_getArrInfo.start();
		}
		
		//로딩 화면을 숨긴다.
		Message msg = handler_sel_progress_hide.obtainMessage();
		handler_sel_progress_hide.sendMessage(msg);
	}



	public void getArrInfoByRoute(String sGubun, String sIdx, String sStId, String sBusRouteId, String sOrdNo, String sRtNm) {

		// Fetches arrivals for one route at one stop order and uses only the first parsed item.
		// Gubun "A" sends the result to UpdateCell, including null when nothing came back. Any
		// other gubun uses UpdateCell_NearBy and ignores empty replies. Failures are printed and
		// dropped, so the row stays as it was.
		XML_getArrInfoByRoute mHandler = new XML_getArrInfoByRoute();

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(mHandler);

			if (Util.DebugMode == false) {
				String requestUrl = "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?stId=" + sStId + "&busRouteId=" + sBusRouteId + "&ord=" + sOrdNo;
				requestUrl += Util.servicekey;
				URL url = new URL(requestUrl);
				URLConnection conn = url.openConnection();

				conn.setConnectTimeout(Util.iTimeout);
				conn.setReadTimeout(Util.iReadTimeout);

				InputStream in = conn.getInputStream();
				try {
					xr.parse(new InputSource(in));
				}
				finally {
					in.close();
				}
			}
			else {
				//테스트루틴
				InputStream inputStream = getResources().openRawResource(R.raw.arrive);
				xr.parse(new InputSource(inputStream));
			}

			int iCount = mHandler.xmlList.size();

			if (iCount > 0) {
				CItem_getArrInfoByRoute item = (CItem_getArrInfoByRoute) mHandler.xmlList.get(Integer.toString(0));
				
				if (sGubun.equalsIgnoreCase("A")){
					//즐겨찾기 설정
					UpdateCell(sIdx,item);
				}
				else {
					//주변정류소
					UpdateCell_NearBy(sIdx,item);
				}
			}
			else {
				if (sGubun.equalsIgnoreCase("A") == true){
					//즐겨찾기 설정
					UpdateCell(sIdx,null);
				}
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void UpdateCell_NearBy(String sIdx, CItem_getArrInfoByRoute itemArr) {
		// Runs on an arrival thread. It changes the shared row object directly, then handler3
		// redraws it on the main thread.
		CItem_station_arriveinfo item_sel = (CItem_station_arriveinfo) mList_SEL.get(sIdx);

		// The two travel times, section orders and last-bus marks are copied over. The rest of the
		// row stays as loaded.
		item_sel.traTime1 = itemArr.traTime1;
		item_sel.traTime2 = itemArr.traTime2;
		item_sel.sectOrd1 = itemArr.sectOrd1;
		item_sel.sectOrd2 = itemArr.sectOrd2;
		item_sel.isLast1 = itemArr.isLast1;
		item_sel.isLast2 = itemArr.isLast2;
		
		Message msg = handler3.obtainMessage();
		handler3.sendMessage(msg);
	}
	
	private void UpdateCell(String Idx, CItem_getArrInfoByRoute itemArr){

		// A null reply stores null and sets sort_order to "ERROR". Otherwise the reply is stored
		// on the favorite row. In both cases handler then redraws adapter_favorite.
		Object obj = mList_favorite_mybus.get(Idx);

		if (itemArr==null) {
			CItem_favorite item_favorite = ((CItem_favorite)obj);
			String busRouteNm = item_favorite.busRouteNm;

			item_favorite.arriveInfo = itemArr;

			item_favorite.sort_order = "ERROR";
		}
		else {

			CItem_favorite item_favorite = ((CItem_favorite)obj);
			String busRouteNm = item_favorite.busRouteNm;

			item_favorite.arriveInfo = itemArr;
		}
	
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);

	}

	public void getStationByUid_GMP(String sStId) {

		// The GMP version of getStationByUid. The inner try handles fetch and build failures by
		// clearing the list. The outer finally always stops the swipe spinner, including after the
		// early return for an empty reply.
		XML_GMP_getBusarrivalservice2 mHandler = new XML_GMP_getBusarrivalservice2();

		try {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(mHandler);

				InputStream in;
				if (Util.DebugMode == false) {
					String requestUrl = "http://apis.data.go.kr/6410000/busarrivalservice/getBusArrivalList?stationId=" + sStId;
					requestUrl += Util.servicekey_GMP;
					URL url = new URL(requestUrl);
					URLConnection conn = url.openConnection();

					conn.setConnectTimeout(Util.iTimeout);
					conn.setReadTimeout(Util.iReadTimeout);

					in = conn.getInputStream();
				}
				else {
					//테스트루틴
					in = getResources().openRawResource(R.raw.arrive);
				}
				try {
					xr.parse(new InputSource(in));
				} finally {
					in.close();
				}

				int iCount = mHandler.xmlList.size();

				List<CItem_station_arriveinfo> lstItem = new ArrayList<CItem_station_arriveinfo>();
				// The stop's arsId is read once from the MOBILE_NO column and copied onto every
				// row.
				String sArsId = GMP_GetArsid(this.Near_stationId);
				for (int i=0;i<iCount;i++) {
					CItem_station_arriveinfo ItemInfo = (CItem_station_arriveinfo) mHandler.xmlList.get(Integer.toString(i));

					String FAVORITE = "0";
					dacSeoulBus dacSeoulBus = new dacSeoulBus();

					//노선명, 정류장 순번, 방향을 구한다.
					String sRtNm = GMP_GetRouteNm(ItemInfo.busRouteId);
					String[] sOrdDir = getGMPBusRouteList_Ord(ItemInfo.busRouteId, this.Near_stationId);
					ItemInfo.staOrd = sOrdDir[0];
					ItemInfo.dir = sOrdDir[1];
					// Every row gets these fixed coordinates instead of values from the reply.
					ItemInfo.gpsX = "126";
					ItemInfo.gpsY = "37";
					ItemInfo.routeType = GMP_GetROUTE_TP(ItemInfo.busRouteId);
					ItemInfo.arsId = sArsId;

					//즐겨찾기 유무 조회
					if (sRtNm.length() >= 2 && this.ExistMybusGMP(this.Near_CITY, this.MY_GRPID_FAVORITE, ItemInfo.busRouteId) > 0) {
						FAVORITE = "1";
					}

					lstItem.add(new CItem_station_arriveinfo(
							ItemInfo.arsId 
							,ItemInfo.stId
							,ItemInfo.stNm
							,ItemInfo.busRouteId
							,ItemInfo.staOrd
							,sRtNm

							,ItemInfo.term
							,ItemInfo.firstTm
							,ItemInfo.lastTm
							,ItemInfo.stationNm1
							,ItemInfo.sectOrd1
							,ItemInfo.traTime1
							,ItemInfo.stationNm2
							,ItemInfo.sectOrd2
							,ItemInfo.traTime2
							,ItemInfo.gpsX
							,ItemInfo.gpsY
							,ItemInfo.isLast1
							,ItemInfo.isLast2

							,ItemInfo.nextBus
							,ItemInfo.plainNo1
							,ItemInfo.plainNo2
							,ItemInfo.traSpd1
							,ItemInfo.traSpd2

							,ItemInfo.routeType
							,ItemInfo.stationTp
							,ItemInfo.dir
							,ItemInfo.arrmsg1
							,ItemInfo.arrmsg2
							,"N"
							,FAVORITE
							));
				}

				// Same two-pass copy as the SEL path, keyed "0" to "n-1".
				mList_GMP = new Hashtable<String,Object>();

				for (int i=0;i<iCount;i++) {
					CItem_station_arriveinfo item;
					item = lstItem.get(i);
					mList_GMP.put(Integer.toString(i), new CItem_station_arriveinfo(
							item.arsId 
							,item.stId
							,item.stNm
							
							,item.busRouteId
							,item.staOrd
							,item.rtNm
							
							,item.term
							,item.firstTm
							,item.lastTm
							,item.stationNm1
							,item.sectOrd1
							,item.traTime1
							,item.stationNm2
							,item.sectOrd2
							,item.traTime2
							,item.gpsX
							,item.gpsY
							,item.isLast1
							,item.isLast2
							,item.nextBus
							,item.plainNo1
							,item.plainNo2
							,item.traSpd1
							,item.traSpd2
							,item.routeType
							
							,item.stationTp
							,item.dir
							,item.arrmsg1
							,item.arrmsg2
							,item.DELETE_YN
							,item.FAVORITE
							));
				}

				if (iCount == 0) {
					adapter_gmp = new searchbus3_station_arriveinfo_adapter_gmp(this,this);
					Message msg = handler_gmp2.obtainMessage();
					handler_gmp2.sendMessage(msg);
					return;
				}
			}
			catch (Exception e) {
				// The stack trace is not printed here. The adapter is nulled and the list cleared.
				adapter_gmp = null;
				Message msg = handler_gmp_error.obtainMessage();
				handler_gmp_error.sendMessage(msg);
				return;
			}

			try {
				adapter_gmp = new searchbus3_station_arriveinfo_adapter_gmp(this,this);
				Message msg = handler_gmp.obtainMessage();
				handler_gmp.sendMessage(msg);
			}
			catch (Exception e) {
				try {
					ShowToast(e.toString());
				}
				catch (Exception ex) {
					adapter_gmp = null;
					Message msg = handler_gmp_error.obtainMessage();
					handler_gmp_error.sendMessage(msg);
				}
			}
		}
		finally {
			mySwipeRefreshLayout.post(new Runnable() { public void run() { mySwipeRefreshLayout.setRefreshing(false); } });
		}
	}

	private String GMP_GetROUTE_TP(String BUSROUTE_ID) {
		// Returns ROUTE_TP of the first matching TGBUS_ROUTE row, or "" when the route is unknown.
		String rtnval = "";
		Cursor c  = null;
		String sSQL = "";
		sSQL = "SELECT ROUTE_TP FROM TGBUS_ROUTE WHERE ROUTE_ID=%s";
		sSQL = String.format(sSQL, sqlText(BUSROUTE_ID));
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			rtnval = c.getString(c.getColumnIndex("ROUTE_TP"));
		}
		c.close();
		return rtnval;
	}

	private String GMP_GetArsid(String stationId) {
		// Returns MOBILE_NO of the first matching station row, or "" when none matches.
		String rtnval = "";
		Cursor c  = null;
		String sSQL = "";
		sSQL = "SELECT MOBILE_NO FROM TGBUS_STATION WHERE STATION_ID=%s";
		sSQL = String.format(sSQL, sqlText(stationId));
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			rtnval = c.getString(c.getColumnIndex("MOBILE_NO"));
		}
		c.close();
		return rtnval;
	}

	//--------------------------------------------------------
	// 노선의 해당 정류장 순번과 방향(상행/하행)을 반환
	//--------------------------------------------------------
	public String[] getGMPBusRouteList_Ord(String sBusRouteId, String sStationId) {
		// Asks the app's own server for this route's entry at the stop and reads the first item.
		// Its seq becomes the order, and a direction other than "정" changes the result from "상행"
		// to "하행". A failure or empty reply returns {"0", "상행"}.
		String[] rtnval = new String[2];
		String sSeq = "0";
		String sDir = "상행";

		XML_My_GMP_getRouteStation mHandler = new XML_My_GMP_getRouteStation();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(mHandler);

			String requestUrl = Util.AppRootURL + "seoulbusapp/gbus_route_station2.php?busRouteId=" + sBusRouteId + "&station=" + sStationId;
			requestUrl += Util.servicekey;
			URL url = new URL(requestUrl);
			URLConnection conn = url.openConnection();

			conn.setConnectTimeout(Util.iTimeout);
			conn.setReadTimeout(Util.iReadTimeout);

			InputStream in = conn.getInputStream();
			try {
				xr.parse(new InputSource(in));
			}
			finally {
				in.close();
			}

			if (mHandler.xmlList.size() > 0) {
				CItem_GMP_route_station item = (CItem_GMP_route_station) mHandler.xmlList.get(Integer.toString(0));
				sSeq = item.seq;
				String station = item.station;
				if (!item.direction.equalsIgnoreCase("정")) {
					sDir = "하행";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		rtnval[0] = sSeq;
		rtnval[1] = sDir;
		return rtnval;
	}

	private String GMP_GetRouteNm(String BUSROUTE_ID) {
		// Returns ROUTE_NM for the route, or "" when the route is missing, which also keeps GMP
		// rows from being marked as favorites.
		String rtnval = "";
		Cursor c  = null;
		String sSQL = "";
		sSQL = "SELECT ROUTE_NM, ROUTE_ID FROM TGBUS_ROUTE WHERE ROUTE_ID=%s";
		sSQL = String.format(sSQL, sqlText(BUSROUTE_ID));
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			rtnval = c.getString(c.getColumnIndex("ROUTE_NM"));
		}
		c.close();
		return rtnval;
	}
	
	public void Show_viewmemo(String city,String routeNm,String busRouteId,String ord,String stationNm,String routeType){
		
		//memo_view 로 이동
		Intent intent = new Intent(getApplicationContext(), searchbus_station.class);

        intent.putExtra("CITY",city);
		
		intent.putExtra("busRouteNm",routeNm);
		intent.putExtra("busRouteId",busRouteId);
        intent.putExtra("stationId",Near_stationId);
		intent.putExtra("stationNm",Near_stationNm);
		intent.putExtra("ord",ord);
		intent.putExtra("routeType",routeType);
		
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

	}

	
	public class MyThread_Arriv extends Thread {

		/**
		 * The arguments are held as fields so they are fixed before start(). run only passes them
		 * on to getArrInfoByRoute.
		 */
		public String gubun;
		public String idx;
		
		public String stId;
		public String busRouteId;
		public String ord;

		public String busRouteNm;

		
		@Override
		public void run()
		{
			getArrInfoByRoute(this.gubun,this.idx,this.stId,this.busRouteId,this.ord,this.busRouteNm);
		}
	}


	
	//--------------------------------------------------------
	// 해당정류장을 지나는 노선의 상세정보를 반환
	//--------------------------------------------------------

	public Hashtable getBusRouteList(String sBusRouteId) {

		// Fetches every station of a route from the SEL route service and returns the handler's
		// table, keyed by index strings as Save_favorite_call reads it. After a failure the table
		// is returned as it stands.
		XML_getStaionByRoute mHandler = new XML_getStaionByRoute();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(mHandler);

			String requestUrl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=";
			requestUrl += sBusRouteId;
			requestUrl += Util.servicekey;
			URL url2 = new URL(requestUrl);
			URLConnection conn = url2.openConnection();
			conn.setConnectTimeout(Util.iTimeout);
			conn.setReadTimeout(Util.iReadTimeout);

			InputStream in = conn.getInputStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}

			String iCount  = Integer.toString(mHandler.xmlList.size());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return mHandler.xmlList;

	}


	public void Show_Navi(String city,String busRouteNM,String busRouteID,String ord,String stationNm){
		// Nothing opens when the route id is null. Otherwise the navigation screen gets the route
		// and the stop order.
		Util.VibratorStart();
		
		if (busRouteID != null) {
			Intent intent = new Intent(getApplicationContext(), searchbus_station_navi.class);

			intent.putExtra("CITY",city);
			
			intent.putExtra("busRouteNm",busRouteNM);
			intent.putExtra("busRouteId",busRouteID);
			intent.putExtra("stationNm",stationNm);
			intent.putExtra("ord",ord);
			startActivity(intent);
		}
	}
	
	
	public void Show_map2(String city,String busroute,String title,String busRoad,String ord
			,String gpsX,String gpsY,String busRoute,String arsId,String tv_realSeq) {
		// Nothing opens when busRoad is null. Empty or null row coordinates fall back to the
		// stop's own. The "ord" extra carries tv_realSeq, and the ord argument is not sent.
		Util.VibratorStart();
		
		if (busRoad != null) {
			Intent intent = new Intent(getApplicationContext(), busroute_map.class);

			intent.putExtra("CITY",city);
			
			intent.putExtra("busRouteID",busroute);
			intent.putExtra("rtNM",title);

			intent.putExtra("arsId",arsId);
			intent.putExtra("stationId",Near_stationId);
			intent.putExtra("stationNm",Near_stationNm);
		
			if (gpsX==null||"".equalsIgnoreCase(gpsX)){
				intent.putExtra("gpsX",Near_gpsX);
				intent.putExtra("gpsY",Near_gpsY);
			}
			else {
				intent.putExtra("gpsX",gpsX);
				intent.putExtra("gpsY",gpsY);				
			}
		
			
			intent.putExtra("busRoute",busRoute);
			intent.putExtra("ord",tv_realSeq);

			startActivity(intent);
		}
	}
	
	public void Save_favorite(String city,String GRPID_FAVORITE,String subject,CItem_station_arriveinfo item,Button btnFavorite) {

		// Subject "0" asks to delete the favorite. Any other value goes through four checks in
		// order: the free-tier limit, the hard maximum, then the SEL and GMP arrival-traffic
		// flags. The save dialog appears only if all four pass.
		if (subject.equalsIgnoreCase("0") ){
			AlertDelete_favorite(city,GRPID_FAVORITE,subject,item,btnFavorite);

		}
		else {
			//제한
			int iCount = ExistFavorite(GRPID_FAVORITE);
			// The free-tier check applies only when Util.bUsePRO_INSTALLED is on and no pro
			// install is recorded. With a limit of 5 and 5 rows already in the group, the offer
			// dialog appears and nothing is saved.
			if (Util.bUsePRO_INSTALLED && Util.bPRO_INSTALLED == false && iCount >= Util.PRO_RestrictCnt){
				try {
					// Redraws the rows so a toggle the user just flipped shows its stored state
					// again.
					adapter_sel.notifyDataSetChanged();
				} 
				catch (Exception ex) {

				}

				String sDlgMessage = String.format("죄송합니다.\r\n무료버젼은 한그룹당 %s 개 까지만 등록이 가능합니다.",Util.PRO_RestrictCnt);
				AlertProPatch(sDlgMessage);
				return;
			}

			else if (iCount >= Util.PRO_RestrictCnt_Max){
				try {
					adapter_sel.notifyDataSetChanged();
				} 
				catch (Exception ex) {

				}

				String sDlgMessage = String.format("그룹별 최대 %s 개 까지만 등록이 가능합니다.",Util.PRO_RestrictCnt_Max);
				AlertOk(sDlgMessage);
				return;
			}
			else if ( !Util.bUseSELBusArrive && city.equalsIgnoreCase("SEL")){
				String sDlgMessage = "";
				sDlgMessage += "죄송합니다.\r\n\r\n현재 서울버스 한줄도착정보 트래픽초과로 즐겨찾기 추가는 불가능합니다.\r\n\r\n내일 다시 이용하세요.";
				// Format with no arguments returns the text unchanged, because it contains no
				// format specifiers.
				sDlgMessage = String.format(sDlgMessage);
				AlertOk(sDlgMessage);
				return;
			}
			else if ( !Util.bUseGMPBusArrive && city.equalsIgnoreCase("GMP")){
				String sDlgMessage = "";
				sDlgMessage += "죄송합니다.\r\n\r\n현재 경기버스 한줄도착정보 트래픽초과로 즐겨찾기 추가는 불가능합니다.\r\n\r\n내일 다시 이용하세요.";
				sDlgMessage = String.format(sDlgMessage);
				AlertOk(sDlgMessage);
				return;
			}
			
			AlertSave_favorite(city,GRPID_FAVORITE,item,btnFavorite);
		}
	}

	private void AlertSave_favorite(final String CITY,final String MY_GRPID_FAVORITE,final CItem_station_arriveinfo item,final Button btnFavorite){

		// The parameter MY_GRPID_FAVORITE hides the field of the same name, but the name shown
		// here comes from the field MY_GRPNAME_FAVORITE.
		String sDlgMessage = "[" + this.MY_GRPNAME_FAVORITE + "] 에 저장됩니다.";

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sDlgMessage);
		myAlertDialog.setCancelable(false);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						// The save runs on the main thread, and for SEL it includes a network
						// fetch of the route's stations. The row is marked "1" only afterwards.
						Save_favorite_call(CITY, MY_GRPID_FAVORITE, item);
						item.FAVORITE = "1";

						try {
							if (CITY.equalsIgnoreCase("SEL")){
								adapter_sel.notifyDataSetChanged();
							}
							else {
								adapter_gmp.notifyDataSetChanged();
							}
						} 
						catch (Exception ex) {

						}
					}
				});

		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// No writes "0", so the row's toggle goes back to unsaved when it is
						// redrawn.
						item.FAVORITE = "0";
						
					try {

						if (CITY.equalsIgnoreCase("SEL")){
							adapter_sel.notifyDataSetChanged();
						}
						else {
							adapter_gmp.notifyDataSetChanged();
						}

					}
					catch (Exception ex) {

					}
					}
				});

		myAlertDialog.show();
	}


	//--------------------------------------------------------
	// 즐겨찾기 저장 : 해당정류장을 지나는 노선의 상세정보를 저장
	//--------------------------------------------------------
	public void Save_favorite_call(String CITY,String MY_GRPID_FAVORITE,CItem_station_arriveinfo item) {

		// Saves one route at this stop into the given group. GMP takes the route's end stations
		// from the local table, and SEL fetches the route's stations to find the stop's name and
		// direction. SEL also keeps the TMYBUS_DTL copy of the route in step with the fetched
		// list.
		String BUSROUTE_NAME ="";
		String BUSROUTE_ID ="";
		String LINE_ORDER = "";
		String bus_term = "";
		String startpoint = "";
		String endpoint = "";

		String stationNm = "";
		String stationId = "";
		String stNm = "";
		String ARS_ID = "0";

		String ROUTE_TYPE = "";
		String DIR = "";

		BUSROUTE_NAME = item.rtNm;
		BUSROUTE_ID = item.busRouteId;
		LINE_ORDER = item.staOrd;
		bus_term = item.term;

		// stationNm holds the route name, and that is the value passed in the stationNm slot
		// below.
		stationNm = item.rtNm;
		stationId = item.stId;
		stNm = item.stNm;

		ARS_ID = item.arsId;
		ROUTE_TYPE = item.routeType;

		dacSeoulBus dacSeoulBus = new dacSeoulBus();

		int iA = 0;

		//****************************
		//이미즐겨찾기 추가 되어있는지?
		//****************************
		iA = this.ExistMybus(CITY,MY_GRPID_FAVORITE,BUSROUTE_ID,LINE_ORDER);
		String STATION_NM = "";
		String STATION_ID = "";

		if (CITY.equalsIgnoreCase("GMP")){

			// GMP rows use the screen's stop id and name rather than the row's.
			STATION_ID = this.Near_stationId;
			STATION_NM = this.Near_stationNm;

			String dir = item.dir;
			
			String[] sStartSTN_EndSTN = GMP_GetStartSTN_EndSTN(BUSROUTE_ID);

			startpoint = sStartSTN_EndSTN[0];
			endpoint = sStartSTN_EndSTN[1];

			if ( iA == 0 ) {
				dacSeoulBus.SaveTMybus(CITY,MY_GRPID_FAVORITE,BUSROUTE_NAME,BUSROUTE_ID,LINE_ORDER,bus_term,stationNm,STATION_ID,STATION_NM,ARS_ID
						,startpoint, STATION_NM, endpoint,ROUTE_TYPE);
			}

			dacSeoulBus.SaveTMybus2(CITY,MY_GRPID_FAVORITE,BUSROUTE_NAME,BUSROUTE_ID,LINE_ORDER,bus_term,stationNm,STATION_ID,STATION_NM,ARS_ID
					,startpoint, STATION_NM, endpoint,ROUTE_TYPE);

		}
		else {

			// The route's station list is fetched even when the row already exists, because the
			// detail count check at the end compares against it.
			Hashtable   May_result  = getBusRouteList(BUSROUTE_ID);

			int iRecvCnt = May_result.size();

			if ( iA > 0 ) {

				dacSeoulBus.SaveTMybus2(CITY,MY_GRPID_FAVORITE,BUSROUTE_NAME,BUSROUTE_ID,LINE_ORDER,bus_term,stationNm,stationId,stNm,ARS_ID
						,"", "", "",ROUTE_TYPE);
			}
			else  {
				//정류장이름 구한다.
				for (int i=0;i<iRecvCnt;i++) {
					CItem_searchbus_station_full item2 = (CItem_searchbus_station_full) May_result.get(Integer.toString(i));

					String station = item2.station;
					String seq = item2.seq;

					// The matching entry must agree on both station id and order. With no match,
					// STATION_NM and DIR stay "".
					if (stationId.equalsIgnoreCase(station) && LINE_ORDER.equalsIgnoreCase(seq)) {

						STATION_NM = item2.stationNm;

						DIR = item2.direction;

						break;
					}
				}

				// DIR is passed in both the start-point and end-point slots.
				dacSeoulBus.SaveTMybus(CITY,MY_GRPID_FAVORITE,BUSROUTE_NAME,BUSROUTE_ID,LINE_ORDER,bus_term,stationNm,stationId,stNm,ARS_ID
						,DIR, STATION_NM, DIR,ROUTE_TYPE);

				dacSeoulBus.SaveTMybus2(CITY,MY_GRPID_FAVORITE,BUSROUTE_NAME,BUSROUTE_ID,LINE_ORDER,bus_term,stationNm,stationId,stNm,ARS_ID
						,DIR, STATION_NM, DIR,ROUTE_TYPE);

			}
			
			//***************************************************************************************
			//버스의 정류장 노드를  TMYBUS_DTL 저장한다.
			//***************************************************************************************
			int iSaveCnt = ExistMybus_Dtl(BUSROUTE_ID,CITY);
			
			// Detail rows are rewritten whenever the stored count differs from the fetched count.
			// For example, 40 stored and 42 fetched triggers SaveTMybusDtl, while 0 stored and an
			// empty fetch does nothing.
			if (iSaveCnt != iRecvCnt) {
				dacSeoulBus.SaveTMybusDtl(May_result);
			}
			
			
		}//else
		
	}
	
	private int ExistMybus_Dtl(String BUSROUTE_ID,String CITY)
	{    
		// COUNT always returns one row, so the result is the number of detail rows for this route
		// and city, or 0.
		Cursor c  = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT COUNT(A._id) FROM TMYBUS_DTL A ";
		sSQL += " WHERE A.busRouteId =%s AND A.CITY=%s";
		sSQL = String.format(sSQL,sqlText(BUSROUTE_ID),sqlText(CITY));
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			iCount = c.getInt(0);
		}
		c.close();
		return iCount;
	}

	private String[] GMP_GetStartSTN_EndSTN(String BUSROUTE_ID) {
		// Returns the start and end station names of the route. Both stay null when the route is
		// not in TGBUS_ROUTE.
		String[] rtnval = new String[2];
		Cursor c  = null;
		String sSQL = "";
		sSQL = "SELECT ST_STA_NM, ED_STA_NM, ROUTE_ID FROM TGBUS_ROUTE";
		sSQL += " WHERE ROUTE_ID=%s";
		sSQL = String.format(sSQL, sqlText(BUSROUTE_ID));
		c  = DataAccess.queryData(sSQL);

		if( c != null && c.getCount() > 0)
		{
			c.moveToPosition(0);
			rtnval[0] = c.getString(c.getColumnIndex("ST_STA_NM"));
			rtnval[1] = c.getString(c.getColumnIndex("ED_STA_NM"));
		}
		c.close();
		
		return rtnval;
	}
	
	private int ExistFavorite(String GRP)
	{    
		// Counts every TMYBUS row in the group, whatever the city. The two save limits compare
		// against this number.
		Cursor c = null;
		int iCount = 0;
		String sSQL = "";
		sSQL = "SELECT COUNT(A._id) FROM TMYBUS A ";
		sSQL += " WHERE A.GRP =%s";
		sSQL = String.format(sSQL,sqlText(GRP));
		c  = DataAccess.queryData(sSQL);
		if( c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			iCount = c.getInt(0);
		}
		c.close();
		return iCount;
	}
	
	
	private void AlertDelete_favorite(final String CITY,final String MY_GRPID_FAVORITE,String subject,final CItem_station_arriveinfo item,Button btnFavorite){

		// Yes deletes by city, group, route and stop order, then marks the row "0". No puts "1"
		// back so the toggle shows saved again. The adapter to redraw is chosen by CITY.
		String sDlgMessage = "즐겨찾기에서 삭제하시겠습니까?";

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sDlgMessage);
		myAlertDialog.setCancelable(false);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						dacSeoulBus dacSeoulBus = new dacSeoulBus();

						String expr;
						
						expr = item.staOrd;
						
						dacSeoulBus.DeleteTMybus3(CITY,MY_GRPID_FAVORITE,item.busRouteId,item.staOrd);

						item.FAVORITE = "0";

						try {

							if (CITY.equalsIgnoreCase("SEL")){
								adapter_sel.notifyDataSetChanged();
							}
							else {
								adapter_gmp.notifyDataSetChanged();
							}

						}
						catch (Exception ex) {

						}

					}
				});

		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						item.FAVORITE = "1";
					try {

						if (CITY.equalsIgnoreCase("SEL")){
							adapter_sel.notifyDataSetChanged();
						}
						else {
							adapter_gmp.notifyDataSetChanged();
						}

					}
					catch (Exception ex) {

					}

					}
				});

		myAlertDialog.show();

	}
	
	private void AlertProPatch(String sMessage){

		//자동으로 pro버젼을 패치한다.
		PackageManager pack = getPackageManager();
		List<PackageInfo> packages = pack.getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);

		String bExistKakao = "N";

		for(PackageInfo p : packages) {
			if (p.packageName.equals("com.kakao.talk")) {
				bExistKakao = "Y";
				break;
			}
		}

		if (bExistKakao.equalsIgnoreCase("N")) {
			AlertOk(sMessage);
			return;
		}
		else {
			sMessage += "\r\n\r\n";
			sMessage += "카카오톡 친구5명에게 추천하면 기능제한이 없는 프로버젼으로 패치됩니다.\r\n추천하시겠습니까?";

			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
			(this);
			myAlertDialog.setMessage(sMessage);

			myAlertDialog.setCancelable(false);
			myAlertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							//카카오톡 으로 공유를 호출한다.
							try {

								Intent msg = new Intent(Intent.ACTION_SEND);

								msg.setType("text/plain");

								msg.putExtra(Intent.EXTRA_SUBJECT,"서울버스 정보\r\n" +
										"서울,경기버스정보 및 버스 네비게이션 기능이 되는앱.");

								msg.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.jaltelin.seoulbusapp");


								msg.setPackage("com.kakao.talk");
								startActivity(msg);

								Util.saveRegistry_boolean("bPRO_INSTALLED", true);
								Util.Logging("28");

								Util.Logging_pro();


							}
							catch (Exception ex) {

							}
						}
					});

			myAlertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});

			myAlertDialog.show();		
		}
	}
	
	private void Ani(View btnAdd,View btnTo){
		
		// Animates a star button on lyAniBg from btnAdd's screen position, raised by Util.PXtoDP
		// of 30, to btnTo's position over 1000 ms.
		int[] start_location = new int[2];
		btnAdd.getLocationOnScreen(start_location);

		float fFromXDelta = start_location[0];
		float fFromYDelta = start_location[1] - Util.PXtoDP(getResources(), 30);

		int[] end_location = new int[2];
		btnTo.getLocationOnScreen(end_location);

		float fToXDelta = end_location[0];
		float fToYDelta = end_location[1];

		Button start_btn = CAni.GenBtn(getApplicationContext(),R.drawable.star_off);

		CAni.moveScaleBounceFromTo_Top(getApplicationContext(),lyAniBg,start_btn, fFromXDelta,fFromYDelta,fToXDelta,fToYDelta, 1000L);

	}
	
	public void Save_favorite_call(CItem_station_arriveinfo item) {
		
		// Writes only through SaveTMybus2, always with CITY "GMP", group "0" and empty start and
		// end points. Nothing checks for an existing row first.
		String rtNm = item.rtNm;
		String busRouteId = item.busRouteId;
		String staOrd = item.staOrd;
		String term = item.term;
		String stationNm = item.rtNm;
		String stationId = item.stId;
		String STATION_NM = item.stNm;
		String ARS_ID = item.arsId;
		String ROUTE_TYPE = item.routeType;
		
		String CITY = "GMP";
		String GRP = "0";
		
		dacSeoulBus dacSeoulBus = new dacSeoulBus();

		String startpoint = "";
		String endpoint = "";
		dacSeoulBus.SaveTMybus2(CITY,GRP,rtNm,busRouteId,staOrd,term,stationNm,stationId, STATION_NM,ARS_ID
				, startpoint, "", endpoint,ROUTE_TYPE);
		
	}
	
	public void ShowToast(String sMessage){
		// One Toast is reused, so a new message replaces the text on screen instead of queuing
		// another toast.
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);		
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}

		mToast.setText(sMessage);
		mToast.show();
	}
	
	private void progressStart() {
	
		// Swaps the refresh button for the progress view. progressEndSleep swaps them back later.
		lyRefresh.setVisibility(View.GONE);
		lyProgress.setVisibility(View.VISIBLE);
	
	}

	private void progressEnd() {
		progressEndSleep();
	}
	
	private void progressEndSleep() {

		// Cancelling first means only the latest refresh's countdown restores the button.
		if (timer!=null) timer.cancel();

		timer = new CountDownTimer(Util.iInterval_Progress, 100) {
			public void onTick(long millisUntilFinished) {

			}
			public void onFinish() {

				lyRefresh.setVisibility(View.VISIBLE);
				lyProgress.setVisibility(View.GONE);
			} 
		}.start();
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops repeated fetches while the screen is not visible. onResume starts them again.
		if (timer_auto != null) {
			timer_auto.cancel();
		}
		
	}

	
	private void StartAutoRefresh(){
		
		// Util.iAutoNextInterval_Sec is multiplied by 10000 to get the tick length. A value of 3
		// gives 30000 ms ticks for one hour, or 120 refreshes. A value of 0 gives 0, which is
		// below 10000, so there is a single fetch and no timer.
		int iInterval = Util.iAutoNextInterval_Sec * 10000;
		if ( iInterval < 10000) {
			Call_NearBy_Refresh();
			return;
		}
		
		if (timer_auto!=null) {
			timer_auto.cancel();
		}

		// CountDownTimer calls onTick as soon as it starts, so the first refresh happens
		// immediately. When the hour ends, the refresh button is shown again.
		timer_auto = new CountDownTimer(3600000, iInterval) {
			public void onTick(long millisUntilFinished) {
				Util.VibratorStart();
				Call_NearBy_Refresh();
			}

			public void onFinish() {
				lyRefresh.setVisibility(View.VISIBLE);
				lyProgress.setVisibility(View.GONE);
			} 
		}.start();
	}
	
	private void AlertOk(String sMessage){

		// A single-button notice that can't be cancelled. Ok only closes it.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder
		(this);
		myAlertDialog.setMessage(sMessage);
		myAlertDialog.setCancelable(false);
		myAlertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		myAlertDialog.show();
	}
	
	private ProgressDialog mDlg;
	private void progressStart_pop()
	{
		// One dialog is kept and shown again on later calls instead of creating another.
		if(mDlg == null)
		{
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("Loading...");
			mDlg.show();
		}
		else
		{
			mDlg.setMessage("Loading...");
			mDlg.show();
		}
	}

	private void progressEnd_pop()
	{
		if(mDlg != null)
		{
			mDlg.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Asks for garbage collection before the platform's destroy work.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Reapplies the status bar color and restarts the repeating refresh, so arrivals load on
		// first show and after every return to the screen.
		super.onResume();
		
		set_skin();
		
		//시작될때 선택된 정류소의 도착정보를 자동으로 가져온다.
		StartAutoRefresh();

	}

	public void getAd() 
	{
		// Fetches ad settings from the app server and uses only the first item. The network
		// country decides between the Korean subject and the default subject. All view changes go
		// back through runOnUiThread, and an empty reply hides lyAd.
		try {
			XML_My_getAd_Common mHandler = new XML_My_getAd_Common();

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(mHandler);

			String requestUrl = Util.AppRootURL + "ad_common/ad_get_set_common.php?gubun=" + Ad_Log_gubun;
			URL url2 = new URL(requestUrl);
			URLConnection conn = url2.openConnection();

			conn.setConnectTimeout(Util.iTimeout);
			conn.setReadTimeout(Util.iReadTimeout);

			InputStream in = conn.getInputStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				in.close();
			}
			int iCount = mHandler.xmlList.size();

			CItem_getAd_Common item;

			String url = "";
			String kind = "";
			String useY = "";
			String subject = "";
			String subject_kr = "";

			if (iCount > 0) {
				item = (CItem_getAd_Common) mHandler.xmlList.get(Integer.toString(0));
				subject = item.subject;
				subject_kr = item.subject_kr;
				url = item.url;
				kind = item.kind;
				useY = item.useY;

				logY = item.logY;

				try {
					TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					String sCountryCode = tm.getNetworkCountryIso();

					// A failing telephony lookup is ignored and keeps the default subject.
					if (sCountryCode.equalsIgnoreCase("kr")) {
						subject = subject_kr;
					}

				}
				catch (Exception ex) {

				}


				// Copied into final locals so the UI runnable can read them after this method
				// moves on.
				final boolean bUseAd = useY.equals("Y");
				final String sAdUrl = url;
				final String sAdSubject = subject;
				final String sAdKind = kind;
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (bUseAd) {
								AdURI = sAdUrl;
								btnAdGo.setText(sAdSubject);
							}

							SetAd_View(sAdKind);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} 
			else {
				runOnUiThread(new Runnable() {
					public void run() {
						lyAd.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SetAd_View(String kind) {
		// Kind "0" hides every ad layout. "1" shows lyAd only when AdURI is set. "2" shows lyAd2,
		// and "3" shows lyAd3 with its blank spacer and hides the admob spacer. Any other kind
		// behaves like "1" but also hides lyAd when AdURI is empty.
		if (kind.equals("0")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.GONE);
			lyAd3.setVisibility(View.GONE);
			lyAdBlank.setVisibility(View.GONE);
			ly_filter_button_blank.setVisibility(View.GONE);
		}
		else if (kind.equals("1")) {
			// With an empty AdURI this branch hides lyAd2 and the filter spacer, but lyAd keeps
			// whatever visibility it had.
			if (AdURI != null && ! "".equals(AdURI)) {
				lyAd.setVisibility(View.VISIBLE);
				ly_filter_button_blank.setVisibility(View.VISIBLE);
			}
			else {
				lyAd2.setVisibility(View.GONE);
				ly_filter_button_blank.setVisibility(View.GONE);
			}

			lyAd2.setVisibility(View.GONE);
			lyAd3.setVisibility(View.GONE);
			lyAdBlank.setVisibility(View.GONE);
		}
		else if (kind.equals("2")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.VISIBLE);
			lyAd3.setVisibility(View.GONE);
			lyAdBlank.setVisibility(View.GONE);
			ly_filter_button_blank.setVisibility(View.VISIBLE);
		}
		else if (kind.equals("3")) {
			lyAd.setVisibility(View.GONE);
			lyAd2.setVisibility(View.GONE);
			lyAd3.setVisibility(View.VISIBLE);
			lyAdBlank.setVisibility(View.VISIBLE);
			ly_filter_button_blank.setVisibility(View.VISIBLE);
			lyAdmobBlank.setVisibility(View.GONE);
		}
		else {
			if (AdURI != null && ! "".equals(AdURI)) {
				lyAd.setVisibility(View.VISIBLE);
				lyAd2.setVisibility(View.GONE);
				ly_filter_button_blank.setVisibility(View.VISIBLE);
			}
			else {
				lyAd.setVisibility(View.GONE);
				lyAd2.setVisibility(View.GONE);
				ly_filter_button_blank.setVisibility(View.GONE);
			}
		}//else
	}
	

	//---------------------------------------------------------
	//Function    :HideAd()
	//Arguments   :None
	//---------------------------------------------------------
	public void HideAd() {
		// Despite its name, it re-runs the ad-settings fetch through getAdCall on the calling
		// thread. Exceptions are ignored.
		try {
			getAdCall();			
		}
		catch (Exception ex) {

		}
	}
	
	public void getAdCall() {

		// Shared entry point used by the background fetch in onCreate and by HideAd.
		getAd();
	}
}
