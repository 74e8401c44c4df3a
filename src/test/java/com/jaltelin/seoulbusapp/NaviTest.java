package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class NaviTest extends AppTestBase {

    /** Stops 4 to 6 of route 143 (lat, lng): 한빛시장, 새솔역, 물푸레아파트. */
    static final double[][] STOP = {null, null, null, null, {37.4802, 127.0398}, {37.4801, 127.0460}, {37.4800, 127.0530}};

    my_bus launch() {
        setLocation(37.4800, 127.0400);
        return launchApp();
    }

    /** From the app's first screen to the list of route 143 boarding at 한빛시장 with GPS on, then a tap on stop destSeq. */
    Intent naviTo(my_bus home, int destSeq, boolean hadFix) {
        searchbus_station_navi list = start(searchbus_station_navi.class, SearchbusStationNaviTest.fromBusRow(home));
        waitFor(() -> list.adapter != null);
        SearchbusStationNaviTest.gpsOn();
        if (!hadFix) for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(p, null);
        return SearchbusStationNaviTest.tap(list, destSeq);
    }

    navi startNavi(Intent intent) {
        navi screen = start(navi.class, intent);
        GoogleMap map = map(screen);
        waitFor(() -> screen.mNaviList != null && !map.polylines.isEmpty());
        return screen;
    }

    static GoogleMap map(navi screen) {
        return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    /** A GPS fix at 36 km/h, a fraction f of the way from stop a to stop b, as the receiver reports it. */
    void drive(int a, int b, double f) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(STOP[a][0] + (STOP[b][0] - STOP[a][0]) * f);
        l.setLongitude(STOP[a][1] + (STOP[b][1] - STOP[a][1]) * f);
        l.setAccuracy(5);
        l.setSpeed(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            sleep(50);
        }
    }

    static String text(navi screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void guidanceFollowsTheRideFromTheBoardingStopToTheDestination() {
        // No fix had come in when the stop list arrived: the first one starts guidance.
        navi screen = startNavi(naviTo(launch(), 6, false));
        GoogleMap map = map(screen);
        // The route's path from getRoutePath (13 points), and its stops 4 to 6 with their names.
        assertEquals(13, map.polylines.get(map.polylines.size() - 1).options.points.size());
        StringBuilder titles = new StringBuilder();
        for (Marker m : map.markers) titles.append(m.options.title).append(',');
        assertTrue(titles.toString(), titles.toString().contains("한빛시장(출발),") && titles.toString().contains("새솔역,")
                && titles.toString().contains("물푸레아파트(도착),"));

        drive(4, 5, 0);
        drive(4, 5, 0.5);
        assertEquals("새솔역/물푸레아파트/2 개/902m/40", text(screen, R.id.txtThisStation) + "/" + text(screen, R.id.txtNextStation) + "/"
                + text(screen, R.id.txtRemainCnt) + "/" + text(screen, R.id.btnNaviRemainDistance) + "/" + text(screen, R.id.btnNaviSpeed));
        assertTrue(text(screen, R.id.btnNaviRemainTime).matches("\\d\\d시 \\d\\d분"));
        screen.findViewById(R.id.btnNaviRemainTime).performClick();
        drive(4, 5, 1);
        drive(5, 6, 0.5);
        assertEquals("물푸레아파트/목적지 에 곧 도착합니다./1 개/1분", text(screen, R.id.txtThisStation) + "/" + text(screen, R.id.txtNextStation) + "/"
                + text(screen, R.id.txtRemainCnt) + "/" + text(screen, R.id.btnNaviRemainTime));
        drive(5, 6, 0.9);
        drive(5, 6, 1);
        assertEquals("목적지에 도착하였습니다./0 개/0 m", text(screen, R.id.txtNextStation) + "/" + text(screen, R.id.txtRemainCnt) + "/"
                + text(screen, R.id.btnNaviRemainDistance));
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void stopListThatFailsToLoadIsToldOnTheScreen() throws Exception {
        Intent intent = naviTo(launch(), 6, true);
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        try {
            navi screen = start(navi.class, intent);
            waitFor(() -> screen.mNaviList != null);
            settle();
            assertTrue(ShadowToast.showedToast("네트워크 접속이 원활하지않습니다.\r\n잠시후 다시 시도하세요.\r\nConnection refused"));
            assertTrue(ShadowToast.showedToast("검색된 결과가 없습니다."));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** What the last voice alert said, once its engine is up. */
    static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void voiceHelpFromTheSettingScreenSpeaksNearTheStops() {
        my_bus home = launch();
        ((ToggleButton) start(setting.class, new Intent()).findViewById(R.id.btnVoiceHelp)).setChecked(true);
        navi screen = startNavi(naviTo(home, 6, true));
        drive(4, 5, 0.8);
        assertEquals("잠시후 도착정류장 새솔역 120 미터 전입니다.", spoken());
        drive(4, 5, 1);
        assertEquals("새솔역 입니다.", spoken());
        assertEquals(Locale.KOREAN, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }

    @Test
    public void destinationCanBeChangedFromNaviAndTheMapModesMoveTheCamera() {
        navi first = startNavi(naviTo(launch(), 6, true));
        drive(4, 5, 0.6);
        Intent list = null;
        while (shadowOf(first).getNextStartedActivity() != null) ;
        for (int id : new int[] {R.id.btnShowlist, R.id.lythisStation, R.id.lyNextStation}) {
            first.findViewById(id).performClick();
            list = shadowOf(first).getNextStartedActivity();
            assertEquals("searchbus_station_navi SEL 143 100100143 5", list.getComponent().getShortClassName().substring(1) + " "
                    + list.getStringExtra("CITY") + " " + list.getStringExtra("busRouteNm") + " " + list.getStringExtra("busRouteId") + " "
                    + list.getStringExtra("ord"));
        }
        searchbus_station_navi stops = start(searchbus_station_navi.class, list);
        waitFor(() -> stops.adapter != null);
        navi screen = startNavi(SearchbusStationNaviTest.tap(stops, 8));
        GoogleMap map = map(screen);
        assertEquals(13, map.polylines.get(map.polylines.size() - 1).options.points.size());

        screen.findViewById(R.id.rdoRotate).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("회전모드"));
        drive(5, 6, 0.2);
        assertEquals(91, map.camera.bearing, 1);
        screen.findViewById(R.id.rdoViewFix).performClick();
        LatLng target = map.camera.target;
        drive(5, 6, 0.4);
        assertEquals(target, map.camera.target);
        screen.findViewById(R.id.btnNavigationOff).performClick();
        assertTrue(screen.isFinishing());
    }
}
