/*
 * Binds the nearby-station entries held in home's mNearStation, read by the row position as a
 * string key, into rows inflated from searchbus_item. getView fills a recycled ViewHolder with the
 * station name, a city label, color and stop icon chosen by whether CITY is "GMP", the ARS number
 * in parentheses, the distance and a favorite star. It also highlights the ARS text of the row at
 * pfrm.iCurrentRowTop. Taps go back to home: the row opens the station through Show_Station, the
 * map area or map text through Show_near_station_select_map, and the star flips the favorite value
 * and passes it to Save_favorite.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.AssetManager;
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

public class home_near_station_adapter extends BaseAdapter {
    Context mContext;
    int count = 0;
    public home pfrm = null;
    /**
     * Selects how a row is read and what a tap does; getView sets it to "BUSSTN" before any
     * listener is attached, so the listeners here take the station branch.
     */
    String SearchGubun = "BUSNUM"; //BUSNUM=버스번호, BUSSTN=정류장,HIST=히스토리


    public home_near_station_adapter(Context c, home _pfrm) {
        mContext = c;
        pfrm = _pfrm;

        count = pfrm.mNearStation.size() - 1;

    }

    @Override
    public int getCount() {
        // The row count is the map size, so entries must sit under keys "0" to size minus one.
        return pfrm.mNearStation.size();
    }

    @Override
    public Object getItem(int position) {
        return ((CItem_searchbus) pfrm.mNearStation.get(Integer.toString(position))).busRouteId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cache of the row's views and of the bound station's arsId, stationId and favorite value,
     * kept in the view's tag and rebound on every getView call.
     */
    public class ViewHolder {
        public LinearLayout  lyTop;
        public LinearLayout  lyGrpitem;
        public LinearLayout  lyGrpitem2;
        public LinearLayout  lyGrpitem3;
        public LinearLayout  lyGrpitem4;
        public LinearLayout  lyGrpitem5; //맵버튼 및 상세영역
        public LinearLayout  lyGrpitemRect; //맵버튼 및 상세영역

        public TextView  txtSubject;
        public TextView  txtCITY;
        public TextView  txtAuth2;
        public TextView  txtDistance;
        public Button  btnFavorite;
        public TextView  txtMap;

        public String CITY    ="";
        public String busRouteId ="";
        public String busRouteNm ="";
        public String bDelCheck = "N";
        public String arsId="";
        public String stationId = "";

        /**
         * "1" marks a favorite and shows the filled star; "0" shows the empty star.
         */
        public String FAVORITE = "0";
    }

    @Override
    public View getView(int iPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.searchbus_item, null);

            // Logs the adapter class name when the first row is inflated, only if
            // Util.bDebug_Activity_Show is set.
            if (Util.bDebug_Activity_Show == true)
                if (iPosition == 0)
                    Log.d("MYDEBUG", "class name : " + getClass().getName());

            holder = new ViewHolder();
            holder.lyTop = (LinearLayout) convertView.findViewById(R.id.lyTop);
            holder.lyGrpitem = (LinearLayout) convertView.findViewById(R.id.lyGrpitem);
            holder.lyGrpitem2 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem2);  //favorite 관련해서만 사용하는 영역
            holder.lyGrpitem3 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem3); //현위치에서등록 버튼 위치

            holder.lyGrpitem4 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem4); //공간유지용
            holder.lyGrpitem5 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem5); //맵버튼 및 상세영역
            holder.lyGrpitemRect = (LinearLayout) convertView.findViewById(R.id.lyGrpitemRect); //맵버튼 및 상세영역
            holder.txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
            holder.txtCITY = (TextView) convertView.findViewById(R.id.txtCITY);
            holder.txtAuth2 = (TextView) convertView.findViewById(R.id.txtAuth2);
            holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
            holder.txtMap = (TextView) convertView.findViewById(R.id.txtMap);
            holder.btnFavorite = (Button) convertView.findViewById(R.id.btnFavorite);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final ViewHolder _holder = holder;

        // The font is loaded from the app assets on each bind and applied to the city label and
        // the ARS text.
        AssetManager am = mContext.getAssets();
        Typeface typeFace = Typeface.createFromAsset(am, "inter_font.ttf");

        holder.txtCITY.setTypeface(typeFace);
        holder.txtAuth2.setTypeface(typeFace);

        holder.txtDistance.setVisibility(View.VISIBLE);


        final Object obj = pfrm.mNearStation.get(Integer.toString(iPosition));

        Resources res = this.mContext.getApplicationContext().getResources();

        // The row whose position equals pfrm.iCurrentRowTop gets white ARS text; every other row
        // gets a fixed ARGB color.
        if (pfrm.iCurrentRowTop == iPosition) {
            holder.txtAuth2.setTextColor(Color.WHITE);
        } else {
            int colorPos = iPosition % Util.alternate_colors20.length;
            holder.txtAuth2.setTextColor(0xFFEE7B2A);
        }


        String ClassName = obj.getClass().toString();
        final String SEOULBUS_NAME = this.mContext.getString(R.string.menu2_seoulbus);
        final String GMP_NAME = this.mContext.getString(R.string.menu2_gyeonggi);

        // 이 화면의 항목은 모두 정류장
        SearchGubun = "BUSSTN";
        if (SearchGubun.equals("BUSSTN")) {

            holder.btnFavorite.setVisibility(View.VISIBLE);

            CItem_searchgps oListItem = (CItem_searchgps) obj;

            // Entries whose CITY is "GMP" in any letter case get the Gyeonggi label, color and
            // bus_stop_g background; every other entry gets the Seoul label, color and bus_stop
            // background.
            if (oListItem.CITY.equalsIgnoreCase("GMP")) {
                holder.txtCITY.setText(GMP_NAME);
                holder.txtCITY.setTextColor(Util.iColor_GMP);

                Drawable drawable = res.getDrawable(R.drawable.bus_stop_g);
                holder.lyGrpitemRect.setBackgroundDrawable(drawable);
            } else {
                if (oListItem.arsId.equals("0"))
                    holder.txtCITY.setText(SEOULBUS_NAME);

                holder.txtCITY.setText(SEOULBUS_NAME);
                holder.txtCITY.setTextColor(Util.iColor_SEL);

                Drawable drawable = res.getDrawable(R.drawable.bus_stop);
                holder.lyGrpitemRect.setBackgroundDrawable(drawable);
            }

            // Concatenating with an empty string makes the name a non-null String; a null
            // stationNm becomes the text "null".
            String stationNm = "" + oListItem.stationNm;

            // The same map entry is fetched again as a final variable so the map listeners can
            // read its id, name and coordinates.
            final CItem_searchgps oListItem2 = (CItem_searchgps) pfrm.mNearStation.get(Integer.toString(iPosition));

            final String _stationNm = stationNm;
            final int _iPosition = iPosition;


            holder.txtSubject.setText(stationNm);

            String NearDistance = "";

            if (oListItem.bNearBy == true) {
                NearDistance = oListItem.NearDistance;
            } else {
                NearDistance = oListItem.NearDistance;
            }

            String address = oListItem.address;
            String tmpARS = oListItem.arsId;

            // An ARS number such as "12345" shows as " (12345)" with a leading space; an empty
            // value or "0" shows nothing.
            if (!"".equals(tmpARS) && !tmpARS.equals("0"))
                tmpARS = " (" + tmpARS + ")";
            else
                tmpARS = "";

            holder.txtDistance.setText(NearDistance);
            holder.txtAuth2.setText(tmpARS);

            // Stored in the holder because the row and map taps read arsId from it rather than
            // from the item.
            holder.arsId = oListItem.arsId;
            holder.stationId = oListItem.stationId;

            final String getId = oListItem2.getId;


            // The detail area and the map text both open the map for this station with its id, ARS
            // number, name, GPS coordinates and row position.
            holder.lyGrpitem5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SearchGubun.equals("BUSSTN")) {
                        Show_map(getId, _holder.arsId, oListItem2.stationNm, oListItem2.gpsX, oListItem2.gpsY, _stationNm, _iPosition);
                    }
                }
            });


            //맵버튼 클릭시 등록된 정류장위치를 보여준다.
            holder.txtMap.setOnClickListener(new View.OnClickListener() {
                @Override


                public void onClick(View v) {
                    if (SearchGubun.equals("BUSSTN")) {
                        Show_map(getId, _holder.arsId, oListItem2.stationNm, oListItem2.gpsX, oListItem2.gpsY, _stationNm, _iPosition);
                    }
                }
            });

            // The star image follows the item's FAVORITE: "1" draws star_on, anything else draws
            // star_off.
            holder.FAVORITE = oListItem.FAVORITE;
            if (holder.FAVORITE.equals("1")) {
                Drawable btnDrawable = res.getDrawable(R.drawable.star_on);
                holder.btnFavorite.setBackgroundDrawable(btnDrawable);
            }
            else {
                Drawable btnDrawable = res.getDrawable(R.drawable.star_off);
                holder.btnFavorite.setBackgroundDrawable(btnDrawable);
            }

            holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dacSeoulBus db = new dacSeoulBus();

                    Util.VibratorStart();

                    Resources res = mContext.getApplicationContext().getResources();

                    // Flips the holder's value, "0" to "1" and anything else to "0", then passes
                    // the new value, the item and the star button to home's Save_favorite.
                    if (_holder.FAVORITE.equals("0"))
                        _holder.FAVORITE = "1";
                    else
                        _holder.FAVORITE = "0";

                    Save_favorite(_holder.FAVORITE, (CItem_searchgps) obj, _holder.btnFavorite);
                }
            });
        }


        // The row tap branches on SearchGubun; with "BUSSTN" it opens the station screen with the
        // item's station id, name, coordinates and city and the ARS number kept in the holder.
        holder.lyTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SearchGubun.equals("BUSNUM")) {
                    Show_viewmemo(_holder.CITY, _holder.busRouteNm, _holder.busRouteId);

                } else if (SearchGubun.equals("BUSSTN")) {
                    CItem_searchgps oListItem = (CItem_searchgps) obj;
                    Show_Station(_holder.arsId, oListItem.stationId, oListItem.stationNm, oListItem.gpsX, oListItem.gpsY, oListItem.CITY);

                } else if (SearchGubun.equals("HIST")) {
                    CItem_History oListItem = (CItem_History) obj;
                    String GUBUN = oListItem.GUBUN;
                    Show_Search(GUBUN, _holder.stationId);

                }
            }
        });  //end SetOnClickListener

        return convertView;
    }

    private void Show_viewmemo(String CITY, String busRouteNm, String busRouteId) {
    }

    private void Show_Search(String GUBUN, String route) {
    }

    private void Show_map_Route(String route) {
    }

    private void Show_map(String _getid, String _arsId, String _stationNm, String _gpsX, String _gpsY, String _routeName, int _iPosition) {
        pfrm.Show_near_station_select_map(_getid, _arsId, _stationNm, _gpsX, _gpsY, _routeName, _iPosition);
    }

    private void Show_Station(String arsId, String stationId, String stationNm, String gpsX, String gpsY, String CITY) {
        pfrm.Show_Station(arsId, stationId, stationNm, gpsX, gpsY, CITY);
    }

    private void Save_favorite(String _selected, CItem_searchgps _item, Button obj) {
        pfrm.Save_favorite(_selected, _item, obj);
    }

}
