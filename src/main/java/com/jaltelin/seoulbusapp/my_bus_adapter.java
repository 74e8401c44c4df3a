/*
 * Fills list rows for a screen's favorite bus entries, showing route details, an optional bus-stop
 * header and up to two upcoming arrivals per row. getView inflates a row or reuses a recycled one
 * and caches its children in a ViewHolder. It then reads the entry from pfrm.mList_favorite_mybus
 * by the position's decimal string, picks the arrival object by CITY ("SEL" or anything else) and
 * switches each arrival slot between a timed, an arriving-soon and a text-only layout. Clicks go
 * through small private wrappers to methods on pfrm. While pfrm.bEditMode is true, clicks instead
 * toggle a delete mark that is stored on both the holder and the entry.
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

import syletro.CItem_GMP_busarrivalservice;
import syletro.CItem_favorite;
import syletro.CItem_getArrInfoByRoute;
import syletro.dacSeoulBus;

/**
 * Keeps no copy of the rows: getCount, getItem and getView all read pfrm.mList_favorite_mybus at
 * call time, so changes to that collection appear on the next bind.
 */
public class my_bus_adapter extends BaseAdapter {
    Context mContext;
    /**
     * The owning screen, which supplies the list, GRPID_FAVORITE, bEditMode and every navigation
     * action. The constructor dereferences it at once, so it must be non-null when passed in.
     */
    public my_bus pfrm = null;
    int iDistance = 50;
    /**
     * Holds the index of the last entry as it was at construction, e.g. 5 favorites give 4 and an
     * empty list gives -1; getCount does not use it.
     */
    int count = 0;

    public my_bus_adapter(Context context,my_bus frm2)
    {
        mContext = context;
        pfrm = frm2;

        // Taken once here, so this value can differ from getCount after the collection changes.
        count = pfrm.mList_favorite_mybus.size()-1;

    } // 어댑터 생성자
    public int getCount() // 총 아이템 몇개야? 리턴해줌
    {
        // Positions 0 to size-1 are looked up as the string keys "0" to "size-1", so every one of
        // those keys must be present for getView to find an entry.
        return pfrm.mList_favorite_mybus.size();
    }

    public Object getItem(int position) // position 위치 아이템의 _idx 리턴
    {
        // Returns the entry's _idx identifier rather than the entry itself, so callers of getItem
        // receive that value.
        return ((CItem_favorite) pfrm.mList_favorite_mybus.get(Integer.toString(position)))._idx;
    }

    public long getItemId(int position) // 아이템 고유번호 position으로 처리
    {
        // The ID is just the position, so it follows the row's place in the list and not the
        // entry.
        return position;
    }


    private void Save_favorite(String CITY, String mode, CItem_favorite item,Button btnIcon)
    {
        // Adds pfrm's favorite group ID and hands over the button so the screen can change how it
        // looks after saving.
        pfrm.Save_favorite_mybus(CITY,pfrm.GRPID_FAVORITE, mode, item,btnIcon);
    }
    /**
     * Thin forwarder so the anonymous click listeners below can reach the screen without naming
     * pfrm.
     */
    private void Show_Station(String ARSid, String StationNo, String StationNm, String gpsX, String gpsY,String CITY) {
        pfrm.Show_Station( ARSid,  StationNo,  StationNm,  gpsX,  gpsY,  CITY);
    }
    private void ShowNoti(String ticker, String notiTxt)
    {
    }

    /**
     * One holder is created per inflated row and stored as its tag. Besides the cached views, it
     * carries a copy of the bound entry's state (_idx, bDelCheck, CITY, bStationTitle), which
     * every bind refreshes because the click listeners read it later.
     */
    public class ViewHolder {
        public LinearLayout lyTop = null;
        public LinearLayout lyFavorite = null;
        public LinearLayout lyStation = null;
        public LinearLayout lyBusstop_Icon = null;
        public LinearLayout lyBuss_Icon = null;
        public LinearLayout lyArrive = null;
        public LinearLayout imgArrow1 = null;

        public TextView txtCount_1 = null;
        public TextView txtCount_1_2 = null;
        public TextView txtCount_1_3 = null;
        public TextView txtCountNum = null;

        public TextView txtCount_2 = null;
        public TextView txtCount_2_2 = null;
        public TextView txtCount_2_3 = null;
        public TextView txtCountNum2 = null;

        public LinearLayout lyArrival1 = null;
        public LinearLayout lyArrival1_2 = null;
        public LinearLayout lyArrival1_3 = null;
        public LinearLayout lyArrival2 = null;
        public LinearLayout lyArrival2_2 = null;
        public LinearLayout lyArrival2_3 = null;

