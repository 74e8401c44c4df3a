/*
 * Bottom navigation bar with four tabs. The shared static Util.iBottomMenu, 0 to 3, says which
 * tab's screen is showing. onCreateView looks up the views and wires the click handlers, then
 * calls SetMenu to highlight the current tab's icon. SetMenu needs the image views found first. A
 * tab click animates its icon and, unless that tab is already current, starts the tab's activity
 * without a transition and finishes the hosting activity. The home tab skips that check and always
 * restarts.
 */
package com.jaltelin.seoulbusapp;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import common.Util;

public class frg_bottom_toolbar extends Fragment {
	
	// 다른 Activity 이동
	LinearLayout lyFavorite, lyMybus, lyHome, lyGoogle;
	
	ImageView imgUserList, imgChatRoom, imgProfile, imgSettings;
    /**
     * Created on first use by ShowToastBottom and reused afterward, so a new message replaces the
     * one showing instead of queuing behind it.
     */
    Toast mToast = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_bottom_toolbar, container, false);

	    lyFavorite  = (LinearLayout) v.findViewById(R.id.lyFavorite);
	    lyMybus  = (LinearLayout) v.findViewById(R.id.lyMybus);
        lyHome   = (LinearLayout) v.findViewById(R.id.lyHome);
        lyGoogle = (LinearLayout) v.findViewById(R.id.lyGoogle);

        imgUserList = (ImageView) v.findViewById(R.id.imgUserList);
        imgChatRoom = (ImageView) v.findViewById(R.id.imgChatRoom);
        imgProfile  = (ImageView) v.findViewById(R.id.imgProfile);
        imgSettings = (ImageView) v.findViewById(R.id.imgSettings);

		lyFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// iBottomMenu : 0
				Util_Animation.zoomToolbar(frg_bottom_toolbar.this.getContext(), imgUserList);
				Util_Animation.aniShake(frg_bottom_toolbar.this.getContext(), imgUserList);
				
				// No navigation happens when favorites is already the current tab. Otherwise
				// favorite_all is started with the "Provider" extra set to "auto".
				if ( Util.iBottomMenu != 0 ) {
					final Intent iPage = new Intent(frg_bottom_toolbar.this.getContext(), favorite_all.class);
					iPage.putExtra("Provider", "auto");
					startActivity(iPage);
	        		// Passing 0, 0 turns off the switch animation. Finishing the current activity
	        		// means tab switches replace screens rather than stacking them on the back
	        		// stack.
	        		getActivity().overridePendingTransition(0, 0);
					getActivity().finish();
				}
			}
		});

		lyMybus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Util_Animation.zoomToolbar(frg_bottom_toolbar.this.getContext(), imgChatRoom);
				Util_Animation.aniShake(frg_bottom_toolbar.this.getContext(), imgChatRoom);
				
				if ( Util.iBottomMenu != 1 ) {
					final Intent iPage = new Intent(frg_bottom_toolbar.this.getContext(), my_bus.class);
					startActivity(iPage);
	        		getActivity().overridePendingTransition(0, 0);
					getActivity().finish();
				}
			}
		});
		
		// Returning true marks the long press as handled, so it does nothing and does not fall
		// through to any other long-click handling.
		lyMybus.setOnLongClickListener(new View.OnLongClickListener() {
 
			@Override
			public boolean onLongClick(View v) {
				return true;
			}   
		});					
		
		lyHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Util_Animation.zoomToolbar(frg_bottom_toolbar.this.getContext(), imgProfile);
				Util_Animation.aniShake(frg_bottom_toolbar.this.getContext(), imgProfile);
				
					// This handler has no iBottomMenu check, so tapping home while on home starts
					// home again and finishes the current instance.
					final Intent iPage = new Intent(frg_bottom_toolbar.this.getContext(), home.class);
					iPage.putExtra("Provider", "auto");
					startActivity(iPage);
					getActivity().overridePendingTransition(0, 0);
					getActivity().finish();
			}
		});

		lyGoogle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Util_Animation.zoomToolbar(frg_bottom_toolbar.this.getContext(), imgSettings);
				Util_Animation.aniShake(frg_bottom_toolbar.this.getContext(), imgSettings);
				
				if ( Util.iBottomMenu != 3 ) {
					final Intent iPage = new Intent(frg_bottom_toolbar.this.getContext(), google_search.class);
					startActivity(iPage);
	        		getActivity().overridePendingTransition(0, 0);
					getActivity().finish();
				}
			}
		});    	
		
		SetMenu();
		
        return v;
    }

    /**
     * The icon that is animated is chosen by Util.iBottomMenu; pos is not read. A value outside 0
     * to 3 animates nothing.
     */
    public void ShakeButton(int pos) {
		if ( Util.iBottomMenu == 0 ) 	{ Util_Animation.zoomToolbar(getContext(), imgUserList); Util_Animation.aniShake(getContext(), imgUserList);      }
		else if ( Util.iBottomMenu == 1 ) 	{ Util_Animation.zoomToolbar(getContext(), imgChatRoom); Util_Animation.aniShake(getContext(), imgChatRoom);   }
		else if ( Util.iBottomMenu == 2 ) 	{ Util_Animation.zoomToolbar(getContext(), imgProfile); Util_Animation.aniShake(getContext(), imgProfile);    }
		else if ( Util.iBottomMenu == 3 )	{ Util_Animation.zoomToolbar(getContext(), imgSettings); Util_Animation.aniShake(getContext(), imgSettings);   }    	
	}

	
	private void SetMenu()
    {
    	// Each icon has two drawables. The tab whose index equals iBottomMenu gets its "_1"
    	// drawable and the others their "_0" drawable; for iBottomMenu 1, for example, only
    	// imgChatRoom gets ic_menu1_1. A value outside 0 to 3 leaves all four null, and the images
    	// are cleared below.
    	Drawable drawableFavorite = null, drawableMybus = null, drawableHome = null, drawableSettings = null;
        Resources res = this.getResources();
 
	    if (Util.iBottomMenu == 0)
		{
	    	drawableFavorite  = res.getDrawable(R.drawable.ic_menu0_1);
	    	drawableMybus     = res.getDrawable(R.drawable.ic_menu1_0);
	    	drawableHome      = res.getDrawable(R.drawable.ic_menu2_0);
	    	drawableSettings  = res.getDrawable(R.drawable.ic_menu3_0);
	    	
	        Util_Animation.zoomToolbar(getContext(), imgUserList);
		}
	    else if (Util.iBottomMenu == 1)
	    {
	    	drawableFavorite  = res.getDrawable(R.drawable.ic_menu0_0);
	    	drawableMybus     = res.getDrawable(R.drawable.ic_menu1_1);
	    	drawableHome      = res.getDrawable(R.drawable.ic_menu2_0);
	    	drawableSettings  = res.getDrawable(R.drawable.ic_menu3_0);
	    	
	        Util_Animation.zoomToolbar(getContext(), imgChatRoom);
	    }
	    else if (Util.iBottomMenu == 2)
	    {
	    	drawableFavorite  = res.getDrawable(R.drawable.ic_menu0_0);
	    	drawableMybus     = res.getDrawable(R.drawable.ic_menu1_0);
	    	drawableHome      = res.getDrawable(R.drawable.ic_menu2_1);
	    	drawableSettings  = res.getDrawable(R.drawable.ic_menu3_0);
	    	
	        Util_Animation.zoomToolbar(getContext(), imgProfile);
	    }
	    else if (Util.iBottomMenu == 3)
	    {
	    	drawableFavorite  = res.getDrawable(R.drawable.ic_menu0_0);
	    	drawableMybus     = res.getDrawable(R.drawable.ic_menu1_0);
	    	drawableHome      = res.getDrawable(R.drawable.ic_menu2_0);
	    	drawableSettings  = res.getDrawable(R.drawable.ic_menu3_1);
	    	
	        Util_Animation.zoomToolbar(getContext(), imgSettings);
	    }	    
	    
	    imgUserList.setImageDrawable(drawableFavorite);
	    imgChatRoom.setImageDrawable(drawableMybus);
	    imgProfile.setImageDrawable(drawableHome);
	    imgSettings.setImageDrawable(drawableSettings);
	    
	}
	
	/**
	 * The toast is made with empty text and placed at the bottom center once; later calls only
	 * change its text and show it again.
	 */
	protected void ShowToastBottom(String msg) {  
		if ( mToast == null ) {
			mToast = Toast.makeText( getActivity(), "", Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		mToast.setText(msg);
		mToast.show();		    
	}

	/**
	 * Both lifecycle overrides only call through to Fragment and hold no tab state.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}    
}
