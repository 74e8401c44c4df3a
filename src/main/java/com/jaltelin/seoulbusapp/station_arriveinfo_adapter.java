/*
 * Binds a station's bus arrival entries, held in the parent screen's mList and looked up by the
 * position's decimal string, to list rows. getView inflates or reuses a row through a ViewHolder
 * and fills it with the route name, running hours, route type and interval, stop and direction,
 * and two arrival lines. It also places a bus icon on a five-slot strip showing how many stops
 * away the first bus is. Taps are passed back to the parent screen to open the map, open the memo
 * view or save a favorite. In the parent's edit mode, taps instead toggle a delete check that is
 * written back to the item's DELETE_YN.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import syletro.dacSeoulBus;

public class station_arriveinfo_adapter extends BaseAdapter {
	Context mContext;
	public station_arriveinfo pfrm;
	int count=0;
	
	public station_arriveinfo_adapter (Context c, station_arriveinfo fm) {
		this.mContext = c;
		this.pfrm = fm;
		// Snapshot of the list size taken once at construction; the adapter's row count comes from
		// getCount, not from this field.
		count = pfrm.mList.size() - 1;
	}

	@Override
	public int getCount() {
		// Reads the parent's list size on every call, so rows added to mList appear once the
		// adapter is notified of the change.
		return pfrm.mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the entry's arsId string, not the item itself; the entry is fetched with
		// the same decimal-string key that getView uses.
		return ((CItem_station_arriveinfo) pfrm.mList.get(Integer.toString(position))).arsId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	  /**
	   * Holds a row's child views so findViewById runs only when the row is first inflated; it is
	   * stored as the row's tag. bDelCheck and FAVORITE carry per-row state that getView
	   * overwrites from the item on every bind.
	   */
	  public class ViewHolder {

		    public LinearLayout lyTop;
		    public LinearLayout lyGrpitem4;
		    public LinearLayout lyGrpitem5;
		    public TextView txtSubject;		//광안1                     
		    public TextView txtAuth;		//09:10-22:50
		    public TextView txtAuth2;		//센텀시티(부산지하철2호선센텀시티역) -> 동래(동부전문대학앞)
		    public Button btn5;
		    public Button btn4;
		    public Button btn3;
		    public Button btn2;
		    public Button btn1;
		    public Button btn0;
		    public TextView txtCount;
		    public TextView txtCount2;
		    public Button btnFavorite;
		    public Button btnMap;
		    public TextView txtTerm;
		    public String _idx="";
		    public String bDelCheck = "N";
		    public String FAVORITE = "0";
	    }  
	    
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
        final View v;
        
		// A null convertView means a new row: inflate it, look up its children once and attach the
		// holder. Otherwise the recycled row's holder is reused, so every text, color and drawable
		// set below must be set again for each bind, or values from the row's previous item would
		// show through.
		if (convertView == null) {
			if (Util.bDebug_Activity_Show && position==0 ) Log.d("MYDEBUG", "class name : "+this.getClass().getName());

			LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);		
			v = inflater.inflate(R.layout.station_arriveinfo_item, null);
	        holder = new ViewHolder();

	        holder.lyTop = (LinearLayout) v.findViewById(R.id.lyTop);
	        holder.lyGrpitem4 = (LinearLayout) v.findViewById(R.id.lyGrpitem4);
	        holder.lyGrpitem5 = (LinearLayout) v.findViewById(R.id.lyGrpitem5);
	        holder.txtSubject = (TextView) v.findViewById(R.id.txtSubject);		
	        holder.txtAuth = (TextView) v.findViewById(R.id.txtAuth);		
	        holder.txtAuth2 = (TextView) v.findViewById(R.id.txtAuth2);
	        
	        holder.txtCount = (TextView) v.findViewById(R.id.txtCount);
	        holder.txtCount2 = (TextView) v.findViewById(R.id.txtCount2);
	        holder.btnFavorite = (Button) v.findViewById(R.id.btnFavorite);
	        holder.btnMap = (Button) v.findViewById(R.id.btnMap);
	        holder.txtTerm = (TextView) v.findViewById(R.id.txtTerm);
	        holder.btn5 = (Button) v.findViewById(R.id.btn5);
	        holder.btn4 = (Button) v.findViewById(R.id.btn4);
	     	holder.btn3 = (Button) v.findViewById(R.id.btn3);
		    holder.btn2 = (Button) v.findViewById(R.id.btn2);
		    holder.btn1 = (Button) v.findViewById(R.id.btn1);
		    holder.btn0 = (Button) v.findViewById(R.id.btn0);

	        v.setTag(holder);
		} else {
			 holder = (ViewHolder) convertView.getTag();
			 v = convertView;
			 
		}
		
        // The background cycles through the palette by position; a four-color palette, for
        // example, would give position 9 index 1.
        final int colorPos = position % Util.alternate_colors6.length;
        holder.lyTop.setBackgroundColor(Util.alternate_colors6[colorPos]);	

		final Object listItem = pfrm.mList.get(Integer.toString(position));
		CItem_station_arriveinfo item = 	(CItem_station_arriveinfo) listItem;
   	

        String rtNm=					item.rtNm;
        String routeType=				item.routeType;
        holder.txtSubject.setText(item.rtNm);
        
        //운행시간
        String firstTm = item.firstTm;
        String lastTm = item.lastTm;
        String strRunningTime = "";
        // A 14-character timestamp has characters 8–9 used as the hour and 10–11 as the minute, so
        // a value whose tail reads 043000 shows "04:30". A 5-character value is shown as is. Any
        // other length leaves the running-time text empty.
        if (firstTm.trim().length() == 14  && lastTm.trim().length() == 14 ) { //서울
            firstTm=firstTm.substring(8,10)+":"+firstTm.substring(10,12);
            lastTm=lastTm.substring(8,10)+":"+lastTm.substring(10,12);
            strRunningTime ="운행시간:"+firstTm+"-"+lastTm;
        } else if (firstTm.trim().length() == 5  && lastTm.trim().length() == 5 ) { //성남

            strRunningTime ="운행시간:"+firstTm+"-"+lastTm;
        }
        	holder.txtAuth.setText(strRunningTime);
        
        holder.txtTerm.setText(
        		Util.routeType_To_String(routeType)+"버스, " +
        		"배차간격:"+item.term +"분");
			String STnDIR= item.stNm +"->" +item.dir;
	    holder.txtAuth2.setText(STnDIR);

	    //8. 첫번째 버스 순번
        int staOrd=Integer.parseInt(item.staOrd);
        int sectOrd1=Integer.parseInt(item.sectOrd1);
    	int sectOrd2=Integer.parseInt(item.sectOrd2);
        int TRAFFIC_NUM=0;
        String TRAFFIC_TIME=item.traTime1;
        String BUSinfo1="도착정보 없음";
        // A section order of 0 or a travel time of "0" means no arrival data, and the stop count
        // stays 0. Otherwise the count is the station's order minus the bus's section order:
        // staOrd 15 and sectOrd1 12 give 3, shown as "03번째전: " followed by the formatted time.
        if (sectOrd1==0 || item.traTime1.equalsIgnoreCase("0") ) {
			TRAFFIC_NUM=0;
			BUSinfo1= "도착정보 없음";

		} else {
			TRAFFIC_NUM=staOrd-sectOrd1;
			BUSinfo1= Util.Lpad(Integer.toString(TRAFFIC_NUM),2,"0") + "번째전: "+ Util.GetStrTime(item.traTime1);

		}
		
        Resources res = this.mContext.getApplicationContext().getResources();
        Drawable icon;

        icon = res.getDrawable(R.drawable.bus_right_small);		

        //각칸을 초기화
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

		
		//5개 박스를 칠해서 표시한다. 기본은 1,2,3,4,5를 표시하고, 선택된 박스를 1,2,3,4,5 대신에 bus그림을 넣어준다.
		//매번 5 4 3 2 1 을 그래픽으로 표시한다.
		if (TRAFFIC_NUM<=5) {

			// Puts the icon on the slot that matches the stop count. A count of 0 (no data) or a
			// negative count matches no slot, so all five numbers stay visible.
			for (int k=1;k<=5;k++)	{
				if (TRAFFIC_NUM==k) {	//TRAFFIC_NUM = 위치 Ex) 3
					if (k==1) {
						holder.btn1.setBackgroundDrawable(icon);
						holder.btn1.setText("");
					} else if (k==2) {
						holder.btn2.setBackgroundDrawable(icon);
						holder.btn2.setText("");
					} else if (k==3) {
						holder.btn3.setBackgroundDrawable(icon);
						holder.btn3.setText("");
					} else if (k==4) {
						holder.btn4.setBackgroundDrawable(icon);
						holder.btn4.setText("");
					} else if (k==5) {
						holder.btn5.setBackgroundDrawable(icon);
						holder.btn5.setText("");
					}
				}
			}	//for

		} else {	//TRAFFIC_NUM>5
				// When the bus is more than five stops away, the icon sits in slot 5 and slot 4
				// shows the count minus one; with a count of 8, slot 4 reads "7". Slots 2 and 3
				// show ⊙ markers.
				holder.btn5.setBackgroundDrawable(icon);
				holder.btn5.setText("");

				holder.btn4.setText(Integer.toString(TRAFFIC_NUM-1));
				holder.btn2.setText("⊙");
				holder.btn3.setText("⊙");



		}	//if else
		
        //9. 두번째 버스 순번
		int TRAFFIC_NUM2=0;

        String BUSinfo2="도착정보 없음";
        // The second bus uses the same no-data rule and stop-count formula, but it only sets text
        // and is not drawn on the strip.
        if (sectOrd2==0 || item.traTime2.equalsIgnoreCase("0")) {
			TRAFFIC_NUM2=0;
			BUSinfo2= "도착정보 없음";

		} else {
			TRAFFIC_NUM2=staOrd-sectOrd2;
			BUSinfo2= Util.Lpad(Integer.toString(TRAFFIC_NUM2),2,"0") + "번째전: "+ Util.GetStrTime(item.traTime2);
		}
        
        
   		//막차여부
    	String isLast1 = item.isLast1;
    	String isLast2 = item.isLast2;	
    	// An isLast flag of "1" colors the line red and adds the last-bus suffix. The white in the
    	// else branch resets a recycled row that was red before.
    	if (isLast1.equalsIgnoreCase("1")) {
    		holder.txtCount.setTextColor(Color.RED);
    		BUSinfo1 += "-막차";
    	} else {
    		holder.txtCount.setTextColor(Color.WHITE);
    	}
    	
    	if (isLast2.equalsIgnoreCase("1")) {
    		holder.txtCount2.setTextColor(Color.RED);
    		BUSinfo2 += "-막차";
    	} else {
    		holder.txtCount2.setTextColor(Color.WHITE);
    	}  	
    
        holder.txtCount.setText(BUSinfo1);	//첫번째 버스도착정보
        holder.txtCount2.setText(BUSinfo2);	//두번째 버스도착정보
        
        // Copies the item's delete flag into the holder, so the edit-mode checkbox drawn at the
        // end of getView matches this item and not the row's previous one.
        holder.bDelCheck = item.DELETE_YN;
        final ViewHolder holder2 = holder;
        
        //---------------------------------------------------------
        //이벤트 설정
        //지도보기로 이동하는 이벤트설정
        //---------------------------------------------------------
        holder.lyGrpitem4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		// Listeners are replaced on every bind, so each one captures the listItem of the
        		// current bind rather than of a recycled row's earlier item.
        		Show_map(((CItem_station_arriveinfo) listItem).busRouteId, ((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).stId, ((CItem_station_arriveinfo) listItem).stNm,
        			 	 ((CItem_station_arriveinfo) listItem).gpsX, ((CItem_station_arriveinfo) listItem).gpsY, 
        			 	 ((CItem_station_arriveinfo) listItem).stNm +"->" +((CItem_station_arriveinfo) listItem).dir,
        			 	 ((CItem_station_arriveinfo) listItem).arsId,((CItem_station_arriveinfo) listItem).staOrd);

			}
        	});     
        
      //---------------------------------------------------------
        //편집모드 일때는 체크박스를 전환하고, 아니면 메모를 보여준다.
        //---------------------------------------------------------        
        holder.lyGrpitem5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Edit mode is read when the tap happens, not when the row was bound, so switching
				// modes changes tap behaviour without rebinding.
				if (pfrm.bEditMode) {
					SetDeleteCheck((TextView) holder2.txtCount, listItem, holder2);
				} else {
					Show_viewmemo(((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).busRouteId,
							 ((CItem_station_arriveinfo) listItem).staOrd,((CItem_station_arriveinfo) listItem).stNm);
				}
				
			}
        });            
        
        
        //---------------------------------------------------------
        //버스번호를 누르면 지도보기로 이동한다.
        //---------------------------------------------------------
        holder.txtSubject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		Show_map(((CItem_station_arriveinfo) listItem).busRouteId, ((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).stId, ((CItem_station_arriveinfo) listItem).stNm,
        			 	 ((CItem_station_arriveinfo) listItem).gpsX, ((CItem_station_arriveinfo) listItem).gpsY, 
        			 	 ((CItem_station_arriveinfo) listItem).stNm +"->" +((CItem_station_arriveinfo) listItem).dir,
        			 	 ((CItem_station_arriveinfo) listItem).arsId,((CItem_station_arriveinfo) listItem).staOrd);

			}
        }); 

        
      //---------------------------------------------------------
        //편집모드 일때는 체크박스를 전환하고, 아니면 메모를 보여준다.
        //---------------------------------------------------------      
        holder.txtAuth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode) {
					// Passes txtCount as the view that gets the checkbox, matching where the
					// edit-mode block at the end of getView draws it.
					SetDeleteCheck((TextView) holder2.txtCount, listItem, holder2);
				} else {
					Show_viewmemo(((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).busRouteId,
							 ((CItem_station_arriveinfo) listItem).staOrd,((CItem_station_arriveinfo) listItem).stNm);
				}
				
			}
        });   
        
        holder.txtAuth2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode) {
					SetDeleteCheck((TextView) holder2.txtCount, listItem, holder2);
				} else {
					Show_viewmemo(((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).busRouteId,
							 ((CItem_station_arriveinfo) listItem).staOrd,((CItem_station_arriveinfo) listItem).stNm);
				}
				
			}
        });          
        
        holder.txtCount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode) {
					SetDeleteCheck((TextView) holder2.txtCount, listItem, holder2);
				} else {
					Show_viewmemo(((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).busRouteId,
							 ((CItem_station_arriveinfo) listItem).staOrd,((CItem_station_arriveinfo) listItem).stNm);
				}
			}
        });
             
        
        //---------------------------------------------------------
        //즐겨찾기 여부에 따라 별 이미지를 표시한다.
        //---------------------------------------------------------
        holder.btnFavorite = (Button) v.findViewById(R.id.btnFavorite);
        // The star image follows the item's FAVORITE value; only "1" shows the filled star.
        holder.FAVORITE = item.FAVORITE;
        if (holder.FAVORITE.equals("1")) {
        	  Drawable icon2 = res.getDrawable(R.drawable.star_on);
              holder.btnFavorite.setBackgroundDrawable(icon2);	
        } else {
        	Drawable icon3 = res.getDrawable(R.drawable.star_off);
            holder.btnFavorite.setBackgroundDrawable(icon3);
        }
        
       //---------------------------------------------------------
       // 즐겨찾기 저장버튼을 눌러서 상태를 변경
       //---------------------------------------------------------
        holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dacSeoulBus dbTask=new dacSeoulBus();


		        Util.VibratorStart();			
		        Resources res_start = mContext.getApplicationContext().getResources();

		        // Flips only the holder's copy of the flag and hands the new value to the parent.
		        // The next bind of this row re-reads item.FAVORITE.
		        if (holder.FAVORITE.equals("0")) {
		        	holder.FAVORITE = "1";
			    } else {
			    	holder.FAVORITE = "0";
			    }		
		        Save_favorite(holder.FAVORITE, (CItem_station_arriveinfo) listItem);	        	
        	}      	
        });      

        
       //---------------------------------------------------------
       // 지도버튼을 클릭했을때 지도보기로 이동한다.
       //---------------------------------------------------------
        holder.btnMap.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Show_map(((CItem_station_arriveinfo) listItem).busRouteId, ((CItem_station_arriveinfo) listItem).rtNm, ((CItem_station_arriveinfo) listItem).stId, ((CItem_station_arriveinfo) listItem).stNm,
        			 	 ((CItem_station_arriveinfo) listItem).gpsX, ((CItem_station_arriveinfo) listItem).gpsY, 
        			 	 ((CItem_station_arriveinfo) listItem).stNm +"->" +((CItem_station_arriveinfo) listItem).dir,
        			 	 ((CItem_station_arriveinfo) listItem).arsId,((CItem_station_arriveinfo) listItem).staOrd);
        	}
        });
        
        
        //---------------------------------------------------------
        //----------------------------편집모드-------------------
        //---------------------------------------------------------
        if (pfrm.bEditMode) {
        	// In edit mode a checkbox is drawn to the right of txtCount. Its bounds are set to the
        	// intrinsic size because setCompoundDrawables draws a drawable using its own bounds.
        	// Outside edit mode the drawables are cleared, so recycled rows lose any leftover
        	// checkbox.
        	if (holder.bDelCheck.equals("Y")) {
        	  Drawable icon2 = res.getDrawable(android.R.drawable.checkbox_on_background);
        	  icon2.setBounds(0, 0, icon2.getIntrinsicWidth(), icon2.getIntrinsicHeight());
        	  
        	  holder.txtCount.setCompoundDrawables(null, null, icon2, null);
        	} else {
        	  Drawable icon2 = res.getDrawable(android.R.drawable.checkbox_off_background);
        	  icon2.setBounds(0, 0, icon2.getIntrinsicWidth(), icon2.getIntrinsicHeight());
        	  holder.txtCount.setCompoundDrawables(null, null, icon2, null);
        	}        	
 
        } else {
        	holder.txtCount.setCompoundDrawables(null, null, null, null);
        }
        return v;
	}	//getView
	
    //지도보기는 부모 화면에 맡긴다.
    private void Show_map (String busRouteId, String rtNo, String stId, String stNm, String gpsX, String gpsY, 
    		String ISTnDIR, String arsID, String staOrd
    		) {
    	// Map navigation is left to the parent screen, which gets the route, stop, coordinates,
    	// the combined stop-and-direction text, arsId and stop order.
    	this.pfrm.Show_map (busRouteId, rtNo, stId, stNm, gpsX, gpsY, 
   		 ISTnDIR, arsID, staOrd);
    }
    	
	//임시로 구분을 위해 체크표시를 넣었다가 다시 선택하면 지워버리도록 한다.
	private void SetDeleteCheck(TextView txtStnm, Object listItem, ViewHolder holder) {
        // Flips the holder's flag, redraws the checkbox on the given TextView, then writes the
        // flag to the item's DELETE_YN. The item keeps the choice, and getView reads it back into
        // the holder when the row is bound again.
        Util.VibratorStart();		//공통모듈에 있는 진동루틴 호출
        Resources res_start = mContext.getApplicationContext().getResources();

        //선택된 상태를 반전시킨다.
		if (holder.bDelCheck.equals("Y")) {
			holder.bDelCheck = "N";
		} else {
			holder.bDelCheck = "Y";
		}
		
		if (holder.bDelCheck.equals("Y") ) {
      	  Drawable icon = res_start.getDrawable(android.R.drawable.checkbox_on_background);
      	  icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      	  txtStnm.setCompoundDrawables(null, null, icon, null);

      	} else {
      	  Drawable icon = res_start.getDrawable(android.R.drawable.checkbox_off_background);
      	  icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      	  txtStnm.setCompoundDrawables(null, null, icon, null);
      	}
		

        ((CItem_station_arriveinfo)listItem).DELETE_YN = holder.bDelCheck;

	}
	
	private void Save_favorite (String favo_YN, CItem_station_arriveinfo oItem) {
	
		 //선택된 노선에 대해서 즐겨찾기를 저장한다.
		 this.pfrm.Save_favorite("SEL", this.pfrm.GRPID_FAVORITE, favo_YN, oItem);	
	}
	
	//메모 보기는 부모 화면에 맡긴다.
	private void Show_viewmemo(String rtNo, String busRouteId, String staOrd, String stNm) {
	
		// Passes the route name, route id, stop order and stop name to the parent screen, which
		// shows the memo view.
		this.pfrm.Show_viewmemo (rtNo, busRouteId, staOrd,stNm);
	
	}
	
}
