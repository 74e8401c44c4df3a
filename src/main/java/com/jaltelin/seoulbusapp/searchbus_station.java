/*
 * Shows one bus route's stops as a list, with live bus positions, for either city mode "SEL" or
 * "GMP", taken from the CITY intent extra. onResume starts StartAutoRefresh, whose CountDownTimer
 * calls Resume on each tick. Resume posts CallCheckinit to the main thread, and CallCheckinit
 * starts a worker thread. That thread loads the stop list once (tracked by bFormLoad) and then the
 * bus positions on every refresh. Each load rebuilds the shared mList table and the direction
 * fields, then sends messages to handler_update and handler_sel_ui or handler_gmp_ui so that
 * setAdapter and the direction bar run on the main thread. Favorites are saved to and read from
 * local tables through DataAccess queries and dacSeoulBus, limited per group by the Util counts.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import common.CAni;
import common.DataAccess;
import common.Util;
import common.busxml.XML_GMP_getBuslocationservice;
import common.busxml.XML_My_GMP_getRouteStation;
import common.busxml.XML_getBusPosByRtid;
import common.busxml.XML_getStaionByRoute;
import common.mySpinAdapter3;
import common.mySpinner_Item;

import syletro.CItem_GMP_buslocationservice;
import syletro.CItem_GMP_route_station;
import syletro.CItem_getBusPosByRtid;
import syletro.CItem_searchbus_station_and_bus;
import syletro.CItem_searchbus_station_full;
import syletro.CItem_searchgps;
import syletro.dacSeoulBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The activity's fields are shared between the main thread and the loader threads. Loader methods
 * write mList, iord and the direction fields, and the handlers read them later on the main thread.
 */
public class searchbus_station extends Activity {

	Spinner cmbFavoriteGrpList;
	public LinearLayout lyAniBg;
	LinearLayout lyProgress;
	LinearLayout lyBuss_Icon;
	LinearLayout lyRefresh;
	LinearLayout lyRefresh2;
	LinearLayout lyIconBack7;
	TextView txtProgress1;
	ListView detaillist;
	searchbus_station_adapter adapter;
	/**
	 * Rows for the list, keyed by the row index as decimal text ("0", "1", …), each a
	 * CItem_searchbus_station_and_bus. getBusRouteList_Bus and getGMPBusRouteList_Bus build a new
	 * table and swap it in at the end; the other loaders assign an empty table first and then fill
	 * it.
	 */
	Hashtable<String, Object> mList;
	/**
	 * Parsed stop lists kept after the first load so that later bus-position refreshes and
	 * Save_favorite_call can reuse them without fetching the stop list again.
	 */
	XML_My_GMP_getRouteStation gmp_xml_parse;
	XML_getStaionByRoute sel_xml_parse;
	String busRouteNm;
	String busRouteId;
	String stationNm;
	String stationId;
	/**
	 * Stop order passed in by the caller as text. The loaders parse it into iord, which picks the
	 * highlighted row, the first scroll target and the starting direction.
	 */
	String ord_t;
	public String routeType;

	Button btnMenu77;
	Button btnMenu22;
	Button btnRefresh;
	Button btnMap;
	Button btnMenu7;
	Button btnCompany;
	Button btnTel;
	LinearLayout lyDirectionA;
	LinearLayout lyDirectionB;

	LinearLayout lyDirectionA_Line1;
	LinearLayout lyDirectionA_Line2;
	LinearLayout lyDirectionB_Line1;
	LinearLayout lyDirectionB_Line2;
	LinearLayout lyTitleBar;
	LinearLayout lyTitleBar2;

	Button btnDirectionA_Route;
	Button btnDirectionA;
	Button btnDirectionA_time;
	Button btnDirectionB;
	Button btnDirectionB_time;
	Button btnDirectionB_Route;
	LinearLayout topmenu_include;
	LinearLayout lydetaillist;

	LinearLayout lyMenu7;

	/**
	 * Built in a field initializer, so it is tied to the looper of the thread that creates the
	 * activity, the main thread. Runnables posted to it from background threads therefore touch
	 * views safely.
	 */
	private Handler mThread = new Handler();
	private String TAG = "SeoulBusApp";
	/**
	 * When true and Util.getGpsOn() reports GPS on, onResume returns before loading or starting
	 * the refresh timer.
	 */
	boolean bGPS_Show = false;
	boolean isClick = true;
	Toast mToast = null;
	int iFolderCount = 0;
	/**
	 * timer only delays hiding the progress view (progressEndSleep); timer_auto drives the
	 * periodic reload (StartAutoRefresh) and is cancelled in onPause.
	 */
	CountDownTimer timer;
	CountDownTimer timer_auto;
	/**
	 * Set to true once the user taps a direction tab. After that, loaders no longer derive
	 * bDirection_forward from iord and the handlers no longer repaint the tabs, so a refresh
	 * cannot undo the user's choice.
	 */
	boolean bDirectionClick = false;
	public String CITY = "SEL";
	String MY_GRPID_FAVORITE = "1";
	String MY_GRPNAME_FAVORITE = "";

	LayoutInflater controlInflater1 = null;
	boolean bEditMode = false;

	/**
	 * true highlights direction A and false highlights direction B; Set_direction_line paints the
	 * tabs from this flag.
	 */
	boolean bDirection_forward = true;
	int iDirection_StartA = 0;
	/**
	 * Row index where the second direction starts, set by the loaders to the first row whose
	 * direction differs. The loaders only set it while it is still 0 and never reset it, so the
	 * first index found stays for the life of the activity.
	 */
	int iDirection_StartB = 0;

	/**
	 * Names of the first and last stops of each direction, shown on the direction buttons after
	 * each load.
	 */
	String iDirection_StartA_ST_Station = "";
	String iDirection_StartA_ED_Station = "";

	String iDirection_StartB_ST_Station = "";
	String iDirection_StartB_ED_Station = "";

	LayoutInflater controlInflater2 = null;

	/**
	 * false until the first full load has run. The loader threads then fetch only bus positions
	 * and reuse the stored stop list.
	 */
	boolean bFormLoad = false;

	String Alert_stationNm = "";
	int Alert_position = 0;
	/**
	 * Row passed to setSelection on the second setAdapter call. Loaders set it to iord - 6 so the
	 * chosen stop sits a few rows below the top, for example ord "20" gives row 14.
	 */
	int defaultIDX = 4;

	/**
	 * Hides the refresh button and shows the progress view; progressEndSleep reverses this later.
	 */
	private void progressStart() {
		lyRefresh.setVisibility(View.GONE);
		lyProgress.setVisibility(View.VISIBLE);
	}

	private void progressEnd() {
		progressEndSleep();
	}

