/*
 * Binds the host screen's favourite bus entries, stored in its mList_favorite_mybus under string
 * keys equal to the row position, to rows inflated from home_mybus_item2. getView fills each row
 * from a CItem_favorite: route name and colours, an optional station header, and two arrival slots
 * built from either SEL or GMP arrival data, with no-data, route-changed or loading text when that
 * data is missing. Click listeners attached on every bind send taps back to the host home object
 * for the station, memo and navigation screens. While the host's bEditMode is on, those taps
 * instead toggle the entry's DELETE_YN flag. The adapter reads the host's favourite list and
 * bEditMode on every call and writes its iCurrentRow on every bind.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_GMP_busarrivalservice;
import syletro.CItem_favorite;
import syletro.CItem_getArrInfoByRoute;
import syletro.dacSeoulBus;

/**
 * List adapter whose data lives entirely in the host home object, so changes to the host's list
 * show up on the next getView without being copied here.
 */
public class home_mybus_adapter extends BaseAdapter{

	/**
	 * Keeps the context for inflating views and loading resources, and the host for its list and
	 * callbacks; count is set to the list size minus one at construction time, while getCount
	 * reads the size again on each call.
	 */
	public home_mybus_adapter(Context c, home pfrm){
		mContext = c;
		this.pfrm = pfrm;

		count = pfrm.mList_favorite_mybus.size()-1;  
	}

	int count = 0;
	public home pfrm;
	
	/**
	 * Rows are later fetched with keys "0" through size-1, so the list must hold an entry under
	 * every such key; a missing key yields a null item, and getView then throws at
	 * item.bStationTitle, which is outside its try block.
	 */
	public int getCount() {
		return pfrm.mList_favorite_mybus.size();
	}

	/**
	 * Returns the entry's _idx string rather than the CItem_favorite itself, so getItem callers
	 * receive the identifier, not the data object.
	 */
	public Object getItem(int position) {
		CItem_favorite item = (CItem_favorite) pfrm.mList_favorite_mybus.get(Integer.toString(position));
		return item._idx;
	}

	/**
	 * The id is just the position, so ids move whenever entries are removed or reordered in the
	 * host list.
	 */
	public long getItemId(int position) {
		return position;
	}
	int iDistance = 50; 

	/**
	 * Caches the child views found once per inflated row so recycled rows skip findViewById, and
	 * carries per-row state (_idx, bDelCheck as "Y" or "N", CITY, bStationTitle) that getView
	 * copies from the item on each bind.
	 */
	public class ViewHolder 
	{
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem1;
		public LinearLayout lyGrpitem2;
		public LinearLayout lyGrpitem3;
		public LinearLayout lyGrpitem4;
		public LinearLayout lyGrpitem5;
		
		public LinearLayout lyFavorite;
		public LinearLayout lyStation;
		public LinearLayout lyBusstop_Icon;
		
		public LinearLayout lyArrival1;
		public LinearLayout lyArrival1_2;
		public LinearLayout lyArrival1_3;
		public TextView txtCount_1;
		public TextView txtCount_1_2;
		public TextView txtCount_1_3;
		public TextView txtCountNum;
		
		public LinearLayout lyArrival2;
		public LinearLayout lyArrival2_2;
		public LinearLayout lyArrival2_3;
		public TextView txtCount_2;
		public TextView txtCount_2_2;
		public TextView txtCount_2_3;
		public TextView txtCountNum2;

		public LinearLayout lyNavi;
		public Button btnNavi;
		public TextView txtNum;
		public TextView txtSubject;
		public TextView txtAuth;
		public TextView txtdist;
		public TextView txtArsid;
		public TextView txtCITY;
		public TextView txtTerm;

		public String _idx;
		public String bDelCheck = "N";
		public Button btnFavorite;
		public String FAVORITE = "0";
		public String CITY = "";
		public boolean bStationTitle = false;
		
		public ViewHolder(){
			_idx ="";
			bDelCheck = "N";
			FAVORITE = "0";
			CITY = "";
			bStationTitle = false;
		}
	}
	Context mContext;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		final ViewHolder holder;
		
		// A fresh row is inflated only when ListView offers no recycled view; the holder is stored
		// with setTag so the else branch can recover it.
		if (convertView == null) {
			
			if (Util.bDebug_Activity_Show) {
				if(position==0)	Log.d("MYDEBUG","class name : "+this.getClass().getName());
			}

			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.home_mybus_item2, null);
			
