/*
 * Shows a debug screen: one button flips Util.DebugMode and reports the new state in a toast, and
 * another clears the counters through Util.SetCountReset. During onCreate it calls
 * Util.SetCountFunction with an empty name eight times. It then fills eight text boxes, each with
 * a web-service label plus the count Util.GetCountFunction returns for that service's name. The
 * texts are set only in onCreate, so a reset shows in them the next time the screen is created.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import common.Util;

public class log_webservice extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the title bar has to be requested before setContentView, since Android rejects
        // the request afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_webservice);
        
        Button btnDebugMode = (Button) findViewById(R.id.btnDebugMode);
        btnDebugMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.VibratorStart();
                // Toggles the shared static flag, so the change applies wherever Util.DebugMode is
                // read until it is flipped again.
                if (Util.DebugMode == true) {
                    Util.DebugMode = false;
                    Toast.makeText(getApplicationContext(), "Debug False", Toast.LENGTH_SHORT).show();
                } else {
                    Util.DebugMode = true;
                    Toast.makeText(getApplicationContext(), "Debug True", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        Button btnReset = (Button) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.VibratorStart();
                Util.SetCountReset();

            }
        });

        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");
        Util.SetCountFunction("");

        EditText txt1 = (EditText) findViewById(R.id.txt1);
        EditText txt2 = (EditText) findViewById(R.id.txt2);
        EditText txt3 = (EditText) findViewById(R.id.txt3);

        EditText txt4 = (EditText) findViewById(R.id.txt4);
        EditText txt5 = (EditText) findViewById(R.id.txt5);
        EditText txt6 = (EditText) findViewById(R.id.txt6);

        EditText txt7 = (EditText) findViewById(R.id.txt7);
        EditText txt8 = (EditText) findViewById(R.id.txt8);

        // Each box reads the count under the service name shown in its label, so txt1 shows the
        // count stored for "getStationByUid_XML".
        txt1.setText("정류장의 전체버스도착정보-getStationByUid_XML-" + Util.GetCountFunction("getStationByUid_XML"));
        txt2.setText("현위치 정류장 리스트-getStationByPos_XML-" + Util.GetCountFunction("getStationByPos_XML"));
        txt3.setText("601버스정류장 리스트-getStaionByRoute_XML-" + Util.GetCountFunction("getStaionByRoute_XML"));

        txt4.setText("버스노선 루트그리기-getRoutePath_XML-" + Util.GetCountFunction("getRoutePath_XML"));
        txt5.setText("버스경로조회-getPathInfoByBus_XML-" + Util.GetCountFunction("getPathInfoByBus_XML"));
        txt6.setText("601번시작하는 버스조회-getBusRouteList_XML-" + Util.GetCountFunction("getBusRouteList_XML"));

        txt7.setText("601번 노선버스들 위치정보-getBusPosByRtid_XML-" + Util.GetCountFunction("getBusPosByRtid_XML"));
        txt8.setText("버스한편 도착조회-getArrInfoByRoute_XML-" + Util.GetCountFunction("getArrInfoByRoute_XML"));


    }

}
