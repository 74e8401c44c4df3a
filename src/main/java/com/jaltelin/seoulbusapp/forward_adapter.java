/*
 * Turns the stop list held by a forward screen into list rows. getView looks up each
 * CItem_searchgps in pfrm.mList by its position written as a string and fills a recycled row
 * through a ViewHolder. Below the stop header it builds one view per entry of the item's
 * myBuslist: a three-line card for a CItem_searchgps_match, or a text block for a
 * CItem_getPathInfoByBus itinerary. Every tap goes through a private Show_ helper to pfrm, which
 * does the showing. Listeners read the holder's arsId, busList, detailContent and FAVORITE when
 * tapped, so a recycled row acts on the item it currently shows.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_getPathInfoByBus;
import syletro.CItem_getPathInfoByBus_Dtl;
import syletro.CItem_searchgps;
import syletro.CItem_searchgps_match;

import java.util.Hashtable;

/**
 * The adapter's data lives in the forward object, not in the adapter. getCount and getView read
 * pfrm.mList on every call, so a changed table shows up the next time the list redraws, without
 * building a new adapter.
 */
public class forward_adapter extends BaseAdapter {

    /**
     * Used to inflate the row layout, to create every view built in code, and to reach resources.
     */
    Context mContext;
    int count = 0;
    /**
     * The owning screen. It supplies the data table and receives every click action.
     */
    public forward pfrm = null;
    public String DetailType = "GPS";
    /**
     * xfrm and its mList must already exist, because the constructor reads the table's size at
     * once and throws if either is null.
     */
    public forward_adapter(Context c, forward xfrm) {

        mContext = c;
        pfrm= xfrm;
        count = (pfrm.mList.size() - 1);
    }

    @Override
    public int getCount() { return pfrm.mList.size(); }

