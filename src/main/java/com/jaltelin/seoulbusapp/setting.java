/*
 * A settings screen. It loads stored preferences through Util's registry helpers and shows them in
 * toggles, radio buttons and a spinner. Each listener writes the change to the registry and to the
 * matching Util static field, so both stay in step. It also shows the app's version and builds a
 * row of color swatches that change the background color. Util and DataAccess are pointed at this
 * activity before any of their calls in onCreate.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import common.DataAccess;
import common.Util;
import common.mySpinAdapter;
import common.mySpinner_Item;

/*
 * ### this setting - 환경 설정 
 */

@SuppressWarnings("deprecation")
public class setting extends Activity {
	ToggleButton btnVibrator;
	ToggleButton btnGMP_DB_AutoUpdate;

	RadioButton rdo_WifiOn;
	RadioButton rdo_WifiOff;

	Spinner cmbAutoNextInterval_Sec;
	TextView tvlbl1;

	ToggleButton btnVoiceHelp;
	Toast mToast = null;
	/**
	 * Holds "Y" or "N" once onCreate has loaded it; an empty registry value becomes "N".
	 */
	String VIBRATOR = "";
	boolean bVoiceHelp = false; // 음성알림 도움말 사용안함

	String BACKIMAGE = "";
	/**
	 * An ARGB color literal; the leading FF byte makes it fully opaque. It is overwritten when a
	 * swatch other than box0 is clicked.
	 */
	int iBACKCOLOR = 0xFF3D3C3C;

	LinearLayout lyTitleBar;
	LinearLayout lyBackColor2;

	public void onCreate(Bundle savedInstanceState) {
		String strTemp;
		int iTemp;

		// Android requires window features to be requested before setContentView adds content;
		// calling this afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		super.onCreate(savedInstanceState);

		// The static references are set before DataAccess.initDB and every Util registry call
		// below.
		Util.mainActivity = this;
		DataAccess.mainActivity = this;

		
		DataAccess.initDB();
		
		// titlebar
		this.lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);

		this.rdo_WifiOn = (RadioButton) findViewById(R.id.rdo_WifiOn);
		this.rdo_WifiOff = (RadioButton) findViewById(R.id.rdo_WifiOff);

		this.cmbAutoNextInterval_Sec = (Spinner) findViewById(R.id.cmbAutoNextInterval_Sec);

		this.tvlbl1 = (TextView) findViewById(R.id.tvlbl1);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			strTemp = "Version = " + packageInfo.versionName;
			strTemp = strTemp.toString();

			iTemp = packageInfo.versionCode;
			String strVersionCode = Integer.toString(iTemp);

			String app_name = getString(R.string.app_name);
			// The label reads, for example, "AppName Pro : Version = 1.2 (12)" when the Pro flag
			// is set, and omits " Pro" otherwise.
			if (Util.bPRO_INSTALLED) {
				this.tvlbl1.setText(app_name + " Pro : " + strTemp + " ("
						+ strVersionCode + ")");
			} else {
				this.tvlbl1.setText(app_name + " : " + strTemp + " ("
						+ strVersionCode + ")");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label keeps whatever text the layout gave it.
			e.printStackTrace();
		}

		this.btnVibrator = (ToggleButton) findViewById(R.id.btnVibrator);

