/*
 * Shows the user's saved favourites, both bus routes and bus stops, in one list and lets them
 * open, map or delete each entry. getFavoriteStation runs a UNION query over the route and stop
 * tables, filtered by the Seoul and GMP city switches in Util, and rebuilds mList_Favorite_All,
 * keyed by row position. favorite_all_adapter reads that table through this activity and calls
 * back into Show_bus_station, Show_station_bus and Save_favorite_mybus when rows are tapped.
 * onResume reapplies the colours and reloads the list. A confirmed delete also reloads it, so
 * changes made elsewhere or here appear without recreating the activity.
 */
package com.jaltelin.seoulbusapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.DataAccess;
import common.Util;

import syletro.CItem_favorite_all;
import syletro.dacSeoulBus;

import java.util.Hashtable;
import java.util.List;

public class favorite_all extends AppCompatActivity{

    LinearLayout lyTopbar;
    Button btnColor;
    Button btnFavoriteAdd;
    EditText txtkeyword;

    ListView detaillist;
    favorite_all_adapter adapter_favorite;

    /**
     * Keys are row positions as decimal strings "0" to "n-1" and values are CItem_favorite_all
     * rows. The adapter looks rows up by Integer.toString(position), so keys must stay contiguous
     * from "0". The table is replaced on every non-null query.
     */
    public Hashtable<String, Object> mList_Favorite_All;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final long FINSH_INTERVAL_TIME    = 2000;
    private long        backPressedTime        = 0;
    Toast mToast = null;
    /**
     * Written by the adapter on each getView call.
     */
    int iCurrentRow = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);  /*-- NO_TITLE ---*/
        setContentView(R.layout.favorite_all);

        // The static activity references in Util and DataAccess are set before the settings and DB
        // helpers below run.
        Util.mainActivity = this;
        Util.SetDefaultSettings();

        DataAccess.mainActivity = this;
        dacSeoulBus seoulbus = new dacSeoulBus();
        seoulbus.initGrp();

        Util.iBottomMenu = 0;

        if(Util.bDebug_Activity_Show) {
            Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
        }

        // The bottom toolbar fragment is placed into its container on every create.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frg_bottom_toolbar pfrm_toolbar = new frg_bottom_toolbar();
        fragmentTransaction.replace(R.id.frg_bottom_toolbar_container, pfrm_toolbar);
        fragmentTransaction.commit();

        lyTopbar= (LinearLayout)findViewById(R.id.lyTopbar);
        btnColor  = (Button)findViewById(R.id.btnColor);
        txtkeyword = (EditText) findViewById(R.id.txtkeyword);

        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.VibratorStart();
            }
        });

        // Any touch-down on the keyword box opens the search screen instead of typing here.
        // Returning false leaves the event unconsumed, so the EditText still receives it.
        txtkeyword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(getApplicationContext(), searchbus.class);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });

        detaillist = (ListView) findViewById(R.id.detaillist);
        detaillist.setDivider(new ColorDrawable(0xffb7b7b7));
        detaillist.setDividerHeight(0);
        detaillist.setCacheColorHint(Color.BLUE);
        detaillist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        btnFavoriteAdd = (Button)findViewById(R.id.btnFavoriteAdd);
        // Opens the search screen and closes this list. onResume of a new instance reloads the
        // favourites later.
        btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.VibratorStart();
                Intent intent = new Intent(getApplicationContext(), searchbus.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Looks for the subway package among installed packages, including ones with disabled
     * components, comparing the trimmed name without regard to case. If it is found and has a
     * launch intent, the app is started and this activity finishes. Otherwise the store prompt is
     * shown. An exception ends the method with no message.
     */
    public void CheckSubway() {

        boolean isForegroundPkgContain = false;

        try {
            String strAppPkg_subway = "com.jaltelin.subway";
            PackageManager pkgMgr = getPackageManager();
            List<PackageInfo> pkgAppsList = pkgMgr.getInstalledPackages(PackageManager.MATCH_DISABLED_COMPONENTS);
            for (PackageInfo pi : pkgAppsList) {
                if( pi.packageName.trim().equalsIgnoreCase(strAppPkg_subway) ) {
                    isForegroundPkgContain = true;
                    break;
                }
            }

            if( isForegroundPkgContain ) {
                Intent intent_subway = getPackageManager().getLaunchIntentForPackage("com.jaltelin.subway");
                // Installed but not launchable, for example with no launcher activity, is treated
                // like not installed.
                if (intent_subway == null) {
                    AlertSubwayGotoMarket();
                    return;
                }
                startActivity(intent_subway);
                finish();
            } else {
                AlertSubwayGotoMarket();
            }
        } catch (Exception e2) {

        }
    }

    private void AlertSubwayGotoMarket(){
        String GotoMarket = getString(R.string.info_subway_goto_market);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(GotoMarket);
        builder.setCancelable(false);
        // OK
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                // The market: scheme hands the request to whatever store app handles it.
                // startActivity here has no handler check.
                Uri uri = Uri.parse("market://details?id=com.jaltelin.subway");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        // Cancel
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        builder.show();
    }

    /**
     * Synchronized, because it is called both from onResume and from the delete dialog callback,
     * and both replace mList_Favorite_All.
     */
    public synchronized void getFavoriteStation() {
        // 즐겨찾기 버스번호/정류장
        String strTerm = "";
        // Builds the city filter applied to both halves of the UNION. With Seoul off and GMP on,
        // SEL rows are dropped. With both off, both cities are dropped. With both on, strTerm
        // stays "" and no extra filter is added.
        if(Util.bUseSELBus == false && Util.bUseGMPBus==true) {
            strTerm = " AND CITY<>'SEL' ";
        } else if(Util.bUseSELBus == true && Util.bUseGMPBus==false) {
            strTerm = " AND CITY<>'GMP' ";
        } else if(Util.bUseSELBus == false && Util.bUseGMPBus==false) {
            strTerm = " AND CITY<>'SEL' AND CITY<>'GMP' ";
        }
        String sql = "";
        // CITY<>'XXX' gives the WHERE clause a first condition, so strTerm can always begin with
        // AND.
        sql = sql + " SELECT 'MYBUS' AS GUBUN, _id, SUBJECT, busRouteId, ord, term, busRouteNm, stationNo, stationNm, arsId, direction, stStationNm, edStationNM, routeType, Sort_Order, REGDATE, '' as gpsX, '' as gpsY, CITY as CITY FROM TMYBUS2 WHERE CITY<>'XXX' " + strTerm + " UNION ALL";
        // Stop rows fill the route-only columns with '' or 0 to match the first SELECT's 19
        // columns. The GUGUN alias does not matter, because UNION result columns take their names
        // from the first SELECT.
        sql = sql + " SELECT 'STATION' AS GUGUN, _id, GRPNAME AS SUBJECT, '' AS busRouteId, 0 AS ord, '' AS term, '' AS busRouteNm, stationNo, stationNm, arsId, '' AS direction, '' AS stStationNm, '' AS edStationNM, '' AS routeType, Sort_Order, REGDATE, gpsX, gpsY, CITY FROM TGRP WHERE GRP_TYPE='STN' " + strTerm ;
        // GUBUN DESC puts 'STATION' rows before 'MYBUS' rows, since S sorts after M. Rows are then
        // ordered by subject and by Sort_Order.
        sql = sql + " ORDER BY GUBUN DESC, SUBJECT, Sort_Order";

        Cursor cur = DataAccess.queryData(sql);

        if (cur != null) {
            int i, nFavorite = cur.getCount();

            // A fresh table is built each time. The adapter reads pfrm.mList_Favorite_All on every
            // call, so it sees the new table after notifyDataSetChanged.
            mList_Favorite_All = new Hashtable<String, Object>();

            for (i = 0; i < nFavorite; i++) {
                cur.moveToPosition(i);
                // Cursor columns 0 to 18 follow the SELECT order, from GUBUN to CITY. The trailing
                // "N" is a fixed twentieth argument.
                CItem_favorite_all _item = new CItem_favorite_all(cur.getString(0), cur.getString(1),
                        cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6),
                        cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10), cur.getString(11),
                        cur.getString(12), cur.getString(13), cur.getString(14), cur.getString(15),cur.getString(16),cur.getString(17),cur.getString(18),"N");
                mList_Favorite_All.put(Integer.toString(i), _item);
            }
            // An empty result shows a centred toast and reveals the add button. An adapter that
            // already exists is told to redraw zero rows.
            if (cur.getCount() == 0) {
                int toastDuration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(getApplicationContext(), "", toastDuration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("검색된 결과가 없습니다.");
                toast.show();

                btnFavoriteAdd.setVisibility(View.VISIBLE);

                // the list was emptied, so the existing adapter must refresh
                if (adapter_favorite != null) {
                    adapter_favorite.notifyDataSetChanged();
                }
            } else {
                // The first non-empty result creates and attaches the adapter. Later calls only
                // notify it, because it already reads the replaced table.
                if (adapter_favorite == null) {
                    adapter_favorite = new favorite_all_adapter(this, this);
                    detaillist.setAdapter(adapter_favorite);
                } else {
                    adapter_favorite.notifyDataSetChanged();
                }
            }

            cur.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        set_skin();
        getFavoriteStation();
    }

    /**
     * Any failure while reading or applying the colours is shown as a toast with the exception
     * message.
     */
    private void set_skin() {
        try {
            int iColor_Title_bg =  getColor(R.color.color_favorite_bg);
            SetTitleBarColor(iColor_Title_bg);
            lyTopbar.setBackgroundColor(iColor_Title_bg);

            int iColor_Navigation_bg = getColor(R.color.iColor_System_Bottom_Control);
            SetNavigationColor(iColor_Navigation_bg);
        } catch (Exception e) {
            ShowToast(e.getMessage());
        }
    }

    public void SetTitleBarColor(int color) {
        View decor = this.getWindow().getDecorView();
        if( decor != null ) {
            // Setting only LIGHT_STATUS_BAR replaces any other system UI flags and makes the
            // status bar icons dark over the given colour.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(color);
        }
    }

    public void SetNavigationColor(int color) {
        View decor = this.getWindow().getDecorView();
        if( decor != null ) {
            this.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Opens the stop list of a saved route. The stop number travels under the extra key
     * "stationId".
     */
    public void Show_bus_station(String GUBUN, String CITY, String busRouteNm, String busRouteId,String ord,String stationNm,String routeType,String stationNo) {
        if(busRouteId != null) {
            Intent intent = new Intent(getApplicationContext(), searchbus_station.class);
            intent.putExtra("CITY", CITY);
            intent.putExtra("busRouteNm", busRouteNm);
            intent.putExtra("busRouteId", busRouteId);
            intent.putExtra("stationId", stationNo);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("ord", ord);
            intent.putExtra("routeType", routeType);
            startActivity(intent);
        }
    }

    public void Show_station_bus(String GUBUN, String CITY, String busRouteNm, String busRouteId,String ord,String stationNm,String arsId,String stationNo,String gpsX,String gpsY) {
        // Stop rows carry busRouteId as '' from the query, which is non-null, so this check passes
        // for them.
        if(busRouteId != null) {
            Intent intent = new Intent(getApplicationContext(), searchbus_station3.class);
            intent.putExtra("CITY", CITY);
            intent.putExtra("arsId", arsId);
            intent.putExtra("stationNo", stationNo);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("gpsX", gpsX);
            intent.putExtra("gpsY", gpsY);
            startActivity(intent);
        }
    }

    /**
     * Routes straight to the delete confirmation. The adapter calls it when the star area of a row
     * is tapped.
     */
    public void Save_favorite_mybus(String favorite, String GUBUN, String pidx){
        AlertDelete_favorite_mybus(favorite, GUBUN, pidx);
    }

    private void AlertDelete_favorite_mybus(String favorite, String GUBUN, String pidx){
        String strMsg = getString(R.string.menu2_favorite_delete);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(strMsg);
        builder.setCancelable(false);
        // OK
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dacSeoulBus seoulbus = new dacSeoulBus();
                // "STATION" rows are deleted from the group table and all other rows from the
                // route favourites. The list is then requeried, so the row disappears and the
                // positions are renumbered.
                if(GUBUN.equalsIgnoreCase("STATION")) {
                    seoulbus.DeleteGRP_all(pidx);
                } else {
                    seoulbus.DeleteTMybus_all(pidx);
                }
                String strSuccessMsg = getString(R.string.delete_success);
                ShowToast(strSuccessMsg);
                getFavoriteStation();
            }
        });
        // Cancel
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    public void Show_map(String busRouteID, String rtNM, String stationId, String stationNm, String gpsX, String gpsY, String busRoute, String arsId, String ord) {
        // The vibration happens even when stationId is null and no screen opens.
        Util.VibratorStart();
        if(stationId != null) {
            Intent intent = new Intent(getApplicationContext(), busroute_map.class);
            intent.putExtra("busRouteID", busRouteID);
            intent.putExtra("rtNM", rtNM);
            intent.putExtra("arsId", arsId);
            intent.putExtra("stationId", stationId);
            intent.putExtra("stationNm", stationNm);
            intent.putExtra("gpsX", gpsX);
            intent.putExtra("gpsY", gpsY);
            intent.putExtra("busRoute", busRoute);
            intent.putExtra("ord", ord);
            startActivity(intent);
        }
    }

    /**
     * A single Toast is reused, so a new message replaces the text shown instead of queueing
     * behind it.
     */
    protected void ShowToast(String msg){
        if (mToast == null){
            mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setText(msg);
        mToast.show();
    }

    @Override
    public void onBackPressed() {
        // backPressedTime starts at 0, so the first press gives a huge interval and only shows the
        // hint. A second press within 2000 ms, for example 1500 ms later, passes the check and
        // exits. The 0 <= bound rejects intervals made negative by a clock change.
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - backPressedTime;
        if (0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime) {
            super.onBackPressed();

            try {
                // finishAffinity closes every activity of this task below this one, not just this
                // screen.
                finishAffinity();
            } catch (Exception e3) {
            }
        } else {
            backPressedTime = tempTime;
            ShowToast("'뒤로'버튼을 한번더 누르시면 종료됩니다.");
        }
    }
}