    @Override
    public Object getItem(int position) {
        // Returns the stop's arsId string, not the CItem_searchgps itself. The key is the position
        // as a string, so position 3 looks up "3".
        CItem_searchgps oListItem = (CItem_searchgps) pfrm.mList.get(Integer.toString(position));
        Object          result    = oListItem.arsId;
        return result;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pull in the layout
        ViewHolder holder;

        // check if it's recycled
        if (convertView == null) {
            // Each row layout is inflated only once; later binds of the same row take the branch
            // below.
            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forward_item, null);
            holder = new ViewHolder();

            // Child views are looked up once per inflated row and kept in the holder, so later
            // binds of the same row skip findViewById.
            holder.lyTop      = (LinearLayout) convertView.findViewById(R.id.lyTop);
            holder.lyGrpitem  = (LinearLayout) convertView.findViewById(R.id.lyGrpitem);
            holder.lyGrpitem0 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem0);
            holder.lyGrpitem1 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem1);
            holder.lyGrpitem2 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem2);
            holder.lyGrpitem3 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem3);
            holder.lyGrpitem4 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem4);
            holder.lyGrpitem5 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem5);
            holder.lyGrpitem6 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem6);
            holder.lyGrpitem7 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem7);

            holder.lyListItem = (LinearLayout)convertView.findViewById(R.id.lyListItem);

            holder.txtSubject  = (TextView) convertView.findViewById(R.id.txtSubject);
            holder.txtSubject2 = (TextView) convertView.findViewById(R.id.txtSubject2);

            holder.txtAuth   = (TextView) convertView.findViewById(R.id.txtAuth);
            holder.txtMap    = (TextView) convertView.findViewById(R.id.txtMap);
            holder.txtStreet = (TextView) convertView.findViewById(R.id.txtStreet);

            // save the view holder on the cell view to get it back latter
            convertView.setTag(holder);
        }
        else {
            // A recycled row already carries the holder stored in its tag when it was first
            // inflated.
            holder = (ViewHolder)convertView.getTag();
        }

        // stationId here holds the item's getId value, not oListItem.stationId. It is the Id later
        // handed to SelectMarker, while holder.stationId keeps the other field.
        CItem_searchgps   oListItem = (CItem_searchgps) pfrm.mList.get(Integer.toString(position));
        String            stationId = oListItem.getId;
        String       strstationname = oListItem.stationNm;
        holder.txtSubject.setText(strstationname);
        // An arsId of "0" hides the number line. Any other value is shown in parentheses, so arsId
        // "12345" shows "(번호: 12345)". A null arsId throws here.
        if(oListItem.arsId.equalsIgnoreCase("0")) {
            holder.txtSubject2.setVisibility(View.GONE);
        }
        else {
            holder.txtSubject2.setVisibility(View.VISIBLE);
            holder.txtSubject2.setText("(번호: "+oListItem.arsId+")");
        }
        // myBuslist holds this stop's route entries, keyed "0", "1" and so on, with values of
        // either entry class. When it is null, no route area is built.
        Hashtable<String,Object> o = oListItem.myBuslist;
        // The header background is reset to a fixed color on every bind. Only the empty-list
        // branch below replaces it with an alternating color.
        holder.lyGrpitem0.setBackgroundColor(0xFF444446);
        // Removes entry views left by the row's previous item before new ones are added.
        holder.lyListItem.removeAllViews();
        // Emptied so that a row with no entries passes empty text to the detail popup.
        holder.detailContent = "";
        holder.busList = oListItem.stationNm + "-"+"\r\n";
        if( o != null) {
            // busList restarts from the station name on each bind and then gains one line per
            // matched entry.
            holder.busList = oListItem.stationNm + "-"+"\r\n";
            // nc is the entry count. It also decides where separators and arrows go below.
            int nc = o.size();
            if( nc > 0 ) {
                {
                    // Removing index 0 nCount times empties the layout, however many children it
                    // holds at the start.
                    int nCount = holder.lyListItem.getChildCount();
                    for (int i = 0; i < nCount; i++) {
                        holder.lyListItem.removeViewAt(0);
                    }
                }

                // Resources come from the application context. They supply the drawables and every
                // Util.iDP size below.
                Resources r = mContext.getApplicationContext().getResources();
                Drawable drl = r.getDrawable(R.drawable.bus_right_small);
                // setCompoundDrawables draws each drawable with its current bounds, so the bounds
                // are set before use. The arrow takes the bus icon's width and height, so both
                // icons show at the same size.
                drl.setBounds(0, 0, drl.getIntrinsicWidth(), drl.getIntrinsicHeight());
                Drawable drdir   = r.getDrawable(android.R.drawable.ic_media_ff);
                drdir.setBounds(0, 0, drl.getIntrinsicWidth(), drl.getIntrinsicHeight());
                holder.detailContent = "";
                // One slot per entry. Only itinerary entries fill a slot, at the same index i.
                TextView[] tv = new TextView[nc];
                for (int i = 0; i < nc; i++) {
                    // Keys are looked up as "0" to nc-1. A missing key gives null and that entry
                    // is skipped, but it still counts in nc.
                    Object o1 = o.get(Integer.toString(i));
                    if( o1 != null ) {
                        String classname = o1.getClass().toString();
                        // Matches on the runtime class name string. Class.toString() yields "class
                        // " plus the fully qualified name, so renaming or moving
                        // CItem_searchgps_match out of package syletro makes this branch stop
                        // matching, with no compile error.
                        if( classname.equalsIgnoreCase("class syletro.CItem_searchgps_match") ) {
                            // Each match entry sets the entry area to the Util.iDP(r, 130) height;
                            // with several entries the same value is written each time. The height
                            // is changed on the existing params, which are then copied into new
                            // LinearLayout.LayoutParams.
                            int rcc = Util.iDP( r,  130);
                            ViewGroup.LayoutParams lp = holder.lyGrpitem.getLayoutParams();
                            lp.height = rcc;
                            holder.lyGrpitem.setLayoutParams(new LinearLayout.LayoutParams(lp));

                            // The class name test above guarantees that o1 is a
                            // CItem_searchgps_match at this point.
                            CItem_searchgps_match o2 = (CItem_searchgps_match)o1;
                            // These locals are declared inside each loop pass, so each entry's
                            // click listeners keep that entry's own busRouteId, frOrd and toOrd.
                            String busRouteId = o2.busRouteId;
                            String busRouteNm = o2.busRouteNm;
                            String stationNo  = o2.stationNo;
                            String stationNm  = o2.stationNm;
                            String destStationId = o2.destStationId;
                            String destStationNm = o2.destStationNm;
                            String direction = o2.direction;
                            String directiontType = o2.directionType;
                            String frOrd = o2.frOrd;
                            String toOrd = o2.toOrd;
                            String fullSectDist = o2.fullSectDist;
                            String macthYN = o2.macthYN;
                            // The route type text plus the suffix 버스. It is used both in defText
                            // and on the card's third row.
                            String routetypestr = Util.routeType_To_String(o2.routeType) + "버스";
                            int actualStops = o2.iLeg;
                            String distString = "";
                            // distString stays empty when fullSectDist is null or empty.
                            // "".equals(null) is false, so the null check that follows decides
                            // that case.
                            if( !"".equals(fullSectDist) && fullSectDist != null ) {
                                distString = "총거리:" + Util.MeterToKillometer2(fullSectDist);
                            }
                            // A two-line summary used by the popup and by busList. Example:
                            // busRouteNm "100", stationNm "A", destStationNm "B", iLeg 5 and no
                            // distance give " [100]A ▶ B\r\n", then the type text and ", 정류장수:5".
                            String defText = " ["+ busRouteNm + "]" + stationNm + " ▶ " + destStationNm  + "\r\n";
                                   defText += routetypestr + ", "+"정류장수:" + Integer.toString(actualStops) + distString;


                            // Overwritten by each match entry, so after the loop the popup text is
                            // that of the last entry built.
                            holder.detailContent = defText;
                            // The same drawable object serves every entry of the row, and its
                            // bounds are set again for each entry.
                            drl.setBounds(0, 0, drl.getIntrinsicWidth(), drl.getIntrinsicHeight());

                            // The outer horizontal card, Util.iDP(r, 360) wide and Util.iDP(r, 60)
                            // high. It holds the text block ll2 and, between entries, a narrow ">"
                            // marker.
                            final LinearLayout ll = new LinearLayout(mContext);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(Util.iDP(r, 360), Util.iDP(r,  60));
                            lparam.setMargins(0, 0, 0, 0);
                            ll.setLayoutParams(lparam);

                            {
                                // A vertical text block of three rows, each Util.iDP(r, 20) high,
                                // which together make up its height of Util.iDP(r, 60).
                                final LinearLayout ll2 = new LinearLayout(mContext);
                                ll2.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams(Util.iDP(r, 345), Util.iDP(r,  60));
                                // A final copy, so the anonymous listeners can read the stop's
                                // coordinates.
                                final CItem_searchgps oListItem2 = oListItem;
                                lparam2.setMargins(0, 0, 0, 0);
                                ll2.setLayoutParams(lparam2);

                                // Every view of the card gets the same Show_Route action, so a tap
                                // on any part of an entry opens that entry's route.
                                ll2.setOnClickListener(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(final View v) {
                                                                         Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                     }
                                                                 }
                                );

                                {
                                    // First row: the route name with an optional marker, a label,
                                    // and the text from Util.CalcElapsedtime.
                                    final LinearLayout lla1 = new LinearLayout(mContext);
                                    lla1.setOrientation(LinearLayout.HORIZONTAL);
                                    // RelativeLayout's MATCH_PARENT constant has the same value as
                                    // LinearLayout's, so the row fills ll2's width.
                                    LinearLayout.LayoutParams lpara1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.iDP(r, 20));
                                    lpara1.setMargins(0, 0, 0, 0);
                                    lla1.setLayoutParams(lpara1);
                                    lla1.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(final View v) {
                                                                             Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                         }
                                                                     }
                                    );
                                    String ts = "";
                                    // The marker text is added only when the entry's bTurn flag is
                                    // set.
                                    if( o2.bTurn == true )
                                        ts = "(회차지점 통과)";


                                    TextView etpop = new TextView(mContext);
                                    etpop.setText(" ["+ busRouteNm + "] "+ ts);
                                    // Each view's tag holds the entry index i.
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(Color.YELLOW);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    LinearLayout.LayoutParams lparam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.iDP(r, 20));
                                    lparam3.setMargins(10, 0, 0, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam3));

                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla1.addView(etpop);


                                    etpop = new TextView(mContext);


                                    etpop.setText(" 약:");
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    // Colors are ARGB values, so an alpha of 0x88 draws this label
                                    // partly transparent.
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    lparam3.setMargins(10, 0, 0, 0);
                                    // lparam3 is one LayoutParams object reused below. Each view
                                    // is given its own copy, so a later setMargins does not change
                                    // the views already set.
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam3));

                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla1.addView(etpop);

                                    etpop   = new TextView(mContext);

                                    // Elapsed-time text worked out from the entry's distance
                                    // string and its stop count.
                                    etpop.setText(Util.CalcElapsedtime( fullSectDist, actualStops ));
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0xBBFD7400);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    lparam3.setMargins(0, 0, 0, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam3));

                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla1.addView(etpop);


                                    // Second row: the numbered route label, the boarding stop, an
                                    // arrow, and the destination stop.
                                    final LinearLayout lla2 = new LinearLayout(mContext);
                                    lla2.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout.LayoutParams lpara2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.iDP(r, 20));
                                    lpara2.setMargins(0, 0, 0, 0);
                                    lla2.setLayoutParams(lpara2);
                                    lla2.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(final View v) {
                                                                             Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                         }
                                                                     }
                                    );

                                    etpop = new TextView(mContext);
                                    // Labels count from 1, so entry index 0 shows 경로1.
                                    int i2 = i+1;
                                    etpop.setText("경로"+Integer.toString(i2)+":  ");
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0xffffff00);
                                    etpop.setBackgroundColor(Color.TRANSPARENT);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    // Margins of 5 on each side of the route label.
                                    lparam3.setMargins(5, 0, 5, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam3));

                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla2.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(stationNm);
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    LinearLayout.LayoutParams lparam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.iDP(r, 20));
                                    lparam4.setMargins(10, 0, 0, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla2.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(" ▶ ");
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0xBBFD7400);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    // lparam4 is reused in the same way as lparam3, each view
                                    // taking its own copy.
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla2.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(destStationNm);
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    // lparam5 goes to a single view, so it is set directly without
                                    // a copy.
                                    final LinearLayout.LayoutParams lparam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.iDP(r, 20));
                                    lparam5.setMargins(10, 0, 0, 0);
                                    etpop.setLayoutParams(lparam5);
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla2.addView(etpop);

                                    // Third row: route type, stop count and total distance. The
                                    // row has a left margin of 10 and no listener of its own; its
                                    // text views carry the listeners.
                                    final LinearLayout lla3 = new LinearLayout(mContext);
                                    lla3.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout.LayoutParams lpara3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.iDP(r, 20));
                                    lpara3.setMargins(10, 0, 0, 0);
                                    lla3.setLayoutParams(lpara3);

                                    etpop = new TextView(mContext);
                                    etpop.setText(routetypestr);
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));

                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla3.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(",정류장수:");
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla3.addView(etpop);


                                    etpop = new TextView(mContext);


                                    etpop.setText(" "+Integer.toString(actualStops));
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    // Fixed width with no layout params set. LinearLayout gives
                                    // the view default params when it is added.
                                    etpop.setWidth(Util.iDP(r, 20));


                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla3.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(",거리:");
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    // The margins are cleared before copying, so the distance
                                    // label and its value sit without the left gap of 10 used by
                                    // the earlier views in this row.
                                    lparam4.setMargins(0, 0, 0, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla3.addView(etpop);

                                    etpop = new TextView(mContext);
                                    etpop.setText(" "+Util.MeterToKillometer2(fullSectDist));
                                    etpop.setTag(Integer.valueOf(i));
                                    etpop.setGravity(Gravity.LEFT);
                                    etpop.setTextColor(0x88F1EFA5);
                                    etpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    lparam4.setMargins(0, 0, 0, 0);
                                    etpop.setLayoutParams(new LinearLayout.LayoutParams(lparam4));
                                    etpop.setOnClickListener(new View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(final View v) {
                                                                              Show_Route(busRouteId, frOrd, toOrd, oListItem2.gpsX, oListItem2.gpsY, stationId);
                                                                          }
                                                                      }
                                    );
                                    lla3.addView(etpop);

                                    // Rows are added in order, so the route name row is on top and
                                    // the distance row at the bottom.
                                    ll2.addView(lla1);
                                    ll2.addView(lla2);
                                    ll2.addView(lla3);

                                    ll.addView(ll2);

                                    // A ">" separator follows every entry except the last when
                                    // there is more than one; with nc 3 it appears after entries 0
                                    // and 1. nc counts every key, including skipped and itinerary
                                    // entries.
                                    if( nc > 1 ) {
                                        if( i+1 != nc ) {
                                            TextView xtpop = new TextView(mContext);
                                            xtpop.setText(">");
                                            xtpop.setTag(Integer.valueOf(i));
                                            xtpop.setGravity(Gravity.CENTER);
                                            xtpop.setTextColor(Color.YELLOW);
                                            xtpop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                            xtpop.setWidth(Util.iDP(r, 15));
                                            xtpop.setHeight(Util.iDP(r, 40));
                                            ll.addView(xtpop);
                                        }
                                    }
                                }


                                // The finished card is appended, and busList gains this entry's
                                // summary on its own line for Show_street.
                                holder.lyListItem.addView(ll);
                                holder.busList += defText+"\r\n";
                            }
                        } else if( classname.equalsIgnoreCase("class syletro.CItem_getPathInfoByBus") ) {
                            // Itinerary entries use the taller Util.iDP(r, 255) entry area.
                            int rcc = Util.iDP( r,  255);
                            ViewGroup.LayoutParams lp = holder.lyGrpitem.getLayoutParams();
                            lp.height = rcc;
                            holder.lyGrpitem.setLayoutParams(new LinearLayout.LayoutParams(lp));
                            CItem_getPathInfoByBus o3 = (CItem_getPathInfoByBus)o1;
                            String GUBUN    = o3.GUBUN;
                            holder.detailContent = "";
                            String distance = o3.distance;
                            // parseInt followed by toString normalises the time, so "007" becomes
                            // "7". A null or non-numeric time throws before anything is drawn for
                            // this entry.
                            String time = Integer.toString(Integer.parseInt(o3.time));
                            time = Util.GetMinTimeToStr(time);
                            Hashtable pl= o3.pathList;
                            // A header line with the formatted time and distance between ※ marks.
                            // The legs are appended below it.
                            String defText = "※ " + time + " , "+ Util.GetMeterToKMeter(distance) +" ※" + "\r\n";



                            if( pl != null ) {
                                int pln = pl.size();
                                if( pln > 0 ) {
                                    drl.setBounds(0, 0, drl.getIntrinsicWidth(), drl.getIntrinsicHeight());

                                    // Legs are read by keys "0" to pln-1, and missing keys are
                                    // skipped. Leg 0 is written as the first ride; every later leg
                                    // is written as a transfer, indented one step further.
                                    for (int j = 0; j < pln; j++) {
                                        Object o2 = pl.get(Integer.toString(j));
                                        if (o2 != null) {
                                            CItem_getPathInfoByBus_Dtl pd = (CItem_getPathInfoByBus_Dtl)o2;
                                            String routeNm            = pd.routeNm;
                                            String routeId            = pd.routeId;
                                            String OnstationNm        = pd.OnstationNm;
                                            String OffstationNm       = pd.OffstationNm;
                                            if( j == 0 ) {
                                                // GUBUN must not be null here. "BUS" puts the
                                                // boarding and alighting stops on separate lines;
                                                // any other value puts them on one line after the
                                                // route name.
                                                if( GUBUN.equals("BUS") ) {
                                                    defText += "[" + routeNm + "] "+ "\r\n";
                                                    defText += "  ☞" + OnstationNm + " 승차▲" + "\r\n";
                                                    defText += "  ☞" + OffstationNm + " 하차▼" + "\r\n";
                                                }
                                                else {
                                                    defText += "[" + routeNm + "] "+ "\r\n";
                                                    defText += "  ☞" + OnstationNm + " 승차▲ ☞" + OffstationNm + " 하차▼" + "\r\n";
                                                }
                                            }
                                            else {
                                                if( GUBUN.equals("BUS") ) {
                                                    defText += "  환승▶[" + routeNm + "] "+ "\r\n";
                                                    defText += "    ☞" + OnstationNm + "   승차▲" + "\r\n";
                                                    defText += "    ☞" + OffstationNm + "   하차▼" + "\r\n";
                                                }
                                                else {
                                                    defText += "  환승▶[" + routeNm + "] "+ "\r\n";
                                                    defText += "    ☞" + OnstationNm + "   승차▲ ☞" + OffstationNm + "   하차▼" + "\r\n";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // As in the match branch, the popup text ends up as that of the last
                            // itinerary built.
                            holder.detailContent = defText;


                            tv[i] = new TextView(mContext);
                            Drawable drn = r.getDrawable(android.R.drawable.editbox_dropdown_light_frame);
                            // The bus icon is always on the left. The arrow goes on the right of
                            // every entry except the last when nc is above 1: with nc 2, entry 0
                            // gets it and entry 1 does not.
                            if( nc > 1 ) {
                                if( i+1 != nc ) tv[i].setCompoundDrawables( drl, null, drdir, null );
                                else tv[i].setCompoundDrawables(drl, null, null, null);
                            }
                            else tv[i].setCompoundDrawables(drl,null,null,null);
                            tv[i].setText(defText);
                            tv[i].setTag(Integer.valueOf(i));
                            // setTextSize without a unit uses sp.
                            tv[i].setTextSize(13);
                            tv[i].setGravity(Gravity.TOP | Gravity.LEFT);
                            tv[i].setTextColor(0x88F1EFA5);
                            // A fixed block of Util.iDP(r, 360) by Util.iDP(r, 180), drawn inside
                            // the entry area sized above.
                            final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.iDP(r, 360), Util.iDP(r, 180));
                            lp1.setMargins(5, 0, 0, 0);
                            tv[i].setLayoutParams(lp1);

                            // The whole leg table goes to Show_Route_multi; a null pathList is
                            // passed on as null.
                            final Hashtable pl1 = pl;
                            tv[i].setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(final View v) {
                                                             Show_Route_multi(pl1);
                                                         }
                                                     }
                            );
                            // Itinerary text blocks are appended after any cards already added, in
                            // key order.
                            holder.lyListItem.addView( tv[i] );
                        }
                    }

                }
            }
            else {
                // Reached when myBuslist exists but is empty. The row collapses to Util.iDP(r,
                // 55).
                Resources r = mContext.getApplicationContext().getResources();
                int rcc = Util.iDP( r,  55);
                ViewGroup.LayoutParams lp = holder.lyGrpitem.getLayoutParams();
                lp.height = rcc;
                holder.lyGrpitem.setLayoutParams(new LinearLayout.LayoutParams(lp));

                // Colors alternate by position and wrap around the table. With a table of 4
                // colors, position 5 uses index 1.
                int nItem = position % Util.alternate_colors12.length;
                holder.lyGrpitem0.setBackgroundColor(Util.alternate_colors12[nItem]);
            }
        }
        // distance must be a numeric string. Dividing it by 60 gives the value shown as the
        // walking time, so "450" gives 7.5. A null or non-numeric distance throws here.
        double res = Double.parseDouble(oListItem.distance) / 60d;

        holder.txtAuth.setText("정류장까지 거리 약: "+Util.MeterToKillometer2(oListItem.distance)+",  도보 약:" + Util.GetMinTimeToStr(res));
        // Kept on the holder because the click listeners read ih.arsId when tapped.
        holder.arsId      = oListItem.arsId;
        holder.stationId  = oListItem.stationId;

        Resources r = mContext.getApplicationContext().getResources();
        // Copied from the item on each bind, so a recycled row starts from its new item's state,
        // not the state toggled on its previous item.
        holder.FAVORITE = oListItem.FAVORITE;

        // "0" shows one icon; any other value shows the other.
        if( holder.FAVORITE.equals("0") ) {
            Drawable dr2 = r.getDrawable(R.drawable.flag_single2);
            holder.txtMap.setBackgroundDrawable(dr2);
        }
        else {
            Drawable dr2 = r.getDrawable(R.drawable.zoomout2);
            holder.txtMap.setBackgroundDrawable(dr2);
        }


        // Final copies for the anonymous listeners. The listeners are set again on every bind and
        // replace those of the previous item.
        final ViewHolder ih = holder;
        final CItem_searchgps o1= oListItem;
        // lyGrpitem1, lyGrpitem5, txtSubject and txtAuth all open arrival info for this stop.
        holder.lyGrpitem1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v) {
                                                        Show_arriveinfo(o1.CITY, ih.arsId, o1.stationId, o1.stationNm, o1.gpsX, o1.gpsY, stationId);
                                                    }
                                                }
        );

        holder.lyGrpitem5.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(final View v) {
                                                     Show_arriveinfo(o1.CITY, ih.arsId, o1.stationId, o1.stationNm, o1.gpsX, o1.gpsY, stationId);
                                                 }
                                             }
        );
        // detailContent is read at tap time, so the popup shows the text built by the row's latest
        // bind.
        holder.lyGrpitem6.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(final View v) {
                                                     Show_detail_pop(ih.arsId, o1.stationNm, ih.detailContent);
                                                 }
                                             }
        );


        holder.txtSubject.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(final View v) {
                                                     Show_arriveinfo(o1.CITY, ih.arsId, o1.stationId, o1.stationNm, o1.gpsX, o1.gpsY, stationId);
                                                 }
                                             }
        );
        holder.txtAuth.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(final View v) {
                                                  Show_arriveinfo(o1.CITY, ih.arsId, o1.stationId, o1.stationNm, o1.gpsX, o1.gpsY, stationId);
                                              }
                                          }
        );
        // Passes busList: the stop name line, followed by one summary line per match entry.
        holder.txtStreet.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(final View v) {
                                                    Show_street(ih.arsId, o1.stationNm, o1.gpsX, o1.gpsY, o1, ih.busList, stationId);
                                                }
                                            }
        );
        holder.txtMap.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(final View v) {
                                                 // The map action runs before the favorite state
                                                 // changes.
                                                 Show_map(ih.arsId, o1.stationNm, o1.gpsX, o1.gpsY, o1, ih.busList, stationId);

                                                 // cycles the favorite state 0 -> 1 -> 2 -> 0
                                                 Resources r = mContext.getApplicationContext().getResources();
                                                 if( ih.FAVORITE.equals("0") ) {
                                                     ih.FAVORITE = "1";
                                                     Drawable dr2 = r.getDrawable(R.drawable.zoomout2);
                                                     ih.txtMap.setBackgroundDrawable(dr2);
                                                 }
                                                 else
                                                 if( ih.FAVORITE.equals("1") ) {
                                                     ih.FAVORITE = "2";
                                                     Drawable dr2 = r.getDrawable(R.drawable.zoomout2);
                                                     ih.txtMap.setBackgroundDrawable(dr2);
                                                 }
                                                 else {
                                                     ih.FAVORITE = "0";
                                                     Drawable dr2 = r.getDrawable(R.drawable.flag_single2);
                                                     ih.txtMap.setBackgroundDrawable(dr2);
                                                 }
                                                 ih.FAVORITE = ih.FAVORITE;
                                                 // The item's FAVORITE is set only after
                                                 // pfrm.ResetFavorite() returns, so during that call
                                                 // the item still holds its old value.
                                                 pfrm.ResetFavorite();
                                                 o1.FAVORITE = ih.FAVORITE;
                                             }
                                         }
        );
        return convertView;

    }

    /**
     * A per-row cache of child views and of the strings the click listeners read. One instance
     * lives in each inflated row's tag and is reused with that row.
     */
    public class ViewHolder  {
        public Object obj;
        public LinearLayout lyTop;
        public LinearLayout lyGrpitem;
        public LinearLayout lyGrpitem0;

        public LinearLayout lyGrpitem1;
        public LinearLayout lyGrpitem2;
        public LinearLayout lyGrpitem3;
        public LinearLayout lyGrpitem4;
        public LinearLayout lyGrpitem5;
        public LinearLayout lyGrpitem6;
        public LinearLayout lyGrpitem7;

        public LinearLayout lyListItem;

        public TextView txtSubject;
        public TextView txtSubject2;

        public TextView txtAuth;
        public TextView txtMap;
        public TextView txtStreet;
        /**
         * The strings start empty and FAVORITE starts at "0". getView overwrites arsId, stationId,
         * busList, detailContent and FAVORITE on each bind.
         */
        public String   arsId     = "",
                        stationId = "",
                        busList   = "";
        public String detailContent = "";
        public String FAVORITE      = "0";
    }

    /**
     * Passes CITY, the stop ids, the name and both coordinates to pfrm in the order received, then
     * selects the stop's marker by Id, which is the item's getId value.
     */
    private void Show_arriveinfo( String CITY, String arsId, String stationId, String stationNm, String gpsY, String gpsX, String Id ) {
        pfrm.Show_arriveinfo(CITY, arsId, stationId, stationNm, gpsY, gpsX);
        pfrm.SelectMarker(Id);
    }


    /**
     * Logs "24", then opens the street view at lng and lat with the fixed value 15.
     */
    private void Show_street( String arsId, String stationNm, String lng, String lat, CItem_searchgps oListItem, String busList, String Id ) {
        Util.Logging(  "24" );
        pfrm.Show_street( lng, lat, 15 );
    }

    /**
     * Moves the map to the stop with the fixed value 15 and the stop's route entries, then selects
     * its marker by Id.
     */
    private void Show_map( String arsId, String stationNm, String gpsLat, String gpsLng, CItem_searchgps oListItem, String busList, String Id ) {
        Hashtable<String, Object> buslist = oListItem.myBuslist;
        pfrm.MapMoveZoom( gpsLat, gpsLng,  15, Id, buslist );
        pfrm.SelectMarker(Id);
    }
    /**
     * Forwards to pfrm.Show_map_move, passing gpsLng before gpsLat.
     */
    private void Show_map_move( String arsId, String stationNm, String gpsLat, String gpsLng, CItem_searchgps oListItem, String busList ) {
        pfrm.Show_map_move(arsId, stationNm, gpsLng, gpsLat, oListItem, busList);
    }

    /**
     * Vibrates, logs "22", and hands the itinerary's leg table to pfrm.
     */
    private void Show_Route_multi( Hashtable<String, Object> pd ) {
        Util.VibratorStart();
        Util.Logging(  "22" );
        pfrm.Show_Route_multi(pd);
    }

    /**
     * Logs "21" and forwards the route id with the two order values. Callers pass frOrd as vehId
     * and toOrd as sid.
     */
    private void Show_Route(String busRouteId, String vehId, String sid, String right, String top, String Id ) {
        Util.Logging(  "21" );
        pfrm.Show_Route(busRouteId, vehId, sid);
    }

    /**
     * Shows the popup with the text built while the row was bound.
     */
    private void Show_detail_pop( String arsId, String stationNm, String detailInfoContent ) {
        pfrm.Show_detail_pop(arsId, stationNm, detailInfoContent);
    }

}