        public Button btnFavorite = null;
        public Button btnNavi = null;

        public TextView txtSubject = null;
        public TextView txtAuth = null;
        public TextView txtNum = null;
        public TextView txtdist = null;
        public TextView txtArsid = null;
        public TextView txtCITY = null;
        public TextView txtTerm = null;


        public String _idx = "";
        public LinearLayout lyNavi = null;
        /**
         * Delete mark as the strings "Y" or "N", copied from the entry's DELETE_YN on each bind
         * and flipped by SetDeleteCheck.
         */
        public String bDelCheck = "N";
        public String FAVORITE = "0";
        public String CITY = "";
        public boolean bStationTitle = false;
    }

    /**
     * The arguments are passed by position, so callers supply busRouteNm as STNAME, busRouteId as
     * BUSID, ord as TERM and stationNm as STNAME2.
     */
    private void Show_Navi(String mCITY, String STNAME, String BUSID, String TERM, String STNAME2) {
        pfrm.Show_Navi( mCITY,STNAME,BUSID,TERM,STNAME2);
    }
    /**
     * The holder parameter is accepted but not passed on; only the seven strings reach
     * pfrm.Show_viewmemo.
     */
    private void Show_viewmemo(ViewHolder holder,String mCITY,String STNAME,String BUSID,String TERM,String STNAME2,String routeTypeCode,String stationNo) {
        pfrm.Show_viewmemo( mCITY,STNAME,BUSID,TERM,STNAME2,routeTypeCode,stationNo);
    }
    /**
     * Passes all eleven values to pfrm.Show_map in the same order.
     */
    private void Show_map(String STNAME, String BUSID, String TERM, String name, String STNAME2, String mCITY, String LONGITUDE, String LATITUDE, String STATUS_NM, String TERM2, String UPDOWN_GUBUN) {
        pfrm.Show_map( STNAME,  BUSID,  TERM,  name,  STNAME2,  mCITY,  LONGITUDE,  LATITUDE,  STATUS_NM,  TERM2,  UPDOWN_GUBUN);
    }

    // get a View that displays the data at the specified position in the data set
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        View rowView = null;
        ViewHolder holder = null;
        // With no recycled view, the row is inflated and every child is looked up once; recycled
        // rows skip all findViewById calls by taking the holder from the tag.
        if (convertView == null) {
            if (Util.bDebug_Activity_Show && position == 0)
                Log.d("MYDEBUG", "class name : " + getClass().getName());
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied at this point; the list supplies them when the row is attached.
            rowView = inflater.inflate(R.layout.home_mybus_item2, null);
            holder = new ViewHolder();
            holder.lyTop = (LinearLayout) rowView.findViewById(R.id.lyTop);

            holder.lyFavorite = (LinearLayout) rowView.findViewById(R.id.lyFavorite);
            holder.lyStation = (LinearLayout) rowView.findViewById(R.id.lyStation);
            holder.lyBusstop_Icon = (LinearLayout) rowView.findViewById(R.id.lyBusstop_Icon);
            holder.lyBuss_Icon = (LinearLayout) rowView.findViewById(R.id.lyBuss_Icon);

            holder.lyArrive = (LinearLayout) rowView.findViewById(R.id.lyArrive);

            holder.imgArrow1 = (LinearLayout) rowView.findViewById(R.id.imgArrow1);

            holder.lyArrival1 = (LinearLayout) rowView.findViewById(R.id.lyArrival1);
            holder.lyArrival1_2 = (LinearLayout) rowView.findViewById(R.id.lyArrival1_2);
            holder.lyArrival1_3 = (LinearLayout) rowView.findViewById(R.id.lyArrival1_3);
            holder.txtCount_1 = (TextView) rowView.findViewById(R.id.txtCount_1);

            holder.txtCount_1_2 = (TextView) rowView.findViewById(R.id.txtCount_1_2);
            holder.txtCount_1_3 = (TextView) rowView.findViewById(R.id.txtCount_1_3);
            holder.txtCountNum = (TextView) rowView.findViewById(R.id.txtCountNum);

            holder.lyArrival2 = (LinearLayout) rowView.findViewById(R.id.lyArrival2);
            holder.lyArrival2_2 = (LinearLayout) rowView.findViewById(R.id.lyArrival2_2);
            holder.lyArrival2_3 = (LinearLayout) rowView.findViewById(R.id.lyArrival2_3);
            holder.txtCount_2 = (TextView) rowView.findViewById(R.id.txtCount_2);

            holder.txtCount_2_2 = (TextView) rowView.findViewById(R.id.txtCount_2_2);
            holder.txtCount_2_3 = (TextView) rowView.findViewById(R.id.txtCount_2_3);
            holder.txtCountNum2 = (TextView) rowView.findViewById(R.id.txtCountNum2);

            holder.lyNavi = (LinearLayout) rowView.findViewById(R.id.lyNavi);
            holder.btnNavi = (Button) rowView.findViewById(R.id.btnNavi);

            holder.txtSubject = (TextView) rowView.findViewById(R.id.txtSubject);
            holder.txtAuth = (TextView) rowView.findViewById(R.id.txtAuth);

            holder.txtdist = (TextView) rowView.findViewById(R.id.txtdist);
            holder.txtArsid  =(TextView) rowView.findViewById(R.id.txtArsid);
            holder.txtCITY  =(TextView) rowView.findViewById(R.id.txtCITY);
            holder.txtTerm  =(TextView) rowView.findViewById(R.id.txtTerm);
            holder.btnFavorite = (Button) rowView.findViewById(R.id.btnFavorite);

            // Storing the holder on the row is what lets the else branch recover it when the
            // ListView hands this view back as convertView.
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }


        // Missing keys make get return null, and the entry is then used without a check, so the
        // key precondition on getCount applies here too.
        Object obj = pfrm.mList_favorite_mybus.get(Integer.toString(position));

        CItem_favorite item_favorite = (CItem_favorite)obj;

        holder.bStationTitle = item_favorite.bStationTitle;

        // Reset first because a recycled row may still show the marker; only the two arriving-soon
        // branches below make it visible again.
        holder.lyArrive.setVisibility(View.INVISIBLE);



        String strName= item_favorite.stationNo;


        holder.CITY = item_favorite.CITY;
        String routeTypeCode = item_favorite.routeType;
        // The route icon depends on both the city and the route type code, so the same code can
        // map to different drawables in different cities.
        Drawable drHome = Util.routeType_To_Drawable(holder.CITY, routeTypeCode);
        holder.lyBuss_Icon.setBackgroundDrawable(drHome);
        holder.txtAuth.setTextColor(Util.iColor_Route);

        holder.txtSubject.setText(item_favorite.subject);

        // The first row hides its arrow and every other row shows it; both cases are set
        // explicitly so a recycled view never keeps the old state.
        if(position == 0)
        {
            holder.imgArrow1.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.imgArrow1.setVisibility(View.VISIBLE);
        }
        String dir = item_favorite.direction;
        String STNAME = item_favorite.stStationNM;
        String UPDOWN_GUBUN = item_favorite.directionType;


        String ARSID = item_favorite.arsId;

        // For example, arsId "12345" is shown as "(12345)", while "" or "0" shows nothing.
        String sARSID = "("+ARSID+")";
        if(ARSID.equals("")||ARSID.equals("0")) sARSID = "";

        String beginTime = item_favorite.beginTm;
        String endTime = item_favorite.lastTm;

        if(beginTime.length()>=5 && endTime.length()>=5) {

            String time = "운행시간:"+beginTime + "-" + endTime;


            holder.txtAuth.setText( time);
        }
        else
        {
            holder.txtAuth.setText( "");
        }


        // Maps the direction type case-insensitively: "forward" becomes 상행, "backward" becomes 하행,
        // and any other value becomes empty.
        if(UPDOWN_GUBUN.equalsIgnoreCase("forward"))
            UPDOWN_GUBUN = "상행";
        else if(UPDOWN_GUBUN.equalsIgnoreCase("backward"))
            UPDOWN_GUBUN = "하행";
        else
            UPDOWN_GUBUN = "";


        // For example, term "10" with a forward direction ends the text with "배차간격:10분, 상행", after
        // the route type label and "버스, ".
        holder.txtAuth.setText( Util.routeType_To_String(routeTypeCode)+"버스, "+"배차간격:"+item_favorite.term+"분, " +UPDOWN_GUBUN);


        // These finals are captured by the listeners created in this bind. Each set...Listener
        // call replaces the row's earlier listener, so a recycled row acts on its new entry.
        final Object listenerItem =  obj;
        final String arsId = ARSID;

        // Four labels: the normal and error names for the Seoul and Gyeonggi arrival sources,
        // chosen by the flags below.
        String star_down_nm = mContext.getString(R.string.menu2_seoulbus);
        String star_up_nm = mContext.getString(R.string.menu2_gyeonggi);
        String star_down_nm_error = mContext.getString(R.string.menu2_seoulbus_error);
        String star_up_nm_error = mContext.getString(R.string.menu2_gyeonggi_error);

