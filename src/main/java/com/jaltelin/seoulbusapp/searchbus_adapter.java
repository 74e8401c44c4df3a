/*
 * Binds rows of a search results list on the bus search screen, where each row may hold a bus
 * route, a bus stop, or a past search. The host screen `searchbus` owns the data, keyed by row
 * position, and `getView` picks the row kind by the item's runtime class. Rebinding restores the
 * layout defaults stored in the holder, applies that kind's texts, colors and icons, and then
 * attaches click listeners. Every click is forwarded through small private helpers back to the
 * host, which does the navigation, map display and favorite saving.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.ColorStateList;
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

import syletro.CItem_History;
import syletro.CItem_searchbus;
import syletro.CItem_searchgps;
import syletro.dacSeoulBus;

/**
 * List adapter whose data and actions all live in the host screen; it reads `pfrm.mList` on every
 * call and never keeps its own copy of the rows.
 */
public class searchbus_adapter extends BaseAdapter {
	Context mContext;
	/**
	 * Host screen; its `mList` is looked up with the row position written as a decimal string,
	 * e.g. position 3 uses key "3", and it receives every forwarded click.
	 */
	public searchbus pfrm;
	int count = 0;
	/**
	 * Row kind of the most recently bound row, one of "BUSNUM", "BUSSTN" or "HIST"; it is a single
	 * adapter-wide field, so each bind overwrites it, and the click handlers compare against it
	 * when clicked rather than when bound.
	 */
	String 		SearchGubun = "BUSNUM";
	
	
	public searchbus_adapter(Context c, searchbus f) {
		this.mContext = c;
		pfrm = f;
		count = pfrm.mList.size() - 1;
	}
	
	/**
	 * Row count equals the map size, so keys are expected to run "0" through size-1 with no gaps.
	 */
	public int getCount() {
		return pfrm.mList.size();
	}

