/*
 * An array-backed spinner adapter for mySpinner_Item4 whose public Set* fields style both the
 * closed view and the drop-down rows. getView takes the drop-down view from the base adapter and
 * restyles it as a single line with the prefix and suffix added. getDropDownView gives each row a
 * leading space, a fixed height and a background that alternates by position parity. Callers set
 * the fields before the spinner draws, and changes apply to views built after that.
 */
package common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class mySpinAdapter4 extends ArrayAdapter<mySpinner_Item4> {

    /**
     * This is the same array given to the base adapter, read directly by position in every method.
     */
    private mySpinner_Item4[] values;
    /**
     * Holds the last position passed to getItem, whoever called it.
     */
    public int iSelected=0;
    public boolean bComboLoad = true;

    /**
     * Only getView uses these. The drop-down rows show the bare text.
     */
    public String SetPrefixText = "";
    public String SetSuffixText = "";

    /**
     * SetView* fields style the closed view, and SetShow* fields style the drop-down rows.
     */
    public int SetViewFontColor = 0xFF444444;
    public int SetViewBackColor = Color.TRANSPARENT;
    public int SetViewFontSize = 14;
    public  Typeface SetViewFontType = Typeface.SANS_SERIF;

    public int SetShowBackColor1 = Color.TRANSPARENT;
    public int SetShowBackColor2 = Color.TRANSPARENT;
    public int SetShowFontColor = 0xFF444444;
    public int SetShowFontSize = 14;
    public int SetShowHeight = 32;
    public Typeface SetShowFontType = Typeface.DEFAULT;

    public mySpinAdapter4(Context context, int textViewResourceId, mySpinner_Item4[] resObjects) {

        super(context, textViewResourceId, resObjects);

        values = resObjects;
    }

    @Override
    public int getCount() { return values.length; }

    @Override
    public mySpinner_Item4 getItem(int position) {
        // getRow's scan also calls this, so after a lookup iSelected holds the last position
        // scanned, not necessarily the user's choice.
        iSelected = position;

        return values[position];
    }

    // Returns the position of the item with the given id, or 0 if none matches
    public int getRow(int serviceID) {
        // Because the default is 0, an id that matches nothing gives the same answer as a match at
        // the first row.
        int realPosition = 0;

        for(int i=0; i < this.getCount(); i++) {
            // The first item with the id wins, so duplicate ids resolve to the lowest position.
            if(serviceID == this.getItem(i).getId()) {
                realPosition = i;
                break;
            }
        }

        return realPosition;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 기본 코드
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

        // Size is in density-independent units, so 14 renders as 14 dp on any screen.
        tv.setTextColor(SetViewFontColor);
        tv.setBackgroundColor( SetViewBackColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetViewFontSize);
        // The typeface comes from SetShowFontType, the field the drop-down also uses, and is set
        // with italic style.
        tv.setTypeface(SetShowFontType, Typeface.ITALIC);
        // With prefix "To ", text "Seoul" and an empty suffix, the closed view reads "To Seoul".
        tv.setText( SetPrefixText + values[position].getText() + SetSuffixText);

        // These calls hold the closed view to one line at any text length.
        tv.setMaxLines(1);
        tv.setLines(1);
        tv.setSingleLine( true);
        tv.setGravity( Gravity.CENTER_VERTICAL);

        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // 기본 코드
        View is = super.getDropDownView(position, convertView, parent);

        TextView tv = (TextView) is;
        tv.setText( " " + values[position].getText());

        tv.setTextColor(SetShowFontColor);
        // The row height is SetShowHeight, 32 by default, converted through Util.PXtoDP with the
        // context's resources.
        tv.setHeight( Util.PXtoDP( this.getContext().getResources(), SetShowHeight));
        tv.setTypeface(SetShowFontType,Typeface.ITALIC);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetShowFontSize);
        tv.setGravity( Gravity.CENTER_VERTICAL);

        // Odd positions (1, 3, ...) get SetShowBackColor1 and even ones (0, 2, ...) get
        // SetShowBackColor2. Both are transparent by default.
        if ( position % 2 == 1) {
            tv.setBackgroundColor(SetShowBackColor1);
        }else{
            tv.setBackgroundColor( SetShowBackColor2);
        }

        return is;
    }

}
