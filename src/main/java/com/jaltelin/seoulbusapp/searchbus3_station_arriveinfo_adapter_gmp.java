/*
 * Binds list rows to the arrival entries that the owning searchbus_station3 screen keeps in
 * mList_GMP, a collection looked up by the row position written as a decimal string. For each row,
 * getView reuses or inflates a home_mybus_item view, caches its children in a ViewHolder, and
 * fills in the route name, two upcoming arrivals with stop counts and colours, a favourite star
 * and, in the screen's edit mode, a delete checkbox. Clicks go back to the screen: row taps open a
 * memo view or toggle the delete mark, navigation taps call Show_Navi, and star taps flip the
 * favourite flag and pass it to the screen's Save_favorite. Each call to the screen passes the tag
 * "GMP" first. The delete mark lives both in the holder and in the item's DELETE_YN, which getView
 * reads back on every bind.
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

public class searchbus3_station_arriveinfo_adapter_gmp extends BaseAdapter {
	/**
	 * Owning screen; supplies mList_GMP, bEditMode, MY_GRPID_FAVORITE and the handlers that clicks
	 * are forwarded to.
	 */
	public searchbus_station3 pfrm;

	/**
	 * Cached child views of one row plus per-row state strings: bDelCheck is "Y" or "N" and
	 * FAVORITE is "1" or "0", both copied from the bound item in getView.
	 */
	public class ViewHolder {
		public LinearLayout lyTop;
		public LinearLayout  lyGrpitem4, lyGrpitem5;
		public LinearLayout lydirection;
		public LinearLayout lyFavorite, lyNavi;
		public Button btnNavi;
		public TextView txtSubject, txtAuth, txtCount, txtCountNum, txtCount2, txtCountNum2;
		public Button btnFavorite;
		public TextView txtTerm;
		public String _idx = "";
		public String bDelCheck = "N";
		public String FAVORITE = "0";
	}

	Context mContext;
	/**
	 * Set once to the last index of mList_GMP at construction and not refreshed when the list
	 * changes.
	 */
	int count = 0;

	/* 생성자 */
	public searchbus3_station_arriveinfo_adapter_gmp(Context context, searchbus_station3 act) {

		mContext = context;
		pfrm = act;
		count = pfrm.mList_GMP.size()-1;
	}

	@Override
	public int getCount() {
		// Rows are looked up with the keys "0" through size-1, so the list must hold one entry per
		// key in that range.
		return pfrm.mList_GMP.size();
	}

	@Override
	public Object getItem(int position) {

		// A position with no entry yields null, and the arsId access then throws
		// NullPointerException.
		CItem_station_arriveinfo item_station_arriveinfo = (CItem_station_arriveinfo) pfrm.mList_GMP.get(Integer
				.toString(position));
		// Returns the stop's arsId string rather than the item itself.
		return item_station_arriveinfo.arsId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its
		// children are looked up once and stored as the tag.
		if (v == null) {
			if(Util.bDebug_Activity_Show)
			{
				if(position == 0)	Log.d("MYDEBUG", "class name : " + this.getClass().getName());
			}
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.home_mybus_item, null);

			holder = new ViewHolder();
			
			holder.lyTop = (LinearLayout) v.findViewById(R.id.lyTop);
			holder.lyGrpitem4 = (LinearLayout) v.findViewById(R.id.lyGrpitem4);
			holder.lyGrpitem5 = (LinearLayout) v.findViewById(R.id.lyGrpitem5);
			holder.lydirection = (LinearLayout) v.findViewById(R.id.lydirection);
			holder.lyFavorite = (LinearLayout) v.findViewById(R.id.lyFavorite);
			holder.lyNavi = (LinearLayout) v.findViewById(R.id.lyNavi);
			holder.btnNavi = (Button) v.findViewById(R.id.btnNavi);
			holder.txtSubject = (TextView) v.findViewById(R.id.txtSubject);
			holder.txtAuth = (TextView) v.findViewById(R.id.txtAuth);
			holder.txtCountNum = (TextView) v.findViewById(R.id.txtCountNum);
			holder.txtCount = (TextView) v.findViewById(R.id.txtCount);
			holder.txtCountNum2 = (TextView) v.findViewById(R.id.txtCountNum2);
			holder.txtCount2 = (TextView) v.findViewById(R.id.txtCount2);

			holder.btnFavorite = (Button) v.findViewById(R.id.btnFavorite);

			holder.txtTerm = (TextView) v.findViewById(R.id.txtTerm);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Typeface tf_inter_bd = Typeface.createFromAsset(mContext.getAssets(), "inter_font_bold.ttf");
		Typeface tf_inter = Typeface.createFromAsset(mContext.getAssets(), "inter_font.ttf");

		// Both sections are hidden on every bind, so a recycled row never keeps them visible.
		holder.lyNavi.setVisibility(View.GONE);
		holder.lydirection.setVisibility(View.GONE);
		Object obj = pfrm.mList_GMP.get(Integer.toString(position));
		// A missing entry leaves the view as it came in, without binding; only the admin device
		// sees a toast with the list size and position.
		if(obj == null)
		{
			if(Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin))
			{
				String szTmp="obj null Error-scnt = "+Integer.toString(pfrm.mList_GMP.size())+", position = "+Integer.toString(position);
				pfrm.ShowToast(szTmp);
			}
			return v;
		}
		final CItem_station_arriveinfo item_station_arriveinfo = (CItem_station_arriveinfo) obj;

		
		String rtNm = item_station_arriveinfo.rtNm;

		final String routeType = item_station_arriveinfo.routeType;

		holder.txtSubject.setTextColor(Util.routeType_To_Color("GMP", routeType));
		holder.txtSubject.setText(item_station_arriveinfo.rtNm);

		final String isLast1 = item_station_arriveinfo.isLast1;
		final String isLast2 = item_station_arriveinfo.isLast2;

		// An empty sectOrd means zero stops away; any other non-numeric text makes parseInt throw
		// NumberFormatException.
		final int sectOrd1 = "".equals(item_station_arriveinfo.sectOrd1) ? 0 : Integer.parseInt(item_station_arriveinfo.sectOrd1);

		int sectOrd2 = 0;
		if("".equals(item_station_arriveinfo.sectOrd2))
			sectOrd2 = 0;
		else
			sectOrd2 = Integer.parseInt(item_station_arriveinfo.sectOrd2);
		
		String strTraTime1 = item_station_arriveinfo.traTime1;
		// An empty travel time is treated as "0", which the next check reads as no arrival.
		if(strTraTime1.equals("")) strTraTime1 = "0";
		boolean bNoArr = false;
		String strTrvTime1 = "도착정보";

		// With no arrival, txtCount keeps the default "도착정보" text and "없음" is shown in place of
		// the stop count.
		if (strTraTime1.equalsIgnoreCase("0"))
			bNoArr = true;

		
		String strTraTime2 = item_station_arriveinfo.traTime2;
		if(strTraTime2.equals("")) strTraTime2 = "0";
		boolean bNoArr2 = false;
		String strTrvTime2 = "도착정보";

		if (bNoArr) {
			holder.txtCountNum.setText("없음");
			holder.txtCount.setTextColor(Util.iColor_NoArrivalColor1);
			holder.txtCountNum.setTextColor(Util.iColor_NoArrivalColor2);
		} else {
			// For example, sectOrd1 "3" puts the stop count 3 inside "(…전)" after the arrival
			// text.
			strTrvTime1 = Util.GetStrTimeMin(item_station_arriveinfo.traTime1);
			holder.txtCountNum.setText("(" + Util.Lpad(Integer.toString(sectOrd1), 1, "0") + "전)");

			// isLast1 "1" gets the last-bus colours and the "-막차" suffix in either branch; without
			// it, the "잠시후" text selects the near colours and any other text selects the regular
			// colours.
			if (strTrvTime1 == "잠시후") {
				if (isLast1.equalsIgnoreCase("1")) {
					holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_last);
					holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
					strTrvTime1 += "-막차";
				}
				else
				{
					holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_Near);
					holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_Near);
				}
			} else {
				if (isLast1.equalsIgnoreCase("1")) {
					holder.txtCount.setTextColor(Util.iColor_ArrivalColor1_last);
					holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
					strTrvTime1 += "-막차";
				} else {
					holder.txtCount.setTextColor(Util.iColor_ArrivalColor1);
					holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2);
				}
			}

		}

		
		// The second arrival repeats the first one's rules with traTime2, sectOrd2 and isLast2.
		if (strTraTime2.equalsIgnoreCase("0"))
			bNoArr2 = true;
		if(bNoArr2 )
		{
			holder.txtCountNum2.setText("없음");
			holder.txtCount2.setTextColor(Util.iColor_NoArrivalColor1);
			holder.txtCountNum2.setTextColor(Util.iColor_NoArrivalColor2);
		}
		else
		{
			strTrvTime2 = Util.GetStrTimeMin(item_station_arriveinfo.traTime2);
			holder.txtCountNum2.setText("(" + Util.Lpad(Integer.toString(sectOrd2), 1, "0") + "전)");

			if (strTrvTime2 == "잠시후") {
				if (isLast2.equalsIgnoreCase("1")) {
					holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_last);
					holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
					strTrvTime2 += "-막차";

				}
				else
				{
					holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_Near);
					holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_Near);
				}
			} else {
				if (isLast2.equalsIgnoreCase("1")) {
					holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1_last);
					holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
					strTrvTime2 += "-막차";
				} else {
					holder.txtCount2.setTextColor(Util.iColor_ArrivalColor1);
					holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2);
				}
			}
		}
		
		// Text is set after the branches so the "-막차" suffix, when added, is included.
		holder.txtCount.setText(strTrvTime1);
		holder.txtCount2.setText(strTrvTime2);
		// Seeds the holder from the item so a recycled row shows this item's delete mark, not the
		// previous one's.
		holder.bDelCheck = item_station_arriveinfo.DELETE_YN;

		holder.lyTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In edit mode a tap toggles the delete mark; otherwise it opens the memo view for
				// this route and stop.
				if (pfrm.bEditMode) {
					SetDeleteCheck(holder.txtCount, obj,holder);
				} else
					Show_viewmemo(((CItem_station_arriveinfo) obj).rtNm, ((CItem_station_arriveinfo) obj).busRouteId,
							((CItem_station_arriveinfo) obj).staOrd, ((CItem_station_arriveinfo) obj).stNm, routeType);
					

			}
		});

		/* 즐겨찾기 */
		Resources res = mContext.getApplicationContext().getResources();
		// Star state comes from the item on each bind; "1" shows star_on and any other value shows
		// star_off.
		holder.FAVORITE = item_station_arriveinfo.FAVORITE;
		if (holder.FAVORITE.equals("1")) {
			Drawable leftImage = res.getDrawable(R.drawable.star_on);
			holder.btnFavorite.setBackgroundDrawable(leftImage);
		} else {
			Drawable leftImage = res.getDrawable(R.drawable.star_off);
			holder.btnFavorite.setBackgroundDrawable(leftImage);
		}
		holder.lyFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 진동 발생
				Util.VibratorStart();

				// Flips between "0" and "1"; any value other than "0" becomes "0". The button goes
				// along so the screen can update its image.
				if (holder.FAVORITE.equals("0"))
					holder.FAVORITE = "1";
				else
					holder.FAVORITE = "0";
				Save_favorite(holder.FAVORITE, item_station_arriveinfo, holder.btnFavorite);
			}

		});
		
		// Same behaviour as btnNavi, so tapping either the section or its button gives the same
		// result.
		holder.lyNavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					//진동 발생
				Util.VibratorStart();
				if (pfrm.bEditMode) {
					SetDeleteCheck(holder.txtCount, obj,holder);
				} else
					Show_Navi(((CItem_station_arriveinfo) obj).rtNm, ((CItem_station_arriveinfo) obj).busRouteId,
							((CItem_station_arriveinfo) obj).staOrd, ((CItem_station_arriveinfo) obj).stNm);
			}
		});
		
		holder.btnNavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					//진동 발생
				Util.VibratorStart();
				if (pfrm.bEditMode) {
					SetDeleteCheck(holder.txtCount, obj,holder);
				} else
					Show_Navi(((CItem_station_arriveinfo) obj).rtNm, ((CItem_station_arriveinfo) obj).busRouteId,
							((CItem_station_arriveinfo) obj).staOrd, ((CItem_station_arriveinfo) obj).stNm);
			}
		});
		
		holder.btnFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 진동 발생
				Util.VibratorStart();

				if (holder.FAVORITE.equals("0"))
					holder.FAVORITE = "1";
				else
					holder.FAVORITE = "0";
				Save_favorite(holder.FAVORITE, item_station_arriveinfo, holder.btnFavorite);
			}

		});
		
		
		// In edit mode a checkbox on the right of txtCount reflects bDelCheck; setBounds is needed
		// because setCompoundDrawables draws nothing for a drawable without bounds.
		if (pfrm.bEditMode) {
			if (holder.bDelCheck.equals("Y")) {
				Drawable leftImage = res.getDrawable(android.R.drawable.checkbox_on_background);
				leftImage.setBounds(0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
				holder.txtCount.setCompoundDrawables(null, null, leftImage, null);
			} else {
				Drawable leftImage = res.getDrawable(android.R.drawable.checkbox_off_background);
				leftImage.setBounds(0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
				holder.txtCount.setCompoundDrawables(null, null, leftImage, null);
			}
		} else {
			// Outside edit mode only the right-hand drawable is cleared and the other three are
			// kept, which removes a checkbox left over from a recycled row.
			Drawable[] cur = holder.txtCount.getCompoundDrawables();
			holder.txtCount.setCompoundDrawables(cur[0], cur[1], null, cur[3]);
		}

		return v;
	}

	private void Show_map(String szType, String x, String y, String rtNm, String routeType, String busRouteId,
			String staOrd, String stNm, String arsId) {

		// Forwards to the screen with "GMP" as the first argument.
		pfrm.Show_map2("GMP",szType, x, y, rtNm, routeType,busRouteId,staOrd,stNm,arsId);
	}
	
	/**
	 * Toggles the row's delete mark, redraws the checkbox on arrowview and writes the new value
	 * into the item's DELETE_YN, so the mark survives view recycling because getView reads it
	 * back.
	 */
	private void SetDeleteCheck(final TextView arrowview,final Object objCount, final ViewHolder holder)
	{
		// 진동 발생
		Util.VibratorStart();
		Resources res = mContext.getApplicationContext().getResources();
		
		
		// Y/N 체크 반전.
		if (holder.bDelCheck.equals("Y")) {
			holder.bDelCheck = "N";
		} else {
			holder.bDelCheck = "Y";
		}

		String szTmp = holder.bDelCheck;

		if (szTmp.equals("Y")) {
			Drawable leftImage = res.getDrawable(android.R.drawable.checkbox_on_background);
			leftImage.setBounds( 0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
			arrowview.setCompoundDrawables(null, null, leftImage, null);
		} else {
			Drawable leftImage = res.getDrawable(android.R.drawable.checkbox_off_background);
			leftImage.setBounds(0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
			arrowview.setCompoundDrawables(null, null, leftImage, null);

		}

		((CItem_station_arriveinfo) objCount).DELETE_YN = szTmp;

	}
	
	private void Save_favorite( String favorite, CItem_station_arriveinfo item_station_arriveinfo, final Button btnFav)
	{
	 // The favourite is saved under the screen's MY_GRPID_FAVORITE group, tagged "GMP".
	 pfrm.Save_favorite("GMP",pfrm.MY_GRPID_FAVORITE, favorite,item_station_arriveinfo,btnFav);
	}
	
	private void Show_viewmemo( String rtNm, String busRouteId, String staOrd, String stNm, String routeType)
	{
		// Passes the route and stop details to the screen's memo view, tagged "GMP".
		pfrm.Show_viewmemo("GMP",rtNm, busRouteId, staOrd, stNm, routeType);
	}
	
	private void Show_Navi( String gpsX, String gpsY, String destName, String desAdd)
	{
		// Forwards the four values in order after the "GMP" tag; callers pass rtNm, busRouteId,
		// staOrd and stNm into these slots.
		pfrm.Show_Navi("GMP",gpsX, gpsY, destName, desAdd);
	}
	
}