	/**
	 * The cast means this only returns a route id when the entry at that position is a bus route
	 * item; a stop or history entry at that position would throw `ClassCastException`.
	 */
	public Object getItem(int position) {
		CItem_searchbus oListItem =  (CItem_searchbus)pfrm.mList.get(Integer.toString(position));
		return oListItem.busRouteId;
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	/// 5. 리스트의 아이템 레이아웃을 정의하고 보여주는 로직을 구현
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView;
		ViewHolder holder;
		int iTemp = 0;

		// A null `convertView` means no recycled row is available, so a fresh row is inflated and
		// its views are looked up once and cached in a holder kept as the view's tag.
		if (convertView == null) {
			if(Util.bDebug_Activity_Show == true) {
				if( position == 0 ) {
					Log.d("MYDEBUG", "class name : " + this.getClass().getName());
				}
			}
			
			///// Linear Layout 생성
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			//// 리스트 아이템 레이아웃으로 정의한 XML정보를 보여줌
			rowView = inflater.inflate(R.layout.searchbus_item, null);
			holder = new ViewHolder();
			holder.lyTop = (LinearLayout) rowView.findViewById(R.id.lyTop);
			
			holder.lyGrpitem = (LinearLayout) rowView.findViewById(R.id.lyGrpitem);
			holder.lyGrpitem2 = (LinearLayout) rowView.findViewById(R.id.lyGrpitem2);
			holder.lyGrpitem3 = (LinearLayout) rowView.findViewById(R.id.lyGrpitem3);
			holder.lyGrpitem4 = (LinearLayout) rowView.findViewById(R.id.lyGrpitem4);
			holder.lyGrpitem5 = (LinearLayout) rowView.findViewById(R.id.lyGrpitem5);
			holder.lyGrpitemRect = (LinearLayout) rowView.findViewById(R.id.lyGrpitemRect);
			holder.txtSubject	= (TextView) rowView.findViewById(R.id.txtSubject);
			holder.txtCITY 		= (TextView) rowView.findViewById(R.id.txtCITY);
			holder.txtAuth2 	= (TextView) rowView.findViewById(R.id.txtAuth2);
			holder.txtMap 		= (TextView) rowView.findViewById(R.id.txtMap);
			holder.btnFavorite 	= (Button) rowView.findViewById(R.id.btnFavorite);
			// The colors, city text and map visibility from the XML are recorded once here, so
			// later binds can reset a recycled row to them before applying one row kind's changes.
			holder.defSubjectColors = holder.txtSubject.getTextColors();
			holder.defCityColors = holder.txtCITY.getTextColors();
			holder.defCityText = holder.txtCITY.getText();
			holder.defMapVisibility = holder.txtMap.getVisibility();
			rowView.setTag(holder);
		}else {
			// A recycled row reuses its holder, so any holder field not set again below still
			// carries values from the row it showed before.
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		Typeface typeFace = Typeface.createFromAsset( mContext.getAssets(), "inter_font.ttf"  );
		Typeface typeFaceBold = Typeface.createFromAsset( mContext.getAssets(), "inter_font_bold.ttf"  );
		
		holder.txtCITY.setTypeface(typeFace);
		holder.txtAuth2.setTypeface(typeFace);


		Object item = pfrm.mList.get(Integer.toString(position));
		// A missing key returns the row as it was inflated or recycled, without rebinding it.
		if(item == null) { return rowView; /* 해당 위치에 데이터가 없다면 리턴 */ }

		// Restore the layout defaults captured at inflation before a branch rebinds the row.
		holder.txtSubject.setTextColor(holder.defSubjectColors);
		holder.txtCITY.setTextColor(holder.defCityColors);
		holder.txtCITY.setText(holder.defCityText);
		holder.txtMap.setVisibility(holder.defMapVisibility);
		// Clears the main-area listener, because only history rows set one below and a recycled
		// row must not keep another row's handler.
		holder.lyGrpitem.setOnClickListener(null);

		// The row matching the host's `iCurrentRowTop` gets white detail text; every other row
		// gets a gray whose alpha byte 0x88 makes it partly transparent.
		if (pfrm.iCurrentRowTop == position) {
			holder.txtAuth2.setTextColor(Color.WHITE);
		}else {
			iTemp = position%Util.alternate_colors20.length;
			holder.txtAuth2.setTextColor(0x883B4043);
		}
		
		// `Class.toString()` yields "class " plus the fully qualified name, which is why the
		// compared strings carry that prefix; an item of any other class leaves `SearchGubun` at
		// its previous value.
		String oClassName =  (String)item.getClass().toString();
		if(oClassName.equalsIgnoreCase("class syletro.CItem_searchbus")) {
			SearchGubun = "BUSNUM";
		}else if(oClassName.equalsIgnoreCase("class syletro.CItem_searchgps")) {
			SearchGubun = "BUSSTN";
		}else if(oClassName.equalsIgnoreCase("class syletro.CItem_History")) {
			SearchGubun = "HIST";
		}
		
		
		Resources res = mContext.getApplicationContext().getResources();
		String txtSEOUL = mContext.getString(R.string.menu2_seoulbus);
		String txtGYEONGGI = mContext.getString(R.string.menu2_gyeonggi);
		String txtLocalName = "";

		
		/////////////////////////////////////////////////////////
		
		if(SearchGubun.equals("BUSNUM")) {
			// Bus route row: route number as title, region label by city code, first and last bus
			// times, and the start and end stops.
			Drawable d = res.getDrawable(R.drawable.bus_arrive_small);
			holder.lyGrpitemRect.setBackgroundDrawable(d);

			CItem_searchbus oListItem =  (CItem_searchbus)item;
			holder.CITY 			= oListItem.CITY; 			/// 01 SEL
			holder.busRouteNm 		= oListItem.busRouteNm; 	/// BIS번호
			holder.txtSubject.setText( holder.busRouteNm );

			// Only the codes "SEL" and "GMP" set a region label, color and visible map link; any
			// other code keeps the defaults restored above.
			if(holder.CITY.equalsIgnoreCase("SEL")) {
				txtLocalName = txtSEOUL;
				holder.txtCITY.setText(txtLocalName);
				holder.txtCITY.setTextColor(Util.iColor_SEL);

				holder.txtMap.setVisibility(View.VISIBLE);
			}else if(holder.CITY.equalsIgnoreCase("GMP")) {
				txtLocalName = txtGYEONGGI;
				holder.txtCITY.setText(txtLocalName);
				holder.txtCITY.setTextColor(Util.iColor_GMP);

				holder.txtMap.setVisibility(View.VISIBLE);
			}

			String firstBusTm  = oListItem.firstBusTm.toString();
			String lastBusTm   = oListItem.lastBusTm.toString();
			String txtFirstBusTm = "";
			String txtLastBusTm = "";

			// Times are read as fixed-width digit strings, where characters 8–9 are the hour and
			// 10–11 the minute; for example, a value whose characters 8–11 are "0530" gives
			// "05:30". If either value is shorter than 12 characters, both times stay empty.
			if(firstBusTm.length()>=12 && lastBusTm.length()>=12){
				txtFirstBusTm = firstBusTm.substring(8,10)+":"+firstBusTm.substring(10,12);
				txtLastBusTm =  lastBusTm.substring(8,10)+":"+lastBusTm.substring(10,12);

			}
			String txtTemp = "첫차 : " + txtFirstBusTm + " - 막차: " + txtLastBusTm;

			String StartStationName = oListItem.stStationNm;
			holder.txtAuth2.setText(oListItem.stStationNm + " ▶ " + oListItem.edStationNm);

			if(oListItem.term.equalsIgnoreCase("0")){
			}

			holder.busRouteId 		= oListItem.busRouteId; 	/// 116900005
			// Copied into a final local because the anonymous listener may only capture
			// effectively final variables; this also pins the route id to this bind.
			final String busRouteId = holder.busRouteId;
			
			holder.txtMap.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					if(SearchGubun.equals("BUSNUM")) {
						Show_map_Route(holder.CITY, busRouteId);
					}
				}
			});	
			
