/*
 * Shows the search_position activity's mList as list rows, one for each key "0" to size-1. It
 * keeps no copy of the data: the count and every row come from pfrm.mList at call time. getView
 * inflates a row or reuses one through ViewHolder, picks a display mode from the runtime class of
 * the stored item and fills the texts. It then wires each tappable part of the row to send that
 * item's coordinates back through the activity's Show_viewmemo.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_searchbus;
import syletro.CItem_searchgps;

public class search_position_adapter extends BaseAdapter {
    
    public search_position pfrm;
    
    Context mContext;
    int count=0;
    /**
     * Kept across getView calls, so an item of an unmatched class keeps whatever mode the previous
     * row set.
     */
    String SearchGubun = "BUSNUM";
    
    public search_position_adapter(Context context, search_position pfrm) {
            mContext = context;
            this.pfrm = pfrm;

    		// Holds the last index; getCount does not use it.
    		count = pfrm.mList.size() - 1;
    }

	public int getCount(){
		int i = pfrm.mList.size();
		return i;
	}

	public Object getItem(int pos){
		return	((CItem_searchbus) pfrm.mList.get(Integer.toString(pos))).busRouteId;
	}

	public long getItemId(int pos){
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup gp){
		final Object obj;
		final ViewHolder holder;
		
		// A recycled row already carries its ViewHolder in its tag, so views are looked up only
		// once per inflated row.
		if(null==v){
			LayoutInflater li=(LayoutInflater)(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			v=li.inflate(R.layout.search_position_item, null);
			holder = new ViewHolder();

			holder.lyTop = (LinearLayout)v.findViewById(R.id.lyTop);
			holder.lyGrpitem = (LinearLayout)v.findViewById(R.id.lyGrpitem);
			holder.lyGrpitem4 = (LinearLayout)v.findViewById(R.id.lyGrpitem4);
			holder.lyGrpitem5 = (LinearLayout)v.findViewById(R.id.lyGrpitem5);

			holder.lyGrpitemRect = (LinearLayout)v.findViewById(R.id.lyGrpitemRect);
			
			holder.txtSubject = (TextView)v.findViewById(R.id.txtSubject);
			holder.txtAuth = (TextView) v.findViewById(R.id.txtAuth);
			holder.txtCount = (TextView) v.findViewById(R.id.txtCount);
			holder.txtMap = (TextView) v.findViewById(R.id.txtMap);

			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		
		// Colours cycle by position, so row 0 and the row whose index equals the palette length
		// share a colour.
		int iindex = pos % Util.alternate_colors8.length;
		holder.lyTop.setBackgroundColor(Util.alternate_colors8[iindex]);

		///////////// 검색구분에 따른 타입별 항목관리
		obj = pfrm.mList.get(Integer.toString(pos));
		// Class.toString yields "class " plus the full name, which is what these strings compare
		// against, ignoring case.
		String strgubun = obj.getClass().toString();
		if(strgubun.equalsIgnoreCase("class syletro.CItem_searchbus")){
			SearchGubun = "BUSNUM";
		}else if(strgubun.equalsIgnoreCase("class syletro.CItem_searchgps")){
			SearchGubun = "BUSSTN";
		}else if(strgubun.equalsIgnoreCase("class syletro.CItem_History")){
			SearchGubun = "HIST";
		}
		Context context = mContext.getApplicationContext();
		Resources res = context.getResources();

		Drawable imgdraw;
		
		if(SearchGubun.equals("BUSNUM")){
			imgdraw = res.getDrawable(R.drawable.bus_right_small);
			holder.lyGrpitemRect.setBackgroundDrawable(imgdraw);
			
			CItem_searchbus pitem;
			pitem =  (CItem_searchbus) obj;
			holder.busRouteNm = pitem.busRouteNm;
			holder.txtSubject.setText(holder.busRouteNm);

			// 첫차 마지막차 정보 없을 경우
			String firstBusTm = pitem.firstBusTm;
			String lastBusTm = pitem.lastBusTm;
			String fstr = "";
			if(firstBusTm.length() < 10 || lastBusTm.length() < 10){
				holder.txtAuth.setText(fstr);
			}else{
				// Characters 8–11 become hours and minutes, e.g. "20150101043000" gives "04:30".
				firstBusTm = firstBusTm.substring(8, 10) + ":" + firstBusTm.substring(10, 12);
				lastBusTm = lastBusTm.substring(8, 10) + ":" + lastBusTm.substring(10, 12);
				fstr = "첫차 : " + firstBusTm + " - 막차: " + lastBusTm;
				holder.txtAuth.setText(fstr);
			}
			
			holder.txtAuth.setText(pitem.stStationNm + " ▶ " + pitem.edStationNm);
			
			holder.txtCount.setText("배차간격: " + pitem.term + "분");

			holder.busRouteId = pitem.busRouteId;
		}else if(SearchGubun.equals("BUSSTN")){
			imgdraw = res.getDrawable(R.drawable.bus_small);
			
			holder.lyGrpitemRect.setBackgroundDrawable(imgdraw);

			CItem_searchgps pitem;
			pitem =  (CItem_searchgps) obj;
			String stationNm = "";
			// Rows from the local database get a province suffix; the other branches show the name
			// unchanged.
			if(pitem.CITY.equalsIgnoreCase("GMP")){
				stationNm = pitem.stationNm + " (경기도)";
			}else if(pitem.arsId.equals("0")){
				stationNm = pitem.stationNm;
			}else{
				stationNm = pitem.stationNm;
			}
			CItem_searchgps psubitem;
			psubitem =  (CItem_searchgps) pfrm.mList.get(Integer.toString(pos));

			// The title shows the station name followed by its stop number in parentheses.
			holder.txtSubject.setText(stationNm + " (" + pitem.arsId + ")");

			String address = pitem.address;
			holder.txtCount.setText(address);
			
			holder.arsId = pitem.arsId;
			holder.stationId = pitem.stationId;
			
			String getId = psubitem.getId;

		}

		// Listeners are set again on every bind, so a recycled row acts on the item it now shows.
		// Each one casts the item to CItem_searchgps and passes gpsX and gpsY in that order.
		holder.lyGrpitem4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});
		
		holder.txtSubject.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});
		
		holder.txtAuth.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});
		
		holder.lyGrpitem5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});
		
		holder.txtCount.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});
		
		holder.txtMap.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				CItem_searchgps psubitem;
				psubitem =  (CItem_searchgps) obj;
			
				Show_viewmemo(holder.busRouteNm, psubitem.address, psubitem.gpsX, psubitem.gpsY);
			}
		});


		return v;
	}

	/**
	 * Forwards the arguments unchanged; the activity decides which registry key each coordinate
	 * goes to.
	 */
	private void Show_viewmemo(String parm1, String parm2, String parm3, String parm4) {
		pfrm.Show_viewmemo(parm1, parm2,parm3,parm4) ;
	}


	/**
	 * Cached in the row's tag. It holds the row's views plus the ids last bound to it.
	 */
	public class ViewHolder {
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem;
		public LinearLayout lyGrpitem4;
		public LinearLayout lyGrpitem5;
		public LinearLayout lyGrpitemRect;
		
		public TextView txtSubject;
		public TextView txtAuth;
		public TextView txtCount;
		public TextView txtMap;
		
	    public String busRouteId = "";
	    public String busRouteNm = "";
	    public String bDelCheck = "N";
	    public String arsId = "";
	    public String stationId = "";
	}


}
