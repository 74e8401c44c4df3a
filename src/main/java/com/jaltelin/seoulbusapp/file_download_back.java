/*
 * Downloads one file over HTTP GET into the SeoulBusApp folder on external storage. It always
 * shows a spinner and dismisses it in onPostExecute. A download failure sends a failure toast
 * through handler2, posted to the UI thread. On success it stores the version under the tag and
 * starts MyThread2, which picks the station or route import by tag. Each import reads a fixed file
 * name, "station.txt" or "route.txt", as EUC-KR lines, splits the text on '^' and replaces the
 * matching table. The Handler fields bind to the constructing thread's Looper, so the task must be
 * created on the main thread.
 */
package com.jaltelin.seoulbusapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import common.Util;

import syletro.dacSeoulBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class file_download_back extends AsyncTask<Integer, String, Integer> {
    String url2;
    String filename;
    String file_tag;
    String version;
    private ProgressDialog mDlg ;
    private Context context;
    public file_download_back(Context context, String url3, String file_name, String tag, String path) {
        this.context = context;
        url2 = url3;
        filename = file_name;
        file_tag = tag;
        version = path;

    }

    @Override
    protected void onPreExecute() {
        mDlg = new ProgressDialog(context);
        mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDlg.setMessage("Loading");
        mDlg.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {

        super.onProgressUpdate(values);
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        // These are declared outside the try so the finally block can release whatever was opened
        // before an exception.
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(url2);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();

            String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SeoulBusApp/";
            File file = new File(PATH);
            file.mkdirs();

            File outputFile = new File(file, filename);
            // Opening the stream truncates any earlier copy, so a failed transfer leaves a partial
            // file.
            fos = new FileOutputStream(outputFile);

            is = conn.getInputStream();

            // Only len bytes are written per chunk because the last read is usually shorter than
            // 1024.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();



        } catch (final java.io.IOException e) {
            // This catch also handles an HTTP error status or a malformed URL, both of which
            // surface as IOException.
            Message m = handler2.obtainMessage();
            handler2.sendMessage(m);

            e.printStackTrace();
            return 0;
        } finally {
            // This runs on both paths and releases the resources when the copy throws. Close
            // errors are ignored so that the disconnect still runs.
            if (fos != null) try { fos.close(); } catch (java.io.IOException ignored) { }
            if (is != null) try { is.close(); } catch (java.io.IOException ignored) { }
            if (conn != null) conn.disconnect();
        }
        return 1;
    }

    @Override

    protected void onPostExecute(Integer result) {
        // doInBackground returns only 0 or 1, so the unboxing here always has a value.
        if (result == 1) {
            Util.saveRegistry(file_tag,version);
            MyThread2 thread =new MyThread2();
            thread.start();
        }
        // The dialog is always created in onPreExecute, so no null check is needed.
        mDlg.dismiss();
    }

    public class MyThread2 extends Thread
    {
        public void run()
        {
            // A tag matching neither string starts no import.
            if(file_tag.equalsIgnoreCase("GB_station_verion")) {
                importTGBUS_STATION();
            }
            else
            if(file_tag.equalsIgnoreCase("GB_route_verion")) {
                importTGBUS_ROUTE();
            }
        }
    }
    final Handler handler2 = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("경기버스정보 업데이트를 실패하였습니다.\r\n다음에 다시 시도하세요.");
            toast.show();
        }
    };

    /**
     * Sent only by the station import; the route import finishes without a message.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Toast.makeText(context, "경기버스 정보가 업데이트 되었습니다.", Toast.LENGTH_SHORT).show();
        }
    };

    private void importTGBUS_STATION() {
        String csv =  getTextFromFile2("station.txt");
        // A missing or unreadable file gives "": the saved rows stay and the failure is shown.
        if (csv.equals("")) {
            Message m = handler2.obtainMessage();
            handler2.sendMessage(m);
            return;
        }
        // Each '^'-separated piece becomes one element passed to the save call; line breaks stay
        // inside the pieces as "\n".
        String[] buff = csv.split("\\^");

        dacSeoulBus db = new dacSeoulBus();
        // All rows are deleted before the save, so the table holds only this file's records.
        db.DeleteTGBUS_STATION_All();
        db.SaveTGBUS_STATION(buff);
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    private void importTGBUS_ROUTE() {
        String csv =  getTextFromFile2("route.txt");
        // A missing or unreadable file gives "": the saved rows stay and the failure is shown.
        if (csv.equals("")) {
            Message m = handler2.obtainMessage();
            handler2.sendMessage(m);
            return;
        }
        String[] buff = csv.split("\\^");

        dacSeoulBus db = new dacSeoulBus();
        db.DeleteTGBUS_ROUTE_All();
        db.SaveTGBUS_ROUTE(buff);

    }

    /**
     * Decodes the file as EUC-KR char by char. Errors are swallowed, so it returns the text read
     * so far, possibly "".
     */
    private String getTextFromFile(String file_name2) {
        StringBuilder retSB = new StringBuilder();
        String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SeoulBusApp/" + file_name2;
        File file = new File(PATH);
        int i;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file),Charset.forName("EUC-KR"));

            while ((i = is.read()) != -1) {
                retSB.append((char)i);
            }
            is.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return retSB.toString();
    }

    /**
     * Any exception leaves result at "", which both imports treat as failure.
     */
    private String getTextFromFile2(String file_name2) {
        String result = "";
        try {
            String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SeoulBusApp/" + file_name2;
            File file = new File(PATH);

            FileInputStream fis = new FileInputStream(file);
            result = convertStreamToString(fis);
            fis.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Lines come back joined by "\n" with a trailing "\n", so "a\r\nb" becomes "a\nb\n". Closing
     * the reader also closes the stream passed in.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is,Charset.forName("EUC-KR")));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }
}
