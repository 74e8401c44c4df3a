/*
 * Supplies the rows of a list of forward-station groups, reading each item from the owning
 * screen's mList. getView inflates a row or reuses a recycled one through ViewHolder, then fills
 * in the text and attaches the same click behavior to five views in the row. In edit mode a click
 * flips the item's DELETE_YN flag and its checkbox; otherwise it passes the item's _idx and
 * GRPNAME to the owning screen's Show_viewmemo. pfrm.bEditMode is read both when a row is drawn
 * and when it is clicked. The flag is written back to the item itself, so a row drawn again keeps
 * its checked state.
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

import syletro.CItem_forward_station;

/**
 * Adapter over pfrm.mList, whose keys are the row positions as decimal strings ("0", "1", ...).
 * Each row shows an item's GRPNAME, its bus count (CNT) on txtCount and, in edit mode, a delete
 * checkbox on txtCount.
 */
public class forward_station_adapter extends BaseAdapter {
	Context mContext;
	/**
	 * The owning screen: its mList and bEditMode are read on every bind and click, so the adapter
	 * keeps no copy of the data.
	 */
	public forward_station pfrm;
	int count=0;

	public forward_station_adapter(Context c,forward_station frm) {
		mContext = c;
		pfrm = frm;

		count = pfrm.mList.size() -1;
	}

	public int getCount() {
		return pfrm.mList.size();
	
	}