			holder = new ViewHolder();
			holder.lyTop = (LinearLayout)v.findViewById(R.id.lyTop);
			holder.lyGrpitem1 = (LinearLayout)v.findViewById(R.id.lyGrpitem1);
			holder.lyGrpitem2 = (LinearLayout)v.findViewById(R.id.lyGrpitem2);
			holder.lyGrpitem3 = (LinearLayout)v.findViewById(R.id.lyGrpitem3);
			holder.lyGrpitem4 = (LinearLayout)v.findViewById(R.id.lyGrpitem4);
			holder.lyGrpitem5 = (LinearLayout)v.findViewById(R.id.lyGrpitem5);

			holder.lyFavorite = (LinearLayout)v.findViewById(R.id.lyFavorite);
			holder.lyStation = (LinearLayout)v.findViewById(R.id.lyStation);
			holder.lyBusstop_Icon = (LinearLayout)v.findViewById(R.id.lyBusstop_Icon);
			
			holder.lyArrival1 = (LinearLayout) v.findViewById(R.id.lyArrival1);
			holder.lyArrival1_2 = (LinearLayout) v.findViewById(R.id.lyArrival1_2);
			holder.lyArrival1_3 = (LinearLayout) v.findViewById(R.id.lyArrival1_3);

			holder.txtCount_1 = (TextView)v.findViewById(R.id.txtCount_1);
			holder.txtCount_1_2 = (TextView)v.findViewById(R.id.txtCount_1_2);
			holder.txtCount_1_3 = (TextView)v.findViewById(R.id.txtCount_1_3);
			holder.txtCountNum = (TextView)v.findViewById(R.id.txtCountNum);

			holder.lyArrival2 = (LinearLayout)v.findViewById(R.id.lyArrival2);
			holder.lyArrival2_2 = (LinearLayout)v.findViewById(R.id.lyArrival2_2);
			holder.lyArrival2_3 = (LinearLayout)v.findViewById(R.id.lyArrival2_3);

			holder.txtCount_2 = (TextView)v.findViewById(R.id.txtCount_2);
			holder.txtCount_2_2 = (TextView)v.findViewById(R.id.txtCount_2_2);
			holder.txtCount_2_3 = (TextView)v.findViewById(R.id.txtCount_2_3);
			holder.txtCountNum2 = (TextView)v.findViewById(R.id.txtCountNum2);
			
			holder.lyNavi = (LinearLayout)v.findViewById(R.id.lyNavi);
			holder.btnNavi = (Button)v.findViewById(R.id.btnNavi);
			holder.txtSubject = (TextView)v.findViewById(R.id.txtSubject);
			holder.txtAuth = (TextView)v.findViewById(R.id.txtAuth);
			holder.txtdist = (TextView)v.findViewById(R.id.txtdist);
			holder.txtArsid = (TextView)v.findViewById(R.id.txtArsid);
			holder.txtCITY = (TextView)v.findViewById(R.id.txtCITY);
			holder.txtTerm = (TextView)v.findViewById(R.id.txtTerm);
			
			holder.btnFavorite = (Button)v.findViewById(R.id.btnFavorite);
			
