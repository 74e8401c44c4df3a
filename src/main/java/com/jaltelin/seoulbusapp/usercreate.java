/*
 * Sign-up screen that collects an email, prefilled from the device's Google account, plus
 * nickname, phone and gender. When Save is pressed it requires an email and a gender. It then
 * POSTs these fields as form data to usercreate.php under Util.AppRootURL, together with the
 * device id, the network country and operator name, and the device model. Only when that request
 * completes without an exception does it show a thank-you toast, store the boolean "usercreate" as
 * true and close the screen; any failure is shown in a dialog.
 */
package com.jaltelin.seoulbusapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class usercreate extends Activity {

	/**
	 * Form values are copied into these fields on Save, and User_Create_Call2 reads them. gender
	 * stays "" until a radio button is clicked; country, telecom and model are filled in onCreate.
	 */
	EditText txtemail, txtnickName, txtphone;
	String email="";
	String gender="";
	String nickName="";
	String phone="";
    String country = "";
    String telecom = "";
    String model = "";
	Button btnSave;
    Toast mToast = null;
	
	 public void onCreate(Bundle savedInstanceState) {
		 
		 	super.onCreate(savedInstanceState);
		 	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.setContentView(R.layout.usercreate);

		 	// Util and DataAccess keep this activity in static fields; Util.SetDefaultSettings
		 	// runs after the first assignment.
		 	Util.mainActivity = this;
		 	Util.SetDefaultSettings();
		 	DataAccess.mainActivity = this;
		 	Util.mainActivity = this;
		 	
			txtemail = (EditText) this.findViewById(R.id.txtemail);
			txtnickName = (EditText) this.findViewById(R.id.txtnickName);
			txtphone = (EditText) this.findViewById(R.id.txtphone);

            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Country and operator come from the current mobile network and can be empty when
            // there is none.
            country = manager.getNetworkCountryIso();
            telecom = manager.getNetworkOperatorName();
            model = Build.MODEL;
			
			RadioGroup rdoSex = (RadioGroup) findViewById(R.id.rdoSex);
			RadioButton rdoMale = (RadioButton) findViewById(R.id.rdoMale);
			RadioButton rdoFemale = (RadioButton) findViewById(R.id.rdoFemale);
			
			txtphone.setText(phone);
			rdoMale.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// gender changes only through these clicks, so a radio button checked by any
					// other means leaves it unset.
					gender = "M";
				}
			});

			rdoFemale.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					gender = "F";
				}
			});

			//--------------------------------------------------//
			// 구글 계정의 email 을 기본값으로 설정
			//--------------------------------------------------//
			Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
            // Each Google account overwrites the email field, so with several accounts the last
            // one listed remains.
            for (int i = 0; i < accounts.length; i++) {
				Account account = accounts[i];
				if (account.type.equals("com.google")) {
					String possibleEmail = account.name;  // email (Google)
					txtemail.setText(possibleEmail);
				}
			}
			//--------------------------------------------------//
			            
			btnSave = (Button) this.findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The vibration fires on every press, before any validation.
            	Util.VibratorStart();
            	
            	email = txtemail.getText().toString();
            	// Only email and gender stop the save; nickname and phone are sent as typed, even
            	// when empty.
            	if(email.equals("")){
            		Alertinfo("email 을 입력해 주세요.");
            		return;
            	}
            	
            	nickName = txtnickName.getText().toString();
            	if(nickName.equals("")){
            	}
            	
            	phone = txtphone.getText().toString();
            	if(phone.equals("")){
            	}
            	
            	if(gender.equals("")){
            		Alertinfo("성별을 선택해 주세요.");
            		return;
            	}
            	
            	// Runs the HTTP request directly inside this click handler.
            	User_Create_Call2();
            }
        	});
	 }

	private void ShowToast(String str)
	{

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

	private void Alertinfo(String strMessage)
	{
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(strMessage);
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alert_confirm.show();
	}

	public void User_Create_Call2() {

		try
		{
			String strURL = Util.AppRootURL + "seoulbusapp/" + "usercreate.php";
			URL url;

			url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			// LinkedHashMap keeps insertion order, so the parameters appear in the body in the
			// order they are put.
			Map<String,Object> params = new LinkedHashMap<>(); // 파라미터 객체 생성

			params.put("deviceid", Util.getDeviceId);
			params.put("email", email);
			params.put("nickname", nickName);
			params.put("gender", gender);
			params.put("phone", phone);
            params.put("country", country);
            params.put("telecom", telecom);
            params.put("model", model);

			StringBuilder postData = new StringBuilder();
			for(Map.Entry<String,Object> param : params.entrySet()) {
				if(postData.length() != 0) postData.append('&');
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				// String.valueOf turns a null value into the text "null" rather than omitting the
				// parameter.
				postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			byte[] postDataBytes = postData.toString().getBytes("UTF-8");

			// After URL-encoding the body is pure ASCII, so the byte count also equals the
			// character count.
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			// Output must be enabled before getOutputStream, otherwise that call throws.
			conn.setDoOutput(true);
			BufferedReader resultReader = null;
			try {
				conn.getOutputStream().write(postDataBytes); // POST 호출

				// Opening the input stream waits for the response; for an HTTP error status it
				// throws, which skips the success steps below. The response body is not read.
				resultReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			} finally {
				// Runs whether or not the request failed, closing the reader if it was opened and
				// always releasing the connection.
				if (resultReader != null) resultReader.close();
				conn.disconnect();
			}

			ShowToast("가입이 완료되었습니다." + "\r\n" + "감사합니다.");

			// Stores the registration flag; this line runs only after the POST has completed
			// without an exception.
			Util.saveRegistry_boolean("usercreate",true);

			this.finish();

		} catch (Exception e)
		{
			// Any failure, from building the URL to reading the response, ends here, and the
			// screen stays open.
			this.Alertinfo(e.getMessage());
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The view tree is handed to RecycleUtils before super.onDestroy runs.
		RecycleUtils.recursiveRecycle(this.getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
}
