/*
 * Binds bus-arrival rows for a station screen by reading entries from the parent screen's
 * mList_SEL map, keyed by the row position as a decimal string. getView inflates or reuses a row,
 * caches its widgets in a ViewHolder, and fills route number, service hours, headway, direction
 * and the next two arrivals. It also rebinds the row's click listeners. The parent's bEditMode
 * flag picks what a tap does: in edit mode it toggles a delete checkbox stored back on the item,
 * otherwise it forwards to the parent's memo or navigation screens. The favorite star is toggled
 * on the holder and saved through the parent, and every forwarded call carries the fixed "SEL"
 * tag.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_station_arriveinfo;

/**
 * List adapter whose data and actions both live in the owning searchbus_station3 screen; it keeps
 * no copy of the rows itself.
 */
public class searchbus3_station_arriveinfo_adapter extends BaseAdapter {
	Context mContext;
    public searchbus_station3 pfrm;
    /**
     * Last index of mList_SEL taken once at construction, so a map of 5 entries gives 4; getCount
     * reads the live size instead.
     */
    int count =0;
	
    public searchbus3_station_arriveinfo_adapter(Context context, searchbus_station3 apfrm) {
        super();
        mContext = context;
        pfrm = apfrm;
        count = apfrm.mList_SEL.size()-1;
    }
    
    @Override 
    public int getCount() {
    	// Row count follows the live map size, so the map's keys must run "0" to size-1 for every
    	// position to find an item.
    	return pfrm.mList_SEL.size();     
    }

    @Override
    public Object getItem(int position) {
    	String key = Integer.toString(position);
    	// Looks up by stringified position, so row 3 reads key "3"; a missing key gives null and
    	// the field access throws.
    	CItem_station_arriveinfo oitem = (CItem_station_arriveinfo) pfrm.mList_SEL.get(key);
           return oitem.arsId;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, since entries have no numeric key of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // widgets are looked up once and stored in the tag.
        if (convertView == null) 
        { 
        	if(Util.bDebug_Activity_Show)
        	{
        		if(position == 0)
        		{
        			// Logs the adapter class once per fresh inflation of row 0 when the debug flag
        			// is on.
        			Log.d("MYDEBUG", "class name : "+ this.getClass().getName() );	
        		}
        	}
        	
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.home_mybus_item, null);
            holder = new ViewHolder();
            
            holder.lyTop = (LinearLayout)convertView.findViewById(R.id.lyTop);
            holder.lyGrpitem4 = (LinearLayout)convertView.findViewById(R.id.lyGrpitem4);
            holder.lyGrpitem5 = (LinearLayout)convertView.findViewById(R.id.lyGrpitem5);
            holder.lydirection = (LinearLayout)convertView.findViewById(R.id.lydirection);
            holder.lyFavorite = (LinearLayout)convertView.findViewById(R.id.lyFavorite);
            holder.lyNavi = (LinearLayout)convertView.findViewById(R.id.lyNavi);
            holder.btnNavi = (Button)convertView.findViewById(R.id.btnNavi);
            holder.txtSubject = (TextView)convertView.findViewById(R.id.txtSubject);
            holder.txtAuth = (TextView)convertView.findViewById(R.id.txtAuth);
            holder.txtCountNum = (TextView)convertView.findViewById(R.id.txtCountNum);
            holder.txtCount = (TextView)convertView.findViewById(R.id.txtCount);

            holder.txtCountNum2 = (TextView)convertView.findViewById(R.id.txtCountNum2);
            holder.txtCount2 = (TextView)convertView.findViewById(R.id.txtCount2);
            
            // 즐겨찾기
            holder.btnFavorite =  (Button)convertView.findViewById(R.id.btnFavorite);
            
            // 방면 추가
            holder.txtTerm = (TextView)convertView.findViewById(R.id.txtTerm);
            holder.txtTerm2 = (TextView)convertView.findViewById(R.id.txtTerm2);

            convertView.setTag(holder);
           
        } else { 
        	// Reused rows still show the previous item's text, colors and drawables, so every
        	// branch below must set each value again.
        	holder = (ViewHolder)convertView.getTag();
        } 

        /*1.버스정보설정*/
        Typeface boldFont = Typeface.createFromAsset(mContext.getAssets(), "inter_font_bold.ttf");
        Typeface normalFont = Typeface.createFromAsset(mContext.getAssets(), "inter_font.ttf");

