/*
 * Lets the user pick a destination on a map, lists the bus stations near it, and saves the chosen
 * stations and their routes to the local database as one group. Once the map is ready, Resume
 * reads the stored coordinates. getBusRouteList then fetches the nearby stations into mList,
 * htMarker and marker_keyinfo, and SelectNearBy marks those inside the chosen radius. Marker taps
 * toggle each entry's DELETE_YN flag, where "Y" means selected. Saving writes the group, then
 * starts one MyThread2 per selected station; each fetches arrival data and starts one MyThread3
 * per route to store that route and its stops. The station counters decide when handler shows the
 * closing dialog on the main thread, so their total must be set before any worker starts.
 */
package com.jaltelin.seoulbusapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import common.DataAccess;
import common.RecycleUtils;
import common.Util;
import common.busxml.XML_getStaionByRoute;
import common.busxml.XML_getStationByPos;
import common.busxml.XML_getStationByUid;
import common.busxml.getStationByUid_XML;
import common.mySpinAdapter;
import common.mySpinner_Item;

import syletro.CItem_markers;
import syletro.CItem_searchbus_station_full;
import syletro.CItem_searchgps;
import syletro.CItem_station_arriveinfo;
import syletro.CItem_target_station;
import syletro.dacSeoulBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Shares mutable state between the UI thread and the save worker threads. That state is mList,
 * htMarker, htEmptyStation and the save counters.
 */
public class target_station extends Activity implements OnMapReadyCallback{
	
	private GoogleMap map;
    private Marker myMarker;
    /**
     * Point the "my location" marker is drawn at in Resume; it holds gpsX as latitude and gpsY as
     * longitude.
     */
    private LatLng myloc;
    XML_getStationByPos xml_parse;
    String sAddr;
    EditText txtsubject;
    /**
     * Maps a marker id (Marker.getId()) to its Marker for the markers drawn by DrawText_default.
     * DrawText2 and DrawText3 key theirs by the map's current size instead.
     */
    Hashtable<String, Marker> htMarker;
    private ProgressDialog mDlg;
    target_station_adapter adapter;
    ListView detaillist;
    Button btnLog, btnSearch, btnMylocation, btnSave, btnSelectAll, btnShowHide; 
    LinearLayout lyOption, lydetaillist;
    boolean bResizing = false;
    /**
     * iminHeight is the smallest height in pixels the list panel can be dragged to; displayH is
     * read from the display metrics when a resize starts.
     */
    int iResizeCnt = 0, displayH = 0, iminHeight = 70;
    float fY_origin = 0;
    private static final int MENU_ID_TEST1 = 2;
    private static final int MENU_ID_TEST2 = 3;
    private static final int MENU_ID_TEST3 = 4;
    private static final int MENU_ID_TEST4 = 5;
    
    private Handler mThread = new Handler();
    Toast mToast = null;
    /**
     * Height of the station list panel in pixels. It is restored from and saved to the registry
     * under sViewResizeTag.
     */
    int iDefaultListHeight = 460;
    String sViewResizeTag = "iDefaultListHeight_target";
	/**
	 * Save bookkeeping: iSaveStationCnt is the number of selected stations to save and
	 * iSaveStationCnt_Complete how many station threads have finished. The bus pair does the same
	 * per route, and iEmptyStationListCnt is the next free key in htEmptyStation.
	 */
	int iEmptyStationListCnt = 0, iSaveStationCnt = 0, 
		iSaveStationCnt_Complete = 0, iSaveBusCnt = 0, iSaveBusCnt_Complete = 0;
	boolean bSelecAll = false;
	/**
	 * Most stations that may be saved at once; CheckDeleteCount and SelectNearBy both test against
	 * it.
	 */
	int iSaveCnt = 20;
	/**
	 * gpsX holds the latitude and gpsY the longitude as strings; Calcdistance, the camera moves
	 * and the station query all read them this way.
	 */
	String gpsX = "", gpsY = "";
	String GRPID = "1", GRPNAME = "", NEWGRPID = "0";
	/**
	 * Search radius in metres sent to the station-by-position query; it is separate from
	 * iRADIUS_VALUE, which only drives auto-selection.
	 */
	String radius = "750";
	private boolean bListView = false;
	@SuppressWarnings("unused")
	boolean bEditMode = false;
	/**
	 * "GPSSEARCH" queries stations by position; any other value queries by the name in searchText.
	 */
	public String searchType = "GPSSEARCH";
	public String searchText = ""; 
	int iRADIUS_VALUE = 0;	
	String RADIUS_NAME = "";
	Hashtable<String, Object> htEmptyStation;
	Marker lastOpened = null;
	@SuppressWarnings("unused")
	private Marker myMarker1;
	@SuppressWarnings("unused")
	private Marker myStartPickMarker;
	private LatLng LatLng_myStartPickMarker;
	Spinner cmbSelectRadius;
	/**
	 * Maps a station marker's id to its list index and station data, so a marker tap can find its
	 * mList entry.
	 */
	private Hashtable<String, CItem_markers> marker_keyinfo;
	/**
	 * Station list keyed by index strings "0", "1", … with no gaps. Each value is a
	 * CItem_target_station, and the loops here fetch items by Integer.toString(i).
	 */
	Hashtable<String, Object> mList;
	Hashtable<String, Object> mList_ArriveBus;
	/**
	 * Serialises the completion count in SetLogAdd1, which the MyThread2 workers call
	 * concurrently.
	 */
	private final Lock mSaveLock = new ReentrantLock();
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread. It
	 * is sent from CheckComplete once every station thread has finished.
	 */
	final Handler handler = new Handler()  {
		public void handleMessage(Message msg)  {
			// Reads htEmptyStation by keys "0" up to its size, the keys getStationByUid_Add
			// assigns. The message then names and gives the arsId of each station that returned no
			// arrival data or failed.
			int iEmpty = htEmptyStation.size();
			String strMsg = "도착지가 등록 되었습니다.\r\n\r\n*아래의 정류장은 검색을 제공하지 않습니다.*\r\n";
			for (int iLoop = 0; iLoop < iEmpty; iLoop++) {
				CItem_target_station obj = (CItem_target_station) htEmptyStation.get(Integer.toString(iLoop));
				if (obj != null) strMsg +=  "->" + obj.stationNm + "(" + obj.arsId + ")" + "\r\n";
			}
			if (iEmpty > 0)	Alertinf_Saveok(strMsg);
			else			Alertinf_Saveok("도착지가 등록 되었습니다.");
		}
	};
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Sets the map layout as the content and adds the target_station layout on top of it at
		// full size. It also wires the buttons and starts the asynchronous map load that ends in
		// onMapReady.
		super.onCreate(savedInstanceState);
		
		requestWindowFeature (Window.FEATURE_NO_TITLE);		
		setContentView (R.layout.google_search_forward); 
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		LinearLayout linearLayout=(LinearLayout)inflater.inflate(R.layout.target_station, null); 
		addContentView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		lyOption = (LinearLayout) findViewById(R.id.lyOption);
		lydetaillist = (LinearLayout) findViewById(R.id.lydetaillist);
		detaillist = (ListView) findViewById(R.id.detaillist);
		btnLog = (Button) findViewById(R.id.btnLog);
		btnMylocation = (Button) findViewById(R.id.btnMylocation);
		
		btnMylocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	        	// gpsX is parsed as latitude and gpsY as longitude. Both are non-empty only after
	        	// Resume has run, and Double.valueOf throws on an empty string.
	        	double lat = Double.valueOf(gpsX);
	            double lng = Double.valueOf(gpsY);
	        	LatLng location = new LatLng(lat, lng);
	        	map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
			}
		});
		
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both the search button and the Enter key hand the typed text to search_position
				// rather than searching here.
				String subject = txtsubject.getText().toString();
        		Intent int_SearchList = new Intent(getApplicationContext(), search_position.class);
        		int_SearchList.putExtra("Subject", subject);
        		startActivity(int_SearchList);
			} });
		
		
		txtsubject = (EditText) findViewById(R.id.txtsubject);
		txtsubject.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			        	String subject = txtsubject.getText().toString();
			        	Intent int_SearchList = new Intent(getApplicationContext(), search_position.class);
			        	int_SearchList.putExtra("Subject", subject);
			        	startActivity(int_SearchList);
			        return true;
			    }
			    return false;
			}
		});
		
		txtsubject.setOnTouchListener( new OnTouchListener() {
           	public boolean onTouch(View v, MotionEvent event) {
           		return false;
           	} });
		
		
		btnSave = (Button) findViewById(R.id.btnSave);		
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the per-save list of stations without arrival data before a new save
				// starts.
				Util.VibratorStart();
				
				if (htEmptyStation == null) htEmptyStation = new Hashtable<String, Object>();
				else htEmptyStation.clear();
				iEmptyStationListCnt = 0;
				
				// CheckDeleteCount shows its own warning with the count, so a selection over the
				// limit produces two dialogs. With an empty station list the user can still save
				// just the location.
				if (!CheckDeleteCount()) {
					String msg = "저장할 정류장은 " + iSaveCnt + "개를 초과할수 없습니다.";					
					AlertWarning(msg);
				} else {
					if (mList.size() > 0) {
						// 선택된 정류장이 존재하는지 체크
						if (!CheckDeleteItem()) { 
							AlertWarning("도착지로 저장할 정류장을 선택하세요.");
						} else {
							AlertAddGrpInput("내정류장에 저장할 정류장명을 입력하세요.");
						}
					} else {
						AlertAddGrpInput("내정류장에 저장할 정류장명을 입력하세요.");
					}
				}				
			} });
		
		btnShowHide = (Button) findViewById(R.id.btnShowHide);
		btnShowHide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {}	});
		
		btnShowHide.setOnTouchListener( new OnTouchListener() {
           	public boolean onTouch(View v, MotionEvent event) {
           		// Touching the handle either toggles the list (a tap) or drags it to a new height
           		// (a drag). The handler always returns false.
           		int action = event.getAction();
           		boolean bSearchReg = false;
           		
           		switch(action) {
           		case MotionEvent.ACTION_DOWN:
           			// The start Y is recorded only while the list is visible; a drag that begins
           			// with the list hidden uses the previous fY_origin.
           			if (bListView) {
           				ShowToast("사이즈를 조절하시려면 위아래로 움직이세요.");
               			fY_origin = event.getRawY();
           			}
           			bSearchReg = false;
               		break;
           		case MotionEvent.ACTION_MOVE:
           			float fY_current = event.getRawY();
           			iResizeCnt++;
           			
               		// A drag is recognised only on the 20th move event. After that, only
               		// even-numbered moves change the height, since iResizeCnt restarts at 0 when
               		// resizing begins.
               		if (bResizing || iResizeCnt % 20 == 0) {            			
               			if (iResizeCnt % 2 == 0) {
               				if (!bResizing) {
	           					Util.VibratorStart();
	               				iResizeCnt = 0;
	                   			DisplayMetrics metrics = getResources().getDisplayMetrics();
	                   			displayH = metrics.heightPixels;
	               				// The adapter is detached during the drag so the list doesn't
	               				// rebuild on every layout pass. bListView is forced false so
	               				// SetListViewValue turns it back to true and shows the panel.
	               				detaillist.setAdapter(null);
	                   			adapter.notifyDataSetChanged();
	               				bResizing = true;
	               				bListView = false;
	               				SetListViewValue();
               				}
                			if (fY_origin != fY_current) {
                				LayoutParams params = lydetaillist.getLayoutParams();
                				// The new height is measured from the finger to the bottom of the
                				// screen, less 90 pixels. Example: displayH 1920 and raw Y 1200
                				// give 630; raw Y 1800 gives 30, which is raised to iminHeight 70.
                				iDefaultListHeight = displayH - (int) fY_current - 90;
                				if (iDefaultListHeight > iminHeight) {
                            		params.height = iDefaultListHeight;
                            		lydetaillist.setLayoutParams(params);
                            		lydetaillist.requestLayout();
                				} else {
                					iDefaultListHeight = iminHeight;
                					params.height = iDefaultListHeight;
                					lydetaillist.setLayoutParams(params);
                            		lydetaillist.requestLayout();
                				}
                        		fY_origin = fY_current;
                			}
                        }
               		}
               		bSearchReg = false;
               		break;
           		case MotionEvent.ACTION_UP:
           			// A drag stores the height and reattaches the adapter. A plain tap instead
           			// toggles the list's visibility and stores that choice.
           			if (bResizing) {
           				Util.saveRegistryINT(sViewResizeTag, iDefaultListHeight);
                		detaillist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
           			} else {
           				Util.VibratorStart();
           				SetListViewValue();	
           			}
           			iResizeCnt = 0;
           			bResizing = false;
               		bSearchReg = false;
               		break;
           		} 
           		return bSearchReg;
           	} });
	
		// Google Map
        if (map == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }


		
		
        
		// view options
		bListView = Util.getRegistry_boolean("bListView_target");
		
		// Restores the saved list height and visibility before the map is ready. The station data
		// itself is loaded later by Resume.
		LayoutParams params = lydetaillist.getLayoutParams();
		iDefaultListHeight = Util.getRegistryINT(sViewResizeTag, iDefaultListHeight);
		params.height = iDefaultListHeight;
		lydetaillist.setLayoutParams(params);
		lydetaillist.requestLayout();
		SetListView();
		if (marker_keyinfo == null) marker_keyinfo = new Hashtable<String, CItem_markers>();
	}
	
	/**
	 * Keeps the map and registers its listeners. Map clicks and camera moves reposition the red
	 * pick flag, and tapping its info window makes that point the new destination. It ends with
	 * the first Resume, which needs the map.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// Map 롱 클릭
        map.setOnMapLongClickListener(new OnMapLongClickListener() {
            public void onMapLongClick(LatLng point) {
            	DrawStartMarker(point);
            }
        });
        
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// Util.bPositionLongClick set means only a long press moves the pick flag;
				// otherwise a plain tap or a camera move does too.
				if(!Util.bPositionLongClick) {
					DrawStartMarker(point);
				}
			}
		});
		
		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
            public void onInfoWindowClick(Marker marker) {
            	try {
            		// Only the pick flag carries this title. Any exception here is ignored.
            		if (marker.getTitle().equalsIgnoreCase("여기를 도착지로 설정")) {
            			MoveMyPosition(LatLng_myStartPickMarker.latitude, LatLng_myStartPickMarker.longitude);
                    }
            	} catch (Exception ex) {
            	}
            	
            }
        });
		
		// 정류장 마커 선택
        map.setOnMarkerClickListener(new OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
            	// Markers not in marker_keyinfo, such as the "my location" and pick markers, are
            	// consumed with no change.
            	CItem_markers objMarker = marker_keyinfo.get(marker.getId());
            	if (objMarker == null) return true;         	            	
            	String sIDX = objMarker.sIDX;
            	Object itemNew = mList.get(sIDX);
            	if (itemNew == null) return true;
            	CItem_target_station item = (CItem_target_station) itemNew;
            	// Toggles selection: "Y" means the station will be saved.
            	if (item.DELETE_YN.equalsIgnoreCase("Y")) {
            		item.DELETE_YN = "N";
            	} else {
            		item.DELETE_YN = "Y";
            	}            	
            	adapter.notifyDataSetChanged();
            	detaillist.setSelection(Util.GetNumeric(sIDX));
            	SetMarkOne(marker.getId(), sIDX, item.DELETE_YN);            	
            	// Hides the previously opened info window. Tapping the same marker twice leaves no
            	// marker remembered as open.
            	if (lastOpened != null) {
                    lastOpened.hideInfoWindow();
                    if (lastOpened.equals(marker)) {
                        lastOpened = null;
                        return true;
                    }
                }
                lastOpened = marker;
                // Returning true consumes the click, so the map does not run its default click
                // action.
                return true;
            }
        });
		
		// 카메라 움직임 이벤트 핸들러
        map.setOnCameraChangeListener(new OnCameraChangeListener() {
        	@Override
            public void onCameraChange(CameraPosition position) {
				// Builds the screen centre from half the far-right x and half the near-left y.
				// Example: a 1080×1600 map view gives the point (540, 800), which is converted
				// back to a LatLng.
				VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
				Point x = map.getProjection().toScreenLocation(visibleRegion.farRight);
				Point y = map.getProjection().toScreenLocation(visibleRegion.nearLeft);
				Point centerPoint = new Point(x.x / 2, y.y / 2);
				LatLng centerFromPoint = map.getProjection().fromScreenLocation(centerPoint);
				if(!Util.bPositionLongClick) {
					DrawStartMarker(centerFromPoint);
				}
            }
        });
		Resume();
	}
	
	/**
	 * Flips list visibility, stores it under "bListView_target" and applies it.
	 */
	private void SetListViewValue() {
		if (bListView) bListView = false;
    	else bListView = true;
    	Util.saveRegistry_boolean("bListView_target", bListView);
    	SetListView();
    }
    
    private void SetListView() {
    	Resources res = getApplicationContext().getResources();
    	if (bListView) {
    		lydetaillist.setVisibility(View.VISIBLE);
        	
        } else {
        	lydetaillist.setVisibility(View.GONE);
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Registers this activity with Util and DataAccess, which other code reaches through those
	 * static fields. Stations reload only when the map already exists, since onMapReady makes the
	 * first call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.mainActivity = this;
		Util.SetDefaultSettings();
		DataAccess.mainActivity = this;
		new dacSeoulBus().initGrp();		
		
		if (map != null) {
			Resume();
		}
	}
	
	// 지도가 준비된 뒤에 목적지 주변 정류장을 불러옴
	private void Resume() {
		// Rebuilds everything on a cleared map. The steps are the stored destination, the "my
		// location" marker, the radius spinner, the station query and auto-selection. It must run
		// after map is set.
		map.clear();
		
		gpsX = Util.getRegistry("target_gpsX");
        gpsY = Util.getRegistry("target_gpsY");
		
		// With no stored target, a fixed default point in Seoul is used; only gpsY is checked.
		if ("".equalsIgnoreCase(gpsY)) {
			gpsX = "37.570331";
			gpsY = "126.992297";
		}		
		double lat = Double.valueOf(gpsX);
        double lng = Double.valueOf(gpsY);
	    myloc = new LatLng(lat, lng);
	    	    
	    SetMarking("내위치", sAddr,  gpsX, gpsY, 15, "HUE_MAN");
    	map.moveCamera(CameraUpdateFactory.newLatLngZoom(myloc, 15));
    	
        cmbSelectRadius = (Spinner)findViewById(R.id.cmbSelectRadius);
        cmbSelectRadius.setPrompt("자동선택 반경선택");
        Additem_cmbSelectRadius();
        
        // Default for auto-selection when the registry has no value; the spinner callback
        // overwrites it when the radius changes.
        bSelecAll = Util.getRegistry_boolean_default_true("AutoSelect");
		getBusRouteList();
		
		SelectNearBy();
		
		String savedText = Util.getRegistry("search_position_Text");
		txtsubject.setText(savedText);
		
		
		
	}
	
	// 스타트 마커 그리기
	private void DrawStartMarker(LatLng point) {
		// Keeps at most one pick flag on the map. It removes the old one before adding a new one
		// at point and opens its info window so it can be tapped.
		if(myStartPickMarker != null) {
    		myStartPickMarker.remove();
    	}
    	LatLng_myStartPickMarker = point;
    	myStartPickMarker = map.addMarker(new MarkerOptions()
    	.position(point).title("여기를 도착지로 설정")
    	.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_red)));
    	myStartPickMarker.showInfoWindow();
	}
	
	
	private void Additem_cmbSelectRadius() {
		// Thirteen radius choices from 0 to 1200 metres in steps of 100. The id is the radius in
		// metres, and 0 turns auto-selection off.
		mySpinner_Item xdf[] = new mySpinner_Item[13];
		
		xdf[0] = new mySpinner_Item();
		xdf[0].setId(0);
		xdf[0].setText("안함");
		
		xdf[1] = new mySpinner_Item();
		xdf[1].setId(100);
		xdf[1].setText("100 미터");
		
		xdf[2] = new mySpinner_Item();
		xdf[2].setId(200);
		xdf[2].setText("200 미터");
		
		xdf[3] = new mySpinner_Item();
		xdf[3].setId(300);
		xdf[3].setText("300 미터");
		
		xdf[4] = new mySpinner_Item();
		xdf[4].setId(400);
		xdf[4].setText("400 미터");
		
		xdf[5] = new mySpinner_Item();
		xdf[5].setId(500);
		xdf[5].setText("500 미터");
		
		xdf[6] = new mySpinner_Item();
		xdf[6].setId(600);
		xdf[6].setText("600 미터");
		
		xdf[7] = new mySpinner_Item();
		xdf[7].setId(700);
		xdf[7].setText("700 미터");
		
		xdf[8] = new mySpinner_Item();
		xdf[8].setId(800);
		xdf[8].setText("800 미터");
		
		xdf[9] = new mySpinner_Item();
		xdf[9].setId(900);
		xdf[9].setText("900 미터");
		
		xdf[10] = new mySpinner_Item();
		xdf[10].setId(1000);
		xdf[10].setText("1000 미터");
		
		xdf[11] = new mySpinner_Item();
		xdf[11].setId(1100);
		xdf[11].setText("1100 미터");
		
		xdf[12] = new mySpinner_Item();
		xdf[12].setId(1200);
		xdf[12].setText("1200 미터");
				
		final mySpinAdapter m_mySpinAdapter = new mySpinAdapter(
                this, 
                R.layout.spinner_item, xdf);

        m_mySpinAdapter.SetPrefixText = "자동선택 ";                   // 표시할 문자 앞에
        m_mySpinAdapter.SetSuffixText = " ▽";                      // 표시할 문자 뒤에
        m_mySpinAdapter.SetViewFontSize = 14;                   // 콤보 리스트 글자 크기
        m_mySpinAdapter.SetViewFontColor = 0xffC1A76C;                // 콤보 리스트 글자 색상
        m_mySpinAdapter.SetViewFontType = Typeface.SANS_SERIF;  // 콤보 리스트 글자 Type
        m_mySpinAdapter.SetShowFontSize = 18;
        m_mySpinAdapter.SetShowFontColor = 0xffC1A76C ;
        m_mySpinAdapter.SetShowBackColor = 0xff707070;
        m_mySpinAdapter.SetShowFontType = Typeface.SANS_SERIF;

        cmbSelectRadius = (Spinner)findViewById(R.id.cmbSelectRadius);      
        cmbSelectRadius.setAdapter(m_mySpinAdapter);
        cmbSelectRadius.setPrompt("내위치주변 정류장검색 반경");
        cmbSelectRadius.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {    
            	try {
        			// The first selection callback, fired by setSelection below, only reloads the
        			// saved radius and clears bComboLoad. Only later user picks save a new radius
        			// and re-run SelectNearBy.
        			if ( m_mySpinAdapter.bComboLoad ) {
        				iRADIUS_VALUE = Util.getRegistryINT("RADIUS_VALUE_TARGET", 300);
        				m_mySpinAdapter.bComboLoad = false ;
        			} else {
        				mySpinner_Item mySpinItem = m_mySpinAdapter.getItem(position);
        				iRADIUS_VALUE = mySpinItem.getId();	        				
        				Util.saveRegistryINT("RADIUS_VALUE_TARGET", iRADIUS_VALUE);        				
        				RADIUS_NAME = mySpinItem.getText();
        				
        				// A radius of 0 also turns off the stored AutoSelect flag; any other
        				// radius turns it on.
        				if (iRADIUS_VALUE == 0) {
        					bSelecAll = false;
        					Util.saveRegistry_boolean("AutoSelect", bSelecAll);
            			} else {
            				bSelecAll = true;
        					Util.saveRegistry_boolean("AutoSelect", bSelecAll);
            			}
        				SelectNearBy();        				
        			}
    			} catch (Exception x) {
    				x.toString();
    			}
            }
	        public void onNothingSelected(AdapterView<?> arg0) {}
        });
        
        // Assigns the saved radius (default 300) and selects the row getRow returns for it.
        // String.valueOf of an int is never empty, so this branch always runs.
        if ( !"".equals(String.valueOf(iRADIUS_VALUE = Util.getRegistryINT("RADIUS_VALUE_TARGET", 300)))) {
        	int iSelectAt = m_mySpinAdapter.getRow(iRADIUS_VALUE);
        	cmbSelectRadius.setSelection(iSelectAt);
        }
	}
	
	// 마커 정보창 표시
	public void SelectMarker(String getId) {
		// Looks the marker up by marker id; an unknown id gives null.
		Util.VibratorStart();
		Marker marker = htMarker.get(getId);
		marker.showInfoWindow();
	}
	
	// 클릭한 마커만 check
	public void SetMarkOne(String getId, String sIDX, String sDELETE_YN) {
		// Redraws one station marker with the red (selected) or grey flag carrying its list index,
		// and opens its info window.
		Util.VibratorStart();
		if (sDELETE_YN.equalsIgnoreCase("Y") ) {
			Marker marker = htMarker.get(getId);
			if (marker != null) {
				marker.showInfoWindow();
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, sIDX, "")));
			}
		} else {
			Marker marker = htMarker.get(getId);
			if (marker != null) {
				marker.showInfoWindow();
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(false, sIDX, "")));
			}
		}		
	}
	
	// View 마커 전체 check
	public void SetMarkAllCheck() {
		// Redraws every station marker from its item's DELETE_YN, the same way SetMarkOne does for
		// one.
		Util.VibratorStart();
		int iCount = mList.size();		
		for (int iInx = 0; iInx < iCount; iInx ++) {
			Object objItem = mList.get(Integer.toString(iInx));
			String sIDX = Integer.toString(iInx);
			
			CItem_target_station item = (CItem_target_station) objItem;
			String sDELETE_YN = item.DELETE_YN;
			String getId = item.getId;
			
			if (sDELETE_YN.equalsIgnoreCase("Y") ) {
				Marker marker = htMarker.get(getId);
				if (marker != null) {
					marker.showInfoWindow();
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, sIDX, "")));
				}
			} else {
				Marker marker = htMarker.get(getId);
				if (marker != null) {
					marker.showInfoWindow();
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(false, sIDX, "")));
				}
			}
		}		
	}
	
	// 버스 도착정보 Show
	public void Show_arriveinfo(String arsId, String stationId, String stationNm, String gpsX, String gpsY) {
		Util.VibratorStart();
		// Starts station_arriveinfo only when a station id is given, passing the station fields as
		// extras.
		if (stationId != null) {
			Intent IntArriveinfo = new Intent(getApplicationContext(), station_arriveinfo.class);
			IntArriveinfo.putExtra("arsId", arsId);	
			IntArriveinfo.putExtra("stationId", stationId);
			IntArriveinfo.putExtra("stationNm", stationNm);
			IntArriveinfo.putExtra("gpsX", gpsX);
			IntArriveinfo.putExtra("gpsY", gpsY);	
			startActivity(IntArriveinfo);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void SelectAll() {
		// Sets every item's DELETE_YN from bSelecAll, then inverts bSelecAll and updates the
		// select-all button's checkbox icon. Here htMarker is looked up by the list index string
		// rather than a marker id.
		Resources res = getApplicationContext().getResources();

		int iCount = mList.size();		
		for (int iInx = 0; iInx < iCount; iInx ++) {
			Object objItem = mList.get(Integer.toString(iInx));
			if (bSelecAll) { 
				CItem_target_station item = (CItem_target_station) objItem;
				item.DELETE_YN = "N"; 				
				Marker marker = htMarker.get(Integer.toString(iInx));
				marker.showInfoWindow();
				marker.setIcon(BitmapDescriptorFactory.defaultMarker(60));
			} else {	
				CItem_target_station item = (CItem_target_station) objItem;
				item.DELETE_YN = "Y";				
				Marker marker = htMarker.get(Integer.toString(iInx));
				marker.showInfoWindow();
				marker.setIcon(BitmapDescriptorFactory.defaultMarker(30));
			}
		}
		if (bSelecAll) {
			bSelecAll = false;
			Drawable dr;
			dr = res.getDrawable(android.R.drawable.checkbox_off_background);
		    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		    btnSelectAll.setCompoundDrawables(dr, null, null, null);
		} else {
			bSelecAll = true;
			Drawable dr = res.getDrawable(android.R.drawable.checkbox_on_background);
		    dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
		    btnSelectAll.setCompoundDrawables(dr, null, null, null);
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	/**
	 * First marks every station unselected with a grey flag. Then, when the radius is above 0, it
	 * selects stations whose distance is within the radius and whose distance rank is at most
	 * iSaveCnt.
	 */
	private void SelectNearBy() {
		Resources res = getApplicationContext().getResources();
		
		int iCount = mList.size();		
		// marker clear
		
		for (int iInx = 0; iInx < iCount; iInx ++) {
			Object objItem = mList.get(Integer.toString(iInx));
			if (objItem != null) {
				CItem_target_station item = (CItem_target_station) objItem;
				item.DELETE_YN = "N";
				
				String getId = item.getId;
				Marker marker = htMarker.get(getId);
				marker.showInfoWindow();
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(false, Integer.toString(iInx), "")));

			}			
		}
		// 반경 안의 가까운 정류장을 선택함.
		int iSEL=1;
		// iSEL starts at 1 and grows by one per selection, so the loop stops after the 19th
		// selected station.
		for (int i = 0; i < iCount; i++) {
			Object objItem = mList.get(Integer.toString(i));
			if (objItem != null) {
				CItem_target_station item = (CItem_target_station) objItem;
				// A station saved without coordinates has distance "0", so it is always inside any
				// radius above 0.
				double dDistance = Double.valueOf(item.distance);
				
				int iINX = Rankdistance(dDistance);				
				String getId = item.getId;				
				if (iRADIUS_VALUE > 0) {
					if (iINX <= iSaveCnt && dDistance <= iRADIUS_VALUE) {
						item.DELETE_YN = "Y";
						
						Marker marker = htMarker.get(getId);
						marker.showInfoWindow();
						marker.setIcon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, Integer.toString(i), "")));
						
						iSEL++;
						if (iSEL >= iSaveCnt) break;
					}
				}				
			}
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns 1 plus the number of stations whose distance is at most dDistance, counting the
	 * station itself and ties. Example: distances 100, 200 and 300 give rank 3 for 200.
	 */
	private int Rankdistance(double dDistance) {
		int iSEL=1;
		int iCount = mList.size();
		for (int i = 0; i < iCount; i++) {
			Object objItem = mList.get(Integer.toString(i));
			CItem_target_station item = (CItem_target_station) objItem;
			double dDistance_i = Double.valueOf(Double.valueOf(item.distance));
			if (dDistance >= dDistance_i) iSEL++;
		}
		return iSEL;
	}
	
	
	
	/**
	 * True when at least one station in mList is selected (DELETE_YN "Y").
	 */
	private boolean CheckDeleteItem() {
		boolean bDelete = false;
		int iCount = mList.size();
		for (int i=0; i<iCount; i++) {
			Object objItem = mList.get(Integer.toString(i));
			CItem_target_station item = (CItem_target_station) objItem;
			if (item.DELETE_YN.equals("Y"))	bDelete = true;
		}
		return bDelete;
	}
	
	/**
	 * Counts selected stations and returns false, after a warning showing that count, when it
	 * exceeds iSaveCnt. Example: 21 selected gives false, 20 gives true.
	 */
	private boolean CheckDeleteCount() {
		boolean bDelete = false;
		int iCount = 0;
		int iMaxCnt = mList.size();
		for (int i = 0; i < iMaxCnt; i++) {
			Object objItem = mList.get(Integer.toString(i));
			CItem_target_station item = (CItem_target_station) objItem;
			if (item.DELETE_YN.equals("Y"))	iCount++;
		}
		if (iCount > iSaveCnt) {
			// 팝업
			AlertWarning("현재 [" + iCount + "] 개가 선택되었습니다.");			
		} else bDelete = true;
		
		return bDelete;
	}
	
	
	/**
	 * Asks for a name, prefilled with sAddr, and on OK saves the destination group. A blank name
	 * only shows a toast and the dialog closes.
	 */
	private void AlertAddGrpInput(String msg) {		
    	AlertDialog.Builder ad = new AlertDialog.Builder(target_station.this);
	    ad.setMessage(msg);
		final EditText inputBox = new EditText(this);
	    inputBox.setWidth(400);
	    inputBox.setText(sAddr);	    
	    ad.setView(inputBox);	    
	    
	    ad.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            String strGRPNM = inputBox.getText().toString().trim();            
		            if (strGRPNM.equalsIgnoreCase("")) {
		            	Toast t = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		                t.setGravity(Gravity.CENTER, 0, 0);
		            	t.setText("먼저 목적지명을 입력하세요.");
		                t.show();
		            } else {
		            	progressStart();
		            	
		            	// 데이타를 먼저 저장함
		        		dacSeoulBus dac = new dacSeoulBus();        		
		        		// The group row is written first, on the UI thread, with latitude and
		        		// longitude passed as gpsY and gpsX. If no station is selected, only this
		        		// location is saved and no completion dialog follows.
		        		dac.SaveGRP_STN(strGRPNM, "DST", "", "stationId", sAddr, "arsId", gpsY, gpsX);
		        		
		        		if (!CheckDeleteItem()) {
		        			mDlg.dismiss();
		        			dialog.dismiss();
		        			return;
		        		}
		        		
		        		// Takes the highest TGRP id as the new group's id, so the row written just
		        		// above is expected to hold the largest id.
		        		NEWGRPID = GetNewGRPID();
		        		
		        		// iSaveStationCnt must reach its final value before any MyThread2 starts.
		        		// Otherwise CheckComplete could see equal counts early.
		        		int iCount = mList.size();
		        		for (int i=0; i<iCount; i++) {
		        			CItem_target_station item = (CItem_target_station) mList.get(Integer.toString(i));
		        			if (item.DELETE_YN.equals("Y"))	iSaveStationCnt++;
		        		}
		        		
		        		for (int i=0; i<iCount; i++) { 
		    				CItem_target_station item = (CItem_target_station) mList.get(Integer.toString(i));
		    				String stationNm = item.stationNm;
		    				String arsId = item.arsId;
		    				String stationId = item.stationId;
		    				if (item.DELETE_YN.equals("Y"))	{  
		    					MyThread2 thread = new MyThread2();
		    					thread.arsId = arsId;
		    					thread.stationId = stationId;
		    					thread.stationNm = stationNm;
		    					thread.start();
		    				}
		        		}
		            }
		            dialog.dismiss();
		        }
		    });   
		
		ad.show();   
	}
	
	
	/**
	 * Called once per station by getStationByUid_Add, whether the fetch succeeded or not. The
	 * count and check happen under mSaveLock so concurrent station threads don't lose an
	 * increment.
	 */
	private void SetLogAdd1() {
    	Lock lock1 = mSaveLock;
        lock1.lock();
        try {
        	iSaveStationCnt_Complete++;
        	CheckComplete();
        } finally {
            lock1.unlock();
        }
    }

    /**
     * Counts a finished route save and checks the route total; it takes a new lock on each call.
     */
    private void SetLogAdd2() {
    	Lock lock1 = new ReentrantLock();
        lock1.lock();
        try {
        	iSaveBusCnt_Complete++;
        	CheckComplete2();
        } finally {
            lock1.unlock();
        }
    }
    
    /**
     * Admin diagnostic: number of saved routes in the newest group, returned as text, or "" when
     * the query gives no row.
     */
    private String GetCntSavedBus() {
		String strReturn = "";		
		Cursor cursor = DataAccess.queryData(String.format("select count(busrouteid) from tmybus where grp = %s", NEWGRPID));		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			strReturn = cursor.getString(0);
		}		
		if (cursor != null) cursor.close();
		return strReturn;
	}
    
    /**
     * Admin diagnostic: number of saved route-stop rows whose route belongs to the newest group.
     */
    private String GetCntSavedBusStation() {
		String strReturn = "";		
		Cursor cursor = DataAccess.queryData(String.format("select count(busRouteId) from tmybus_dtl where busRouteId in (select busrouteid from tmybus where grp = %s)", NEWGRPID));		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			strReturn = cursor.getString(0);
		}		
		if (cursor != null) cursor.close();
		return strReturn;
	}    
    
    // gpsX가 126으로 저장된 정류장 수를 체크
    private String GetgpsXError() {
		// Counts every row in tmybus_dtl, across all groups, whose gpsX equals 126.
		String strReturn = "";		
		Cursor cursor = DataAccess.queryData("select count(busrouteid) from tmybus_dtl a where a.gpsX = 126");		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			strReturn = cursor.getString(0);
		}		
		if (cursor != null) cursor.close();
		return strReturn;
	}
    
    /**
     * Sends one message to handler, which shows the closing dialog, when every station thread has
     * finished. The per-route MyThread3 saves started inside those threads are not awaited. The
     * str value is built but not used.
     */
    private void CheckComplete() {
    	Lock lock1 = new ReentrantLock();
        lock1.lock();
        try {
        	String str = Integer.toString(iSaveStationCnt) + "-" + Integer.toString(iSaveStationCnt_Complete) + " : "
        			+ Integer.toString(iSaveBusCnt) + "- " + Integer.toString(iSaveBusCnt_Complete);
        	if (iSaveStationCnt == iSaveStationCnt_Complete) {
        		if (mDlg != null) mDlg.dismiss();
        		Message msg = handler.obtainMessage();  				
        		handler.sendMessage(msg);	 
        	}        	
        } finally {
            lock1.unlock();
        }    	
    }
    
    /**
     * Dismisses the progress dialog and signals handler once the finished route count equals
     * iSaveBusCnt.
     */
    private void CheckComplete2() {
    	Lock lock1 = new ReentrantLock();
        lock1.lock();
        try {
        	if (iSaveBusCnt == iSaveBusCnt_Complete) {
        		if (mDlg != null) mDlg.dismiss();
        		Message msg = handler.obtainMessage();  				
        		handler.sendMessage(msg);	 
        	}        	
        } finally {
            lock1.unlock();
        }    	
    }
        
    /**
     * Returns the largest _id in TGRP as a string, or "0" when the table is empty, because of the
     * ifnull wrapping.
     */
    private String GetNewGRPID() {
		String strReturn = "";		
		Cursor cursor = DataAccess.queryData("select ifnull(max(ifnull(_id,0)),0) from TGRP");		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			strReturn = cursor.getString(0);
		}		
		if (cursor != null) cursor.close();
		return strReturn;
	}
	
	/**
	 * Confirms, then fetches and saves arrival routes for every selected station on the calling
	 * thread.
	 */
	private void AlertDeleteAll() {
		AlertDialog.Builder alert = new AlertDialog.Builder((Context)this);
		alert.setMessage("목적지 추가 확인");
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 목적지 버스정보 추가
				int iCount = mList.size();
        		for (int iInx = 0; iInx < iCount; iInx++) { 
    				Object obj = mList.get(Integer.toString(iInx));
    				CItem_target_station item = (CItem_target_station) obj;
    				String stationNm = item.stationNm;
    				String arsId = item.arsId;
    				String stationId = item.stationId;
    				if (item.DELETE_YN.equals("Y"))	getStationByUid_Add(arsId, stationId, stationNm);
        		}
				Toast t = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            	t.setText("목적지가 저장 되었습니다");
	    	    t.show();
			}});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}});
		alert.show();
	}
	
	/**
	 * Worker that saves one route into the group NEWGRPID; obj must hold a
	 * CItem_station_arriveinfo.
	 */
	public class MyThread extends Thread {
	    public void run() {
	    	Save_TMybus_N_Dtl(NEWGRPID, (CItem_station_arriveinfo) obj);
	    }
	    private String NEWGRPID;
	    public Object obj;
	}
	
	/**
	 * Worker started by AlertAddGrpInput, one per selected station, that runs getStationByUid_Add
	 * for its station.
	 */
	public class MyThread2 extends Thread {
	    public void run() {
	    	getStationByUid_Add(arsId, stationId, stationNm);
	    }
	    private String arsId;
	    private String stationId;
	    private String stationNm;
	}
	
	/**
	 * Worker started for each arrival item; it stores that route and its stops under GRPID.
	 */
	public class MyThread3 extends Thread {
	    public void run() {
	    	Save_TMybus_N_Dtl(GRPID, obj);
	    }
	    private String GRPID;        
	    private CItem_station_arriveinfo obj;
	}
	
	/**
	 * Background task whose steps are all empty.
	 */
	private class AsyncThreadParam extends AsyncTask<String, Void, Void> {
		private String arsId; 
		private String stationId; 
		
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		
		protected void onProgressUpdate(Void... values) {
		}

		protected void onPreExecute() {
		}
		
		protected void onPostExecute(Void result) {
		}	
	}
	

	
	////////////////////////////////////////////////////////////////////
	// 도착정보를 가져림..
	public void getStationByUid_Add(String arsId, String stationId, String stationNm) {
		// Runs on a MyThread2 thread. It fetches the routes serving one station, adds them to
		// iSaveBusCnt, and starts a MyThread3 per route. Stations with no result or a failure go
		// into htEmptyStation.
		XML_getStationByUid htmlHandler = new XML_getStationByUid();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(htmlHandler);

			if (!Util.DebugMode) {
				// 정상 서비스 사용
				String surl = "";
				// An arsId of "0" or empty switches to the query by station id; otherwise the
				// query uses arsId. The service key is appended in both cases.
				if (arsId.equals("0") || arsId.equalsIgnoreCase("")) {
					surl = "http://ws.bus.go.kr/api/rest/arrive/getLowArrInfoByStId?stId=" + stationId;
				} else {
					surl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId=" + arsId;
				}
				surl += Util.servicekey;
				URL url= new URL(surl);					
				URLConnection conn = url.openConnection();	
				conn.setConnectTimeout(Util.iTimeout);
		    	conn.setReadTimeout(Util.iReadTimeout);  
		    	
		    	InputStream is = conn.getInputStream();
				// INPUT URL	
				try {
					xr.parse(new InputSource(is));
				} finally {
					is.close();
				}
			} else {
				// XML 파일사용
				InputStream is = getResources().openRawResource(R.raw.arrive);
				xr.parse(new InputSource(is));
			}
						
		    int iCount = htmlHandler.xmlList.size();
		    iSaveBusCnt += iCount;
    		for (int i=0; i<iCount; i++) {
    			Object obj = htmlHandler.xmlList.get(Integer.toString(i));
    			MyThread3 thread = new MyThread3();
	    		thread.GRPID = NEWGRPID;	        		
	    		thread.obj = (CItem_station_arriveinfo) obj;
	    		thread.start();
    		}	
    		
    		// Zero routes and any exception both record the station under the next numeric key,
    		// which handler lists in the final message.
    		if (iCount == 0) {
    			htEmptyStation.put(Integer.toString(iEmptyStationListCnt), new CItem_target_station(stationId, arsId, stationNm, "", "", "", "", "N"));
    			iEmptyStationListCnt++;
    		}
		} catch (Exception e) {
			e.printStackTrace();
			htEmptyStation.put(Integer.toString(iEmptyStationListCnt), new CItem_target_station(stationId, arsId, stationNm, "", "", "", "", "N"));
			iEmptyStationListCnt++;
		}
		// Runs after both the success and failure paths, so each selected station is counted
		// exactly once toward completion.
		SetLogAdd1();
	}
	
	
	// 도착정보를 가져림..
		public void getStationByUid_Add_BACK(String arsId, String stationId) {
			// DOM-based variant of getStationByUid_Add. It starts the same MyThread3 saves but
			// records no empty stations and does not advance the completion count.
			getStationByUid_XML htmlHandler = new getStationByUid_XML();
						
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	            DocumentBuilder builder = null;
	            builder = factory.newDocumentBuilder();
				
				InputStream is = null;
				if (!Util.DebugMode) {
					// 정상 서비스 사용
					String surl = "";
					if (arsId.equals("0") || arsId.equalsIgnoreCase("")) {
						surl = "http://ws.bus.go.kr/api/rest/arrive/getLowArrInfoByStId?stId=" + stationId;
					} else {
						surl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByUid?arsId=" + arsId;
					}
					surl += Util.servicekey;
					URL url= new URL(surl);					
					URLConnection conn = url.openConnection();	
					conn.setConnectTimeout(Util.iTimeout);
			    	conn.setReadTimeout(Util.iReadTimeout);  
			    	
			    	is = conn.getInputStream();
				} else {
					// XML 파일사용
					is = getResources().openRawResource(R.raw.arrive);
				}
				
			   	htmlHandler.Parse(builder.parse(is), "itemList");
			    
			    int iCount = htmlHandler.xmlList.size();
			    iSaveBusCnt += iCount;
	    		for (int i=0; i<iCount; i++) {
	    			Object obj = htmlHandler.xmlList.get(Integer.toString(i));
	    			MyThread3 thread = new MyThread3();
		    		thread.GRPID = NEWGRPID;	        		
		    		thread.obj = (CItem_station_arriveinfo) obj;
		    		thread.start();
	    		}			   
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////// 
	public void getBusRouteList_Back() {
	}
	
	public void getBusRouteList() {
		
		// Replaces all station state: marker_keyinfo is cleared and htMarker and mList are new
		// maps. Any key held from an earlier load therefore no longer matches.
		if (marker_keyinfo != null) {
			if (marker_keyinfo.size() > 0) marker_keyinfo.clear();
		}
		xml_parse = new XML_getStationByPos();
		xml_parse.barsID = false;
		htMarker = new Hashtable<String, Marker>();
		mList = new Hashtable<String, Object>();
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(xml_parse);
			
			InputStream is = null;
			if (!Util.DebugMode) {
				// 정상 서비스 사용
				String surl = "";
				if (searchType.equalsIgnoreCase("GPSSEARCH")) {
					// tmX gets gpsY (longitude) and tmY gets gpsX (latitude).
					surl = String.format(
						"http://ws.bus.go.kr/api/rest/stationinfo/getStationByPos?tmX=%s&tmY=%s&radius=%s", 
						gpsY, gpsX, radius);
				} else {
					// The one-argument URLEncoder.encode uses the platform default charset.
					surl = "http://ws.bus.go.kr/api/rest/stationinfo/getStationByName?stSrch=" +
					URLEncoder.encode(searchText);
				}
				surl += Util.servicekey;
				URL url= new URL(surl);					
				URLConnection conn = url.openConnection();	
				conn.setConnectTimeout(Util.iTimeout);
		    	conn.setReadTimeout(Util.iReadTimeout);  
		    	
		    	is = conn.getInputStream();		    						    			        			        
			} else {
				// XML 파일사용
				if (searchType.equalsIgnoreCase("GPSSEARCH")) {
					is = getResources().openRawResource(R.raw.gpsxml);					
				} else {
					is = getResources().openRawResource(R.raw.stationsearch);
				}
			}
			
		    try {
		    	xr.parse(new InputSource(is));
		    } finally {
		    	is.close();
		    }
		    
		    int iCount = xml_parse.xmlList.size();		    
		    
		    for (int i=0; i<iCount; i++) {
		    	Object objParse = xml_parse.xmlList.get(Integer.toString(i));
		    	
		    	String stationNm = ((CItem_searchgps) objParse).stationNm;
		    	String arsId = ((CItem_searchgps) objParse).arsId;
		    	double dlat = 0;
				double dlng = 0;
				// The parsed gpsY is used as latitude and gpsX as longitude. A station with no
				// coordinate is placed at 0,0 with distance "0".
				String gpsX1 = ((CItem_searchgps) objParse).gpsY;
		    	String gpsY1 = ((CItem_searchgps) objParse).gpsX;
		    	String dis;
				if (gpsX1.equalsIgnoreCase("")) {
					dis = "0";
				} else {
					dlat = Double.valueOf(gpsX1);
					dlng = Double.valueOf(gpsY1);
					dis = Calcdistance(dlat, dlng);
				}
		    	String sIDX = Integer.toString(i);
		    	
		    	LatLng loc = new LatLng(dlat, dlng);
		    	// DrawText_default sets myMarker, which the next two statements read for the
		    	// marker id. The marker must be drawn before those entries are recorded.
		    	DrawText_default(Integer.toString(i), loc, stationNm+"("+arsId+")");
		    	
		    	marker_keyinfo.put(myMarker.getId(), new CItem_markers(sIDX, ((CItem_searchgps) objParse).stationId, 
		    			((CItem_searchgps) objParse).arsId, 
		    			((CItem_searchgps) objParse).stationNm, 
		    			((CItem_searchgps) objParse).CITY, 
		    			((CItem_searchgps) objParse).gpsX, 
		    			((CItem_searchgps) objParse).gpsY, "N", null));
		    	
		    	mList.put(Integer.toString(i), new CItem_target_station(((CItem_searchgps) objParse).stationId, 
		    			((CItem_searchgps) objParse).arsId, 
		    			((CItem_searchgps) objParse).stationNm, 
		    			((CItem_searchgps) objParse).gpsX, 
		    			((CItem_searchgps) objParse).gpsY, dis, myMarker.getId(), "N"));
		    	
		    }
		    
		    // The adapter is created once and reads the activity's data; later loads only notify
		    // it.
		    if (adapter == null) {
		    	adapter = new target_station_adapter(this, this);
		    	detaillist.setAdapter(adapter);    	
		    } else adapter.notifyDataSetChanged();
	    	
		    if (iCount == 0) {
		    	Toast t = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            	t.setGravity(Gravity.CENTER, 0, 0);
        		t.setText("근처에 버스정류장이 없습니다.\r\n위치만 저장할수 있습니다.");
        		t.show();
		    }		    
		} catch (Exception e) {
			NetworkConnectionFailed(e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void NetworkConnectionFailed(String sMsg) {
		String sMessage = "네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\n" + sMsg;
		ShowToast(sMessage);
	}
	
	// 지도 보기
	public void Show_map(String arsId, String stationId, String station_nm, String gpsX, String gpsY) {
		// Here gpsY is taken as latitude and gpsX as longitude, the reverse of this class's
		// fields.
		double lat = Double.valueOf(gpsY);
        double lng = Double.valueOf(gpsX);
    	
    	LatLng location = new LatLng(lat, lng);
    	map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
	}
	
	/**
	 * Returns the straight-line distance in metres from the current destination (gpsX latitude,
	 * gpsY longitude) to the station. It is formatted by Util.doubleToString.
	 */
	private String Calcdistance(double dlat, double dlng) {
		Location location = new Location("point A");
		double longitude;
		location.setLatitude(Double.valueOf(gpsX));
		longitude = Double.valueOf(gpsY);
		location.setLongitude(longitude);
		Location location2 = new Location("point B");
		location2.setLongitude(dlng);
		location2.setLatitude(dlat);
		return Util.doubleToString(location.distanceTo(location2));
	}
	
	/**
	 * Adds a titled marker in one of four styles; any other style string adds none. Empty
	 * coordinates fall back to a fixed point, and the Zoom argument is not used.
	 */
	private void SetMarking(String sTitle, String sSnippet, String latitude, String longitude, float Zoom, String markers) {    	 			   
	    double lat = 0, lng = 0;
	    
	    if (latitude.equalsIgnoreCase("")) {
	    	latitude = "37.63135528244963";
			longitude = "126.82389769932269";
		}
		lat = Double.valueOf(latitude);
		lng = Double.valueOf(longitude);
		
		LatLng location = new LatLng(lat, lng);
			
		if (markers.equalsIgnoreCase("HUE_CYAN")){
			myMarker1 = map.addMarker(new MarkerOptions()
	    	.position(location).title(sTitle).snippet(sSnippet).icon(BitmapDescriptorFactory.defaultMarker(180)));
		} else if (markers.equalsIgnoreCase("HUE_ORANGE")){
			myMarker1 = map.addMarker(new MarkerOptions()
	    	.position(location).title(sTitle).snippet(sSnippet).icon(BitmapDescriptorFactory.defaultMarker(30)));
		} else if (markers.equalsIgnoreCase("HUE_MAN")){
			myMarker1 = map.addMarker(new MarkerOptions()
	    	.position(location).title(sTitle).snippet(sSnippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.human)));
		} else if (markers.equalsIgnoreCase("FLAG")){
			myMarker1 = map.addMarker(new MarkerOptions()
	    	.position(location).title(sTitle).snippet(sSnippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag)));
		}
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}
	
	/**
	 * Runs on a MyThread3 thread. It saves the route row for this group and stop order if it
	 * doesn't exist yet. It also stores the route's full stop list when the stored stop count
	 * differs from the fetched one.
	 */
	public void Save_TMybus_N_Dtl(String GRPID, CItem_station_arriveinfo stationItem) {
		//1. 버스가 존재하는지 체크 
		//2. 버스가 없으면 Tmybus 인서트 처리 
		//3. 버스 전경로 인서트
		
		String rtNm = stationItem.rtNm;
		String busRouteId = stationItem.busRouteId;
		String staOrd = stationItem.staOrd;
		String term = stationItem.term;
		String routeName = stationItem.rtNm; // 버스노선명
		String stId = stationItem.stId;
		String stNm = stationItem.stNm; 
		String arsId = stationItem.arsId;
		String Rt_Type = stationItem.routeType;
		
		String sDir = "";
		String sStId = "";
		String sEndStId = "";		
		dacSeoulBus dac = new dacSeoulBus();
		
		// Non-zero means this route at this stop order is already in the group.
		int iRT_Complete = ExistMybus(GRPID, busRouteId, staOrd);
		
		Hashtable<String, Object> hList = getBusRouteList(busRouteId);
		int iCount = hList.size();
		
		if (iRT_Complete <= 0) {
			// 버스가없으면 추가해주고
			if (iCount > 0) {
				int i = 0;
				Object obj = hList.get(Integer.toString(i));
				// The start value is the first stop's direction. While it is empty, each following
				// stop's direction replaces it.
				sStId = ((CItem_searchbus_station_full) obj).direction;
				
				for (i=0; i<iCount; i++) {
					CItem_searchbus_station_full item = (CItem_searchbus_station_full) hList.get(Integer.toString(i));
					String sStation = item.station;
					String seq = item.seq;
					if (sStId.equalsIgnoreCase("")) sStId = item.direction;
					// The direction is taken from the stop matching both the arrival's station id
					// and its stop order. If none matches, sDir ends empty.
					if (stId.equalsIgnoreCase(sStation)) {
						if (staOrd.equalsIgnoreCase(seq)) {
							sDir = item.direction;
							break;
						} else sDir = "";
					} else sDir = "";
				}
				
				// The end value is the last stop's direction.
				obj = hList.get(Integer.toString(iCount - 1));
				sEndStId = ((CItem_searchbus_station_full) obj).direction;
			}
			
			dac.SaveTMybus("SEL", GRPID, rtNm, busRouteId, staOrd, term, routeName, stId, stNm, arsId, sDir, sStId, sEndStId, Rt_Type);
		}
		
		// 전경로 버스 카운트를 가져옴 
		iRT_Complete = ExistMybus_Dtl(busRouteId);
		if (iRT_Complete != iCount) {
			// 전정류장정보가 저장되지 않았을때만 갱신
			if (hList != null) {
				dac.SaveTMybusDtl(hList);
			}
		}
	}	
	
	
	/**
	 * Fetches the stop list of one route and returns the handler's list even after an exception.
	 * In debug mode nothing is fetched.
	 */
	@SuppressWarnings("unused")
	public Hashtable getBusRouteList(String busRouteId) {
		XML_getStaionByRoute htmlHandler = new XML_getStaionByRoute();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(htmlHandler);			
			if (!Util.DebugMode) {
				// 정상 서비스 사용
				String surl = "http://ws.bus.go.kr/api/rest/busRouteInfo/getStaionByRoute?busRouteId=" + busRouteId;
				surl += Util.servicekey;
				URL url= new URL(surl);
				
				xr.setContentHandler(htmlHandler);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(Util.iTimeout);
		    	conn.setReadTimeout(Util.iReadTimeout);  
		    	
		    	InputStream is = conn.getInputStream();
				try {
					xr.parse(new InputSource(is));
				} finally {
					is.close();
				}
			}
		    			
		    int iCount = htmlHandler.xmlList.size();
          		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return htmlHandler.xmlList;
	}
	
	// SQL 문자열 리터럴 안의 작은따옴표를 이스케이프
	private String EscapeSql(String s) {
		// Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
		return s == null ? null : s.replace("'", "''");
	}
	
	/**
	 * Counts TMYBUS rows for the group, route and stop order. GRPID is inserted unquoted, so it
	 * must be numeric text.
	 */
	private int ExistMybus(String GRPID, String busrouteid, String ord) {
		int iReturn = 0;		
		Cursor cursor = DataAccess.queryData(String.format("SELECT COUNT(A._id) FROM TMYBUS A " +
                " WHERE  A.GRP=%s and A.busRouteId ='%s' and A.ord='%s'", GRPID, EscapeSql(busrouteid), EscapeSql(ord)));		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			iReturn = cursor.getInt(0);
		}
		cursor.close();
		return iReturn;
	}
	
	/**
	 * Counts the stops stored for a route in TMYBUS_DTL.
	 */
	private int ExistMybus_Dtl(String busrouteid) {
		int iReturn = 0;		
		Cursor cursor = DataAccess.queryData(String.format("SELECT COUNT(A._id) FROM TMYBUS_DTL A " +
                " WHERE A.busRouteId ='%s'", EscapeSql(busrouteid)));		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			iReturn = cursor.getInt(0);
		}
		cursor.close();
		return iReturn;
	}
	
	
	/**
	 * Reuses one centred Toast so a new message replaces the one showing.
	 */
	private void ShowToast(String sMsg) {
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.setText(sMsg);
		mToast.show();
	}
	
	
	/**
	 * Shows a message that can't be cancelled; OK closes the activity.
	 */
	private void Alertinf_Saveok(String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(target_station.this);
	    ad.setMessage(msg);
	    
	    ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		finish();
	    	}
	    });
	    ad.setCancelable(false);
	    ad.show(); 
	}
	
	/**
	 * Shows a message that can't be cancelled; Yes only closes the dialog.
	 */
	private void AlertWarning(String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(target_station.this);
	    ad.setMessage(msg);
	    
	    ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {    	
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		
	    	}
	    });
	    
	    ad.setCancelable(false);
	    ad.show(); 
	}
	
	/**
	 * Reverse-geocodes a latitude and longitude into locality, street and feature name joined by
	 * spaces. Null or empty input gives "". No result or an IOException gives the no-information
	 * text, and a null part appears as "null".
	 */
	private String getAddres(String sgpsX, String sgpsY) {
		String sReturned = "";
		if (sgpsX == null) {
			sReturned = "";
		} else if (sgpsX.equalsIgnoreCase("")) {
			sReturned = "";
		} else {
			double dLatitude = Double.valueOf(sgpsX);
			double dLongitude = Double.valueOf(sgpsY);
			
			Geocoder gc = new Geocoder(getApplicationContext(), Locale.KOREA);
			StringBuilder sb = new StringBuilder();
		    List<Address> lstAddr = null; // lon, lat 에 해당하는 주소목록 
		    Address addr = null;
		    sReturned = "정보없음";
		    try {
		        lstAddr = gc.getFromLocation(dLatitude, dLongitude, 1);
		        if (lstAddr != null) {
		        	if (lstAddr.size() > 0) {
				        addr = lstAddr.get(0);
				        sb.append(addr.getLocality()).append(" ");
				        sb.append(addr.getThoroughfare()).append(" ");
				        sb.append(addr.getFeatureName());
				        sReturned = sb.toString();
		        	} else sReturned = "정보없음";
		        } else sReturned = "정보없음";
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
	    
	    return sReturned;
	} 
	
	/**
	 * Makes the given point the destination. The background thread only posts to mThread, so
	 * clearing the map, redrawing and reloading stations all run on the main thread.
	 */
	private void MoveMyPosition(double squareX, double squareY) {
		Util.VibratorStart();
		gpsX = Double.toString(squareX);
		gpsY = Double.toString(squareY);
		// New Thread 
		new Thread(new Runnable() {				
			public void run() {					
				mThread.post(new Runnable() {
					public void run() {
						if (map != null) map.clear();	 	
						SetMarking("내위치", sAddr,  gpsX, gpsY, 17, "HUE_MAN");
						getBusRouteList();
						SelectNearBy();
					}
				});
			}
		}).start();
	}
	
	
	/**
	 * Copies the red (selected) or grey flag image as a mutable ARGB_8888 bitmap. It then draws
	 * the index in orange 30-pixel text at x 20 with its baseline on the bottom edge.
	 */
	private Bitmap DrawTextBitmap(boolean bSelected, String sIDX, String sValue) {
		 
		Bitmap bitmap = null;
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;		
	
        if (bSelected) {        	
        	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_map_red).copy(bitmapConfig, true);        	
        } else bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_map_grey).copy(bitmapConfig, true);
        
        Canvas canvas = new Canvas(bitmap);
        Paint paint=new Paint();
        
        paint.setColor(Color.parseColor("#ffFF6820"));
        
        // text size in pixels
        paint.setTextSize((float) 30);
		
        // draw canvas
        canvas.drawText(sIDX,   20,bitmap.getHeight(), paint);
        
        BitmapDrawable bmd= new BitmapDrawable(getResources(),bitmap);       
        return bmd.getBitmap();
	}
	
	/**
	 * Station markers start with the red flag; the caller leaves myMarker pointing at the new
	 * marker.
	 */
	private void DrawText_default(String sIDX, LatLng loc, String sTitle) {
		myMarker = map.addMarker(new MarkerOptions().position(loc).title(sIDX).snippet(sTitle).icon(BitmapDescriptorFactory.fromBitmap(DrawTextBitmap(true, sIDX, ""))));
		htMarker.put(myMarker.getId(), myMarker);
	}
	
	/**
	 * Draws sTitle in blue on a grey flag and stores the marker under the next numeric key.
	 */
	private void DrawText3(LatLng loc, String sTitle) {
		Bitmap bitmap = null;
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		
       	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flag_grey).copy(bitmapConfig, true);        	       
        
        Canvas canvas = new Canvas(bitmap);
        Paint paint=new Paint();
        paint.setColor(Color.BLUE);
        // text size in pixels
        paint.setTextSize((float) 25);
		
        // draw canvas
        canvas.drawText(sTitle,   20,bitmap.getHeight(), paint);
        
        BitmapDrawable bmd= new BitmapDrawable(getResources(),bitmap);
        Bitmap fBitmap = bmd.getBitmap();        
        myMarker = map.addMarker(new MarkerOptions().position(loc).title(sTitle).icon(BitmapDescriptorFactory.fromBitmap(fBitmap)));
        htMarker.put(Integer.toString(htMarker.size()), myMarker);
	}	
	
	/**
	 * Draws two lines of light-blue text at y 40 and 80 on a blank 370×170 bitmap and stores the
	 * marker under the next numeric key.
	 */
	private void DrawText2(LatLng loc, String sBusNM, String sRealArriveinfo) {
		
		Bitmap bitmap = null;
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		bitmap = Bitmap.createBitmap(370, 170, Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(bitmap);
		Paint textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#ff5CB4D8"));
		textPaint.setTextSize((float) 27);

		// 비트맵에 글씨를 그린다.
 		canvas1.drawText(sBusNM, 0, 40, textPaint);
 		canvas1.drawText(sRealArriveinfo, 0, 80, textPaint);
 		BitmapDrawable bmd= new BitmapDrawable(getResources(),bitmap);
        Bitmap fBitmap = bmd.getBitmap();        
        String sTitle = sBusNM + "\r\n" + sRealArriveinfo;
        myMarker = map.addMarker(new MarkerOptions().position(loc).title(sTitle).icon(BitmapDescriptorFactory.fromBitmap(fBitmap)));        
        htMarker.put(Integer.toString(htMarker.size()), myMarker);
	}
	
	
		
	/**
	 * Uses the first of up to five geocoder matches as the new destination and hides the keyboard.
	 * With no match, it opens search_position with the text.
	 */
	private void SearchByAddress(String strAddr) {
		Geocoder geo = new Geocoder(target_station.this, Locale.getDefault());
		try {
			List<Address> address = geo.getFromLocationName(strAddr, 5);
			if (address.size() > 0) {
					Double searchlat = address.get(0).getLatitude();
			    	Double searchlon = address.get(0).getLongitude();			    				    	
			    	MoveMyPosition(searchlat, searchlon);
			    	LatLng location = new LatLng(searchlat, searchlon);
			    	map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
			    	map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);			    	
			    	
			    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);					    	
			    	imm.hideSoftInputFromWindow(txtsubject.getWindowToken(), 0);
			} else {
				Intent int_SearchList = new Intent(getApplicationContext(), search_position.class);
	    		int_SearchList.putExtra("Subject", strAddr);
	    		startActivity(int_SearchList);	
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Diagnostic items are added only when the device id equals the admin id.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		if (Util.getDeviceId.equalsIgnoreCase(Util.getDeviceId_Admin)) {
	        menu.add(Menu.NONE, MENU_ID_TEST1, Menu.NONE, "Saved Bus Cnt");
	        menu.add(Menu.NONE, MENU_ID_TEST2, Menu.NONE, "Saved Bus Station Cnt");
	        menu.add(Menu.NONE, MENU_ID_TEST3, Menu.NONE, "gpsX 126 error");
	        menu.add(Menu.NONE, MENU_ID_TEST4, Menu.NONE, "도착정보없는 정류장갯수");
		}
        
        return true;
    }

	/**
	 * Each diagnostic shows its count in the shared toast; item 4 shows how many stations had no
	 * arrival data in the last save.
	 */
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch(item.getItemId()) {
        case MENU_ID_TEST1:
        	ShowToast(GetCntSavedBus());
            return true;
        case MENU_ID_TEST2:
        	ShowToast(GetCntSavedBusStation());
            return true;
        case MENU_ID_TEST3:
        	ShowToast(GetgpsXError());
            return true;
        case MENU_ID_TEST4:
        	ShowToast(Integer.toString(iEmptyStationListCnt));
            return true;
        
        }
        return super.onMenuItemSelected(featureId, item);
    }
	
	/**
	 * Clears and drops the map, then recycles the view tree before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if(map != null) {
			map.clear();
			map = null;
		}
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	
/**
 * Creates a new spinner dialog in mDlg each time. CheckComplete and AlertAddGrpInput close it
 * through that field.
 */
private void progressStart() {	    
    mDlg = new ProgressDialog(this);
    mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mDlg.setMessage("Loading");
    mDlg.show();
}

}
