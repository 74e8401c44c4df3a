// Stand-in for Google Maps' GoogleMap: no drawing; keeps what the app gives it (markers, lines,
// circles, camera, listeners, info-window adapter, map type, flags) in public fields, so that a
// test can read them and fire the listeners. It works its Projection out from the camera and the
// size of its MapFragment's view, and tells the OnCameraChangeListener of each camera move, on the
// main thread after the move.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Only ever given as null here. */
    public interface CancelableCallback {
    }

    private final MapFragment fragment;
    private int markerCount;
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public final List<Circle> circles = new ArrayList<Circle>();
    public Marker infoWindowMarker;
    public CameraPosition camera = new CameraPosition.Builder().build();
    public final UiSettings uiSettings = new UiSettings();
    public int mapType;
    public boolean myLocationEnabled, trafficEnabled, indoorEnabled, buildingsEnabled;
    public OnMapClickListener onMapClickListener;
    public OnMapLongClickListener onMapLongClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public OnCameraChangeListener onCameraChangeListener;
    public InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    int getWidth() {
        View view = fragment.getView();
        return view == null ? 0 : view.getWidth();
    }

    int getHeight() {
        View view = fragment.getView();
        return view == null ? 0 : view.getHeight();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        infoWindowMarker = null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, getWidth(), getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(this);
        if (onCameraChangeListener != null) {
            final OnCameraChangeListener listener = onCameraChangeListener;
            final CameraPosition position = camera;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onCameraChange(position);
                }
            });
        }
    }

    /** No animation is drawn: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration and callback are ignored and the camera jumps at once, where Google Maps
     * animates and reports finish or cancel to the callback.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Only stores the flag: no location permission is checked, unlike Google Maps, which throws a
     * SecurityException when the app lacks it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
