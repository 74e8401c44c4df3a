/*
 * Holds the app's process-wide state as public static fields, together with the helpers that read,
 * persist and format it. Settings live in one private SharedPreferences file, "pref", reached
 * through mainActivity, so that Context must be assigned before SetDefaultSettings or any getter
 * or setter runs. SetDefaultSettings copies saved values into the fields, assigns a new random
 * device id and ends by deriving the background shades in SetBackColor. Near-notification state
 * sits mostly in preferences behind NearNoti_*_Set/Get pairs, and NearNoti_init clears it. Most
 * log entry points check a "Y" gate, fill a new Thread_Log or Thread_Log_ad_common and start it;
 * run then calls a method that POSTs form-encoded fields to a path under AppRootURL and swallows
 * any failure.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.jaltelin.seoulbusapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static, so its public fields act as shared state: any caller on any thread reads
 * and overwrites the same values, including the log threads that read getDeviceId and version.
 */
public class Util {
    /**
     * Replaced in SetDefaultSettings by the saved "bPRO_INSTALLED" boolean, which is false when
     * the key was never written.
     */
    public static boolean bPRO_INSTALLED = false;
    public static boolean bUseGMPBus = true;
    public static boolean bUseGMPBusArrive = true;
    public static boolean bUseSELBus = true;
    public static boolean bUseSELBusArrive = true;

    public static String sLanguage = "";

    /**
     * SetDefaultSettings replaces both with the installed package's versionName and versionCode,
     * the code turned into a string. If the package lookup throws NameNotFoundException, the
     * earlier values stay. Thread_Log_Login_Call posts version with each login log.
     */
    public static String version = "1.0.0"; //Version Name
    public static String appVersion = "1"; //Version Code

    public static int iTimeout = 10000;           // default timeout, 10 sec.
    public static int iReadTimeout = 10000;     //10초
    public static int iReadTimeout_long = 600000;  //10분

    /**
     * SetDefaultSettings reloads this from key "iAutoNextInterval_Sec" and falls back to
     * iAutoNextInterval_Sec_Default. Changing the default therefore only affects installs that
     * never saved their own value.
     */
    public static int iAutoNextInterval_Sec = 3;              //3초
    public static int iAutoNextInterval_Sec_Default = 3;    //3초

    public static int iInterval_Progress = 1000;      //1초

    public static boolean bUsePRO_INSTALLED = false;

    /**
     * SetDeviceSize writes it: "big" for a width of 800 or more, otherwise "small".
     */
    public static String sDeviceSize = "small";

    public static int iBottomMenu = 0;

    /**
     * initFilePath treats "" as not yet set and fills all three paths under external storage.
     * SaveTextFile puts sFilePath directly in front of the file name, so a filled value must end
     * with '/'.
     */
    public static String sFilePath = "";
    public static String sDBPathName = "";
    public static String sImagePathName = "";

    public static int FREE_USE_COUNT = 3;

    public static int PRO_RestrictCnt = 10;
    public static int PRO_RestrictTargetCnt = 5;
    public static int PRO_RestrictFolderCnt = 5;

    public static int PRO_RestrictCnt_Max = 20;
    public static int PRO_RestrictTargetCnt_Max = 30;
    public static int PRO_RestrictFolderCnt_Max = 50;

    public static int iDeviceWidth = 0;
    public static int iDeviceHeight = 0;
    public static int iGRP_BACKCOLOR = 0;

    /**
     * Context behind every registry helper, getGpsOn, the vibrator helpers, routeType_To_Drawable
     * and SetDefaultSettings. Until it is assigned, those calls throw NullPointerException. The
     * vibrator helpers and SetDefaultSettings catch it, but the plain getters and setters do not.
     */
    public static Context mainActivity;

    public static Hashtable<String, Object> gpsStationList;
    public static Hashtable<String, Object> Near_DestStation_List;

    /**
     * SetDeviceId assigns a fresh random UUID string each time SetDefaultSettings runs, so the
     * value changes on each launch and on each SetDeviceSize call. Every log POST except
     * Thread_Log_xml_Call sends it as deviceid.
     */
    public static String getDeviceId = "";
    public static String getDeviceId_Admin = "00000000-0000-0000-0000-000000000000";
    public static String gpsX = ""; /* 폰 위치설정 GPS X */
    public static String gpsY = ""; /* 폰 위치설정 GPS Y */

    public static String servicekey = "&serviceKey=YOUR_SERVICE_KEY"; /* 서비스KEY */

    public static String servicekey_GMP = "&serviceKey=1122334455";      //경기도용
    public static String servicekey_my = "EAAg7L5RCxJanvcFmemCvEHHGQ==";

    /**
     * Each logging method appends a relative path to this prefix, so it must end with '/'.
     */
    public static String AppRootURL = "http://app-server.example/";
    public static String AppRootURL_gabia = "http://www.app-backup.example/";

    public static String FILENAME_STATION = "station.txt"; // default station file name
    public static String FILENAME_ROUTE = "route.txt"; // default route file name

    public static String VIEW_TRANS = "A";

    public static int iMenu_Icon_Transparent = 30;
    public static int iMenu_Icon_Transparent_Selected = 255;
    public static int iMenu_Selected_value = 25;
    public static int iMenu_Selected_Underbar_value = 25;
    /**
     * Only the first value. SetBackColor overwrites it with a shade derived from iBACKCOLOR.
     */
    public static int iColor_Menu_Selected = -3880242;
    public static int iColor_Menu_Selected_Underbar = -675840;
    public static int iColor_Menu_Text = 1728053247;
    public static int iColor_Menu_Text_Selected  = -1;
    public static int iColor_BusNumberColor = -12894141;

    public static int iColor_ArrivalColor1 = -12301746;
    public static int iColor_ArrivalColor2 = -13794879;

    public static int iColor_ArrivalColor_Ready1 = -16776961;
    public static int iColor_ArrivalColor_Ready2 = -16776961;
    public static int iColor_ArrivalColor_End1 = -65536;
    public static int iColor_ArrivalColor_End2 = -65536;

    public static int iColor_ArrivalColor1_Near = -16776961;
    public static int iColor_ArrivalColor2_Near = -16776961;
    public static int iColor_ArrivalColor1_last = -65536;
    public static int iColor_ArrivalColor2_last = -13794879;

    public static int iColor_NoArrivalColor1 = -14671840;
    public static int iColor_NoArrivalColor2 = -14671840;

    public static int iColor_Route = -8090994;

    public static int iColor_SEL = -9143682;
    public static int iColor_GMP = -13794879;

    public static int iColor_RowClick = -4932930;

    public static int iColor_btnDirectionA=-16777216;
    public static int iColor_btnDirectionB=-16777216;
    public static int iColor_btnDirectionB_2=-4466813;
    public static int iColor_btnDirectionA2=-16776961;
    public static int iColor_btnDirectionB2=-65536;

    /**
     * These start at 0, which is fully transparent as an Android color int, and stay so until
     * SetBackColor runs.
     */
    public static int iBACKCOLOR = 0;
    public static int iBACKCOLOR2 = 0;
    public static int iBACKCOLOR3 = 0;

    public static boolean bDebug_Activity_Show = false;

    public static boolean bNotiUse = false;

    /**
     * While true, SetCountFunction returns without counting.
     */
    public static boolean DebugMode = false;  //테스트 모드 true
    public static boolean DebugModeGPS = false; //GPS 테스트 모드

    //LOG용도
    public static String TLog = "";
    /**
     * Each logging gate, TLog included, is compared with exactly "Y". TLog gates Logging and
     * Logging_pro, TLog_Login gates Log_Login, TLog_Xml gates Log_xml and TLog_keyword gates
     * Log_keyword. With the empty defaults no request is sent.
     */
    public static String TLog_Login = "";
    public static String TLog_Xml = "";
    public static String TLog_keyword = "";

    /**
     * A string flag rather than a boolean: VibratorStart vibrates only for exactly "Y".
     * SetDefaultSettings turns a missing saved value into "N", so this "Y" initializer counts only
     * until that load.
     */
    public static String VIBRATOR = "Y";
    /**
     * SetDefaultSettings reloads this group, except bMybusAdd, from keys spelled like the fields.
     * bVoiceHelp, bRouteText and bPositionLongClick fall back to false there and the rest to true,
     * matching these initializers.
     */
    public static boolean bVoiceHelp = false;
    public static boolean bRouteText = false;

    public static boolean bUseTransRouteMatch = true;
    public static boolean bUseTransRouteMatchMix = true;
    public static boolean bUseTurn = true;

    public static boolean bPositionLongClick = false;

    public static boolean bMybusAdd = false;

    public static boolean bNearByAutoFavoriteSelect = true;
    public static boolean bFavoriteStationSortNearBy = true;

    /**
     * SetDefaultSettings reloads both from the setting screen's keys: auto update defaults to on,
     * Wi-Fi only to off.
     */
    public static boolean bGMP_DB_AutoUpdate = true;    //AutoUpdate
    public static boolean bGMP_DB_AutoUpdate_wifi = true;    //AutoUpdate

    static public int NearNoti_NOTIFY_ME_ID = 12345; //근접 알림 잡아두기

    /**
     * Vibration length in milliseconds that VibratorStart passes to Vibrator.vibrate.
     */
    public static int VibratorValue = 30;
    public static int VibratorValue_for_noti = 50;

    static public float Near_Radius = 250;  //250미터

    /**
     * Kept as strings, not preferences. NearNoti_init writes these same literals back, so the
     * initializers and that reset must change together.
     */
    static public String Near_Distance = "10000";
    static public String Near_Speed = "0";

    public static String NearInterval_TEST = "";

    public static boolean bUseErrorMsg = false;
    public static String ErrorMSG = "";

    public static boolean bOneStore = false;
    public static String VersionURI_OneStore = "https://onesto.re/0000701048";

    public static boolean bPermission_Location = false;
    public static boolean bPermission_READ_EXTERNAL_STORAGE = false;
    public static boolean bPermission_WRITE_EXTERNAL_STORAGE = false;


    public static String dbUpdateError = "";


    static public boolean bRingUse = true;

    static public int Color_menubar = -13553359;
    static public int Color_titlebar = -10788769;

    /**
     * Each array holds two ARGB ints. Entries whose top byte is below ff, such as 0x30a1a194, are
     * partly transparent when drawn.
     */
    public static int[] alternate_colors1 = {0xffffffff, 0x30a1a194};
    public static int[] alternate_colors1_1 = {0xffffffff, 0x30e8e9eb};
    public static int[] alternate_colors2 = {0xffffffff, 0xffefefef};
    public static int[] alternate_colors3 = {0xffdecfa6, 0xffffffff};
    public static int[] alternate_colors4 = {0x11decfa6, 0x11ffffff};
    public static int[] alternate_colors5 = {0xffffffff, 0xfff7f7f4};
    public static int[] alternate_colors6 = {0xff707070, 0xff606060};
    public static int[] alternate_colors7 = {0xff606060, 0xff686868};
    public static int[] alternate_colors8 = {0xfff6f6f8, 0xffffffff};

