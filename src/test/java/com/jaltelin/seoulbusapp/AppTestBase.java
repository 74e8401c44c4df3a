package com.jaltelin.seoulbusapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

import common.DataAccess;
import common.Util;
import stubserver.StandInServer;

/**
 * Runs each test as the app runs: the stand-in server answers every outside call, a fresh
 * database and settings stand for a new install, and main_loading starts first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void newProcess() throws Exception {
        server = StandInServer.start();
        // The database and file path are kept in statics once per process: open them anew.
        for (String name : new String[] {"db", "helper"}) {
            setStatic(DataAccess.class, name, null);
        }
        setStatic(DataAccess.class, "databaseName", "");
        Util.sFilePath = "";
        Util.DebugMode = false;
        // Under Robolectric, Settings.Secure.isLocationProviderEnabled asks the location service's
        // binder, which always answers false; this one answers from the location setting.
        locationSetting = false;
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (IInterface) Proxy.newProxyInstance(
                ILocationManager.class.getClassLoader(), new Class<?>[] {ILocationManager.class}, (p, m, a) ->
                        m.getName().equals("isProviderEnabledForUser") ? (Object) locationSetting
                                : m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class ? (Object) 0 : null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Rows of the stand-in's own tables (getError, getNoti, ...) changed by a test, as they were. */
    private final Map<String, Map<String, String>> saved = new HashMap<>();

    /** Changes a field of the stand-in server's own tables for this test only. */
    protected void serverSays(String table, String field, String value) {
        Map<String, String> row = server.row(table);
        saved.computeIfAbsent(table, t -> new HashMap<>(row));
        row.put(field, value);
    }

    @After
    public void restoreServer() {
        saved.forEach((t, row) -> server.row(t).putAll(row));
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts main_loading as the launcher does and returns the screen it opens (my_bus). */
    protected my_bus launchApp() {
        Activity loading = Robolectric.buildActivity(main_loading.class).setup().get();
        Intent next = waitForStart(loading);
        return start(my_bus.class, next);
    }

    /**
     * The next screen of this app started from the given one, after its threads and timers have
     * run; intents for other apps (permission requests, links) are passed over.
     */
    protected Intent waitForStart(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(from.getPackageName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    protected <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** Lets the app's threads and the main looper run until the condition holds (20 s at most). */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(50);
        }
    }

    /** Lets the app's threads and the main looper run for a while. */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** The device's location setting, which Util.getGpsOn reads: off until a test turns it on. */
    static boolean locationSetting;

    /** Turns the device's location on, as the user does in the location settings. */
    protected void locationOn() {
        locationSetting = true;
    }

    /** Turns the device's location on and sets its position, as the location provider reports it. */
    protected void setLocation(double lat, double lng) {
        locationOn();
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(p, true);
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            l.setAccuracy(5);
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** How many rows of a table match, e.g. count("TMYBUS WHERE GRP=1"). */
    static int count(String tableAndWhere) {
        return DataAccess.queryData("select 1 from " + tableAndWhere).getCount();
    }

    /** Taps the positive button of the dialog on screen. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the screen shows, in tree order. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
