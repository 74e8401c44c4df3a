/*
 * Lists the saved destination groups (TGRP rows whose GRP_TYPE is 'DST') and lets the user add,
 * rename and delete them. Each onResume sets up shared Util and DataAccess state, applies the skin
 * colours and then reloads through Resume, which runs SearchGRP to rebuild the mList table and a
 * new forward_station_adapter. The bEditMode flag is switched by the menu button, the spinner,
 * Cancel and Back, and it decides which buttons are visible. Deletion reads each item's DELETE_YN
 * flag from mList. Adding a destination first counts the existing groups against a free limit and
 * a maximum limit, and only then starts target_station.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;

import syletro.CItem_forward_station;
import syletro.dacSeoulBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class forward_station extends Activity {
	private String TAG = "SeoulBusApp";
	Toast mToast = null;
	/**
	 * Keys are the decimal row indexes "0" to "n-1" in query order, so loops up to size() can
	 * fetch each row with Integer.toString(i); SearchGRP replaces the whole table on every reload.
	 */
	Hashtable<String, Object> mList;
	forward_station_adapter adapter;
	LinearLayout lyMenuBar, lyTopLine, lydetaillist;
	/**
	 * Stays open after SearchGRP builds the items; it is closed before each requery and in
	 * onDestroy.
	 */
	Cursor cursor = null;
	Cursor cursor_grp = null;
	ListView detaillist;
	int iFolderCount = 0;
	Spinner cmbMenuList;
	Button btnAdd, btnCancel, btnDelteAll, btnMenuCombo, btnDelteAllBar;
	List<String> lstComboMenu = null;
	Button btnTitle;
	/**
	 * True while the user is marking groups for deletion; SetViewButton turns it into button
	 * visibility.
	 */
	boolean bEditMode = false;

	private static String strResult;
	private static String txtbusRouteNM;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forward_station);
		lyMenuBar = (LinearLayout) findViewById(R.id.lyMenuBar);
		lyTopLine = (LinearLayout) findViewById(R.id.lyTopLine);
		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);

		detaillist = (ListView) findViewById(R.id.detaillist);
		// A transparent drawable with zero height removes the visible separator between rows.
		detaillist.setDivider(new ColorDrawable(0x00000000));
		detaillist.setDividerHeight(0);
		btnTitle = (Button) findViewById(R.id.btnTitle);

		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Pro_Check();
			}
		});
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				// Reloading from the database clears all delete marks, because the query returns
				// the literal 'N' for each row's flag.
				bEditMode = false;
				SetViewButton();
				Resume();
			}
		});

		btnDelteAllBar = (Button) findViewById(R.id.btnDelteAllBar);
		btnDelteAll = (Button) findViewById(R.id.btnDelteAll);
		btnDelteAll.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if (!CheckDeleteItem())
					AlertWarning("먼저 삭제하실 항목을 선택하세요.");
				else {
					// AlertDeleteAll only shows the confirm dialog, so edit mode ends here before
					// the user answers; the list is reloaded only if Yes is pressed.
					AlertDeleteAll();
					bEditMode = false;
					SetViewButton();
				}
			}
		});

		cmbMenuList = (Spinner) findViewById(R.id.cmbMenuList);
		btnMenuCombo = (Button) findViewById(R.id.btnMenuCombo);
		btnMenuCombo.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				Util.VibratorStart();
				// Only notifyDataSetChanged is called, with no requery, so rows redraw from the
				// existing mList and keep their current flags.
				bEditMode = true;
				SetViewButton();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		});

		// Only the spinner is set up here; the list itself is first loaded in onResume, which runs
		// after onCreate.
		SetComboMenu();
	}

	private void Pro_Check() {
		int iCNT = 0;

		// The limits below compare against the number of existing DST groups, e.g. with a free
		// limit of 3 and 3 saved groups, the free branch stops the add.
		iCNT = ExistGRPFavorite();

		// 무료버젼인 경우 등록개수 제한
		if (Util.bUsePRO_INSTALLED && !Util.bPRO_INSTALLED
				&& iCNT >= Util.PRO_RestrictTargetCnt) {
			AlertProPatch(String.format(
					"죄송합니다.\r\n무료버젼에서 목적지추가기능은  %s 개 까지만 등록이 가능합니다.",
					Util.PRO_RestrictTargetCnt));
			return;
		}

		// 유료버젼도 최대개수 제한
		if (iCNT >= Util.PRO_RestrictTargetCnt_Max) {
			AlertOk(String.format("최대 %s 개 까지만 등록이 가능합니다.",
					Util.PRO_RestrictTargetCnt_Max));
			return;
		}

		Intent intent;
		intent = new Intent(getApplicationContext(), target_station.class);
		startActivity(intent);
	}

	/**
	 * Looks through the installed package list for one fixed messaging package; if it is absent,
	 * only a plain OK message is shown, otherwise an offer is appended and Yes sends a share
	 * intent to that package.
	 */
	private void AlertProPatch(String strMsg) {
		boolean bFind = false;
		for (PackageInfo pi : getPackageManager().getInstalledPackages(
				PackageManager.GET_DISABLED_COMPONENTS)) {
			if (pi.packageName.equals("com.kakao.talk")) {
				bFind = true;
				break;
			}
		}
		String chkYN = "N";
		if (bFind == true)
			chkYN = "Y";
		else
			chkYN = "N";

		if (chkYN.equalsIgnoreCase("N")) {
			AlertOk(strMsg);
			return;
		}

		strMsg += "\r\n\r\n카카오톡 친구5명에게 추천하면 기능제한이 없는 프로버젼으로 패치됩니다.\r\n추천하시겠습니까?";

		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(strMsg);
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(
									android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT,
									"서울버스 정보\r\n서울,경기버스정보 및 버스 네비게이션 기능이 되는앱.");
							intent.putExtra(Intent.EXTRA_TEXT,
									"https://play.google.com/store/apps/details?id=com.jaltelin.seoulbusapp");
							// 카카오톡으로만 공유
							intent.setPackage("com.kakao.talk");
							startActivity(intent);

							// This runs only if startActivity returned without throwing, because
							// an exception jumps to the empty catch and skips both the saved flag
							// and the logging.
							Util.saveRegistry_boolean("bPRO_INSTALLED", true);
							// 로깅
							Util.Logging("28");
							Util.Logging_pro();
						} catch (Exception ex1) {
						}
					}
				});

		alert_confirm.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		alert_confirm.show();
	}

	/**
	 * Returns the COUNT from the first row, or 0 when the query gives null or no rows; the cursor
	 * is closed in both cases.
	 */
	private int ExistGRPFavorite() {
		int nCnt = 0;
		Cursor c = DataAccess
				.queryData("SELECT COUNT(A._id) FROM TGRP A  WHERE A.GRP_TYPE ='DST'");
		if (c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			nCnt = c.getInt(0);
		}
		if (c != null)
			c.close();
		return nCnt;
	}

	private void AlertOk(String msg) {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(msg);
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert_confirm.show();
	}

	/**
	 * The two states are mirror images: edit mode shows Cancel and both delete controls and hides
	 * the menu button, and normal mode does the reverse.
	 */
	private void SetViewButton() {
		if (bEditMode) {
			btnCancel.setVisibility(View.VISIBLE);
			btnDelteAll.setVisibility(View.VISIBLE);
			btnDelteAllBar.setVisibility(View.VISIBLE);
			btnMenuCombo.setVisibility(View.GONE);
		}
		else
		{
			btnCancel.setVisibility(View.GONE);
			btnDelteAll.setVisibility(View.GONE);
			btnDelteAllBar.setVisibility(View.GONE);
			btnMenuCombo.setVisibility(View.VISIBLE);
		}
	}

	private void AlertWarning(String msg) {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(msg);
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert_confirm.show();
	}

	/**
	 * Scans every row without stopping early and returns true if at least one item has DELETE_YN
	 * "Y"; it relies on mList keys running without gaps from "0".
	 */
	private boolean CheckDeleteItem() {
		boolean ret = false;

		for (int i = 0; i < mList.size(); i++) {
			CItem_forward_station item = (CItem_forward_station) mList
					.get(Integer.toString(i));
			if (item.DELETE_YN.equals("Y")) // 삭제체크
				ret = true;
		}

		return ret;
	}

	private void SetComboMenu() {
		List<String> list = new ArrayList<String>();

		// lstComboMenu runs parallel to the display list, so spinner position p maps to code
		// lstComboMenu.get(p); position 0 is a blank entry that acts as the resting state.
		lstComboMenu = new ArrayList<String>();

		lstComboMenu.add("0");
		list.add("");
		lstComboMenu.add("1");
		list.add("내정류장 추가");
		lstComboMenu.add("2");
		list.add("내정류장 삭제");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, list);
		adapter.setDropDownViewResource(R.layout.spinner_item_show);
		cmbMenuList.setAdapter(adapter);

		cmbMenuList
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						try {
							String strCode = lstComboMenu.get(cmbMenuList
									.getSelectedItemPosition());

							// Code "1" opens searchbus, and code "2" enters edit mode and reloads
							// so all marks start cleared.
							if (strCode.equalsIgnoreCase("1")) {
								Util.VibratorStart();
								Intent intent;
								intent = new Intent(getApplicationContext(),
										searchbus.class);
								startActivity(intent);
							} else if (strCode.equalsIgnoreCase("2")) {
								Util.VibratorStart();
								bEditMode = true;
								SetViewButton();
								Resume();
							}

							// The spinner goes back to the blank entry so the same option can be
							// picked again; a callback for position 0 gives code "0", which
							// matches neither branch.
							cmbMenuList.setSelection(0);
						} catch (Exception ex) {
							ex.toString();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		cmbMenuList.setSelection(0);
	}

	/**
	 * Points Util and DataAccess at this activity and applies default settings before
	 * dacSeoulBus.initGrp runs; onResume calls this ahead of the list query.
	 */
	private void formload() {

		Util.mainActivity = this;

		Util.SetDefaultSettings();

		DataAccess.mainActivity = this;
		dacSeoulBus obj = new dacSeoulBus();
		obj.initGrp();
	}

	private void SearchGRP() {
		// The previous cursor is released before the reload replaces it.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}

		// Column 9 counts the TMYBUS rows that belong to each group, column 10 is a constant 'N'
		// used as the starting delete flag, and rows are ordered by REGDATE, so index 0 is the
		// earliest registered.
		cursor = DataAccess
				.queryData("SELECT A._id, A.GRPNAME, A.arsId, A.stationNo, A.stationNm, A.gpsX, A.gpsY, A.SORT_ORDER, A.REGDATE, (SELECT COUNT(_id) FROM TMYBUS WHERE GRP=A._id) AS CNT, 'N' AS DELETE_Y, A.CITY FROM TGRP A WHERE GRP_TYPE='DST' ORDER BY A.REGDATE");
		if (cursor != null) {
			iFolderCount = cursor.getCount();

			// 아이템 목록 보여주는 어댑터 수동 구현
			int nMaxRecord = 0;
			nMaxRecord = cursor.getCount();
			mList = new Hashtable<String, Object>();
			CItem_forward_station item = null;

			for (int i = 0; i < nMaxRecord; i++) {
				cursor.moveToPosition(i);

				// The constructor takes cursor columns 0 to 10 in order, then an empty string,
				// then CITY from column 11 as the last argument.
				item = new CItem_forward_station(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7), cursor.getString(8),
						cursor.getString(9), cursor.getString(10), "",
						cursor.getString(11));

				mList.put(Integer.toString(i), item);
			}

			// A fresh adapter is built on each reload so the list shows the newly built mList.
			adapter = new forward_station_adapter(this, forward_station.this);
			detaillist.setAdapter(adapter);

			// An empty result still gets a new adapter, and a centred toast reports that nothing
			// was found.
			if (cursor.getCount() == 0) {
				Toast toast = Toast
						.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setText("검색된 결과가 없습니다.");
				toast.show();
			}
		}
	}

	/**
	 * Joins the busRouteNm values of up to 15 TMYBUS rows in the group, ordered by _id, with ", "
	 * between them and none after the last, e.g. rows 101 and 7011 give "101, 7011"; no rows give
	 * an empty string.
	 */
	private String GetMybus(String grp) {
		String rtnbus = "";
		Cursor cursor = DataAccess
				.queryData(String
						.format("select busRouteNm from tmybus where grp='%s' order by _id limit 15",
								grp));
		int cursor_count = cursor.getCount();

		for (int i = 0; i < cursor_count; i++) {
			cursor.moveToPosition(i);
			if (i == cursor_count - 1)
				rtnbus += cursor.getString(0);
			else
				rtnbus += cursor.getString(0) + ", ";
		}

		cursor.close();
		return rtnbus;
	}

	/**
	 * Vibrates, then opens the rename dialog for group idx with its current name.
	 */
	public void Show_viewmemo(String idx, String grpname) {
		Util.VibratorStart();
		AlertEditGrpInput(idx, grpname);
	}

	/**
	 * The edit box is prefilled with the current name; trimmed empty input closes the dialog
	 * without saving, and any other value goes through EditGRP, then the list is reloaded.
	 */
	private void AlertEditGrpInput(final String idx, final String grpname) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("도착지 이름변경 (" + grpname + ")");
		final EditText input = new EditText(this);
		input.setWidth(400);
		input.setText(grpname);
		alert.setView(input);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString().trim();
						if (!value.equalsIgnoreCase("")) {
							Toast.makeText(getApplicationContext(), value,
									Toast.LENGTH_SHORT).show();
							dacSeoulBus obj = new dacSeoulBus();
							obj.EditGRP(idx, value);
							Toast toast = Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText("수정 되었습니다.");
							toast.show();
							Resume();
						}
						dialog.dismiss();
					}
				});

		alert.show();
	}

	/**
	 * Colours come from Util; any exception is swallowed, so the layouts simply keep their
	 * previous colours.
	 */
	private void set_skin() {
		try {
			lyMenuBar.setBackgroundColor(Util.Color_menubar);
			lyTopLine.setBackgroundColor(Util.Color_titlebar);
		} catch (Exception e) {
		}
	}

	/**
	 * A non-empty trimmed name is saved with SaveGRP and the list is reloaded; empty input only
	 * shows a toast asking for a group name.
	 */
	private void AlertAddGrpInput(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(msg);
		final EditText input = new EditText(this);
		input.setWidth(400);
		alert.setView(input);
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString().trim();
						if (!value.equalsIgnoreCase("")) {
							Toast.makeText(getApplicationContext(), value,
									Toast.LENGTH_SHORT).show();
							dacSeoulBus obj = new dacSeoulBus();
							obj.SaveGRP(value);
							Resume();
							Toast toast = Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText("그룹이 추가 되었습니다.");
							toast.show();
						} else {
							Toast toast = Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText("먼저 그룹명을 입력하세요.");
							toast.show();
						}
						dialog.dismiss();
					}
				});

		alert.show();
	}

	/**
	 * On Yes, mList is read at click time, each group marked "Y" is deleted by its _idx through
	 * DeleteGRP_DST, then ClearDtl runs, a toast confirms and the list is reloaded; No leaves
	 * everything unchanged.
	 */
	private void AlertDeleteAll() {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage("삭제확인");
		alert_confirm.setCancelable(false);
		alert_confirm.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dacSeoulBus obj = new dacSeoulBus();

						for (int i = 0; i < mList.size(); i++) {
							CItem_forward_station item = (CItem_forward_station) mList
									.get(Integer.toString(i));
							String GRPIDX = item._idx;
							if (item.DELETE_YN.equals("Y"))
								obj.DeleteGRP_DST(GRPIDX);
						}

						obj.ClearDtl();

						Toast toast = Toast.makeText(getApplicationContext(), "",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setText("도착지가 삭제 되었습니다.");
						toast.show();
						Resume();
					}
				});

		alert_confirm.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		alert_confirm.show();

	}

	/**
	 * formload runs before Resume so that DataAccess.mainActivity already points at this activity
	 * when SearchGRP queries.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		formload();
		set_skin();
		Resume();
	}

	private void Resume() {
		SearchGRP();
	}

	/**
	 * In edit mode, Back leaves edit mode and reloads, which drops the marks; outside edit mode it
	 * closes the activity as usual.
	 */
	@Override
	public void onBackPressed() {
		if (bEditMode) {
			bEditMode = false;
			SetViewButton();
			Resume();
		} else
			super.onBackPressed();
	}

	/**
	 * Recycles the view tree's resources and closes the list cursor, if it is still open, before
	 * the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// 메모리 릭 방지용
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
		System.gc();
		super.onDestroy();
	}
}