			// Route rows have no favorite star, so it is hidden while still taking its layout
			// space.
			holder.btnFavorite.setVisibility(View.INVISIBLE);
			
		}else if(SearchGubun.equals("BUSSTN")) {
			// Bus stop row: a star reflecting the favorite flag, a region color and stop icon, and
			// the address plus stop number as detail text.
			holder.btnFavorite.setVisibility(View.VISIBLE);
			
			
			CItem_searchgps oListItem = (CItem_searchgps)item;
			// Only "GMP" gets the Gyeonggi label and icon; every other city code, including empty,
			// is shown as Seoul.
			if(oListItem.CITY.equalsIgnoreCase("GMP")){
				txtLocalName = txtGYEONGGI;
				holder.txtCITY.setText(txtLocalName);
				holder.txtCITY.setTextColor(Util.iColor_GMP);
				holder.txtSubject.setTextColor(Util.iColor_GMP);
				
				Drawable d = res.getDrawable(R.drawable.bus_stop_g);
				holder.lyGrpitemRect.setBackgroundDrawable(d);
			}else {
				if(oListItem.arsId.equals("0") ) {
				}
				
				txtLocalName = txtSEOUL;
				holder.txtCITY.setText(txtLocalName);
				holder.txtCITY.setTextColor(Util.iColor_SEL);
				holder.txtSubject.setTextColor(Util.iColor_SEL);
				Drawable d = res.getDrawable(R.drawable.bus_stop);
				holder.lyGrpitemRect.setBackgroundDrawable(d);
			}
			
			String strRoute = "" + oListItem.stationNm;
			
			// Fetches the same map entry as `item`, here typed as a stop item so its id, name and
			// coordinates can be captured for the map handlers.
			CItem_searchgps oListItem2 =  (CItem_searchgps)pfrm.mList.get(Integer.toString(position));
			holder.txtSubject.setText(strRoute);
			
			String strTemp = "";
			if(oListItem.bNearBy == true) {
				strTemp = oListItem.NearDistance;
			}else{
				strTemp = "";
				strTemp = oListItem.NearDistance;
			}

			// This assignment replaces whatever the distance branches put in `strTemp`, so the
			// detail text is always the address followed by the stop number in parentheses.
			strTemp =	oListItem.address + " (" + oListItem.arsId + ")" ;

			holder.txtAuth2.setText(strTemp);

			
			holder.arsId 		= oListItem.arsId; 		/// 4030
			holder.stationId 	= oListItem.stationId; 	/// 112650
			final String getId 		= oListItem2.getId;

			// 외부에서 처리할 로직을 구현한다. 
			// 이때 선택된 아이템을 뷰홀더 오브젝트를 통해 알아내고 처리하면 된다.
			holder.lyGrpitem5.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					if(SearchGubun.equals("BUSSTN")) {
						Show_map(getId, holder.arsId, oListItem2.stationNm, oListItem2.gpsX, oListItem2.gpsY, strRoute, position );
					}
				}
			});	
			
			holder.txtMap.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					if(SearchGubun.equals("BUSSTN")) {
						Show_map(getId, holder.arsId, oListItem2.stationNm, oListItem2.gpsX, oListItem2.gpsY, strRoute, position );
					}
				}
			});	

			holder.FAVORITE = oListItem.FAVORITE; 	/// 0: 일반, 1:즐겨찾기추가
			
			// Only the exact string "1" shows the filled star; any other value, including empty,
			// shows the empty one.
			if( holder.FAVORITE.equals("1")) {
				Drawable d = res.getDrawable(R.drawable.star_on);
				holder.btnFavorite.setBackgroundDrawable(d);
			}else {
				Drawable d = res.getDrawable(R.drawable.star_off);
				holder.btnFavorite.setBackgroundDrawable(d);
				
			}
			
            /// 즐겨찾기 추가/삭제
            holder.btnFavorite.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View v) {
                    dacSeoulBus   oSeoulBus = null;
                    oSeoulBus = new dacSeoulBus();

                    Util.VibratorStart();
                    
                    Resources res = mContext.getApplicationContext().getResources();

                    // Toggles the holder's flag: "0" becomes "1" and any other value becomes "0".
                    // The new value is passed to the host with the item and the star button; the
                    // item's own `FAVORITE` field is not changed here.
                    if(holder.FAVORITE.equals("0")) {
                    	holder.FAVORITE = "1";
                    }else {
                    	holder.FAVORITE = "0";
                    }
                    
                    Save_favorite(holder.FAVORITE, (CItem_searchgps)item, holder.btnFavorite);
                }
            });				
			
			
		} else if(SearchGubun.equals("ARSID")) {
			
		} else if(SearchGubun.equals("HIST")) {
			// History row: no map link and no star, an icon chosen by the stored search type, the
			// searched text as title, and "<type> 검색" as detail text.
			holder.txtMap.setVisibility(View.GONE);
			holder.btnFavorite.setVisibility(View.INVISIBLE);
			CItem_History oListItem = (CItem_History)item;
			String Subject 		= oListItem.Subject;
			String GUBUN 			= oListItem.GUBUN;
			
			// The type labels are compared exactly; a label not listed leaves the icon from the
			// row's previous bind.
			if(GUBUN.equals("버스번호")) {
				Drawable d = res.getDrawable(R.drawable.bus_arrive_small);
				holder.lyGrpitemRect.setBackgroundDrawable(d);
			}else if(GUBUN.equals("정류소명")) {
				Drawable d = res.getDrawable(R.drawable.bus_stop);
				holder.lyGrpitemRect.setBackgroundDrawable(d);
			}else if(GUBUN.equals("정류장 번호")) {
				Drawable d = res.getDrawable(R.drawable.bus_stop);
				holder.lyGrpitemRect.setBackgroundDrawable(d);
			}

			// Main-area handler; for a history row it re-runs the stored search, using the subject
			// that is copied into `holder.stationId` at the end of this branch.
			holder.lyGrpitem.setOnClickListener(new Button.OnClickListener(){

				public void onClick(View v) {
					if(SearchGubun.equals("BUSNUM")) {
						Show_viewmemo(holder.CITY, holder.busRouteNm, holder.busRouteId);
					} else if(SearchGubun.equals("BUSSTN")) {
						Show_Station(holder.arsId, 
								((CItem_searchgps)item).stationId,  
								((CItem_searchgps)item).stationNm,
								((CItem_searchgps)item).gpsX,
								((CItem_searchgps)item).gpsY,
								((CItem_searchgps)item).CITY);

					} else if(SearchGubun.equals("HIST")) {
						Show_Search(((CItem_History)item).GUBUN, holder.stationId);

					}
				}
			});


			holder.txtSubject.setText(Subject);
			holder.txtAuth2.setText(GUBUN + " 검색");

			
			// The subject is kept in `stationId` so every history click handler passes it as the
			// search text; `Show_Search` receives it only when the click happens, after this
			// assignment has run.
			holder.stationId = Subject;
		}

		// The title and the sub-areas 2–4 share the same dispatch: a route opens its detail, a
		// stop opens its arrivals with coordinates and city, and a history entry repeats the
		// search.
		holder.txtSubject.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if(SearchGubun.equals("BUSNUM")) {
					Show_viewmemo(holder.CITY, holder.busRouteNm, holder.busRouteId);
				} else if(SearchGubun.equals("BUSSTN")) {
					Show_Station(holder.arsId, 
							((CItem_searchgps)item).stationId,  
							((CItem_searchgps)item).stationNm,
							((CItem_searchgps)item).gpsX,
							((CItem_searchgps)item).gpsY,
							((CItem_searchgps)item).CITY);

				} else if(SearchGubun.equals("HIST")) {
					Show_Search(((CItem_History)item).GUBUN, holder.stationId);

				}
			}
		});


		holder.lyGrpitem2.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if(SearchGubun.equals("BUSNUM")) {
					Show_viewmemo(holder.CITY, holder.busRouteNm, holder.busRouteId);
				} else if(SearchGubun.equals("BUSSTN")) {
					Show_Station(holder.arsId, 
							((CItem_searchgps)item).stationId,  
							((CItem_searchgps)item).stationNm,
							((CItem_searchgps)item).gpsX,
							((CItem_searchgps)item).gpsY,
							((CItem_searchgps)item).CITY);

				} else if(SearchGubun.equals("HIST")) {
					Show_Search(((CItem_History)item).GUBUN, holder.stationId);

				}
			}
		});
		
		holder.lyGrpitem3.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if(SearchGubun.equals("BUSNUM")) {
					Show_viewmemo(holder.CITY, holder.busRouteNm, holder.busRouteId);
				} else if(SearchGubun.equals("BUSSTN")) {
					Show_Station(holder.arsId, 
							((CItem_searchgps)item).stationId,  
							((CItem_searchgps)item).stationNm,
							((CItem_searchgps)item).gpsX,
							((CItem_searchgps)item).gpsY,
							((CItem_searchgps)item).CITY);

				} else if(SearchGubun.equals("HIST")) {
					Show_Search(((CItem_History)item).GUBUN, holder.stationId);

				}
			}
		});	
		
		holder.lyGrpitem4.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if(SearchGubun.equals("BUSNUM")) {
					Show_viewmemo(holder.CITY, holder.busRouteNm, holder.busRouteId);
				} else if(SearchGubun.equals("BUSSTN")) {
					Show_Station(holder.arsId, 
							((CItem_searchgps)item).stationId,  
							((CItem_searchgps)item).stationNm,
							((CItem_searchgps)item).gpsX,
							((CItem_searchgps)item).gpsY,
							((CItem_searchgps)item).CITY);

				} else if(SearchGubun.equals("HIST")) {
					Show_Search(((CItem_History)item).GUBUN, holder.stationId);

				}
			}
		});	
		

		return rowView;
	}
	
    /**
     * Each of these private helpers forwards its arguments unchanged to the method of the same
     * name on the host screen.
     */
    private void Show_viewmemo(String city, String busRouteNm, String busRouteId) {
            pfrm.Show_viewmemo(city, busRouteNm, busRouteId);
    }    	
    
    private void Show_Station(String arsId, String stationId, String stationNm, String gpsX, String gpsY, String CITY) {
		pfrm.Show_Station(arsId, stationId, stationNm, gpsX, gpsY, CITY);
	}

	private void Show_map(String getId, String arsId, String stationNm, String gpsX, String gpsY, String strRoute, int position) {
		pfrm.Show_map(getId, arsId, stationNm, gpsX, gpsY, strRoute, position);
		
	}	    
    
    
	private void Show_map_Route(String CITY, String busRouteId) {
		pfrm.Show_map_Route(CITY, busRouteId);
		
	}
	
	private void Show_Search(String sGubun, String strMSG) {
		pfrm.Show_Search(sGubun, strMSG);
	}	
	
	/**
	 * Receives the already toggled flag, so "1" means the stop is being added to favorites and "0"
	 * means it is being removed.
	 */
	private void Save_favorite(String bFavorite, CItem_searchgps oListItem, Button button) {
		pfrm.Save_favorite(bFavorite, oListItem, button);
	}



	/// 4. 리스트의 아이템 포맷이 변경될 때마다 정의할 뷰홀더 정의	
	public class ViewHolder {

		public LinearLayout lyTop;
		public LinearLayout lyGrpitem;	/// 메인 버튼		
		public LinearLayout lyGrpitem2;	/// 서브 버튼
		public LinearLayout lyGrpitem3;	/// 서브 버튼
		public LinearLayout lyGrpitem4;	/// 서브 버튼		
		public LinearLayout lyGrpitem5;	/// 맵 서브 버튼
		public LinearLayout lyGrpitemRect;	/// 사각형

		public TextView	txtSubject;
		public TextView	txtAuth2;
		public TextView	txtCITY;
		public TextView	txtMap;
		
		public Button	btnFavorite;
		
		/**
		 * Layout defaults recorded at inflation; `getView` writes them back on every bind before a
		 * row kind applies its own styling.
		 */
		public ColorStateList defSubjectColors;
		public ColorStateList defCityColors;
		public CharSequence defCityText;
		public int defMapVisibility;
		
		/**
		 * Identifiers of the row most recently bound into this holder; they start empty so a click
		 * before any bind sends empty strings.
		 */
		public String CITY 		= "";
		public String busRouteId 	= ""; 	/// 116900005
		public String busRouteNm 	= "";  	/// BIS번호 18
		public String bDelCheck 	= "N"; 	/// N:쓰기, Y:삭제
		
		public String arsId 	= "";
		public String stationId 	= "";
		public String routeType 	= "0";
		/**
		 * Favorite flag mirrored from the stop item at bind time and toggled in place by the star
		 * button.
		 */
		public String FAVORITE 	= "0"; /// 0: 일반, 1:즐겨찾기추가
	}
	
}
