/*
 * Shows the user's saved buses for one favorite group, read from the local TMYBUS and TMYBUS_DTL
 * tables, and fills in live arrival data for each row. A load starts in StartAutoRefresh, which
 * either reloads once or runs a timer. Search_MyBusFavorite_Call rebuilds the shared
 * mList_favorite_mybus map, keyed "0" to "n-1". Call_XML then starts one thread per row, which
 * asks the SEL or GMP arrival service and writes the answer back into that row. Each write sends a
 * message to handler, which refreshes adapter_favorite on the UI thread. Around the list, the
 * activity also runs the alight-alert panel (driven by a broadcast and a one-second blink timer)
 * and makes version, ad, logging and user-registration calls to the app server.
 */
package com.jaltelin.seoulbusapp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.CAppRater;
import common.DataAccess;
import common.Util;
import common.busxml.XML_GMP_getBaseinfoservice;
import common.busxml.XML_GMP_getBusarrivalserviceOne;
import common.busxml.XML_My_getAd_Common;
import common.busxml.XML_My_getLogManager;
import common.busxml.XML_My_getVersion;
import common.busxml.XML_getArrInfoByRoute;
import common.mySpinAdapter3;
import common.mySpinner_Item;

import syletro.CItem_GMP_Baseinfoservice;
import syletro.CItem_GMP_busarrivalservice;
import syletro.CItem_favorite;
import syletro.CItem_getAd_Common;
import syletro.CItem_getArrInfoByRoute;
import syletro.CItem_getVersion;
import syletro.Citem_getLogManager;
import syletro.dacSeoulBus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Work posted through mThread runs on the UI thread, because mThread is a Handler built on the
 * main thread. Network work off that thread happens in MyThread_Arriv, MyThread_Arriv_GMP and the
 * thread started by LogManager.
 */
public class my_bus extends AppCompatActivity {

    public NotificationManager nm;

    EditText txtkeyword;

    ListView detaillist_favorite;
    LinearLayout lyMenuBar;
    LinearLayout btnFavoriteManage;

    /**
     * Rows of the current list, keyed by row index as a string ("0", "1", ...). The map is
     * replaced by a new Hashtable on every reload. Arrival threads look rows up by the same key
     * and change those row objects in place.
     */
    public Hashtable<String, Object> mList_favorite_mybus;

    LinearLayout lyBackground;
    LinearLayout lyTop;
    LinearLayout lyAd;
    LinearLayout lyAd2;
    LinearLayout lyAdBlank;
    LinearLayout lyAd3;
    LinearLayout lyVersion;
    LinearLayout lyError;
    LinearLayout lyGBusNotice;

    /**
     * Built while the activity is constructed on the main thread, so runnables posted here run on
     * the UI thread. The new Thread wrappers below only hop back to it; the posted code does its
     * own work there.
     */
    private Handler mThread = new Handler();
    /**
     * Broadcast action that triggers CheckAlert. The receiver is registered for it in onResume and
     * released in onPause.
     */
    public final static String SENDMSG = "com.jaltelin.seoulbusapp";
    public final static String MSG_TAG = "message";
    private static final String LOGTAG = "BannerTypeXML1";

    //timer
    CountDownTimer timer;
    /**
     * Drives the periodic list reloads. Each long-interval StartAutoRefresh replaces it, and
     * onPause cancels it.
     */
    CountDownTimer timer_auto;

    LayoutInflater controlInflater2 = null;
    LayoutInflater controlInflater3 = null;
    LayoutInflater controlInflater4 = null;
    LayoutInflater controlInflater29 = null;

    int iCurrentRowTop = -1;
    boolean bEditMode = false;
    int iCurrentRow = 0;

    /**
     * Assigned in the constructor, so it binds to the looper of the thread creating the activity,
     * the main thread. UpdateCell and UpdateCell_GMP message it from worker threads so that
     * notifyDataSetChanged runs on the UI thread.
     */
    final Handler handler;

    TextView btnAlertBeforeCnt;

    Button btnAlertDistance;
    Button btnAlertSpeed;
    Button btnAdGo;
    Button btnVersion;
    Button btnErrorMsg;
    Button btnFavoriteAdd;
    Button btnColor;

    //---------------------------------------------
    // GB 버스정류장 버젼
    //----------------------------------------------
    Button btnNotice;
    Button btnNoticeGo;

    String stationDownloadUrl = "";
    String stationVersion = "";
    String routeDownloadUrl = "";

    TextView btnLTE_ArriveStationReaminCnt;
    TextView btnLTE_CheckTerm;

    int time_count = 10;
    int iInterval = 1000;

    Spinner cmbMyBusGRP;

    /**
     * MY_GRPID_FAVORITE and MY_GRPNAME_FAVORITE mirror the spinner choice and are saved to the
     * registry. Only GRPID_FAVORITE feeds the list query.
     */
    String MY_GRPID_FAVORITE = "1";
    String MY_GRPNAME_FAVORITE = "";

    /**
     * Group id placed into the WHERE clause of Search_MyBusFavorite_Call. It starts at "1" and is
     * only replaced from the registry inside AddFavoriteGRP, so any load before that uses group 1.
     */
    String GRPID_FAVORITE = "1";

    Button btnRefresh;

    my_bus_adapter adapter_favorite;

    String VersionURI = "";

    LinearLayout lyRefresh;
    LinearLayout lyRefresh2;
    LinearLayout lyAniBg;

    LinearLayout lyAlert_noti;
    LinearLayout lyGPS;
    LinearLayout lyLTE;
    LinearLayout ly_filter_button_blank;

    Button btnAlertStation;
    Button btnAlertStop;

    // 즐겨찾기 버스
    Hashtable<String, Object> mList_SEL;

    // 주변정류장 정보
    public String Near_CITY = "";
    String Near_arsId = "";
    String Near_stationId = "";
    String Near_stationNm = "";
    String Near_gpsX = "";
    String Near_gpsY = "";

    Toast mToast = null;

    /**
     * Rechecks the alert state whenever the SENDMSG broadcast arrives, so the panel appears or
     * clears without waiting for the next resume.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //실제 동작 내용을 작성
            if (intent.getAction().equals(SENDMSG)) {
                CheckAlert();
            }
        }
    };
    /**
     * Ticks once a second while an alert is active, redrawing and blinking the alert panel.
     * StartBlink restarts it; CheckAlert and onPause stop it.
     */
    CountDownTimer timerAlert;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    LinearLayout lyTopbar;
    TextView txtProgress1;
    ProgressBar progressBar1;
    LinearLayout lyProgress;
    // 2000 milliseconds
    private final long FINSH_INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press always falls far outside the two-second window.
     */
    private long backPressedTime = 0;
    private String Adam_ClientId = "YOUR_ADFIT_CLIENT_ID";
    private String Ad_Log_gubun = "seoulbusapp";


    /**
     * The handler's only job is to refresh the list. If adapter_favorite is still null when a
     * message arrives, the NullPointerException is swallowed and nothing happens.
     */
    public my_bus() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    adapter_favorite.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //타이틀 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature above must run before this call, because window features can no
        // longer be requested once content has been set.
        setContentView(R.layout.my_bus);

        // permitAll lets the network calls that run on the UI thread get through without
        // StrictMode stopping them. Those calls are getVersion and getAd here, and User_Create_Call
        // through mThread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Util.iBottomMenu = 1;

        //--------------------------------------------------------------------
        // 디버깅용 로그캣 클래스명 출력
        //--------------------------------------------------------------------
        if (Util.bDebug_Activity_Show) {
            Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
        }

