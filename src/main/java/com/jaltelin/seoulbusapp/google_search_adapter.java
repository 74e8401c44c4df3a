/*
 * Supplies the rows of a search-results list, reading items from google_search's mList by their
 * position as a string. getView tells each item's kind from its runtime class name. For station
 * results (CItem_searchgps) it shows a bus icon, the station name with a region suffix and arsId,
 * and the address. Five views in each row are wired to pass the item's address and GPS coordinates
 * to the owner's Show_viewmemo.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_searchbus;
import syletro.CItem_searchgps;

public class google_search_adapter extends BaseAdapter {
	Context mContext;
	public google_search pfrm;
	int count=0;
	/**
	 * Set in getView from the bound item's class: "BUSNUM", "BUSSTN" or "HIST". As a field it
	 * carries over between rows, so an item whose class matches none of these keeps the previous
	 * row's value.
	 */
	String SearchGubun = "BUSNUM";

	public google_search_adapter(Context c,google_search frm) {
		mContext = c;
		pfrm = frm;
		count = pfrm.mList.size() -1;
	}

	public int getCount() {
		return pfrm.mList.size();
	}

	public Object getItem(int position) {
		CItem_searchbus item = (CItem_searchbus) pfrm.mList.get(Integer
				.toString(position));
		// Items are looked up under the position as a string and cast to CItem_searchbus, and only
		// busRouteId is returned.
		return item.busRouteId;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem;
		public LinearLayout lyGrpitem4;
		public LinearLayout lyGrpitem5;
		public LinearLayout lyGrpitemRect;
		public TextView txtSubject;
		public TextView txtCount;
		public TextView txtMap;

		public String busRouteId = "";
		public String busRouteNm = "";
		public String bDelCheck = "N";
		public String arsId = "";
		public String stationId = "";
	}
	
	@Override
	public View getView(int iPosition, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
        
        if ( convertView == null ) {
    		// Logs the adapter's class name only when the debug flag is on and position 0 needs a
    		// new row.
    		if ( Util.bDebug_Activity_Show  && (iPosition == 0 ) )  Log.d("MYDEBUG","class name : " + this.getClass().getName());
    		
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.google_search_item, null);
 
            // holder pattern
            holder = new ViewHolder();
            holder.lyTop   	= 		(LinearLayout) view.findViewById(R.id.lyTop);
            holder.lyGrpitem   	= 	(LinearLayout) view.findViewById(R.id.lyGrpitem);
            holder.lyGrpitem4   = 	(LinearLayout) view.findViewById(R.id.lyGrpitem4);
            holder.lyGrpitem5   = 	(LinearLayout) view.findViewById(R.id.lyGrpitem5);
            holder.lyGrpitemRect   	= (LinearLayout) view.findViewById(R.id.lyGrpitemRect);
	        holder.txtSubject 	= 	(TextView)view.findViewById(R.id.txtSubject);
            holder.txtCount    	= 	(TextView)view.findViewById(R.id.txtCount);
            holder.txtMap    	= 	(TextView)view.findViewById(R.id.txtMap);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // alternating row background colors
		int iClor = iPosition% Util.alternate_colors14.length;
        holder.lyTop.setBackgroundColor(Util.alternate_colors14[iClor]); 
        final Object obj = pfrm.mList.get(Integer.toString(iPosition));       
        // getClass().toString() gives "class " followed by the fully qualified name, so the
        // comparisons below include that prefix and the package. Moving or renaming the item
        // classes would stop them matching.
        String SearchKeyClass = obj.getClass().toString();      // class syletro.CItem_searchgps   class syletro.CItem_searchbus    
        
        if ( SearchKeyClass.equalsIgnoreCase("class syletro.CItem_searchbus") ) 			SearchGubun = "BUSNUM";   
        else if ( SearchKeyClass.equalsIgnoreCase("class syletro.CItem_searchgps") ) 		SearchGubun = "BUSSTN";
        else if ( SearchKeyClass.equalsIgnoreCase("class syletro.CItem_History") ) 			SearchGubun = "HIST";

        final ViewHolder holder2 = holder;
		Resources res = mContext.getApplicationContext().getResources();

		// Only station rows set the icon, text and holder IDs here.
		if ( SearchGubun.equals("BUSSTN"))
        {   
        	Drawable networkLogoDrawable =  res.getDrawable(R.drawable.bus_small);
			holder.lyGrpitemRect.setBackgroundDrawable(networkLogoDrawable);  
			
        	CItem_searchgps item = (CItem_searchgps) obj;
        	
        	String CityNm = "";
        	// CITY "GMP" appends " (경기도)" to the name; any other value gives no suffix. For
        	// example, stationNm "A", CITY "GMP" and arsId "123" give "A (경기도) (123)".
        	if( item.CITY.equalsIgnoreCase("GMP")) 		CityNm = " (경기도)";
        	else if( item.arsId.equals("0"))    		CityNm = "";
        	
        	String stationNm = item.stationNm + CityNm;
        	CItem_searchgps itemDetail = (CItem_searchgps) pfrm.mList.get(Integer.toString(iPosition));
            holder.txtSubject.setText(stationNm + " (" + item.arsId + ")");
            String sPrice = item.address;
            holder.txtCount.setText(sPrice);
            holder.arsId = item.arsId;
            holder.stationId = item.stationId;
            String strTemp = itemDetail.getId;
        }
        
        	// Each listener casts the captured item to CItem_searchgps and passes
        	// holder2.busRouteNm, the address and gpsX/gpsY, in that order.
        	final Object objFinal = obj;
		
		holder.lyGrpitem4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					CItem_searchgps item = (CItem_searchgps) objFinal;
					Show_viewmemo(holder2.busRouteNm, item.address, item.gpsX, item.gpsY);
			}
		});
		
		holder.txtSubject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					CItem_searchgps item = (CItem_searchgps) objFinal;
					Show_viewmemo(holder2.busRouteNm, item.address, item.gpsX, item.gpsY);
			}
		});
		
		holder.lyGrpitem5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					CItem_searchgps item = (CItem_searchgps) objFinal;
					Show_viewmemo(holder2.busRouteNm, item.address, item.gpsX, item.gpsY);
			}
		});
		
		holder.txtCount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					CItem_searchgps item = (CItem_searchgps) objFinal;
					Show_viewmemo(holder2.busRouteNm, item.address, item.gpsX, item.gpsY);
			}
		});
		
		holder.txtMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					CItem_searchgps item = (CItem_searchgps) objFinal;
					Show_viewmemo(holder2.busRouteNm, item.address, item.gpsX, item.gpsY);
			}
		});
			
        return view;
	}

	/**
	 * Forwards the four values unchanged and in the same order to google_search.Show_viewmemo,
	 * whatever the parameter names here say.
	 */
	private void Show_viewmemo(String busRouteId, String busRouteNm, String gpsX, String gpsY) {
		pfrm.Show_viewmemo(busRouteId, busRouteNm, gpsX,  gpsY);
	}


		
}
