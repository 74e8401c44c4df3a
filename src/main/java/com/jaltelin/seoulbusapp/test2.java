/*
 * Android screen without a title bar that fills three spinners. Two spinners show a fixed list of
 * plant names, and their drop-down rows alternate between two background colors. The third shows
 * ten mySpinner_Item entries through mySpinAdapter3 with configured fonts and colors. Its
 * selection listener shows a toast only after the user has touched the spinner, using the
 * adapter's bComboLoad flag, which a touch listener clears. AddMenu2 also sets the status bar
 * color.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import common.mySpinAdapter3;
import common.mySpinner_Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class test2 extends Activity {

    /**
     * A single Toast reused by ShowToast, so quick repeated selections replace its text instead of
     * stacking up new toasts.
     */
    Toast mToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.test2);

        AddMenu1();
        AddMenu2();
        AddMenu3();
    }

    private void AddMenu1() {
        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        String[] items = new String[] { "Laceflower", "California sycamore", "Mountain mahogany", "Butterfly weed", "Carrot weed" };
        // Copied into an ArrayList because Arrays.asList is fixed-size, and adding to or removing
        // from the adapter later would fail on it.
        List<String> list = new ArrayList<String>(Arrays.asList(items));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_orange, list){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // This cast relies on spinner_item_orange having a TextView as its root, as
                // ArrayAdapter's resource-only constructor also requires.
                TextView tv = (TextView) view;
                // Odd and even positions get different backgrounds, so the drop-down rows
                // alternate in color.
                if (position % 2 == 1) {
                    tv.setBackgroundColor(Color.parseColor("#FFF9A600"));
                } else {
                    tv.setBackgroundColor(Color.parseColor("#FFE49200"));
                }
                return view;
            }
    };

        spinner.setPrompt("Select an item");

        // The drop-down rows use the same layout as the closed spinner, and getDropDownView above
        // recolors them.
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_orange);
        spinner.setAdapter(dataAdapter);
    }


    private void AddMenu3() {

        final Spinner spinner = (Spinner) findViewById(R.id.cmbMyBusGRP);
        // Ids run from 0 to 9, and each text starts with its id, for example "3Laceflower
        // Laceflower".
        mySpinner_Item[] items = new mySpinner_Item[10];
        for (int i = 0; i < 10; i++) {
            String str = Integer.toString(i) + "Laceflower Laceflower";
            items[i] = new mySpinner_Item();
            items[i].setId(i);
            items[i].setText(str);
        }
        final mySpinAdapter3 m_mySpinAdapter = new mySpinAdapter3(test2.this, R.layout.spinner_item_orange, items);
        m_mySpinAdapter.SetPrefixText = " ";
        m_mySpinAdapter.SetSuffixText = "";
        m_mySpinAdapter.SetViewFontSize = 14;
        m_mySpinAdapter.SetViewFontColor = 0xFF181818;
        m_mySpinAdapter.SetViewFontType = Typeface.DEFAULT;
        m_mySpinAdapter.SetShowFontSize = 18;
        m_mySpinAdapter.SetShowFontColor = 0xFFFFFFFF;
        // These are the same two colors the plain adapters use for alternating rows.
        m_mySpinAdapter.SetShowBackColor1 =  0xFFF9A600;
        m_mySpinAdapter.SetShowBackColor2 =  0xFFE49200;

        spinner.setAdapter(m_mySpinAdapter);
        spinner.setPrompt("내버스 선택");

        // Returning false leaves the touch unconsumed, so the spinner still opens normally.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clearing bComboLoad on the first press marks every later selection as coming
                // from the user.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_mySpinAdapter.bComboLoad = false;
                }
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try
                {
                    // Selections reported while bComboLoad is true produce no toast.
                    if (m_mySpinAdapter.bComboLoad) { return; }
                    mySpinner_Item myItem = (mySpinner_Item)m_mySpinAdapter.getItem(pos);

                    // The toast reads id, a dash, then text, for example "3-3Laceflower
                    // Laceflower".
                    String s = Integer.toString(myItem.getId());
                    s = s + "-" + myItem.getText();
                    ShowToast(s);
                }
                catch (Exception ex)
                {
                    ex.toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private void AddMenu2() {

        final Spinner spinner = (Spinner) findViewById(R.id.spinner2);
        String[] items = new String[] { "Laceflower", "California sycamore", "Mountain mahogany", "Butterfly weed", "Carrot weed" };
        List<String> list = new ArrayList<String>(Arrays.asList(items));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_orange, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                if (position % 2 == 1) {
                    tv.setBackgroundColor(Color.parseColor("#FFF9A600"));
                } else {
                    tv.setBackgroundColor(Color.parseColor("#FFE49200"));
                }
                return view;
            }
        };

        spinner.setPrompt("Select an item");

        dataAdapter.setDropDownViewResource(R.layout.spinner_item_orange);
        spinner.setAdapter(dataAdapter);

        // White status bar, paired with the light-status-bar flag in SetTitleBarColor so that the
        // icons are drawn dark and stay visible.
        this.SetTitleBarColor(0xFFFFFFFF);
    }

    public void SetTitleBarColor(int nColor) {

        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            int uiOption = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // setSystemUiVisibility replaces all current system UI flags with this single flag.
            decorView.setSystemUiVisibility(uiOption);
            getWindow().setStatusBarColor(nColor);
        }
    }

    private void ShowToast(String str)
    {

        // The toast is created once and centered; later calls only change its text and show it
        // again.
        if (mToast == null)
        {
            //최초 한번은 토스트를 생성한다.
            mToast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
            //중앙에 나오도록....
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        mToast.setText(str);
        mToast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is reported as handled without doing anything; all other items go to
        // the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