    public static int[] alternate_colors9 = {0x77606060, 0xbb858585};
    public static int[] alternate_colors10 = {0x55505050, 0x50858585};
    public static int[] alternate_colors11 = {0xbb2a3234, 0xee2a3234};

    public static int[] alternate_colors12 = {0xff444446, 0xff535355};
    public static int[] alternate_colors13 = {0xffffffff, 0xffaaaaaa};
    public static int[] alternate_colors14 = {0xfffdfdfa, 0xffffffff};

    public static int[] alternate_colors15 = {0xfffbfbfa, 0xffffffff};
    public static int[] alternate_colors16 = {0x11757575, 0xffffffff};
    public static int[] alternate_colors17 = {0xfffbfbf8, 0xffffffff};

    public static int[] alternate_colors20 = {0xfef8f8f8, 0xfeebebeb};


    /**
     * Resets the persisted near-notification state through the setters, and each setter commits on
     * its own, so this costs one synchronous write per key. The vibrator and sound choices, both
     * alarm volumes, the before-station count and bArriveTEST are left unchanged, so user
     * preferences survive a reset.
     */
    public static void NearNoti_init() {
        NearNoti_Alive_Set(false);
        NearNoti_GUBUN_Set("");
        NearNoti_CITY_Set("");
        NearNoti_busRouteId_Set("");

        NearNoti_plainNo_Set("");
        NearNoti_station_before_Set("");
        NearNoti_station_Set("");
        NearNoti_gpsX_Set("");
        NearNoti_gpsY_Set("");
        NearNoti_position_Set(0);
        NearNoti_ArriveStationReaminCnt_Set(0);
        NearNoti_stationNm_Now_Set("");

        NearNoti_Servuce_Call_Cnt_Set(0);

        // Plain fields rather than preferences, so only the running process sees this reset.
        Near_Distance = "10000";
        Near_Speed = "0";
    }

    //근접알림 설정_
    static public void NearNoti_GUBUN_Set(String value) {
        // Each NearNoti_*_Set/Get pair wraps one key in the "pref" file. The getter returns its
        // given default, "" or 0, when the key was never written.
        saveRegistry("NearNoti_GUBUN", value);
    }

    static public String NearNoti_GUBUN_Get() {
        return getRegistry_default("NearNoti_GUBUN", "");
    }

    //근접알림 설정_
    static public void NearNoti_Alive_Set(boolean value) {
        // Stored with putBoolean. Reading this key through a string or int helper would throw
        // ClassCastException, so it must stay on the boolean helpers.
        saveRegistry_boolean("NearNoti_Alive", value);
    }

    static public boolean NearNoti_Alive_Get() {
        // A never-written key reads as false, so a fresh install starts with no near notification
        // alive.
        return getRegistry_boolean_default_false("NearNoti_Alive");
    }

    //근접알림 설정_
    static public void NearNoti_CITY_Set(String value) {
        saveRegistry("NearNoti_CITY", value);
    }

    static public String NearNoti_CITY_Get() {
        return getRegistry_default("NearNoti_CITY", "");
    }

    //근접알림 설정_station
    static public void NearNoti_station_Set(String value) {
        saveRegistry("NearNoti_station", value);
    }

    static public String NearNoti_station_Get() {
        return getRegistry_default("NearNoti_station", "");
    }

    //근접알림 설정_station_before
    static public void NearNoti_station_before_Set(String value) {
        // The stored key is "NearNoti_stationNm_before", not a name derived from the method. Both
        // sides use it, so changing one side would orphan values saved by the other.
        saveRegistry("NearNoti_stationNm_before", value);
    }

    static public String NearNoti_station_before_Get() {
        return getRegistry_default("NearNoti_stationNm_before", "");
    }

    //근접알림 설정_NearNoti_gpsX
    static public void NearNoti_gpsX_Set(String value) {
        saveRegistry("NearNoti_gpsX", value);
    }

    static public String NearNoti_gpsX_Get() {
        return getRegistry_default("NearNoti_gpsX", "");
    }

    //근접알림 설정_NearNoti_gpsY
    static public void NearNoti_gpsY_Set(String value) {
        saveRegistry("NearNoti_gpsY", value);
    }

    static public String NearNoti_gpsY_Get() {
        return getRegistry_default("NearNoti_gpsY", "");
    }

    static public boolean NearNoti_Alert_Vibrator_Get() {
        // Vibration counts as on unless false was saved; sound, below, counts as off unless true
        // was saved.
        return getRegistry_boolean_default_true("NearNoti_Alert_Vibrator");
    }

    static public void NearNoti_Alert_Vibrator_Set(boolean value) {
        saveRegistry_boolean("NearNoti_Alert_Vibrator", value);
    }

    static public boolean NearNoti_Alert_Sound_Get() {
        return getRegistry_boolean_default_false("NearNoti_Alert_Sound");
    }

    static public void NearNoti_Alert_Sound_Set(boolean value) {
        saveRegistry_boolean("NearNoti_Alert_Sound", value);
    }

    //근접알림 설정_NearNoti_position
    static public int NearNoti_position_Get() {
        // Defaults to 0 when unset, the same value NearNoti_init writes back.
        return getRegistryINT("NearNoti_position", 0);
    }

    static public void NearNoti_position_Set(int value) {
        saveRegistryINT("NearNoti_position", value);
    }

    //목적정류소 전단계 정류소 간격_기본 1정거장 전
    static public int Near_Before_Staion_Cnt_Get() {
        // The key keeps the "Staion" spelling. Renaming it would make existing installs fall back
        // to 1.
        return getRegistryINT("Near_Before_Staion_Cnt", 1);
    }

    static public void Near_Before_Staion_Cnt_Set(int value) {
        saveRegistryINT("Near_Before_Staion_Cnt", value);
    }

    //근접알림 설정_NearNoti_busRouteId
    static public void NearNoti_busRouteId_Set(String value) {
        saveRegistry("NearNoti_busRouteId", value);
    }

    static public String NearNoti_busRouteId_Get() {
        return getRegistry_default("NearNoti_busRouteId", "");
    }

    //근접알림 설정_NearNoti_plainNo
    static public void NearNoti_plainNo_Set(String value) {
        saveRegistry("NearNoti_plainNo", value);
    }

    static public String NearNoti_plainNo_Get() {
        return getRegistry_default("NearNoti_plainNo", "");
    }


    static public void NearNoti_stationNm_Now_Set(String value) {
        saveRegistry("NearNoti_stationNm_Now", value);
    }

    static public String NearNoti_stationNm_Now_Get() {
        return getRegistry_default("NearNoti_stationNm_Now", "");
    }

    static public int NearNoti_ArriveStationReaminCnt_Get() {
        // This key lacks the NearNoti_ prefix the other near-notification keys carry.
        // NearNoti_init still resets it through the setter below.
        return getRegistryINT("ArriveStationReaminCnt", 0);
    }

    static public void NearNoti_ArriveStationReaminCnt_Set(int value) {
        saveRegistryINT("ArriveStationReaminCnt", value);
    }

    static public int NearNoti_Default_AlarmVolumn_Get() {
        // Returns 0 until a volume is saved.
        return getRegistryINT("NearNoti_Default_AlarmVolumn", 0);
    }

    static public void NearNoti_Default_AlarmVolumn_Set(int value) {
        saveRegistryINT("NearNoti_Default_AlarmVolumn", value);
    }

    static public int NearNoti_Default_MY_AlarmVolumn_Get() {
        return getRegistryINT("NearNoti_Default_MY_AlarmVolumn", 3);  //기본3으로 설정
    }

    static public void NearNoti_Default_MY_AlarmVolumn_Set(int value) {
        saveRegistryINT("NearNoti_Default_MY_AlarmVolumn", value);
    }


    static public int NearNoti_Servuce_Call_Cnt_Get() {
        return getRegistryINT("NearNoti_Servuce_Call_Cnt", 0);
    }

    /**
     * Reads the stored counter and writes back one more, so 4 becomes 5 and a never-written
     * counter goes from 0 to 1. The read and the write are separate preference accesses.
     */
    static public void NearNoti_Servuce_Call_Cnt_Set2() {
        int value = NearNoti_Servuce_Call_Cnt_Get();
        NearNoti_Servuce_Call_Cnt_Set(value + 1);
    }

    static public void NearNoti_Servuce_Call_Cnt_Set(int value) {
        saveRegistryINT("NearNoti_Servuce_Call_Cnt", value);
    }


    static public boolean bArriveTEST_Get() {
        return getRegistry_boolean_default_false("bArriveTEST");
    }

    static public void bArriveTEST_Set(boolean value) {
        saveRegistry_boolean("bArriveTEST", value);
    }


