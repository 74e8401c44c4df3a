/*
 * Lists the bus groups stored in TGRP (rows whose GRP_TYPE is 'BUS'), each with a count of its
 * TMYBUS rows, and lets the user add, rename, open and delete them. Each onResume runs formload to
 * point the shared Util and DataAccess references at this activity, applies colours, then reloads
 * the list through SearchFavoriteGRP. That method fills mList_favorite_grp under keys "0" to "n-1"
 * and attaches a fresh grplist_adapter. bEditMode switches the visible buttons through
 * SetViewButton, and deletion walks the same map for items flagged "Y". Adding is gated by a count
 * query against a free-edition limit and a hard maximum taken from Util.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.mySpinAdapter;
import common.mySpinner_Item;

import syletro.CItem_grplist;
import syletro.dacSeoulBus;

import java.util.Hashtable;
import java.util.List;

public class grp_manager extends Activity {
	private String TAG = "SeoulBusApp";

	LinearLayout lyTitleBar, lyTopLine, lyMenuBar;
	LinearLayout lydetaillist;
	Button btnTitle, btnCancel, btnDelteAll, btnFolderAdd, btnFolderDelete, btnMenuCombo;
	ListView detaillist;
	Spinner cmbMenuList;
	grplist_adapter adapter;
	/**
	 * Built by SearchFavoriteGRP under keys "0".."n-1" in cursor order; CheckDeleteItem and
	 * AlertDeleteAll look items up by those keys, so the keys must stay contiguous from "0".
	 */
	Hashtable<String, Object> mList_favorite_grp;
	
	/**
	 * Kept open after a search; it is closed by the next SearchFavoriteGRP call or in onDestroy.
	 */
	Cursor cursor_favorite_grp = null;
	int iFolderCount = 0;
	private static String strResult, txtbusRouteNM;
	/**
	 * True while marks can be set for deletion; set by the edit button or spinner item 2, cleared
	 * by cancel or once the delete confirmation is shown.
	 */
	boolean bEditMode = false;
	

	// 일반 메소드
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없앰.
		setContentView(R.layout.grp_manager);
		
		if (Util.bDebug_Activity_Show) {
			Log.e("MYDEBUG", "class name : " + this.getLocalClassName());
		}

		btnFolderAdd = (Button) findViewById(R.id.btnFolderAdd);
		btnFolderDelete = (Button) findViewById(R.id.btnFolderDelete);
		lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
		lyMenuBar = (LinearLayout) findViewById(R.id.lyMenuBar);
		lyTopLine = (LinearLayout) findViewById(R.id.lyTopLine);
		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
		detaillist = (ListView)findViewById(R.id.detaillist);			
		// 리스트 구분선 설정
		detaillist.setDivider(new ColorDrawable(0xff485253));
		detaillist.setDividerHeight(1);
		detaillist.setCacheColorHint(Color.BLUE);		
		
		detaillist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		btnTitle = (Button) findViewById(R.id.btnTitle);
		// 취소
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				// Leaving edit mode reloads the list from a query whose sixth column is the
				// constant 'N', so every deletion mark is dropped.
				bEditMode = false;
				SetViewButton();
				Resume();
			}
		});
		// 지우기
		btnDelteAll = (Button) findViewById(R.id.btnDelteAll);
		btnDelteAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				// With nothing marked, only a warning is shown and edit mode stays on.
				boolean bExistData = CheckDeleteItem();
				if (!bExistData) {
					String strMessage = getString(R.string.confirm_delete);
					AlertWarning(strMessage);
				} else {
					AlertDeleteAll();
					// The confirmation dialog does not block, so edit mode is left before the user
					// answers; the deletion and reload happen in its Yes handler.
					bEditMode = false;
					SetViewButton();
				}
			}
		});
		
		// 새폴더추가
		btnFolderAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				Util.VibratorStart();
				// Current number of BUS groups, checked against both limits before the name dialog
				// opens.
				int iRecordCount = ExistGRPFavorite();

				// If PRO_RestrictFolderCnt were 3 and 3 groups existed, 3 >= 3 would show
				// AlertProPatch and return without opening the input dialog.
				if (Util.bUsePRO_INSTALLED && !Util.bPRO_INSTALLED) { // 라이트버젼이길넘이고 프로버젼 설치가 안된 경우																
					if (iRecordCount >= Util.PRO_RestrictFolderCnt) {
						String strMessage = String.format("죄송합니다.\r\n" +
																	"무료버젼에서 그룹추가기능은  %s 개 까지만 등록이 가능합니다.",
																	Util.PRO_RestrictFolderCnt);
						AlertProPatch(strMessage);
						return;
					}
				}				

				// This cap applies whatever the edition flags say.
				if (iRecordCount >= Util.PRO_RestrictFolderCnt_Max) {
					String strMessage = String.format("최대 %s 개 까지만 등록이 가능합니다.",
													  Util.PRO_RestrictFolderCnt_Max);
					AlertOk(strMessage);
					return;
				}
				
				String strTitle = getString(R.string.menu2_add_folder);
				AlertAddGrpInput(strTitle);
			}
		});
		// 그룹편집
		btnFolderDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				bEditMode = true;
				SetViewButton();
				Resume();
			}
		});
		
		cmbMenuList = (Spinner) findViewById(R.id.cmbMenuList);
		btnMenuCombo = (Button) findViewById(R.id.btnMenuCombo);
		btnMenuCombo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				// The button only opens the spinner's dropdown; the choice itself is handled by
				// the spinner's listener.
				Spinner spinItem = (Spinner) findViewById(R.id.cmbMenuList);
				spinItem.performClick();
			}
		});
   		SetComboMenu();
	}
	
	/**
	 *  화면버튼 상태 설정 
	 */
	private void SetViewButton() {
		// Edit mode shows cancel and delete and hides the rest; the title uses INVISIBLE so its
		// space is kept, while the others use GONE and collapse.
		if (bEditMode) {
			btnCancel.setVisibility(View.VISIBLE);
			btnDelteAll.setVisibility(View.VISIBLE);
			btnTitle.setVisibility(View.INVISIBLE);
			btnFolderAdd.setVisibility(View.GONE);
			btnFolderDelete.setVisibility(View.GONE);
		}else {
			btnCancel.setVisibility(View.GONE);
			btnDelteAll.setVisibility(View.GONE);
			btnTitle.setVisibility(View.VISIBLE);
			btnFolderAdd.setVisibility(View.VISIBLE);
			btnFolderDelete.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * AlertWarning : 삭제할 데이터 없을때 경고 메세지
	 */
	private void AlertWarning(String strMessage) {
		// Non-cancellable dialog whose single button only closes it.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(strMessage).setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Action for 'Yes' Button	
								
							}
						});

		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	
	/**
	 * Returns true if any item's DELETE_YN is "Y", scanning every key "0" to size-1 even after a
	 * hit.
	 */
	private boolean CheckDeleteItem() {
		boolean bExistDeleteItem = false;
		CItem_grplist mItem;
		for (int i = 0; i < mList_favorite_grp.size(); i++) {
			mItem = (CItem_grplist) mList_favorite_grp.get(Integer.toString(i));
			if (mItem.DELETE_YN.equals("Y")) {
				bExistDeleteItem = true;
			}
		}
		
		return bExistDeleteItem;
	}
	
	/**
	 * SetComboMenu : combobox 초기 설정
	 */
	private void SetComboMenu() {
		// Item 0 is a blank resting entry; the listener resets the selection to it, so choosing
		// item 1 or 2 again is still a change and fires the listener.
		mySpinner_Item[] mSpinner_item = new mySpinner_Item[3];		
		mSpinner_item[0] = new mySpinner_Item();
		mSpinner_item[0].setId(0);
		mSpinner_item[0].setText("");
		mSpinner_item[1] = new mySpinner_Item();
		mSpinner_item[1].setId(1);
		mSpinner_item[1].setText("내버스 그룹 추가");
		mSpinner_item[2] = new mySpinner_Item();
		mSpinner_item[2].setId(2);
		mSpinner_item[2].setText("내버스 그룹 삭제");
		
		//데이터 바인딩(mSpinner_item, spinner_item.xml)
        final mySpinAdapter m_mySpinAdapter = new mySpinAdapter(this, R.layout.spinner_item, mSpinner_item);
        //지정시 기본값 위에 더얹어서 보여줌
        m_mySpinAdapter.SetSuffixText = " ▽";             			// 우측하단이 삼각형 표시 
		// The SetView* fields style the closed spinner's shown item and the SetShow* fields style
		// the dropdown rows.
		m_mySpinAdapter.SetViewFontSize = 16;                       // 선택된 아이템 글시 size 지정       
		m_mySpinAdapter.SetViewFontColor = Color.GRAY;              // 선택된 아이템 글시 color 지정             
		m_mySpinAdapter.SetViewFontType = Typeface.SANS_SERIF;      // 선택된 아이템 글시 type 지정 
		
		m_mySpinAdapter.SetShowFontSize = 16;   								// 리스트 아이템 글시 size 지정       
		m_mySpinAdapter.SetShowFontColor = Color.GRAY;                          // 리스트 아이템 글시 color 지정             
		m_mySpinAdapter.SetShowFontType = Typeface.SANS_SERIF;                  // 리스트 아이템 글시 type 지정  
        
        //뷰에 어댑터 연결
		cmbMenuList = (Spinner) findViewById(R.id.cmbMenuList);
		cmbMenuList.setAdapter(m_mySpinAdapter);
		cmbMenuList.setPrompt("내위치주변 정류장검색 반경");
		
		cmbMenuList.setOnItemSelectedListener(new OnItemSelectedListener() {			
			@Override
			public void onItemSelected(AdapterView<?> parent, 
									   View view, 
									   int position, 
									   long id) {
				try {					
	                // When the adapter's bComboLoad flag is set, this one event is consumed and
	                // the flag cleared, so it does not count as a menu choice.
	                if (m_mySpinAdapter.bComboLoad){
	                	m_mySpinAdapter.bComboLoad = false;
	                	return;
	                }
	                
	                mySpinner_Item getItem = m_mySpinAdapter.getItem(position);	                
	                int getItemIdx = getItem.getId();
	                
					// Item 1 repeats the same two limit checks as the add-folder button before
					// asking for a name.
					if (getItemIdx == 1) {
						Util.VibratorStart();
						int iRecordCount = ExistGRPFavorite();
	
						if (Util.bUsePRO_INSTALLED && !Util.bPRO_INSTALLED) { // 라이트버젼이길넘이고 프로버젼 설치가 안된 경우																
							if (iRecordCount >= Util.PRO_RestrictFolderCnt) {
								String strMessage = String.format("죄송합니다.\r\n" +
																	"무료버젼에서 그룹추가기능은  %s 개 까지만 등록이 가능합니다.",
																	Util.PRO_RestrictFolderCnt);
								AlertProPatch(strMessage);
								return;
							}
						}				
		
						if (iRecordCount >= Util.PRO_RestrictFolderCnt_Max) {
							String strMessage = String.format("최대 %s 개 까지만 등록이 가능합니다.",
															  Util.PRO_RestrictFolderCnt_Max);
							AlertOk(strMessage);
							return;
						}								
						
						String strTitle = "내버스 폴더추가";
						AlertAddGrpInput(strTitle);
						
					} else if (getItemIdx == 2) {
						Util.VibratorStart();
						bEditMode = true;
						SetViewButton();
						Resume();
					}
					
					// Selecting index 0 fires the listener again, but id 0 matches neither branch,
					// so that event only resets the selection once more.
					cmbMenuList.setSelection(0);					
				} catch (Exception ex) {
					// Any failure in handling the choice is swallowed.
					ex.toString();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}			
		});
		
		//default 선택(아무것도)
		cmbMenuList.setSelection(0);
	}
	
	/**
	 * ExistGRPFavorite : 버스 그룹 개수 조회
	 */
	private int ExistGRPFavorite() {
		// COUNT yields a single row, so column 0 of row 0 holds the total; the result stays 0 if
		// the cursor is null or has no rows.
		String qry = "SELECT COUNT(A._id) FROM TGRP A  WHERE A.GRP_TYPE ='BUS'";
		Cursor c = DataAccess.queryData(qry);
		int iCount = 0;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToPosition(0);
				iCount = c.getInt(0);				
			}
		}
		c.close();
		
		return iCount;
	}
	
	/**
	 * AlertProPatch : 프로버젼 예기 또는 경고메세지
	 */
	private void AlertProPatch(String strMessage) {
		// The flag records whether a particular messaging app package is installed; without it,
		// only the plain message is shown through AlertOk.
		String strKakaoTalkInstalled = "N";

		final PackageManager pm = getPackageManager();
		// Disabled packages are included in the scan because of GET_DISABLED_COMPONENTS.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_DISABLED_COMPONENTS);
		for(PackageInfo packageInfo : packages) {
			if ((packageInfo.packageName).equals("com.kakao.talk")) {
				strKakaoTalkInstalled = "Y";
				break;
			}
		}
		
		if (strKakaoTalkInstalled.equalsIgnoreCase("N")) {
			AlertOk(strMessage);
			return;
		}

		strMessage = strMessage +
					 "\r\n\r\n" +
					 "카카오톡 친구5명에게 추천하면 기능제한이 없는 프로버젼으로 패치됩니다.\r\n" +
					 "추천하시겠습니까?";
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(strMessage).setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Action for 'Yes' Button	
								try {                                    
									// Yes sends a plain-text share aimed at that messaging
									// package.
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_SUBJECT, "서울버스 정보\r\n서울,경기버스정보 및 버스 네비게이션 기능이 되는앱.");
									intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jaltelin.seoulbusapp");
									// With setPackage, startActivity throws if that package cannot
									// take the share; the outer catch then skips the flag write
									// and the logging below.
									intent.setPackage("com.kakao.talk");
									startActivity(intent); 									

									// 직접 pro플레그 변경
									Util.saveRegistry_boolean("bPRO_INSTALLED", true);									
									
			                        // Logging failures are caught on their own, so they cannot
			                        // undo the flag already saved.
			                        try {
										//레지스트리에 더해서 디비로 로깅처리
			                            Util.Logging("28");
			                            
			                            //레지스트리/db 기록후 pro패치여부 확인
			                            Util.Logging_pro();
			                        } catch (Exception ex) { }                                    
			                    } catch (Exception ex) {
			                    }
							}
						});

		alt_bld.setNegativeButton("No", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;				
			}
		});		
		
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	
	/**
	 * AlertOk : 일반 경고메세지
	 */
	private void AlertOk(String strMessage) {
		// Non-cancellable dialog with a single Ok button that only closes it.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(strMessage)
			   .setCancelable(false)
			   .setPositiveButton("Ok", 
					   new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Action for 'Yes' Button
									return;
								}
							});

		AlertDialog alert = alt_bld.create();
		alert.show();		
	}
	
	// ///////////////////////////////////////////////////////////////////////
	private void formload() {

		// onResume calls this before Resume, so these shared static references point at this
		// activity when the list queries run.
		Util.mainActivity = this;
		Util.SetDefaultSettings();

		DataAccess.mainActivity = this;

		dacSeoulBus mSeoulBus = new dacSeoulBus();
		mSeoulBus.initGrp();
	} // end of formload

	
	/**
	 * SearchFavoriteGRP : 즐겨찾기 정보 조회
	 */	
	private void SearchFavoriteGRP() {
		// 이전 조회 커서 닫기
		if (cursor_favorite_grp != null) {
			// Only an open cursor is closed here; a closed one is simply replaced at the
			// assignment below.
			if (!cursor_favorite_grp.isClosed()) {
				cursor_favorite_grp.close();
				cursor_favorite_grp = null;
			}
		}
		// One row per BUS group, oldest REGDATE first; the subquery counts TMYBUS rows whose GRP
		// equals the group's _id, and the constant 'N' makes every loaded item start unmarked.
		String qry = "SELECT A._id, A.GRPNAME, A.SORT_ORDER, A.REGDATE, (SELECT COUNT(_id) FROM TMYBUS WHERE GRP=A._id) AS CNT, 'N' AS DELETE_Y FROM TGRP A " + 
				     "WHERE GRP_TYPE='BUS' ORDER BY A.REGDATE";		
		Cursor c = DataAccess.queryData(qry);
		cursor_favorite_grp = c;		
		if (c != null) {
			// If the query returns null, the previous map, adapter and count are left untouched.
			iFolderCount = c.getCount();
			int recordCount = cursor_favorite_grp.getCount();
			// A new map each time, so key "0" is always the oldest group of the latest query.
			mList_favorite_grp = new Hashtable<String, Object>();
			for (int i = 0; i < recordCount; i++) {
				//매핑
				cursor_favorite_grp.moveToPosition(i);
				// All six columns, the count included, are read as strings; the seventh
				// constructor argument is always an empty string.
				mList_favorite_grp.put(Integer.toString(i), new CItem_grplist(cursor_favorite_grp.getString(0),
																			  cursor_favorite_grp.getString(1),
																			  cursor_favorite_grp.getString(2),
																			  cursor_favorite_grp.getString(3),
																			  cursor_favorite_grp.getString(4),
																			  cursor_favorite_grp.getString(5),
																			  ""
		     								  ));
			}						
				
			// 커스텀클래스 적용
			adapter = new grplist_adapter(this, this);
			// 리스트에 adapter 추가해주고 화면 출력

			detaillist.setAdapter(adapter);			
			
			// An empty result still gets an empty adapter, so old rows disappear before the
			// centred "no results" toast.
			if (cursor_favorite_grp.getCount() == 0) {
				// 결과 토스트메세지로 보이기
				int duration = Toast.LENGTH_SHORT;
				// The toast is created with empty text and filled in after its gravity is set.
				Toast toast = Toast.makeText(getApplicationContext(), "", duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setText("검색된 결과가 없습니다.");
				toast.show();
				return;
			}						
		}
	} // end of SearchFavoriteGRP
	
	private String GetMybus(String GRP) {
		// 작은따옴표 이스케이프
		String strGrp = (GRP == null) ? null : GRP.replace("'", "''");
		// At most 15 route names are returned, in _id order.
		String qry = String.format("select busRouteNm from tmybus where grp='%s' order by _id limit 15",
									strGrp);
		
		Cursor c = DataAccess.queryData(qry);

		String strMybus = "";
		int iCount = c.getCount(); 
		for (int i=0;i<iCount;i++) {
			c.moveToPosition(i);
			// The last name gets no separator, so rows "100" and "200" give "100, 200"; with no
			// rows the result is "".
			if (i == (iCount-1) ) {
				strMybus = strMybus + c.getString(0);
			}else {
				strMybus = strMybus + c.getString(0) + ", ";
			}
		}
		
		c.close();
		
		return strMybus;
	}	
	
	public void Show_rename(String GRP, String GRPNAME) {
		Util.VibratorStart();
		// A null group id opens nothing; otherwise the rename dialog is prefilled with GRPNAME.
		if (GRP != null) {
			String strTitle = getString(R.string.menu2_mybus_rename);
			AlertAddGrpRename(strTitle, GRP, GRPNAME);
		}		
	}
	
	public void Show_viewmemo(String GRP, String GRPNAME) {
		Util.VibratorStart();
		if (GRP != null) {
			// Opens the favorite activity with the group's id and name as the GRP and GRPNAME
			// extras.
			Intent intent = new Intent(getApplicationContext(),
										favorite.class);
			intent.putExtra("GRP", GRP);
			intent.putExtra("GRPNAME", GRPNAME);
			startActivity(intent);
		}
	}	
	
	
	private void set_skin() {
		// Colours come from Util, which formload's SetDefaultSettings call runs first; any failure
		// leaves the current colours.
		try {
			//background
			lyTitleBar.setBackgroundColor(Util.iBACKCOLOR);
			lyMenuBar.setBackgroundColor(Util.Color_menubar);		
			lyTopLine.setBackgroundColor(Util.Color_titlebar);
		}catch (Exception ex) {   }				
	}
		
	// alert창
	private void AlertAddGrpInput(String strTitle) {
		// Only an OK button is set, so leaving without saving depends on the dialog being
		// cancelled.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(strTitle);
		final EditText inputBox = new EditText(this);
		inputBox.setWidth(400);
		alert.setView(inputBox);

		// 확인 클릭시 이벤트
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 그룹저장처리
						String Value = inputBox.getText().toString().trim();
						
						// A blank or all-space name shows a toast and saves nothing.
						if (Value.equalsIgnoreCase("")) {
							String strMessage = getString(R.string.confirm_input);
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), "", duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText(strMessage);
							toast.show();							
							dialog.dismiss();
						}else {
							Toast.makeText(getApplicationContext(), Value, Toast.LENGTH_SHORT).show();
							dacSeoulBus bus = new dacSeoulBus();
							bus.SaveGRP(Value);
							// Reloading after SaveGRP makes the new group appear at once.
							Resume();						
							
							String strMessage = getString(R.string.added_success);
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), "", duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText(strMessage);
							toast.show();
							
							dialog.dismiss();
						}
					}

				});

		alert.show();
	}

	// alert창
	private void AlertAddGrpRename(String strTitle, final String p_idx, final String GRPNAME) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(strTitle);
		final EditText inputBox = new EditText(this);
		inputBox.setText(GRPNAME);
		inputBox.setWidth(400);
		alert.setView(inputBox);

		// 확인 클릭시 이벤트
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 그룹저장처리
						String Value = inputBox.getText().toString().trim();
						
						// A blank name, or one equal to the old name ignoring case, is rejected;
						// renaming "Home" to "home" therefore saves nothing.
						if ((Value.equalsIgnoreCase("")) || ((GRPNAME.equalsIgnoreCase(Value)))){
								String strMessage = getString(R.string.confirm_input);
								int duration = Toast.LENGTH_SHORT;
								Toast toast = Toast.makeText(getApplicationContext(), "", duration);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setText(strMessage);
								toast.show();						
							dialog.dismiss();
						}else {
							dacSeoulBus bus = new dacSeoulBus();
							// p_idx is the group's _id as passed to Show_rename.
							bus.EditGRP(p_idx, Value);
							Resume();

							String strMessage = getString(R.string.save_success);
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(getApplicationContext(), "", duration);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setText(strMessage);
							toast.show();							
							
							dialog.dismiss();
						}
					}
				});

		alert.show();
	}	
	
	/**
	 * AlertDeleteAll : 선택된 그룹 삭제.
	 */
	private void AlertDeleteAll() {		
		// The map is read only when Yes is pressed, so the marks present at that moment decide
		// what is deleted.
		String strMessage = getString(R.string.delete);
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(strMessage).setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Action for 'Yes' Button	
								dacSeoulBus bus = new dacSeoulBus();
								String p_idx;								
								CItem_grplist mItem;
								for (int i = 0; i < mList_favorite_grp.size(); i++) {
									mItem = (CItem_grplist) mList_favorite_grp.get(Integer.toString(i));
									p_idx = mItem._idx;
									
									if (mItem.DELETE_YN.equals("Y")) {
										// Each marked group is deleted by its _id one at a time.
										bus.DeleteGRP(p_idx);							
									}
								}
								
								// Called once after the loop, whether or not any group was
								// deleted.
								bus.ClearDtl();
								
								String strMessage = getString(R.string.delete_success);
								int duration = Toast.LENGTH_SHORT;
								Toast toast = Toast.makeText(getApplicationContext(), "", duration);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setText(strMessage);
								toast.show();								
								
								// The reload rebuilds the map, so deleted groups and all marks are
								// gone.
								Resume();								
							}
						});

		alt_bld.setNegativeButton("No", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});		
		
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// formload 및 override 함수 들

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this activity, so groups changed in the favorite activity or by
		// a rename show up; the order formload, set_skin, Resume matters because the query needs
		// the references formload sets.
		formload();
		set_skin();
		Resume();
	} // end of onResume

	private void Resume() {
		SearchFavoriteGRP();
	}

	@Override
	protected void onDestroy() {
		// The view tree is recycled and the search cursor closed before the superclass teardown.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		if (cursor_favorite_grp != null && !cursor_favorite_grp.isClosed()) {
			cursor_favorite_grp.close();
		}
		cursor_favorite_grp = null;
		super.onDestroy();
	}

} // end of class