			v.setTag(holder);
		}else{
			// A recycled row still shows the previous entry's text, colours and visibility, so
			// every view that differs between entries has to be set again below.
			holder = (ViewHolder)convertView.getTag();
			v = convertView;
		}
		// Writes into the host on every bind, so iCurrentRow always holds the value of the most
		// recently bound row, for example position 6 gives 2 and position 0 gives -4.
		pfrm.iCurrentRow = position - 4;
		
		Typeface tf_b = null;
		Typeface tf_n = null;
		
		// Both typefaces are created from assets on every bind; the bold one goes to headline and
		// count texts, the normal one to secondary texts.
		tf_b = Typeface.createFromAsset(mContext.getAssets(), "inter_font_bold.ttf");
		tf_n = Typeface.createFromAsset(mContext.getAssets(), "inter_font.ttf");

		holder.txtSubject.setTypeface(tf_b);
		holder.txtArsid.setTypeface(tf_n);
		holder.txtCITY.setTypeface(tf_n);
		
		holder.txtCount_1.setTypeface(tf_b);
		holder.txtCount_1_2.setTypeface(tf_b);
		holder.txtCount_1_3.setTypeface(tf_n);
		holder.txtCount_2.setTypeface(tf_b);
		holder.txtCount_2_2.setTypeface(tf_b);
		holder.txtCount_2_3.setTypeface(tf_n);
		holder.txtCountNum.setTypeface(tf_b);
		holder.txtCountNum2.setTypeface(tf_b);

		int iIndex = position;
		// Looks the entry up by the position string, the same key scheme getItem uses.
		final CItem_favorite item = (CItem_favorite) pfrm.mList_favorite_mybus.get(Integer.toString(iIndex));
		
		holder.bStationTitle = item.bStationTitle;
		String _stationNo = item.stationNo;
		holder.CITY = item.CITY;
		final String _routeType = item.routeType;

		// Route name colour depends on both the city code and the route type, via
		// Util.routeType_To_Color.
		holder.txtSubject.setTextColor(Util.routeType_To_Color(holder.CITY, _routeType));
		holder.txtAuth.setTextColor(Util.iColor_Route);
		
		holder.txtSubject.setText(item.subject);
		
		// 방향
		String _displayFlag = item.direction;
		String _DirectionType = item.directionType;
		
		String _NearDistance = item.NearDistance;
		String _arsId = item.arsId;
		// The stop number is shown in parentheses, e.g. "1234" becomes "(1234)"; an empty or "0"
		// id hides it.
		String strArsShow = "("+ _arsId + ")";
		if (_arsId.equals("") || _arsId.equals("0")) {
			strArsShow = "";
		}

		// 운행시간
		String _s_time = item.beginTm;
		String _l_time = item.lastTm;
		boolean bShow_RunTime = true;
		// Both times must be at least five characters, e.g. "04:30" and "23:00" give
		// "운행시간:04:30-23:00"; if either is shorter txtAuth is cleared.
		if(_s_time.length()>=5 && _l_time.length() >= 5)
		{
			bShow_RunTime = true;
		}else{
			bShow_RunTime = false;
		}
		
		if(bShow_RunTime)
		{
			String strRD = "운행시간:"+_s_time+"-"+_l_time;
			holder.txtAuth.setText(strRD);
		}else{
			holder.txtAuth.setText("");
		}
		
		String strDirection = "";
		// Direction type is matched case-insensitively: "forward" gives 상행, "backward" gives 하행,
		// anything else leaves the suffix empty.
		if(_DirectionType.equalsIgnoreCase("forward"))
		{
			strDirection = "상행"; 
		}else if(_DirectionType.equalsIgnoreCase("backward")){
			strDirection = "하행";
		}
		

		// This is the txtAuth text the row ends up with, e.g. term "10" and direction "forward"
		// give "<route type>버스, 배차간격:10분, 상행".
		holder.txtAuth.setText(Util.routeType_To_String(_routeType) + "버스, " +"배차간격:"+ item.term+"분, "+strDirection);
		Resources res_ = mContext.getApplicationContext().getResources();
		
		// Header text and bus-stop icon are set only for title rows whose city is SEL or GMP; for
		// other rows these views keep whatever they held before.
		if(holder.CITY.equalsIgnoreCase("SEL") && holder.bStationTitle)
		{
			holder.txtdist.setText(item.stationNm);
			// Util.bUseSELBusArrive chooses between the normal city label in the SEL colour and a
			// red outage label; the GMP branch below does the same with Util.bUseGMPBusArrive.
			if(Util.bUseSELBusArrive){
				holder.txtCITY.setText("서울");
				holder.txtCITY.setTextColor(Util.iColor_SEL);
			}else{
				holder.txtCITY.setText("(서울버스 장애발생)");
				holder.txtCITY.setTextColor(Color.RED);
			}
			Drawable d = res_.getDrawable(R.drawable.bus_stop);
			holder.lyBusstop_Icon.setBackgroundDrawable(d);
		}
		else if(holder.CITY.equalsIgnoreCase("GMP") && holder.bStationTitle)
		{
			if(Util.bUseGMPBusArrive)
			{
				holder.txtCITY.setText("(경기)");
				holder.txtCITY.setTextColor(Util.iColor_GMP);
			}else{
				holder.txtCITY.setText("(경기버스 장애발생)");
				holder.txtCITY.setTextColor(Color.RED);
			}
			
			holder.txtdist.setText(item.stationNm);
			Drawable d = res_.getDrawable(R.drawable.bus_stop_g);
			holder.lyBusstop_Icon.setBackgroundDrawable(d);
		}

		holder.txtArsid.setText(strArsShow);
		
		// With an empty direction, txtTerm is cleared so a recycled row does not keep the
		// previous row's text.
		if(!"".equalsIgnoreCase(_displayFlag))
		{
			// For example, direction "X" gives "-> X 방면".
			String strRD = "-> "+_displayFlag+" "+"방면";
			holder.txtTerm.setText(strRD);
		}else{
			holder.txtTerm.setText("");
		}

		// The station block, and with it the lyStation click that opens the station screen, is
		// visible only on header rows.
		if(holder.bStationTitle)
		{
			holder.lyStation.setVisibility(View.VISIBLE);
		}else{
			holder.lyStation.setVisibility(View.GONE);
		}

		String strArristMsg = "";
		String strArristMsg2 = "";

		int iAlternateColor = item.iAlternateColor; // 홀수 짝수
		
		int iColor_odd = Util.alternate_colors16[0];
		int iColor_even = Util.alternate_colors16[1];

		// Copying DELETE_YN onto the holder here makes the edit-mode checkbox at the end of
		// getView reflect this item rather than the row the view last showed.
		holder._idx = item._idx;
		holder.bDelCheck = item.DELETE_YN;
		
		// Any exception while reading arrival data, such as a non-numeric stop order or a null
		// time, falls through to the catch, which shows no-arrival text in both slots.
		try {
			
			String strTime1 = "0";
			String strTime2 = "0";
			String isLast1 = "0";
			String isLast2 = "0";
			String nNProTown1 = "";
			String nNProTown2 = "";

			// SEL rows read arriveInfo and every other city reads arriveInfo_GMP; a city other
			// than SEL or GMP with non-null info keeps the default time "0" and so takes the
			// no-data path in both slots.
			Object myarriveInfo = null;
			if(holder.CITY.equals("SEL")) { 
				myarriveInfo = item.arriveInfo;
			}else {
				myarriveInfo = item.arriveInfo_GMP;
			}
	    	if(myarriveInfo!=null)
	    	{
				// Only SEL supplies arrival messages; for GMP the messages stay empty, so the 운행종료
				// test below never matches and a zero time shows 도착정보 없음.
				if(holder.CITY.equals("SEL")) {
					strArristMsg = ((CItem_getArrInfoByRoute) myarriveInfo).arrmsg1;
					strArristMsg2 = ((CItem_getArrInfoByRoute) myarriveInfo).arrmsg2;
				}

				if(holder.CITY.equals("SEL")) {
										
					// Stops remaining = station order - bus section order + 1, e.g. staOrd "15"
					// and sectOrd1 "12" give 4; a non-numeric field throws NumberFormatException
					// and the catch takes over.
					int iStaCount = Integer.parseInt(((CItem_getArrInfoByRoute) myarriveInfo).staOrd);
					int iProcess1 = Integer.parseInt(((CItem_getArrInfoByRoute) myarriveInfo).sectOrd1);
					int iProcess2 = Integer.parseInt(((CItem_getArrInfoByRoute) myarriveInfo).sectOrd2);
		            int nTemp2 = iStaCount - iProcess2 + 1;
					int nTemp1 = iStaCount - iProcess1 + 1;
					nNProTown1 = Integer.toString(nTemp1);
					nNProTown2 = Integer.toString(nTemp2);

					strTime1 = ((CItem_getArrInfoByRoute) myarriveInfo).traTime1;
					strTime2 = ((CItem_getArrInfoByRoute) myarriveInfo).traTime2;

					isLast1 = ((CItem_getArrInfoByRoute) myarriveInfo).isLast1;
					isLast2 = ((CItem_getArrInfoByRoute) myarriveInfo).isLast2;
					
				}else if(holder.CITY.equals("GMP")){

		         	// GMP data already carries the stop count, so it is used as is, with an empty
		         	// value turned into "0".
		         	nNProTown1 = ((CItem_GMP_busarrivalservice) myarriveInfo).sectOrd1;
					nNProTown2 = ((CItem_GMP_busarrivalservice) myarriveInfo).sectOrd2;
					if(nNProTown1.equals(""))
						nNProTown1 = "0";
					if(nNProTown2.equals(""))
						nNProTown2 = "0";

					strTime1 = ((CItem_GMP_busarrivalservice) myarriveInfo).traTime1;
					strTime2 = ((CItem_GMP_busarrivalservice) myarriveInfo).traTime2;

					isLast1 = ((CItem_GMP_busarrivalservice) myarriveInfo).isLast1;
					isLast2 = ((CItem_GMP_busarrivalservice) myarriveInfo).isLast2;
				}

		    	////////   Set Item   //////
				/////////////////////////// 1
				if(strTime1.equalsIgnoreCase("0") || "".equals(strTime1) || strTime1 == null)
				{
					// A time of "0" or "" means no bus in this slot; a null time throws at
					// equalsIgnoreCase and ends up in the catch. 운행종료 in the message selects the
					// end-of-service text, any other message the no-arrival text.
					int iNodata = strArristMsg.indexOf("운행종료",0);
					int iNodata2= strArristMsg.indexOf("출발대기",0);
					
					if(iNodata > -1){
						String _sub = "운행종료";
						holder.txtCount_1_3.setText(_sub + "    ");
						holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor_End1);					
					}else{
						holder.txtCount_1_3.setText("도착정보 없음" + "    ");
						holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
					}
					int iColor_row = (iAlternateColor % 2); // 홀수 짝수
					
					holder.txtCount_1_3.setTypeface(tf_n);
					// No-data layout: only lyArrival1_2 stays visible.
					holder.lyArrival1.setVisibility(View.GONE);
					holder.lyArrival1_2.setVisibility(View.VISIBLE);
					holder.lyArrival1_3.setVisibility(View.GONE);
				}else{
					// The stop count is written here even when the short-message layout below is
					// chosen.
					String strSetData = nNProTown1;
					strSetData = Util.Lpad(strSetData,1,"");
					holder.txtCountNum.setText(strSetData);
		            String strTotalTime = Util.GetStrTime(holder.CITY, strTime1);//시간갱신  SEL / GMP

		            // When Util.GetStrTime turns the time into 잠시후, the short-message layout is
		            // used: lyArrival1_2 and lyArrival1_3 are visible and the text is bold.
		            if(strTotalTime.equals("잠시후"))
		            {
		    			int iColor_row = (iAlternateColor % 2); // 홀수 짝수
		                
		                // isLast1 equal to "1" switches to the last-bus colours here and adds the
		                // "* 막차 " prefix to the text below.
		                if(isLast1.equalsIgnoreCase("1")){
							holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
		                }else{
							holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor1_Near);
							holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_Near);
		                }
						
						String _strGap1 = "";
			            if(isLast1.equalsIgnoreCase("1")) {
			            	_strGap1 = "* 막차 ";
			            }
						
			            holder.txtCount_1_3.setTypeface(tf_b);
						holder.txtCount_1_3.setText(_strGap1+strTotalTime);
			            
						holder.lyArrival1.setVisibility(View.GONE);
						holder.lyArrival1_2.setVisibility(View.VISIBLE);
						holder.lyArrival1_3.setVisibility(View.VISIBLE);
		            }else{
		    			int iColor_row = (iAlternateColor % 2); // 홀수 짝수
		                
		                if(isLast1.equalsIgnoreCase("1")){
							holder.txtCount_1.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCount_1_2.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);
		                }else{
							holder.txtCount_1.setTextColor(Util.iColor_ArrivalColor1);
							holder.txtCount_1_2.setTextColor(Util.iColor_ArrivalColor1);
							holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2);
		                }
		                //갭 때문 에 -> *막차 3:45 를 분 , 초를 각각 텍스트 뷰에 넣어준다.
						
						String _strGap1 = "";
			            if(isLast1.equalsIgnoreCase("1")) {
			            	_strGap1 = "* 막차 ";
			            }
						
						// GetStrTime_Split must return at least two elements, since index 0 and
						// index 1 are read; a shorter array throws and the catch shows no-arrival
						// text.
						String[] imsi_strTime = Util.GetStrTime_Split(holder.CITY, strTime1);//시간갱신  SEL / GMP
						holder.txtCount_1.setText(_strGap1+imsi_strTime[0]);
						holder.txtCount_1_2.setText(imsi_strTime[1]);
						
						// Timed layout: lyArrival1 and lyArrival1_3 are visible and lyArrival1_2
						// is hidden, the reverse of the short-message case for the first two
						// layouts.
						holder.lyArrival1.setVisibility(View.VISIBLE);
						holder.lyArrival1_2.setVisibility(View.GONE);
						holder.lyArrival1_3.setVisibility(View.VISIBLE);
		            }
				}

				/////////////////////////// 2
				if(strTime2.equalsIgnoreCase("0") || "".equals(strTime2) || strTime2 == null)
				{
					// The second slot repeats the first slot's rules using arrmsg2, traTime2,
					// isLast2 and the second stop count, with the lyArrival2 layouts and
					// txtCount_2 views.
					int iNodata = strArristMsg2.indexOf("운행종료",0);
					int iNodata2= strArristMsg2.indexOf("출발대기",0);
					
					if(iNodata > -1) {
						String _sub2 = "운행종료";
						holder.txtCount_2_3.setText(_sub2 + "    ");
						holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor_End1);					
					}else {
						holder.txtCount_2_3.setText("도착정보 없음" + "    ");
						holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
					}
		    		
					int iColor_row = (iAlternateColor % 2); // 홀수 짝수
					
					holder.txtCount_2_3.setTypeface(tf_n);
					holder.lyArrival2.setVisibility(View.GONE);
					holder.lyArrival2_2.setVisibility(View.VISIBLE);
					holder.lyArrival2_3.setVisibility(View.GONE);
				}else{
					String strSetData = nNProTown2;
					strSetData = Util.Lpad(strSetData,1,"");
					holder.txtCountNum2.setText(strSetData);
		            String strTotalTime = Util.GetStrTime(holder.CITY, strTime2);
		            if(strTotalTime.equals("잠시후"))
		            {
		    			int iColor_row = (iAlternateColor % 2); // 홀수 짝수
		                
		                if(isLast2.equalsIgnoreCase("1")){
							holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
		                }else{
							holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor1_Near);
							holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_Near);
		                }
						
						String _strGap2 = "";
			            if(isLast2.equalsIgnoreCase("1")) {
			            	_strGap2 = "* 막차 ";
			            }

			            holder.txtCount_2_3.setTypeface(tf_b);
						holder.txtCount_2_3.setText(_strGap2+strTotalTime);

						holder.lyArrival2.setVisibility(View.GONE);
						holder.lyArrival2_2.setVisibility(View.VISIBLE);
						holder.lyArrival2_3.setVisibility(View.VISIBLE);
		            }else{
		    			int iColor_row = (iAlternateColor % 2); // 홀수 짝수
		                if(isLast2.equalsIgnoreCase("1")){
							holder.txtCount_2.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCount_2_2.setTextColor(Util.iColor_ArrivalColor1_last);
							holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);
		                }else{
							holder.txtCount_2.setTextColor(Util.iColor_ArrivalColor1);
							holder.txtCount_2_2.setTextColor(Util.iColor_ArrivalColor1);
							holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2);
		                }
						String _strGap2 = "";
			            if(isLast2.equalsIgnoreCase("1")) {
			            	_strGap2 = "* 막차 ";
			            }
						
						String[] imsi_strTime2 = Util.GetStrTime_Split(holder.CITY, strTime2);//시간갱신  SEL / GMP
						holder.txtCount_2.setText(_strGap2+imsi_strTime2[0]);
						holder.txtCount_2_2.setText(imsi_strTime2[1]);
			            
						holder.lyArrival2.setVisibility(View.VISIBLE);
						holder.lyArrival2_2.setVisibility(View.GONE);
						holder.lyArrival2_3.setVisibility(View.VISIBLE);
		            }
				}
		    	//   End Setitem   //////
			}
	    	else{
				// With no arrival object, a sort_order of "ERROR" shows 도착정보 없음 for GMP and a red
				// two-line route-changed notice for other cities; any other sort_order shows
				// Loading... in both slots.
				if(((CItem_favorite) item).sort_order.equalsIgnoreCase("ERROR") == true)
				{
					if(holder.CITY.equals("GMP")) {
						String _sub = "도착정보 없음";
						holder.txtCount_1_3.setText(_sub + "    ");
						holder.txtCount_2_3.setText(_sub + "    ");
						holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
						holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
						
						holder.lyArrival1.setVisibility(View.GONE);
						holder.lyArrival1_2.setVisibility(View.VISIBLE);
						holder.lyArrival1_3.setVisibility(View.GONE);

						holder.lyArrival2.setVisibility(View.GONE);
						holder.lyArrival2_2.setVisibility(View.VISIBLE);
						holder.lyArrival2_3.setVisibility(View.GONE);
					}else {
						//경로가 변경되었다면.....
						String _sub = "경로가 변경 되었습니다";
				        String _sub2 = "다시 즐겨찾기 하세요.";
						holder.txtCount_1_3.setText(_sub);
						holder.txtCount_2_3.setText(_sub2);
						
						holder.txtCount_1_3.setTextColor(Color.RED);
						holder.txtCount_2_3.setTextColor(Color.RED);

						holder.lyArrival1.setVisibility(View.GONE);
						holder.lyArrival1_2.setVisibility(View.VISIBLE);
						holder.lyArrival1_3.setVisibility(View.GONE);

						holder.lyArrival2.setVisibility(View.GONE);
						holder.lyArrival2_2.setVisibility(View.VISIBLE);
						holder.lyArrival2_3.setVisibility(View.GONE);
					}
				}else{
					// Loading state uses the no-data layout in both slots, so only the message
					// texts are visible.
					holder.lyArrival1.setVisibility(View.GONE);
					holder.lyArrival1_2.setVisibility(View.VISIBLE);
					holder.lyArrival1_3.setVisibility(View.GONE);

					holder.lyArrival2.setVisibility(View.GONE);
					holder.lyArrival2_2.setVisibility(View.VISIBLE);
					holder.lyArrival2_3.setVisibility(View.GONE);
					
					String _sub = "Loading...";
					holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
					holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
					holder.txtCount_1_3.setText(_sub + "   ");
					holder.txtCount_2_3.setText(_sub + "   ");
				}
			}
		} catch (Exception e) {
			// Resets both slots to the no-data layout and normal typeface, overriding whatever the
			// try block had set before it threw.
			String s = e.getMessage();
			holder.txtCount_1_3.setText("도착정보 없음" + "    ");
			holder.txtCount_2_3.setText("도착정보 없음" + "    ");
			holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
			holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
			holder.txtCount_1_3.setTypeface(tf_n);
			holder.txtCount_2_3.setTypeface(tf_n);
			holder.lyArrival1.setVisibility(View.GONE);
			holder.lyArrival1_2.setVisibility(View.VISIBLE);
			holder.lyArrival1_3.setVisibility(View.GONE);
			holder.lyArrival2.setVisibility(View.GONE);
			holder.lyArrival2_2.setVisibility(View.VISIBLE);
			holder.lyArrival2_3.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind; setOnClickListener replaces the previous one, so
		// a recycled row's taps always act on the item captured in this bind, not the row's
		// earlier entry.
		holder.lyStation.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String _arsId = item.arsId;
				String _stationId = item.stationNo;
				String _stationNm = item.stationNm;
				String _gpsX = item.gpsX;
				String _gpsY = item.gpsY;
				String _city = item.CITY;
					
				Show_Station(_arsId, _stationId, _stationNm, _gpsX, _gpsY, _city);
			}
		});
		
		// In edit mode a tap toggles the delete check drawn on txtCount_1; otherwise it opens the
		// memo view on the host with this entry's route and station fields.
		holder.lyGrpitem4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount_1, item, holder);
				}else{
					String _city = holder.CITY;
					String _routeNm = item.busRouteNm;
					String _routeId = item.busRouteId;
					String _staOrd = item.ord;
					String _station = item.stationNm;
					String _stationnNo = item.stationNo;
					Show_viewmemo(holder, _city, _routeNm, _routeId, _staOrd,_station, _routeType, _stationnNo);
				}
			}
		});

		// Same behaviour as lyGrpitem4, so both areas of the row respond identically.
		holder.lyGrpitem5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount_1, item, holder);
				}else{
					String _city = holder.CITY;
					String _routeNm = item.busRouteNm;
					String _routeId = item.busRouteId;
					String _staOrd = item.ord;
					String _station = item.stationNm;
					String _stationnNo = item.stationNo;
					Show_viewmemo(holder, _city, _routeNm, _routeId, _staOrd,_station, _routeType, _stationnNo);
				}
			}
		});

		// Vibrates on every tap before deciding between toggling the delete check in edit mode and
		// opening navigation on the host.
		holder.lyNavi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount_1, item, holder);
				}else
				{
					String _city = holder.CITY;
					String _routeNm = item.busRouteNm;
					String _routeId = item.busRouteId;
					String _staOrd = item.ord;
					String _station = item.stationNm;

					Show_Navi(_city, _routeNm, _routeId, _staOrd, _station);
				}
			}
		});

		// The navigation button repeats the lyNavi handler so the button and its surrounding
		// layout act the same.
		holder.btnNavi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.VibratorStart();
				if(pfrm.bEditMode)
				{
					SetDeleteCheck(holder.txtCount_1, item, holder);
				}else
				{
					String _city = holder.CITY;
					String _routeNm = item.busRouteNm;
					String _routeId = item.busRouteId;
					String _staOrd = item.ord;
					String _station = item.stationNm;

					Show_Navi(_city, _routeNm, _routeId, _staOrd, _station);
				}
			}
		});
		
		Drawable default_ = res_.getDrawable(R.drawable.bus_right_small);
		Drawable default_2 = res_.getDrawable(R.drawable.star_on);
		
		// The favourite star is drawn as on for every row, whatever the item holds.
		holder.btnFavorite.setBackgroundDrawable(default_2);
		
	    // Both favourite areas call Save_favorite with FAVORITE "0", reading holder.CITY when the
	    // tap happens rather than when the row was bound.
	    holder.btnFavorite.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	        	dacSeoulBus Seoul = new dacSeoulBus();
	        	Util.VibratorStart();
	        	Context mApp = mContext.getApplicationContext();
	        	Resources res_ = mApp.getResources();

	        	Save_favorite(holder.CITY,"0",item, holder.btnFavorite);
	 	    }
	    });
		
	    holder.lyFavorite.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	        	dacSeoulBus Seoul = new dacSeoulBus();
	        	Util.VibratorStart();
	        	Context mApp = mContext.getApplicationContext();
	        	Resources res_ = mApp.getResources();

	        	Save_favorite(holder.CITY,"0",item, holder.btnFavorite);
	 	    }
	    });

		// setCompoundDrawables draws using the drawable's own bounds, so setBounds with the
		// intrinsic size is needed or the checkbox would not appear; outside edit mode the
		// drawable is cleared so a reused row loses the checkbox.
		if(pfrm.bEditMode)
		{
			if(holder.bDelCheck.equals("Y")){
				Drawable img = res_.getDrawable( android.R.drawable.checkbox_on_background );
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
				holder.txtCount_1.setCompoundDrawables( null, null, img, null );
			}else{
				Drawable img = res_.getDrawable( android.R.drawable.checkbox_off_background );
				img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
				holder.txtCount_1.setCompoundDrawables( null, null, img, null );
			}
		}else{
			holder.txtCount_1.setCompoundDrawables( null, null, null, null );
		}
		
		return v;
	}
	
	/**
	 * Flips the holder's flag, where any value other than "Y" becomes "Y", redraws the checkbox on
	 * the given text view, and writes the result to item.DELETE_YN so the choice survives
	 * recycling and is restored on the next bind.
	 */
	private void SetDeleteCheck(TextView txtView, CItem_favorite item, ViewHolder holder){
		Util.VibratorStart();
		
		Context mApp = mContext.getApplicationContext();
		Resources res_ = mApp.getResources();
		
		String bDelflag = "N";
		if(holder.bDelCheck.equals("Y"))
		{
			holder.bDelCheck = "N";
		}else{
			holder.bDelCheck = "Y";
		}
		bDelflag = holder.bDelCheck;
		
		if(bDelflag.equals("Y")){
			Drawable img = res_.getDrawable( android.R.drawable.checkbox_on_background );
			img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
			txtView.setCompoundDrawables( null, null, img, null );
		}else{
			Drawable img = res_.getDrawable( android.R.drawable.checkbox_off_background );
			img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
			txtView.setCompoundDrawables( null, null, img, null );
		}
		item.DELETE_YN = bDelflag;
	}
	
	private void Save_favorite(String strCity,
			String FAVORITE_,
			CItem_favorite item, Button btnFavorite)
	 {
	 }
	
	/**
	 * Forwards the route and station details to the host; the holder argument is not passed on.
	 */
	private void Show_viewmemo(final ViewHolder holder, String city, String routeNm, String routeId, String staOrd, String stationNm, final String routeType, String stationNo)
	{
		pfrm.Show_viewmemo(city, routeNm, routeId, staOrd, stationNm, routeType, stationNo);
	}

	/**
	 * Forwards the route and station details unchanged to the host's Show_Navi.
	 */
	private void Show_Navi(String city, String routeNm, String routeId, String staOrd, String stationNm)
	{
		pfrm.Show_Navi(city, routeNm, routeId, staOrd, stationNm);
	}

	/**
	 * Forwards the station's identifiers, name, coordinates and city unchanged to the host's
	 * Show_Station.
	 */
	private void Show_Station(String _arsId, String _stationId, String _stationNm, String _gpsX, String _gpsY, String city)
	{
		pfrm.Show_Station(_arsId, _stationId, _stationNm, _gpsX, _gpsY, city);
	}
	
	/**
	 * Passes all eleven arguments to the host's Show_Map in the same order.
	 */
	private void Show_map(String CID, String city, String routeNm, String routeId, String staOrd, String stationNm, String stationNo, String gpsX, String gpsY, String routeType,String dirtype){
		pfrm.Show_map(CID, city, routeNm, routeId, staOrd, stationNm, stationNo, gpsX, gpsY, routeType, dirtype);
	}
	
	private void ShowNoti(final String msg, String title)
 	{
		
 	}
}
