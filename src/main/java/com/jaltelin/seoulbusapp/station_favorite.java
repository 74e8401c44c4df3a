/*
 * Shows the user's favourite bus-stop groups from the local database and lets them open a stop's
 * arrival info, add stops or delete groups. onResume sets up the database through formload,
 * applies colours, then calls Resume, which runs SearchGRP to rebuild mList and attach a fresh
 * adapter. The bEditMode flag is switched by the menu button, the spinner, Cancel and Back, and
 * SetViewButton shows or hides the edit buttons to match it. Deleting selected rows checks the
 * DELETE_YN flags in mList. Show_viewmemo and Delete_favorite are public, so code holding this
 * activity can call them.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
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

import syletro.CItem_station_favorite;
import syletro.dacSeoulBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class station_favorite extends Activity
{
	Button btnCancel;
	Button btnDelteAll;
	Button btnDelteAllBar;
	Button btnAdd;
	Button btnMenuCombo;
	
	Button btnTitle;
	LinearLayout lyMenuBar,lyTopLine, lydetaillist;	
	ListView detaillist;
	
	private String TAG="SeoulBusApp";
	/**
	 * Maps position strings "0", "1", … to CItem_station_favorite rows in query order.
	 * CheckDeleteItem and AlertDeleteAll look items up by keys 0 to size-1, so the keys must stay
	 * contiguous.
	 */
	Hashtable<String, Object> mList;
	station_favorite_adapter adapter;
	Toast mToast=null;
	/**
	 * Stays open while the list is shown. The next SearchGRP closes it, and so does onDestroy.
	 */
	Cursor cursor=null;
	
	int iFolderCount=0;
	private static String txtbusRouteNM;
    private static String strResult;
	Spinner cmbMenuList;
	List<String> lstComboMenu=null;	
	/**
	 * When true, Cancel and the delete buttons are visible and the menu button is hidden;
	 * SetViewButton applies this.
	 */
	boolean bEditMode=false;
	Cursor cursor_grp=null;	
	
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Must come before setContentView, because Android rejects window features requested after
    	// the content is set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.station_favorite);

		lyMenuBar         = (LinearLayout)findViewById(R.id.lyMenuBar);
		lyTopLine		  = (LinearLayout)findViewById(R.id.lyTopLine); 
		lydetaillist = (LinearLayout)findViewById(R.id.lydetaillist);

	 	detaillist  = (ListView) findViewById(R.id.detaillist);
	 	detaillist.setDivider(new ColorDrawable(0xff485253));
	 	detaillist.setDividerHeight(1);
	 	detaillist.setCacheColorHint(0xff0000FF);
	 	detaillist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
        btnTitle						= (Button)findViewById(R.id.btnTitle);       
		
		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener()
        {
    		public void onClick(View v)
    		{
    			Util.VibratorStart();
    			// Resets the saved from/to selections before opening the forward screen with the
    			// GPS provider as an extra.
    			Util.saveRegistry_boolean("bMybusAdd", false);
    			Util.saveRegistry("CMB_FROM_SELECT", "0");
    			Util.saveRegistry("CMB_TO_SELECT", "0");
    			Intent myIntent = new Intent(getApplicationContext(), forward.class);
				myIntent.putExtra("Provider", LocationManager.GPS_PROVIDER);
				startActivity(myIntent);
    		}
    	});
		
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
        {
    		public void onClick(View v)
    		{
    			Util.VibratorStart();
    			// Leaves edit mode and reloads the list. The query sets every delete flag to 'N',
    			// so any selections are cleared.
    			bEditMode=false;
    			SetViewButton();
    			
    			Resume();
    		}
    	});

		btnDelteAllBar = (Button)findViewById(R.id.btnDelteAllBar);
		btnDelteAll = (Button)findViewById(R.id.btnDelteAll);
		btnDelteAll.setOnClickListener(new View.OnClickListener()
        {
    		public void onClick(View v)
    		{
    			Util.VibratorStart();
    			boolean bFlagFolder=CheckDeleteItem();
    			if(bFlagFolder==false)
    			{
    				AlertWarning("먼저 삭제하실 항목을 선택하세요.");
    				return;
    			}
    			    			
    			// The dialog does not block. Edit mode ends right away, before the user answers,
    			// and the deletion itself runs in the dialog's Yes handler.
    			AlertDeleteAll();
    			bEditMode=false;
    			SetViewButton();
    		}
    	});		

		cmbMenuList = (Spinner)findViewById(R.id.cmbMenuList);
		
		btnMenuCombo = (Button)findViewById(R.id.btnMenuCombo);
		btnMenuCombo.setOnClickListener(new View.OnClickListener()
        {
    		public void onClick(View v)
    		{
    			Util.VibratorStart();
    			Util.VibratorStart(); bEditMode=true;
    			SetViewButton();
    			
    			// Redraws the existing rows for edit mode without querying the database again.
    			if(adapter!=null)
    				adapter.notifyDataSetChanged();
    		}
    	});		
		
		SetComboMenu();
    }
	
	private void SetViewButton(){
		if(bEditMode){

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
   
  	private void AlertWarning(String msg)
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(station_favorite.this);
    	 
    	alert.setMessage(msg);
    	alert.setCancelable(false);  	 
    	alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
    	{
    	    public void onClick(DialogInterface dialog, int whichButton)
    	    {
    	    	return;
    	    }
    	});
    	
    	alert.show();
    }  	
  	
  	/**
  	 * Returns true if any row's DELETE_YN is "Y". For example, three rows with only row 1 marked
  	 * "Y" give true, and an empty mList gives false.
  	 */
  	private boolean CheckDeleteItem(){
  		boolean bFlag=false;
  		
  		for(int iPos=0;iPos<mList.size();iPos++)
		{
			CItem_station_favorite item_gwn = (CItem_station_favorite) mList.get(Integer.toString(iPos));
			String sYN=item_gwn.DELETE_YN;
			if(sYN.equals("Y")) bFlag=true;
		}
  		
  		return bFlag;
  	}
  	
	/**
	 * The two lists are parallel: lstComboMenu holds ids and list holds labels at the same index.
	 * Index 0 is a blank placeholder that does nothing when selected.
	 */
	private void SetComboMenu(){
		final List<String> list = new ArrayList<String>();
		lstComboMenu=new ArrayList<String>();

		lstComboMenu.add("0");  list.add("");
		lstComboMenu.add("1");  list.add("내정류장 추가");
		lstComboMenu.add("2");  list.add("내정류장 삭제");
		
	    // 스피너 아이템 설정하기.
        ArrayAdapter<String> Ar = new ArrayAdapter<String>(this, R.layout.spinner_item,list);
        Ar.setDropDownViewResource(R.layout.spinner_item_show);
        
        cmbMenuList.setAdapter(Ar);
        
        cmbMenuList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
    	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	    	try
    	    	{ 
    	    		// Reads the id at the selected position rather than the label, so branching
    	    		// does not depend on the displayed text.
    	    		String sID=lstComboMenu.get(cmbMenuList.getSelectedItemPosition());
    	    		
    	    		if(sID.equalsIgnoreCase("1"))
    	    		{
    	    			Util.VibratorStart();
    	    			Intent myIntent = new Intent(getApplicationContext(), searchbus.class);
						startActivity(myIntent);
    	    		}
    	    		else if(sID.equalsIgnoreCase("2"))
    	    		{
    	    			Util.VibratorStart();
    	    			bEditMode=true;
    	    			SetViewButton();
    	    			Resume();
    	    		}
    	    		
    	    		// Sets the spinner back to the blank entry so the same option fires again next
    	    		// time. That selection calls this listener with id "0", which matches neither
    	    		// branch.
    	    		cmbMenuList.setSelection(0);
	            }catch(Exception e){
	            	e.toString();
	            }
    	    }

    	    public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Starts on the placeholder. The first listener call therefore does nothing.
        cmbMenuList.setSelection(0);		
	}

    /**
     * Points Util and DataAccess at this activity and initialises the group table before any query
     * runs.
     */
    private void formload()
    {
    	Util.mainActivity=this;
        Util.SetDefaultSettings();
        
        DataAccess.mainActivity = this;
        new dacSeoulBus().initGrp();		//그룹
    }
        
	private void SearchGRP()
	{
		// Closes the previous result set before replacing it, so each reload leaves only one
		// cursor open.
		if(cursor!=null)
		{
			if(!cursor.isClosed())
			{
				cursor.close();
				cursor=null;
			}
		}
		
		// CNT counts the TMYBUS rows in each group. The constant 'N' column starts every row
		// unselected on each reload. Ordering by REGDATE keeps positions in registration order.
		String sSQL="SELECT A._id, A.GRPNAME, A.arsId, A.stationNo, A.stationNm, A.gpsX, A.gpsY, A.SORT_ORDER, A.REGDATE, (SELECT COUNT(_id) FROM TMYBUS WHERE GRP=A._id) AS CNT, 'N' AS DELETE_Y, A.CITY FROM TGRP A WHERE GRP_TYPE='STN' ORDER BY A.REGDATE";
	    cursor = DataAccess.queryData(sSQL);

		if(cursor!=null)
		{
			 iFolderCount=cursor.getCount();
		        
	         int iTotalCount = cursor.getCount();
	         mList=new Hashtable<String, Object>();
			 for (int iPos=0; iPos<iTotalCount; iPos++)
			 {
				cursor.moveToPosition(iPos);	
				String sGRPID=cursor.getString(0);
				// Runs one extra query per group to build the route-name text shown for that row.
				String sMyBusNameList=GetMybus(sGRPID); 

				// Arguments 1 to 11 follow cursor columns 0–10. The route list is the 12th
				// argument, and CITY (column 11) moves to 13th.
				CItem_station_favorite item_gwn = new CItem_station_favorite(cursor.getString(0)					//0
																			, cursor.getString(1)	//1
																			, cursor.getString(2)	//2
																			, cursor.getString(3)	//3
																			, cursor.getString(4)	//4
																			, cursor.getString(5)	//5
																			, cursor.getString(6)	//6
																			, cursor.getString(7)	//7
																			, cursor.getString(8)	//8
																			, cursor.getString(9)	//9
																			, cursor.getString(10)  //10
																			, sMyBusNameList        //11
																			, cursor.getString(11)	//12
																			);

				mList.put(Integer.toString(iPos),item_gwn);
			 }
			    
			 // A new adapter is built on every reload; it is given this activity.
			 adapter=new station_favorite_adapter(station_favorite.this, this);													 
			 detaillist.setAdapter(adapter);
			 
			// An empty result still sets an empty adapter, then shows a "no results" toast.
			if(cursor.getCount()==0)
			 {
				Toast toast = Toast.makeText(this.getApplicationContext(),"", Toast.LENGTH_SHORT);
		       	toast.setGravity(Gravity.CENTER, 0, 0);
		   		toast.setText("검색된 결과가 없습니다.");
		   		toast.show();
			 }			
		}
	}
	
	/**
	 * Joins up to 15 route names for a group, in _id order, separated by ", " and with no trailing
	 * separator. For routes 143, 401 and 9401 the result is "143, 401, 9401". If there are no rows
	 * or the cursor is null, it returns "".
	 */
	private String GetMybus(String msg)
	{
		String sMybusNM="";
		
		String sGRPID=msg;
		
		// The group id is placed inside quotes in the SQL text with String.format, not passed as a
		// bound argument.
		String sSQL=String.format("select busRouteNm from tmybus where grp='%s' order by _id limit 15",sGRPID);
		Cursor cursor_sub=DataAccess.queryData(sSQL);
		
		if(cursor_sub!=null)
		{
			int iCnt_sub=cursor_sub.getCount();
			
			for(int i=0;i<iCnt_sub;i++)
			{
				cursor_sub.moveToPosition(i);
        		String sBusNM=cursor_sub.getString(0);
        		if(i==iCnt_sub-1)
        			sMybusNM=sMybusNM+sBusNM;
        		else
        			sMybusNM=sMybusNM+sBusNM+", ";				
			}
		}
		
		if(cursor_sub!=null) cursor_sub.close();
		
		return sMybusNM;
	}

	/**
	 * MSG0 to MSG5 become the arsId, stationId, stationNm, gpsX, gpsY and CITY extras. Nothing
	 * opens when MSG0 is null.
	 */
	public void Show_viewmemo(String MSG0,String MSG1,String MSG2,String MSG3,String MSG4,String MSG5)
    {	
    	Util.VibratorStart();
    	
    	if(MSG0!=null)
    	{
    		Intent myIntent = new Intent(getApplicationContext(), station_arriveinfo.class);
    		myIntent.putExtra("arsId", MSG0);
			myIntent.putExtra("stationId", MSG1);
			myIntent.putExtra("stationNm", MSG2);
			myIntent.putExtra("gpsX", MSG3);
			myIntent.putExtra("gpsY", MSG4);
			myIntent.putExtra("CITY", MSG5);
			
			startActivity(myIntent);    	
    	}    			
    		
    }
	
	 public void Delete_favorite(String msg)
     {
		AlertFavoriteDelete(msg);		
     }
	 
	 /**
	  * Asks for confirmation first. Yes deletes the group, calls ClearDtl, shows a toast and
	  * reloads. No only closes the dialog.
	  */
	 private void AlertFavoriteDelete(final String GRPID)
	 {		
	    	AlertDialog.Builder b = new AlertDialog.Builder(this); 
	    	b.setMessage("정류장 즐겨찾기 삭제확인");
	    	b.setCancelable(false);  	 
	    	 
	    	
	    	b.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	    	{
	    	    public void onClick(DialogInterface dialog, int whichButton)
	    	    { 
	    	    	dacSeoulBus Dac=new dacSeoulBus();
	    	    	Dac.DeleteGRP(GRPID);
	    	    	Dac.ClearDtl();
	    	    	
	    	    	Toast toast = Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT);
			       	toast.setGravity(Gravity.CENTER, 0, 0);
			       	toast.setText("즐겨찾기한 정류장이 삭제 되었습니다."); 		        	
				    toast.show();	    	    	
	    	    	
	    	    	Resume();
	    	    }
	    	});
	    	
	    	b.setNegativeButton("No", new DialogInterface.OnClickListener()
	    	{
	    	    public void onClick(DialogInterface dialog, int whichButton)
	    	    {   	    	
	    	    	return;
	    	    }
	    	});
	    	
	    	b.show();		 
	 }
	    
	/**
	 * Any exception while applying the colours is swallowed, so the default layout colours remain.
	 */
	private void set_skin()
	{
	    try
	    {
	    	lyMenuBar.setBackgroundColor(Util.Color_menubar);
	    	lyTopLine.setBackgroundColor(Util.Color_titlebar);
	    }catch(Exception ex)
	    {
	    	
	    }
	}
	
	/**
	 * The trimmed input is saved as a new group and the list reloaded. Blank input only shows a
	 * prompt toast. The dialog is dismissed in both cases.
	 */
	private void AlertAddGrpInput(String msg)
    {
    	AlertDialog.Builder b = new AlertDialog.Builder(this); 
    	b.setMessage(msg);
    	
    	final EditText inputBox = new EditText(this);
    	inputBox.setWidth(400);
    	b.setView(inputBox);
    	
    	b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
    	{
    	    public void onClick(DialogInterface dialog, int which)
    	    { 
    	    	String sInputGRP=inputBox.getText().toString();
    	    	sInputGRP=sInputGRP.trim();
    	    	
    	    	if(!sInputGRP.equalsIgnoreCase(""))
    	    	{
    	    		Toast.makeText(getApplicationContext(), sInputGRP, Toast.LENGTH_SHORT).show();
    	    		dacSeoulBus Dac=new dacSeoulBus();
    	    		Dac.SaveGRP(sInputGRP);
    	    		
    	    		Resume();
    	    		
    	    		Toast toast = Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT);
    		       	toast.setGravity(Gravity.CENTER, 0, 0);
    		       	toast.setText("그룹이 추가 되었습니다."); 		        	
    			    toast.show();
    	    	}
    	    	else
    	    	{
    	    		Toast toast = Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT);
			       	toast.setGravity(Gravity.CENTER, 0, 0);
			       	toast.setText("먼저 그룹명을 입력하세요.");		        	
				    toast.show();   	    		
    	    	}
    	    	
    	    	dialog.dismiss();
    	    }
    	});  	
    	
    	b.show();
    }
		
    private void AlertDeleteAll()
    {
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
    	 
    	b.setMessage("삭제확인");
    	b.setCancelable(false);  	 
    	 	
    	b.setPositiveButton("Yes", new DialogInterface.OnClickListener()
    	{
    	    public void onClick(DialogInterface dialog, int whichButton)
    	    { 
    	    	CItem_station_favorite item_gwn=null;
    	    	dacSeoulBus Dac=new dacSeoulBus();    	    	
    	    	// Walks the positional keys and deletes only rows flagged "Y". ClearDtl then runs
    	    	// once, after all deletions.
    	    	for(int iPos=0;iPos<mList.size();iPos++)
    			{
    				item_gwn = (CItem_station_favorite) mList.get(Integer.toString(iPos));
    				String sID=item_gwn._idx;
    				
    				String sYN=item_gwn.DELETE_YN;
    				if(sYN.equals("Y"))
    					Dac.DeleteGRP(sID);    				
    			}    	    	
    	    	Dac.ClearDtl();
    	    	
    	    	Toast toast = Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT);
		       	toast.setGravity(Gravity.CENTER, 0, 0);
		       	toast.setText("그룹이 삭제 되었습니다."); 		        	
			    toast.show();
    	    	
    	    	Resume();
    	    }
    	});
    	
    	b.setNegativeButton("No", new DialogInterface.OnClickListener()
    	{
    	    public void onClick(DialogInterface dialog, int whichButton)
    	    {  	    	
    	    	return;
    	    }
    	});
    	
    	b.show();    	
    }
    
    protected void onResume()
    {
    	super.onResume();

    	// formload must run before Resume, so DataAccess has this activity before SearchGRP
    	// queries it.
    	formload();		//데이터베이스 연결
    	set_skin();
    	Resume();
    }
        
    private void Resume()
    {
    	SearchGRP();
    }
	
	public void onBackPressed()
    {
    	// In edit mode, Back leaves edit mode and reloads instead of closing the screen.
    	if(bEditMode==true)
    	{
    		bEditMode=false;
    		SetViewButton();
    		Resume();
    	}
    	else
    	{
    		super.onBackPressed();
    	}  	
    }
	
	protected void onDestroy()
    {
    	// Recycles the view tree and closes the open cursor before the activity is destroyed.
    	View v = getWindow().getDecorView();
    	RecycleUtils.recursiveRecycle(v);
    	System.gc();
    	if(cursor!=null && !cursor.isClosed()) cursor.close();
    	    	
		super.onDestroy();					
    }

}