        Resources res = mContext.getApplicationContext().getResources();

        // Only bus-stop header rows of the two known cities get a station name, a source label and
        // a stop icon. Seoul uses bus_stop and Gyeonggi uses bus_stop_g.
        if(holder.CITY.equalsIgnoreCase("SEL")&& holder.bStationTitle)
        {
            holder.txtdist.setText(item_favorite.stationNm);

            // When the Seoul arrival flag is off, the error label is shown in red instead of the
            // normal label in the city color.
            if(Util.bUseSELBusArrive)
            {
                holder.txtCITY.setText(star_down_nm);
                holder.txtCITY.setTextColor(Util.iColor_SEL);
            }
            else
            {
                holder.txtCITY.setText(star_down_nm_error);
                holder.txtCITY.setTextColor(Color.RED);

            }
            Drawable drHome2 = res.getDrawable( R.drawable.bus_stop);
            holder.lyBusstop_Icon.setBackgroundDrawable(drHome2);
        }
        else if(holder.CITY.equalsIgnoreCase("GMP")&& holder.bStationTitle)
        {
            // Same choice for GMP, using its own flag, color and labels.
            if(Util.bUseGMPBusArrive)
            {
                holder.txtCITY.setText(star_up_nm);
                holder.txtCITY.setTextColor(Util.iColor_GMP);
            }
            else
            {
                holder.txtCITY.setText(star_up_nm_error);
                holder.txtCITY.setTextColor(Color.RED);
            }

            holder.txtdist.setText(item_favorite.stationNm);

            Drawable drHome2 = res.getDrawable(  R.drawable.bus_stop_g);
            holder.lyBusstop_Icon.setBackgroundDrawable(drHome2);
        }


        // Always set, even when empty, so a recycled row drops the previous stop number.
        holder.txtArsid.setText(sARSID);

        // A non-empty direction dir shows as "-> dir 방면"; an empty one clears the text.
        if(!"".equalsIgnoreCase(dir))
        {
            String sDir = "-> "+dir+" 방면";
            holder.txtTerm.setText(sDir);
        }
        else
        {
            holder.txtTerm.setText("");
        }
        // GONE, rather than INVISIBLE, collapses the header so rows that are not titles take no
        // space for it.
        if(holder.bStationTitle) holder.lyStation.setVisibility(View.VISIBLE);
        else holder.lyStation.setVisibility(View.GONE);


        int iAlternateColor = item_favorite.iAlternateColor;

        int iColor1 = Util.alternate_colors16[0];
        int iColor2 = Util.alternate_colors16[1];

        // Copies the identifier and delete mark from the entry onto the holder, so a recycled
        // holder never carries another entry's mark into SetDeleteCheck.
        holder._idx = item_favorite._idx;
        holder.bDelCheck = item_favorite.DELETE_YN;

        // Resource strings used for the no-info, soon, last-bus and service-ended states of both
        // arrival slots.
        final String arrival_noInfo = mContext.getString(R.string.arrival_noinfo);
        final String arrival_soon = mContext.getString(R.string.arrival_soon);
        final String arrival_last = mContext.getString(R.string.arrival_last);
        final String arrival_endbus = mContext.getString(R.string.arrival_endbus);


