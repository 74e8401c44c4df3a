/*
 * Binds the rows that searchbus_station_navi keeps in its mList to the station list, reading the
 * table through the activity on each call rather than holding a copy. iSelectRow holds the start
 * station's seq. getView marks that row as the start, shows stop count, stacked distance and
 * travel time on later rows, and blanks earlier ones. A tap on a row after the start labels it as
 * the destination and hands the station back to the activity's Select_Dest, while a tap on the
 * start or an earlier row shows an alert.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_searchbus_station_navi;

public class searchbus_station_navi_adapter extends BaseAdapter {
    
     Context mContext;
     public searchbus_station_navi pfrm;
     int count=0;
     public int iSelectRow = 0;

     /**
      * Needs pfrm.mList already set; a null table makes mList.size() throw here.
      */
     public searchbus_station_navi_adapter(Context context,searchbus_station_navi frm) {
         super();
         mContext = context;
         pfrm = frm;

         
         count = pfrm.mList.size();
         count = count -1;
     }
     
     @Override
     public int getCount() { 
         // Reads the live table size, so replacing mList and calling notifyDataSetChanged is
         // enough to show a new load.
         return pfrm.mList.size();
     }
 
     /**
      * Returns the row's busRouteId string rather than the row object; a position with no entry
      * throws NullPointerException.
      */
     public Object getItem(int position) {
          CItem_searchbus_station_navi item = null;
          item = (CItem_searchbus_station_navi) pfrm.mList.get(Integer.toString(position));
          
          return item.busRouteId;
     }
 
     public long getItemId(int position) { 
          return position ;
     }

    
     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {

          final ViewHolder holder;

          // Row views are inflated once and then recycled, with a ViewHolder in the tag saving
          // repeated findViewById calls, so every value set below must be set on each pass to
          // overwrite the previous row's.
          if (convertView == null) 
          {
               LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               
               convertView = vi.inflate(R.layout.searchbus_station_navi_item, null);
               
               holder = new ViewHolder();
               
               holder.lyTop= ((LinearLayout) convertView.findViewById(R.id.lyTop));
               holder.lyGrpitem= ((LinearLayout) convertView.findViewById(R.id.lyGrpitem));
               holder.txtNum = ((TextView) convertView.findViewById(R.id.txtNum));
               holder.txtSubject = ((TextView) convertView.findViewById(R.id.txtSubject));

               holder.txtAuth = ((TextView) convertView.findViewById(R.id.txtAuth));
               holder.txtAuth2 = ((TextView) convertView.findViewById(R.id.txtAuth2));
               
               holder.plainNo1 = ((TextView) convertView.findViewById(R.id.plainNo1));
               holder.plainNo2 = ((TextView) convertView.findViewById(R.id.plainNo2));
               
               holder.imgArrow1 = ((TextView) convertView.findViewById(R.id.imgArrow1));
               holder.imgArrow2 = ((TextView) convertView.findViewById(R.id.imgArrow2));
               		
               convertView.setTag(holder);
           } else { 
                holder = (ViewHolder) convertView.getTag();
           }
          
          // Positions 0, 6, 12 and so on, every sixth row, show the first arrow; all other rows
          // show the second.
          if(position%6==0){
        	  holder.imgArrow1.setVisibility(View.VISIBLE);
        	  holder.imgArrow2.setVisibility(View.GONE);
          }else{
        	  holder.imgArrow1.setVisibility(View.GONE);
        	  holder.imgArrow2.setVisibility(View.VISIBLE);
          }
          

          Object obj;
          final CItem_searchbus_station_navi item;
          
          obj = pfrm.mList.get(Integer.toString(position));
          item = (CItem_searchbus_station_navi) obj;
          
           String ordkey =    item.seq;
           
           String updownType=item.directionType;
           
           
           String num = Integer.toString(position+1);
           
           // directionType "1", the rows before the route's direction first changes, is numbered
           // in blue; any other value is numbered in red.
           if(updownType.equalsIgnoreCase("1")){
        	   holder.txtNum.setTextColor(0xFF0000FF);
           }else{
        	   holder.txtNum.setTextColor(0xFFFF0000);
           }
           
           holder.txtNum.setText(num);
           
          
           String szbrowNo = item.stationNm;

           String stationId = item.stationNo;
           String stationName = item.station;
           
           holder.txtSubject.setText(szbrowNo);
           
          holder.ordkey = ordkey;
           
          // Backgrounds cycle through Util.alternate_colors8 by position; with eight colors, row 9
          // takes color 1.
          int idx = position % (Util.alternate_colors8.length);
          holder.lyTop.setBackgroundColor(Util.alternate_colors8[idx]);

          
		// The row whose seq equals iSelectRow, compared as decimal text, is labelled as the start.
		if(Integer.toString(iSelectRow).equalsIgnoreCase(ordkey)){
			holder.plainNo1.setText("출발지");
			holder.plainNo1.setTextColor(0xFFFF0000);
			
			holder.plainNo2.setText("");			
		}else{
              // For later rows k is the stop count, so start 3 and seq 7 give 4; the stacked
              // metres are shown through Util.MeterToKillometerDouble, while CalcElapsedtime gets
              // the raw metres and k.
              if(Integer.parseInt(ordkey)>iSelectRow){
                  holder.plainNo1.setTextColor(0xFFC1A76C);
                  int k = Integer.parseInt(ordkey)-iSelectRow;
                  holder.plainNo2.setText(Integer.toString(k));
                  
                  String fullSectDistStack = item.fullSectDistStack;
                  
                  fullSectDistStack = Util.MeterToKillometerDouble(fullSectDistStack);
                  
                  String elspaed="소요시간 : (" + Util.CalcElapsedtime(item.fullSectDistStack, k) + ")";
                  
                  fullSectDistStack += "\r\n" + elspaed;
                  
                  holder.plainNo1.setText(fullSectDistStack);

              }else{
                  holder.plainNo1.setText("");
                  holder.plainNo2.setText("");
              }
		}
          holder.busRouteId = item.busRouteId;

          // A new listener is set on each bind so it captures the item now shown in this recycled
          // view.
          holder.lyGrpitem.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					if(CheckOrder(item.seq)){

						// The label is set before Select_Dest, which may finish the activity or,
						// when GPS is off, keep it open with this row still marked.
						holder.plainNo1.setTextColor(0xFFFF0000);
						holder.plainNo1.setText("도착지");
					
                		Select_Dest(item.stationNo,item.station,item.stationNm,item.gpsX,item.gpsY,item.seq);
					}else{
						pfrm.AlertOk("출발지보다 뒤쪽의 정류장을 선택하세요.");
					}
					
				}
             });

          return convertView;
     }
 

     
     /**
      * Compares against the activity's ord_from rather than iSelectRow and requires strictly
      * greater, so with start 3 a tap on seq 3 fails and seq 4 passes.
      */
     private boolean CheckOrder(String seq){
    	 int ord = Integer.parseInt(pfrm.ord_from);

    	 int currentOrder = Integer.parseInt(seq);
    	 
    	 return currentOrder>ord;
     }

     private void Select_Dest(String stationNo,
			String station,
			String stationNm,
			String gpsX,
			String gpsY,
			String seq){
    	 
    	pfrm.Select_Dest(stationNo, station, stationNm, gpsX, gpsY, seq);

     }

    /**
     * Per-view cache of child views, plus the ordkey and busRouteId of the row last bound to that
     * view.
     */
    public class ViewHolder {
        public TextView  txtNum;
        public TextView    txtSubject;
        public TextView    txtAuth;
        public TextView    txtAuth2;

        public String ordkey = "";
        
        public TextView    plainNo1;
        public TextView    plainNo2;
        
        public TextView    imgArrow1;
        public TextView    imgArrow2;

        public LinearLayout lyTop;
        public LinearLayout lyGrpitem;

        public String busRouteId="";
        public String bDelCheck="N";
    }
}
