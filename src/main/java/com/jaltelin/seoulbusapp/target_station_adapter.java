/*
 * Shows the stations held by the owning target_station screen as list rows, looking each row up in
 * pfrm.mList under the row position as a string key. Each row shows a numbered station name, the
 * stop number and the distance in metres, plus a checkbox icon taken from the item's DELETE_YN.
 * Taps on lyGrpitem1, lyGrpitem6, txtDistance and txtCount flip the Y/N mark, report it through
 * pfrm.SetMarkOne and then select the map marker. Taps on lyGrpitem5, txtSubject and txtAuth open
 * arrival info through pfrm.Show_arriveinfo and then select the marker. No edit mode gates any of
 * these taps.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Util;

import syletro.CItem_target_station;

public class target_station_adapter extends BaseAdapter {

	Context mContext;
	int count = 0;
	/**
	 * Owning screen; it supplies mList and receives the arrival-info, marker-selection and mark
	 * callbacks.
	 */
	public target_station pfrm = null;
	public String DetailType = "GPS";
	
	public target_station_adapter(Context context, target_station pfrms) 
	{
		mContext = context;
		this.pfrm = pfrms;	
        // Last valid position at construction time; later changes to mList do not update it.
        count = pfrm.mList.size()-1;
	}

	public int getCount() 
	{
		// Rows are read by string keys "0" to size-1, so mList must hold an entry under each of
		// those keys.
		return pfrm.mList.size();
	}

	public Object getItem(int position) 
	{
		// Returns the stop's arsId string for that row rather than the item itself.
		return	    ((CItem_target_station) pfrm.mList.get(Integer.toString(position))).arsId;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		
	    // Child views are looked up once per inflated row; recycled rows fetch the holder from
	    // their tag instead.
	    if (convertView == null) 
	    {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = vi.inflate(R.layout.target_station_item, null);
	        
	        holder = new ViewHolder();
	        holder.lyTop = (LinearLayout) convertView.findViewById(R.id.lyTop);
	        
	        holder.lyGrpitem1 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem1);
	        holder.lyGrpitem2 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem2);
	        holder.lyGrpitem3 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem3);
	        holder.lyGrpitem4 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem4);
	        holder.lyGrpitem5 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem5);
	        holder.lyGrpitem6 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem6);
	        holder.lyGrpitem7 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem7);
	        	        
	        holder.txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
	        holder.txtAuth = (TextView) convertView.findViewById(R.id.txtAuth);
	        holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
	        holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
	        holder.txtMap = (TextView) convertView.findViewById(R.id.txtMap);
	        convertView.setTag(holder);
	    } 
	    else 
	    {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    // Wraps the position into the colour array so colours cycle; with an array of 8 entries,
	    // for example, row 9 uses index 1.
	    int pos = position % Util.alternate_colors8.length;
	    holder.lyTop.setBackgroundColor(Util.alternate_colors8[pos]);
	    
	    
	    // Final so each listener below captures this row's item; every bind replaces the
	    // listeners, so a recycled row never acts on an older item.
	    final Object obj = pfrm.mList.get(Integer.toString(position));
	    
	    // Numbering starts at zero: the first row reads "0." followed by the station name.
	    holder.txtSubject.setText((Integer.toString(position)+"." + ((CItem_target_station)obj).stationNm));
	    
	    // Reloaded every bind because a recycled holder still holds the previous row's mark.
	    holder.bDelCheck = (((CItem_target_station)obj).DELETE_YN);
	    
	    String sAuth = "정류소 번호: " + ((CItem_target_station)obj).arsId;
        holder.txtAuth.setText(sAuth);
        
	     
	    // distance is shown as it is stored, with " m" appended; no unit conversion or rounding
	    // happens here.
	    String sdistance = "거리: " + ((CItem_target_station)obj).distance + " m";        
        holder.txtDistance.setText(sdistance);
      
        // Copied into the holder so the listeners can read them at click time; a listener reads
        // holder.arsId when clicked but reads the other fields straight from obj.
        holder.arsId        = ((CItem_target_station)obj).arsId;
        holder.stationId    = ((CItem_target_station)obj).stationId;
        holder.getId         = ((CItem_target_station)obj).getId;
             
        Resources res = mContext.getApplicationContext().getResources();
        
        // SetDeleteCheck runs first, so the owner gets the new mark through SetMarkOne before
        // Show_map selects the marker. position is passed as its string form, matching the mList
        // key.
        holder.lyGrpitem1.setOnClickListener(new View.OnClickListener()
         {
            public void onClick(View arg0)
            {
                	SetDeleteCheck(holder.txtCount, obj, holder, holder.getId, Integer.toString(position));
                    Show_map(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
            }
         });
       
       // These three targets only open arrival info and select the marker; they do not change the
       // delete mark.
       holder.lyGrpitem5.setOnClickListener(new View.OnClickListener()
       {
          public void onClick(View arg0)
          {
              Show_arriveinfo(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
          }
       });
       
       holder.txtSubject.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View arg0)
           {
               Show_arriveinfo(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
           }
       });
       
       holder.txtAuth.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View arg0)
           {
               Show_arriveinfo(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
           }
       });
       
       
       holder.lyGrpitem6.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View arg0)
           {
        	   	SetDeleteCheck(holder.txtCount, obj, holder, holder.getId, Integer.toString(position));
                Show_map(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
           }
       });
       
       
       holder.txtDistance.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View arg0)
           {
                SetDeleteCheck(holder.txtCount, obj, holder, holder.getId, Integer.toString(position));
                Show_map(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
           }
       });
       
       
       holder.txtCount.setOnClickListener(new View.OnClickListener()
       {
           public void onClick(View arg0)
           {
        	   SetDeleteCheck(holder.txtCount, obj, holder, holder.getId, Integer.toString(position));
               Show_map(holder.arsId, ((CItem_target_station)obj).stationId, ((CItem_target_station)obj).stationNm, ((CItem_target_station)obj).gpsX, ((CItem_target_station)obj).gpsY, ((CItem_target_station)obj).getId);
           }
       });
       
        
        // The icon is set on every bind from the freshly read mark, since a recycled row may still
        // show the last row's icon. setBounds is needed because setCompoundDrawables uses the
        // drawable's own bounds, which start empty.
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
        
        return convertView;
	}

	/**
	 * getId is not passed to the owner's Show_arriveinfo; it is used only for the SelectMarker
	 * call that follows.
	 */
	private void Show_arriveinfo(String arsId, String stationId, String stationNm, String gpsX, String gpsY, String getId)
	{		
		pfrm.Show_arriveinfo(arsId, stationId, stationNm, gpsX, gpsY);
		pfrm.SelectMarker(getId);
	}

	/**
	 * Only getId is used here; the other arguments are accepted but not passed on.
	 */
	private void Show_map(String arsId, String stationId, String stationNm, String gpsX, String gpsY, String getId)
	{		
		pfrm.SelectMarker(getId);
	}
	
	/**
	 * Flips the mark ("Y" becomes "N", any other value becomes "Y"), redraws the checkbox on
	 * objtxt and stores the result in the item's DELETE_YN. For example, a row whose DELETE_YN is
	 * "N" becomes "Y" and shows checkbox_on_background.
	 */
	private void SetDeleteCheck(TextView objtxt, Object obj, ViewHolder holder, String getId, String idx) 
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
        
        ((CItem_target_station)obj).DELETE_YN = bCheck;
        
        // Tells the owner the marker id, the row key and the new Y/N value; it runs after
        // DELETE_YN is updated, so the item and the owner agree.
        pfrm.SetMarkOne(getId, idx, bCheck);
	}

	// ViewHolder Class
    public class ViewHolder 
    {
		/**
		 * Cached views and per-row values for one recycled row; getView refreshes arsId,
		 * stationId, getId and bDelCheck on every bind.
		 */
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem1;
		public LinearLayout lyGrpitem2;
		public LinearLayout lyGrpitem3;
		public LinearLayout lyGrpitem4;
		public LinearLayout lyGrpitem5;
		public LinearLayout lyGrpitem6;
		public LinearLayout lyGrpitem7;
		
		public TextView txtSubject;
		public TextView txtAuth;
		public TextView txtDistance;
		public TextView txtCount;
		public TextView txtMap;
		
		public String arsId = "";
		public String stationId = "";
	    public String busList = "";
	   	public String detailContent = "";
	   	public String getId = "";
	    
	    public String sIDX = "";

		public String bDelCheck = "N";        // Y - 삭제 선택, N - 선택안함
		public Object obj = null;
    }

}
