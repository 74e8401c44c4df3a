/*
 * Supplies the rows of a bus route's stop list to an Android list view, reading each stop from the
 * owning searchbus_station screen's mList, which is keyed by the row position as a string. getView
 * inflates or reuses a row through ViewHolder, then sets the direction arrows, service hours,
 * remaining seats, plate number, running status and favourite star from that stop's item. Taps on
 * the row's views are passed back to the owning screen's Show_viewmemo, Show_map and
 * Save_favorite. The owning screen can set iSelectRow to highlight the row whose seq matches it.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_searchbus_station_and_bus;

public class searchbus_station_adapter extends BaseAdapter {
	Context mContext;
	/**
	 * Index of the last row, used by getView to give the final stop its terminal layout; with 30
	 * stops in mList it is 29.
	 */
	int count = 0;
	/**
	 * Compared as text with each row's seq value, not with its position, to pick the highlighted
	 * row.
	 */
	public int iSelectRow = 0;
	public searchbus_station pfrm;

	public searchbus_station_adapter(Context c, searchbus_station pfrm) {
		mContext = c;
		this.pfrm = pfrm;
		// Read once here, so later changes to mList's size do not move count, while getCount reads
		// the size on every call.
		count =	pfrm.mList.size()-1;
	}

	@Override
	public int getCount() {
		return pfrm.mList.size();
	}

	/**
	 * Caches the row's child views and also carries per-row state; FAVORITE on the holder is what
	 * the star click handler reads and flips.
	 */
	public class ViewHolder {
		public String ordkey = "";
		public String busRouteId = "";
		public String bDelCheck = "N";
		/**
		 * "1" means the stop is starred and any other value shows the empty star; the click
		 * handler treats "0" as not starred.
		 */
		public String FAVORITE = "0";
		public TextView txtNum;
	    public TextView txtSubject;
	    public TextView txtAuth;
	    public TextView txtRemainCnt;
	    public TextView stopFlag;
	    public TextView plainNo;
	    
	    public LinearLayout lyGrpitemAlarmTop;
	    public LinearLayout lyGrpitemAlarm;
	    
	    public LinearLayout lyFavorite;
	    public Button btnFavorite;
	    public LinearLayout lyMap;
	    public Button btnMap;
	    public LinearLayout lybus;
	    public LinearLayout lyTop;
	    public LinearLayout lyGrpitem2;
	    
	    public LinearLayout imgArrow1;
	    public LinearLayout imgArrow2;
	    public LinearLayout imgArrow22;
	    public LinearLayout imgArrow2_2;
	    public LinearLayout imgArrow3;
	    public LinearLayout terminal;
	}

	@Override
	public Object getItem(int position) {
		// Looks up the item by the position turned into a string, so row 3 uses key "3", and
		// returns only its route id.
		return ((CItem_searchbus_station_and_bus)pfrm.mList.get(Integer.toString(position))).busRouteId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A row is inflated and its views are looked up only when no recycled view is passed in;
		// otherwise the holder stored in the tag is reused.
		if (v == null) {
			if ( Util.bDebug_Activity_Show == true )
				if (position==0)
					Log.d("MYDEBUG", "class name : " + this.getClass().getName());
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService( 
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.searchbus_station_item, null);
			//리스트의 모양을 결정하는 레이아웃파일을 기준으로 생성
			holder = new ViewHolder();
			
	            holder.lyGrpitemAlarmTop = ((LinearLayout)v.findViewById(R.id.lyGrpitemAlarmTop));
	            holder.lyGrpitemAlarm = ((LinearLayout)v.findViewById(R.id.lyGrpitemAlarm));
	           
	            holder.lyFavorite = (LinearLayout)v.findViewById(R.id.lyFavorite);
	            holder.lyMap = (LinearLayout)v.findViewById(R.id.lyMap);
	            holder.lyTop = (LinearLayout)v.findViewById(R.id.lyTop);
	            holder.lyGrpitem2 = (LinearLayout)v.findViewById(R.id.lyGrpitem2);
	            
				holder.txtNum = (TextView)v.findViewById(R.id.txtNum);
				holder.txtSubject = (TextView)v.findViewById(R.id.txtSubject);
				
				holder.txtAuth = (TextView)v.findViewById(R.id.txtAuth);
				holder.stopFlag = (TextView)v.findViewById(R.id.stopFlag);
				
					holder.btnFavorite = (Button)v.findViewById(R.id.btnFavorite);
					holder.btnMap = (Button)v.findViewById(R.id.btnMap);
					holder.plainNo = (TextView)v.findViewById(R.id.plainNo);
					holder.txtRemainCnt = (TextView)v.findViewById(R.id.txtRemainCnt);
					
					holder.lybus = (LinearLayout) v.findViewById(R.id.lybus);
					
					holder.imgArrow1 = (LinearLayout) v.findViewById(R.id.imgArrow1);
					holder.imgArrow2 = (LinearLayout) v.findViewById(R.id.imgArrow2);
					holder.imgArrow22 = (LinearLayout) v.findViewById(R.id.imgArrow22);
					holder.imgArrow3 = (LinearLayout) v.findViewById(R.id.imgArrow3);
					holder.imgArrow2_2 = (LinearLayout) v.findViewById(R.id.imgArrow2_2);
					holder.terminal = (LinearLayout) v.findViewById(R.id.terminal);
					
					// Storing the holder lets recycled rows skip the findViewById calls in the
					// else branch.
					v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
				// 첫 정류장, 마지막 정류장, 방향 전환 정류장에 따라 화살표/종점 표시
				  if (position == 0) {
					  // First stop: no arrow coming in from above, with the outgoing arrow and
					  // terminal mark shown.
					  holder.imgArrow1.setVisibility(View.INVISIBLE);
					  holder.imgArrow2.setVisibility(View.GONE);
					  holder.imgArrow3.setVisibility(View.VISIBLE);
					  holder.terminal.setVisibility(View.VISIBLE);
					  holder.imgArrow22.setVisibility(View.GONE);
		           
		        } else if (position == count) {
		        	// Last stop (position equals count): incoming arrow and terminal mark shown,
		        	// no outgoing arrow.
		        	holder.imgArrow1.setVisibility(View.VISIBLE);
		        	holder.imgArrow2.setVisibility(View.GONE);
		        	holder.imgArrow3.setVisibility(View.INVISIBLE);
		        	holder.terminal.setVisibility(View.VISIBLE);
		        	holder.imgArrow22.setVisibility(View.GONE);
		            
		        } else if (pfrm.iDirection_StartB == position) {
		        	// Turning stop, where iDirection_StartB equals this position, shows the turn
		        	// arrow; because the first and last checks run before it, a turn index of 0 or
		        	// count gets the terminal layout instead.
		        	holder.imgArrow1.setVisibility(View.VISIBLE);
		        	holder.imgArrow2.setVisibility(View.GONE);
		        	holder.imgArrow22.setVisibility(View.VISIBLE);
		        	holder.imgArrow3.setVisibility(View.VISIBLE);
		        	holder.terminal.setVisibility(View.GONE);
		        	
		        }else {
		        	// Every other stop shows a straight through arrow and no terminal mark.
		        	holder.imgArrow1.setVisibility(View.VISIBLE);
		        	holder.imgArrow2.setVisibility(View.VISIBLE);
		        	holder.imgArrow3.setVisibility(View.VISIBLE);
		        	holder.terminal.setVisibility(View.GONE);
		        	holder.imgArrow22.setVisibility(View.GONE);
		           
		        }
		
		Object aa = pfrm.mList.get(Integer.toString(position));
		// With no item at this key the row keeps only the arrow layout set above.
		if (aa == null) return v;
		Typeface mTfBold = Typeface.createFromAsset(mContext.getAssets(), "inter_font_bold.ttf");
		Typeface mTf = Typeface.createFromAsset(mContext.getAssets(), "inter_font.ttf");
		final CItem_searchbus_station_and_bus item 	= (CItem_searchbus_station_and_bus)aa;
		 
				holder.ordkey = item.seq;
				String type = item.directionType;
				String key3 = Integer.toString(position);
				
				// directionType "1" colours both arrow pieces with the A direction colour; any
				// other value, including empty, uses the B colour.
				if(type.equalsIgnoreCase("1")){	//상행
					holder.imgArrow1.setBackgroundColor(Util.iColor_btnDirectionA);
			        holder.imgArrow3.setBackgroundColor(Util.iColor_btnDirectionA);
				}else{//하행
					holder.imgArrow1.setBackgroundColor(Util.iColor_btnDirectionB);
			        holder.imgArrow3.setBackgroundColor(Util.iColor_btnDirectionB);
				}
	
		final String 	key				= holder.ordkey;						//순번
		
		final String    stationNm		= item.stationNm;
		final String 	stationNo		= item.stationNo;
		final String station 			= item.station;
		
		final String remainSeatCnt 			= item.remainSeatCnt;
		
		final boolean bNearBy = item.bNearBy;
		
		String beginTm = item.beginTm;
		String lastTm = item.lastTm;
		
		// Builds the hours text: "04:30" and "23:00" give "04:30~23:00"; a begin time made only of
		// colons gives just "23:00"; a blank last time leaves "04:30~".
		String show_beginlast = beginTm + "~";
		if (beginTm.replace(":", "").equals("")) show_beginlast = "";
		if (!lastTm.replace(":", "").equals("")) show_beginlast += lastTm;
		
		holder.txtAuth.setTypeface(mTfBold);
		holder.txtSubject.setTextColor(Util.iColor_BusNumberColor);
		holder.txtSubject.setText(stationNm);
		// "-1" hides the seat count; any other value is shown with the seat suffix, so "12"
		// becomes "12석".
		if (remainSeatCnt.equalsIgnoreCase("-1"))
		{
			holder.txtRemainCnt.setVisibility(View.GONE);
			holder.txtRemainCnt.setText("");
		}
		else
		{
			holder.txtRemainCnt.setVisibility(View.VISIBLE);
			holder.txtRemainCnt.setText(remainSeatCnt+"석");
		}
		
		String bulstatus = "";
	String real_status = "";
		 
			// Rows for the GMP city show no hours text.
			if (pfrm.CITY.equalsIgnoreCase("GMP"))
				show_beginlast = "";
			
			String statnoShow = "(" + stationNo +")";
			
			if (stationNo.equals("" ))
				statnoShow = "       ";
			
			if (stationNo.equals("0" ))
				statnoShow = "       ";
			
			holder.txtAuth.setText(show_beginlast);//시간정보 
			// stopFlag "1" labels the bus as departing, anything else as stopped.
			real_status += item.stopFlag.equalsIgnoreCase("1") ? "출발 " :"정차 "; 
			
			// lstbusyn "1" turns the status blue and appends a line break and the last-bus label
			// to the status text.
			if (item.lstbusyn.equalsIgnoreCase("1"))
			{
				holder.stopFlag.setTextColor(Color.BLUE);
				bulstatus = "\r\n막차  ";
			}	
			else 
			{
				holder.stopFlag.setTextColor(0xFF5E7F9C);
			}
		
		Resources resz = mContext.getApplicationContext().getResources();
		

		// The row whose seq equals iSelectRow, for example iSelectRow 5 against seq "5", gets the
		// pink background and white hours text.
		if (Integer.toString(iSelectRow).equalsIgnoreCase(key))	{
			holder.lyTop.setBackgroundColor(0xFFFFDDDD); 
			holder.txtAuth.setTextColor(Color.WHITE);
		}	
		else {
			// Other rows cycle through the palette by position, so with 15 colours row 16 reuses
			// colour 1.
			int colorpos = position % Util.alternate_colors15.length;
			holder.lyTop.setBackgroundColor(Util.alternate_colors15[colorpos]); 
			holder.txtAuth.setTextColor(0xEEA4AAAE);
		}
		
		final String plainNo = item.plainNo;
		
		if ( plainNo != null && !"".equals(plainNo)) {
		//4자리 이상일 경우만: 뒤 4자리를 굵게 표시
			try {
				int iLength = plainNo.length();
				// For "AB1234" the prefix "AB" is drawn in the light colour and " 1234 " in bold
				// dark. Numbers shorter than 4 characters are shown as plain text.
				if (iLength >=4)	{
					int iEndIndex = iLength -4;
					String ssbold = "<font color='#3B4043'><b>" + " "+plainNo.substring(iEndIndex)+" </b></font>";
					ssbold = "<font color='#5e7f9c'>"+  plainNo.substring(0, iEndIndex)+"</font>"+ssbold;
						 	holder.plainNo.setText(Html.fromHtml(ssbold) , TextView.BufferType.SPANNABLE);
				}
				else {
					holder.plainNo.setText(plainNo);
				}
			} catch (Exception ex) {
				
			}
		}
		else
		{
			// Clearing the text stops a recycled row from keeping the previous stop's plate
			// number.
			holder.plainNo.setText("");
		}
		// 버스 종류는 확인만 하고 화면에는 반영하지 않는다.
		if (item.busType.equalsIgnoreCase("0")){
		}
		else if (item.busType.equalsIgnoreCase("1")){
		}
		else if (item.busType.equalsIgnoreCase("2")){
		}
				  
		//현재운행중인지 아닌지
		if (item.isrunyn.equalsIgnoreCase("1"))
		{ 
			// isrunyn "1" means a bus is at this stop: its icon background comes from the screen's
			// city and route type, and the status text shown joins the stopped or departing label
			// with any last-bus label.
			holder.lybus.setBackgroundDrawable(Util.routeType_To_Drawable(pfrm.CITY, pfrm.routeType));
			holder.stopFlag.setText(real_status.concat(bulstatus));
		}	
		else {
			// Stops without a bus drop the icon and status text so reused rows show neither.
			holder.lybus.setBackgroundDrawable(null);
			holder.stopFlag.setText("");
		}
		
	    // The group, station name, hours text and status text all open the same station memo with
	    // this row's station number, name and GPS coordinates.
	    holder.lyGrpitem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Show_viewmemo( ((CItem_searchbus_station_and_bus)aa).stationNo ,((CItem_searchbus_station_and_bus)aa).station,((CItem_searchbus_station_and_bus)aa).stationNm ,((CItem_searchbus_station_and_bus)aa).gpsX, ((CItem_searchbus_station_and_bus)aa).gpsY);
			}	
		});
	    
	    
	    holder.txtSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Show_viewmemo( ((CItem_searchbus_station_and_bus)aa).stationNo ,((CItem_searchbus_station_and_bus)aa).station,((CItem_searchbus_station_and_bus)aa).stationNm ,((CItem_searchbus_station_and_bus)aa).gpsX, ((CItem_searchbus_station_and_bus)aa).gpsY);
			}	
		});
	    
	    holder.txtAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Show_viewmemo( ((CItem_searchbus_station_and_bus)aa).stationNo ,((CItem_searchbus_station_and_bus)aa).station,((CItem_searchbus_station_and_bus)aa).stationNm ,((CItem_searchbus_station_and_bus)aa).gpsX, ((CItem_searchbus_station_and_bus)aa).gpsY);
			}	
		});
	    
	    holder.stopFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Show_viewmemo( ((CItem_searchbus_station_and_bus)aa).stationNo ,((CItem_searchbus_station_and_bus)aa).station,((CItem_searchbus_station_and_bus)aa).stationNm ,((CItem_searchbus_station_and_bus)aa).gpsX, ((CItem_searchbus_station_and_bus)aa).gpsY);
			}	
		});
	    
	    
		// The star state is refreshed from the item on every bind, so a reused holder does not
		// keep the previous row's value.
		holder.FAVORITE = item.FAVORITE;
	      
	      if (holder.FAVORITE.equals("1")){
			  	Drawable imgDrawableOn = resz.getDrawable(R.drawable.star_on);
		    	holder.btnFavorite.setBackgroundDrawable(imgDrawableOn); 
	      }else{
	    		Drawable imgDrawableOff = resz.getDrawable(R.drawable.star_off);
		    	holder.btnFavorite.setBackgroundDrawable(imgDrawableOff); 
	      }
	      
	      
	      // Final alias so the anonymous click handler can change the holder's FAVORITE.
	      final ViewHolder holderf = holder;
	      
	      //좌측버튼. 
	        holder.lyFavorite.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	Util.VibratorStart();
        	// From "0" the holder becomes "1", except for the SEL city while Util.bUseSELBusArrive
        	// is false, where it stays "0"; either way Save_favorite is called with "1". From any
        	// other value it becomes "0" and "0" is saved.
        	if (holderf.FAVORITE.equals("0")){
				 if (Util.bUseSELBusArrive==false && pfrm.CITY.equalsIgnoreCase("SEL") )
				 {
		    		holderf.FAVORITE = "0"; 
				 }
				 else	
					 holderf.FAVORITE = "1"; 
		    		
	    	  Save_favorite("1",((CItem_searchbus_station_and_bus)aa), holderf.btnFavorite);	
	      }else{
	    	  holderf.FAVORITE = "0";
	    	  
	    	  Save_favorite("0",((CItem_searchbus_station_and_bus)aa), holderf.btnFavorite);
	      }         
        }
	        });	        
	        
	      //우측버튼.
	        holder.lyMap.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	Util.VibratorStart();
        	// The map request also passes the screen's city and the stop's seq, which the memo
        	// request does not.
        	Show_map(pfrm.CITY, ((CItem_searchbus_station_and_bus)aa).stationNo, ((CItem_searchbus_station_and_bus)aa).station,((CItem_searchbus_station_and_bus)aa).stationNm ,((CItem_searchbus_station_and_bus)aa).gpsX, ((CItem_searchbus_station_and_bus)aa).gpsY, ((CItem_searchbus_station_and_bus)aa).seq);
        }
	        });

	      
		return v;
		
	}
	
	/**
	 * Forwards straight to the owning screen with the same arguments.
	 */
	private void Show_viewmemo(String stationNo, String station, String stationNm, String gpsX, String gpsY)
	{	
		pfrm.Show_viewmemo(stationNo, station, stationNm, gpsX, gpsY);
	}
	
		
	private  void Show_map(String city, String stationNo, String station, String stationNm, String gpsX, String gpsY, String seq)
	{	
		pfrm.Show_map(city, stationNo, station, stationNm, gpsX , gpsY, seq);
	}


	
	/**
	 * Adds the owning screen's MY_GRPID_FAVORITE group id and hands the item and its star button
	 * to the screen's Save_favorite.
	 */
	private void Save_favorite(String favorite, CItem_searchbus_station_and_bus searchbus_station_and_bus,
			Button btnFavorite) {

		String grpid_favorite = pfrm.MY_GRPID_FAVORITE;
		pfrm.Save_favorite(grpid_favorite,favorite, searchbus_station_and_bus, btnFavorite);
	}
}
