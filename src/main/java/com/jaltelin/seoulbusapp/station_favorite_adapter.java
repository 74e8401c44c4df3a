/*
 * Feeds a list view with the saved favorite bus stops held by the owning station_favorite screen,
 * looking each row up in pfrm.mList under the row position turned into a string key ("0", "1",
 * ...). getView builds or reuses a row through ViewHolder, shows the item's GRPNAME, myBusList and
 * arsId, and wires click handlers that read pfrm.bEditMode when the click happens. In edit mode a
 * tap flips the row's Y/N delete mark. Otherwise the tap passes the stop's details to
 * pfrm.Show_viewmemo. The star button and its layout pass the row's _idx to pfrm.Delete_favorite.
 * The delete mark is copied between the holder and the item's DELETE_YN, so a recycled row always
 * shows its current item's mark.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_station_favorite;

public class station_favorite_adapter extends BaseAdapter {

    Context mContext;
    int count = 0;
    /**
     * Owning screen: every bind reads its mList, and every click reads its bEditMode or calls back
     * into it.
     */
    public station_favorite   pfrm = null;

	public station_favorite_adapter(Context context, station_favorite pfrms) 
	{
		mContext = context;
		this.pfrm = pfrms;	
        // Holds the last valid position (size minus one) as it was at construction; it is not
        // updated when mList later grows or shrinks.
        count = pfrm.mList.size()-1;
	}

	public int getCount() 
	{
		// Uses mList's size at each call, so getView will ask for keys "0" through size-1; mList
		// must hold an entry under each of those string keys.
		return pfrm.mList.size();
	}

	public Object getItem(int position) 
	{
		// Returns the group name string, not the item object, for the row with this string key.
		return	    ((CItem_station_favorite) pfrm.mList.get(Integer.toString(position))).GRPNAME;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		
	    // Views are looked up only when a row is first inflated; a recycled row reuses the holder
	    // stored in its tag.
	    if (convertView == null) 
	    {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = vi.inflate(R.layout.station_favorite_item, null);
	        
	        holder = new ViewHolder();
	        holder.lyTop = (LinearLayout) convertView.findViewById(R.id.lyTop);
	        
	        holder.lyGrpitem2 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem2);
	        holder.lyGrpitem3 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem3);	        
	        
	        	        
	        holder.txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
	        holder.txtAuth = (TextView) convertView.findViewById(R.id.txtAuth);
	        holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
	      
	        
	        holder.lyFavorite = (LinearLayout) convertView.findViewById(R.id.lyFavorite);
	        holder.btnFavorite = (Button) convertView.findViewById(R.id.btnFavorite);
	        // Storing the holder in the tag is what lets the reuse branch below skip findViewById.
	        convertView.setTag(holder);
	    } 
	    else 
	    {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    // The modulo wraps the position into the colour array, so colours repeat every
	    // alternate_colors8.length rows; with a length of 8, for example, row 10 takes index 2.
	    int pos = position % Util.alternate_colors8.length;
	    holder.lyTop.setBackgroundColor(Util.alternate_colors8[pos]);
	    
	    // Final so that the listeners created below capture this row's item. Each bind replaces
	    // all listeners, so a recycled row never acts on the item it showed before.
	    final Object obj = pfrm.mList.get(Integer.toString(position));
        
	    
	    holder.txtSubject.setText(((CItem_station_favorite)obj).GRPNAME);
        holder.txtAuth.setText(((CItem_station_favorite)obj).myBusList);
        holder.txtCount.setText(((CItem_station_favorite)obj).arsId);
        
        // Reloaded on every bind because a recycled holder still carries the previous row's _idx
        // and delete mark.
        holder._idx = ((CItem_station_favorite)obj)._idx;
        holder.bDelCheck = ((CItem_station_favorite)obj).DELETE_YN;
        
        Resources res = mContext.getApplicationContext().getResources();
        
       
        
        // All five text and layout targets share one handler. Because bEditMode is read at click
        // time, switching modes changes what a tap does even before the list redraws.
        holder.lyGrpitem2.setOnClickListener(new View.OnClickListener()
         {
            public void onClick(View arg0)
            {
                if(pfrm.bEditMode) {
                    SetDeleteCheck(holder.txtCount, obj, holder);
                }
                else {
                    Show_viewmemo(((CItem_station_favorite) obj).arsId, ((CItem_station_favorite) obj).stationNo, ((CItem_station_favorite) obj).stationNm
                            , ((CItem_station_favorite) obj).gpsX, ((CItem_station_favorite) obj).gpsY, ((CItem_station_favorite) obj).CITY);
                }
            }
         });
        
        holder.lyGrpitem3.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
               if(pfrm.bEditMode) {
                   SetDeleteCheck(holder.txtCount, obj, holder);
               }
               else {
                   Show_viewmemo(((CItem_station_favorite) obj).arsId, ((CItem_station_favorite) obj).stationNo, ((CItem_station_favorite) obj).stationNm
                           , ((CItem_station_favorite) obj).gpsX, ((CItem_station_favorite) obj).gpsY, ((CItem_station_favorite) obj).CITY);
               }
           }
        });
        
        
        holder.txtSubject.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
               if(pfrm.bEditMode) {
                   SetDeleteCheck(holder.txtCount, obj, holder);
               }
               else {
                   Show_viewmemo(((CItem_station_favorite) obj).arsId, ((CItem_station_favorite) obj).stationNo, ((CItem_station_favorite) obj).stationNm
                           , ((CItem_station_favorite) obj).gpsX, ((CItem_station_favorite) obj).gpsY, ((CItem_station_favorite) obj).CITY);
               }
           }
        });
        
        
        holder.txtAuth.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
               if(pfrm.bEditMode) {
                   SetDeleteCheck(holder.txtCount, obj, holder);
               }
               else {
                   Show_viewmemo(((CItem_station_favorite) obj).arsId, ((CItem_station_favorite) obj).stationNo, ((CItem_station_favorite) obj).stationNm
                           , ((CItem_station_favorite) obj).gpsX, ((CItem_station_favorite) obj).gpsY, ((CItem_station_favorite) obj).CITY);
               }
           }
        });
        
        holder.txtCount.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
               if(pfrm.bEditMode) {
                   SetDeleteCheck(holder.txtCount, obj, holder);
               }
               else {
                   Show_viewmemo(((CItem_station_favorite) obj).arsId, ((CItem_station_favorite) obj).stationNo, ((CItem_station_favorite) obj).stationNm
                           , ((CItem_station_favorite) obj).gpsX, ((CItem_station_favorite) obj).gpsY, ((CItem_station_favorite) obj).CITY);
               }
           }
        });
        
        
        Drawable img_favorite_on = res.getDrawable(R.drawable.star_on);
		// The star is always drawn as on; pressing it removes the favorite rather than toggling
		// it.
		holder.btnFavorite.setBackgroundDrawable(img_favorite_on);
        
        holder.btnFavorite.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
                Util.VibratorStart();
                // Reads holder._idx when the click happens, and that holder was last bound to this
                // same row view, so the id matches the row on screen.
                Delete_favorite(holder._idx);
           }
        });
        
        holder.lyFavorite.setOnClickListener(new View.OnClickListener()
        {
           public void onClick(View arg0)
           {
                Util.VibratorStart();
                Delete_favorite(holder._idx);
           }
        });
        
        // setBounds is required because setCompoundDrawables draws a drawable at its own bounds,
        // which stay empty until they are set; the intrinsic size gives the icon its natural size.
        if(pfrm.bEditMode)
       {
        	if(holder.bDelCheck.equals("Y")) 
	        {
	        	Drawable img_delcheck_on1 = res.getDrawable(android.R.drawable.checkbox_on_background);
				// Set the Drawable bounds
				img_delcheck_on1.setBounds(0, 0, img_delcheck_on1.getIntrinsicWidth(), img_delcheck_on1.getIntrinsicHeight());
				holder.txtCount.setCompoundDrawables(null, null, img_delcheck_on1, null);
	        }
	        else
	        {
	        	Drawable img_delcheck_off1 = res.getDrawable(android.R.drawable.checkbox_off_background);
				// Set the Drawable bounds
				img_delcheck_off1.setBounds(0, 0, img_delcheck_off1.getIntrinsicWidth(), img_delcheck_off1.getIntrinsicHeight());
				holder.txtCount.setCompoundDrawables(null, null, img_delcheck_off1, null);
	        }
       
       } 
        
        
        // Clears any checkbox icon a recycled row may still show from an earlier bind made in edit
        // mode.
        if(!pfrm.bEditMode)
        {
        	holder.txtCount.setCompoundDrawables(null, null, null, null);
        }
        
        return convertView;
	}


	/**
	 * Any value other than "Y", "N" included, becomes "Y", and "Y" becomes "N". The new value sets
	 * the icon on objtxt (always holder.txtCount at the call sites) and is written back to the
	 * item's DELETE_YN, so the next bind and the owner see the same mark.
	 */
	private void SetDeleteCheck(TextView objtxt, Object obj, ViewHolder holder) 
	{
		Util.VibratorStart();
		Resources res = mContext.getApplicationContext().getResources();
        if(holder.bDelCheck.equals("Y")) {
            holder.bDelCheck = "N";
        }
        else {
        	holder.bDelCheck = "Y";
        }
		
        String bCheck = holder.bDelCheck;
		
        if(bCheck.equals("Y"))
        {
        	Drawable img_delcheck_on = res.getDrawable(android.R.drawable.checkbox_on_background);
   			// Set the Drawable bounds
   			img_delcheck_on.setBounds(0, 0, img_delcheck_on.getIntrinsicWidth(), img_delcheck_on.getIntrinsicHeight());
   			objtxt.setCompoundDrawables(null, null, img_delcheck_on, null);
        }
        else
        {
        	Drawable img_delcheck_off = res.getDrawable(android.R.drawable.checkbox_off_background);
   			// Set the Drawable bounds
   			img_delcheck_off.setBounds(0, 0, img_delcheck_off.getIntrinsicWidth(), img_delcheck_off.getIntrinsicHeight());
   			objtxt.setCompoundDrawables(null, null, img_delcheck_off, null);
        }
        
        ((CItem_station_favorite)obj).DELETE_YN = bCheck;
        
	}


    /**
     * Forwards the tapped stop's details unchanged to the owning screen.
     */
    private void Show_viewmemo(String arsId, String stationNo, String stationNm, String gpsX, String gpsY, String City)
    {
   	 	pfrm.Show_viewmemo(arsId, stationNo, stationNm, gpsX, gpsY, City);
    }
    
    /**
     * Hands the row's _idx to the owner, which performs the deletion.
     */
    private void Delete_favorite(String sIDX)
    {
    	pfrm.Delete_favorite(sIDX);
    }

    /**
     * Caches one row's child views with that row's _idx and delete mark; getView refreshes the
     * mark and _idx from the item on each bind.
     */
    public class ViewHolder 
    {
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem2;
		public LinearLayout lyGrpitem3;
		public TextView txtSubject;
		public TextView txtAuth;
		public TextView txtCount;
		public LinearLayout lyFavorite;
		public String _idx = "";
		public Button btnFavorite;
		public String bDelCheck = "N";      // Y - 삭제 선택, N - 선택안함
    }

}
