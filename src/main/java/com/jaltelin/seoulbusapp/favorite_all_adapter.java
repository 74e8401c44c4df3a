/*
 * Renders each favourite row for favorite_all, reading rows by position from the activity's
 * mList_Favorite_All, which it reaches through the activity reference rather than a table of its
 * own. getView recycles rows through ViewHolder and then styles them by row kind, route or stop,
 * and by city. Taps on a row go back to the activity to open route or stop details. Taps on the
 * star go to the activity's delete confirmation.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

import syletro.CItem_favorite_all;
import syletro.dacSeoulBus;

public class favorite_all_adapter extends BaseAdapter {

	Context mContext;
	/**
	 * Owning activity. It supplies the row table and handles the navigation and delete requests.
	 */
	public favorite_all pfrm;
	int count = 0;
	int iDistance = 50;

	public favorite_all_adapter(Context context, favorite_all pfrm) {
		super();
		this.mContext = context;
		this.pfrm = pfrm;
		// Captured once at construction and not updated when the table is rebuilt.
		count = pfrm.mList_Favorite_All.size() - 1;
	} 

	@Override
	public int getCount() {
		// Uses the live table size, so a rebuilt table is counted after notifyDataSetChanged.
		return pfrm.mList_Favorite_All.size();
	}

	@Override
	public Object getItem(int i) {
		CItem_favorite_all _page = (CItem_favorite_all) pfrm.mList_Favorite_All
				.get(Integer.toString(i));
		return _page._idx;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's views, and also its id and kind, for the click listeners created in
	 * getView.
	 */
	public class ViewHolder {
		public String _idx = "";
		public String GUBUN = "";
		public String FAVORITE = "0";

		public TextView txtNum;
		public TextView txtSubject;
		public TextView txtCITY;
		public TextView txtAuth;
		public TextView txtTerm;
		public Button btnFavorite;
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem;
		public LinearLayout lyFavorite;
		public LinearLayout lyGrpitemRect;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final ViewHolder holder;
		// Inflates and tags only when no recycled view is offered. Otherwise the tagged holder is
		// reused and every field below is reassigned.
		if (v == null) {

			if(Util.bDebug_Activity_Show) {
				if (position == 0) {
					Log.d("MYDEBUG", "class name : " + this.getClass().getName());
				}
			}

			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.favorite_all_item, null);
			holder = new ViewHolder();
			holder.lyTop = (LinearLayout)v.findViewById(R.id.lyTop);
			holder.lyGrpitem = (LinearLayout)v.findViewById(R.id.lyGrpitem);
			holder.lyFavorite = (LinearLayout)v.findViewById(R.id.lyFavorite);
			holder.lyGrpitemRect = (LinearLayout)v.findViewById(R.id.lyGrpitemRect);

			holder.txtSubject = (TextView)v.findViewById(R.id.txtSubject);
			holder.txtCITY= (TextView)v.findViewById(R.id.txtCITY);
			holder.txtAuth = (TextView) v.findViewById(R.id.txtAuth);
			holder.txtTerm = (TextView) v.findViewById(R.id.txtTerm);
			holder.btnFavorite= (Button)v.findViewById(R.id.btnFavorite);

			v.setTag(holder);
		} else {
			//재사용
			holder = (ViewHolder) v.getTag();
		}

		pfrm.iCurrentRow = position - 4;

		// The font is loaded from assets on every getView call.
		Typeface Tf = Typeface.createFromAsset(mContext.getAssets(), "inter_font.ttf");
		holder.txtCITY.setTypeface(Tf);
		holder.txtTerm.setTypeface(Tf);
		holder.txtAuth.setTypeface(Tf);

		// Lookup by the position string, which matches the keys written by getFavoriteStation.
		final Object obj = pfrm.mList_Favorite_All.get(Integer.toString(position));

		holder.txtTerm.setVisibility(View.VISIBLE);
		final String stationNo = ((CItem_favorite_all) obj).stationNo;
		final String routeType = ((CItem_favorite_all) obj).routeType;

		String strStationNo = "";
		int i;
		int len = stationNo.length();

		// Builds stationNo in reverse, one character at a time from the end. For example, "12345"
		// becomes "54321".
		for(i=0;i<len;i++) {
			strStationNo = strStationNo + stationNo.substring((len - (i+1)), (len-i));
		}

		holder.txtSubject.setText(((CItem_favorite_all) obj).SUBJECT);
		holder._idx = ((CItem_favorite_all) obj)._idx;
		holder.GUBUN = ((CItem_favorite_all) obj).GUBUN;

		String _CITY = ((CItem_favorite_all) obj).CITY;
		String strSeoulBus = mContext.getString(R.string.menu2_seoulbus);
		String strYonginBus = mContext.getString(R.string.menu2_gyeonggi);
		String strSeoulBusError = mContext.getString(R.string.menu2_seoulbus_error);
		String strYonginBusError = mContext.getString(R.string.menu2_gyeonggi_error);
		// City label: the normal name in the city colour when that city is enabled, or an error
		// label in red when it is disabled. Values other than SEL and GMP leave the label as it
		// is.
		if(_CITY.equalsIgnoreCase("SEL")) {
			if(Util.bUseSELBus == true) {
				holder.txtCITY.setText(strSeoulBus);
				holder.txtCITY.setTextColor(Util.iColor_SEL);
			} else {
				holder.txtCITY.setText(strSeoulBusError);
				holder.txtCITY.setTextColor(Color.RED);
			}
		} else if(_CITY.equalsIgnoreCase("GMP")) {
			if(Util.bUseGMPBus == true) {
				holder.txtCITY.setText(strYonginBus);
				holder.txtCITY.setTextColor(Util.iColor_GMP);
			} else {
				holder.txtCITY.setText(strYonginBusError);
				holder.txtCITY.setTextColor(Color.RED);
			}
		}

		Resources res = null;
		Drawable imgRect = null;
		res = mContext.getApplicationContext().getResources();

		// Stop rows start with a brown subject colour, which SEL and GMP replace with the city
		// colour and the matching stop icon.
		if(holder.GUBUN.equalsIgnoreCase("STATION")) {
			holder.txtSubject.setTextColor(0xff7f6f54);

			if(_CITY.equalsIgnoreCase("SEL")) {
				holder.txtSubject.setTextColor(Util.iColor_SEL);

				imgRect = res.getDrawable(R.drawable.bus_stop);
				holder.lyGrpitemRect.setBackgroundDrawable(imgRect);
			} else if(_CITY.equalsIgnoreCase("GMP")) {
				holder.txtSubject.setTextColor(Util.iColor_GMP);

				imgRect = res.getDrawable(R.drawable.bus_stop_g);
				holder.lyGrpitemRect.setBackgroundDrawable(imgRect);
			}
		} else {
			// Route rows take the arrival icon and a subject colour derived from city and route
			// type.
			imgRect = res.getDrawable(R.drawable.bus_arrive_small);
			holder.lyGrpitemRect.setBackgroundDrawable(imgRect);

			holder.txtSubject.setTextColor(Util.routeType_To_Color(_CITY,routeType));
		}

		// Set for every row. Stop rows have term '' and a blank route type, so their text contains
		// empty parts.
		holder.txtAuth.setText(Util.routeType_To_String(routeType)+"버스, "+"배차간격:"+((CItem_favorite_all) obj).term+"분");

		// Stop rows show "(arsId)". The value "" or "0" counts as no id and shows nothing.
		if(holder.GUBUN.equalsIgnoreCase("STATION")) {
			String strARSID = ((CItem_favorite_all) obj).arsId;
			if (strARSID.equals("") || strARSID.equals("0")) {
				strARSID = "";
			} else {
				strARSID ="("+strARSID+")";
			}

			holder.txtTerm.setText(strARSID);
		} else {
			// Route rows without a start stop show the stop name plus " (arsId)". Otherwise they
			// show start ▶ end.
			if ( ((CItem_favorite_all) obj).stStationNm.equals("")) {
				String strARSID = ((CItem_favorite_all) obj).arsId;
				if (strARSID.equals("")|| strARSID.equals("0")) {
					strARSID = "";
				} else {
					strARSID =" ("+strARSID+")";
				}

				String stationNm = ((CItem_favorite_all) obj).stationNm + strARSID;
				holder.txtTerm.setText(stationNm);
			} else {
				String txtVal = "" + ((CItem_favorite_all) obj).stStationNm + " ▶  " + ((CItem_favorite_all) obj).edStationNM;
				holder.txtTerm.setText(txtVal);
			}
		}

		holder._idx = ((CItem_favorite_all) obj)._idx;

		// The listener captures holder and obj for this position. GUBUN is read from the holder
		// when the click happens.
		holder.lyGrpitem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String st = "";
					st = holder.GUBUN;
					Show_arriveifo(holder, st, ((CItem_favorite_all) obj).CITY, ((CItem_favorite_all) obj).busRouteNm, ((CItem_favorite_all) obj).busRouteId, ((CItem_favorite_all) obj).ord, ((CItem_favorite_all) obj).stationNm, ((CItem_favorite_all) obj).arsId, ((CItem_favorite_all) obj).stationNo,routeType,((CItem_favorite_all) obj).gpsX,((CItem_favorite_all) obj).gpsY);
				}
		});

		Resources Favorite_res = null;
		Drawable imgFavorite = null;
		Favorite_res = mContext.getApplicationContext().getResources();
		// The star is always shown as on, since every listed row is already a favourite.
		imgFavorite = Favorite_res.getDrawable(R.drawable.star_on);
		holder.btnFavorite.setBackgroundDrawable(imgFavorite);


		final ViewHolder temp_holder = holder;
		// Tapping the star area vibrates and leads, through Save_favorite, to the activity's
		// delete confirmation for this row's id and kind.
		holder.lyFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dacSeoulBus seoulbus = new dacSeoulBus();

				Util.VibratorStart();

				Save_favorite("0", temp_holder.GUBUN, temp_holder._idx);
			}
		});




		return v;
	}

	private void Show_arriveifo(ViewHolder holder, String GUBUN, String CITY, String busRouteNm, String busRouteId,String ord,String stationNm,String arsId,String stationNo,String routeType,String gpsX,String gpsY) {

		// Stop rows open the stop's bus list. Route rows open the route's stop list.
		if(GUBUN.equalsIgnoreCase("STATION")) {
			pfrm.Show_station_bus(GUBUN, CITY, busRouteNm, busRouteId, ord, stationNm, arsId, stationNo,gpsX,gpsY);
		} else {
			pfrm.Show_bus_station(GUBUN, CITY, busRouteNm, busRouteId, ord, stationNm, routeType, stationNo);
		}
	}

	private void Save_favorite(String favorite, String GUBUN, String pidx) {
		pfrm.Save_favorite_mybus(favorite, GUBUN, pidx);
	}

	private void Show_map(String flag, String StartLat, String StartLng, String CityName, String StationName, String Short_SUBJECT, String alarmtime, String alarmentt, String key_idx, String memo) {
	}

	private void Show_Navi(String flag, String lat, String lon, String subject) {
	}

}
