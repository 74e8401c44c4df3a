/*
 * Feeds the favorite-group list from grp_manager into rows inflated from grplist_item, reading
 * each entry from pfrm.mList_favorite_grp by the string form of the row position, so the map must
 * hold keys "0" up to size minus one. getView binds the name, bus list and count into a ViewHolder
 * that is reused with each recycled row. Every clickable area of a row gets one behavior, chosen
 * by pfrm.bEditMode at click time. In edit mode a tap toggles the row's delete flag through
 * SetDeleteCheck, which redraws the checkbox and writes the flag back into the CItem_grplist;
 * otherwise a tap hands the group id and the shown name to pfrm.Show_rename.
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

import syletro.CItem_grplist;

public class grplist_adapter extends BaseAdapter {
    Context mContext;
    int count = 0;
    public grp_manager pfrm = null;

    public grplist_adapter(Context c, grp_manager _pfrm) {
        mContext = c;
        pfrm = _pfrm;
        count = pfrm.mList_favorite_grp.size() - 1;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the map size, so getView asks for keys "0" through
        // size minus one; a map of 3 groups yields positions 0, 1 and 2.
        return pfrm.mList_favorite_grp.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the group name of the entry stored under the position's string key, not the item
        // object itself.
        return ((CItem_grplist) pfrm.mList_favorite_grp.get(Integer.toString(position))).GRPNAME;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-row cache of the looked-up views plus the bound entry's id and delete flag; it rides on
     * the row view's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public LinearLayout lyTop;
        public LinearLayout lyGrpitem1; //좌측 default 영역
        public LinearLayout lyGrpitem2; //중앙
        public LinearLayout lyGrpitem3; //우측 체크박스영역
        public TextView  txtSubject;
        public TextView  txtAuth;
        public TextView  txtCount;
        public String _idx = "";

        /**
         * Holds "Y" or "N"; it is copied from the item's DELETE_YN on each bind and flipped by
         * SetDeleteCheck.
         */
        public String bDelCheck = "N";
    }

    @Override
    public View getView(int iPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and wired to a fresh holder; a recycled row reuses the holder
        // stored in its tag, so all the per-item state below must be rebound on every call.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.grplist_item, null);

            holder = new ViewHolder();
            holder.lyTop = (LinearLayout) convertView.findViewById(R.id.lyTop);
            holder.lyGrpitem1 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem1);
            holder.lyGrpitem2 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem2);
            holder.lyGrpitem3 = (LinearLayout) convertView.findViewById(R.id.lyGrpitem3);

            holder.txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
            holder.txtAuth = (TextView) convertView.findViewById(R.id.txtAuth);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The background cycles through Util.alternate_colors5 by position modulo its length, so
        // with n colors row n gets the same color as row 0.
        int colorPos = iPosition % Util.alternate_colors5.length;
        holder.lyTop.setBackgroundColor(Util.alternate_colors5[colorPos]);

        // The entry is final so each listener below acts on the item this row shows now; listeners
        // are set again on every bind, replacing those left from the row's earlier item.
        final Object obj = pfrm.mList_favorite_grp.get(Integer.toString(iPosition));

        CItem_grplist oListItem = (CItem_grplist) obj;
        holder.txtSubject.setText(oListItem.GRPNAME);
        holder.txtAuth.setText(oListItem.myBusList);
        holder.txtCount.setText(oListItem.CNT);
        holder._idx = oListItem._idx;

        holder.bDelCheck = oListItem.DELETE_YN;

        Resources res = this.mContext.getApplicationContext().getResources();

        final ViewHolder _holder = holder;

        // Every area of the row, including the three text views, gets the same handler;
        // pfrm.bEditMode is read at click time, so switching modes takes effect without rebinding.
        holder.lyGrpitem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //좌측 기본 영역
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());


            }
        });  //end SetOnClickListener

        holder.lyGrpitem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //중앙 title 영역
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());
            }
        });  //end SetOnClickListener

        holder.lyGrpitem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //우측 영역 ( Check box )
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());
            }
        });  //end SetOnClickListener



        //txtSubject에 대한 touch listen 추가. ----------------------------------------------
        holder.txtSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());
            }
        });  //end SetOnClickListener

        holder.txtAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());
            }
        });  //end SetOnClickListener


        holder.txtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pfrm.bEditMode)
                    SetDeleteCheck(_holder.txtCount, obj, _holder);
                else
                    Show_viewmemo(_holder._idx, _holder.txtSubject.getText().toString());
            }
        });  //end SetOnClickListener
        //end txtSubject에 대한 touch listen 추가. ----------------------------------------------


        if (pfrm.bEditMode) {

            // In edit mode a checkbox, on or off from the delete flag, is drawn to the right of
            // the count text; outside edit mode the else branch clears it, so a recycled row does
            // not keep a checkbox from its earlier bind.
            if (holder.bDelCheck.equals("Y")) {
                Drawable btnDrawable = res.getDrawable(android.R.drawable.checkbox_on_background);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // intrinsic size first or the icon would not show.
                btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(), btnDrawable.getIntrinsicHeight());
                holder.txtCount.setCompoundDrawables(null, null, btnDrawable, null);
            }
            else {
                Drawable btnDrawable = res.getDrawable(android.R.drawable.checkbox_off_background);
                btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(), btnDrawable.getIntrinsicHeight());
                holder.txtCount.setCompoundDrawables(null, null, btnDrawable, null);
            }
        }
        else {
            holder.txtCount.setCompoundDrawables(null, null, null, null);
        }

        return convertView;
    }


    /**
     * Runs from a row tap in edit mode: it vibrates, flips the holder flag (any value other than
     * "Y" becomes "Y"), redraws the checkbox on txtCount to match, then stores the flag in the
     * item's DELETE_YN so the choice survives when this row view is recycled and rebound.
     */
    private void SetDeleteCheck(TextView txtCount, Object obj, ViewHolder _holder) {
        Util.VibratorStart();

        Resources res = this.mContext.getApplicationContext().getResources();

        if (_holder.bDelCheck.equals("Y"))
            _holder.bDelCheck = "N";
        else
            _holder.bDelCheck = "Y";

        if (_holder.bDelCheck.equals("Y")) {
            Drawable btnDrawable = res.getDrawable(android.R.drawable.checkbox_on_background);
            btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(), btnDrawable.getIntrinsicHeight());
            txtCount.setCompoundDrawables(null, null, btnDrawable, null);
        }
        else {
            Drawable btnDrawable = res.getDrawable(android.R.drawable.checkbox_off_background);
            btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(), btnDrawable.getIntrinsicHeight());
            txtCount.setCompoundDrawables(null, null, btnDrawable, null);
        }

        CItem_grplist oListItem = (CItem_grplist) obj;

        oListItem.DELETE_YN = _holder.bDelCheck;

    }


    /**
     * Passes the group id and the name currently shown in txtSubject to the manager's rename
     * screen.
     */
    private void Show_viewmemo(String _idx, String GRPNAME) {
        pfrm.Show_rename(_idx, GRPNAME);
    }

}
