/*
 * Binds the owning favorite screen's list of saved route-and-station entries to list rows, showing
 * route details, the next two bus arrivals, a five-slot bus position strip, a favorite star and,
 * in edit mode, a delete checkbox. Entries come from pfrm.mList_favorite, looked up by the row
 * position written as a decimal string. getView fills a cached ViewHolder from the CItem_favorite
 * at that key and attaches click listeners that either forward to pfrm (detail view, map, favorite
 * save) or toggle the entry's delete mark. pfrm.bEditMode, read when a row is bound and again on
 * each click, chooses between those behaviours. DELETE_YN on the item keeps the delete mark across
 * row recycling.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_favorite;
import syletro.CItem_getArrInfoByRoute;

public class favorite_adapter extends BaseAdapter {
	 Context mContext;
	 /**
	  * Set once in the constructor to one less than the list size; getCount reads the live size
	  * instead.
	  */
	 int count=0;
	 /**
	  * Owning screen: it supplies the entry map, the edit-mode flag and the handlers that clicks
	  * forward to.
	  */
	 public favorite pfrm;

	    public favorite_adapter( Context context, favorite pfrm) {
	        super();
	        mContext = context;
	        this.pfrm = pfrm;
	        count = pfrm.mList_favorite.size()-1;
	    }
	    
	    public int getCount()
	    {
	    	// Follows the map's current size, so getView expects the keys "0" through size-1 to
	    	// all be present.
	    	return pfrm.mList_favorite.size();
	    }

	    public Object getItem(int position)  {
	        // Returns the entry's _idx, not the entry itself; position 3 looks up key "3".
	        return ((CItem_favorite)pfrm.mList_favorite.get(Integer.toString(position)))._idx;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * Holds the row's child views plus per-row values; stored as the view tag so recycled rows
	     * skip findViewById. bDelCheck is "Y" or "N", and FAVORITE "1" means starred.
	     */
	    public class ViewHolder  {
		    	public LinearLayout lyTop;
		    	public LinearLayout lyGrpitem1;
		    	public LinearLayout lyGrpitem2;
		    	public LinearLayout lyGrpitem3;
		    	public LinearLayout lyGrpitem4;
		    	public LinearLayout lyGrpitem5;
		    	public LinearLayout lyGrpitem6;
		    	public TextView txtNum;
		    	public TextView txtSubject;
		    	public TextView txtAuth;
		    	public TextView txtAuth2;
		    	public TextView txtCount;
		    	public TextView txtCount2;
		    	public TextView txtTerm;
		    	public String _idx="";
		    	public String bDelCheck="N";
		    	public String FAVORITE = "0";
		    	public Button btnFavorite;
		    	public Button btnMap;
		    	public Button btn5,btn4,btn3,btn2,btn1,btn0;
		    	public String CITY = "";
	    	} 
	   
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;
	        ViewHolder holder;
	        
	        if (convertView == null)
	        {
	            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.station_arriveinfo_item, null);
	            holder = new ViewHolder();
	            holder.lyTop = (LinearLayout)v.findViewById(R.id.lyTop);
	            holder.lyGrpitem1 = (LinearLayout)v.findViewById(R.id.lyGrpitem1);
	            holder.lyGrpitem2 = (LinearLayout)v.findViewById(R.id.lyGrpitem2);
	            holder.lyGrpitem3 = (LinearLayout)v.findViewById(R.id.lyGrpitem3);
	            holder.lyGrpitem4 = (LinearLayout)v.findViewById(R.id.lyGrpitem4);
	            holder.lyGrpitem5 = (LinearLayout)v.findViewById(R.id.lyGrpitem5);
	            holder.lyGrpitem6 = (LinearLayout)v.findViewById(R.id.lyGrpitem6);

	            holder.txtSubject = (TextView)v.findViewById(R.id.txtSubject);
	            holder.txtAuth = (TextView)v.findViewById(R.id.txtAuth);
	            holder.txtAuth2 = (TextView)v.findViewById(R.id.txtAuth2);
	            holder.txtCount = (TextView)v.findViewById(R.id.txtCount);
	            holder.txtCount2 = (TextView)v.findViewById(R.id.txtCount2);
	            holder.btnFavorite = (Button)v.findViewById(R.id.btnFavorite);
	            holder.txtTerm = (TextView)v.findViewById(R.id.txtTerm);
	            holder.btnMap = (Button)v.findViewById(R.id.btnMap);
	            
	            holder.btn5 = (Button)v.findViewById(R.id.btn5);
	            holder.btn4 = (Button)v.findViewById(R.id.btn4);
	            holder.btn3 = (Button)v.findViewById(R.id.btn3);
	            holder.btn2 = (Button)v.findViewById(R.id.btn2);
	            holder.btn1 = (Button)v.findViewById(R.id.btn1);
	            holder.btn0 = (Button)v.findViewById(R.id.btn0);

	            v.setTag(holder);

	        }else{
	        	// A recycled row brings the holder of whatever row it showed before, so every
	        	// field below is rewritten for this position.
	        	holder = (ViewHolder)convertView.getTag();
	        }
	        
	        // Each bind overwrites pfrm.iCurrentRow with position minus four, so row 10 stores 6;
	        // the last row bound wins.
	        pfrm.iCurrentRow = position-4;

	        // Background cycles through alternate_colors6 by position modulo its length; with n
	        // colours, row n+1 reuses the colour of row 1.
	        int mod=position % common.Util.alternate_colors6.length;  
	        holder.lyTop.setBackgroundColor(common.Util.alternate_colors6[mod]);
	        
	        
	        // Held final so the listeners below act on the entry of this binding, not on whatever
	        // the row shows later.
	        final Object item = pfrm.mList_favorite.get(Integer.toString(position));  
	        final ViewHolder holder_ = holder;

	        String ROUTETYPE = ((CItem_favorite)item).routeType;
        	holder.txtSubject.setText(((CItem_favorite)item).subject);
        	String direction = ((CItem_favorite)item).direction;
        	String stStationNM = ((CItem_favorite)item).stStationNM;
        	String edStationNM = ((CItem_favorite)item).edStationNM;
        	String directionType = ((CItem_favorite)item).directionType;
        	String beginTm = ((CItem_favorite)item).beginTm;
        	String lastTm = ((CItem_favorite)item).lastTm;
        	holder.CITY = ((CItem_favorite)item).CITY;
        	
        	// Operating hours appear only when both times have at least five characters; otherwise
        	// the text is cleared so a recycled row drops old hours.
        	if(beginTm.length() >=5 && lastTm.length() >=5){
		    	holder.txtAuth.setText("운행시간:"+beginTm+"-"+lastTm);
	    	}else{
	    		holder.txtAuth.setText("");
	    	}
    		// Upbound ("상행") when the heading equals the start station name, ignoring case;
    		// otherwise downbound ("하행").
    		String strtype = "하행";
	    	if(direction.equalsIgnoreCase(stStationNM)){
    			strtype = "상행";
    		}
        	// Joins the route type text, the headway in minutes and the direction label into one
        	// line.
        	holder.txtTerm.setText(common.Util.routeType_To_String(ROUTETYPE)+"버스, 배차간격:"+ ((CItem_favorite)item).term +"분, "+strtype);
    		String stationNm = ((CItem_favorite)item).stationNm+"->"+direction;
    		holder.txtAuth2.setText(stationNm);
	    	holder._idx = ((CItem_favorite)item)._idx;
    		holder.bDelCheck = ((CItem_favorite)item).DELETE_YN;
	    	
    		// Both messages stay empty when there is no arrival info, which clears the two count
    		// views.
    		String strMsg1 = "";
    		String strMsg2 = "";
    		// stops between the first bus and this station; drives the bus icon row
    		int icurPos = 0;

    		String staOrd = ""; 
    		String isLast1 = ""; 
    		String isLast2 = ""; 
    		String sectOrd1 = ""; 
    		String sectOrd2 = ""; 
    		String traTime1 = ""; 
    		String traTime2 = ""; 
    		
    		CItem_getArrInfoByRoute citem_arriveinfo = ((CItem_favorite)item).arriveInfo;

    		// Without arrival info icurPos stays 0 and the count text colours are left as the
    		// recycled row had them, since colours are set only inside this block.
    		if(citem_arriveinfo != null)
    		{
    			 staOrd = citem_arriveinfo.staOrd;
        		 sectOrd1 = citem_arriveinfo.sectOrd1;
        		 sectOrd2 = citem_arriveinfo.sectOrd2;
        		 traTime1 = citem_arriveinfo.traTime1;
        		 traTime2 = citem_arriveinfo.traTime2;
        		 isLast1 = citem_arriveinfo.isLast1;
        		 isLast2 = citem_arriveinfo.isLast2;

    			 // parseInt throws NumberFormatException on non-numeric text, so staOrd and both
    			 // sectOrd values must be digit strings.
    			 int int_staOrd = Integer.parseInt(staOrd);
        		 int int_sectOrd1 = Integer.parseInt(sectOrd1);
        		 int int_sectOrd2 = Integer.parseInt(sectOrd2);
    			 
        		 // [첫번째 버스]
        		 if(int_sectOrd1 != 0 && !traTime1.equalsIgnoreCase("0")){
             		// Stops still to go is the station order minus the bus's section order: staOrd
             		// 12 and sectOrd1 9 give 3, shown as "3번째 : " plus the formatted travel time.
             		icurPos = int_staOrd - int_sectOrd1;
        			strMsg1 = icurPos+"번째 : "+common.Util.GetStrTime(traTime1);
        		 }else{
             		icurPos = 0;
             		strMsg1 = "도착정보 없음";
        		 }

	     		// [두번째 버스]
        		 if(int_sectOrd2 != 0){
	     			// The second bus is judged by sectOrd2 alone; unlike the first, a traTime2 of
	     			// "0" still produces a message.
	     			strMsg2 = (int_staOrd - int_sectOrd2)+"번째 : "+common.Util.GetStrTime(traTime2);
				 }else{
					strMsg2 = "도착정보 없음";
				 }

	       		 // isLast "1" marks the last bus: red text and a ".막" suffix; otherwise each line
	       		 // gets its own normal colour.
	       		 if(isLast1.equalsIgnoreCase("1")){
		       			holder.txtCount.setTextColor(0xffFF0000);
		       			strMsg1 += ".막";
		       	 }else{
		       			holder.txtCount.setTextColor(0xffcccc33);
		       	 }
	       		 if(isLast2.equalsIgnoreCase("1")){
	       			holder.txtCount2.setTextColor(0xffFF0000);
	       			strMsg2 += ".막";
	           	 }else{
	           			holder.txtCount2.setTextColor(0xffF1EFA5);
	           	 }
    		}
    		holder.txtCount.setText(strMsg1);
    		holder.txtCount2.setText(strMsg2);

            final Resources res = mContext.getApplicationContext().getResources();
            final Drawable busright = res.getDrawable(R.drawable.bus_right_small);
            // Looks the star button up again from the row view; it is the same view the holder
            // already caches.
            holder.btnFavorite = (Button)v.findViewById(R.id.btnFavorite);

            holder.FAVORITE = ((CItem_favorite)item).FAVORITE;
            // The star is drawn on only when the entry's FAVORITE is "1".
            if(holder.FAVORITE.equals("1")){
            	holder.btnFavorite.setBackgroundDrawable(res.getDrawable(R.drawable.star_on));
            }else{
            	holder.btnFavorite.setBackgroundDrawable(res.getDrawable(R.drawable.star_off));
            }
    		final ViewHolder holder2 = holder;
    		// The holder's CITY and FAVORITE are read when the click happens, and the save goes to
    		// pfrm under pfrm.GRP_FAVORITE.
    		holder.btnFavorite.setOnClickListener(new Button.OnClickListener() {
    			@Override
				 public void onClick(View v) {
    				common.Util.VibratorStart();
    			  	Save_favorite(holder2.CITY, holder2.FAVORITE, (CItem_favorite)item);
    			}
    		});
    		
    		
            // Resets the strip to plain labels 1 to 5 with no icon, so a recycled row never keeps
            // the bus icon of its previous entry.
            holder.btn5.setBackgroundDrawable(null);
            holder.btn4.setBackgroundDrawable(null);
	        holder.btn3.setBackgroundDrawable(null);
            holder.btn2.setBackgroundDrawable(null);
            holder.btn1.setBackgroundDrawable(null);

            holder.btn5.setText("5");
            holder.btn4.setText("4");
            holder.btn3.setText("3");
            holder.btn2.setText("2");
            holder.btn1.setText("1");

            // Six or more stops away: the icon sits on btn5, btn4 shows icurPos-1 and btn3 and
            // btn2 show "⊙"; icurPos 8 gives btn4 "7" while btn1 keeps "1".
            if(icurPos > 5){
                // 6이상일 경우
                holder.btn5.setBackgroundDrawable(busright);
                holder.btn5.setText("");
                holder.btn4.setText("" + (icurPos-1));
                holder.btn2.setText("⊙");
                holder.btn3.setText("⊙");
            }else{
            	// For 1 to 5 the icon replaces the label of the button whose number equals
            	// icurPos; 0 or a negative value leaves the plain strip.
            	for(int i=1;i<=5;i++){
            		 if(icurPos==i){
	        			 if(i==1){	holder.btn1.setBackgroundDrawable(busright); holder.btn1.setText("");	
	            		 }else if(i==2){	holder.btn2.setBackgroundDrawable(busright); holder.btn2.setText("");	
		        		 }else if(i==3){	holder.btn3.setBackgroundDrawable(busright); holder.btn3.setText("");	
		        		 }else if(i==4){	holder.btn4.setBackgroundDrawable(busright); holder.btn4.setText("");	
		        		 }else if(i==5){	holder.btn5.setBackgroundDrawable(busright); holder.btn5.setText("");	
		        		 }
            		 }
            	}	
            }

	    	// lyGrpitem4-6, txtSubject, txtAuth, txtCount and txtCount2 share one behaviour, with
	    	// the mode read at click time: edit mode toggles the delete mark shown on txtCount,
	    	// otherwise the entry's route and station fields open the detail view. lyGrpitem1-3
	    	// get no listener here.
	    	holder.lyGrpitem4.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				//[선택삭제모드]-----------------------------
	    				SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	
	    	holder.lyGrpitem5.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	
	    	holder.lyGrpitem6.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});

	    	holder.txtSubject.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				//[선택삭제모드]-----------------------------
	    				SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	
	    	holder.txtAuth.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				//[선택삭제모드]-----------------------------
	    				 SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	

	    	
	    	holder.txtCount.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				//[선택삭제모드]-----------------------------
	    				 SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	
	    	holder.txtCount2.setOnClickListener(new Button.OnClickListener() {
	 			@Override
				 public void onClick(View v) {
	    			 if(pfrm.bEditMode){
	    				//[선택삭제모드]-----------------------------
	    				 SetDeleteCheck(holder_.txtCount, item, holder_);
	        		}else{
	        			//[일반모드]-----------------------------
	        			Show_viewmemo(((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).ord,((CItem_favorite)item).stationNm, ((CItem_favorite)item).CITY, ((CItem_favorite)item).routeType, ((CItem_favorite)item).stationNo);
	        		}
	        	}
	    	});
	    	
	    	// Final copy so the map listener can capture it.
	    	final String strdirectionType = directionType;

    		holder.btnMap.setOnClickListener(new Button.OnClickListener() {
    			@Override
				 public void onClick(View v) {
	        	    	// The label passed to the map is built as station name, then "->", then
	        	    	// heading, matching txtAuth2.
	        	    	Show_map(((CItem_favorite)item).CITY, ((CItem_favorite)item).busRouteId, ((CItem_favorite)item).busRouteNm, ((CItem_favorite)item).stationNo, ((CItem_favorite)item).stationNm, ((CItem_favorite)item).gpsX, ((CItem_favorite)item).gpsY, ((CItem_favorite)item).stationNm+"->"+((CItem_favorite)item).direction, ((CItem_favorite)item).arsId, strdirectionType, ((CItem_favorite)item).ord);
	        		}
	    	});
	        
            // Cleared first so rows bound after edit mode ends show no checkbox, even when
            // recycled from an edit-mode row.
            holder.txtCount.setCompoundDrawables(null, null, null, null);
            if(pfrm.bEditMode){
		    	// The checkbox state comes from bDelCheck, loaded above from the entry's
		    	// DELETE_YN.
		    	if(holder.bDelCheck.equals("Y")){
		    		Drawable drawable = res.getDrawable(android.R.drawable.checkbox_on_background);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		    		holder.txtCount.setCompoundDrawables(null, null, drawable, null);
		    	}else{
		    		Drawable drawable = res.getDrawable(android.R.drawable.checkbox_off_background);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		    		holder.txtCount.setCompoundDrawables(null, null, drawable, null);
		    	}
            }           
	        return v;
	    }

	    /**
	     * Flips the holder's mark, where "Y" becomes "N" and any other value becomes "Y", then
	     * redraws the right-hand checkbox on the given view. Writing the mark back to the entry's
	     * DELETE_YN makes the next bind of that entry show the same state.
	     */
	    private void SetDeleteCheck(TextView txtCount, Object item,ViewHolder holder_){
	    	common.Util.VibratorStart();
	        final Resources res = mContext.getApplicationContext().getResources();
	    	if(holder_.bDelCheck.equals("Y")){
        		holder_.bDelCheck = "N";
        	}else{
        		holder_.bDelCheck = "Y";
        	}
	    	String bDelCheck = holder_.bDelCheck;
        	if(bDelCheck.equals("Y")){
        		Drawable drawable = res.getDrawable(android.R.drawable.checkbox_on_background);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				txtCount.setCompoundDrawables(null, null, drawable, null);
        	}else{
        		Drawable drawable = res.getDrawable(android.R.drawable.checkbox_off_background);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				txtCount.setCompoundDrawables(null, null, drawable, null);
        	}

        	((CItem_favorite)item).DELETE_YN = bDelCheck;	    	
	    }
	    
		/**
		 * Forwards unchanged to the owning screen; the last argument is filled from the entry's
		 * stationNo.
		 */
		private void Show_viewmemo(String busRouteNm, String busRouteId, String ord, String stationNm, String CITY, String routeType, String stationId)
		{
			pfrm.Show_viewmemo(busRouteNm, busRouteId, ord, stationNm, CITY, routeType, stationId);
		}

		/**
		 * Forwards unchanged to the owning screen's map handler.
		 */
		private void Show_map(String CITY, String _busRouteId, String _busRouteNm, String _stationNo, String _stationNm,String _gpsX, String _gpsY, String _plain, String arsId, String directionType, String ord)
		{
			pfrm.Show_map(CITY, _busRouteId, _busRouteNm, _stationNo, _stationNm, _gpsX, _gpsY, _plain, arsId, directionType, ord);
		}
		
		/**
		 * Forwards to the owning screen, adding its GRP_FAVORITE group as the second argument.
		 */
		private void Save_favorite(String cityName, String bBuspass, CItem_favorite item)
		{
    		pfrm.Save_favorite(cityName, pfrm.GRP_FAVORITE, bBuspass,item);
		}
		
		
	    
}
