/*
 * Holds a public text view and a context; getView has no body.
 */
package com.jaltelin.seoulbusapp;

import android.content.Context;
import android.widget.TextView;

public class popup_route_detail  {

	public TextView txtNum;

	Context mContext;

	public void getView()
	{
	}

}