    /**
     * Copies saved preferences into the static fields. The outer catch swallows any exception, so
     * a failure partway, for example with mainActivity still null, leaves the later fields at
     * their earlier values with no sign.
     */
    static public void SetDefaultSettings() {
        try {
            // getRegistry returns "" for a missing key, which the next line maps to "N".
            VIBRATOR = getRegistry("VIBRATOR");
            if (VIBRATOR.equals("")) VIBRATOR = "N";  //기본값 N

            bPRO_INSTALLED = getRegistry_boolean_default_false("bPRO_INSTALLED");

            bVoiceHelp = getRegistry_boolean_default_false("bVoiceHelp");
            bRouteText = getRegistry_boolean_default_false("bRouteText");
            bUseTransRouteMatch = getRegistry_boolean_default_true("bUseTransRouteMatch");
            bUseTransRouteMatchMix = getRegistry_boolean_default_true("bUseTransRouteMatchMix");
            bUseTurn = getRegistry_boolean_default_true("bUseTurn");
            bPositionLongClick = getRegistry_boolean_default_false("bPositionLongClick");
            bNearByAutoFavoriteSelect = getRegistry_boolean_default_true("bNearByAutoFavoriteSelect");
            bFavoriteStationSortNearBy = getRegistry_boolean_default_true("bFavoriteStationSortNearBy");

            // Produces a new random id on every call, including the SetDefaultSettings call made
            // by SetDeviceSize.
            SetDeviceId();

            //버전 정보 수집
            try {
                // Flag 0 asks for no extra package details; only versionName and versionCode are
                // read.
                PackageInfo pinfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                version = pinfo.versionName;
                appVersion = Integer.toString(pinfo.versionCode);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            iAutoNextInterval_Sec = getRegistryINT("iAutoNextInterval_Sec", iAutoNextInterval_Sec_Default);  //자동넘김 Sec

            bGMP_DB_AutoUpdate = getRegistry_boolean_default_true("bGMP_DB_AutoUpdate");
            bGMP_DB_AutoUpdate_wifi = getRegistry_boolean_default_false("bGMP_DB_AutoUpdate_wifi");

            // Runs last; it reads the saved background colour and iMenu_Selected_value.
            SetBackColor();
        } catch (Exception e) {

        }
    }

    /**
     * UUID.randomUUID makes a random version-4 UUID; its string form is 36 characters, hex digits
     * split by four hyphens.
     */
    static private void SetDeviceId() {
        getDeviceId = UUID.randomUUID().toString();
    }

    static private void SetDeviceId2() {
        getDeviceId = "noadinfo";
    }

    /**
     * Derives every shade from one base color, the saved "iBACKCOLOR" (the setting screen's
     * swatch) or 0xffd6d4d5 when none is saved. Worked example: base 0xffd6d4d5 is RGB(214, 212,
     * 213). Plus 3 gives (217, 215, 216) for iBACKCOLOR2, and minus 8 gives (206, 204, 205) for
     * iBACKCOLOR3. Minus iMenu_Selected_value 25 gives (189, 187, 188) for iColor_Menu_Selected.
     * All results are opaque.
     */
    static public void SetBackColor() {
        Util.iBACKCOLOR = getRegistryINT("iBACKCOLOR", 0xffd6d4d5);
        // The Plus helper clamps each channel at 255 and the Minus helper at 0. A white base would
        // therefore give a white iBACKCOLOR2.
        Util.iBACKCOLOR2 = GetColorToRGB_Border_Plus(Util.iBACKCOLOR, 3);

        Util.iBACKCOLOR3 = GetColorToRGB_Border_Minus(Util.iBACKCOLOR, 8);

        Util.iColor_Menu_Selected = GetColorToRGB_Border_Minus(Util.iBACKCOLOR, Util.iMenu_Selected_value);
    }

    /**
     * Returns the saved home X coordinate string. On the first call it seeds the preference with
     * the fixed default, so later reads return the stored value. getRegistry yields "" for a
     * missing key, so the empty check is what triggers the seeding.
     */
    static public String getHome_gpsX() {
        String gpsX2 = getRegistry("home_gpsX");

        if (gpsX2 == null || "".equals(gpsX2))
        {
            gpsX2 = "37.570331";    //명동
            Util.saveRegistry("home_gpsX", gpsX2);
        }

        return gpsX2;
    }

    /**
     * Same first-call seeding as getHome_gpsX, for the Y coordinate under key "home_gpsY".
     */
    static public String getHome_gpsY() {
        String gpsY2 = getRegistry("home_gpsY");

        if (gpsY2 == null || "".equals(gpsY2))
        {
            gpsY2 = "126.992297";   //명동

            Util.saveRegistry("home_gpsY", gpsY2);
        }

        return gpsY2;
    }

    /**
     * Keeps only ASCII digits, ASCII letters and '-', whatever the method name says: "12-3 가(A)"
     * becomes "12-3A". A null argument throws NullPointerException.
     */
    static public String removeCharExceptNumber(String _str) {
        return _str.replaceAll("[^0-9a-zA-Z-]", "");

    }

    /**
     * Runs the registration request on a new thread so the caller's thread is not blocked by
     * network I/O. No TLog flag gates this path; the saved "install" flag checked inside the
     * worker does.
     */
    static public void Log_default_set() {
        Thread_Log thread = new Thread_Log();
        thread.arg = "Log_default_set_call";
        thread.start();
    }

    static public void Log_default_set_call() {
        try {
            // "install" is set to true only after getInputStream returns. A failed attempt,
            // including an HTTP error status that makes getInputStream throw, is retried on the
            // next call, while a successful one is not repeated.
            if (getRegistry_boolean_default_false("install") == true) return;

            URL url = new URL(AppRootURL + "seoulbusapp/log_default_set.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // LinkedHashMap keeps insertion order, so the fields are posted in the order they are
            // put.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("deviceid", getDeviceId);

            StringBuilder postData = new StringBuilder();
            // Builds an application/x-www-form-urlencoded body: each key and value is URL-encoded
            // as UTF-8 and joined as key=value with '&'. A deviceid of "ab c" gives
            // "deviceid=ab+c".
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            // After URL-encoding the body is plain ASCII, so its byte count equals its character
            // count and Content-Length matches what is written.
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            // setDoOutput(true) must come before getOutputStream. Without it the write throws and
            // the catch ends the call silently.
            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            // Asking for the input stream completes the exchange and reads the response status. An
            // HTTP error status makes this call throw into the catch below.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
            saveRegistry_boolean("install", true);

        } catch (Exception e) {

        }
    }

    /**
     * Proceeds only when TLog_Login is exactly "Y". The gubun value travels to the worker through
     * the Thread_Log field of the same name.
     */
    static public void Log_Login(String gubun) {
        if (!TLog_Login.equals("Y")) return;

        Thread_Log thread = new Thread_Log();
        thread.arg = "Thread_Log_Login_Call";
        thread.gubun = gubun;
        thread.start();

    }

    /**
     * Posts deviceid, gubun and version to the login log path, with the same body building and
     * completion as Log_default_set_call. There is no once-only flag here, so each call posts
     * again.
     */
    static public void Thread_Log_Login_Call(String gubun) {
        try {
            URL url = new URL(AppRootURL + "seoulbusapp/log_login_post.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("deviceid", getDeviceId);
            params.put("gubun", gubun);
            params.put("version", version);

            StringBuilder postData = new StringBuilder();
            // Same form-encoding loop as in Log_default_set_call, here over three fields.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Gated by TLog. The button id travels to the worker through Thread_Log.btnid.
     */
    static public void Logging(String btnid) {
        if (!TLog.equals("Y")) return;

        Thread_Log thread = new Thread_Log();
        thread.arg = "Thread_Logging_Call";
        thread.btnid = btnid;
        thread.start();
    }

    /**
     * Posts deviceid, then btnid.
     */
    static public void Thread_Logging_Call(String btnid) {
        try {
            URL url = new URL(AppRootURL + "seoulbusapp/logging.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("deviceid", getDeviceId);
            params.put("btnid", btnid);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
        } catch (Exception e) {

        }
    }


    /**
     * The gate comes from the caller's flagUse argument rather than a field, and only "Y"
     * proceeds. A null flagUse throws NullPointerException on the caller's thread before any
     * thread starts.
     */
    static public void Logging_Ad_Common(String gubun, String flagUse, String btnid) {
        //Y이면 로그 기록함_
        if (!flagUse.equals("Y")) return;

        // Uses its own Thread subclass, since this call needs no dispatch on an arg string.
        Thread_Log_ad_common thread = new Thread_Log_ad_common();
        thread.gubun = gubun;
        thread.btnid = btnid;
        thread.start();
    }

    static public void Thread_Log_Ad_Common_Call(String gubun, String btnid) {
        try {
            URL url = new URL(AppRootURL + "ad_common/ad_logging_common.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Puts gubun before deviceid, so the body order differs from the other log calls.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("gubun", gubun);
            params.put("deviceid", getDeviceId);
            params.put("btnid", btnid);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
        } catch (Exception e) {

        }
    }

    /**
     * Shares the TLog gate with Logging. Only arg is set, so Thread_Log.run passes a null gubun
     * along.
     */
    static public void Logging_pro() {
        if (!TLog.equals("Y")) return;

        Thread_Log thread = new Thread_Log();
        thread.arg = "Thread_Logging_pro_Call";
        thread.start();
    }

    static public void Thread_Logging_pro_Call(String arg) {
        try {
            URL url = new URL(AppRootURL + "seoulbusapp/log_pro.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The posted body holds only deviceid; the arg parameter is not placed in it.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("deviceid", getDeviceId);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
        } catch (Exception e) {

        }
    }

    /**
     * Gated by TLog_Xml. The id travels through Thread_Log.xmlid.
     */
    static public void Log_xml(String xmlid) {
        if (!TLog_Xml.equals("Y")) return;

        Thread_Log thread = new Thread_Log();
        thread.arg = "Thread_Log_xml_Call";
        thread.xmlid = xmlid;
        thread.start();

    }

    static public void Thread_Log_xml_Call(String xmlid) {

        try {
            URL url = new URL(AppRootURL + "seoulbusapp/log_xml.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Map<String, Object> params = new LinkedHashMap<>();
            // The only log call whose body carries no deviceid, just xmlid.
            params.put("xmlid", xmlid);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();
        } catch (Exception e) {

        }
    }


    /**
     * The keyword is stored in Thread_Log.gubun, and run hands gubun and cnt back in that order.
     * The field reuse has to stay the same here and in run.
     */
    static public void Log_keyword(String keyword, String cnt) {
        if (!TLog_keyword.equals("Y")) return;

        Thread_Log thread = new Thread_Log();
        thread.arg = "Thread_Log_keyword_Call";
        thread.gubun = keyword;
        thread.cnt = cnt;
        thread.start();

    }

    static public void Thread_Log_keyword_Call(String keyword, String cnt) {

        try {
            URL url = new URL(AppRootURL + "seoulbusapp/log_keyword.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Posts deviceid, keyword and cnt, with cnt sent as the caller's string.
            Map<String, Object> params = new LinkedHashMap<>();

            params.put("deviceid", getDeviceId);
            params.put("keyword", keyword);
            params.put("cnt", cnt);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));

            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            conn.disconnect();

        } catch (Exception e) {

        }
    }


    /**
     * Estimates minutes: the distance divided by 550, plus 0.4 per transfer, formatted by the
     * double overload of GetMinTimeToStr. For "1100" with 2 transfers, 2.0 + 0.8 = 2.8, which
     * rounds to 3 and gives "3분". A non-numeric distance throws NumberFormatException.
     */
    static public String CalcElapsedtime(String distance, int transferCount) {
        double walkDist = Double.parseDouble(distance);
        double walkTime = walkDist / 550;
        double transferTime = transferCount * 0.4;
        double totalTime = walkTime + transferTime;

        return GetMinTimeToStr(totalTime);
    }

    static public boolean checkInternet(Context context) {
        // True when the Wi-Fi network reports connected or the mobile data state is
        // DATA_CONNECTED. No other transport is checked.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        TelephonyManager mPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        boolean isWifiAvail = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

        boolean internetConnect = isWifiAvail || mPhoneManager.getDataState() == TelephonyManager.DATA_CONNECTED;

        return internetConnect;
    }

    /**
     * Splits whole meters into kilometers and a remainder: "2350" gives "2km 350m", "350" gives
     * "350m", "2000" gives "2km 0m", and "" or "0" give "". Integer.parseInt rejects fractional
     * input such as "12.5".
     */
    static public String MeterToKillometer(String meter) {
        String resutl = "";
        String sMeter = meter;
        if (meter.equals("")) sMeter = "0";
        int iMeter = Integer.parseInt(sMeter);
        int kilo = iMeter / 1000;
        String skilo = Integer.toString(kilo) + "km";

        int f = iMeter % 1000;
        String sf = Integer.toString(f) + "m";

        resutl = sf;

        if (iMeter == 0) resutl = "";
        else if (kilo != 0) {
            resutl = skilo + " " + sf;
        }

        return resutl;
    }

    /**
     * Below 1000 it returns "Nm". From 1000 up it switches to decimal kilometers through
     * Double.toString, so "2350" gives "2.35km" and "2000" gives "2.0km".
     */
    static public String MeterToKillometer2(String meter) {
        String resutl = "";
        String sMeter = meter;
        if (meter.equals("")) sMeter = "0";
        int iMeter = Integer.parseInt(sMeter);
        int kilo = iMeter / 1000;

        int f = iMeter % 1000;
        String sf = Integer.toString(f) + "m";

        resutl = sf;

        if (iMeter == 0) resutl = "";
        else if (kilo != 0) {
            double dkilo = iMeter / 1000.0;
            String skilo = Double.toString(dkilo) + "km";
            resutl = skilo;
        }

        return resutl;
    }

    /**
     * Accepts fractional meters and rounds first: "999.6" rounds to 1000 and gives "1.0km", and
     * "12.4" gives "12m". Zero returns "0", not the "" that the two methods above return.
     */
    static public String MeterToKillometerDouble(String meter) {
        String resutl = "";
        int im = (int) Math.round(Double.parseDouble(meter));
        int kilo = im / 1000;

        int f = im % 1000;

        String sf = Integer.toString(f) + "m";
        resutl = sf;

        if (im == 0) resutl = "0";
        else if (kilo != 0) {
            double dkilo = im / 1000.0;
            String skilo = Double.toString(dkilo) + "km";
            resutl = skilo;
        }

        return resutl;
    }

    /**
     * Prepends padstr (totlen - st.length()) times: Lpad("5", 2, "0") gives "05". The loop counts
     * repetitions, not characters, so a two-character padstr adds twice the length. A string
     * already totlen long or longer comes back unchanged.
     */
    static public String Lpad(String st, int totlen, String padstr) {
        String TmpStr = st;

        for (int i = 0; i < totlen - st.length(); i++) {
            TmpStr = padstr + TmpStr;
        }

        return TmpStr;
    }

    /**
     * Mirror of Lpad that appends: Rpad("5", 3, " ") gives "5  ".
     */
    static public String Rpad(String st, int totlen, String padstr) {
        String TmpStr = st;

        for (int i = 0; i < totlen - st.length(); i++) {
            TmpStr = TmpStr + padstr;
        }

        return TmpStr;
    }

    /**
     * Formats in the device's default time zone with a 24-hour clock; 0 ms gives "1970-01-01
     * 00:00:00" when that zone is UTC. A new formatter is built per call, so concurrent callers
     * share no SimpleDateFormat instance.
     */
    public static String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static boolean getGpsOn() {
        // Asks the secure settings whether the "gps" provider is enabled, through mainActivity's
        // content resolver.
        return Settings.Secure.isLocationProviderEnabled(Util.mainActivity.getContentResolver(), "gps"); // GPS상태
    }


    /**
     * Parses as a double and rounds half up: "2.5" gives 3, "-2.5" gives -2 and "7" gives 7.
     * Non-numeric input throws NumberFormatException.
     */
    public static int StringToInt(String number) {
        int ret = (int) Math.round(Double.parseDouble(number));
        return ret;
    }

    public static String intToString(int number) {
        String ret = "";
        ret = Integer.toString(Math.round(number));
        return ret;
    }

    /**
     * Rounds half up to a whole number before printing: 249.5 gives "250" and -0.5 gives "0".
     */
    public static String doubleToString(double number) {
        String ret = "";
        ret = Integer.toString((int) Math.round(number));
        return ret;
    }

    /**
     * Same rounding as doubleToString, for a float: 3.5f gives "4".
     */
    public static String floatToString(float number) {
        String ret = "";
        ret = Integer.toString((int) Math.round(number));
        return ret;
    }

    /**
     * Rounds to whole minutes, then splits them into hours and minutes. 125.4 gives "2시간 5분", 45
     * gives "45분", 60 gives "1시간 0분", and anything that rounds to 0 gives "".
     */
    public static String GetMinTimeToStr(float totmin) {
        int tot = Math.round(totmin);

        int hour = 0;
        int min = 0;

        hour = tot / 60;
        min = tot % 60;

        String shour = Integer.toString(hour) + "시간";
        String smin = Integer.toString(min) + "분";

        String result = smin;

        if (tot == 0) result = "";
        else if (hour != 0) {
            result = shour + " " + smin;
        }

        return result;
    }

    /**
     * Same output as the float overload. CalcElapsedtime lands here because its total is a double.
     */
    public static String GetMinTimeToStr(double totmin) {
        int tot = (int) Math.round(totmin);

        int hour = 0;
        int min = 0;

        hour = tot / 60;
        min = tot % 60;

        String shour = Integer.toString(hour) + "시간";
        String smin = Integer.toString(min) + "분";

        String result = smin;

        if (tot == 0) result = "";
        else if (hour != 0) {
            result = shour + " " + smin;
        }

        return result;
    }

    /**
     * Zeroes the eight per-request counters. Each key must match, character for character, the
     * name that callers pass to SetCountFunction.
     */
    public static void SetCountReset() {
        saveRegistryINT("getStationByUid_XML", 0);
        saveRegistryINT("getStationByPos_XML", 0);
        saveRegistryINT("getStaionByRoute_XML", 0);
        saveRegistryINT("getRoutePath_XML", 0);
        saveRegistryINT("getPathInfoByBus_XML", 0);

        saveRegistryINT("getBusRouteList_XML", 0);
        saveRegistryINT("getBusPosByRtid_XML", 0);
        saveRegistryINT("getArrInfoByRoute_XML", 0);

    }

    /**
     * Skipped while DebugMode is true. It reads through the 0-default overload, so the first
     * counted call stores 1.
     */
    public static void SetCountFunction(String Function) {
        if (DebugMode == true) return;

        int cnt = 0;
        cnt = getRegistryINT(Function);
        cnt++;

        saveRegistryINT(Function, cnt);
    }

    /**
     * A counter that was never written reads as "0".
     */
    public static String GetCountFunction(String Function) {
        int cnt = getRegistryINT(Function);
        return Integer.toString(cnt);
    }

    /**
     * Maps a route type code to an opaque ARGB color. Codes 6 and 8 share one color, and 9, 0 and
     * any unknown code, "" included, share another. A null code throws NullPointerException.
     */
    static public int routeType_To_Color(String code) {
        int resultColor = 0;

        if (code.equalsIgnoreCase("1")) resultColor = 0xff9f7a63;              //공항
        else if (code.equalsIgnoreCase("3")) resultColor = 0xff6175f5;         //간선
        else if (code.equalsIgnoreCase("4")) resultColor = 0xff4ca81a;         //지선
        else if (code.equalsIgnoreCase("5")) resultColor = 0xfffdb200;         //순환
        else if (code.equalsIgnoreCase("6")) resultColor = 0xfff46043;         //광역
        else if (code.equalsIgnoreCase("7")) resultColor = 0xff2391ee;         //인천
        else if (code.equalsIgnoreCase("8")) resultColor = 0xfff46043;         //경기
        else if (code.equalsIgnoreCase("9")) resultColor = 0xff00a4a2;         //폐지
        else if (code.equalsIgnoreCase("0")) resultColor = 0xff00a4a2;         //공용
        else resultColor = 0xff00a4a2;

        return resultColor;
    }

    /**
     * Normalizes the code by company first. "SEL" codes pass through unchanged. For "GMP", 11, 12
     * and 13 become 6, 8 and 4 and any other code becomes "". Any other company also gets "",
     * which lands on the default color. ("GMP", "12") thus colors like code 8.
     */
    static public int routeType_To_Color(String company, String code) {
        //GMP 변동
        if (company.equals("SEL")) {
            ;//null
        } else if (company.equals("GMP")) {
            // Only the local parameter is reassigned; the caller's string is untouched.
            if (code.equals("11")) code= "6"; //광역
            else if (code.equals("12")) code= "8"; //경기
            else if (code.equals("13")) code= "4"; //지선
            else code= "";
        } else {
            code= "";
        }

        int resultColor = 0;

        if (code.equalsIgnoreCase("1")) resultColor = 0xff9f7a63;              //공항
        else if (code.equalsIgnoreCase("3")) resultColor = 0xff6175f5;         //간선
        else if (code.equalsIgnoreCase("4")) resultColor = 0xff4ca81a;         //지선
        else if (code.equalsIgnoreCase("5")) resultColor = 0xfffdb200;         //순환
        else if (code.equalsIgnoreCase("6")) resultColor = 0xfff46043;         //광역
        else if (code.equalsIgnoreCase("7")) resultColor = 0xff2391ee;         //인천
        else if (code.equalsIgnoreCase("8")) resultColor = 0xfff46043;         //경기
        else if (code.equalsIgnoreCase("9")) resultColor = 0xff00a4a2;         //폐지
        else if (code.equalsIgnoreCase("0")) resultColor = 0xff00a4a2;         //공용
        else resultColor = 0xff00a4a2;

        return resultColor;
    }

    /**
     * Applies the same company normalization as routeType_To_Color(String, String) and loads
     * ic_bus_N for the resulting code, with ic_bus_0 for anything unmatched. Every branch replaces
     * the bus_stop_g drawable loaded first. Context.getDrawable needs API level 21 or newer and a
     * non-null mainActivity.
     */
    static public Drawable routeType_To_Drawable(String company, String code) {
        Drawable resultDrawable= mainActivity.getDrawable(R.drawable.bus_stop_g);

        if (company.equals("SEL")) {
            ;//null
        } else if (company.equals("GMP")) {
            if (code.equals("11")) code= "6"; //광역
            else if (code.equals("12")) code= "8"; //경기
            else if (code.equals("13")) code= "4"; //지선
            else code= "";
        } else {
            code= "";
        }

        if (code.equalsIgnoreCase("1")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_1);              //공항
        else if (code.equalsIgnoreCase("3")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_3);         //간선
        else if (code.equalsIgnoreCase("4")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_4);         //지선
        else if (code.equalsIgnoreCase("5")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_5);         //순환
        else if (code.equalsIgnoreCase("6")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_6);         //광역
        else if (code.equalsIgnoreCase("7")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_7);         //인천
        else if (code.equalsIgnoreCase("8")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_8);         //경기
        else if (code.equalsIgnoreCase("9")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_9);         //폐지
        else if (code.equalsIgnoreCase("0")) resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_0);         //공용
        else {
            resultDrawable = mainActivity.getDrawable(R.drawable.ic_bus_0);         //default
        }

        return resultDrawable;
    }

    //_외곽색
    static public int routeType_To_Color_back(String code) {
        // Two exit styles give one lookup: codes 1, 3 and 0 set background and reach the final
        // return, and the other codes return at once. Unknown codes get their own value, distinct
        // from every listed code.
        int background = 0;
        if (code.equalsIgnoreCase("1")) background = 0xff70b0e0;                   //공항
        else if (code.equalsIgnoreCase("3")) background = 0xff3a5aa7;              //간선
        else if (code.equalsIgnoreCase("4")) return 0xff59b224;              //지선
        else if (code.equalsIgnoreCase("5")) return 0xfffdb200;              //순환
        else if (code.equalsIgnoreCase("6")) return 0xfffe2700;              //광역
        else if (code.equalsIgnoreCase("7")) return 0xff313131;              //인천
        else if (code.equalsIgnoreCase("8")) return 0xff12b276;              //경기
        else if (code.equalsIgnoreCase("9")) return 0xff505052;              //폐지
        else if (code.equalsIgnoreCase("0")) background = 0xff3a5aa7;                       //공용
        else return 0xff3b4043;

        return background;
    }

    /**
     * Gives the Korean label for each listed code and "" for anything else. No code 2 appears here
     * or in the color and drawable tables.
     */
    static public String routeType_To_String(String code) {
        String result = "";

        if (code.equalsIgnoreCase("1")) result = "공항";        //공항
        else if (code.equalsIgnoreCase("3")) result = "간선";        //간선
        else if (code.equalsIgnoreCase("4")) result = "지선";        //지선
        else if (code.equalsIgnoreCase("5")) result = "순환";        //순환
        else if (code.equalsIgnoreCase("6")) result = "광역";        //광역
        else if (code.equalsIgnoreCase("7")) result = "인천";        //인천
        else if (code.equalsIgnoreCase("8")) result = "경기";        //경기
        else if (code.equalsIgnoreCase("9")) result = "폐지";        //폐지
        else if (code.equalsIgnoreCase("0")) result = "공용";        //공용
        else result = "";

        return result;

    }


    /**
     * Checks each char against ASCII '0' (0x30) through '9' (0x39), so signs, decimal points,
     * spaces and full-width digits fail. An empty string returns true because the loop never runs.
     */
    static public boolean isNumeric(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x30 || c > 0x39) return false;
        }
        return true;
    }

    /**
     * Returns 0 as soon as a non-digit appears. An empty string passes the loop, and
     * Integer.parseInt("") then throws NumberFormatException, as does a digit run beyond int range
     * such as "99999999999".
     */
    static public int GetNumeric(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x30 || c > 0x39) return 0;
        }

        return Integer.parseInt(value);
    }


    /**
     * Respects the VIBRATOR setting and vibrates for VibratorValue milliseconds. The Force and
     * Noti variants below ignore that setting. Any failure, a null mainActivity included, is
     * swallowed.
     */
    static public void VibratorStart() {
        if (!VIBRATOR.equals("Y")) return;

        try {
            Vibrator vibe = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(VibratorValue);
        } catch (Exception e) {
            e.toString();
        }
    }

    static public void VibratorStartForce1() {
        try {
            Vibrator vibe = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);

            // Pattern entries alternate off and on durations in milliseconds, starting with off:
            // no wait, then 100 ms on. Repeat index -1 plays it once.
            long[] pattern = {0, 100};
            vibe.vibrate(pattern, -1);
        } catch (Exception e) {

        }
    }

    static public void VibratorStartForce2() {
        try {
            Vibrator vibe = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrates for 1000 ms; the trailing 1000 is an off period, so no second pulse
            // follows.
            long[] pattern = {0, 1000, 1000};
            vibe.vibrate(pattern, -1);
        } catch (Exception e) {

        }
    }


    static public void VibratorStart_for_Noti() {
        try {
            Vibrator vibe = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);

            // Five 1000 ms pulses separated by 500 ms pauses, 7000 ms in all, played once.
            long[] pattern = {0, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
            vibe.vibrate(pattern, -1);
        } catch (Exception e) {

        }
    }


    /**
     * Divides by 1000 and prints through Double.toString, so "1500" gives "총1.5km" and "2000"
     * gives "총2.0km". A non-numeric value throws NumberFormatException.
     */
    static public String GetMeterToKMeter(String tot) {
        String result = "";

        double x = Double.parseDouble(tot);
        double k = x / 1000;

        result = "총" + Double.toString(k) + "km";

        return result;
    }

    /**
     * Only the separator symbol is forced to ','; the grouping pattern comes from the default
     * locale's DecimalFormat. With three-digit grouping, "1234567" gives "1,234,567m".
     * Integer.parseInt rejects fractional input.
     */
    static public String GetMeterToKMeter_Comma(String tot) {
        String result = "";

        int x = Integer.parseInt(tot);

        DecimalFormat numberFormatter = new DecimalFormat();
        DecimalFormatSymbols fs = new DecimalFormatSymbols();
        fs.setGroupingSeparator(',');
        numberFormatter.setDecimalFormatSymbols(fs);

        String number = numberFormatter.format(x);

        result = number + "m";

        return result;
    }

    /**
     * Input is whole minutes. Unlike the numeric overloads it adds the "약" prefix and no space
     * between the parts. "125" gives "약2시간5분", "45" gives "약45분" and "0" gives "".
     */
    static public String GetMinTimeToStr(String passTime) {
        int min = Integer.parseInt(passTime);
        int hour = 0;
        hour = min / 60;

        String shour = Integer.toString(hour) + "시간";
        String smin = Integer.toString(min % 60) + "분";

        String result = smin;

        if (min == 0) result = "";
        else if (hour == 0) result = "약" + smin;
        else result = "약" + shour + smin;

        return result;
    }

    /**
     * Input is seconds. 0 gives the no-arrival text, and 1 to 89 give "잠시후". 90 or more, and any
     * negative value, fall to zero-padded minutes and seconds, so "125" gives "02분05초".
     */
    static public String GetStrTime(String time)
    {
        int time2 = Integer.parseInt(time);

        String result = "";

        if (time2 == 0) result = "도착정보 없음";
        else if (time2 < 90 && time2 > 0) result = "잠시후";
        else {
            String sminute = Util.Lpad(Integer.toString(time2 / 60), 2, "0") + "분";
            String ssecond = Util.Lpad(Integer.toString(time2 % 60), 2, "0") + "초";

            result = sminute + ssecond;
        }

        return result;
    }

    /**
     * "SEL" times are seconds, padded with spaces instead of zeros, so 125 gives " 2분 5초". "GMP"
     * times are minutes, where 1 gives "잠시후" and an empty or null value counts as 0. Any other
     * company, or any exception, yields "".
     */
    static public String GetStrTime(String companyCode, String time2) //서울, 경기공용
    {

        String result = "";

        try {
            if (companyCode.equals("SEL")) {
                int time3 = 0;
                time3 = Integer.parseInt(time2);


                if (time3 == 0) result = "도착정보 없음";
                else if (time3 < 90 && time3 > 0) result = "잠시후";
                else {
                    String sminute = Util.Lpad(Integer.toString(time3 / 60), 2, " ") + "분";
                    String ssecond = Util.Lpad(Integer.toString(time3 % 60), 2, " ") + "초";

                    result = sminute + ssecond;
                }
            } else if (companyCode.equals("GMP")) {
                int time3 = 0;

                // Only the GMP branch turns a null or empty value into 0. In the SEL branch a null
                // or empty value makes parseInt throw, and the catch returns "".
                if(time2 == null || time2.equalsIgnoreCase("")) time2 = "0";
                time3 = Integer.parseInt(time2); //단위 : 분

                if (time3 == 0) result = "도착정보 없음";
                else if (time3 == 1) result = "잠시후";
                else {
                    String sminute = Util.Lpad(Integer.toString(time3), 2, " ") + "분";
                    result = sminute;
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Returns two slots for separate minute and second views: SEL "125" gives {"02","05"} and GMP
     * "7" gives {"07","00"}. The special cases put their text in slot 0 and "" in slot 1. An
     * unknown company or a parse failure leaves both slots null.
     */
    static public String[] GetStrTime_Split(String companyCode, String time2) {
        String[] result = new String[2];

        try {
            if (companyCode.equals("SEL")) {
                int time3 = Integer.parseInt(time2);
                if (time3 == 0) {
                    result[0] = "도착정보 없음";
                    result[1] = "";
                } else if (time3 < 90 && time3 > 0) {
                    result[0] = "잠시후";
                    result[1] = "";
                } else {
                    String sminute = Util.Lpad(Integer.toString(time3 / 60), 2, "0");
                    String ssecond = Util.Lpad(Integer.toString(time3 % 60), 2, "0");
                    result[0] = sminute;
                    result[1] = ssecond;
                }
            } else if (companyCode.equals("GMP")) {
                int time3 = 0;
                if(time2 == null || time2.equalsIgnoreCase("")) time2 = "0";
                time3 = Integer.parseInt(time2); //단위 : 분

                if (time3 == 0) {
                    result[0] = "도착정보 없음";
                    result[1] = "";
                } else if (time3 == 1) {
                    result[0] = "잠시후";
                    result[1] = "";
                }
                else {
                    result[0] = Util.Lpad(Integer.toString(time3), 2, "0");
                    result[1] = "00";
                }
            }
        } catch (Exception e) { }
        return result;
    }

    /**
     * "1" gives "잠시후". Anything else is left-padded with "0" to two characters and given a suffix,
     * so "5" gives "05 분전" and "12" gives "12 분전". The input is not parsed, so "0" is formatted
     * like any other value.
     */
    static public String GetStrTimeMin(String time) {
        String result = "";

        if (time.equals("1")) result = "잠시후";
        else result = Util.Lpad(time, 2, "0") + " 분전";

        return result;
    }


    /**
     * Seconds without padding and without a short-wait case: "125" gives "2분5초 후도착" and "0" gives
     * "".
     */
    static public String GetStrTime2(String time) {
        int time2 = Integer.parseInt(time);

        String result = "";

        if (time2 == 0) result = "";
        else {
            String sminute = Integer.toString(time2 / 60) + "분";
            String ssecond = Integer.toString(time2 % 60) + "초";

            result = sminute + ssecond + " 후도착";
        }

        return result;
    }

    /**
     * Besides classifying the width, it reloads every setting through SetDefaultSettings, which
     * also replaces getDeviceId. The parameter shadows the static iDeviceWidth field, and that
     * field is not updated here.
     */
    static public String SetDeviceSize(int iDeviceWidth) {
        if (iDeviceWidth >= 800) sDeviceSize = "big";
        else sDeviceSize = "small";

        SetDefaultSettings();
        return sDeviceSize;
    }

    public static int iDP(Resources r, int dp) {
        // Multiplies dp by the display density and truncates toward zero: 10 dp at density 2.625
        // gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int DPtoPX(Resources r, int dp) {
        // Same dp-to-pixel conversion and truncation as iDP.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int PXtoDP(Resources r, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
    }


    /**
     * Returns "N" for every context without consulting the argument.
     */
    public static String CheckProInstalled(Context _this) {
        return "N";
    }

    /**
     * Sets sFilePath and sDBPathName together, and sImagePathName on its own, each only while
     * still empty, so repeated calls keep the first result. mkdirs on the Database folder creates
     * its parent too. The paths are assigned even when mkdirs returns false; the catch covers only
     * exceptions.
     */
    static public void initFilePath() {
        if(sFilePath.equals("")) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SeoulBusApp/Database/");
            try
            {
                if(!dir.isDirectory()) {
                    dir.mkdirs();
                }
                sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SeoulBusApp/";
                sDBPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SeoulBusApp/Database/";
            }
            catch(Exception e)
            {

            }
        }
        if(sImagePathName.equals("")) {
            File dir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SeoulBusApp/.nomedia/");
            try
            {
                if(!dir2.isDirectory()) {
                    dir2.mkdirs(); //.nomedia 미디어 스캔 방지
                }
                sImagePathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SeoulBusApp/.nomedia/";
            }
            catch(Exception e)
            {

            }
        }
    }


    /**
     * Writes to sFilePath + filename + ".txt". FileWriter opens without append, so an existing
     * file is replaced; append() only writes into the new stream. Empty content returns early and
     * leaves any old file in place. A null content throws NullPointerException, which the
     * IOException catch does not cover.
     */
    static public void SaveTextFile(String filename, String content) {
        try {
            if(content.equals("")) return;

            String filePath = sFilePath + filename + ".txt";

            File myFile = new File(filePath);

            FileWriter fWriter = new FileWriter(myFile);

            fWriter.append(content);
            fWriter.flush();
            fWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static public String CheckHTTP(String url) {
        String result = "";

        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) result = url;
        else result = "http://" + url;

        return result;
    }

    /**
     * Entry count of GetColor, box0 through box277, so a loop building "box" + i for i below this
     * value visits every entry. This count and the two below are fixed numbers and must follow
     * their tables by hand.
     */
    public static int GetColorLen() {
        return 278;
    }


    /**
     * Matches GetColor2, box0 through box60.
     */
    public static int GetColor2Len() {
        return 61;
    }

    /**
     * Matches GetColor3 and GetBorderColor, box0 through box40.
     */
    public static int GetColor3Len() {
        return 41;
    }

    /**
     * A linear chain of string comparisons over "box0" to "box60". Entries box31 to box40 repeat
     * GetColor3's box31 to box40, and box57 to box60 repeat GetColor3's box27 to box30. An unknown
     * name falls to the same Color.rgb fallback that GetColor3 uses.
     */
    public static int GetColor2(String name) {
        if (name.equals("box0")) return -14606047;
        else if (name.equals("box1")) return -12952460;
        else if (name.equals("box2")) return -12042947;
        else if (name.equals("box3")) return -11374207;
        else if (name.equals("box4")) return -9290178;
        else if (name.equals("box5")) return -12957062;
        else if (name.equals("box6")) return -13486274;
        else if (name.equals("box7")) return -1797632;
        else if (name.equals("box8")) return -416256;
        else if (name.equals("box9")) return -16039078;
        else if (name.equals("box10")) return -13945028;
        else if (name.equals("box11")) return -35031;
        else if (name.equals("box12")) return -21207;
        else if (name.equals("box13")) return -5431;
        else if (name.equals("box14")) return -13355454;
        else if (name.equals("box15")) return -6935234;
        else if (name.equals("box16")) return -6841188;
        else if (name.equals("box17")) return -857145;
        else if (name.equals("box18")) return -12500671;
        else if (name.equals("box19")) return -13883345;
        else if (name.equals("box20")) return -5388608;
        else if (name.equals("box21")) return -1323;
        else if (name.equals("box22")) return -855310;
        else if (name.equals("box23")) return -1;
        else if (name.equals("box24")) return -2169105;
        else if (name.equals("box25")) return -988206;
        else if (name.equals("box26")) return -2169105;
        else if (name.equals("box27")) return -9079435;
        else if (name.equals("box28")) return -2042429;
        else if (name.equals("box29")) return -597785;
        else if (name.equals("box30")) return -597785;
        else if (name.equals("box31")) return Color.rgb(145, 150, 130);
        else if (name.equals("box32")) return Color.rgb(110, 120, 50);
        else if (name.equals("box33")) return Color.rgb(120, 70, 120);
        else if (name.equals("box34")) return Color.rgb(149, 143, 155);
        else if (name.equals("box35")) return Color.rgb(190, 160, 180);
        else if (name.equals("box36")) return Color.rgb(220, 200, 200);
        else if (name.equals("box37")) return Color.rgb(210, 170, 120);
        else if (name.equals("box38")) return Color.rgb(230, 190, 140);
        else if (name.equals("box39")) return Color.rgb(131, 141, 132);
        else if (name.equals("box40")) return Color.rgb(200, 230, 210);
        else if (name.equals("box41")) return -12560046;
        else if (name.equals("box42")) return -11373;
        else if (name.equals("box43")) return -16484453;
        else if (name.equals("box44")) return -7499890;
        else if (name.equals("box45")) return -11116180;
        else if (name.equals("box46")) return -12764353;
        else if (name.equals("box47")) return -13156032;
        else if (name.equals("box48")) return -15044492;
        else if (name.equals("box49")) return -1323;
        else if (name.equals("box50")) return -13221543;
        else if (name.equals("box51")) return -8755337;
        else if (name.equals("box52")) return -12038589;
        else if (name.equals("box53")) return -15920380;
        else if (name.equals("box54")) return -15262697;
        else if (name.equals("box55")) return -11315106;
        else if (name.equals("box56")) return -15198184;
        else if (name.equals("box57")) return Color.rgb(152, 207, 249);
        else if (name.equals("box58")) return Color.rgb(47, 80, 106);
        else if (name.equals("box59")) return Color.rgb(35, 40, 44);
        else if (name.equals("box60")) return Color.rgb(123, 152, 174);

        return Color.rgb(50, 1, 39);
    }

    /**
     * Every entry comes from Color.rgb, so every result is opaque; box0 and box1 are both black.
     */
    public static int GetColor3(String name) {
        if (name.equals("box0")) return Color.rgb(0, 0, 0);
        else if (name.equals("box1")) return Color.rgb(0, 0, 0);
        else if (name.equals("box2")) return Color.rgb(255, 255, 255);
        else if (name.equals("box3")) return Color.rgb(135, 146, 153);
        else if (name.equals("box4")) return Color.rgb(179, 163, 163);
        else if (name.equals("box5")) return Color.rgb(210, 170, 120);
        else if (name.equals("box6")) return Color.rgb(143, 144, 173);
        else if (name.equals("box7")) return Color.rgb(32, 19, 11);
        else if (name.equals("box8")) return Color.rgb(99, 85, 85);
        else if (name.equals("box9")) return Color.rgb(126, 148, 163);
        else if (name.equals("box10")) return Color.rgb(63, 64, 79);
        else if (name.equals("box11")) return Color.rgb(210, 178, 78);
        else if (name.equals("box12")) return Color.rgb(64, 64, 38);
        else if (name.equals("box13")) return Color.rgb(101, 86, 68);
        else if (name.equals("box14")) return Color.rgb(61, 60, 60);
        else if (name.equals("box15")) return Color.rgb(69, 84, 99);
        else if (name.equals("box16")) return Color.rgb(33, 28, 33);
        else if (name.equals("box17")) return Color.rgb(109, 105, 79);
        else if (name.equals("box18")) return Color.rgb(85, 101, 140);
        else if (name.equals("box19")) return Color.rgb(63, 64, 79);
        else if (name.equals("box20")) return Color.rgb(134, 83, 51);
        else if (name.equals("box21")) return Color.rgb(227, 228, 201);
        else if (name.equals("box22")) return Color.rgb(167, 181, 192);
        else if (name.equals("box23")) return Color.rgb(146, 181, 209);
        else if (name.equals("box24")) return Color.rgb(236, 239, 175);
        else if (name.equals("box25")) return Color.rgb(216, 242, 236);
        else if (name.equals("box26")) return Color.rgb(93, 162, 146);
        else if (name.equals("box27")) return Color.rgb(152, 207, 249);
        else if (name.equals("box28")) return Color.rgb(47, 80, 106);
        else if (name.equals("box29")) return Color.rgb(35, 40, 44);
        else if (name.equals("box30")) return Color.rgb(123, 152, 174);
        else if (name.equals("box31")) return Color.rgb(145, 150, 130);
        else if (name.equals("box32")) return Color.rgb(110, 120, 50);
        else if (name.equals("box33")) return Color.rgb(120, 70, 120);
        else if (name.equals("box34")) return Color.rgb(149, 143, 155);
        else if (name.equals("box35")) return Color.rgb(190, 160, 180);
        else if (name.equals("box36")) return Color.rgb(220, 200, 200);
        else if (name.equals("box37")) return Color.rgb(210, 170, 120);
        else if (name.equals("box38")) return Color.rgb(230, 190, 140);
        else if (name.equals("box39")) return Color.rgb(131, 141, 132);
        else if (name.equals("box40")) return Color.rgb(200, 230, 210);
        else
        {
            return Color.rgb(50,1,39);
        }

    }

    /**
     * From box21 on, each entry equals GetColor3's entry of the same name with 45 taken off every
     * channel and clamped at 0, as GetColorToBorder_Minus does. Box31 (145,150,130) becomes
     * (100,105,85), box29 (35,40,44) becomes black, and the fallback (50,1,39) becomes (5,0,0).
     */
    public static int GetBorderColor(String name) {
        if (name.equals("box0")) return Color.rgb(0, 0, 0);
        else if (name.equals("box1")) return Color.rgb(0, 0, 0);
        else if (name.equals("box2")) return Color.rgb(0, 0, 29);
        else if (name.equals("box3")) return Color.rgb(0, 0, 0);
        else if (name.equals("box4")) return Color.rgb(24, 39, 54);
        else if (name.equals("box5")) return Color.rgb(82, 0, 72);
        else if (name.equals("box6")) return Color.rgb(57, 57, 57);
        else if (name.equals("box7")) return Color.rgb(210, 210, 210);
        else if (name.equals("box8")) return Color.rgb(12, 18, 0);
        else if (name.equals("box9")) return Color.rgb(143, 163, 0);
        else if (name.equals("box10")) return Color.rgb(46, 48, 27);
        else if (name.equals("box11")) return Color.rgb(0, 63, 44);
        else if (name.equals("box12")) return Color.rgb(8, 0, 131);
        else if (name.equals("box13")) return Color.rgb(0, 18, 0);
        else if (name.equals("box14")) return Color.rgb(23, 0, 0);
        else if (name.equals("box15")) return Color.rgb(0, 3, 0);
        else if (name.equals("box16")) return Color.rgb(0, 4, 0);
        else if (name.equals("box17")) return Color.rgb(0, 0, 0);
        else if (name.equals("box18")) return Color.rgb(5, 0, 0);
        else if (name.equals("box19")) return Color.rgb(0, 0, 0);
        else if (name.equals("box19")) return Color.rgb(0, 0, 0);
        else if (name.equals("box20")) return Color.rgb(191, 157, 197);
        else if (name.equals("box21")) return Color.rgb(182, 183, 156);
        else if (name.equals("box22")) return Color.rgb(122, 136, 147);
        else if (name.equals("box23")) return Color.rgb(101, 136, 164);
        else if (name.equals("box24")) return Color.rgb(191, 194, 130);
        else if (name.equals("box25")) return Color.rgb(171, 197, 191);
        else if (name.equals("box26")) return Color.rgb(48, 117, 101);
        else if (name.equals("box27")) return Color.rgb(107, 162, 204);
        else if (name.equals("box28")) return Color.rgb(2, 35, 61);
        else if (name.equals("box29")) return Color.rgb(0, 0, 0);
        else if (name.equals("box30")) return Color.rgb(78, 107, 129);
        else if (name.equals("box31")) return Color.rgb(100, 105, 85);
        else if (name.equals("box32")) return Color.rgb(65, 75, 5);
        else if (name.equals("box33")) return Color.rgb(75, 25, 75);
        else if (name.equals("box34")) return Color.rgb(104, 98, 110);
        else if (name.equals("box35")) return Color.rgb(145, 115, 135);
        else if (name.equals("box36")) return Color.rgb(175, 155, 155);
        else if (name.equals("box37")) return Color.rgb(165, 125, 75);
        else if (name.equals("box38")) return Color.rgb(185, 145, 95);
        else if (name.equals("box39")) return Color.rgb(86, 96, 87);
        else if (name.equals("box40")) return Color.rgb(155, 185, 165);
        else
        {
            return Color.rgb(5,0,0);
        }

    }

    /**
     * Lookup over box0 to box277 returning stored ARGB ints. Several names share a value, e.g.
     * box16 and box17. An unknown name returns the final constant, not the Color.rgb fallback the
     * other tables use.
     */
    static public int GetColor(String name) {
        if (name.equals("box0")) return -14540254;
        else if (name.equals("box1")) return -14273992;
        else if (name.equals("box2")) return -13154481;
        else if (name.equals("box3")) return -12232092;
        else if (name.equals("box4")) return -11243910;
        else if (name.equals("box5")) return -10453621;
        else if (name.equals("box6")) return -8875876;
        else if (name.equals("box7")) return -7297874;
        else if (name.equals("box8")) return -5194043;
        else if (name.equals("box9")) return -3155748;
        else if (name.equals("box10")) return -1249295;
        else if (name.equals("box11")) return -10453621;
        else if (name.equals("box12")) return -14606047;
        else if (name.equals("box13")) return -12434878;
        else if (name.equals("box14")) return -10395295;
        else if (name.equals("box15")) return -9079435;
        else if (name.equals("box16")) return -6381922;
        else if (name.equals("box17")) return -6381922;
        else if (name.equals("box18")) return -4342339;
        else if (name.equals("box19")) return -2039584;
        else if (name.equals("box20")) return -1118482;
        else if (name.equals("box21")) return -657931;
        else if (name.equals("box22")) return -328966;
        else if (name.equals("box23")) return -6381922;

        else if (name.equals("box24")) return -12703965;
        else if (name.equals("box25")) return -11652050;
        else if (name.equals("box26")) return -10665929;
        else if (name.equals("box27")) return -9614271;
        else if (name.equals("box28")) return -8825528;
        else if (name.equals("box29")) return -7508381;
        else if (name.equals("box30")) return -6190977;
        else if (name.equals("box31")) return -4412764;
        else if (name.equals("box32")) return -2634552;
        else if (name.equals("box33")) return -1053719;
        else if (name.equals("box34")) return -8825528;
        else if (name.equals("box35")) return -2282496;
        else if (name.equals("box36")) return -49920;
        else if (name.equals("box37")) return -37312;
        else if (name.equals("box38")) return -24960;
        else if (name.equals("box39")) return -4246004;
        else if (name.equals("box40")) return -2604267;
        else if (name.equals("box41")) return -1684967;
        else if (name.equals("box42")) return -765666;
        else if (name.equals("box43")) return -43230;
        else if (name.equals("box44")) return -36797;
        else if (name.equals("box45")) return -30107;
        else if (name.equals("box46")) return -21615;
        else if (name.equals("box47")) return -13124;
        else if (name.equals("box48")) return -267801;
        else if (name.equals("box49")) return -43230;
        else if (name.equals("box50")) return -37632;
        else if (name.equals("box51")) return -28416;
        else if (name.equals("box52")) return -21696;
        else if (name.equals("box53")) return -11904;
        else if (name.equals("box54")) return -1683200;
        else if (name.equals("box55")) return -1086464;
        else if (name.equals("box56")) return -689152;
        else if (name.equals("box57")) return -291840;
        else if (name.equals("box58")) return -26624;
        else if (name.equals("box59")) return -22746;
        else if (name.equals("box60")) return -18611;
        else if (name.equals("box61")) return -13184;
        else if (name.equals("box62")) return -8014;
        else if (name.equals("box63")) return -3104;
        else if (name.equals("box64")) return -26624;
        else if (name.equals("box65")) return -21760;
        else if (name.equals("box66")) return -15360;
        else if (name.equals("box67")) return -10432;
        else if (name.equals("box68")) return -6785;
        else if (name.equals("box69")) return -37120;
        else if (name.equals("box70")) return -28928;
        else if (name.equals("box71")) return -24576;
        else if (name.equals("box72")) return -19712;
        else if (name.equals("box73")) return -16121;
        else if (name.equals("box74")) return -13784;
        else if (name.equals("box75")) return -10929;
        else if (name.equals("box76")) return -8062;
        else if (name.equals("box77")) return -4941;
        else if (name.equals("box78")) return -1823;
        else if (name.equals("box79")) return -16121;
        else if (name.equals("box80")) return -10752;
        else if (name.equals("box81")) return -5632;
        else if (name.equals("box82")) return -256;
        else if (name.equals("box83")) return -115;
        else if (name.equals("box84")) return -688361;
        else if (name.equals("box85")) return -415707;
        else if (name.equals("box86")) return -278483;
        else if (name.equals("box87")) return -141259;
        else if (name.equals("box88")) return -5317;
        else if (name.equals("box89")) return -4520;
        else if (name.equals("box90")) return -3722;
        else if (name.equals("box91")) return -2659;
        else if (name.equals("box92")) return -1596;
        else if (name.equals("box93")) return -537;
        else if (name.equals("box94")) return -5317;
        else if (name.equals("box95")) return -5314048;
        else if (name.equals("box96")) return -3735808;
        else if (name.equals("box97")) return -1114303;
        else if (name.equals("box98")) return -721023;
        else if (name.equals("box99")) return -8227049;
        else if (name.equals("box100")) return -6382300;
        else if (name.equals("box101")) return -6382300;
        else if (name.equals("box102")) return -6382300;
        else if (name.equals("box103")) return -5262293;
        else if (name.equals("box104")) return -4142541;
        else if (name.equals("box105")) return -3285959;
        else if (name.equals("box106")) return -2825897;
        else if (name.equals("box107")) return -2300043;
        else if (name.equals("box108")) return -1642852;
        else if (name.equals("box109")) return -985917;
        else if (name.equals("box110")) return -394265;
        else if (name.equals("box111")) return -3285959;
        else if (name.equals("box112")) return -10167017;
        else if (name.equals("box113")) return -8978685;
        else if (name.equals("box114")) return -5046439;
        else if (name.equals("box115")) return -3342448;
        else if (name.equals("box116")) return -13407970;
        else if (name.equals("box117")) return -11171025;
        else if (name.equals("box118")) return -9920712;
        else if (name.equals("box119")) return -8604862;
        else if (name.equals("box120")) return -7617718;
        else if (name.equals("box121")) return -6501275;
        else if (name.equals("box122")) return -5319295;
        else if (name.equals("box123")) return -3808859;
        else if (name.equals("box124")) return -2298424;
        else if (name.equals("box125")) return -919319;
        else if (name.equals("box126")) return -7617718;
        else if (name.equals("box127")) return -16725933;
        else if (name.equals("box128")) return -16718218;
        else if (name.equals("box129")) return -9834322;
        else if (name.equals("box130")) return -4589878;
        else if (name.equals("box131")) return -14983648;
        else if (name.equals("box132")) return -13730510;
        else if (name.equals("box133")) return -13070788;
        else if (name.equals("box134")) return -12345273;
        else if (name.equals("box135")) return -11751600;
        else if (name.equals("box136")) return -10044566;
        else if (name.equals("box137")) return -8271996;
        else if (name.equals("box138")) return -5908825;
        else if (name.equals("box139")) return -3610935;
        else if (name.equals("box140")) return -1509911;
        else if (name.equals("box141")) return -11751600;
        else if (name.equals("box142")) return -16728155;
        else if (name.equals("box143")) return -14816842;
        else if (name.equals("box144")) return -10158118;
        else if (name.equals("box145")) return -5767189;
        else if (name.equals("box146")) return -16757440;
        else if (name.equals("box147")) return -16750244;
        else if (name.equals("box148")) return -16746133;
        else if (name.equals("box149")) return -16742021;
        else if (name.equals("box150")) return -16738680;
        else if (name.equals("box151")) return -14244198;
        else if (name.equals("box152")) return -11684180;
        else if (name.equals("box153")) return -8336444;
        else if (name.equals("box154")) return -5054501;
        else if (name.equals("box155")) return -2034959;
        else if (name.equals("box156")) return -16738680;
        else if (name.equals("box157")) return -16729900;
        else if (name.equals("box158")) return -16718337;
        else if (name.equals("box159")) return -15138817;
        else if (name.equals("box160")) return -8060929;
        else if (name.equals("box161")) return -16752540;
        else if (name.equals("box162")) return -16743537;
        else if (name.equals("box163")) return -16738393;
        else if (name.equals("box164")) return -16732991;
        else if (name.equals("box165")) return -16728876;
        else if (name.equals("box166")) return -14235942;
        else if (name.equals("box167")) return -11677471;
        else if (name.equals("box168")) return -8331542;
        else if (name.equals("box169")) return -5051406;
        else if (name.equals("box170")) return -2033670;
        else if (name.equals("box171")) return -16728876;
        else if (name.equals("box172")) return -16739862;
        else if (name.equals("box173")) return -16731905;
        else if (name.equals("box174")) return -12532481;
        else if (name.equals("box175")) return -8333057;
        else if (name.equals("box176")) return -16689253;
        else if (name.equals("box177")) return -16615491;
        else if (name.equals("box178")) return -16611119;
        else if (name.equals("box179")) return -16540699;
        else if (name.equals("box180")) return -16537100;
        else if (name.equals("box181")) return -14043402;
        else if (name.equals("box182")) return -11549705;
        else if (name.equals("box183")) return -8268550;
        else if (name.equals("box184")) return -4987396;
        else if (name.equals("box185")) return -1968642;
        else if (name.equals("box186")) return -16537100;
        else if (name.equals("box187")) return -14064897;
        else if (name.equals("box188")) return -14059009;
        else if (name.equals("box189")) return -12285185;
        else if (name.equals("box190")) return -8211969;
        else if (name.equals("box191")) return -15906911;
        else if (name.equals("box192")) return -15374912;
        else if (name.equals("box193")) return -15108398;
        else if (name.equals("box194")) return -14776091;
        else if (name.equals("box195")) return -14575885;
        else if (name.equals("box196")) return -12409355;
        else if (name.equals("box197")) return -10177034;
        else if (name.equals("box198")) return -7288071;
        else if (name.equals("box199")) return -4464901;
        else if (name.equals("box200")) return -1838339;
        else if (name.equals("box201")) return -14575885;
        else if (name.equals("box202")) return -14575885;
        else if (name.equals("box203")) return -12756226;
        else if (name.equals("box204")) return -11309570;
        else if (name.equals("box205")) return -7561473;
        else if (name.equals("box206")) return -15064194;
        else if (name.equals("box207")) return -14142061;
        else if (name.equals("box208")) return -13615201;
        else if (name.equals("box209")) return -13022805;
        else if (name.equals("box210")) return -12627531;
        else if (name.equals("box211")) return -10720320;
        else if (name.equals("box212")) return -8812853;
        else if (name.equals("box213")) return -6313766;
        else if (name.equals("box214")) return -3814679;
        else if (name.equals("box215")) return -1512714;
        else if (name.equals("box216")) return -12627531;
        else if (name.equals("box217")) return -10354454;
        else if (name.equals("box218")) return -10149889;
        else if (name.equals("box219")) return -8630785;
        else if (name.equals("box220")) return -5011201;
        else if (name.equals("box221")) return -13558894;
        else if (name.equals("box222")) return -12245088;
        else if (name.equals("box223")) return -11457112;
        else if (name.equals("box224")) return -10603087;
        else if (name.equals("box225")) return -10011977;
        else if (name.equals("box226")) return -8497214;
        else if (name.equals("box227")) return -6982195;
        else if (name.equals("box228")) return -5005861;
        else if (name.equals("box229")) return -3029783;
        else if (name.equals("box230")) return -1185802;
        else if (name.equals("box231")) return -10011977;
        else if (name.equals("box232")) return -5635841;
        else if (name.equals("box233")) return -2817799;
        else if (name.equals("box234")) return -2080517;
        else if (name.equals("box235")) return -1408772;
        else if (name.equals("box236")) return -11922292;
        else if (name.equals("box237")) return -9823334;
        else if (name.equals("box238")) return -8708190;
        else if (name.equals("box239")) return -7461718;
        else if (name.equals("box240")) return -6543440;
        else if (name.equals("box241")) return -5552196;
        else if (name.equals("box242")) return -4560696;
        else if (name.equals("box243")) return -3238952;
        else if (name.equals("box244")) return -1982745;
        else if (name.equals("box245")) return -793099;
        else if (name.equals("box246")) return -6543440;
        else if (name.equals("box247")) return -3862174;
        else if (name.equals("box248")) return -720809;
        else if (name.equals("box249")) return -49023;
        else if (name.equals("box250")) return -32597;
        else if (name.equals("box251")) return -7860657;
        else if (name.equals("box252")) return -5434281;
        else if (name.equals("box253")) return -4056997;
        else if (name.equals("box254")) return -2614432;
        else if (name.equals("box255")) return -1499549;
        else if (name.equals("box256")) return -1294214;
        else if (name.equals("box257")) return -1023342;
        else if (name.equals("box258")) return -749647;
        else if (name.equals("box259")) return -476208;
        else if (name.equals("box260")) return -203540;
        else if (name.equals("box261")) return -1499549;
        else if (name.equals("box262")) return -2818048;
        else if (name.equals("box263")) return -59580;
        else if (name.equals("box264")) return -44462;
        else if (name.equals("box265")) return -30080;
        else if (name.equals("box266")) return -4776932;
        else if (name.equals("box267")) return -3790808;
        else if (name.equals("box268")) return -2937041;
        else if (name.equals("box269")) return -1754827;
        else if (name.equals("box270")) return -769226;
        else if (name.equals("box271")) return -1092784;
        else if (name.equals("box272")) return -1739917;
        else if (name.equals("box273")) return -1074534;
        else if (name.equals("box274")) return -12846;
        else if (name.equals("box275")) return -5138;
        else if (name.equals("box276")) return -769226;
        else if (name.equals("box277")) return -1;

        return -16777216;
    }

    static public int GetColorToRGB(int color)
    {
        // Keeps the red, green and blue bytes and forces alpha to 255, so 0x30a1a194 becomes
        // 0xffa1a194. The float casts leave the values unchanged.
        int nRed = (int)((float)((color>>16)&0xFF));
        int nGreen =  (int)((float)((color>>8)&0xFF));
        int nBlue =  (int)((float)(color&0xFF));

        return Color.argb(255, nRed, nGreen, nBlue);
    }


    static public int GetColorToRGB_Border_Minus(int color, int border)
    {
        // Subtracts border from each channel, clamps at 0 and drops the input alpha. Channels
        // (0x30, 0x80, 0x05) with border 16 give (0x20, 0x70, 0x00), i.e. 0xff207000.
        int nRed = (int)((float)((color>>16)&0xFF)) - border;
        int nGreen =  (int)((float)((color>>8)&0xFF)) - border;
        int nBlue =  (int)((float)(color&0xFF))  - border;

        return Color.rgb(nRed<0 ? 0 : nRed, nGreen<0 ? 0: nGreen, nBlue<0 ? 0: nBlue);
    }

    static public int GetColorToRGB_Border_Plus(int color, int border)
    {
        // Adds border to each channel and clamps at 255: (250, 100, 0) plus 10 gives (255, 110,
        // 10), opaque.
        int nRed = (int)((float)((color>>16)&0xFF)) + border;
        int nGreen =  (int)((float)((color>>8)&0xFF)) + border;
        int nBlue =  (int)((float)(color&0xFF))  + border;

        return Color.rgb(nRed>255 ? 255 : nRed, nGreen>255 ? 255: nGreen, nBlue>255 ? 255: nBlue);
    }

    static public int GetColorToBorder_Minus(int nRed, int nGreen, int nBlue, int border)
    {
        // Same clamping as GetColorToRGB_Border_Minus, but the channels arrive as separate ints,
        // e.g. (40, 50, 60) minus 45 gives (0, 5, 15).
        nRed = nRed - border;
        nGreen = nGreen - border;
        nBlue = nBlue - border;

        return Color.rgb(nRed<0 ? 0 : nRed, nGreen<0 ? 0: nGreen, nBlue<0 ? 0: nBlue);
    }

    static public int GetColorToBorder_Plus(int nRed, int nGreen, int nBlue, int border)
    {
        // Separate-channel counterpart of GetColorToRGB_Border_Plus: (200, 240, 250) plus 10 gives
        // (210, 250, 255).
        nRed = nRed + border;
        nGreen = nGreen + border;
        nBlue = nBlue + border;

        return Color.rgb(nRed>255 ? 255 : nRed, nGreen>255 ? 255: nGreen, nBlue>255 ? 255: nBlue);
    }
    //distanceTo()의 결과 값은 미터 단위
    static public String Calcdistance(double lati1, double long1, double lati2, double long2)
    {
        // The provider strings only label the Location objects. distanceTo returns a float, which
        // doubleToString rounds to a whole number, so 1234.6 gives "1235".
        Location locA =new Location("point A");
        locA.setLatitude(lati1);
        locA.setLongitude(long1);

        Location locB =new Location("point B");
        locB.setLatitude(lati2);
        locB.setLongitude(long2);

        return Util.doubleToString(locA.distanceTo(locB));
    }

    //distanceTo()의 결과 값은 미터 단위
    static public double Calcdistance2(double lati1, double long1, double lati2, double long2)
    {
        // Returns the same distance unrounded, widened from float to double.
        Location locA =new Location("point A");
        locA.setLatitude(lati1);
        locA.setLongitude(long1);

        Location locB =new Location("point B");
        locB.setLatitude(lati2);
        locB.setLongitude(long2);

        return locA.distanceTo(locB);
    }

    /********** Registry Manage *************/
    static public String getRegistry(String key)
    {
        // Every registry helper opens the same private file named "pref", so string, int and
        // boolean keys share one namespace. A missing key yields "" here.
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String result = prefs.getString(key, "");
        return result;
    }

    static public String getRegistry_default(String key, String defaultValue) {
        // defaultValue is returned only for a missing key; a key saved as "" returns "".
        SharedPreferences prefs = Util.mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String result = prefs.getString(key, defaultValue);
        return result;
    }

    static public String getRegistry_radius(String key) {
        SharedPreferences prefs = Util.mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Falls back to the string "1000" when the key is unset.
        String result = prefs.getString(key, "1000");
        return result;
    }

    // 저장하기
    static public void saveRegistry(String key, String text)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // 선언
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, text); // 입력
        // commit() writes synchronously and blocks the calling thread until the file is written.
        // All three save helpers use it, so each setter call is one disk write.
        editor.commit(); // 파일에 쓴다
    }

    //0이면 데이터가 없음
    static public int getRegistryINT(String key)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Reading a key that was saved as a string or boolean throws ClassCastException.
        int result = prefs.getInt(key, 0);
        return result;
    }

    static public int getRegistryINT(String key, int defaultValue)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int result = prefs.getInt(key, defaultValue);
        return result;
    }

    // 저장하기
    static public void saveRegistryINT(String key, int value)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // 선언
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value); // 입력
        editor.commit(); // 파일에 쓴다
    }