	/**
	 * Cancels any pending hide first, so repeated refreshes keep only one timer and the progress
	 * view is hidden Util.iInterval_Progress ms after the latest call. The 100 ms tick does
	 * nothing.
	 */
	private void progressEndSleep() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(Util.iInterval_Progress, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				lyRefresh.setVisibility(View.VISIBLE);
				lyProgress.setVisibility(View.GONE);
			}
		}.start();
	}

	/**
	 * Loader threads send an empty message here so that setAdapter runs on the main thread, which
	 * owns the ListView.
	 */
	final Handler handler_update = new Handler() {
		public void handleMessage(Message msg) {
			setAdapter();
		}
	};
	/**
	 * Makes the scroll to defaultIDX happen only once, on the first notify after the adapter
	 * exists. Later refreshes keep the user's scroll position.
	 */
	boolean bSetSelection = false;

	/**
	 * The first call creates the adapter with iSelectRow = iord and attaches it. Later calls only
	 * notify. For SEL the first load sends two messages, one from getBusRouteList and one from
	 * getBusRouteList_Bus: the first creates the adapter and the second notifies and scrolls to
	 * defaultIDX. Synchronized so that two queued calls do not both create an adapter.
	 */
	public synchronized void setAdapter() {
		if (adapter == null) {
			adapter = new searchbus_station_adapter(this, this);
			adapter.iSelectRow = iord;
			detaillist.setAdapter(adapter);
		} else {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception ex) {
			}
			if (bSetSelection == false) {
				detaillist.setSelection(defaultIDX);
				bSetSelection = true;
			}

		}

	}

	/**
	 * Runs on the main thread after the SEL stop list loads. The second pair of setText calls
	 * replaces the first, so each button shows "-> " plus the direction's last stop and the
	 * escaped suffix text. Tabs are repainted only while the user has not picked a direction.
	 */
	final Handler handler_sel_ui = new Handler() {
		public void handleMessage(Message msg) {
			btnDirectionA_Route.setText(iDirection_StartA_ST_Station + "-"
					+ iDirection_StartA_ED_Station);
			btnDirectionB_Route.setText(iDirection_StartB_ST_Station + "-"
					+ iDirection_StartB_ED_Station);
			btnDirectionA_Route.setText("-> " + iDirection_StartA_ED_Station
					+ " \ubc29\uba74");
			btnDirectionB_Route.setText("-> " + iDirection_StartB_ED_Station
					+ " \ubc29\uba74");

			if (bDirectionClick == false) {
				Set_direction_line();
			}
		}
	};

	/**
	 * Same as handler_sel_ui for GMP loads, which set only the end-station names.
	 */
	final Handler handler_gmp_ui = new Handler() {
		public void handleMessage(Message msg) {

			btnDirectionA_Route.setText("-> " + iDirection_StartA_ED_Station
					+ " \ubc29\uba74");
			btnDirectionB_Route.setText("-> " + iDirection_StartB_ED_Station
					+ " \ubc29\uba74");

			if (bDirectionClick == false) {
				Set_direction_line();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchbus_station);

		// A permitAll policy turns off strict-mode checks on the calling thread, the main thread.
		// Network and disk calls made directly on that thread, as in getBusRouteList_back and the
		// runnable posted by AsyncCallWS, are then not stopped by the platform's strict-mode
		// exception.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		if (Util.bDebug_Activity_Show)
			Log.e("MYDEBUG", "class name : " + this.getLocalClassName());

		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "inter_font_bold.ttf");

		// Both overlays are added over the main layout with full-size parameters, so the progress
		// and refresh views (control_refresh_button) and the animation layer lyAniBg (forward_ani)
		// can be found with findViewById like the other views.
		ViewGroup.LayoutParams paramlinear = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		controlInflater1 = LayoutInflater.from(getBaseContext());
		View viewControl1 = controlInflater1.inflate(
				R.layout.control_refresh_button, null);
		addContentView(viewControl1, paramlinear);

		controlInflater2 = LayoutInflater.from(getBaseContext());
		View viewControl2 = controlInflater2.inflate(R.layout.forward_ani, null);
		addContentView(viewControl2, paramlinear);

		lyProgress = (LinearLayout) this.findViewById(R.id.lyProgress);
		lyBuss_Icon = (LinearLayout) this.findViewById(R.id.lyBuss_Icon);
		lyRefresh = (LinearLayout) this.findViewById(R.id.lyRefresh);
		lyRefresh2 = (LinearLayout) this.findViewById(R.id.lyRefresh2);
		txtProgress1 = (TextView) this.findViewById(R.id.txtProgress1);

		lyAniBg = (LinearLayout) this.findViewById(R.id.lyAniBg);

		btnDirectionA_Route = (Button) this
				.findViewById(R.id.btnDirectionA_Route);
		btnDirectionB_Route = (Button) this
				.findViewById(R.id.btnDirectionB_Route);

		btnDirectionA = (Button) this.findViewById(R.id.btnDirectionA);
		btnDirectionA_time = (Button) this.findViewById(R.id.btnDirectionA_time);
		btnDirectionB_time = (Button) this.findViewById(R.id.btnDirectionB_time);
		btnDirectionB = (Button) this.findViewById(R.id.btnDirectionB);

		topmenu_include = (LinearLayout) this.findViewById(R.id.topmenu_include);
		lydetaillist = (LinearLayout) this.findViewById(R.id.lydetaillist);

		detaillist = (ListView) this.findViewById(R.id.detaillist);
		lyDirectionA = (LinearLayout) this.findViewById(R.id.lyDirectionA);
		lyDirectionB = (LinearLayout) this.findViewById(R.id.lyDirectionB);

		lyDirectionA_Line1 = (LinearLayout) this
				.findViewById(R.id.lyDirectionA_Line1);
		lyDirectionA_Line2 = (LinearLayout) this
				.findViewById(R.id.lyDirectionA_Line2);
		lyDirectionB_Line1 = (LinearLayout) this
				.findViewById(R.id.lyDirectionB_Line1);
		lyDirectionB_Line2 = (LinearLayout) this
				.findViewById(R.id.lyDirectionB_Line2);

		lyTitleBar = (LinearLayout) this.findViewById(R.id.lyTitleBar);
		lyTitleBar2 = (LinearLayout) this.findViewById(R.id.lyTitleBar2);
		btnCompany = (Button) this.findViewById(R.id.btnCompany);
		btnTel = (Button) this.findViewById(R.id.btnTel);

		detaillist.setDivider(new ColorDrawable(0x33485253));
		detaillist.setDividerHeight(0);

		// Picking a tab sets bDirectionClick so that later loads keep this choice, repaints the
		// tabs and scrolls to the first row of that direction. iDirection_StartA and
		// iDirection_StartB are plain row indexes into mList.
		lyDirectionA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				bDirectionClick = true;
				bDirection_forward = true;
				Set_direction_line();
				if (detaillist != null) {
					detaillist.setSelection(iDirection_StartA);
				}
			}
		});
		lyDirectionB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				bDirectionClick = true;
				bDirection_forward = false;
				Set_direction_line();
				if (detaillist != null) {
					detaillist.setSelection(iDirection_StartB);
				}
			}
		});

		// CITY and routeType fall back to "SEL" and "0" when the extra is absent. The other extras
		// may stay null, and later code such as the ord parsing checks for that.
		CITY = getIntent().getStringExtra("CITY");
		busRouteNm = getIntent().getStringExtra("busRouteNm");
		busRouteId = getIntent().getStringExtra("busRouteId");
		stationId = getIntent().getStringExtra("stationId");
		stationNm = getIntent().getStringExtra("stationNm");
		ord_t = getIntent().getStringExtra("ord");

		isClick = getIntent().getBooleanExtra("isClick", true);
		routeType = getIntent().getStringExtra("routeType");

		if (CITY == null) {
			CITY = "SEL";
		}
		if (routeType == null) {
			routeType = "0";
		}

		Button btnTitle = (Button) this.findViewById(R.id.btnTitle);
		btnTitle.setText(busRouteNm);

		// Picks the route icon from the city and route type through Util, before any network data
		// arrives.
		Drawable dwBuss_Icon = Util.routeType_To_Drawable(CITY, routeType);
		lyBuss_Icon.setBackgroundDrawable(dwBuss_Icon);
		SetSelectionRow();

		lyRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				progressStart();
				StartAutoRefresh();
			}
		});

		btnRefresh = (Button) this.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();
				StartAutoRefresh();
			}
		});

		btnMap = (Button) findViewById(R.id.btnMap);
		btnMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.VibratorStart();

				Intent myIntent = new Intent(getApplicationContext(),
						busroute_map.class);

				myIntent.putExtra("CITY", CITY);
				myIntent.putExtra("busRouteID", busRouteId);
				myIntent.putExtra("rtNM", busRouteNm);
				myIntent.putExtra("arsId", "");
				myIntent.putExtra("stationId", stationId);
				myIntent.putExtra("stationNm", stationNm);
				myIntent.putExtra("gpsX", "126");
				myIntent.putExtra("gpsY", "37");
				myIntent.putExtra("busRoute", "");
				myIntent.putExtra("directionType", "");
				myIntent.putExtra("ord", ord_t);

				startActivity(myIntent);
			}

		});

		Additem_cmbMybusGrp();

		btnDirectionA.setTextColor(Util.iColor_btnDirectionA);
		btnDirectionB.setTextColor(Util.iColor_btnDirectionB);

		// Only GMP routes show the second title bar and the service-time buttons. Company, phone
		// and hours come from the local route table, not the network, and any failure leaves the
		// default button texts.
		if (CITY.equals("GMP")) {
			lyTitleBar2.setVisibility(View.VISIBLE);
		    btnDirectionA_time.setVisibility(View.VISIBLE);
		    btnDirectionB_time.setVisibility(View.VISIBLE);
			try {
				String[] arrstr = GMP_GetCompany_Tel(busRouteId);
				if(arrstr[0]!=null && "".equals(arrstr[0]) == false){
                    btnCompany.setText(arrstr[0]);
                }
				if(arrstr[1]!=null && "".equals(arrstr[1]) == false){
                    btnTel.setText("Tel:"+arrstr[1]);
                }
				// The time range is shown as first "~" last, and the last time is left off when it
				// is empty. For example "05:30" and "23:00" give "05:30~23:00", and "05:30" with
				// an empty last time gives "05:30~". Entries 2–3 are for direction A and entries
				// 4–5 for direction B.
				if(arrstr[2]!=null && "".equals(arrstr[2]) == false){
				    String strTime=arrstr[2]+"~";
				    if(arrstr[3]!=null && "".equals(arrstr[3]) == false){
				        strTime=arrstr[2]+"~"+arrstr[3];
				    }
				    btnDirectionA_time.setText(strTime);
				}

                if(arrstr[4]!=null && "".equals(arrstr[4]) == false){
                    String strTime=arrstr[4]+"~";
                    if(arrstr[5]!=null && "".equals(arrstr[5]) == false){
                        strTime=arrstr[4]+"~"+arrstr[5];
                    }
                    btnDirectionB_time.setText(strTime);
                }
			} catch(Exception e){

			}
		}

	}

	/**
	 * Gives the selected direction its colour underline and a white background, and the other
	 * direction a transparent underline and the main background colour from resources.
	 */
	private void Set_direction_line() {
		int iBackGround_Color = this.getColor(R.color.color_main_bg);
		if (bDirection_forward) {
			lyDirectionA_Line1.setBackgroundColor(Util.iColor_btnDirectionA);
			lyDirectionA_Line2.setBackgroundColor(Util.iColor_btnDirectionA);
			lyDirectionB_Line1.setBackgroundColor(Color.TRANSPARENT);
			lyDirectionB_Line2.setBackgroundColor(Color.TRANSPARENT);

			lyDirectionA.setBackgroundColor(Color.WHITE);
			lyDirectionB.setBackgroundColor(iBackGround_Color);

		} else {
			lyDirectionA_Line1.setBackgroundColor(Color.TRANSPARENT);
			lyDirectionA_Line2.setBackgroundColor(Color.TRANSPARENT);
			lyDirectionB_Line1.setBackgroundColor(Util.iColor_btnDirectionB);
			lyDirectionB_Line2.setBackgroundColor(Util.iColor_btnDirectionB);

			lyDirectionA.setBackgroundColor(iBackGround_Color);
			lyDirectionB.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Searches the installed packages, disabled ones included, for the companion subway package.
	 * If found, it launches it and finishes this activity; otherwise it offers the store page. Any
	 * exception, for example a null launch intent, is swallowed.
	 */
	public void CheckSubway() {
		try {
			boolean found = false;
			List<PackageInfo> packages = getPackageManager()
					.getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);

			String strPackageName = "";
			for (PackageInfo info : packages) {
				strPackageName = info.packageName.trim();
				if (strPackageName.equalsIgnoreCase("com.jaltelin.subway")) {
					found = true;
					break;
				}
			}

			// The string comparison is true only when found is true.
			if ("Y".equals(found == false ? "N" : "Y")) {
				Intent myIntent1 = getPackageManager()
						.getLaunchIntentForPackage("com.jaltelin.subway");
				startActivity(myIntent1);
				finish();
			} else {
				AlertSubwayGotoMarket();
			}

			return;
		} catch (Exception ex) {
		}
	}

	/**
	 * Non-cancelable Yes/No dialog. Yes opens the companion package's store listing through a
	 * market URI, and No closes the dialog.
	 */
	private void AlertSubwayGotoMarket() {
		String strMessage = "";
		strMessage = getString(R.string.info_subway_goto_market);
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(strMessage);
		alertbox.setCancelable(false);

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				String packageName = "com.jaltelin.subway";
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

			}
		});

		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}


	/**
	 * Applies the main background colour to the status bar and both title bars. Errors are shown
	 * as a toast instead of ending the activity.
	 */
	private void set_skin() {
		try {
			int iBackGround_Color = this.getColor(R.color.color_main_bg);
			SetTitleBarColor(iBackGround_Color);

			txtProgress1.setTextColor(Util.iBACKCOLOR);

			lyTitleBar.setBackgroundColor(iBackGround_Color);
			lyTitleBar2.setBackgroundColor(iBackGround_Color);
		} catch (Exception ex) {
			ShowToast(ex.getMessage());
		}
	}

    /**
     * The light-status-bar flag asks the system for dark status icons, which suits the light
     * background colour passed in.
     */
    public void SetTitleBarColor(final int color)
    {
        View window = getWindow().getDecorView();
        if (window != null)
        {
            window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(color);
        }
    }

	/**
	 * Registers this activity in Util and DataAccess only if no activity is registered yet, so an
	 * earlier registration stays. Runs before the group set-up in dacSeoulBus.
	 */
	private void formload() {
		if (Util.mainActivity == null) {
			Util.mainActivity = searchbus_station.this;
		}
		if (DataAccess.mainActivity == null) {
			DataAccess.mainActivity = searchbus_station.this;
		}

		dacSeoulBus dacSeoulbus = new dacSeoulBus();
		dacSeoulbus.initGrp();
	}

	/**
	 * Fills the favourite-group spinner from TGRP rows of type BUS in SORT_ORDER, then restores
	 * the saved group. The same group id (MY_GRPID_FAVORITE) is later used to mark rows as
	 * favourites and to save them.
	 */
	private void Additem_cmbMybusGrp() {
		Cursor cursor = DataAccess.queryData("SELECT A._id, A.GRPNAME"
				+ " FROM TGRP A" + " WHERE GRP_TYPE='BUS'"
				+ " ORDER BY A.SORT_ORDER");
		if (cursor != null) {
			int iRowCount = cursor.getCount();

			// One spinner item per cursor row. The _id text is parsed as an int, so a non-numeric
			// id would throw here.
			mySpinner_Item[] sta = new mySpinner_Item[iRowCount];
			for (int i = 0; i < iRowCount; ++i) {
				cursor.moveToNext();

				int id = Integer.parseInt(cursor.getString(0));
				String text = cursor.getString(1);

				sta[i] = new mySpinner_Item();
				sta[i].setId(id);
				sta[i].setText(text);
			}
			final mySpinAdapter3 m_mySpinAdapter = new mySpinAdapter3(searchbus_station.this,
					android.R.layout.simple_spinner_item, sta);
			m_mySpinAdapter.SetPrefixText = "";
			m_mySpinAdapter.SetSuffixText = "";
			m_mySpinAdapter.SetViewFontSize = 14;
			m_mySpinAdapter.SetViewFontColor = Color.rgb(0x28, 0x28, 0x28);
			m_mySpinAdapter.SetViewFontType = Typeface.DEFAULT;
			m_mySpinAdapter.SetShowFontSize = 14;
			m_mySpinAdapter.SetShowFontColor = Color.WHITE;
			m_mySpinAdapter.SetShowBackColor1 = Util.iBACKCOLOR;
			m_mySpinAdapter.SetShowBackColor2 = Util.iBACKCOLOR3;
			m_mySpinAdapter.SetShowFontType = Typeface.DEFAULT;

			cmbFavoriteGrpList = (Spinner) findViewById(R.id.cmbFavoriteGrpList);
			cmbFavoriteGrpList.setAdapter(m_mySpinAdapter);
			cmbFavoriteGrpList.setPrompt("\uc990\uaca8\ucc3e\uae30 \uadf8\ub8f9\uc120\ud0dd");
			// A touch clears the adapter's bComboLoad. Only selections made after the user touches
			// the spinner get past the guard in onItemSelected; selections fired by the
			// setSelection call below return early while bComboLoad is still set.
			cmbFavoriteGrpList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
						Util.VibratorStart();
						m_mySpinAdapter.bComboLoad = false;
					}
					return false;
				}
			});

			cmbFavoriteGrpList
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							try {
								if (m_mySpinAdapter.bComboLoad)
									return;

								// A user-chosen group is stored under three registry keys and then
								// triggers a full refresh, so favourite marks on the rows follow
								// the new group.
								mySpinner_Item sta = m_mySpinAdapter.getItem(arg2);
								MY_GRPID_FAVORITE = Integer.toString(sta.getId());
								MY_GRPNAME_FAVORITE = sta.getText();

								Util.saveRegistry("MY_GRPID_FAVORITE",
										MY_GRPID_FAVORITE);
								Util.saveRegistry("MY_GRPNAME_FAVORITE",
										MY_GRPNAME_FAVORITE);

								Util.saveRegistry("GRPID_FAVORITE",
										MY_GRPID_FAVORITE);

								StartAutoRefresh();

							} catch (Exception ex) {
								ex.toString();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			// Defaults to id "1" and an escaped default group name when nothing is saved. getRow
			// maps the group id to its spinner row before selecting it.
			MY_GRPID_FAVORITE = Util.getRegistry_default("MY_GRPID_FAVORITE",
					"1");
			MY_GRPNAME_FAVORITE = Util.getRegistry_default("MY_GRPNAME_FAVORITE",
					"\ucd9c\uadfc\uae38 \ub0b4\ubc84\uc2a4\ub4e4");
			if ("".equals(MY_GRPID_FAVORITE) == false) {
				int iRow = m_mySpinAdapter.getRow(Integer
						.parseInt(MY_GRPID_FAVORITE));
				cmbFavoriteGrpList.setSelection(iRow);
			}

			cursor.close();
		}
	}

    /**
     * Takes the column's screen position as the end point and a point 50 px right and 50 px
     * further up as the start point. Both points are passed to CAni.moveScaleBounceFromTo_Bottom,
     * with 1300 as the last argument.
     */
    public void Show_Ani(LinearLayout lyColum)
    {
        int ScrolledListViewIntCoordinates[] = new int[2];
        lyColum.getLocationOnScreen(ScrolledListViewIntCoordinates);
        float ScrolledListViewXPosition = (float)ScrolledListViewIntCoordinates[0];
        float ScrolledListViewYPosition = (float)ScrolledListViewIntCoordinates[1] - Util.PXtoDP(this.getResources(), 20);

        int ScrolledListViewIntCoordinates2[] = new int[2];
        lyColum.getLocationOnScreen(ScrolledListViewIntCoordinates2);
        float ScrolledListViewXPosition1 = (float)ScrolledListViewIntCoordinates2[0] + 50;
        float ScrolledListViewYPosition1 = (float)ScrolledListViewIntCoordinates2[1] - (Util.PXtoDP(this.getResources(), 20)+50);

        CAni.GenTextView(this.getApplicationContext(), "test", 17.0F, false, 0xFF181818);
        CAni.moveScaleBounceFromTo_Bottom(this.getApplicationContext(), lyAniBg, lyColum, ScrolledListViewXPosition1, ScrolledListViewYPosition1, ScrolledListViewXPosition, ScrolledListViewYPosition, 1300);
    }

	/**
	 * Opens the route map for the tapped stop (the _To extras) while keeping this activity's
	 * route, entry station and ord. Unlike the map button in onCreate, it passes the stop's real
	 * coordinates and arsId instead of the fixed "126"/"37".
	 */
	public void Show_map(String CITY, String arsId, String stationId_To,
			String stationNm_To, String gpsX, String gpsY, String busRoute) {
		Util.VibratorStart();
		Intent myIntent = new Intent(getApplicationContext(),
				busroute_map.class);

		myIntent.putExtra("CITY", CITY);
		myIntent.putExtra("busRouteID", busRouteId);
		myIntent.putExtra("rtNM", busRouteNm);
		myIntent.putExtra("arsId", arsId);
		myIntent.putExtra("stationId", stationId);
		myIntent.putExtra("stationNm", stationNm);
        myIntent.putExtra("stationId_To", stationId_To);
        myIntent.putExtra("stationNm_To", stationNm_To);
        myIntent.putExtra("gpsX", gpsX);
		myIntent.putExtra("gpsY", gpsY);
		myIntent.putExtra("busRoute", "");
		myIntent.putExtra("directionType", "");
		myIntent.putExtra("ord", ord_t);

		startActivity(myIntent);
	}

	/**
	 * Opens the stop's detail screen only when a station id is given. The id is passed under the
	 * "stationNo" extra.
	 */
	public void Show_viewmemo(String arsId, String stationId, String stationNm,
			String gpsX, String gpsY) {

		if (stationId != null) {

			Intent myIntent = new Intent(getApplicationContext(),
					searchbus_station3.class);

			myIntent.putExtra("CITY", CITY);
			myIntent.putExtra("arsId", arsId);
			myIntent.putExtra("stationNo", stationId);
			myIntent.putExtra("stationNm", stationNm);
			myIntent.putExtra("gpsX", gpsX);
			myIntent.putExtra("gpsY", gpsY);

			startActivity(myIntent);
		}
	}

	/**
	 * ROUTE_ID "0" means the row is already a favourite, so the tap becomes a delete. Otherwise
	 * the checks run in order: the free-version group limit (only when the pro check is on and pro
	 * is not installed), then the hard per-group maximum, then the per-city arrival switches. Any
	 * failed check shows its dialog and stops before the save dialog.
	 */
	public void Save_favorite(String GRPID_FAVORITE, String ROUTE_ID,
			CItem_searchbus_station_and_bus sta, Button btnBookmark) {
		if (ROUTE_ID.equalsIgnoreCase("0")) {
			AlertDelete_favorite(CITY, GRPID_FAVORITE, ROUTE_ID, sta, btnBookmark);
		} else {

			int iCnt = ExistFavorite(GRPID_FAVORITE);
			// ExistFavorite counts every row in the group, whatever the route or city. For
			// example, with Util.PRO_RestrictCnt at 5 and 5 saved rows, the free version gets the
			// pro dialog instead of a save.
			if (Util.bUsePRO_INSTALLED && !Util.bPRO_INSTALLED) {
				if (iCnt >= Util.PRO_RestrictCnt) {
					AlertProPatch(String.format(
							"\uc8c4\uc1a1\ud569\ub2c8\ub2e4.\r\n\ubb34\ub8cc\ubc84\uc83c\uc740 \ud55c\uadf8\ub8f9\ub2f9 %s \uac1c \uae4c\uc9c0\ub9cc \ub4f1\ub85d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.",
							Util.PRO_RestrictCnt));
					return;
				}
			}
			if (iCnt >= Util.PRO_RestrictCnt_Max) {
				AlertOk(String.format(
						"\uadf8\ub8f9\ubcc4 \ucd5c\ub300 %s \uac1c \uae4c\uc9c0\ub9cc \ub4f1\ub85d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.",
						Util.PRO_RestrictCnt_Max));
				return;
			}

			if (Util.bUseSELBusArrive == false
					&& CITY.equalsIgnoreCase("SEL")) {
				AlertOk(String.format(
						"\uc8c4\uc1a1\ud569\ub2c8\ub2e4.\r\n\r\n\ud604\uc7ac \uc11c\uc6b8\ubc84\uc2a4 \ud55c\uc904\ub3c4\ucc29\uc815\ubcf4 \ud2b8\ub798\ud53d\ucd08\uacfc\ub85c \uc990\uaca8\ucc3e\uae30 \ucd94\uac00\ub294 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4.\r\n\r\n\ub0b4\uc77c \ub2e4\uc2dc \uc774\uc6a9\ud558\uc138\uc694."));
				return;
			}
			if (Util.bUseGMPBusArrive == false
					&& CITY.equalsIgnoreCase("GMP")) {
				AlertOk(String.format(
						"\uc8c4\uc1a1\ud569\ub2c8\ub2e4.\r\n\r\n\ud604\uc7ac \uacbd\uae30\ubc84\uc2a4 \ud55c\uc904\ub3c4\ucc29\uc815\ubcf4 \ud2b8\ub798\ud53d\ucd08\uacfc\ub85c \uc990\uaca8\ucc3e\uae30 \ucd94\uac00\ub294 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4.\r\n\r\n\ub0b4\uc77c \ub2e4\uc2dc \uc774\uc6a9\ud558\uc138\uc694."));
				return;
			}

			AlertSave_favorite(GRPID_FAVORITE, sta, btnBookmark);
		}
	}

	/**
	 * SEL favourites are deleted by the stop's seq and other cities by the station id, matching
	 * how each city's rows were saved. No puts FAVORITE back to "1" so that the row still shows as
	 * saved.
	 */
	private void AlertDelete_favorite(final String CITY,
			final String GRPID_FAVORITE, String ROUTE_ID,
			final CItem_searchbus_station_and_bus sta, final Button btnBookmark) {
		String strMessage = "";
		strMessage = getString(R.string.menu2_favorite_delete);
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(strMessage);
		alertbox.setCancelable(false);

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				dacSeoulBus sel_dacSeoulbus = new dacSeoulBus();
				String stationId = sta.seq;

				if (CITY.equals("SEL")) {
					sel_dacSeoulbus.DeleteTMybus3(CITY, GRPID_FAVORITE,
							sta.busRouteId, sta.seq);
				} else {
					sel_dacSeoulbus.DeleteTMybus3_GMP(CITY, GRPID_FAVORITE,
							sta.busRouteId, sta.station);
				}

				sta.FAVORITE = "0";
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}

				String strMessage = "";
				strMessage = getString(R.string.delete_success);
				ShowToast(strMessage);
			}
		});

		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				sta.FAVORITE = "1";
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}
		});

		alertbox.show();
	}

	/**
	 * Asks before saving to the group named in MY_GRPNAME_FAVORITE. Yes writes through
	 * Save_favorite_call and marks the row "1"; No marks it "0". Either way the list is redrawn.
	 */
	private void AlertSave_favorite(final String GRPID_FAVORITE,
			final CItem_searchbus_station_and_bus sta, final Button btnBookmark) {
		String strMessage = "";
		strMessage = "[" + MY_GRPNAME_FAVORITE + "]  \uc5d0 \uc800\uc7a5\ub429\ub2c8\ub2e4.";
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(strMessage);
		alertbox.setCancelable(false);

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Save_favorite_call(CITY, GRPID_FAVORITE, sta);
				String strMessage = "";
				strMessage = getString(R.string.save_success);
				ShowToast(strMessage);

				sta.FAVORITE = "1";
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}
		});

		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				sta.FAVORITE = "0";
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}
		});

		alertbox.show();
	}

	/**
	 * Animates a star image from just above objParent to lyColum's screen position on the lyAniBg
	 * overlay, with 1000 as the last argument to CAni.
	 */
	private void Ani(View objParent, View lyColum){
		Button objImg = null;

		int ScrolledListViewIntCoordinates[] = new int[2];
		objParent.getLocationOnScreen(ScrolledListViewIntCoordinates);
		float ScrolledListViewXPosition = (float)ScrolledListViewIntCoordinates[0];
		float ScrolledListViewYPosition = (float)ScrolledListViewIntCoordinates[1] - Util.PXtoDP(this.getResources(), 30);

		int ScrolledListViewIntCoordinates2[] = new int[2];
		lyColum.getLocationOnScreen(ScrolledListViewIntCoordinates2);
		float ScrolledListViewXPosition1 = (float)ScrolledListViewIntCoordinates2[0];
		float ScrolledListViewYPosition1 = (float)ScrolledListViewIntCoordinates2[1];

		objImg = CAni.GenBtn(this.getApplicationContext(), R.drawable.star_off);
		CAni.moveScaleBounceFromTo_Top(this.getApplicationContext(), lyAniBg, objImg, ScrolledListViewXPosition, ScrolledListViewYPosition, ScrolledListViewXPosition1, ScrolledListViewYPosition1, 1000);
	}



    /**
     * Saves the tapped stop to a favourite group. For SEL, sel_xml_parse must already hold the
     * stop list, so a load must have finished first. When a matching TMYBUS row already exists,
     * only SaveTMybus2 runs. Otherwise both SaveTMybus and SaveTMybus2 run with the full station
     * name and direction. For SEL, the route's detail rows are also rewritten whenever their count
     * differs from the parsed stop count.
     */
    public void Save_favorite_call(String CITY, String GRPID_FAVORITE,CItem_searchbus_station_and_bus sta) {
        String busRouteNm = this.busRouteNm;
        String seq = sta.seq;
        String station = sta.station;
        String stationNm = sta.stationNm;
        String mobileNo = sta.stationNo;
        String busType =sta.busType;


        dacSeoulBus dacSeoulbus = new dacSeoulBus();

        // Matches on group, route, ord and city. The stop's seq is passed as the ord column, as in
        // the loaders' favourite checks.
        int iCnt = ExistMybus(CITY, GRPID_FAVORITE, this.busRouteId, seq);
        int sel_RowCount = 0;
        Hashtable<String, Object> mList = null;
        if (CITY.equals("SEL")) {
            mList = sel_xml_parse.xmlList;
            sel_RowCount = mList.size();
        }


        String direction="";
        String favoriteTag = "";
        // For an existing row, GMP passes the route's start and end stop names from the local
        // route table, with the start name also used as the direction. SEL passes empty strings
        // for both.
        if(iCnt > 0) {
            String strST_STA_NM="";
            String strED_STA_NM="";
            if (CITY.equals("GMP")) {
                String[] arrST_NM_ED_STA_NM = GMP_GetStartSTN_EndSTN(busRouteId);
                strST_STA_NM = arrST_NM_ED_STA_NM[0];
                strED_STA_NM = arrST_NM_ED_STA_NM[1];
                direction=strST_STA_NM;
            }

            dacSeoulbus.SaveTMybus2(CITY, GRPID_FAVORITE, busRouteNm, busRouteId, seq, favoriteTag, busRouteNm, station, stationNm, mobileNo, direction, strST_STA_NM, strED_STA_NM, busType);
        }else {
            String strFull_STA_NM = "";
            String sel_direction = "";

            // Linear search of the SEL stop list for the entry with the same station id and seq,
            // to get its full name and direction. With no match, both stay empty.
            if (sel_RowCount > 0)
            {
                mList.get(Integer.toString(0));
                for (int j = 0; j < sel_RowCount; j++) {
                    CItem_searchbus_station_full sel_item = (CItem_searchbus_station_full) mList.get(Integer.toString(j));
                    String sel_station = sel_item.station;
                    String sel_seq = sel_item.seq;
                    if (station.equalsIgnoreCase(sel_station) && seq.equalsIgnoreCase(sel_seq)) {
                        strFull_STA_NM = sel_item.stationNm;
                        sel_direction = sel_item.direction;
                        direction = sel_direction;
                        break;
                    }
                }
            }

            // GMP has no parsed direction text here, so the route's end stop name from TGBUS_ROUTE
            // is used as the direction, and the short stop name is used as the full name.
            if (CITY.equals("GMP")) {
                direction = GMP_GetStartSTN_EndSTN(busRouteId)[1];
                sel_direction = direction;
                strFull_STA_NM = stationNm;
            }

            dacSeoulbus.SaveTMybus(CITY, GRPID_FAVORITE, busRouteNm, busRouteId, seq, favoriteTag, busRouteNm, station, stationNm, mobileNo, direction, strFull_STA_NM, sel_direction, busType);
            dacSeoulbus.SaveTMybus2(CITY, GRPID_FAVORITE, busRouteNm, busRouteId, seq, favoriteTag, busRouteNm, station, stationNm, mobileNo, direction, strFull_STA_NM, sel_direction, busType);

        }
        // For example, 50 parsed stops against 48 stored detail rows triggers SaveTMybusDtl with
        // the whole parsed table.
        if (CITY.equals("SEL")) {
            if (ExistMybus_Dtl(busRouteId) != sel_RowCount) {
                dacSeoulbus.SaveTMybusDtl(mList);
            }
        }

    }

	/**
	 * Returns {start, end} stop names for the route from the local TGBUS_ROUTE table. Both entries
	 * stay null when no row matches, so callers receive nulls rather than empty strings.
	 */
	private String[] GMP_GetStartSTN_EndSTN(String ROUTE_ID) {
		String sql = String.format(
				"SELECT ST_STA_NM, ED_STA_NM, ROUTE_ID FROM TGBUS_ROUTE"
						+ " WHERE ROUTE_ID=%s", quoteSql(ROUTE_ID));
		Cursor cursor = DataAccess.queryData(sql);

		String ST_STA_NM_ED_STA_NM[] = new String[2];
		String ST_STA_NM = "";
		String ED_STA_NM = "";
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				ST_STA_NM = cursor.getString(cursor.getColumnIndex("ST_STA_NM"));
				ED_STA_NM = cursor.getString(cursor.getColumnIndex("ED_STA_NM"));
				ST_STA_NM_ED_STA_NM[0] = ST_STA_NM;
				ST_STA_NM_ED_STA_NM[1] = ED_STA_NM;
			}
		}
		cursor.close();
		return ST_STA_NM_ED_STA_NM;
	}

	/**
	 * Returns the route type code from TGBUS_ROUTE, or "" when the route is not found.
	 */
	private String GMP_GetROUTE_TP(String ROUTE_ID) {
		String sql = String.format("SELECT ROUTE_TP FROM TGBUS_ROUTE"
				+ " WHERE ROUTE_ID=%s", quoteSql(ROUTE_ID));
		Cursor cursor = DataAccess.queryData(sql);

		String ROUTE_TP = "";
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				ROUTE_TP = cursor.getString(cursor.getColumnIndex("ROUTE_TP"));
			}
		}
		cursor.close();
		return ROUTE_TP;
	}

	/**
	 * Returns six values in this order: company, phone, up first and last times, down first and
	 * last times. All are null when no row matches, which is why onCreate checks each entry for
	 * null and empty text.
	 */
	private String[] GMP_GetCompany_Tel(String ROUTE_ID) {
		String sql = String.format("SELECT COMPANY_NM, TEL_NO, UP_FIRST_TIME, UP_LAST_TIME, DOWN_FIRST_TIME, DOWN_LAST_TIME FROM TGBUS_ROUTE"
				+ " WHERE ROUTE_ID=%s", quoteSql(ROUTE_ID));
		Cursor cursor = DataAccess.queryData(sql);

		String company_tel[] = new String[6];
		String COMPANY_NM = "";
		String TEL_NO = "";
		String UP_FIRST_TIME = "";
		String UP_LAST_TIME = "";
        String DOWN_FIRST_TIME = "";
        String DOWN_LAST_TIME = "";

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				COMPANY_NM     = cursor.getString(cursor.getColumnIndex("COMPANY_NM"));
				TEL_NO         = cursor.getString(cursor.getColumnIndex("TEL_NO"));
                UP_FIRST_TIME  = cursor.getString(cursor.getColumnIndex("UP_FIRST_TIME"));
                UP_LAST_TIME   = cursor.getString(cursor.getColumnIndex("UP_LAST_TIME"));
                DOWN_FIRST_TIME = cursor.getString(cursor.getColumnIndex("DOWN_FIRST_TIME"));
                DOWN_LAST_TIME  = cursor.getString(cursor.getColumnIndex("DOWN_LAST_TIME"));
				company_tel[0] = COMPANY_NM;
				company_tel[1] = TEL_NO;
                company_tel[2] = UP_FIRST_TIME;
                company_tel[3] = UP_LAST_TIME;
                company_tel[4] = DOWN_FIRST_TIME;
                company_tel[5] = DOWN_LAST_TIME;
			}
		}
		cursor.close();

		return company_tel;
	}

	/**
	 * Fetches and parses the stop list for the given route id, separate from sel_xml_parse. On any
	 * failure it returns whatever the parser collected before the error, which may be an empty or
	 * partial table.
	 */
	public Hashtable getBusRouteList(String busRouteId) {

		XML_getStaionByRoute xml_parse = new XML_getStaionByRoute();
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(xml_parse);
			String url4 = "";
			url4 = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="
					+ busRouteId;
			url4 = url4 + Util.servicekey;

			URL url = new URL(url4);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);
			String strSize2 = Integer.toString(xml_parse.xmlList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml_parse.xmlList;
	}

	private int ExistMybus(String CITY, String GRP, String busRouteId,
			String ord) {
		int RowCount = 0;
		// The group id is inserted without quotes, so it must be numeric text. The other values go
		// through quoteSql. Returns the number of matching rows, 0 when none.
		String sql = String
				.format("SELECT A._id FROM TMYBUS A WHERE A.GRP=%s and A.busRouteId =%s and A.ord=%s AND CITY=%s",
						GRP, quoteSql(busRouteId), quoteSql(ord), quoteSql(CITY));
		Cursor cursor = DataAccess.queryData(sql);
		if (cursor != null) {
			RowCount = cursor.getCount();
		}
		cursor.close();
		return RowCount;
	}

	/**
	 * Same check as ExistMybus but for GMP rows, which are keyed by station number. The route id
	 * comes from the field, not from a parameter.
	 */
	private int ExistMybusGMP(String CITY, String GRP, String stationNo) {
		int RowCount = 0;
		String sql = String
				.format("SELECT A._id FROM TMYBUS A WHERE A.GRP=%s and A.busRouteId =%s and A.stationNo=%s AND CITY=%s",
						GRP, quoteSql(busRouteId), quoteSql(stationNo), quoteSql(CITY));
		Cursor cursor = DataAccess.queryData(sql);
		if (cursor != null) {
			RowCount = cursor.getCount();
		}
		cursor.close();
		return RowCount;
	}

	/**
	 * Counts the stored detail rows for one route. Save_favorite_call compares this count with the
	 * parsed stop count.
	 */
	private int ExistMybus_Dtl(String busRouteId) {
		int RowCount = 0;
		String sql = String
				.format("SELECT COUNT(A._id) FROM TMYBUS_DTL A  WHERE A.busRouteId =%s",
						quoteSql(busRouteId));
		Cursor cursor = DataAccess.queryData(sql);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				RowCount = cursor.getInt(0);
			}
		}
		cursor.close();
		return RowCount;
	}


	/**
	 * If the specific messaging package is not installed, only the limit message is shown.
	 * Otherwise the escaped offer text is appended and Yes shares the app's store link through
	 * that package.
	 */
	private void AlertProPatch(String strTitle) {
		boolean found = false;
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);

		for (PackageInfo info : packages) {
			if (info.packageName.equals("com.kakao.talk")) {
				found = true;
				break;
			}
		}
		if (found == false) {
			AlertOk(strTitle);
			return;
		}

		strTitle = strTitle + "\r\n\r\n";
		strTitle = strTitle + "\uce74\uce74\uc624\ud1a1 \uce5c\uad6c5\uba85\uc5d0\uac8c \ucd94\ucc9c\ud558\uba74 \uae30\ub2a5\uc81c\ud55c\uc774 \uc5c6\ub294 \ud504\ub85c\ubc84\uc83c\uc73c\ub85c \ud328\uce58\ub429\ub2c8\ub2e4.\r\n\ucd94\ucc9c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";

		String strMessage = "";
		strMessage = strTitle;
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(strMessage);
		alertbox.setCancelable(false);

		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					String subject = "\uc11c\uc6b8\ubc84\uc2a4 \uc815\ubcf4\r\n"
							+ "\uc11c\uc6b8,\uacbd\uae30\ubc84\uc2a4\uc815\ubcf4 \ubc0f \ubc84\uc2a4 \ub124\ube44\uac8c\uc774\uc158 \uae30\ub2a5\uc774 \ub418\ub294\uc571.";
					String text = "https://play.google.com/store/apps/details?id=com.jaltelin.seoulbusapp";
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TEXT, text);

					intent.setPackage("com.kakao.talk");

					startActivity(intent);

					// The pro flag is stored as soon as the share activity starts, whether or not
					// anything is actually sent. Later checks on Util's pro flag depend on this
					// value.
					Util.saveRegistry_boolean("bPRO_INSTALLED", true);
					Util.Logging("28");
					Util.Logging_pro();
				} catch (Exception ex) {
				}
			}
		});

		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}

	/**
	 * Non-cancelable dialog with one button that only closes it.
	 */
	private void AlertOk(String strTitle) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(strTitle);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		alertbox.show();
	}

	/**
	 * Counts all TMYBUS rows in the group across every route and city. Save_favorite checks this
	 * count against the free and maximum limits.
	 */
	private int ExistFavorite(String GRP) {
		int RowCount = 0;
		String sql = String
				.format("SELECT COUNT(A._id) FROM TMYBUS A  WHERE A.GRP =%s",
						quoteSql(GRP));
		Cursor cursor = DataAccess.queryData(sql);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				RowCount = cursor.getInt(0);
			}
		}
		cursor.close();
		return RowCount;
	}

	/**
	 * Parsed form of ord_t, 0 when ord_t is null (or empty for GMP). Used as the adapter's
	 * selected row and compared with iDirection_StartB to choose the starting direction.
	 */
	int iord = 0;

	/**
	 * Runs on a loader thread. It fetches the SEL stop list into sel_xml_parse, builds mList rows
	 * with no bus data yet (run flags "0", favourite "0") and works out where the second direction
	 * starts. It then sends messages so that the adapter and the direction buttons update on the
	 * main thread.
	 */
	public void getBusRouteList() {
		Boolean firstExist = true;
		sel_xml_parse = new XML_getStaionByRoute();
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(sel_xml_parse);
			String url4="http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="
					+ busRouteId;
			url4 = url4 + Util.servicekey;

			URL url = new URL(url4);

			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);
			int sel_RowCount = sel_xml_parse.xmlList.size();

			// mList is assigned before the loop fills it, so the empty table is briefly visible.
			mList = new Hashtable<String, Object>();

			String directionType = "1";
			String direction_before = "";
			for (int j = 0; j < sel_RowCount; j++) {
			    Object objT = sel_xml_parse.xmlList.get(Integer.toString(j));
			    String routeType=((CItem_searchbus_station_full) objT).routeType;

			    String busRouteId=((CItem_searchbus_station_full) objT).busRouteId;

                String seq            =((CItem_searchbus_station_full) objT).seq;
                String station        =((CItem_searchbus_station_full) objT).station;
                String stationNm      =((CItem_searchbus_station_full) objT).stationNm;
                String stationNo      =((CItem_searchbus_station_full) objT).stationNo;
                String direction      =((CItem_searchbus_station_full) objT).direction;
                String gpsX           =((CItem_searchbus_station_full) objT).gpsX;
                String gpsY           =((CItem_searchbus_station_full) objT).gpsY;

				if(j==0){
				    iDirection_StartA_ST_Station=stationNm;
				}
				// Direction split example: if the directions are P,P,P,Q,Q, row 3 is the first row
				// that differs from row 0. iDirection_StartB becomes 3, B's start name becomes row
				// 3's name, rows 3–4 get type "2", and A's end name stays at row 2. The type stays
				// "2" for every later row even if the direction text returns to the first value.
				if (firstExist == false) {
					if(direction_before.equalsIgnoreCase(direction) == false){
					    if(iDirection_StartB==0){
					        iDirection_StartB=j;
					        iDirection_StartB_ST_Station=stationNm;
					    }
					    directionType = "2";
					}
				}

                if(iDirection_StartB==0){
                    iDirection_StartA_ED_Station=stationNm;
                }


				// the first direction seen marks the forward leg of the route
				if (direction_before.equalsIgnoreCase("")) {
					direction_before = ((CItem_searchbus_station_full) objT).direction;
					firstExist = false;
				}
				String beginTm = ((CItem_searchbus_station_full) objT).beginTm;
				String lastTm = ((CItem_searchbus_station_full) objT).lastTm;
				mList.put(Integer.toString(j),new CItem_searchbus_station_and_bus(
				       busRouteId,
	                   seq,
	                   station,
	                   stationNm,
	                   stationNo,
	                   direction,
	                   gpsX,
	                   gpsY,
	                   "0",
	                   routeType,
	                   "0",
	                   "0",
	                   "0",
	                   "",
	                   "",
	                   "",
	                   false,
	                   "",
	                   directionType,
	                   beginTm,
	                   lastTm,
	                   "-1",
	                   "0"));
			}

			// The last stop in the list is taken as the end of direction B.
			if (sel_RowCount > 0) {
				iDirection_StartB_ED_Station = ((CItem_searchbus_station_full) sel_xml_parse.xmlList.get(Integer.toString(sel_RowCount-1))).stationNm;
			}

			defaultIDX = 4;
			// A non-numeric ord throws here. The outer catch then skips the handler messages, so
			// the list is not updated for this load.
			if (ord_t != null) {
				iord = Integer.parseInt(ord_t);

				defaultIDX = iord - 6;
			} else {
				iord = 0;
				defaultIDX = 0;
			}

			// A stop at or before the split index starts on direction A. For example, ord 2 with
			// the split at 3 selects A, and ord 10 selects B.
			if (bDirectionClick == false) {
				if (iord <= iDirection_StartB) {
					bDirection_forward = true;
				} else {
					bDirection_forward = false;
				}

			}

			Message message = handler_update.obtainMessage();
			handler_update.sendMessage(message);

			message = handler_sel_ui.obtainMessage();
			handler_sel_ui.sendMessage(message);

			// With no stops, a centred toast with the escaped no-results text is shown. A Toast is
			// created on this loader thread here.
			if (sel_RowCount == 0) {
				Toast toast_view = Toast.makeText(
						this.getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast_view.setGravity(Gravity.CENTER, 0, 0);
				toast_view.setText("\uac80\uc0c9\ub41c \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
				toast_view.show();
			}
		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Refreshes bus positions for SEL. If the stop list is missing, it loads it first on this same
	 * thread. For each stop it takes the first running bus whose last-passed station id equals the
	 * stop's station id, and fills in that bus's run flag, stop flag, next-stop time, last-bus
	 * flag, coordinates and plate number.
	 */
	public void getBusRouteList_Bus() {

        if(sel_xml_parse == null){
            getBusRouteList();
            Log.d("MY", "MYgetBusRouteList_Bus null");
        }

		try {

			int sel_RowCount = sel_xml_parse.xmlList.size();

			XMLReader xmlReader = null;
			SAXParserFactory parserFactory = null;
			SAXParser parser = null;
			parserFactory = SAXParserFactory.newInstance();
			parser = parserFactory.newSAXParser();
			xmlReader = parser.getXMLReader();
			XML_getBusPosByRtid xml_parse = new XML_getBusPosByRtid();
			xmlReader.setContentHandler(xml_parse);
			String url4="http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid?busRouteId="
					+ busRouteId;
			url4 = url4 + Util.servicekey;
			URL url = new URL(url4);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			try {
				InputSource inputSource = new InputSource(inputStream);
				xmlReader.parse(inputSource);
			} finally {
				inputStream.close();
			}

			// The new table is built locally and assigned to the field only after every row is
			// complete, so the main thread never sees a half-built table from this method.
			int iSizeBusPosByRtid = xml_parse.xmlList.size();
			Hashtable<String, Object> mList = new Hashtable<String, Object>();

			Boolean firstExist = true;
			String direction_before = "";
			String directionType = "1";
			for (int j = 0; j < sel_RowCount; j++) {

				Object objT = sel_xml_parse.xmlList.get(Integer.toString(j));
				String station  = ((CItem_searchbus_station_full) objT).station;
				String routeType= ((CItem_searchbus_station_full) objT).routeType;

				String isrunyn = "0";
				String stopFlag = "0";
				String nextStTm = "0";
				String lstbusyn = "0";
				String busGpsX = "";
				String busGpsY = "";
				String plainNo = "";

                for(int i=0; i<iSizeBusPosByRtid;i++) {
                    CItem_getBusPosByRtid item = (CItem_getBusPosByRtid) xml_parse.xmlList.get(Integer.toString(i));

                    // The parsed value is unused, and a non-numeric sectOrd is ignored here.
                    try {
                        Integer.parseInt(item.sectOrd);
                    } catch (NumberFormatException ex) {
                    }

                    // Example: if buses with lastStnId equal to this station are listed with
                    // isrunyn "0" and then "1", the first is skipped and the second fills this
                    // row. A station with no match keeps the defaults "0"/"" and shows no bus.
                    if (station.equalsIgnoreCase(item.lastStnId)
                            && item.isrunyn.equalsIgnoreCase("1")) {

                        isrunyn = item.isrunyn;
                        stopFlag = item.stopFlag;
                        nextStTm = item.nextStTm;
                        lstbusyn = item.lstbusyn;
                        busGpsX = item.gpsX;
                        busGpsY = item.gpsY;
                        plainNo = item.plainNo;

                        break;
                    }
                }

				String busRouteId     = ((CItem_searchbus_station_full) objT).busRouteId;
				String seq            = ((CItem_searchbus_station_full) objT).seq;
				String stationNm      = ((CItem_searchbus_station_full) objT).stationNm;
                String station_detail = ((CItem_searchbus_station_full) objT).station;
                String stationNo      = ((CItem_searchbus_station_full) objT).stationNo;
                String direction      = ((CItem_searchbus_station_full) objT).direction;
                String gpsX           = ((CItem_searchbus_station_full) objT).gpsX;
                String gpsY           = ((CItem_searchbus_station_full) objT).gpsY;

				if(j==0){
					    iDirection_StartA_ST_Station=stationNm;
				}

				if (firstExist == false) {
					if(direction_before.equalsIgnoreCase(direction) == false){
					    if(iDirection_StartB==0){
					        iDirection_StartB=j;
					        iDirection_StartB_ST_Station=stationNm;
					    }
					    directionType = "2";
					}
				}

                if(iDirection_StartB==0){
                    iDirection_StartA_ED_Station=stationNm;
                }


				if (direction_before.equalsIgnoreCase("")) {
					direction_before = ((CItem_searchbus_station_full) objT).direction;
					firstExist = false;
				}
				String beginTm = ((CItem_searchbus_station_full) objT).beginTm;
				String lastTm = ((CItem_searchbus_station_full) objT).lastTm;

				// Each row queries TMYBUS with the current group, so favourite marks follow the
				// spinner's group on every refresh.
				String favorite = ExistMybus(CITY, MY_GRPID_FAVORITE, this.busRouteId, seq) > 0 ? "1" : "0";

				CItem_searchbus_station_and_bus temp = new CItem_searchbus_station_and_bus(
				           	busRouteId,
						   	seq,
						   	station_detail,
						   	stationNm,
						   	stationNo,
						   	direction,
						   	gpsX,
						   	gpsY,
						   	isrunyn,
						   	routeType,
						   	stopFlag,
						   	nextStTm,
						   	lstbusyn,
						   	busGpsX,
						   	busGpsY,
							plainNo,
							false,
							"",
							directionType,
							beginTm,
							lastTm,
							"-1",
							favorite
						);
				mList.put(Integer.toString(j),temp);

			}
			this.mList = mList;

			Message message = handler_update.obtainMessage();
			handler_update.sendMessage(message);

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the stop list and bus positions, builds the same rows as getBusRouteList_Bus and
	 * then sets button texts and the adapter directly. It reads and writes views, so it has to be
	 * called on the main thread.
	 */
	public void getBusRouteList_back() {
		XML_getStaionByRoute xml_parse = new XML_getStaionByRoute();
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(xml_parse);
			String url4="http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId="
					+ busRouteId;
			url4 =url4+Util.servicekey;
			URL url = new URL(url4);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);
			int sel_RowCount = xml_parse.xmlList.size();

			XML_getBusPosByRtid xml_parse2 =  new XML_getBusPosByRtid();
			xmlReader.setContentHandler(xml_parse2);
			url4="http://ws.bus.go.kr/api/rest/buspos/getBusPosByRtid?busRouteId="
					+ busRouteId;
			url4 =url4+Util.servicekey;
			url = new URL(url4);
			connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			inputStream = connection.getInputStream();
			inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);


			int iSizeBusPosByRtid = xml_parse2.xmlList.size();
			mList = new Hashtable<String, Object>();

			Boolean firstExist = true;
			String direction_before = "";
			String directionType = "1";
			for (int j = 0; j < sel_RowCount; j++) {

				Object objT = xml_parse.xmlList.get(Integer.toString(j));
				String station  = ((CItem_searchbus_station_full) objT).station;
				String routeType= ((CItem_searchbus_station_full) objT).routeType;

				String isrunyn = "0";
				String stopFlag = "0";
				String nextStTm = "0";
				String lstbusyn = "0";
				String busGpsX = "";
				String busGpsY = "";
				String plainNo = "";

				for (int i=0; i<iSizeBusPosByRtid;i++) {
	       	       	CItem_getBusPosByRtid sel_item_sub=(CItem_getBusPosByRtid)
                        xml_parse2.xmlList.get(Integer.toString(i));

					// A non-numeric sectOrd throws here and ends the whole load in the outer
					// catch. getBusRouteList_Bus catches this case per bus instead.
					Integer.parseInt(sel_item_sub.sectOrd);

					if (station.equalsIgnoreCase(sel_item_sub.lastStnId) && sel_item_sub.isrunyn.equalsIgnoreCase("1")) {

					    isrunyn = sel_item_sub.isrunyn;
					    stopFlag = sel_item_sub.stopFlag;
					    nextStTm = sel_item_sub.nextStTm;
					    lstbusyn = sel_item_sub.lstbusyn;
					    busGpsX = sel_item_sub.gpsX;
					    busGpsY = sel_item_sub.gpsY;
					    plainNo = sel_item_sub.plainNo;

					    break;
					}
				}


				String busRouteId     = ((CItem_searchbus_station_full) objT).busRouteId;
				String seq            = ((CItem_searchbus_station_full) objT).seq;
				String stationNm      = ((CItem_searchbus_station_full) objT).stationNm;
                String station_detail = ((CItem_searchbus_station_full) objT).station;
                String stationNo      = ((CItem_searchbus_station_full) objT).stationNo;
                String direction      = ((CItem_searchbus_station_full) objT).direction;
                String gpsX           = ((CItem_searchbus_station_full) objT).gpsX;
                String gpsY           = ((CItem_searchbus_station_full) objT).gpsY;

				if(j==0){
				    iDirection_StartA_ST_Station=stationNm;
				}

				if (firstExist == false) {
					if(direction_before.equalsIgnoreCase(direction) == false){
					    directionType = "2";
					    if(iDirection_StartB==0){
					        iDirection_StartB=j;
					        iDirection_StartB_ST_Station=stationNm;
					    }
					}
				}

                if(iDirection_StartB==0){
                    iDirection_StartA_ED_Station = stationNm;
                }


				if (direction_before.equalsIgnoreCase("")) {
					direction_before = ((CItem_searchbus_station_full) objT).direction;
					firstExist = false;
				}
				String beginTm = ((CItem_searchbus_station_full) objT).beginTm;
				String lastTm = ((CItem_searchbus_station_full) objT).lastTm;

				String favorite = ExistMybus(CITY, MY_GRPID_FAVORITE, this.busRouteId, seq) > 0 ? "1" : "0";

				mList.put(Integer.toString(j),new CItem_searchbus_station_and_bus(
				        busRouteId,
                        seq,
                        station_detail,
                        stationNm,
                        stationNo,
                        direction,
                        gpsX,
                        gpsY,
                        isrunyn,
                        routeType,
                        stopFlag,
                        nextStTm,
                        lstbusyn,
                        busGpsX,
                        busGpsY,
					      plainNo,
					      false,
					      "",
					      directionType,
					      beginTm,
					      lastTm,
						  "-1",
						  favorite
						));
			}

			iDirection_StartB_ED_Station= ((CItem_searchbus_station_full) xml_parse.xmlList.get(Integer.toString(sel_RowCount-1))).stationNm;

			btnDirectionA_Route.setText("-> " + iDirection_StartA_ED_Station + " \ubc29\uba74");
			btnDirectionB_Route.setText("-> " + iDirection_StartB_ED_Station + " \ubc29\uba74");


			// The first visible row is placed six rows above the chosen stop. It is applied only
			// when the adapter is created here, not on a later notify.
			int iSelection = 0;
			if (ord_t != null) {
				iord = Integer.parseInt(ord_t);
				iSelection = iord - 6;
			} else {
				iord = 0;
				iSelection = 0;
			}

			if (bDirectionClick == false) {
				if (iord <= iDirection_StartB) {
					bDirection_forward = true;
				} else {
					bDirection_forward = false;
				}

				Set_direction_line();

			}

			if (adapter == null) {
				adapter = new searchbus_station_adapter(this, this);
				adapter.iSelectRow = iord;
				detaillist.setAdapter(adapter);
				detaillist.setSelection(iSelection);
			} else {
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {

				}
			}
			if (sel_RowCount == 0) {
				Toast toast_view = Toast.makeText(this.getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast_view.setGravity(Gravity.CENTER, 0, 0);
				toast_view.setText("\uac80\uc0c9\ub41c \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
				toast_view.show();
			}
		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Loads GMP stops from the app's own server page, keyed by route id. Rows get placeholder
	 * coordinates "126"/"37", no bus data and a favourite mark of "0", and the messages sent at
	 * the end update the list and the direction bar.
	 */
	public void getGMPBusRouteList() {
		gmp_xml_parse = new XML_My_GMP_getRouteStation();
		try {

			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(gmp_xml_parse);

			String url4=Util.AppRootURL+"seoulbusapp/gbus_route_station.php?busRouteId="+ busRouteId;
			url4 = url4 + Util.servicekey;
			URL url = new URL(url4);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);

			xmlReader.parse(inputSource);
			int sel_RowCount = gmp_xml_parse.xmlList.size();

			XML_GMP_getBuslocationservice xml_parse2 = new XML_GMP_getBuslocationservice();
			xmlReader.setContentHandler(xml_parse2);
			url4="http://openapi.gbis.go.kr/ws/rest/buslocationservice?routeId="+ busRouteId;
			url4 =url4+Util.servicekey_GMP;
			url = new URL(url4);
			connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			inputStream = connection.getInputStream();
			inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);

			mList = new Hashtable<String, Object>();

			String direction_before = "";
			String directionType = "1";

			for (int j = 0; j < sel_RowCount; j++) {
				Object objT = gmp_xml_parse.xmlList.get(Integer.toString(j));

				// Looked up once per row with the same route id, so every row gets the same route
				// type from the local table.
				String RouteType = GMP_GetROUTE_TP(this.busRouteId);
				String busRouteId = ((CItem_GMP_route_station) objT).busRouteId;
				String seq = ((CItem_GMP_route_station) objT).seq;
				String station = ((CItem_GMP_route_station) objT).station;
				String stationNm = ((CItem_GMP_route_station) objT).stationNm;
				String arsId = ((CItem_GMP_route_station) objT).station;
				String direction = ((CItem_GMP_route_station) objT).direction;

				if(j==0){
					iDirection_StartA_ST_Station = stationNm;
				}

				// Each row's type comes from comparing its direction with one fixed escaped code:
				// a match gives "1" and anything else gives "2". The first non-matching row
				// becomes the split index. Unlike the SEL loaders, a later matching row goes back
				// to type "1".
				if (direction.equalsIgnoreCase("\uc815")) {
					directionType = "1";
				} else {
					directionType = "2";
					if (iDirection_StartB == 0) {
						iDirection_StartB = j;
					}
				}

				if (iDirection_StartB == 0) {
					iDirection_StartA_ED_Station = stationNm;
				}

				if (direction_before.equalsIgnoreCase("")) {
					direction_before = ((CItem_GMP_route_station) objT).direction;
				}

				mList.put(Integer.toString(j),new CItem_searchbus_station_and_bus(   busRouteId,
						seq,
						station,
						stationNm,
						arsId,
						direction,
						"126",
						"37",
						"0",
						RouteType,
						"0",
						"0",
						"0",
						"",
						"",
						"",
						false,
						"",
						directionType,
						"",
						"",
						"-1",
						"0"
				));
			}

			// The last stop's station id is looked up in the local station table for its name,
			// giving "" when it is not found there.
			iDirection_StartB_ED_Station = GetStationNM_GMP(((CItem_GMP_route_station) gmp_xml_parse.xmlList
					.get(Integer.toString(sel_RowCount - 1))).station);

			// Null or empty ord gives iord 0; otherwise defaultIDX is set six rows above the stop.
			// The second parse repeats the first and leaves iord unchanged.
			if (ord_t != null) {
			    if(ord_t.equals("")){
			        iord = 0;
			    }else{
			        iord = Integer.parseInt(ord_t);
			    }

				defaultIDX = iord - 6;
			} else {
				iord = 0;
				defaultIDX = 0;
			}

			if (ord_t != null && !ord_t.equals("")) {
				iord = Integer.parseInt(ord_t);
			}

			if (bDirectionClick == false) {
					if (iord <= iDirection_StartB) {
						bDirection_forward = true;
					} else {
						bDirection_forward = false;
					}
			}

			Message message = handler_update.obtainMessage();
			handler_update.sendMessage(message);

			message = handler_gmp_ui.obtainMessage();
			handler_gmp_ui.sendMessage(message);

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Refreshes GMP bus positions from the public bus-location service, loading the stop list
	 * first on this thread if it is missing. A stop gets bus data when a running bus's last
	 * station id equals its station id. Coordinates and mobile number come from the local station
	 * table, falling back to "126"/"37" and the station id.
	 */
	public void getGMPBusRouteList_Bus() {
		if(gmp_xml_parse == null){
		    getGMPBusRouteList();
		}

		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();

			int sel_RowCount = gmp_xml_parse.xmlList.size();
			XML_GMP_getBuslocationservice xml_parse2 = new XML_GMP_getBuslocationservice();
			xmlReader.setContentHandler(xml_parse2);
			String url4="http://apis.data.go.kr/6410000/buslocationservice/getBusLocationList?routeId="	+ busRouteId;
			url4 = url4 + Util.servicekey_GMP;

			URL url = new URL(url4);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);

			int iSizeBusPosByRtid = xml_parse2.xmlList.size();

			Hashtable<String, Object> mList = new Hashtable<String, Object>();
			String direction_before = "";

			for (int j=0;j<sel_RowCount;j++) {
				Object objT = gmp_xml_parse.xmlList.get(Integer.toString(j));

				String station        = ((CItem_GMP_route_station) objT).station;
				String routeType      = GMP_GetROUTE_TP(this.busRouteId);

                String nextBus        ="0";
                String lstbusyn       ="0";
                String nextFlag       ="0";
                String nextStTm       ="0";
                String plateNo        ="";
                String remainSeatCnt  ="-1";

                for (int i = 0; i < iSizeBusPosByRtid; i++) {
                    Object objT_Gov= xml_parse2.xmlList.get(Integer.toString(i));

                    String lastStnId1 = ((CItem_GMP_buslocationservice) objT_Gov).lastStnId;
                    String isrunyn1 = ((CItem_GMP_buslocationservice) objT_Gov).isrunyn;
                    // On a match, the stop flag becomes "1", the next-stop time becomes "", and
                    // the last-bus flag, plate and remaining seats come from the bus.
                    // remainSeatCnt stays "-1" when no bus matches.
                    if (station.equalsIgnoreCase(lastStnId1) && isrunyn1.equalsIgnoreCase("1"))
                    {
                        nextBus = ((CItem_GMP_buslocationservice) objT_Gov).isrunyn;
                        lstbusyn = ((CItem_GMP_buslocationservice) objT_Gov).lstbusyn;
                        plateNo =((CItem_GMP_buslocationservice) objT_Gov).plainNo;
                        remainSeatCnt = ((CItem_GMP_buslocationservice) objT_Gov).remainSeatCnt;
                        nextFlag = "1";
                        nextStTm = "";
                        break;
                    }
                }

                String busRouteId     =((CItem_GMP_route_station) objT).busRouteId;
                String seq            =((CItem_GMP_route_station) objT).seq;
                String stationNm      =((CItem_GMP_route_station) objT).stationNm;
                String Gps_stationNo  =((CItem_GMP_route_station) objT).station;
                String mobileNo_temp  =((CItem_GMP_route_station) objT).station;
                String direction      =((CItem_GMP_route_station) objT).direction;

	       	     String gpsX_temp = "126";
	       	     String gpsY_temp = "37";
	       	     // One local query per stop. When no row is found, the defaults set above are
	       	     // kept.
	       	     Cursor cursor = DataAccess.queryData("SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId FROM TGBUS_STATION WHERE STATION_ID = "+quoteSql(Gps_stationNo));
	       	     if (cursor != null) {
	       	     	if (cursor.getCount() > 0) {
						cursor.moveToNext();
						gpsX_temp = cursor.getString(cursor.getColumnIndex("gpsX"));
						gpsY_temp = cursor.getString(cursor.getColumnIndex("gpsY"));
						mobileNo_temp = cursor.getString(cursor.getColumnIndex("arsId"));
					}
				}
	       	     cursor.close();

                if(j==0){
                    iDirection_StartA_ST_Station=stationNm;
                }

                String directionType="1";
                if (direction.equalsIgnoreCase("\uc815")) {
                    directionType = "1";
                }else{
                    directionType = "2";
                    if(iDirection_StartB==0){
                        iDirection_StartB=j;
                    }
                }

                if (iDirection_StartB == 0) {
                    iDirection_StartA_ED_Station=stationNm;
                }

                if (direction_before.equalsIgnoreCase(""))
                {
                    direction_before = ((CItem_GMP_route_station) objT).direction;
                }

                // GMP favourites are keyed by station number, unlike SEL, which uses seq.
                String favorite = ExistMybusGMP(CITY, MY_GRPID_FAVORITE, Gps_stationNo) > 0 ? "1" : "0";

				mList.put(Integer.toString(j),			     new CItem_searchbus_station_and_bus(   busRouteId,
                        seq,
                        station,
                        stationNm,
                        mobileNo_temp,
                        direction,
                        gpsX_temp,
                        gpsY_temp,
                        nextBus,
                        routeType,
                        nextFlag,
                        nextStTm,
                        lstbusyn,
                        "",
                        "",
                        plateNo,
                        false,
                        "",
                        directionType,
					    "",
					    "",
						remainSeatCnt,
						favorite
				));


		}
			// Swapped in only after all rows are built; the message then has setAdapter notify the
			// list on the main thread.
			this.mList = mList;

		    Message message = handler_update.obtainMessage();
	        handler_update.sendMessage(message);

		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Combined GMP stop and position load that sets button texts and the adapter directly. Like
	 * getBusRouteList_back, it must run on the main thread.
	 */
	public void getGMPBusRouteList_Back() {
		XML_My_GMP_getRouteStation xml_parse = new XML_My_GMP_getRouteStation();
		try {

			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(xml_parse);

			String url4=Util.AppRootURL+"seoulbusapp/gbus_route_station.php?busRouteId="+ busRouteId;
			url4 =url4+Util.servicekey;
			URL url = new URL(url4);

			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			InputStream inputStream = connection.getInputStream();
			InputSource inputSource = new InputSource(inputStream);

			xmlReader.parse(inputSource);

			int sel_RowCount = xml_parse.xmlList.size();

			XML_GMP_getBuslocationservice xml_parse2 = new XML_GMP_getBuslocationservice();
			xmlReader.setContentHandler(xml_parse2);
			url= new URL("http://openapi.gbis.go.kr/ws/rest/buslocationservice?routeId=" + busRouteId + Util.servicekey_GMP);
			connection = url.openConnection();
			connection.setConnectTimeout(Util.iTimeout);
			connection.setReadTimeout(Util.iReadTimeout);
			inputStream = connection.getInputStream();
			inputSource = new InputSource(inputStream);
			xmlReader.parse(inputSource);



			int iSizeBusPosByRtid = xml_parse2.xmlList.size();
			mList = new Hashtable<String, Object>();
			String direction_before = "";
			String directionType = "1";

			for (int j = 0; j < sel_RowCount; j++) {
			    Object objT = xml_parse.xmlList.get(Integer.toString(j));

			    String station=((CItem_GMP_route_station) objT).station;
			    String RouteType = GMP_GetROUTE_TP(this.busRouteId);

			    String nextBus = "0";
			    String stopFlag = "0";
			    String nextStTm = "0";
			    String lastBus = "0";
			    String plateNo = "";
			    String remainSeatCnt = "-1";

			    for (int i = 0; i < iSizeBusPosByRtid; i++) {
			        Object objT_Gov= xml_parse2.xmlList.get(Integer.toString(i));

			        String lastStnId = ((CItem_GMP_buslocationservice) objT_Gov).lastStnId;
			        String isrunyn1 = ((CItem_GMP_buslocationservice) objT_Gov).isrunyn;

			        // Same matching rule as getGMPBusRouteList_Bus: the first running bus whose
			        // last station equals this stop fills the row.
			        if (station.equalsIgnoreCase(lastStnId) && isrunyn1.equalsIgnoreCase("1")) {
			            nextBus = ((CItem_GMP_buslocationservice) objT_Gov).isrunyn;
			            lastBus = ((CItem_GMP_buslocationservice) objT_Gov).lstbusyn;
			            plateNo = ((CItem_GMP_buslocationservice) objT_Gov).plainNo;
			            remainSeatCnt = ((CItem_GMP_buslocationservice) objT_Gov).remainSeatCnt;
			            stopFlag = "1";
			            nextStTm = "";
			            break;
			        }
			    }

			    String busRouteId=((CItem_GMP_route_station) objT).busRouteId;
			    String seq=((CItem_GMP_route_station) objT).seq;
			    String stationNm=((CItem_GMP_route_station) objT).stationNm;
			    String arsId=((CItem_GMP_route_station) objT).station;
			    String direction=((CItem_GMP_route_station) objT).direction;

			    String gpsX_temp = "126";
			    String gpsY_temp = "37";

			    // Replaces the stop's arsId and coordinates with the local station row when there
			    // is one.
			    Cursor cursor = DataAccess.queryData("SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId FROM TGBUS_STATION WHERE STATION_ID = "+ quoteSql(station));
			    if (cursor != null) {
			        if (cursor.getCount() > 0) {
			            cursor.moveToNext();
			            gpsX_temp = cursor.getString(cursor.getColumnIndex("gpsX"));
			            gpsY_temp = cursor.getString(cursor.getColumnIndex("gpsY"));
			            arsId = cursor.getString(cursor.getColumnIndex("arsId"));
			        }
			    }
			    cursor.close();

			    if(j==0){
			        iDirection_StartA_ST_Station = stationNm;
			    }

			    if (direction.equalsIgnoreCase("\uc815")) {
			        directionType = "1";
			    } else {
			        directionType = "2";
			        if (iDirection_StartB == 0) {
			            iDirection_StartB = j;
			        }
			    }
			    if (iDirection_StartB == 0) {
			        iDirection_StartA_ED_Station = stationNm;
			    }
			    if (direction_before.equalsIgnoreCase("")) {
			        direction_before = ((CItem_GMP_route_station) objT).direction;
			    }

			    String favorite = ExistMybusGMP(CITY, MY_GRPID_FAVORITE, station) > 0 ? "1" : "0";

			    mList.put(Integer.toString(j),
			            new CItem_searchbus_station_and_bus(   busRouteId,
			                    seq,
			                    station,
			                    stationNm,
			                    arsId,
			                    direction,
			                    gpsX_temp,
			                    gpsY_temp,
			                    nextBus,
			                    RouteType,
			                    stopFlag,
			                    nextStTm,
			                    lastBus,
			                    "",
			                    "",
			                    plateNo,
			                    false,
			                    "",
			                    directionType,
			                    "",
			                    "",
			                    remainSeatCnt,
			                    favorite )
			    );
			}


			iDirection_StartB_ED_Station = GetStationNM_GMP(((CItem_GMP_route_station) xml_parse.xmlList
					.get(Integer.toString(sel_RowCount - 1))).station);


			btnDirectionA_Route.setText("-> " + iDirection_StartA_ED_Station
					+ " \ubc29\uba74");
			btnDirectionB_Route.setText("-> " + iDirection_StartB_ED_Station
					+ " \ubc29\uba74");

			int iSelection = 0;
			if (ord_t != null) {
			    if(ord_t.equals("")){
			        iord = 0;
			    }else{
			        iord = Integer.parseInt(ord_t);
			    }

				iSelection = iord - 6;
			} else {
				iord = 0;
				iSelection = 0;
			}

			if (ord_t != null && !ord_t.equals("")) {
				iord = Integer.parseInt(ord_t);
			}

			if (bDirectionClick == false) {
				if (iord <= iDirection_StartB) {
					bDirection_forward = true;
				} else {
					bDirection_forward = false;
				}

				Set_direction_line();

			}

			// The first call creates the adapter and scrolls to iSelection; later calls only
			// notify.
			if (adapter == null) {
				adapter = new searchbus_station_adapter(this, this);
				adapter.iSelectRow = iord;
				detaillist.setAdapter(adapter);
				detaillist.setSelection(iSelection);
			} else {
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}

			if (sel_RowCount == 0) {
				Toast toast_view = Toast.makeText(
						this.getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast_view.setGravity(Gravity.CENTER, 0, 0);
				toast_view.setText("\uac80\uc0c9\ub41c \uacb0\uacfc\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
				toast_view.show();
			}
		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Returns a stop's name from the local station table by station id, or "" when not found.
	 */
	private String GetStationNM_GMP(String station2) {

		String stationNm_old = "";
		Cursor cursor = DataAccess.queryData("SELECT STATION_ID, STATION_NM, gpsX, gpsY, MOBILE_NO AS arsId FROM TGBUS_STATION WHERE STATION_ID = "+ quoteSql(station2));
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				stationNm_old = cursor.getString(cursor.getColumnIndex("STATION_NM"));
			}
		}
		cursor.close();
		return stationNm_old;
	}

	/**
	 * String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
	 * single quotes and doubles any quote inside it. For example O'Neil becomes 'O''Neil'.
	 */
	private static String quoteSql(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Each loader calls this from its catch block. Its body is empty, so a failed load shows no
	 * message and the last mList stays on screen.
	 */
	private void NetworkConnectionFailed(String e) {
	}

	/**
	 * Linear search of Util.gpsStationList, keyed "0".."n-1", for an entry with the same station
	 * id, ignoring case. Returns false when the list is null or empty.
	 */
	private boolean ExistStation(String strStation_id) {
		if (Util.gpsStationList == null)
			return false;
		int iCnt = Util.gpsStationList.size();

		String strGpsX = "";
		String strGpsY = "";
		for (int i = 0; i < iCnt; i++) {
			Object objT = Util.gpsStationList.get(Integer.toString(i));
			if (objT != null) {
				strGpsX = ((CItem_searchgps) objT).gpsX;
				strGpsY = ((CItem_searchgps) objT).gpsY;

				if (strStation_id
						.equalsIgnoreCase(((CItem_searchgps) objT).stationId)) {
					return true;
				}
			}
		}
		return false;
	}



	/**
	 * The home X value is used as latitude and Y as longitude. distanceTo returns metres, which
	 * are truncated to int and then printed as a double, so 1234.7 m becomes "1234.0". Non-numeric
	 * home values throw NumberFormatException.
	 */
	private String Calcdistance(double toAltitude, double toLongitude) {
		String dblDistance_TXT = "";

		String home_gpsX = Util.getHome_gpsX();
		String home_gpsY = Util.getHome_gpsY();
		double Altitude1 = Double.valueOf(home_gpsX);
		double Longitude1 = Double.valueOf(home_gpsY);

		Location locationA = new Location("auto");
		locationA.setLatitude(Altitude1);
		locationA.setLongitude(Longitude1);

		Location locationB = new Location("point B");
		locationB.setLongitude(toLongitude);
		locationB.setLatitude(toAltitude);


		double dbl = locationA.distanceTo(locationB);
		// The int cast drops the fraction before formatting.
		dblDistance_TXT = Double.toString((int) dbl);

		return dblDistance_TXT;
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped while the GPS view is active and GPS is on, so no load or refresh timer starts.
		if (bGPS_Show) {
			if (Util.getGpsOn()) {
				return;
			}
		}

		// formload and set_skin are posted to the main handler and run after onResume returns.
		// StartAutoRefresh below runs first, synchronously.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mThread.post(new Runnable() {
					public void run() {

						formload();
						set_skin();
					}
				});
			}
		}).start();


		StartAutoRefresh();

	}

	/**
	 * Posts progressStart and CallCheckinit to the main thread from a short-lived thread. Timer
	 * ticks and resumes can therefore queue several loads in turn.
	 */
	private void Resume() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mThread.post(new Runnable() {
						public void run() {
							progressStart();
							CallCheckinit();
						}
					});
				}
			}).start();
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts the city's loader thread and calls progressEnd at once. The progress view hides after
	 * Util.iInterval_Progress ms, not when the load finishes.
	 */
	public void CallCheckinit() {
		if (CITY.equals("SEL"))
			new MyThread_getBusRouteList_init().start();
		else
			new MyThread_getGMPBusRouteList_init().start();

		progressEnd();
	}

    /**
     * The first run loads stops and then positions; later runs fetch only positions. bFormLoad is
     * set after both calls, so two threads started close together can both do the full load.
     */
    public class MyThread_getBusRouteList_init extends Thread {
        public MyThread_getBusRouteList_init() {
        }

        public void run() {
            if (bFormLoad == false) {
                getBusRouteList();
                getBusRouteList_Bus();
                bFormLoad = true;
            } else {
                getBusRouteList_Bus();
            }
        }
    }

	/**
	 * GMP counterpart of MyThread_getBusRouteList_init, with the same bFormLoad handling.
	 */
	public class MyThread_getGMPBusRouteList_init extends Thread {
		public MyThread_getGMPBusRouteList_init() {
		}

		public void run() {
            if (bFormLoad == false) {
                getGMPBusRouteList();
                getGMPBusRouteList_Bus();
                bFormLoad = true;
            } else {
                getGMPBusRouteList_Bus();
            }
		}
	}

	/**
	 * Stops periodic reloads while the activity is not in the foreground; onResume starts them
	 * again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (timer_auto != null) {
			timer_auto.cancel();
		}
	}

	/**
	 * Reloads once or starts a repeating reload. A CountDownTimer calls onTick right after start
	 * and then once every interval, so the first reload happens immediately.
	 */
	private void StartAutoRefresh() {
		// The setting is multiplied by 10000 to give milliseconds. For example 3 gives 30000 ms
		// between reloads, while 0 or less is below 10000 and gives one reload with no timer.
		int iInterval = Util.iAutoNextInterval_Sec * 10000;
		if (iInterval < 10000) {
			Resume();
		} else {
			if (timer_auto != null) {
				timer_auto.cancel();
			}
			// Runs for one hour. At the end it shows the refresh button and hides the progress
			// view, and no further reloads happen until the next StartAutoRefresh.
			timer_auto = new CountDownTimer(1 * 60 * 60 * 1000, iInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					Util.VibratorStart();

					Resume();
				}

				@Override
				public void onFinish() {
					lyRefresh.setVisibility(View.VISIBLE);
					lyProgress.setVisibility(View.GONE);
				}
			}.start();
		}
	}

	/**
	 * Reuses one Toast so that a new message replaces the text of the one on screen instead of
	 * queueing another.
	 */
	private void ShowToast(String strMessage) {
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.setText(strMessage);
		mToast.show();
	}

	int time_count = 10;
	int iInterval = 1000;

	private void SetSelectionRow( )
	{
	}

    /**
     * doInBackground only starts a thread that posts the whole load to the main thread through
     * runOnUiThread. The network calls and parsing then run there, which the permitAll policy set
     * in onCreate allows without the strict-mode exception.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void>
    {
        protected Void doInBackground(String... strings) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CITY.equals("SEL")) {
                                if (bFormLoad == false) {
                                    getBusRouteList();
                                    getBusRouteList_Bus();
                                    bFormLoad = true;
                                } else {
                                    getBusRouteList_Bus();
                                }

                            }
                            else if (CITY.equals("GMP")) {
                                if (bFormLoad == false) {
                                    getGMPBusRouteList();
                                    getGMPBusRouteList_Bus();
                                    bFormLoad = true;
                                } else {
                                    getGMPBusRouteList_Bus();
                                }
                            }
                            // progressEnd runs after the load calls return, because this runnable
                            // does the load synchronously on the main thread.
                            progressEnd();
                        }
                    });
                }
            }).start();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i(TAG, "onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onPreExecute() {
        }
	}
}