        // Integer parsing and the casts of the arrival object can throw; the catch below turns any
        // such failure into the no-info display for both slots.
        try {
        Object objArrival = null;

        // Seoul rows read arriveInfo and show the navigation area. All other cities read
        // arriveInfo_GMP, and INVISIBLE hides navigation while keeping its space.
        if(holder.CITY.equals( "SEL"))
        {
            objArrival = (Object)((CItem_favorite)obj).arriveInfo;

            holder.lyNavi.setVisibility(View.VISIBLE);
        }
        else
        {
            objArrival = (Object)((CItem_favorite)obj).arriveInfo_GMP;

            holder.lyNavi.setVisibility(View.INVISIBLE);
        }


            if(objArrival != null) {

                String Arr1 = "";
                String Arr2 = "";

                // The arrival messages are filled only for Seoul. For other cities they stay
                // empty, so the service-ended check in the no-time branches never matches there.
                if(holder.CITY.equals( "SEL"))
                {
                    String dir_up = (String) ((CItem_getArrInfoByRoute)objArrival).arrmsg1;
                    String dir_down =(String) ((CItem_getArrInfoByRoute)objArrival).arrmsg2;
                    Arr1 = dir_up;
                    Arr2 = dir_down;

                }

                String locationNo1 = "0";
                String locationNo2 = "0";

                String isLast1 = "0";
                String isLast2 = "0";
                String traTime2 = "0";
                String traTime1 = "0";


                if(holder.CITY.equals( "SEL"))
                {

                    // Stops remaining equal this stop's order minus the bus's section order plus
                    // one. For example, staOrd "15" with sectOrd1 "12" and sectOrd2 "7" gives "4"
                    // and "9". A non-numeric value throws NumberFormatException, which goes to the
                    // catch.
                    int iMyStationNO1 = Integer.parseInt(((CItem_getArrInfoByRoute)objArrival).staOrd);

                    int iPrevStationNO1 = Integer.parseInt(((CItem_getArrInfoByRoute)objArrival).sectOrd1);
                    int iPrevStationNO2 = Integer.parseInt(((CItem_getArrInfoByRoute)objArrival).sectOrd2);

                    int iLastSationNO1 = ((iMyStationNO1 - iPrevStationNO1)+1);
                    int iLastSationNO2 = ((iMyStationNO1 - iPrevStationNO2)+1);

                    locationNo1 = Integer.toString(iLastSationNO1);
                    locationNo2 = Integer.toString(iLastSationNO2);
                    traTime1 = ((CItem_getArrInfoByRoute)objArrival).traTime1;
                    traTime2 = ((CItem_getArrInfoByRoute)objArrival).traTime2;

                    isLast1 = ((CItem_getArrInfoByRoute)objArrival).isLast1;
                    isLast2 = ((CItem_getArrInfoByRoute)objArrival).isLast2;

                }
                else if(holder.CITY.equals( "GMP"))
                {
                    // GMP section values are used as they come, with an empty string turned into
                    // "0".
                    locationNo1 = ((CItem_GMP_busarrivalservice)objArrival).sectOrd1;
                    locationNo2 = ((CItem_GMP_busarrivalservice)objArrival).sectOrd2;

                    if(locationNo1.equals("")) locationNo1 = "0";
                    if(locationNo2.equals("")) locationNo2 = "0";

                    traTime1 = ((CItem_GMP_busarrivalservice)objArrival).traTime1;
                    traTime2 = ((CItem_GMP_busarrivalservice)objArrival).traTime2;

                    isLast1 = ((CItem_GMP_busarrivalservice)objArrival).isLast1;
                    isLast2 = ((CItem_GMP_busarrivalservice)objArrival).isLast2;

                }


                // The first slot shows a time only when traTime1 is neither "0" nor empty.
                // Otherwise it falls through to the service-ended or no-info text.
                if(!traTime1.equalsIgnoreCase("0") && !"".equals(traTime1) && traTime1!= null)
                {
                    String count_up = Util.Lpad((String)locationNo1,1,"");
                    holder.txtCountNum.setText(count_up);

                    String strTime = Util.GetStrTime(holder.CITY, traTime1);

                    // The exact result 잠시후 from GetStrTime selects the arriving-soon layout; any
                    // other result is split into two parts and shown as a time.
                    if(strTime.equals("잠시후"))
                    {

                        holder.lyArrive.setVisibility(View.VISIBLE);

                        // An isLast value of "1" marks the last bus and switches both texts to the
                        // last-bus colors instead of the near colors.
                        if(isLast1.equalsIgnoreCase("1"))
                        {
                            holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);

                        }
                        else
                        {
                            holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor1_Near);
                            holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_Near);
                        }

                        // The last bus gets the prefix "*" plus the last-bus label plus a space in
                        // front of the soon text.
                        String last_txt = "";
                        if(isLast1.equalsIgnoreCase("1"))
                            last_txt = "*"+arrival_last+" ";

                        holder.txtCount_1_3.setText(last_txt +  arrival_soon);

                        // Arriving-soon layout: the timed block is collapsed, and the second and
                        // third blocks are shown.
                        holder.lyArrival1.setVisibility(View.GONE);
                        holder.lyArrival1_2.setVisibility(View.VISIBLE);
                        holder.lyArrival1_3.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        if(isLast1.equalsIgnoreCase("1"))
                        {
                            holder.txtCount_1.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCount_1_2.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2_last);

                        }
                        else
                        {
                            holder.txtCount_1.setTextColor(Util.iColor_ArrivalColor1);
                            holder.txtCount_1_2.setTextColor(Util.iColor_ArrivalColor1);
                            holder.txtCountNum.setTextColor(Util.iColor_ArrivalColor2);
                        }