	public Object getItem(int position) {
		// The key is the position as a string, so position 3 looks up "3"; this relies on mList
		// holding one entry per key from "0" to size-1.
		CItem_forward_station item = (CItem_forward_station) pfrm.mList.get(Integer.toString(position));
		return item.GRPNAME;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's view lookups; _idx and bDelCheck are copied from the bound item on every
	 * bind, and SetDeleteCheck toggles bDelCheck.
	 */
	public class ViewHolder {
		public LinearLayout lyTop;
		public LinearLayout lyGrpitem2;
		public LinearLayout lyGrpitem3;
		public TextView txtSubject;		
		public TextView txtAuth;
		public TextView txtCount;
		public String _idx = "";
		public String bDelCheck = "N";
	}
	
	@Override
	public View getView(int iPosition, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
        
        // A row is inflated only when no recycled view is given; a recycled view brings back the
        // holder stored with setTag, so every field below must be reset for the new position.
        if ( convertView == null ) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.forward_station_item, null);
 
            // holder pattern
            holder = new ViewHolder();
            holder.lyTop   		= (LinearLayout) view.findViewById(R.id.lyTop);
            holder.lyGrpitem2 	= (LinearLayout) view.findViewById(R.id.lyGrpitem2);
            holder.lyGrpitem3 	= (LinearLayout) view.findViewById(R.id.lyGrpitem3);
	        holder.txtSubject 	= (TextView)view.findViewById(R.id.txtSubject);
	        holder.txtAuth    = (TextView)view.findViewById(R.id.txtAuth);
            holder.txtCount    	= (TextView)view.findViewById(R.id.txtCount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // alternating row background colors
        holder.lyTop.setBackgroundColor(Util.alternate_colors8[iPosition % Util.alternate_colors8.length]); 
        // The row's background color comes from the position modulo the palette length; with a
        // palette of 8 colors, row 10 would use index 2.
        final Object obj = pfrm.mList.get(Integer.toString(iPosition));       
		                
        CItem_forward_station item = (CItem_forward_station) obj;
        holder.txtSubject.setText(item.GRPNAME);
        holder.txtCount.setText(item.CNT);
        String sPrice = item.arsId;
        holder._idx = item._idx;
        holder.bDelCheck = item.DELETE_YN;
        
        // obj and holder2 are final so the anonymous listeners can capture them. The listeners are
        // set again on each bind, so a recycled row always acts on its current item.
        final ViewHolder holder2 = holder;

		Resources res = mContext.getApplicationContext().getResources();

		// Five views share one behavior. Tapping anywhere on the row toggles the delete mark in
		// edit mode and opens the memo otherwise, with bEditMode checked at the moment of the
		// click.
		holder.lyGrpitem2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (pfrm.bEditMode == true) {
					SetDeleteCheck(holder2.txtCount, obj, holder2);
				} else {				
					CItem_forward_station item = (CItem_forward_station) obj;
					Show_viewmemo(item._idx, item.GRPNAME);
				}
			}
		});        	        

		holder.lyGrpitem3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode == true) {
					SetDeleteCheck(holder2.txtCount, obj, holder2);
				} else {				
					CItem_forward_station item = (CItem_forward_station) obj;
					Show_viewmemo(item._idx, item.GRPNAME);
				}
			}
		});		
		
		holder.txtSubject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode == true) {
					SetDeleteCheck(holder2.txtCount, obj, holder2);
				} else {				
					CItem_forward_station item = (CItem_forward_station) obj;
					Show_viewmemo(item._idx, item.GRPNAME);
				}
			}
		});		
		
		holder.txtAuth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode == true) {
					SetDeleteCheck(holder2.txtCount, obj, holder2);
				} else {				
					CItem_forward_station item = (CItem_forward_station) obj;
					Show_viewmemo(item._idx, item.GRPNAME);
				}
			}
		});
		
		holder.txtCount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pfrm.bEditMode == true) {
					SetDeleteCheck(holder2.txtCount, obj, holder2);
				} else {				
					CItem_forward_station item = (CItem_forward_station) obj;
					Show_viewmemo(item._idx, item.GRPNAME);
				}
			}
		});		

		
        // The checkbox state comes from the item's DELETE_YN, copied into the holder above, so a
        // recycled row shows its own item's mark. Outside edit mode the drawable is cleared, so a
        // recycled row does not keep its checkbox.
        if ( pfrm.bEditMode == true ) {
			// show the delete checkbox at the right of txtCount
			if ( holder.bDelCheck.equals("Y") ) {
	        	Drawable drawable = res.getDrawable(android.R.drawable.checkbox_on_background);
	        	// setCompoundDrawables draws with the drawable's own bounds, so they are set to
	        	// its intrinsic size first; without bounds the checkbox would have no size.
	        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        	holder.txtCount.setCompoundDrawables(null, null, drawable, null);				
				
			} else {
	        	Drawable drawable = res.getDrawable(android.R.drawable.checkbox_off_background);
	        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        	holder.txtCount.setCompoundDrawables(null, null, drawable, null);		        			
			}	
		} else {
			holder.txtCount.setCompoundDrawables(null, null, null, null);
		}
        return view;
	}

	/**
	 * Vibrates, flips holder.bDelCheck (anything other than "Y" becomes "Y"), redraws the checkbox
	 * on txtCount, and stores the new value in the item.
	 */
	private void SetDeleteCheck(TextView view, Object objItem, ViewHolder holder) {   // view : txtCount
			
			Util.VibratorStart();
			
    		Resources res = mContext.getApplicationContext().getResources();

            if ( holder.bDelCheck.equals("Y")  ) holder.bDelCheck = "N";
            else 						         holder.bDelCheck = "Y";

            String    bDelCheck   = holder.bDelCheck;             // 삭제선택
            
    		if ( bDelCheck.equals("Y") ) {
	        	Drawable drawable = res.getDrawable(android.R.drawable.checkbox_on_background);
	        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  						
	        	view.setCompoundDrawables(null, null, drawable, null);
        		
    		} else {
	        	Drawable drawable = res.getDrawable(android.R.drawable.checkbox_off_background);
	        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  						
	        	view.setCompoundDrawables(null, null, drawable, null);	        	
    		}
    		
            CItem_forward_station item = (CItem_forward_station) objItem;
			// Writing the flag to the item, not only to the holder, keeps it after the row is
			// recycled and makes it visible to the owning screen through mList.
			item.DELETE_YN = bDelCheck;
 
   }

	/**
	 * Passes straight through to the owning screen, which handles opening the memo.
	 */
	private void Show_viewmemo(String _idx, String subject) {
		pfrm.Show_viewmemo(_idx, subject);
	}


		
}