    	String key = Integer.toString(position);
        // Fetched as Object so a missing key can be handled before the cast.
        Object rtTrails = pfrm.mList_SEL.get(key);
    	if(rtTrails == null)
        {
    		// The diagnostic toast with map size and position appears only when the device id
    		// matches the admin id.
    		if(Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin))
    		{
	    		String msg = "obj null Error-";
	    		msg += "scnt = " + Integer.toString(pfrm.mList_SEL.size());
	    		msg += ", position = " + Integer.toString(position);
	    		
		    	pfrm.ShowToast(msg);
    		}
	    	// Returns the row unbound, so a recycled view keeps whatever it showed before.
	    	return convertView;
        }
    	
    	// Final copies let the click listeners created below refer to this row's item.
    	final Object capturedObj  = rtTrails;
    	final CItem_station_arriveinfo item_station_arriveinfo = (CItem_station_arriveinfo)rtTrails;
	    final  String routeType = item_station_arriveinfo.routeType;
	    String rtNm = item_station_arriveinfo.rtNm;
	    
        // 버스번호 표시
        holder.txtSubject.setTextColor(Util.routeType_To_Color("SEL", routeType));
        holder.txtSubject.setText(rtNm);
        
        // 첫차,막차시간
	    String firstTm = item_station_arriveinfo.firstTm;
	    String lastTm = item_station_arriveinfo.lastTm;
	    
	    String strTrm = "";
	    // A 14-character value yields HH:MM from characters 8–11; for example characters 8–11 of
	    // "0530" give "05:30", so the label reads like "05:30~22:30".
	    if(firstTm.trim().length() == 14 && lastTm.trim().length() == 14)
	    {
	    	String s_firstTm = firstTm.substring(8,10) + ":" + firstTm.substring(10,12);
		    String k_lastTm = lastTm.substring(8,10) + ":" + lastTm.substring(10,12);
		    
		    strTrm = s_firstTm + "~" + k_lastTm;
	    }
	    else if(firstTm.trim().length() == 4 && lastTm.trim().length() == 4)
	    {
	    	String s_firstTm = firstTm.substring(0,2) + ":" + firstTm.substring(2,4);
		    String k_lastTm = lastTm.substring(0,2) + ":" + lastTm.substring(2,4);
		    
		    strTrm = s_firstTm + "~" + k_lastTm;
	    }
	    holder.txtTerm2.setText(strTrm);

        // 배차간격
	    String auth_desc = Util.routeType_To_String(routeType);
	    auth_desc += "버스";
	    auth_desc += ", 배차간격:" + item_station_arriveinfo.term + "분";
	    holder.txtAuth.setText(auth_desc);

        String strDir = "";
        // 방면 표시
        if("".equalsIgnoreCase(item_station_arriveinfo.dir))
        {
				holder.txtTerm.setText(strDir);
        }
        else
        {
				strDir = item_station_arriveinfo.dir + " 방면-->";
				holder.txtTerm.setText(strDir);
        }

        String isLast1 = item_station_arriveinfo.isLast1;
	    String isLast2 = item_station_arriveinfo.isLast2;
	    String strTime ="";
	    String strTime2 ="도착정보";
	    
	    // parseInt throws NumberFormatException if any of these three fields is empty or not
	    // numeric.
	    int staOrd = Integer.parseInt(item_station_arriveinfo.staOrd); // 해당 정류장 순번
	    int sectOrd1 = Integer.parseInt(item_station_arriveinfo.sectOrd1); // 버스위치 순번
	    int sectOrd2 = Integer.parseInt(item_station_arriveinfo.sectOrd2); // 버스위치 순번
	    String arrmsg1 = item_station_arriveinfo.arrmsg1; // 첫번째 도착메세지
	    String arrmsg2 = item_station_arriveinfo.arrmsg2;  // 두번째 도착메세지
	    String traTime1 = item_station_arriveinfo.traTime1;
	    String traTime2 = item_station_arriveinfo.traTime2;

	    //첫번째 버스도착 정보
        if(sectOrd1 != 0 && !traTime1.equalsIgnoreCase("0"))        
	        	{
	        	    
	        		// Stops remaining, counting this stop: staOrd 12 and sectOrd1 9 give 12 - 9 +
	        		// 1 = 4, shown as "(4전)".
	        		int ord = staOrd -sectOrd1 +1; 
	        		
	        		strTime = Util.GetStrTime(item_station_arriveinfo.traTime1);
	        		
	        		// The near colors are used only when the formatted time is the "잠시후" text; a
	        		// last-bus flag of "1" overrides either color pair and appends "-막차".
	        		if(strTime.equals("잠시후"))
	    			{
		        		holder.txtCountNum.setText("(" + Util.Lpad(Integer.toString(ord),1,"0") + "전)");
		        		
	        			if(isLast1.equalsIgnoreCase("1"))
	        			{
	        				holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_last);
	        				holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
	        				strTime += "-막차";
	        			}
	        			else
	        			{
	        				holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_Near); 
	        				holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_Near);  
	        			}										
	    			}
	    			else 
	    			{
		        		holder.txtCountNum.setText("(" + Util.Lpad(Integer.toString(ord),1,"0") + "전)");
		        		
	        			if(isLast1.equalsIgnoreCase("1"))
	        			{
	        				holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_last);
	        				holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
	        				strTime += "-막차"; 
	        			}
	        			else
	        			{
	        				holder.txtCount.setTextColor(Util.iColor_ArrivalColor1); 
	        				holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2);  
	        			}
	    				
	    			}
	        	}
        	else
        	{
        		// Only the "운행종료" check decides the branch; any other message, including waiting
        		// to depart, falls into the no-info display.
        		int idx = arrmsg1.indexOf("운행종료", 0);
        		int idx2 = arrmsg1.indexOf("출발대기", 0);
        		
        		if(idx > -1) 
        		{
        			// 운행종료
        			holder.txtCountNum.setText("");
        			holder.txtCount.setTextColor(Util.iColor_ArrivalColor_End1); 
        			holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor_End2);  
        			strTime ="운행종료";
        		} 
        		
        		else
        		{
        			holder.txtCountNum.setText("없음");
        			holder.txtCount.setTextColor(Util.iColor_NoArrivalColor1); 
        			holder.txtCountNum.setTextColor(Util.iColor_NoArrivalColor2);  
        			strTime ="도착정보";
        		}
        		
        	}

        //두번째 버스도착 정보
        if(sectOrd2 != 0 && !traTime2.equalsIgnoreCase("0"))        
	        {
        		// Same stop-count formula as the first bus, using the second bus position.
        		int ord = staOrd -sectOrd2 +1;
        		
        		strTime2 = Util.GetStrTime(item_station_arriveinfo.traTime2);
        		
        		if(strTime2.equals("잠시후"))
    			{
	        		holder.txtCountNum2.setText("(" + Util.Lpad(Integer.toString(ord),1,"0") + "전)");
	        		if(isLast2.equalsIgnoreCase("1"))
	        		{
	        			holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_last); 
	        			holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
	        			strTime2 += "-막차";
	        		}
	        		else
	        		{
	        			holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_Near); 
	        			holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_Near);  
	        		}										
    			}
    			else 
    			{
	        		holder.txtCountNum2.setText("(" + Util.Lpad(Integer.toString(ord),1,"0") + "전)");
    				if(isLast2.equalsIgnoreCase("1"))
	        		{
    					holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_last); 
	        			holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
	        			strTime2 += "-막차";
	        		}
	        		else
	        		{
	        			holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1); 
	        			holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2);  
	        		}
    				
    			}
        		
	        }
	        else
	        {
	        	int idx = arrmsg2.indexOf("운행종료", 0);
        		int idx2 = arrmsg2.indexOf("출발대기", 0);
        		
        		if(idx > -1) 
        		{
        			// 운행종료
        			holder.txtCountNum2.setText("");
        			holder.txtCount2.setTextColor(Util.iColor_ArrivalColor_End1); 
        			holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor_End2);  
        			strTime2 ="운행종료";
        		} 
        		
        		else
        		{
        			holder.txtCountNum2.setText("없음");
	        		holder.txtCount2.setTextColor(Util.iColor_NoArrivalColor1); 
	        		holder.txtCountNum2.setTextColor(Util.iColor_NoArrivalColor2);
        		}
	        }
        // Both time labels are set after the branches, so each branch only has to decide the text
        // and colors.
        holder.txtCount.setText(strTime); 
        holder.txtCount2.setText(strTime2);

        // The delete flag is reloaded from the item on every bind, which keeps a toggled check
        // tied to the item rather than to a recycled row.
        holder.bDelCheck = item_station_arriveinfo.DELETE_YN;
        
        // Listeners are replaced on every bind so a reused row acts on its current item, not the
        // one it showed before.
        holder.lyTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(pfrm.bEditMode)
				 {
					 SetDeleteCheck(holder.txtCount,capturedObj, holder);
				 } 
				 else
				 {
					 // Outside edit mode a tap on the row opens the memo view, passing routeType
					 // as the menu argument.
					 Show_viewmemo(((CItem_station_arriveinfo)capturedObj).rtNm, ((CItem_station_arriveinfo)capturedObj).busRouteId, ((CItem_station_arriveinfo)capturedObj).staOrd, ((CItem_station_arriveinfo)capturedObj).stNm, routeType);
				 }
			}
        });

	    //즐겨찾기 버튼 클릭
        Resources resources = mContext.getApplicationContext().getResources();
	    // "0" means not a favorite; any other value shows the filled star.
	    holder.FAVORITE = item_station_arriveinfo.FAVORITE;
	    if(!holder.FAVORITE.equals("0"))
		{
	    	Drawable img_drawable = resources.getDrawable(R.drawable.star_on);
            holder.btnFavorite.setBackgroundDrawable(img_drawable);
		}
	    else
	    {
	    	Drawable img_drawable = resources.getDrawable(R.drawable.star_off);
            holder.btnFavorite.setBackgroundDrawable(img_drawable);
	    }
	    
	    // The star's surrounding layout and the star button toggle the same holder flag between
	    // "0" and "1" and both hand it to the parent's save routine.
	    holder.lyFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				if(holder.FAVORITE.equals("0"))
				{
					holder.FAVORITE = "1";
				}
				else
				{
					holder.FAVORITE = "0";
				}
				Save_favorite(holder.FAVORITE, (CItem_station_arriveinfo)capturedObj, holder.btnFavorite);
			}});
	    
	    // The navigation layout and button behave alike: a delete toggle in edit mode, otherwise
	    // navigation for this route and stop.
	    holder.lyNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount,capturedObj, holder);
				}
				else
				{
					Show_Navi(((CItem_station_arriveinfo)capturedObj).rtNm, ((CItem_station_arriveinfo)capturedObj).busRouteId, ((CItem_station_arriveinfo)capturedObj).staOrd, ((CItem_station_arriveinfo)capturedObj).stNm);
				}
			}});
	    
	    holder.btnNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount,capturedObj, holder);
				}
				else
				{
					Show_Navi(((CItem_station_arriveinfo)capturedObj).rtNm, ((CItem_station_arriveinfo)capturedObj).busRouteId, ((CItem_station_arriveinfo)capturedObj).staOrd, ((CItem_station_arriveinfo)capturedObj).stNm);
				}
			}});
	    
	    holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.VibratorStart();
				if(holder.FAVORITE.equals("0"))
				{
					holder.FAVORITE = "1";
				}
				else
				{
					holder.FAVORITE = "0";
				}
				Save_favorite(holder.FAVORITE, (CItem_station_arriveinfo)capturedObj, holder.btnFavorite);
			}}); 
	    
	    // Outside edit mode, the checkbox drawable is cleared.
	    if(pfrm.bEditMode)
        {
	    	if(holder.bDelCheck.equals("Y"))
	        {
	    		// setCompoundDrawables draws nothing useful without bounds, so each drawable is
	    		// sized to its intrinsic width and height first.
	    		Drawable img_drawable = resources.getDrawable( android.R.drawable.checkbox_on_background);
	    		img_drawable.setBounds(0, 0, img_drawable.getIntrinsicWidth(), img_drawable.getIntrinsicHeight());
                holder.txtCount.setCompoundDrawables(null, null, img_drawable, null);
	        }
	    	else
	    	{
	    		Drawable img_drawable = resources.getDrawable(android.R.drawable.checkbox_off_background);
		        img_drawable.setBounds(0, 0, img_drawable.getIntrinsicWidth(), img_drawable.getIntrinsicHeight());
	            holder.txtCount.setCompoundDrawables(null, null, img_drawable, null);
	    	}
        }
	    else
	    {
	    	Drawable[] cur_drawables = holder.txtCount.getCompoundDrawables();
	    	// Only the right-hand slot is removed; the left, top and bottom drawables are kept as
	    	// they were.
	    	holder.txtCount.setCompoundDrawables(cur_drawables[0], cur_drawables[1], null, cur_drawables[3]);
	    }
	    
        return convertView;
    } 



    /**
     * Forwards to the parent's map screen with the "SEL" tag in front of the given route, stop and
     * vehicle values.
     */
    private void Show_map(String routeNm, String routeId,String seq,String stationNm, String strMenu,
    		String vehNoPlate,String arsId,String vehID1,String vehID2) {
    	pfrm.Show_map2("SEL",routeNm, routeId,seq,stationNm, strMenu, vehNoPlate,arsId,vehID1,vehID2);
	}
    
    /**
     * Flips the row's delete flag between "Y" and "N", redraws the checkbox to the right of the
     * given text, and writes the flag to the item so the next bind restores it.
     */
    private void SetDeleteCheck(TextView txtCount, Object obj, ViewHolder holder)
    {
    	Util.VibratorStart();
            
    	Resources resources = mContext.getApplicationContext().getResources();
    	
        // Any value other than "Y" counts as unchecked and becomes "Y".
        if(holder.bDelCheck.equals("Y"))
        {
        	holder.bDelCheck = "N";
        }
        else
        { 
        	holder.bDelCheck = "Y";
        } 
        
        String strCheck = holder.bDelCheck;
        
        if(strCheck.equals("Y"))
        {
            Drawable img_drawable = resources.getDrawable( android.R.drawable.checkbox_on_background);
            img_drawable.setBounds(0, 0, img_drawable.getIntrinsicWidth(), img_drawable.getIntrinsicHeight());
            txtCount.setCompoundDrawables(null, null, img_drawable, null);
        }
        else
        { 
        	Drawable img_drawable = resources.getDrawable(android.R.drawable.checkbox_off_background);
            img_drawable.setBounds(0, 0, img_drawable.getIntrinsicWidth(), img_drawable.getIntrinsicHeight());
            txtCount.setCompoundDrawables(null, null, img_drawable, null);
        } 
        
    	((CItem_station_arriveinfo)obj).DELETE_YN=strCheck;
    }
    
    /**
     * Saves into the parent's favorite group with the "SEL" tag; the button is passed so the
     * parent can update the star.
     */
    private void Save_favorite(String favorite, CItem_station_arriveinfo item, Button btnFavorite)
    {
	    pfrm.Save_favorite("SEL", pfrm.MY_GRPID_FAVORITE, favorite, item, btnFavorite);
    }
    
    /**
     * Passes the route and stop of the tapped row to the parent's memo screen.
     */
    private void Show_viewmemo(String rtNm, String busRouteId, String staOrd,String stNm, String strMenu)
    {
    	pfrm.Show_viewmemo("SEL", rtNm,  busRouteId, staOrd, stNm, strMenu);
    }
    
    /**
     * Passes the route and stop of the tapped row to the parent's navigation screen.
     */
    private void Show_Navi(String routeNm, String routeId,String seq, String stationNm)
    { 
    	pfrm.Show_Navi("SEL", routeNm,  routeId,seq, stationNm);
    }

    /**
     * Per-row cache of looked-up widgets plus the row's delete and favorite flags, stored as the
     * view tag.
     */
    public class ViewHolder { 
         public LinearLayout lyTop;
         public LinearLayout lyGrpitem4;
         public LinearLayout lyGrpitem5;
         public LinearLayout lydirection;
         public LinearLayout lyFavorite;
         public LinearLayout lyNavi;
         public Button btnNavi;
        
          public TextView txtSubject;
          public TextView txtTerm;
          public TextView txtTerm2;
          
          public TextView txtAuth; 
          
          public TextView txtCountNum;
          public TextView txtCount;

          public TextView txtCountNum2;
          public TextView txtCount2;
          
         public String _idx = "";
         /**
          * "Y" or "N", reloaded from the item's DELETE_YN on each bind.
          */
         public String bDelCheck = "N";
         /**
          * "0" or "1" after a toggle, reloaded from the item's FAVORITE on each bind.
          */
         public String FAVORITE = "0";
          
          public Button btnFavorite;
    }

	
}
