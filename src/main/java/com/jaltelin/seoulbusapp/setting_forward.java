package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import common.DataAccess;
import common.Util;

/*
 * ### this setting - 환경 설정 
 */
@SuppressWarnings("deprecation")
public class setting_forward extends Activity {

	/**
	 * Each toggle's field and its Util static are overwritten in onCreate from the registry. For a
	 * key that was never saved, the value depends on which getter is called: default_false or
	 * default_true.
	 */
	ToggleButton btnViewRouteStation;
	ToggleButton btnUseTransRouteMatch;
	ToggleButton btnUseTransRouteMatchMix;
	
	ToggleButton btnUseTurn;
	ToggleButton btnPositionLongClick;
	boolean bRouteText = true;
	boolean bUseTransRouteMatch = true; //노선번호 연동 해서 노선번호 동일한 것안 것을 지도에 표시함
	boolean bUseTransRouteMatchMix = true; //노선번호 연동 해서 바뀐 노선번호를 보여 줄 것인가? 예) 172 -> 172A
	
	boolean bUseTurn = true; //턴바이턴을 사용 할 것인가?
	boolean bPositionLongClick = false; //내 위치 얻어 오는 방식이 Long click 인 가 아닌가? False 이면 토글 방식임

	public void onCreate(Bundle savedInstanceState) {

		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_forward);

		super.onCreate(savedInstanceState);

		// Util and DataAccess act through this activity, so it is set before initDB and before the
		// registry reads below.
		Util.mainActivity = this;
		DataAccess.mainActivity = this;

		DataAccess.initDB();

		// 노선 정류장 보기 여부 보여 주기
		Util.bRouteText = bRouteText = Util.getRegistry_boolean_default_false("bRouteText");
		// Route-station display defaults to off when never saved. Route matching, the
		// matched-number display and turn-by-turn default to on.
		this.btnViewRouteStation = (ToggleButton) findViewById(R.id.btnViewRouteStation);
		this.btnViewRouteStation.setChecked(Util.bRouteText);

		// Every toggle writes to the registry and to Util as soon as it changes, so nothing needs
		// saving when the screen closes.
		btnViewRouteStation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Util.saveRegistry_boolean("bRouteText", isChecked);
				Util.bRouteText = isChecked;
			}
		});
		
		// 노선번호 연동 해서 노선번호 동일한 것안 것을 지도에 표시함
		Util.bUseTransRouteMatch = bUseTransRouteMatch = Util.getRegistry_boolean_default_true("bUseTransRouteMatch");
		this.btnUseTransRouteMatch = (ToggleButton) findViewById(R.id.btnUseTransRouteMatch);
		this.btnUseTransRouteMatch.setChecked(Util.bUseTransRouteMatch);

		btnUseTransRouteMatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Util.saveRegistry_boolean("bUseTransRouteMatch", isChecked);
				Util.bUseTransRouteMatch = isChecked;
			}
		});

		// 노선번호 연동 해서 바뀐 노선번호를 보여 줄 것인가? 예) 172 -> 172A
		Util.bUseTransRouteMatchMix = bUseTransRouteMatchMix = Util.getRegistry_boolean_default_true("bUseTransRouteMatchMix");
		this.btnUseTransRouteMatchMix = (ToggleButton) findViewById(R.id.btnUseTransRouteMatchMix);
		this.btnUseTransRouteMatchMix.setChecked(Util.bUseTransRouteMatchMix);

		btnUseTransRouteMatchMix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Util.saveRegistry_boolean("bUseTransRouteMatchMix", isChecked);
				Util.bUseTransRouteMatchMix = isChecked;
			}
		});

		// 턴바이턴 사용 여부 보여 주기
		Util.bUseTurn = bUseTurn = Util.getRegistry_boolean_default_true("bUseTurn");
		this.btnUseTurn = (ToggleButton) findViewById(R.id.btnUseTurn);
		this.btnUseTurn.setChecked(Util.bUseTurn);

		btnUseTurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Util.saveRegistry_boolean("bUseTurn", isChecked);
				Util.bUseTurn = isChecked;
			}
		});

		// 내 위치 얻어 오는 방식이 Long click 인 가 아닌가? False 이면 토글 방식임
		Util.bPositionLongClick = bPositionLongClick = Util.getRegistry_boolean_default_false("bPositionLongClick");
		// Position lookup defaults to false, which means toggle mode rather than long click.
		this.btnPositionLongClick = (ToggleButton) findViewById(R.id.btnPositionLongClick);
		this.btnPositionLongClick.setChecked(Util.bPositionLongClick);

		btnPositionLongClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Util.saveRegistry_boolean("bPositionLongClick", isChecked);
				Util.bPositionLongClick = isChecked;
			}
		});
		
		// 창닫기
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();

				// finish() is called directly, so this screen closes without the slide animation
				// used by setting.
				finish(); // 자신을 닫는다.
			}
		});

	}
}