    //디폴트 False
    static public boolean getRegistry_boolean(String key)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Behaves the same as getRegistry_boolean_default_false.
        boolean result = prefs.getBoolean(key, false);
        return result;
    }

    //디폴트 True
    static public boolean getRegistry_boolean_default_true(String key)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean(key, true); //디폴트 True
        return result;
    }

    static public boolean getRegistry_boolean_default_false(String key)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean(key, false); //디폴트 False
        return result;
    }


    // 저장하기
    static public void saveRegistry_boolean(String key, boolean value)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // 선언
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value); // 입력
        editor.commit(); // 파일에 쓴다
    }

    /**
     * One Thread subclass serves several log calls. The caller fills arg plus whichever of btnid,
     * cnt, gubun or xmlid that call needs, then start() runs the matching Util method on the new
     * thread. A Thread can be started only once, so each request needs a new instance.
     */
    static public class Thread_Log extends Thread {
        public String arg;
        public String btnid;
        public String cnt;
        public String gubun;
        public String xmlid;

        @Override
        public void run() {
            // arg is compared, ignoring case, with the worker method names. An unmatched arg makes
            // run return with nothing done, and a null arg throws NullPointerException on the log
            // thread.
            if (arg.equalsIgnoreCase("Thread_Log_Login_Call")) {
                Util.Thread_Log_Login_Call(gubun);
            } else if (arg.equalsIgnoreCase("Log_default_set_call")) {
                Util.Log_default_set_call();
            } else if (arg.equalsIgnoreCase("Thread_Logging_Call")) {
                Util.Thread_Logging_Call(btnid);
            } else if (arg.equalsIgnoreCase("Thread_Log_xml_Call")) {
                Util.Thread_Log_xml_Call(xmlid);
            } else if (arg.equalsIgnoreCase("Thread_Log_keyword_Call")) {
                Util.Thread_Log_keyword_Call(gubun, cnt);
            } else if (arg.equalsIgnoreCase("Thread_Logging_pro_Call"))
                Util.Thread_Logging_pro_Call(gubun);

        }
    }

    /**
     * A dedicated thread for the ad log call; it carries gubun and btnid and passes them to
     * Thread_Log_Ad_Common_Call on every run.
     */
    static public class Thread_Log_ad_common extends Thread {
        public String btnid;
        public String gubun;

        @Override
        public void run() {
            Util.Thread_Log_Ad_Common_Call(gubun, btnid);
        }
    }


}
