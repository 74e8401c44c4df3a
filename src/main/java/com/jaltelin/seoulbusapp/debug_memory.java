/*
 * Debug screen that shows runtime memory figures on four buttons and GPS, location provider and
 * address values from Intent extras on three others. The memory values are read once in onCreate
 * and are not refreshed later.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.text.DecimalFormat;

public class debug_memory extends Activity {
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;

    Button btnGps1;
    Button btnGps2;
    Button btnGps3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_memory);


        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        // Must come after the four buttons are looked up, because showMemory writes to them.
        showMemory();



        btnGps1 = (Button) findViewById(R.id.btnGps1);
        btnGps2 = (Button) findViewById(R.id.btnGps2);
        btnGps3 = (Button) findViewById(R.id.btnGps3);


        Intent intent = getIntent();

        String AgpsX = intent.getStringExtra("AgpsX");
        String AgpsY = intent.getStringExtra("AgpsY");
        String Aprovider_type = intent.getStringExtra("provider_type");
        String AAddress = intent.getStringExtra("Address");


        // A label keeps its layout text only when its extra equals the empty string; a missing
        // extra is null, which is not equal to "", so the label then shows "null".
        if(!"".equals(AgpsX) && !"".equals(AgpsY)) {
            btnGps1.setText("gpsX = " + AgpsX + " ," + "gpsY = " + AgpsY);
        }
        if(!"".equals(Aprovider_type)) {
            btnGps2.setText("provider_type = " + Aprovider_type);
        }
        if(!"".equals(AAddress)) {
            btnGps3.setText("Address = " + AAddress);
        }


    }




    public void showMemory() {
        Runtime info = Runtime.getRuntime();
        // The pattern groups thousands, so 268435456 bytes is shown as "268,435,456".
        DecimalFormat df = new DecimalFormat("###,###,###.##");
        long MaxVMsize = info.maxMemory();
        long totalHeapSize = info.totalMemory();
        long freeHeapSize = info.freeMemory();
        btn1.setText("System total Size : " + df.format(MaxVMsize));
        btn2.setText("Heap Size : " + df.format(totalHeapSize));
        // Used heap is the allocated heap minus its free part, e.g. 20,000,000 − 5,000,000 =
        // 15,000,000 bytes.
        btn3.setText("Used Size : " + df.format(totalHeapSize - freeHeapSize));
        btn4.setText("Free Size : " + df.format(freeHeapSize));
    }




}