                        String last_txt = "";
                        if(isLast1.equalsIgnoreCase("1"))
                            last_txt = "*"+arrival_last+" ";

                        // Both ret[0] and ret[1] are read, so GetStrTime_Split must return at
                        // least two elements; a shorter array throws into the catch.
                        String ret[] =  Util.GetStrTime_Split(holder.CITY, traTime1);

                        holder.txtCount_1.setText(last_txt + ret[0]);
                        holder.txtCount_1_2.setText(ret[1]);

                        // Timed layout: the first and third blocks are shown, and the second is
                        // collapsed.
                        holder.lyArrival1.setVisibility(View.VISIBLE);
                        holder.lyArrival1_2.setVisibility(View.GONE);
                        holder.lyArrival1_3.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // With no travel time, the text 운행종료 in the arrival message selects the
                    // service-ended label; anything else shows no info.
                    int iEndReason = Arr1.indexOf("운행종료", 0);
                    int iEndReason2 = Arr1.indexOf("출발대기", 0);

                    if(iEndReason >-1)
                    {
                        holder.txtCount_1_3.setText(arrival_endbus+"    ");
                        holder.txtCount_1_3.setTextColor(Util.iColor_ArrivalColor_End1);
                    }
                    else
                    {
                        holder.txtCount_1_3.setText(arrival_noInfo+"    ");
                        holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
                    }

