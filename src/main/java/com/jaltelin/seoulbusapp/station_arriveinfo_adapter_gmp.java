/*
 * Binds bus arrival entries held by the owning station_arriveinfo screen into recycled list rows.
 * Each row shows the route name and text for the next two arrivals, and a five-slot strip that
 * marks how many stops away the first bus is. Row taps either flip a delete mark in the owner's
 * edit mode or go to the viewmemo handler. The star button flips a favorite flag. Per-row state
 * lives in a ViewHolder tagged on the row view. The delete mark is also copied back onto the item
 * so later rebinds keep it.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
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

import syletro.CItem_GMP_busarrivalservice;
import syletro.dacSeoulBus;

public class station_arriveinfo_adapter_gmp extends BaseAdapter {
	
	Context mContext;
	/**
	 * Set once in the constructor to the list size minus one. getCount reads the live size
	 * instead, so this value does not follow later list changes.
	 */
	int count = 0;
	public station_arriveinfo pfrm;
	
	public station_arriveinfo_adapter_gmp(Context c, station_arriveinfo _frm) {
		mContext = c;
		pfrm = _frm;
		count = pfrm.mList.size()-1;
	}

	/**
	 * Reads pfrm.mList on every call, so the count always matches the current list.
	 */
	public int getCount() {
		return pfrm.mList.size();
	}

	/**
	 * Rows are looked up by the decimal string of the position, so position 3 reads key "3". This
	 * returns the item's arsId string rather than the item itself.
	 */
	public Object getItem(int position) {
		CItem_GMP_busarrivalservice item = (CItem_GMP_busarrivalservice)pfrm.mList.get(Integer.toString(position));
		return item.arsId;
	}

	public long getItemId(int position) {
		return position;
	}

	
	
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById. It also keeps the row's
	 * delete mark ("Y"/"N") and favorite flag ("0"/"1") as strings.
	 */
	public class ViewHolder {
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem3;
		public TextView txtSubject;
		public TextView txtAuth;
		public TextView txtAuth2;
		public TextView txtCount;
		public TextView txtCount2;
		public TextView txtTerm;
		public Button btnMap;

		public Button btn5; 
		public Button btn4; 
		public Button btn3; 
		public Button btn2; 
		public Button btn1; 
		public Button btn0; 
		public Button btnFavorite; 
		
		public String _idx = "";
		public String bDelCheck = "N";
		public String FAVORITE = "0";
	} 

	/**
	 * A new row is inflated and its views cached in a tag. A recycled row reuses the cached
	 * holder. Every visual property is then set again, because a recycled row still carries the
	 * previous item's icons, texts and listeners.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			if (Util.bDebug_Activity_Show) {if (position == 0) Log.d("MYDEBUG", "class name : " + getClass().getName());}
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.station_arriveinfo_item, null);
			
		    holder = new ViewHolder();
		    holder.lyTop 		= (LinearLayout)v.findViewById(R.id.lyTop);
			holder.lyGrpitem3 	= (LinearLayout)v.findViewById(R.id.lyGrpitem3);
			holder.txtSubject 	= (TextView)v.findViewById(R.id.txtSubject);
			holder.txtAuth = (TextView)v.findViewById(R.id.txtAuth);
			holder.txtAuth2 = (TextView)v.findViewById(R.id.txtAuth2);
			holder.txtCount 	= (TextView)v.findViewById(R.id.txtCount);
			holder.txtCount2 	= (TextView)v.findViewById(R.id.txtCount2);
			holder.btnFavorite	= (Button)v.findViewById(R.id.btnFavorite); 
			holder.btnMap	= (Button)v.findViewById(R.id.btnMap); 
			holder.txtTerm 		= (TextView)v.findViewById(R.id.txtTerm);
		    holder.btn5	= (Button)v.findViewById(R.id.btn5);
		    holder.btn4	= (Button)v.findViewById(R.id.btn4);
		    holder.btn3	= (Button)v.findViewById(R.id.btn3);
		    holder.btn2	= (Button)v.findViewById(R.id.btn2);
		    holder.btn1	= (Button)v.findViewById(R.id.btn1);
		    holder.btn0	= (Button)v.findViewById(R.id.btn0);
			
			
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		holder.btnMap.setVisibility(View.GONE);  // arrivalinfo 에서는 맵버튼 노 

		// Colors cycle by position. If the array held 3 colors, position 7 would take index 7 % 3
		// = 1.
		holder.lyTop.setBackgroundColor(Util.alternate_colors6[position % Util.alternate_colors6.length]);

		
		final Object item = pfrm.mList.get(Integer.toString(position));
		
		final CItem_GMP_busarrivalservice busitem = (CItem_GMP_busarrivalservice)item;
		String routeName = busitem.rtNm;
		// Falls back to the route id when the route name is empty, so the title is never blank.
		if ("".equals(routeName)) {
			routeName = busitem.busRouteId;
		}
		
		holder.txtSubject.setText(routeName);  
		holder.txtAuth.setText("");
		
		
		// sectOrd1 is parsed with no check for empty input, so an empty or non-numeric value
		// throws NumberFormatException. sectOrd2 is guarded and defaults to 0 when empty.
		int sectOrd1 = Integer.parseInt(busitem.sectOrd1);
		String strsectOrd2 = busitem.sectOrd2;
		int sectOrd2 = 0;
		if (!"".equals(strsectOrd2)) {
			sectOrd2 = Integer.parseInt(strsectOrd2);
		}
		String sectOrdDesc1 = "도착정보 없음";
		// For sectOrd1 = 3 and traTime1 = "7", the text becomes "03번째전: 7 분전", with the count
		// left-padded to two digits. A zero count or a "0" time keeps the no-info text.
		if (sectOrd1 != 0 && !busitem.traTime1.equalsIgnoreCase("0")) {
			sectOrdDesc1 = Util.Lpad(Integer.toString(sectOrd1), 2, "0") + "번째전: " + busitem.traTime1 + " 분전";
		} else {
			// Forcing 0 here means the loop below matches no slot, so no bus icon is shown when
			// there is no arrival info.
			sectOrd1 = 0;
		}
		
		Resources r = mContext.getApplicationContext().getResources();
		Drawable bus_right_small = r.getDrawable(R.drawable.bus_right_small);
		// All five slots are cleared and renumbered first, because a recycled row may still show a
		// bus icon from its earlier item.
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
		
		// Within five stops, the bus icon replaces the number in the matching slot. For example,
		// sectOrd1 = 2 puts it on btn2. Zero or negative values match nothing.
		if (sectOrd1 <= 5) {
			for (int i=1;i<=5;i++) {
				if (sectOrd1 == i) {
					if (i == 1) { holder.btn1.setBackgroundDrawable(bus_right_small); holder.btn1.setText("");
					} else if (i == 2) {holder.btn2.setBackgroundDrawable(bus_right_small); holder.btn2.setText("");
					} else if (i == 3) {holder.btn3.setBackgroundDrawable(bus_right_small); holder.btn3.setText("");
					} else if (i == 4) {holder.btn4.setBackgroundDrawable(bus_right_small);	holder.btn4.setText("");	
					} else if (i == 5) {holder.btn5.setBackgroundDrawable(bus_right_small);	holder.btn5.setText("");
					
					} 
				}	
			}
		} else {
			// Beyond five stops, the icon goes in the far slot and btn4 shows the remaining count.
			// With sectOrd1 = 8, btn4 reads "7" and btn2 and btn3 show "⊙" as filler. btn1 keeps
			// "1".
			holder.btn5.setBackgroundDrawable(bus_right_small);
			holder.btn5.setText("");
			holder.btn4.setText(Integer.toString(sectOrd1-1));
			
			holder.btn2.setText("⊙");
			holder.btn3.setText("⊙");
		}
		
		
		String sectOrdDesc2 = "도착정보 없음";
		// The second arrival uses the same format. It only affects text, not the slot strip.
		if (sectOrd2 != 0 && !busitem.traTime2.equalsIgnoreCase("0")) {
			sectOrdDesc2 = Util.Lpad(Integer.toString(sectOrd2), 2, "0") + "번째전: " + busitem.traTime2 + " 분전";
		} 
		
		
		
		holder.txtCount.setText(sectOrdDesc1);
		holder.txtCount2.setText(sectOrdDesc2);
		
		
		
		// The delete mark comes from the item, not the holder, so a mark set earlier survives
		// scrolling and rebinding.
		holder.bDelCheck = busitem.DELETE_YN;
		
		
		// The group layout, title, both author fields and count field share one handler. Listeners
		// are rebuilt on every bind so they capture this row's item and holder. The checkbox is
		// always drawn on txtCount, whichever view was tapped.
		holder.lyGrpitem3.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(View v) {
	                	if (pfrm.bEditMode) {
	                		SetDeleteCheck(holder.txtCount, item, holder);
	                	} else {
	                		Show_viewmemo(((CItem_GMP_busarrivalservice)item).rtNm, ((CItem_GMP_busarrivalservice)item).busRouteId, 
	                				((CItem_GMP_busarrivalservice)item).staOrd, ((CItem_GMP_busarrivalservice)item).stNm);
	                	}
	                }
	            });

		
		holder.txtSubject.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(View v) {
	                	if (pfrm.bEditMode) {
	                		SetDeleteCheck(holder.txtCount, item, holder);
	                	} else {
	                		Show_viewmemo(((CItem_GMP_busarrivalservice)item).rtNm, ((CItem_GMP_busarrivalservice)item).busRouteId, 
	                				((CItem_GMP_busarrivalservice)item).staOrd, ((CItem_GMP_busarrivalservice)item).stNm);
	                	}
	                }
	            });
		
		holder.txtAuth.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(View v) {
	                	if (pfrm.bEditMode) {
	                		SetDeleteCheck(holder.txtCount, item, holder);
	                	} else {
	                		Show_viewmemo(((CItem_GMP_busarrivalservice)item).rtNm, ((CItem_GMP_busarrivalservice)item).busRouteId, 
	                				((CItem_GMP_busarrivalservice)item).staOrd, ((CItem_GMP_busarrivalservice)item).stNm);
	                	}
	                }
	            });
		
		holder.txtAuth2.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(View v) {
	                	if (pfrm.bEditMode) {
	                		SetDeleteCheck(holder.txtCount, item, holder);
	                	} else {
	                		Show_viewmemo(((CItem_GMP_busarrivalservice)item).rtNm, ((CItem_GMP_busarrivalservice)item).busRouteId, 
	                				((CItem_GMP_busarrivalservice)item).staOrd, ((CItem_GMP_busarrivalservice)item).stNm);
	                	}
	                }
	            });

		holder.txtCount.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(View v) {
	                	if (pfrm.bEditMode) {
	                		SetDeleteCheck(holder.txtCount, item, holder);
	                	} else {
	                		Show_viewmemo(((CItem_GMP_busarrivalservice)item).rtNm, ((CItem_GMP_busarrivalservice)item).busRouteId, 
	                				((CItem_GMP_busarrivalservice)item).staOrd, ((CItem_GMP_busarrivalservice)item).stNm);
	                	}
	                }
	            });
		
		
		
		
		
		// 좋아요 셋팅
		holder.btnFavorite = (Button)v.findViewById(R.id.btnFavorite);
		// The flag is read from the item on every bind. Only "1" shows the filled star.
		holder.FAVORITE 	= ((CItem_GMP_busarrivalservice)item).FAVORITE;
		if (holder.FAVORITE.equals("1")) {
	        Drawable FAVORITE_on = r.getDrawable(R.drawable.star_on);
			holder.btnFavorite.setBackgroundDrawable(FAVORITE_on);
		} else {
	        Drawable FAVORITE_on = r.getDrawable(R.drawable.star_off);
			holder.btnFavorite.setBackgroundDrawable(FAVORITE_on);
		}       
		
		
		
		// Each tap vibrates and flips the holder flag. "0" becomes "1", and any other value
		// becomes "0". The new value and the item go to Save_favorite. The star drawable is not
		// redrawn here.
		holder.btnFavorite.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(final View clickObj) {
	                	dacSeoulBus dac = new dacSeoulBus();
		           		Util.VibratorStart();
						Resources r1 = mContext.getApplicationContext().getResources();
						if (holder.FAVORITE.equals("0")) {
							holder.FAVORITE = "1";
						} else {
							holder.FAVORITE = "0";
						}
						// 정보 업데이트
						Save_favorite(holder.FAVORITE, (CItem_GMP_busarrivalservice)item);
	                }
	            });
		
		
		// The direction label joins the station name and dir with "->". For example, station "A"
		// and dir "B" give "A->B".
		holder.btnMap.setOnClickListener(
	            new View.OnClickListener() {
	                public void onClick(final View clickObj) {

	                	final String busRouteId = ((CItem_GMP_busarrivalservice)item).busRouteId;
						final String rtNm = ((CItem_GMP_busarrivalservice)item).rtNm;
						final String stId = ((CItem_GMP_busarrivalservice)item).stId;
						final String staNm = ((CItem_GMP_busarrivalservice)item).stNm;
						final String gpsX = ((CItem_GMP_busarrivalservice)item).gpsX;
						final String gpsY = ((CItem_GMP_busarrivalservice)item).gpsY;
						final String direction = ((CItem_GMP_busarrivalservice)item).stNm + "->" + ((CItem_GMP_busarrivalservice)item).dir;
						final String arsId = ((CItem_GMP_busarrivalservice)item).arsId;
						Show_map(busRouteId, rtNm, stId, staNm, gpsX, gpsY, direction, arsId);
	                }
	            });
		
		
		// 편집 모드일 때 삭제 체크박스 표시
		if (pfrm.bEditMode) {
			if (holder.bDelCheck.equals("Y")) {
		        Drawable drawableDel_check_box_on = r.getDrawable(android.R.drawable.checkbox_on_background);
		        drawableDel_check_box_on.setBounds(0, 0, drawableDel_check_box_on.getIntrinsicWidth(), drawableDel_check_box_on.getIntrinsicHeight());
		        holder.txtCount.setCompoundDrawables(null, null, drawableDel_check_box_on, null);
			} else {
		        Drawable drawableDel_check_box_on = r.getDrawable(android.R.drawable.checkbox_off_background);
		        drawableDel_check_box_on.setBounds(0, 0, drawableDel_check_box_on.getIntrinsicWidth(), drawableDel_check_box_on.getIntrinsicHeight());
		        holder.txtCount.setCompoundDrawables(null, null, drawableDel_check_box_on, null);
			}
		} else {
			holder.txtCount.setCompoundDrawables(null, null, null, null);
		}
		return v;
	}	
	
	private void Save_favorite(String FAVORITE, CItem_GMP_busarrivalservice item ) {
	}
	
	/**
	 * Passes the values through to the owning screen and adds an empty string as the final
	 * argument.
	 */
	private void Show_map(String busRouteId, String rtNm, String stId, String staNm, String gpsX, String gpsY, String direction, String arsId) {
		pfrm.Show_map(busRouteId, rtNm, stId, staNm, gpsX, gpsY, direction, arsId, "");
	}

	
	private void Show_viewmemo(String rtNm, String busRouteId, String stationId, String stNm) {
	}

	/**
	 * Any value other than "Y" becomes "Y", so an unset mark turns on with the first tap. After
	 * redrawing the checkbox on the given view, the new mark is written to the item's DELETE_YN,
	 * which getView reads on the next bind.
	 */
	private void SetDeleteCheck(TextView viewObj, Object item, ViewHolder holder) {
   		Util.VibratorStart();
		Resources r1 = mContext.getApplicationContext().getResources();
		String DelCheck = holder.bDelCheck;
		if (DelCheck.equals("Y")) {
			DelCheck = "N";
		} else {
			DelCheck = "Y";
		}
		
		holder.bDelCheck = DelCheck;
		if (holder.bDelCheck.equals("Y")) {
	        Drawable drawableDel_check_box_on = r1.getDrawable(android.R.drawable.checkbox_on_background);
	        drawableDel_check_box_on.setBounds(0, 0, drawableDel_check_box_on.getIntrinsicWidth(), drawableDel_check_box_on.getIntrinsicHeight());
	        viewObj.setCompoundDrawables(null, null, drawableDel_check_box_on, null);
		} else {
	        Drawable drawableDel_check_box_on = r1.getDrawable(android.R.drawable.checkbox_off_background);
	        drawableDel_check_box_on.setBounds(0, 0, drawableDel_check_box_on.getIntrinsicWidth(), drawableDel_check_box_on.getIntrinsicHeight());
	        viewObj.setCompoundDrawables(null, null, drawableDel_check_box_on, null);
		}
		((CItem_GMP_busarrivalservice)item).DELETE_YN = holder.bDelCheck;
	}

}