		// 알람 진동 여부 보여 주기
		this.VIBRATOR = Util.getRegistry("VIBRATOR");
		// An empty string is treated as "never stored". The default "N" is saved so that later
		// reads find a value.
		if (this.VIBRATOR.equals("")) {
			this.VIBRATOR = "N";
			Util.saveRegistry("VIBRATOR", "N");
		}
		// Copies the loaded value into the shared static before any toggle change, so other code
		// sees the stored setting at once.
		Util.VIBRATOR = this.VIBRATOR;
		if (VIBRATOR.equals("Y"))
			btnVibrator.setChecked(true);
		else
			btnVibrator.setChecked(false);
		// setChecked runs before the listener is attached, so showing the initial state does not
		// trigger a save.
		btnVibrator
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// Each branch updates the registry and Util.VIBRATOR together; changing
						// only one would let them disagree.
						if (isChecked) {
							Util.saveRegistry("VIBRATOR", "Y");
							Util.VIBRATOR = "Y";
						} else {
							Util.saveRegistry("VIBRATOR", "N");
							Util.VIBRATOR = "N";
						}
					}
				});

		// 음성도움 여부 보여 주기
		Util.bVoiceHelp = this.bVoiceHelp = Util
				.getRegistry_boolean_default_false("bVoiceHelp");
		this.btnVoiceHelp = (ToggleButton) findViewById(R.id.btnVoiceHelp);
		this.btnVoiceHelp.setChecked(Util.bVoiceHelp);

		btnVoiceHelp
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						Util.saveRegistry_boolean("bVoiceHelp", isChecked);
						Util.bVoiceHelp = isChecked;
					}
				});

		// 사용자 DB 자동 갱신 여부 보여 주기
		this.btnGMP_DB_AutoUpdate = (ToggleButton) findViewById(R.id.btnGMP_DB_AutoUpdate);
		// Unlike the other toggles, this reads the Util static as it stands; no registry value is
		// loaded here.
		this.btnGMP_DB_AutoUpdate.setChecked(Util.bGMP_DB_AutoUpdate);

		btnGMP_DB_AutoUpdate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						Util.saveRegistry_boolean("bGMP_DB_AutoUpdate", isChecked);

						Util.bGMP_DB_AutoUpdate = isChecked;
					}
				});

		// 사용자 DB 자동 갱신 여부중 현재 상태가 wifi 에서만 갱신 여부
		if (Util.bGMP_DB_AutoUpdate_wifi)
			this.rdo_WifiOn.setChecked(true);
		else
			this.rdo_WifiOff.setChecked(true);

		// 사용자 DB 자동 갱신 여부중 현재 상태가 wifi 에서만 갱신 메서드
		rdo_WifiOn.setOnClickListener(new View.OnClickListener() {
			// The radio buttons use click listeners, so the initial setChecked above saves
			// nothing; only a user click persists the choice.
			public void onClick(View v) {
				Util.VibratorStart();
				Util.bGMP_DB_AutoUpdate_wifi = true;
				Util.saveRegistry_boolean("bGMP_DB_AutoUpdate_wifi",
						Util.bGMP_DB_AutoUpdate_wifi);
			}
		});

		// 사용자 DB 자동 갱신 여부중 현재 상태가 wifi 에서 만 갱신 여부
		rdo_WifiOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Util.bGMP_DB_AutoUpdate_wifi = false;
				Util.saveRegistry_boolean("bGMP_DB_AutoUpdate_wifi",
						Util.bGMP_DB_AutoUpdate_wifi);
			}
		});

		// 창닫기
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				// Goes through the overridden onBackPressed so the exit slide animation also plays
				// for the close button.
				onBackPressed();
			}
		});

		Additem_cmbAutoNextInterval_Sec();

		CreateScrollBackImage(); // 배경 이미지/색상 를 결정한다.
	}

	private void CreateScrollBackImage() {
		// 배경색을 결정합니다.
		this.lyBackColor2 = (LinearLayout) findViewById(R.id.lyBackColor2);

		// One swatch is built per color; a count of zero adds no views.
		int scrollIconCount = Util.GetColor2Len();

		TextView[] imageview = new TextView[scrollIconCount];
		Resources r = getResources();

		Drawable drawable = getResources().getDrawable(R.drawable.box0);
		for (int ii = 0; ii < scrollIconCount; ii++) {
			String sBox = "box" + ii;

			imageview[ii] = new TextView(this);

			// Swatch 0 shows the box0 drawable, looked up by name. Every other index is painted
			// with Util.GetColor2("boxN").
			if (ii == 0) {
				int id = getResources().getIdentifier(sBox, "drawable",
						getPackageName());
				drawable = getResources().getDrawable(id);

				imageview[ii].setBackgroundDrawable(drawable);
			} else
				imageview[ii].setBackgroundColor((int) Util.GetColor2(sBox));
			imageview[ii].setText("");
			imageview[ii].setTag(ii);
			imageview[ii].setSingleLine(true);
			imageview[ii].setTextSize(18);
			imageview[ii].setGravity(Gravity.CENTER_HORIZONTAL);
			imageview[ii].setTextColor(Color.WHITE);
			imageview[ii].setSingleLine(true);

			// Converts 40 dp to pixels for the current density; at a density of 2.0 this gives 80
			// px, so each swatch is an 80x80 px square.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					40, r.getDisplayMetrics());

			float py = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					40, r.getDisplayMetrics());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) px, (int) py);

			params.setMargins(0, 0, 0, 0);

			imageview[ii].setLayoutParams(params);

			imageview[ii].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// sBox is a fresh local on each loop pass, so each listener keeps its own box
					// name.
					BACKIMAGE = sBox;
					// Clicking box0 only records BACKIMAGE; no color is saved and the title bar is
					// left unchanged.
					if (!sBox.equals("box0")) {
						iBACKCOLOR = Util.GetColor2(sBox);
						Util.saveRegistryINT("iBACKCOLOR", iBACKCOLOR);
						Util.SetBackColor();
						lyTitleBar.setBackgroundColor(iBACKCOLOR);
						ShowToast("배경색이 변경되었습니다.");
					}
				}
			});

			lyBackColor2.addView(imageview[ii]);
		}
	}

	// toast를 보여줍니다.
	protected void ShowToast(String sMsg) {
		// A single Toast is created lazily and reused, so a new message replaces the text instead
		// of queuing another toast.
		if (this.mToast == null) {
			this.mToast = Toast.makeText(this.getApplicationContext(), "",
					Toast.LENGTH_LONG);
			this.mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		this.mToast.setText(sMsg);
		this.mToast.show();
	}

	// 몇초후에 다음 버스 자동 업데이트 여부 결정하는 combo 아이템을 넣어요.
	private void Additem_cmbAutoNextInterval_Sec() {
		String selectedFieldsText;

		// Seven items with ids 0 to 6. Item 0 reads "disabled"; item i reads i*10 followed by the
		// arrival_sec string, so i=3 shows "30" plus that suffix. The id, not the seconds value,
		// is what gets saved.
		mySpinner_Item[] _mySpinner_Item = new mySpinner_Item[7];
		for (int i = 0; i < 7; i++) {
			int iTemp = i * 10;
			_mySpinner_Item[i] = new mySpinner_Item();

			_mySpinner_Item[i].setId(i);

			if (i == 0) {
				selectedFieldsText = getString(R.string.combo_disabled);
				_mySpinner_Item[i].setText(selectedFieldsText);
			} else {
				selectedFieldsText = getString(R.string.arrival_sec);
				_mySpinner_Item[i].setText(Integer.toString(iTemp)
						+ selectedFieldsText);
			}
		}

		// 기본 스피너 아답터를 사용자 정의로 변경한다.
		mySpinAdapter m_mySpinAdapter = new mySpinAdapter(this,
				android.R.layout.simple_spinner_item, _mySpinner_Item);

		// 기본 스피너 아답터의 기능을 변경한다.
		m_mySpinAdapter.SetPrefixText = "   ";
		m_mySpinAdapter.SetSuffixText = " ";
		m_mySpinAdapter.SetViewFontSize = 13;
		m_mySpinAdapter.SetViewFontColor = 0xFF181818;
		m_mySpinAdapter.SetViewFontType = Typeface.SANS_SERIF;

		m_mySpinAdapter.SetShowFontSize = 16;
		m_mySpinAdapter.SetShowFontColor = 0xFFC1A76C;
		m_mySpinAdapter.SetShowBackColor = 0xDD2A3234;
		m_mySpinAdapter.SetShowFontType = Typeface.SANS_SERIF;

		// layout의 스피너에 추가된 아답터를 지정한다.
		this.cmbAutoNextInterval_Sec = (Spinner) findViewById(R.id.cmbAutoNextInterval_Sec);
		cmbAutoNextInterval_Sec.setAdapter(m_mySpinAdapter);
		cmbAutoNextInterval_Sec.setPrompt("");

		// with a onTouch
		cmbAutoNextInterval_Sec.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A touch-down clears bComboLoad so that the next selection event counts as
					// the user's choice.
					m_mySpinAdapter.bComboLoad = false;
				}

				// Returning false lets the spinner still handle the touch and open its list.
				return false;
			}
		});

		// event 를 연결한다.
		cmbAutoNextInterval_Sec
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						try {
							// Selection events are ignored while bComboLoad is true.
							if (m_mySpinAdapter.bComboLoad)
								return;

							// Stores the item id (0 to 6) rather than the seconds shown in the
							// item text.
							Util.iAutoNextInterval_Sec = m_mySpinAdapter
									.getItem(position).getId();
							Util.saveRegistryINT("iAutoNextInterval_Sec",
									Util.iAutoNextInterval_Sec);

							// Setting the flag again means later selection events are ignored
							// until the next touch.
							m_mySpinAdapter.bComboLoad = true;
						} catch (Exception e) {
							e.toString();
						}
					}

					// spinner item select이 발생하지 않았을 경우 event 호출 시점
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
		// 최초 유저가 선택해 놓은 아이템으로 선택해 놓는다.
		Util.iAutoNextInterval_Sec = Util.getRegistryINT(
				"iAutoNextInterval_Sec", Util.iAutoNextInterval_Sec_Default);

		// getRow maps the stored id back to a row index. When nothing is stored, the value comes
		// from Util.iAutoNextInterval_Sec_Default.
		int iSelectRow = m_mySpinAdapter.getRow(Util.iAutoNextInterval_Sec);
		cmbAutoNextInterval_Sec.setSelection(iSelectRow);

	}

	public void onBackPressed() {
		super.onBackPressed();
		// The transition is applied right after finishing, so it replaces the default exit
		// animation.
		overridePendingTransition(R.anim.slide_left_2, R.anim.slide_right_2);
	}
}