                    // Text-only layout: only the second block stays visible.
                    holder.lyArrival1.setVisibility(View.GONE);
                    holder.lyArrival1_2.setVisibility(View.VISIBLE);
                    holder.lyArrival1_3.setVisibility(View.GONE);

                }



                // The second arrival slot repeats the first slot's three-way logic, using
                // traTime2, isLast2, locationNo2 and Arr2 with the *_2 views.
                if(!traTime2.equalsIgnoreCase("0") && !"".equals(traTime2)&& traTime2!= null)
                {
                    String count_up2 = Util.Lpad(locationNo2,1,"" );
                    holder.txtCountNum2.setText(count_up2);

                    String strTime = Util.GetStrTime(holder.CITY, traTime2);

                    if(strTime.equals("잠시후"))
                    {

                        holder.lyArrive.setVisibility(View.VISIBLE);

                        if(isLast2.equalsIgnoreCase("1"))
                        {
                            holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);

                        }
                        else
                        {
                            holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor1_Near);
                            holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_Near);
                        }

                        String last_txt = "";
                        if(isLast2.equalsIgnoreCase("1"))
                            last_txt = "*"+arrival_last+" ";

                        holder.txtCount_2_3.setText(last_txt +  arrival_soon);

                        holder.lyArrival2.setVisibility(View.GONE);
                        holder.lyArrival2_2.setVisibility(View.VISIBLE);
                        holder.lyArrival2_3.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        if(isLast2.equalsIgnoreCase("1"))
                        {
                            holder.txtCount_2.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCount_2_2.setTextColor(Util.iColor_ArrivalColor1_last);
                            holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2_last);

                        }
                        else
                        {
                            holder.txtCount_2.setTextColor(Util.iColor_ArrivalColor1);
                            holder.txtCount_2_2.setTextColor(Util.iColor_ArrivalColor1);
                            holder.txtCountNum2.setTextColor(Util.iColor_ArrivalColor2);
                        }

                        String last_txt = "";
                        if(isLast2.equalsIgnoreCase("1"))
                            last_txt = "*"+arrival_last+" ";

                        String ret[] =  Util.GetStrTime_Split(holder.CITY, traTime2);

                        holder.txtCount_2.setText(last_txt + ret[0]);
                        holder.txtCount_2_2.setText(ret[1]);

                        holder.lyArrival2.setVisibility(View.VISIBLE);
                        holder.lyArrival2_2.setVisibility(View.GONE);
                        holder.lyArrival2_3.setVisibility(View.VISIBLE);
                    }
                }

                else
                {
                    // Service-ended test for the second slot, reading Arr2.
                    int iEndReason = Arr2.indexOf("운행종료", 0);
                    int iEndReason2 = Arr2.indexOf("출발대기", 0);

                    if(iEndReason >-1)
                    {
                        holder.txtCount_2_3.setText(arrival_endbus+"    ");
                        holder.txtCount_2_3.setTextColor(Util.iColor_ArrivalColor_End1);
                    }
                    else
                    {
                        holder.txtCount_2_3.setText(arrival_noInfo+"    ");
                        holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
                    }

                    holder.lyArrival2.setVisibility(View.GONE);
                    holder.lyArrival2_2.setVisibility(View.VISIBLE);
                    holder.lyArrival2_3.setVisibility(View.GONE);
                }

            }

            else
            {
                // With no arrival object, a sort_order of "ERROR" marks a failed lookup, and any
                // other value means the data has not arrived yet.
                String error = ((CItem_favorite)obj).sort_order;
                if(error.equalsIgnoreCase("ERROR"))
                {
                    // For GMP, a failed lookup shows no info in both slots.
                    if(holder.CITY.equals( "GMP")) {

                        holder.txtCount_1_3.setText(arrival_noInfo + "    ");
                        holder.txtCount_2_3.setText(arrival_noInfo + "    ");
                        holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
                        holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);


                        holder.lyArrival1.setVisibility(View.GONE);
                        holder.lyArrival1_2.setVisibility(View.VISIBLE);
                        holder.lyArrival1_3.setVisibility(View.GONE);

                        holder.lyArrival2.setVisibility(View.GONE);
                        holder.lyArrival2_2.setVisibility(View.VISIBLE);
                        holder.lyArrival2_3.setVisibility(View.GONE);


                    }
                    else
                    {
                        // For other cities, both slots show in red "The route has changed" and
                        // "Please add it to favorites again".
                        holder.txtCount_1_3.setText("경로가 변경 되었습니다");
                        holder.txtCount_2_3.setText("다시 즐겨찾기 하세요.");
                        holder.txtCount_1_3.setTextColor(Color.RED);
                        holder.txtCount_2_3.setTextColor(Color.RED);


                        holder.lyArrival1.setVisibility(View.GONE);
                        holder.lyArrival1_2.setVisibility(View.VISIBLE);
                        holder.lyArrival1_3.setVisibility(View.GONE);

                        holder.lyArrival2.setVisibility(View.GONE);
                        holder.lyArrival2_2.setVisibility(View.VISIBLE);
                        holder.lyArrival2_3.setVisibility(View.GONE);

                    }



                }
                else
                {
                    // Pending state: both slots switch to the text-only layout and show
                    // Loading....
                    holder.lyArrival1.setVisibility(View.GONE);
                    holder.lyArrival1_2.setVisibility(View.VISIBLE);
                    holder.lyArrival1_3.setVisibility(View.GONE);
                    holder.lyArrival2.setVisibility(View.GONE);
                    holder.lyArrival2_2.setVisibility(View.VISIBLE);
                    holder.lyArrival2_3.setVisibility(View.GONE);
                    holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
                    holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
                    holder.txtCount_1_3.setText("Loading...   ");
                    holder.txtCount_2_3.setText("Loading...   ");
                }

            }

    }
    catch( Exception e)
    {
        // The message is read but not shown; the row falls back to the no-info layout in both
        // slots.
        String str = e.getMessage();
        holder.txtCount_1_3.setText(arrival_noInfo + "    ");
        holder.txtCount_2_3.setText(arrival_noInfo + "    ");
        holder.txtCount_1_3.setTextColor(Util.iColor_NoArrivalColor1);
        holder.txtCount_2_3.setTextColor(Util.iColor_NoArrivalColor1);
        holder.lyArrival1.setVisibility(View.GONE);
        holder.lyArrival1_2.setVisibility(View.VISIBLE);
        holder.lyArrival1_3.setVisibility(View.GONE);
        holder.lyArrival2.setVisibility(View.GONE);
        holder.lyArrival2_2.setVisibility(View.VISIBLE);
        holder.lyArrival2_3.setVisibility(View.GONE);
    }


        // Tapping the stop header opens that station, using the entry captured in this bind.
        holder.lyStation.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                Show_Station(arsId,((CItem_favorite)listenerItem).stationNo, ((CItem_favorite)listenerItem).stationNm, ((CItem_favorite)listenerItem).gpsX, ((CItem_favorite)listenerItem).gpsY, ((CItem_favorite)listenerItem).CITY);
            }
        });

        // Final copies so the listeners can read the holder and route type when they run.
        final ViewHolder holder2 = holder;
        final String routeType2= routeTypeCode;
        holder.lyTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Edit mode is checked at click time rather than bind time, so toggling
                // pfrm.bEditMode changes what existing listeners do without a rebind.
                if(pfrm.bEditMode)
                {
                    SetDeleteCheck(holder2.txtCount_1, listenerItem,holder2);
                }
                else
                {
                    // Opens the memo view, passing busRouteNm as STNAME, busRouteId as BUSID, ord
                    // as TERM and stationNm as STNAME2, plus the route type and stop number.
                    Show_viewmemo(holder2,holder2.CITY, ((CItem_favorite)listenerItem).busRouteNm, ((CItem_favorite)listenerItem).busRouteId, ((CItem_favorite)listenerItem).ord, ((CItem_favorite)listenerItem).stationNm, routeType2,((CItem_favorite)listenerItem).stationNo);
                }

            }

        });

        holder.lyNavi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Vibrates before the branch, so both the delete toggle and navigation give
                // feedback.
                Util.VibratorStart();
                if(pfrm.bEditMode)
                {
                    SetDeleteCheck(holder2.txtCount_1, listenerItem,holder2);
                }
                else
                {
                    Show_Navi(holder2.CITY, ((CItem_favorite)listenerItem).busRouteNm, ((CItem_favorite)listenerItem).busRouteId, ((CItem_favorite)listenerItem).ord, ((CItem_favorite)listenerItem).stationNm);
                }

            }
        });

        // The button behaves the same as the navigation area around it.
        holder.btnNavi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Util.VibratorStart();
                if(pfrm.bEditMode)
                {
                    SetDeleteCheck(holder2.txtCount_1, listenerItem,holder2);
                }
                else
                {
                    Show_Navi( holder2.CITY,((CItem_favorite)listenerItem).busRouteNm, ((CItem_favorite)listenerItem).busRouteId, ((CItem_favorite)listenerItem).ord, ((CItem_favorite)listenerItem).stationNm);
                }

            }
        });

        Drawable drYes = res.getDrawable( R.drawable.bus_right_small);
        Drawable drNo = res.getDrawable( R.drawable.star_on);
        // The favorite button is always drawn with star_on on bind; pfrm receives the button in
        // Save_favorite and can change it after a save.
        holder.btnFavorite.setBackgroundDrawable(drNo);
        holder.lyFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dacSeoulBus dacsel_favorite = new dacSeoulBus();

                Util.VibratorStart();

                Resources res2 = mContext.getApplicationContext().getResources();

                // Saves with mode "0" for this entry's city and hands over the button.
                Save_favorite(holder2.CITY,"0",(CItem_favorite)listenerItem,holder2.btnFavorite);
            }
        });


        // Draws the checkbox to the right of txtCount_1, as SetDeleteCheck does. Outside edit mode
        // that drawable is cleared.
        if(pfrm.bEditMode)
        {
            // bDelCheck was refreshed from the entry's DELETE_YN above, so a recycled row shows
            // this entry's mark and not the one from its previous entry.
            if(holder.bDelCheck.equals("Y"))
            {
                Drawable d = res.getDrawable(android.R.drawable.checkbox_on_background); //오른쪽에
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                holder.txtCount_1.setCompoundDrawables(null,null, d, null);
            }
            else
            {
                Drawable d = res.getDrawable(android.R.drawable.checkbox_off_background); //오른쪽에
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                holder.txtCount_1.setCompoundDrawables(null,null, d, null);
            }
        }
        else
        {
            // Passing null for all four sides removes any checkbox left on a recycled row from
            // edit mode.
            holder.txtCount_1.setCompoundDrawables(null,null, null, null);
        }




        return rowView;
    }

    /**
     * Flips the delete mark and redraws the checkbox to the right of the given text view. It then
     * writes the new value back into the entry, so the next bind shows the same mark.
     */
    private void SetDeleteCheck( TextView txtCount_1, Object listenerItem,ViewHolder holder2)
    {
        Util.VibratorStart();

        Resources res = mContext.getApplicationContext().getResources();

        // Only the exact string "Y" turns into "N"; "N" or any other value turns into "Y".
        if(holder2.bDelCheck.equals("Y"))
        {
            holder2.bDelCheck = "N";
        }
        else
        {
            holder2.bDelCheck = "Y";
        }
        // The same value then goes into the entry's DELETE_YN. Without that write, getView would
        // reset the holder from the entry on the next bind and drop the toggle.
        String DELETE_YN = holder2.bDelCheck;

        if(DELETE_YN.equals("Y"))
        {
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
            // intrinsic width and height before use.
            Drawable d = res.getDrawable(android.R.drawable.checkbox_on_background); //오른쪽에
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            txtCount_1.setCompoundDrawables(null,null, d, null);
        }
        else
        {
            Drawable d = res.getDrawable(android.R.drawable.checkbox_off_background); //오른쪽에
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            txtCount_1.setCompoundDrawables(null,null, d, null);

        }

        ((CItem_favorite)listenerItem).DELETE_YN = DELETE_YN;
    }
}