        //layout - control- 공통으로 운영하는 컨트롤을 넣는다.
        final Typeface tfBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "inter_font_bold.ttf");

        // Each overlay below is added full screen over the my_bus layout, in this order. Later
        // ones (progress, then the ad layout) sit above earlier ones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //=======================================================
        // 공통프로그램에서 사용하는 뷰
        //=======================================================
        controlInflater2 = LayoutInflater.from(getBaseContext());
        View viewControl2 = controlInflater2.inflate(R.layout.forward_ani, null);
        addContentView(viewControl2, params);

        controlInflater3 = LayoutInflater.from(getBaseContext());
        View viewControl3 = controlInflater3.inflate(R.layout.control_refresh_button_mybus, null);
        addContentView(viewControl3, params);

        controlInflater4 = LayoutInflater.from(getBaseContext());
        View viewControl4 = controlInflater4.inflate(R.layout.progress, null);
        addContentView(viewControl4, params);

        controlInflater29 = LayoutInflater.from(getBaseContext());
        View viewControl29 = controlInflater29.inflate(R.layout.admob, null);
        addContentView(viewControl29, params);

        // Both static references point at this activity, and both are set before
        // SetDefaultSettings and dac.initGrp are called.
        Util.mainActivity = this;

        //디폴트 세팅 값 셋팅 로드
        Util.SetDefaultSettings();

        // DB 엑세스 액티비티
        DataAccess.mainActivity = this;

        // Puts the shared bottom toolbar fragment into its container. The commit is asynchronous,
        // so the fragment is attached after onCreate returns.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        frg_bottom_toolbar myFrg = new frg_bottom_toolbar();
        transaction.replace(R.id.frg_bottom_toolbar_container, myFrg);
        transaction.commit();


        // 구글애드몹 셋팅
        AdView mAdView = (AdView) findViewById(R.id.adViewAdmob);
        // adViewAdmob lives in the admob overlay added above; findViewById finds it because
        // addContentView put that layout into this window.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //--------------------------------------------------------
        // 언어감지
        //--------------------------------------------------------
        Util.sLanguage = getResources().getConfiguration().locale.getLanguage();


        //=============================================================================
        // UI 객체 할당
        //=============================================================================

        dacSeoulBus dac = new dacSeoulBus();
        // initGrp runs here, before AddFavoriteGRP reads TGRP later from Resume.
        dac.initGrp();

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        lyBackground = (LinearLayout) findViewById(R.id.lyBackground);
        lyTopbar = (LinearLayout) findViewById(R.id.lyTopbar);

        lyProgress = (LinearLayout) findViewById(R.id.lyProgress);
        lyRefresh = (LinearLayout) findViewById(R.id.lyRefresh);
        lyRefresh2 = (LinearLayout) findViewById(R.id.lyRefresh2);

        txtProgress1 = (TextView) findViewById(R.id.txtProgress1);

        lyAniBg = (LinearLayout) findViewById(R.id.lyAniBg);

        lyTop = (LinearLayout) findViewById(R.id.lyTop);
        lyMenuBar = (LinearLayout) findViewById(R.id.lyMenuBar);
        lyGBusNotice = (LinearLayout) findViewById(R.id.lyGBusNotice);
        lyAd = (LinearLayout) findViewById(R.id.lyAd);
        lyAd2 = (LinearLayout) findViewById(R.id.lyAd2);
        lyAd3 = (LinearLayout) findViewById(R.id.lyAd3);
        lyAdBlank = (LinearLayout) findViewById(R.id.lyAdBlank);
        ly_filter_button_blank = (LinearLayout) findViewById(R.id.ly_filter_button_blank);
        lyVersion = (LinearLayout) findViewById(R.id.lyVersion);
        lyError = (LinearLayout) findViewById(R.id.lyError);

        // 에러메시지
        btnErrorMsg = (Button) findViewById(R.id.btnErrorMsg);
        btnColor = (Button) findViewById(R.id.btnColor);

        txtkeyword = (EditText) findViewById(R.id.txtkeyword);


        lyLTE = (LinearLayout) findViewById(R.id.lyLTE);
        lyGPS = (LinearLayout) findViewById(R.id.lyGPS);

        // 하차 알림
        lyAlert_noti = (LinearLayout) findViewById(R.id.lyAlert_noti);
        btnAlertStop = (Button) findViewById(R.id.btnAlertStop);
        btnAlertStation = (Button) findViewById(R.id.btnAlertStation);
        btnAlertDistance = (Button) findViewById(R.id.btnAlertDistance);
        btnAlertBeforeCnt = (TextView) findViewById(R.id.btnAlertBeforeCnt);
        btnAlertSpeed = (Button) findViewById(R.id.btnAlertSpeed);

        //Color 색상 적용기
        progressBar1.getIndeterminateDrawable().setColorFilter(0xFFECB513, PorterDuff.Mode.SRC_IN);

        //------------------------------------------
        // 아래로 스와이프 새로고침
        //------------------------------------------
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mySwipeRefreshLayout);
        // All three scheme entries use the same color resource, so the spinner keeps a single
        // color.
        mySwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_1, R.color.refresh_progress_1);

        // A swipe runs the same refresh as the refresh button. The swipe spinner is hidden after a
        // fixed 1000 ms, not when the arrival calls finish; progress for the load itself shows in
        // the lyProgress overlay.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Util.VibratorStart();
                        Util.Logging("8");
                        StartAutoRefresh();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }
        );


        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.VibratorStart();
                // Sets the shared device id to "test" for the rest of the process. That changes
                // the admin checks in TickTimeAlert and SetAd_View and the deviceid sent by
                // User_Create_Call.
                Util.getDeviceId = "test";
            }
        });


        // 검색창을 누르면 버스 검색 화면으로 이동한다.
        txtkeyword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the search screen, so one tap starts one activity.
                // Returning false still lets the EditText handle the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getApplicationContext(), searchbus.class);
                    startActivity(intent);
                }
                return false;
            }

        });

        btnLTE_ArriveStationReaminCnt = (TextView) findViewById(R.id.btnLTE_ArriveStationReaminCnt);
        btnLTE_CheckTerm = (TextView) findViewById(R.id.btnLTE_CheckTerm);

        // 이벤트 등록

        lyAlert_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
            }
        });


        //------------------------------------
        // 즐겨찾기 그룹 관리 화면으로
        //------------------------------------
        btnFavoriteManage = (LinearLayout) findViewById(R.id.btnFavoriteManage);
        // Opens group management. The spinner is built only by AddFavoriteGRP, which only Resume
        // from onCreate calls, so a group added there shows up once this activity is created
        // again.
        btnFavoriteManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("7");
                Intent intent = new Intent(getApplicationContext(), grp_manager.class);
                startActivity(intent);
            }
        });


        //--------------------------------------------
        // 업데이트 안내 (GB 버스정류장)
        //--------------------------------------------
        btnNotice = (Button) findViewById(R.id.btnNotice);
        btnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("11");
                // Asks before downloading, using the URL and version fields last set by
                // getGB_Busstation_version. Until that runs, they are empty strings.
                AlertGBStationDown(stationDownloadUrl, stationVersion, routeDownloadUrl);
            }
        });

        //--------------------------------------------
        // 업데이트 안내 (GB 버스정류장)
        //--------------------------------------------
        btnNoticeGo = (Button) findViewById(R.id.btnNoticeGo);
        btnNoticeGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("11");
                // Same confirmation as btnNotice; both buttons lead to AlertGBStationDown.
                AlertGBStationDown(stationDownloadUrl, stationVersion, routeDownloadUrl);
            }
        });

        btnAdGo = (Button) findViewById(R.id.btnAdGo);
        btnAdGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();

                // HideAd runs getAd again, which may replace AdURI before the next line parses it.
                // The link opened is therefore the one from that fresh fetch when the new ad has
                // useY "Y".
                HideAd();
                Util.Logging("26");
                Uri uri = Uri.parse(AdURI);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });


        btnVersion = (Button) findViewById(R.id.btnVersion);
        btnVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("27");
                //업데이트 ( 마켓이동 )
                Uri uri = Uri.parse(VersionURI);
                // VersionURI is only filled by getVersion when the server reports a newer
                // versionCode, and that is also the only place lyVersion is made visible.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);

            }
        });


        btnFavoriteAdd = (Button) findViewById(R.id.btnFavoriteAdd);
        btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();

                // This button is made visible only when the selected group has no rows (see
                // Search_MyBusFavorite_Call); it leads to the search screen to add one.
                Intent intent = new Intent(getApplicationContext(), searchbus.class);
                startActivity(intent);
            }
        });

        lyRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("8");
                // The progress overlay is shown at once. StartAutoRefresh shows it again in both
                // branches, and progressEnd later swaps it back.
                progressStart();
                StartAutoRefresh();
            }
        });

        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.VibratorStart();
                Util.Logging("8");
                progressStart();
                StartAutoRefresh();

            }
        });


        //------------------------------------------------------------------------
        // 화면 로드
        //------------------------------------------------------------------------
        detaillist_favorite = (ListView) findViewById(R.id.detaillist_favorite);
        // The divider height of zero hides the divider, even though a color drawable is set.
        detaillist_favorite.setDivider(new ColorDrawable(0x99B7B7B7));
        detaillist_favorite.setDividerHeight(0);
        detaillist_favorite.setCacheColorHint(0xFF0000FF);
        detaillist_favorite.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        btnAdGo.setTypeface(tfBold);
        btnAdGo.setTypeface(tfBold);


        //--------------------------------------------
        // 에러메시지를 표시한다.
        //--------------------------------------------
        if (Util.bUseErrorMsg) {
            // Shows Util.ErrorMSG in a banner when Util.bUseErrorMsg is set; this activity only
            // reads both values.
            lyError.setVisibility(View.VISIBLE);
            btnErrorMsg.setText(Util.ErrorMSG);
        } else {
            lyError.setVisibility(View.GONE);
        }


        // Util.version is set from the installed versionName before the version check and ad calls
        // that follow.
        SetVersion();

        //----------------------------------------
        // 광고를 체크한다.
        //----------------------------------------
        runOnUiThread(new Runnable() {
            // onCreate is already on the UI thread, so runOnUiThread runs the block at once and
            // the ad request completes before onCreate goes on. It is skipped when
            // Util.bPRO_INSTALLED is true.
            public void run() {
                if (Util.bPRO_INSTALLED == false) {
                    getAdCall();//광고 필요하다
                }
            }
        });

        //==========================================================================
        //버젼 체크
        //==========================================================================
        getVersion();

        CAppRater.app_launched(this);

        //------------------
        // 위치정보 동의
        //------------------
        if (Util.getRegistry_boolean_default_false("bGpsAgreement") == false) {
            // Only the Yes button stores bGpsAgreement as true, so after No closes the activity
            // the prompt appears again on the next launch.
            AlertAgreementYesNo();
        }

        // Resume posts its work through mThread instead of running it here, so that work runs on
        // the UI thread at a later turn of the message loop.
        Resume();

    }

    public void SetTitleBarColor(int iColor){
        View decor = this.getWindow().getDecorView();

        if(decor!=null){
            // LIGHT_STATUS_BAR asks for dark status bar icons. setSystemUiVisibility replaces any
            // flags set before it.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(iColor);
        }
    }

    /**
     * Called from set_skin with a fixed color resource.
     */
    public void SetNavigationColor(int iColor){
        View decor = this.getWindow().getDecorView();

        if(decor!=null){
            getWindow().setNavigationBarColor(iColor);
        }
    }

    @Override
    protected void onPause() {
        // This teardown mirrors onResume, which registers the receiver. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the two must stay paired.
        super.onPause();

        //-------------------------------
        //---브로드 케스트를 해제합니다.-------
        //-------------------------------
        unregisterReceiver(mBroadcastReceiver);

        //카운트다운을 멈춘다.
        if (timer_auto != null) {
            // Stops periodic reloads while the activity is in the background; onResume starts a
            // new timer.
            timer_auto.cancel();
        }

        // Stops the blink. onResume calls CheckAlert, which restarts it if the alert is still
        // alive.
        if (timerAlert != null) {
            timerAlert.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Each resume reapplies the colors, reloads the list, registers the receiver paired with
        // onPause, and rechecks an alert that may have changed while paused.
        super.onResume();

        //----------------------------
        // 스킨 세팅
        //----------------------------
        set_skin();

        //----------------------------
        // 자동리프레쉬
        //----------------------------
        StartAutoRefresh();

        //----------------------------
        // 브로드 케스트 리시버 등록
        //----------------------------
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SENDMSG);
        // RECEIVER_EXPORTED lets broadcasts from outside the app reach the receiver too. The
        // filter holds only the SENDMSG action.
        registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter), RECEIVER_EXPORTED);

        //----------------------------
        //주변정류장 노티피케이션을 체크한다.
        //----------------------------
        CheckAlert();

    }

    /**
     * Cancels any running blink before starting a new one, so repeated CheckAlert calls never
     * leave two timers ticking.
     */
    private void StartBlink() {
        if (timerAlert != null) {
            timerAlert.cancel();
        }
        // 18000000 ms in 1000 ms steps gives up to 18000 ticks, five hours; after that, onFinish
        // only cancels.
        timerAlert = new CountDownTimer(18000000, 1000) {
            public void onTick(long millisUntilFinished) {
                // 1초간격으로 타이머가 작동한다.
                TickTimeAlert();
            }

            public void onFinish() {
                timerAlert.cancel();
            }
        };
        timerAlert.start();
    }

    /**
     * Posts a one-off notice that the GPS-based alert has stopped. Tapping it reopens my_bus.
     */
    public void ShowNotiStopGPS(String subject, String contents) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the running alert notification before this notice is posted.
        notificationManager.cancel(Util.NearNoti_NOTIFY_ME_ID);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE or creation fails,
        // so the mutability flag is added only on those versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, my_bus.class), PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, my_bus.class), PendingIntent.FLAG_UPDATE_CURRENT);

        }

        builder.setTicker("하차알림");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_alarm_on_white_24dp);
        builder.setNumber(0);

        builder.setContentTitle(subject);
        builder.setContentText(contents);
        builder.setContentIntent(pendingIntent);

        // Posted under the fixed id 9999 with auto-cancel set, so tapping it also dismisses it.
        nm.notify(9999, builder.getNotification());


    }

    /**
     * Called every second by timerAlert. It first ends a GPS alert when GPS is off, then either
     * clears the panel or redraws it for the current mode.
     */
    private void TickTimeAlert() {

        // In GPS mode, losing GPS ends the alert: the toast, the stop notice and the vibration
        // fire, and NearNoti_init resets the alert. CheckAlert then hides the panel and stops this
        // timer if the reset cleared the alive flag.
        if (Util.NearNoti_GUBUN_Get().equals("GPS")) {
            if (!Util.getGpsOn()) {
                //**************************************
                //   GPS 가 꺼졌을 경우
                //**************************************
                String title = "하차알림";
                String msg = "GPS가 꺼졌습니다.\r\n하차 알림을 종료합니다.";
                ShowToast(msg);
                ShowNotiStopGPS(title, msg);
                Util.NearNoti_init();//GPS가 꺼지면 중지한다.
                // 진동에 관련된 부분을 삽입한다.
                Util.VibratorStart_for_Noti();

                CheckAlert();
            }
        }

        // With no live alert, the panel is hidden and every readout is cleared, so stale values do
        // not show if it reappears.
        if (!Util.NearNoti_Alive_Get()) {
            lyAlert_noti.setVisibility(View.GONE);
            btnLTE_ArriveStationReaminCnt.setText("");
            btnAlertDistance.setText("");
            btnAlertBeforeCnt.setText("");
            btnAlertSpeed.setText("");
        }else {
            // Toggling visibility on each tick makes the station name blink in a two-second cycle:
            // shown one second, hidden the next. INVISIBLE keeps its space, so the layout does not
            // shift.
            if (btnAlertStation.getVisibility() == View.VISIBLE) {
                btnAlertStation.setVisibility(View.INVISIBLE);
            } else {
                btnAlertStation.setVisibility(View.VISIBLE);
            }

            if (Util.NearNoti_GUBUN_Get().equals("GPS")) {

                lyGPS.setVisibility(View.VISIBLE);
                lyLTE.setVisibility(View.GONE);

                String sTemp = "<font color='#ffffff'>남은거리:</font>";

                // With a before-station count of 1 or more, the label leads with that count; for
                // example, 2 gives a bold yellow "2" followed by the remaining-distance text. With
                // 0, the plain remaining-distance label stays.
                if (Util.Near_Before_Staion_Cnt_Get() >= 1) {
                    sTemp = "<font color='#ffff00'><b>" + Integer.toString(Util.Near_Before_Staion_Cnt_Get()) + "</b></font>" +
                            " <font color='#ffffff'>전 까지 남은거리:</font>";
                }

                btnAlertBeforeCnt.setText(Html.fromHtml(sTemp), TextView.BufferType.SPANNABLE);
                btnAlertDistance.setText(Util.MeterToKillometer2(Util.Near_Distance));
                btnAlertSpeed.setText(Util.Near_Speed);
            } else {
                lyGPS.setVisibility(View.GONE);
                lyLTE.setVisibility(View.VISIBLE);
                int iReaminStationCount = Util.NearNoti_ArriveStationReaminCnt_Get();

                // Counts above 50 hide the position line. For example, a count of 3 shows position
                // 3 before, followed by the current station name from
                // Util.NearNoti_stationNm_Now_Get.
                if (iReaminStationCount <= 50) {
                    btnLTE_ArriveStationReaminCnt.setVisibility(View.VISIBLE);
                    String st1 = "<font color='#ffffff'>현재위치: </font>" + "<font color='#ffff00'><b>" + Integer.toString(iReaminStationCount) + " </b></font>" +
                            " <font color='#ffffff'>번째전</font>" + " <font color='#ffff00'><b>" + Util.NearNoti_stationNm_Now_Get() + "</b></font>" + " <font color='#ffffff'> 입니다.</font>";

                    btnLTE_ArriveStationReaminCnt.setText(Html.fromHtml(st1), TextView.BufferType.SPANNABLE);

                } else {
                    btnLTE_ArriveStationReaminCnt.setVisibility(View.INVISIBLE);
                }

                //----------------------------------------------------------
                // 관리자에게만 확인 횟수를 표시한다.
                //----------------------------------------------------------
                if (Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin)) {
                    // Shown only on the device whose id matches Util.getDeviceId_Admin. Nothing in
                    // this method hides it again once shown.
                    btnLTE_CheckTerm.setVisibility(View.VISIBLE);
                    btnLTE_CheckTerm.setText(Util.NearInterval_TEST + " cnt");
                }

            }

        }
    }

    /**
     * Syncs the panel with Util's alert state. It is called from onResume, the broadcast receiver
     * and TickTimeAlert.
     */
    private void CheckAlert() {

        if (Util.NearNoti_Alive_Get()) {
            btnAlertStation.setText(Util.NearNoti_station_Get());
            lyAlert_noti.setVisibility(View.VISIBLE);
            // StartBlink cancels any earlier timer first, so repeated calls keep a single timer
            // running.
            StartBlink();

        } else {
            lyAlert_noti.setVisibility(View.GONE);
            //Notification 제거
            NotificationManager notificationManager
                    = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Also clears the alert notification, so it does not outlive the alert.
            notificationManager.cancel(Util.NearNoti_NOTIFY_ME_ID);

            //blink stop
            if (timerAlert != null) {
                timerAlert.cancel();
            }
        }

    }


    /**
     * The new thread only posts to mThread, so LogManager, the login log, formload_Resume and
     * AddFavoriteGRP all run on the UI thread in that order. LogManager starts its own worker
     * thread for its network call.
     */
    private void Resume() {

        new Thread(new Runnable() {
            public void run() {
                mThread.post(new Runnable() {
                    public void run() {

                        //로그를 남깁니다.
                        LogManager();

                        Util.Log_Login("R");

                        // May make the user-registration request, which then runs on this UI
                        // thread.
                        formload_Resume(true);

                        // Builds the group spinner last, after the user check.
                        AddFavoriteGRP();
                    }
                }); //mThread.post
            } // public void run
        }).start();
    }

    /**
     * Sets the log defaults, then registers the device with the server only on the first run.
     */
    private void formload_Resume(boolean bInit) {

        //Log Config
        Util.Log_default_set();

        //-----------------------------------------------------------------
        // 유저 생성여부 체크 - 등록이 안되어 있으면 익명으로 업로드 한다.
        //-----------------------------------------------------------------
        if (Util.getRegistry_boolean_default_false("usercreate") == false) {
            // User_Create_Call catches its own errors, so the flag below is stored after any
            // attempt, successful or not, and the request is not repeated on later launches.
            User_Create_Call();//유저 생성함수
            Util.saveRegistry_boolean("usercreate", true);
        }


    }

    //---------------------------------------------
    //버젼 체크
    //---------------------------------------------
    public void getVersion() {
        // Runs on the calling thread, here the UI thread from onCreate, so startup waits for the
        // reply or the configured timeouts. In DebugMode the XML is read from a raw resource
        // instead of the network.
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_My_getVersion g1 = null;
        try {
            g1 = new XML_My_getVersion();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(g1);

            if (!Util.DebugMode) {
                String strURI = Util.AppRootURL + "seoulbusapp/getVersion.php";
                URL url = new URL(strURI);
                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                is = connection.getInputStream();
            } else {
                is = getResources().openRawResource(R.raw.gpsxml);
            }

            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);
            // Only the first item, keyed "0", is read. The server version must parse as an int, or
            // the outer catch ends the check.
            int iRealCount = g1.xmlList.size();

            if (iRealCount > 0) {

                CItem_getVersion citem = (CItem_getVersion) g1.xmlList.get(Integer.toString(0));

                String btnAd_Title = citem.subject;
                String VersionURL = citem.url;
                String Oldversion = citem.version;//서버 버젼

                int i_Oldversion = Integer.parseInt(Oldversion);

                //----------------------------------------------------------
                // 현재 버젼정보를 가지고 와서 서버 버젼과 비교한다.
                //----------------------------------------------------------
                try {
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    int i_nowversion = pi.versionCode;

                    // An update is offered only when the installed versionCode is lower. For
                    // example, installed 44 against server 45 shows the bar, while 45 against 45
                    // leaves it hidden.
                    if (i_nowversion < i_Oldversion) {

                        // With Util.bOneStore set, the link from the server is replaced by
                        // Util.VersionURI_OneStore.
                        if(Util.bOneStore){
                            VersionURL = Util.VersionURI_OneStore;
                        }

                        VersionURI = VersionURL;
                        btnVersion.setText(btnAd_Title);
                        lyVersion.setVisibility(View.VISIBLE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty reply hides the ad bar here, not the version bar.
                lyAd.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //---------------------------------------------
    //경기버스 정류장 버젼 체크
    //---------------------------------------------
    public void getGB_Busstation_version() {
        // Compares the stored GB station version with the server's, then downloads, offers a
        // download, or does nothing. Like getVersion, it reads only the first item and runs on the
        // calling thread.
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_GMP_getBaseinfoservice g1 = null;
        try {
            g1 = new XML_GMP_getBaseinfoservice();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(g1);

            if (!Util.DebugMode) {
                String strURI = Util.AppRootURL + "seoulbusapp/getGBusVersion.php";
                URL url = new URL(strURI);
                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                is = connection.getInputStream();
            } else {
                is = getResources().openRawResource(R.raw.gpsxml);

            }

            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);
            int iRealCount = g1.xmlList.size();

            if (iRealCount > 0) {

                CItem_GMP_Baseinfoservice citem = (CItem_GMP_Baseinfoservice) g1.xmlList.get(Integer.toString(0));

                stationVersion = citem.stationVersion;
                stationDownloadUrl = citem.stationDownloadUrl;
                routeDownloadUrl = citem.routeDownloadUrl;
                stationDownloadUrl = "http://www.busapp.example/seoulbusapp/gbus_files/station_new.php";
                routeDownloadUrl = "http://www.busapp.example/seoulbusapp/gbus_files/route_new.php";

                //저장된 버젼을 가지고 온다.
                String GB_station_verion = Util.getRegistry("GB_station_verion");

                // With no stored version, the files are taken as never fetched, and the download
                // starts at once without asking.
                if(GB_station_verion.equalsIgnoreCase("")||GB_station_verion==null){
                    GBStationDownCall();//강제 다운로드
                }else {
                    // A different version (compared case-insensitively) leads to one of three
                    // paths: automatic download on any network, automatic download on Wi-Fi only,
                    // or the notice bar that lets the user start it through AlertGBStationDown.
                    if (!GB_station_verion.equalsIgnoreCase(stationVersion)) {
                        stationDownloadUrl = citem.stationDownloadUrl;
                        routeDownloadUrl = citem.routeDownloadUrl;
                        stationDownloadUrl = "http://www.busapp.example/seoulbusapp/gbus_files/station_new.php";
                        routeDownloadUrl = "http://www.busapp.example/seoulbusapp/gbus_files/route_new.php";

                        // When auto-update is limited to Wi-Fi and Wi-Fi is not connected, nothing
                        // happens now and the notice bar is not shown either.
                        if (Util.bGMP_DB_AutoUpdate) {
                            if(Util.bGMP_DB_AutoUpdate_wifi){
                                if (getStateWifi()) {
                                    GBStationDownCall();
                                }
                            }else{
                                GBStationDownCall();
                            }
                        } else {
                            //안내를 띄운다.
                            lyGBusNotice.setVisibility(View.VISIBLE);
                            btnNotice.setText("경기버스 정류장 정보가 업데이트 되었습니다.");
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //---------------------------------------------
    //wifi 연결 여부
    //---------------------------------------------
    private boolean getStateWifi() {
        // Returns true only when the Wi-Fi network reports connected. Any exception, such as one
        // from a null NetworkInfo, yields false.
        boolean bWifi = false;
        try {
            String get_ConnectService = Context.CONNECTIVITY_SERVICE;
            ConnectivityManager mConnManager = (ConnectivityManager) getSystemService(get_ConnectService);
            NetworkInfo mWifiInfo = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Also shows a toast each time Wi-Fi is found, so every caller triggers that message.
            if (mWifiInfo.isConnected()) {
                ShowToast("wifi 연결됨");
                bWifi = true;
            }
        } catch (Exception e) {
        }
        return bWifi;
    }

    /**
     * Stores the installed versionName in Util.version. If the lookup fails, the previous value
     * stays.
     */
    private void SetVersion() {
        //----------------------------------------------------------
        // 현재 버젼정보를 가지고 온다.
        //----------------------------------------------------------
        try {

            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            Util.version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must pick Yes or No. Yes starts GBStationDownCall, which reads
     * the stationDownloadUrl, routeDownloadUrl and stationVersion fields; No just closes the
     * dialog.
     */
    private void AlertGBStationDown(String stationUrl, String stationVer, String routeUrl) {

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage("다운로드 하시겠습니까?\r\n(약 2 Mbyte)").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GBStationDownCall();
            }
        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    /**
     * Not cancelable. Yes stores bGpsAgreement; No finishes this activity.
     */
    private void AlertAgreementYesNo() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage("서울버스 정보를 이용해 주셔서 감사합니다.\r\n\r\n" +
                "서울버스 정보는 현재 사용자의 위치를 확인하여 사용자의 위치와 가장가까운 정류장 및 길안내 서비스를 하도록 만들어져 있습니다.\r\n\r\n" +
                "위치정보를 서버에 저장하지는 않습니다.\r\n\r\n" +
                "또한 휴대기기의 고유정보를 기능개선 및 \r\n" +
                "통계목적으로만 활용합니다.\r\n\r\n" +
                "위치정보 활용에 동의하시겠습니까?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Util.saveRegistry_boolean("bGpsAgreement", true);

            }
        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Util.saveRegistry_boolean("gpsAgreement", false);
                        //프로그램 종료
                        finish();
                    }
                });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    //---------------------------------------------
    //강제 사용자 등록
    //---------------------------------------------
    public void User_Create_Call() {
        // Sends the device id, country, carrier and model to the server as a URL-encoded POST. It
        // runs on the UI thread from formload_Resume, which the StrictMode policy set in onCreate
        // allows.
        try {
            //=====================================
            // 네트워크 연결
            //=====================================
            TelephonyManager phoneMgr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
            // Country and carrier come from the network the phone is registered on, so they can be
            // empty strings when there is none.
            String sCountry = phoneMgr.getNetworkCountryIso();
            String sTelecom = phoneMgr.getNetworkOperatorName();
            String mobileModel = Build.MODEL;

            String weburl = Util.AppRootURL + "seoulbusapp/usercreate.php";
            URL urlAuth = new URL(weburl);
            HttpURLConnection con = (HttpURLConnection) urlAuth.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // LinkedHashMap keeps insertion order, so the body lists fields in the order they are
            // put: deviceid first, model last.
            Map<String, String> arguments = new LinkedHashMap<String, String>();

            arguments.put("deviceid", Util.getDeviceId);
            arguments.put("email", "");
            arguments.put("nickname", "");
            arguments.put("gender", "");
            arguments.put("phone", "");
            arguments.put("country", sCountry);
            arguments.put("telecom", sTelecom);
            arguments.put("model", mobileModel);

            // Joins the pairs with '&' and URL-encodes each key and value. For example, a model
            // "SM A" is sent as model=SM+A, and the empty fields go out as email= and so on.
            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> entry : arguments.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(entry.getValue()),
                        "UTF-8"));
            }
            // Content-Length is the UTF-8 byte count, not the character count, so non-ASCII
            // carrier names are measured correctly.
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            con.setRequestProperty("Content-Length",
                    String.valueOf(postDataBytes.length));
            // setDoOutput has to come before getOutputStream, which otherwise throws
            // ProtocolException.
            con.setDoOutput(true);

            // Writing the body sends the request. Opening the input stream next waits for the
            // reply and throws on connection errors or an HTTP error status, which ends up in the
            // catch.
            con.getOutputStream().write(postDataBytes);

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(con.getInputStream(), "UTF-8"));

            con.disconnect();

            // Stored only when no exception occurred; formload_Resume stores the same flag again
            // regardless.
            Util.saveRegistry_boolean("usercreate", true);

        } catch (Exception e) {
            // Any failure is shown to the user as a dialog carrying the exception message.
            Alertinfo(e.getMessage());
        }


    }

    /**
     * OK-only dialog that the back button cannot dismiss.
     */
    private void Alertinfo(String msg) {

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = alert_confirm.create();
        alert.show();

    }

    /**
     * Started from Resume on the UI thread. The Util log flags change whenever the request
     * finishes, not before Resume goes on.
     */
    private void LogManager() {
        // LogManagerCall touches no view, so it runs on this worker thread.
        new Thread(new Runnable() {
            public void run() {
                LogManagerCall();
            } // public void run
        }).start();
    }


    /**
     * Fills the group spinner from TGRP rows of type BUS, in creation order, then selects the
     * saved group.
     */
    private void AddFavoriteGRP() {

        String sql = "SELECT A._id, A.GRPNAME, A.SORT_ORDER " +
                " FROM TGRP A " +
                " WHERE GRP_TYPE='BUS'" +
                " ORDER BY A.REGDATE";


        // A null cursor leaves the spinner unbuilt and its listeners unset.
        Cursor c = DataAccess.queryData(sql);

        if (c != null) {

            int count = c.getCount();

            mySpinner_Item[] myRowData = new mySpinner_Item[count];
            int i;

            // Reads the count rows in order with moveToNext from the cursor start, one spinner
            // item per row holding the row id and group name.
            for (i = 0; i < count; i++) {

                c.moveToNext();

                // _id is read as a string and parsed, so spinner item ids are the TGRP ids.
                int _id = Integer.parseInt(c.getString(0));
                String GRPNAME = c.getString(1);

                myRowData[i] = new mySpinner_Item();
                myRowData[i].setId(_id); //idx
                myRowData[i].setText(GRPNAME); //text

            }

            // The View settings style the closed spinner, and the Show settings style the
            // drop-down rows, which alternate between two background colors.
            final mySpinAdapter3 m_mySpinAdapter = new mySpinAdapter3(this, android.R.layout.simple_spinner_item, myRowData);
            m_mySpinAdapter.SetPrefixText = " ";
            m_mySpinAdapter.SetSuffixText = "";
            m_mySpinAdapter.SetViewFontSize = 14;
            m_mySpinAdapter.SetViewFontColor = 0xFFFFFFFF;

            //다운버튼(콤보아이템)에 대한 폰트
            m_mySpinAdapter.SetShowFontSize = 13;
            m_mySpinAdapter.SetShowFontColor = 0xFF202020;
            m_mySpinAdapter.SetShowBackColor1 = 0xFFFFFFFF;
            m_mySpinAdapter.SetShowBackColor2 = 0xFFF7F7F7;

            m_mySpinAdapter.SetShowFontType = Typeface.DEFAULT;


            // The adapter and listeners are attached to the same spinner each time this method
            // runs.
            cmbMyBusGRP = (Spinner) findViewById(R.id.cmbMyBusGRP);
            cmbMyBusGRP.setAdapter(m_mySpinAdapter);
            cmbMyBusGRP.setPrompt("내버스 선택");


            // 터치 이벤트 등록 - 적용 flag
            cmbMyBusGRP.setOnTouchListener(new View.OnTouchListener() {
                // Touching the spinner marks the adapter as no longer loading, so selections after
                // the first touch are acted on.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 사용자가 직접 누른 경우에만 선택 이벤트를 처리한다.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Util.VibratorStart();
                        m_mySpinAdapter.bComboLoad = false;
                    }
                    return false;
                }//onTouch
            });

            cmbMyBusGRP.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() { //스피너 이벤트 리스너  & 어댑터

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {

                    try {
                        // Returns early while bComboLoad is true. If the flag starts out set,
                        // selections made by code before the first touch, such as the setSelection
                        // below, neither save nor reload anything.
                        if (m_mySpinAdapter.bComboLoad)
                            return;

                        mySpinner_Item rowData = m_mySpinAdapter.getItem(index);

                        // The chosen id is saved under GRPID_FAVORITE, which AddFavoriteGRP
                        // restores on its next run, and is used at once by the reload below.
                        GRPID_FAVORITE = Integer.toString(rowData.getId());

                        Util.saveRegistry("GRPID_FAVORITE", GRPID_FAVORITE);


                        MY_GRPID_FAVORITE = Integer.toString(rowData.getId());
                        MY_GRPNAME_FAVORITE = rowData.getText();

                        Util.saveRegistry("MY_GRPID_FAVORITE", MY_GRPID_FAVORITE);
                        Util.saveRegistry("MY_GRPNAME_FAVORITE", MY_GRPNAME_FAVORITE);

                        //-----------------------------
                        // 한번더 갱신한다.
                        //-----------------------------
                        StartAutoRefresh();

                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            //저장된 그룹을 선택한다.
            GRPID_FAVORITE = Util.getRegistry_default("GRPID_FAVORITE", "1");

            // GRPID_FAVORITE defaults to "1" when nothing is stored. getRow maps the stored id to
            // its spinner position.
            if (!"".equals(GRPID_FAVORITE)) {
                int index = m_mySpinAdapter.getRow(Integer.parseInt(GRPID_FAVORITE));
                cmbMyBusGRP.setSelection(index);
            }

            // The cursor is closed after the listeners are set; every value needed was already
            // copied out in the loop.
            c.close();

        }
    }

    /**
     * The worker thread only posts back to mThread, so the query and the list rebuild run on the
     * UI thread.
     */
    private void Search_MyBusFavorite() {

        new Thread(new Runnable() {
            public void run() {
                mThread.post(new Runnable() {
                    public void run() {
                        Search_MyBusFavorite_Call();

                    }
                }); //mThread.post
            } // public void run
        }).start();

    }

    /**
     * Rebuilds mList_favorite_mybus for GRPID_FAVORITE and starts the arrival lookups. Runs on the
     * UI thread, both from Search_MyBusFavorite and directly after a delete.
     */
    private void Search_MyBusFavorite_Call() {

        // 도착정보를 사용하지 않는 도시는 제외한다.
        String MY_CITY = "";
        // Cities whose arrival feed is switched off are left out. SEL off with GMP on drops SEL
        // rows; SEL on with GMP off drops GMP rows; both off drops both; both on adds no filter.
        if (Util.bUseSELBusArrive == false && Util.bUseGMPBusArrive) {
            MY_CITY = " AND A.CITY<>'SEL' ";
        } else if (Util.bUseSELBusArrive && !Util.bUseGMPBusArrive) {
            MY_CITY = " AND A.CITY<>'GMP' ";
        } else if (Util.bUseSELBusArrive == false && Util.bUseGMPBusArrive == false) {
            MY_CITY = " AND A.CITY<>'SEL' AND A.CITY<>'GMP' ";
        }


        // Column positions are fixed by this select list and read by index below, so inserting a
        // column shifts every later index. The left join keeps favorites with no TMYBUS_DTL row,
        // giving them fixed gpsX and gpsY defaults and empty beginTm and lastTm.
        String sql = "SELECT distinct A._id, A.GRP " +//0,1
                ",A.SUBJECT " + //2
                ", A.busRouteId " +//3
                ", A.ord " +//4
                ", A.term " +//5
                ", A.busRouteNm " +//6
                ", A.stationNo " +//7
                ", A.stationNm " +//8
                ", A.arsId " +//9
                ", A.SORT_ORDER " +//10
                ", IFNULL(A.DIRECTION,'') " +//11
                ", IFNULL(B.gpsX,'126')  " +//12
                ", IFNULL(B.gpsY,'37')  " +//13
                ", A.stStationNM " +//14
                ", A.edStationNM " +//15
                ", IFNULL(B.beginTm,'') " +//16
                ", IFNULL(B.lastTm,'') " +//17
                ", A.routeType " +//18
                ", 'N' as DELETE_Y" +//19
                ", A.CITY " +//20
                " FROM TMYBUS A " +
                " LEFT OUTER JOIN TMYBUS_DTL B ON A.busRouteId = B.busRouteId AND A.ord=b.ord AND A.CITY=B.CITY " +
                " WHERE A.GRP=" + GRPID_FAVORITE +
                MY_CITY +
                " order by A.stationNM, A.CITY, A.stationNo, A.SUBJECT,A.regdate"
        ;


        Cursor c = DataAccess.queryData(sql);

        if (c != null) {

            int count = c.getCount();


            // Rows are first built into a list, then copied into the keyed map below.
            List<CItem_favorite> myRowData = new ArrayList<CItem_favorite>();
            int i;

            // iGROUP numbers consecutive runs with the same city plus station number, and a key
            // that returns after a different one starts a new group. For example, keys SEL100,
            // SEL100, GMP200 give groups 1, 1, 2, with bStationTitle true, false, true.
            int iGROUP = 0;
            String sStationNm = "";
            for (i = 0; i < count; i++) {
                c.moveToPosition(i);

                String sGroupID = c.getString(7);//STATIONNO 기준으로 그룹을 만든다.

                String sCity = c.getString(20);
                String sCSTID = sCity + sGroupID;

                boolean bStationTitle = false;
                //같은 도시, 같은 정류장은 동일 그룹으로 본다.
                if (sStationNm.equals("") == false && sStationNm.equalsIgnoreCase(sCSTID)) {
                    bStationTitle = false;
                } else {
                    iGROUP++;
                    sStationNm = sCSTID;
                    bStationTitle = true;
                }

                // 방향을 계산한다.
                String sDIRECTION = "";
                // Compares the stored DIRECTION with the route's end stations. A match with
                // stStationNM gives forward, a match with edStationNM gives backward, and
                // otherwise the value stays empty.
                if (c.getString(11).equalsIgnoreCase(c.getString(14)) == true) {
                    sDIRECTION = "forward";
                } else if (c.getString(11).equalsIgnoreCase(c.getString(15)) == true) {
                    sDIRECTION = "backward";
                }


                // After query columns 0 to 19, each item gets no arrival info, FAVORITE "1",
                // near-by false and near distance "0". Then come the computed direction, the group
                // number (kept as iAlternateColor), the city and the title flag.
                myRowData.add(new CItem_favorite(
                                c.getString(0)//0
                                , c.getString(1)//1
                                , c.getString(2)//2
                                , c.getString(3)//3
                                , c.getString(4)//4
                                , c.getString(5)//5
                                , c.getString(6)//6
                                , c.getString(7)//7
                                , c.getString(8)//8
                                , c.getString(9)//9
                                , c.getString(10)//10
                                , c.getString(11)//direction//11
                                , c.getString(12)//gpsX//12
                                , c.getString(13)//gpsY//13
                                , c.getString(14)//14
                                , c.getString(15)//15
                                , c.getString(16)//16
                                , c.getString(17)//17
                                , c.getString(18)//18
                                , c.getString(19)//DELETE_YN//19
                                , null
                                , "1"
                                , false
                                , "0"
                                , sDIRECTION
                                , iGROUP
                                , c.getString(20)//CITY
                                , null
                                , bStationTitle
                        )
                );
            }

            // A fresh Hashtable replaces the old one on each reload, keyed "0" to "count-1" in
            // query order. Call_XML and both UpdateCell methods depend on these string keys.
            mList_favorite_mybus = new Hashtable<String, Object>();
            for (i = 0; i < count; i++) {
                CItem_favorite m1 = myRowData.get(i);

                mList_favorite_mybus.put(Integer.toString(i), new CItem_favorite(
                                m1._idx
                                , m1.grp
                                , m1.subject
                                , m1.busRouteId
                                , m1.ord
                                , m1.term
                                , m1.busRouteNm
                                , m1.stationNo
                                , m1.stationNm
                                , m1.arsId
                                , m1.sort_order
                                , m1.direction
                                , m1.gpsX
                                , m1.gpsY
                                , m1.stStationNM
                                , m1.edStationNM
                                , m1.beginTm
                                , m1.lastTm
                                , m1.routeType
                                , m1.DELETE_YN
                                , m1.arriveInfo
                                , m1.FAVORITE
                                , m1.bNearBy
                                , m1.NearDistance
                                , m1.directionType
                                , m1.iAlternateColor
                                , m1.CITY
                                , null
                                , m1.bStationTitle
                        )
                );
            }

            // The adapter is created once and kept; later reloads only notify it.
            if (adapter_favorite == null) {

                adapter_favorite = new my_bus_adapter(this, this);
                detaillist_favorite.setAdapter(adapter_favorite);

            } else {
                try {
                    adapter_favorite.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }

            // An empty group shows the add button and ends the progress display, and no arrival
            // calls are made.
            if (c.getCount() == 0) {
                // 등록된 목록이 없으면 추가버튼을 뜨게한다.
                btnFavoriteAdd.setVisibility(View.VISIBLE);

                progressEnd();

            } else {
                btnFavoriteAdd.setVisibility(View.GONE);

                // Call_XML is posted back to the UI thread. It only starts the per-row threads, so
                // it returns quickly.
                new Thread(new Runnable() {
                    public void run() {
                        mThread.post(new Runnable() {
                            public void run() {
                                Call_XML();
                            }

                        }); //mThread.post
                    } // public void run
                }).start();
            }

            c.close();

        }

    }

    /**
     * Starts one thread per row and returns without waiting. Rows whose city is neither SEL nor
     * GMP get no arrival lookup.
     */
    private void Call_XML() {
        int count = mList_favorite_mybus.size();
        int i;

        for (i = 0; i < count; i++) {
            CItem_favorite info = (CItem_favorite) mList_favorite_mybus.get(Integer.toString(i));
            String CITY = info.CITY;

            if (CITY.equals("SEL")) {
                MyThread_Arriv t = new MyThread_Arriv();

                // The lookups act only on gubun "A". The string index ties each result back to
                // this row in mList_favorite_mybus.
                t.gubun = "A";
                t.idx = Integer.toString(i);
                t.stId = info.stationNo;
                t.busRouteId = info.busRouteId;
                t.ord = info.ord;
                t.busRouteNm = info.busRouteNm;

                t.start();
            } else if (CITY.equals("GMP")) {
                MyThread_Arriv_GMP t = new MyThread_Arriv_GMP();

                t.gubun = "A";
                t.idx = Integer.toString(i);
                t.stId = info.stationNo;
                t.busRouteId = info.busRouteId;
                t.ord = info.ord;
                t.busRouteNm = info.busRouteNm;

                t.start();
            }
        }

        // Called right after the threads start, not when they finish, so the progress overlay
        // hides after Util.iInterval_Progress however long the lookups take.
        progressEnd();

    }

    /**
     * Every field must be set before start, since run reads them on the new thread.
     */
    public class MyThread_Arriv extends Thread {

        @Override
        public void run() {
            getArrInfoByRoute(this.gubun, this.idx, this.stId, this.busRouteId, this.ord, this.busRouteNm);
        }

        public String gubun;
        public String idx;
        public String stId;
        public String busRouteId;
        public String ord;
        public String busRouteNm;

    }

    /**
     * Same as MyThread_Arriv, but it calls the GMP lookup, which uses only the station and route
     * ids.
     */
    public class MyThread_Arriv_GMP extends Thread {

        @Override
        public void run() {
            getArrInfoByRoute_GMP(this.gubun, this.idx, this.stId, this.busRouteId, this.ord, this.busRouteNm);
        }

        public String gubun;
        public String idx;
        public String stId;
        public String busRouteId;
        public String ord;
        public String busRouteNm;

    }

    /**
     * Runs on a MyThread_Arriv_GMP thread. It asks for the arrival item of one station and route,
     * passes only the first parsed item to UpdateCell_GMP, and passes null when the reply is
     * empty, which marks the row as an error.
     */
    public void getArrInfoByRoute_GMP(String gubun, String idx, String stId, String busRouteId, String ord, String busRouteNm) {
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_GMP_getBusarrivalserviceOne gMyXML = null;

        try {
            gMyXML = new XML_GMP_getBusarrivalserviceOne();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(gMyXML);

            if (!Util.DebugMode) {
                String strURI = "http://apis.data.go.kr/6410000/busarrivalservice/getBusArrivalItem?" +
                        "stationId=" + stId +
                        "&routeId=" + busRouteId;
                // Util.servicekey_GMP is appended unchanged after the route id.
                strURI += Util.servicekey_GMP;

                URL url = new URL(strURI);
                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                is = connection.getInputStream();

            } else {
                is = getResources().openRawResource(R.raw.arrive);
            }

            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);

            //-----------------------
            // 수신된 파일을 파싱한다.
            //-----------------------
            int iRealCount = gMyXML.xmlList.size();

            if (iRealCount > 0) {

                CItem_GMP_busarrivalservice citem = (CItem_GMP_busarrivalservice) gMyXML.xmlList.get(Integer.toString(0));

                if (gubun.equalsIgnoreCase("A")) UpdateCell_GMP(idx, citem);


            } else {

                if (gubun.equalsIgnoreCase("A")) {
                    UpdateCell_GMP(idx, null);
                }

            }

        } catch (Exception e2) {
            // Network or parse failures leave the row as it was and send no handler message,
            // unlike an empty reply.
            e2.printStackTrace();
        }

    }

    /**
     * Writes the result into the shared row object from the worker thread, then messages handler
     * so the list redraws on the UI thread. A null result also overwrites sort_order with "ERROR".
     */
    private void UpdateCell_GMP(String idx, CItem_GMP_busarrivalservice info) {
        //업데이트셀

        Object o1 = mList_favorite_mybus.get(idx);
        if (info == null) {
            ((CItem_favorite) o1).arriveInfo_GMP = info;
            ((CItem_favorite) o1).sort_order = "ERROR";
        } else {
            ((CItem_favorite) o1).arriveInfo_GMP = info;
        }

        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);

    }

    /**
     * Runs on a MyThread_Arriv thread. It asks the SEL arrival service about one station, route
     * and order, then updates the row keyed by idx in the same way as the GMP version.
     */
    public void getArrInfoByRoute(String gubun, String idx, String stId, String busRouteId, String ord, String busRouteNm) {
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_getArrInfoByRoute gMyXML = null;

        try {
            gMyXML = new XML_getArrInfoByRoute();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(gMyXML);

            if (!Util.DebugMode) {
                String strURI = "http://ws.bus.go.kr/api/rest/arrive/getArrInfoByRoute?" +
                        "stId=" + stId +
                        "&busRouteId=" + busRouteId +
                        "&ord=" + ord;
                // Util.servicekey is appended unchanged after the ord parameter.
                strURI = strURI + Util.servicekey;

                URL url = new URL(strURI);
                URLConnection connection = url.openConnection();

                connection.setConnectTimeout(Util.iTimeout);
                connection.setReadTimeout(Util.iReadTimeout);
                is = connection.getInputStream();

            } else {
                is = getResources().openRawResource(R.raw.arrive);
            }

            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);

            //-----------------------
            // 수신된 파일을 파싱한다.
            //-----------------------
            int iRealCount = gMyXML.xmlList.size();

            if (iRealCount > 0) {

                CItem_getArrInfoByRoute citem = (CItem_getArrInfoByRoute) gMyXML.xmlList.get(Integer.toString(0));

                if (gubun.equalsIgnoreCase("A")) UpdateCell(idx, citem);


            } else {

                if (gubun.equalsIgnoreCase("A")) {
                    UpdateCell(idx, null);
                }
            }

        } catch (Exception e2) {
            // As in the GMP version, an exception leaves the row untouched and triggers no
            // refresh.
            e2.printStackTrace();
        }


    }

    /**
     * Same update as UpdateCell_GMP, but into arriveInfo. Each call sends its own message, so n
     * rows cause up to n list refreshes.
     */
    private void UpdateCell(String idx, CItem_getArrInfoByRoute info) {
        //업데이트셀

        Object o1 = mList_favorite_mybus.get(idx);
        if (info == null) {
            ((CItem_favorite) o1).arriveInfo = info;
            ((CItem_favorite) o1).sort_order = "ERROR";
        } else {
            ((CItem_favorite) o1).arriveInfo = info;
        }

        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);


    }

    //==============================================
    // 버스경로도 자세히 보기
    //==============================================
    public void Show_Navi(String CITY, String busRouteNm, String busRouteId, String ord, String stationNm) {
        // Opens the route navigation screen. With a null busRouteId, only the vibration happens.
        Util.VibratorStart();

        if (busRouteId != null) {

            Intent intent = new Intent(getApplicationContext(), searchbus_station_navi.class);
            intent.putExtra("CITY", CITY);
            intent.putExtra("busRouteNm", busRouteNm);
            intent.putExtra("busRouteId", busRouteId);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("ord", ord);
            startActivity(intent);


        }
    }

    //==============================================
    // 노선 정류장 목록 보기
    //==============================================
    public void Show_viewmemo(String CITY, String busRouteNm, String busRouteId, String ord, String stationNm, String routeType, String stationId) {
        // 0.3초 후에 이동한다.
        new Handler().postDelayed(new Runnable() {

            // Runs 300 ms after the call. The parameters are captured as effectively final values,
            // so the intent carries the values given at call time.
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), searchbus_station.class);

                intent.putExtra("CITY", CITY);
                intent.putExtra("busRouteNm", busRouteNm);
                intent.putExtra("busRouteId", busRouteId);
                intent.putExtra("stationId", stationId);
                intent.putExtra("stationNm", stationNm);
                intent.putExtra("ord", ord);
                intent.putExtra("routeType", routeType);
                startActivity(intent);
            }
        }, 300);

    }


    /**
     * Runs on the LogManager thread and copies the server's four log switches into Util. Any
     * exception sets all four to "N", the same as an empty reply.
     */
    public void LogManagerCall() {
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_My_getLogManager g1 = null;
        try {

            g1 = new XML_My_getLogManager();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(g1);
            String strURI = "";
            strURI = Util.AppRootURL + "seoulbusapp/getLogManager.php";
            URL url = new URL(strURI);
            URLConnection connection = url.openConnection();

            connection.setConnectTimeout(Util.iTimeout);
            connection.setReadTimeout(Util.iReadTimeout);
            is = connection.getInputStream();
            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);
            int iRealCount = g1.xmlList.size();

            if (iRealCount > 0) {

                Citem_getLogManager citem_getLogManager = (Citem_getLogManager) g1.xmlList.get(Integer.toString(0));

                String TLog = citem_getLogManager.TLog;
                String TLog_Login = citem_getLogManager.TLog_Login;
                String TLog_Xml = citem_getLogManager.TLog_Xml;
                String TLog_keyword = citem_getLogManager.TLog_keyword;

                Util.TLog = TLog;

                Util.TLog_Login = TLog_Login;

                Util.TLog_Xml = TLog_Xml;

                Util.TLog_keyword = TLog_keyword;

            } else {
                // 설정이 없으면 로그를 남기지 않는다.
                Util.TLog = "N";
                Util.TLog_Login = "N";
                Util.TLog_Xml = "N";
                Util.TLog_keyword = "N";
            }

        } catch (Exception e) {
            Util.TLog = "N";
            Util.TLog_Login = "N";
            Util.TLog_Xml = "N";
            Util.TLog_keyword = "N";
            e.printStackTrace();
        }

    }

    public void Show_map(String CITY, String busRouteId, String busRouteNm, String stationId, String stationNm, String gpsX, String gpsY, String busRouteNo, String ARS_ID, String directionType, String ORD) {
        // Opens the route map for a station; with a null stationId, only the vibration happens.
        // Some extra keys differ from the parameter names: busRouteId goes out as busRouteID and
        // busRouteNm as rtNM.
        Util.VibratorStart();

        if (stationId != null) {

            Intent intent = new Intent(getApplicationContext(), busroute_map.class);
            intent.putExtra("CITY", CITY);
            intent.putExtra("busRouteID", busRouteId);
            intent.putExtra("rtNM", busRouteNm);
            intent.putExtra("arsId", ARS_ID);
            intent.putExtra("stationId", stationId);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("gpsX", gpsX);
            intent.putExtra("gpsY", gpsY);
            intent.putExtra("busRoute", busRouteNo);
            intent.putExtra("directionType", directionType);
            intent.putExtra("ord", ORD);

            startActivity(intent);

        }

    }

    public void Show_Station(String ARS_ID, String stationNo, String stationNm, String gpsX, String gpsY, String CITY) {
        // Opens the station screen when stationNo is set; a null stationNo does nothing.
        if (stationNo != null) {

            Intent intent = new Intent(getApplicationContext(), searchbus_station3.class);
            intent.putExtra("CITY", CITY);
            intent.putExtra("arsId", ARS_ID);
            intent.putExtra("stationNo", stationNo);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("gpsX", gpsX);
            intent.putExtra("gpsY", gpsY);
            startActivity(intent);

        }

    }

    public void Save_favorite_mybus(String city, String GRPID_FAVORITE, String idx, CItem_favorite info, Button btnSave) {
        // Despite the name, this only opens the delete confirmation for the given favorite.
        AlertDelete_favorite_mybus(city, GRPID_FAVORITE, idx, info, btnSave);
    }

    //==============================================
    // 내 버스 삭제
    //==============================================
    private void AlertDelete_favorite_mybus(final String CITY, final String GRPID_FAVORITE, final String idx, final CItem_favorite info, final Button btnSave) {
        // On Yes, deletes the favorite that matches the city, group, route id and order.
        String msg = getString(R.string.menu2_favorite_delete);

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(msg).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dacSeoulBus dac = new dacSeoulBus();
                dac.DeleteTMybus3(CITY, GRPID_FAVORITE, info.busRouteId, info.ord);

                // Called directly rather than through Search_MyBusFavorite, so the list is rebuilt
                // on the UI thread before the success toast appears.
                Search_MyBusFavorite_Call();

                String msg = getString(R.string.delete_success);
                ShowToast(msg);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        AlertDialog alert = alert_confirm.create();
        alert.show();

    }

    /**
     * Either reloads once, or starts a timer that reloads every iAuthRefresh ms for one hour.
     */
    private void StartAutoRefresh() {
        // The setting is multiplied by 10000. For example, 3 gives 30000 ms between reloads, while
        // 0 gives 0, which takes the one-shot branch.
        int iAuthRefresh = Util.iAutoNextInterval_Sec * 10000;
        //----------------------------------------------
        // 간격이 짧으면 자동갱신 없이 한번만 새로고침한다.
        //----------------------------------------------
        if (iAuthRefresh < 10000) {
            progressStart();
            Search_MyBusFavorite();
        } else {
            // Cancels the old timer so only one reload cycle runs at a time.
            if (timer_auto != null) {
                timer_auto.cancel();
            }

            // 3600 * 1000 ms is one hour. CountDownTimer fires its first tick right after start,
            // so the list also reloads at once; with 30000 ms ticks that comes to about 120
            // reloads.
            timer_auto = new CountDownTimer(3600 * 1000, iAuthRefresh) {
                public void onTick(long millisUntilFinished) {

                    Util.Logging("8");
                    Util.VibratorStart();
                    //====================================================
                    // 주기적으로 버스들을 호출한다.
                    //====================================================
                    progressStart();
                    Search_MyBusFavorite();
                }

                // Once the hour ends, automatic reloads stop until onResume, a refresh action or a
                // group change calls StartAutoRefresh again.
                public void onFinish() {
                    lyRefresh.setVisibility(View.VISIBLE);
                    lyProgress.setVisibility(View.GONE);
                }
            };
            timer_auto.start();
        }

    }

    /**
     * Starts two file_download tasks, route then station, using the URL fields and stationVersion,
     * and hides the notice bar at once without waiting. The station task gets the registry key
     * GB_station_verion, the one getGB_Busstation_version reads back.
     */
    private void GBStationDownCall() {
        //다운로드 호출
        file_download m_file1 = new file_download(my_bus.this, routeDownloadUrl, Util.FILENAME_ROUTE, "GB_route_verion",stationVersion);
        m_file1.execute();

        file_download m_file2 = new file_download(my_bus.this, stationDownloadUrl, Util.FILENAME_STATION, "GB_station_verion",stationVersion);
        m_file2.execute();
        lyGBusNotice.setVisibility(View.GONE);

    }

    //---------------------------------------------
    // 광고
    //---------------------------------------------
    private String logY = "N";
    /**
     * Link opened by btnAdGo. getAd sets it only when the ad's useY is "Y", and it is empty until
     * then; SetAd_View hides the button ad while it is empty.
     */
    String AdURI = "";

    /**
     * Fetches this app's ad setting from the app server on the calling thread, applies the title
     * and link, then lays out the ad areas for the ad's kind.
     */
    public void getAd() {
        XMLReader xmlReader = null;
        InputStream is = null;
        XML_My_getAd_Common g1 = null;
        try {
            g1 = new XML_My_getAd_Common();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            xmlReader = sp.getXMLReader();
            xmlReader.setContentHandler(g1);

            String strURI = Util.AppRootURL + "ad_common/ad_get_set_common.php?gubun=" + Ad_Log_gubun;
            URL url = new URL(strURI);
            URLConnection connection = url.openConnection();

            connection.setConnectTimeout(Util.iTimeout);
            connection.setReadTimeout(Util.iReadTimeout);
            is = connection.getInputStream();


            InputSource inputSource = new InputSource(is);
            xmlReader.parse(inputSource);
            int iRealCount = g1.xmlList.size();

            if (iRealCount > 0) {

                CItem_getAd_Common citem = (CItem_getAd_Common) g1.xmlList.get(Integer.toString(0));

                String btnAd_Title = citem.subject;
                String btnAd_Title_kr = citem.subject_kr;
                String AdURL = citem.url;
                String Ad_Kind = citem.kind;
                String useY = citem.useY;
                // logY is kept in a field; useY decides whether the title and link are applied.
                logY = citem.logY;

                //--------------------------------
                // 한국에서만
                //--------------------------------
                try {
                    // On a network whose country code is kr, the Korean title replaces the default
                    // one. Any failure here keeps the default.
                    TelephonyManager phoneMgr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
                    String sCountry = phoneMgr.getNetworkCountryIso();
                    if (sCountry.equalsIgnoreCase("kr")) {
                        btnAd_Title = btnAd_Title_kr;
                    }
                } catch (Exception ex) {
                }

                if (useY.equals("Y")) {
                    AdURI = AdURL;
                    btnAdGo.setText(btnAd_Title);
                }

                if (Ad_Kind.equals("2")) {
                }

                // Runs whatever useY was, so a link from an earlier fetch can still decide whether
                // the button ad shows.
                SetAd_View(Ad_Kind);

            } else {
                // An empty reply hides only lyAd; the other ad areas keep their state.
                lyAd.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Logs the end of the session with "D", the counterpart of the "R" sent from Resume.
        Util.Log_Login("D");
        System.gc();
        super.onDestroy();
    }

    //==============================================
    // 지하철 앱이 설치되어 있으면 실행하고, 없으면 마켓 이동을 묻는다.
    //==============================================
    public void CheckSubway() {
        // Launches the installed subway app and closes this activity, or else asks whether to open
        // its store page. Any failure is ignored.
        try {
            String sInstalled = "N";
            // Scans every installed package for a case-insensitive match on the subway app's
            // package name, stopping at the first hit.
            for (PackageInfo pi : getPackageManager().getInstalledPackages(512)) {
                if (pi.packageName.trim().equalsIgnoreCase("com.jaltelin.subway")) {
                    sInstalled = "Y";
                    break;
                }
            }

            if ("Y".equals(sInstalled)) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.jaltelin.subway"));
                // Finishing right after the launch takes this screen off the back stack.
                finish();
                return;
            }

            AlertSubwayGotoMarket();
        } catch (Exception e) {
        }
    }

    private void AlertSubwayGotoMarket() {
        String msg = getString(R.string.info_subway_goto_market);

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(msg).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=com.jaltelin.subway");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    /**
     * Colors the status bar and top bar with color_mybus_bg and the navigation bar with
     * iColor_System_Bottom_Control. Any error is shown as a toast.
     */
    private void set_skin() {
        try {

            int iColor_System_Bottom_Control = this.getColor(R.color.color_mybus_bg);

            SetTitleBarColor(iColor_System_Bottom_Control);

            lyTopbar.setBackgroundColor(iColor_System_Bottom_Control);

            txtProgress1.setTextColor(Util.iBACKCOLOR);

            SetNavigationColor(this.getColor(R.color.iColor_System_Bottom_Control));

        } catch (Exception ex) {
            ShowToast(ex.getMessage());
        }
    }

    /**
     * Swaps the refresh button for the progress overlay; progressEnd swaps them back after a
     * delay.
     */
    private void progressStart() {
        lyRefresh.setVisibility(View.GONE);
        lyProgress.setVisibility(View.VISIBLE);
    }

    private void progressEnd() {
        progressEndSleep();
    }

    /**
     * Cancels any pending timer, so only the latest call decides when the button returns. The 100
     * ms ticks do nothing; only onFinish matters. For example, calls at 0 ms and 500 ms with a
     * 1000 ms interval restore the button at 1500 ms.
     */
    private void progressEndSleep() {
        // 잠시 후에 새로고침 버튼을 다시 보여준다.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(Util.iInterval_Progress, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                ;
            }

            @Override
            public void onFinish() {
                lyRefresh.setVisibility(View.VISIBLE);
                lyProgress.setVisibility(View.GONE);
            }
        };
        timer.start();

    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        long gapTime = curTime - backPressedTime;

        // A second press within 2000 ms of the first, inclusive, closes the app. For example,
        // presses at 5000 and 6500 ms give a 1500 ms gap and exit. A negative gap, such as after a
        // clock change, counts as a first press.
        if (0 <= gapTime && FINSH_INTERVAL_TIME >= gapTime) {
            super.onBackPressed();


            try {
                // finishAffinity also closes the activities below this one in the task; any
                // failure is ignored.
                finishAffinity();

            } catch (Exception e) {
                ;
            }

        } else {
            // A press outside the window only records the time and shows the hint.
            backPressedTime = curTime;
            ShowToast("'뒤로'버튼을 한번더 누르시면 종료됩니다.");
        }
    }

    /**
     * Sets the visibility of the three ad areas and the two spacer layouts by kind. "0" hides
     * everything; "1" shows lyAd only if AdURI is set; "2" shows lyAd2; "3" shows lyAd3 and both
     * spacers. Any other value acts like "1" but also hides lyAd2.
     */
    private void SetAd_View(String Ad_Kind) {

        //광고 표시하기
        if (Ad_Kind.equals("0")) {

            lyAd.setVisibility(View.GONE);
            lyAd2.setVisibility(View.GONE);
            lyAd3.setVisibility(View.GONE);

            lyAdBlank.setVisibility(View.GONE);
            ly_filter_button_blank.setVisibility(View.GONE);

        } else if (Ad_Kind.equals("1")) { //btnAD1 광고
            //광고는 URL 이 없으면 표시하지 않는다.
            if (AdURI == null || "".equals(AdURI)) {
                lyAd.setVisibility(View.GONE);
                ly_filter_button_blank.setVisibility(View.GONE);
            } else {
                lyAd.setVisibility(View.VISIBLE);
                ly_filter_button_blank.setVisibility(View.VISIBLE);
            }
            lyAd2.setVisibility(View.GONE);
            lyAd3.setVisibility(View.GONE);
            lyAdBlank.setVisibility(View.GONE);

        } else if (Ad_Kind.equals("2")) {

            lyAd.setVisibility(View.GONE);

            lyAd2.setVisibility(View.VISIBLE);

            lyAd3.setVisibility(View.GONE);

            lyAdBlank.setVisibility(View.GONE);

            ly_filter_button_blank.setVisibility(View.VISIBLE);

        } else if (Ad_Kind.equals("3")) { //세로광고
            lyAd.setVisibility(View.GONE);

            lyAd2.setVisibility(View.GONE);

            // On the admin device, lyAd3 keeps its previous visibility instead of being shown.
            if (!Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin)) {
                lyAd3.setVisibility(View.VISIBLE);
            }


            lyAdBlank.setVisibility(View.VISIBLE);
            ly_filter_button_blank.setVisibility(View.VISIBLE);

        } else { //btnAD1 광고
            //광고는 URL 이 없으면 표시하지 않는다.
            if (AdURI == null || "".equals(AdURI)) {
                lyAd.setVisibility(View.GONE);
                lyAd2.setVisibility(View.GONE);
                ly_filter_button_blank.setVisibility(View.GONE);
            } else {
                lyAd.setVisibility(View.VISIBLE);
                lyAd2.setVisibility(View.GONE);
                ly_filter_button_blank.setVisibility(View.VISIBLE);
            }


        }

    }

    /**
     * Despite the name, this fetches the ad again rather than hiding anything; SetAd_View then
     * decides what is shown. Exceptions are ignored.
     */
    public void HideAd() {
        try {
            getAdCall();
        } catch (Exception e) {
        }

    }

    /**
     * Calls getAd on the current thread.
     */
    public void getAdCall() {
        getAd();
    }

    /**
     * OK-only dialog that the back button cannot dismiss, built the same way as Alertinfo.
     */
    private void AlertOk(String msg) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    protected void ShowToast(String Msg) {

        // A single Toast is reused, so a new message replaces the text of the one showing instead
        // of queueing another. It uses the application context, long duration and centered
        // gravity.
        if (mToast == null) {
            // 토스트 객체 생성
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

            // 토스트의 위치 조정
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        CharSequence displayMsg = Msg;

        // 토스트 메시지 지정
        mToast.setText(displayMsg);

        // 토스트 보이기
        mToast.show();
    }
}
