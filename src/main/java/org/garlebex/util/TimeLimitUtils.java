/*
 * Decides on a background thread whether the app may be used right now, and if not, covers the
 * activity with a blocking layout whose only button ends the process. The clock is read in GMT+8,
 * and only after checking that the device uses automatic time. Friday, Saturday and Sunday are
 * allowed during the 20:00 hour. Other days query a remote holiday calendar for the month, and a
 * listed holiday is also allowed during that hour. Every helper works through the static
 * mActivity, so isTimeLimit must set it before anything else runs.
 */
package org.garlebex.util;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLimitUtils {
    private static String TAG = "TimeLimitUtils";
    private static String HOLIDAY_URL = "http://v.juhe.cn/calendar/month"; //节假日URL
    private static String KEY = "YOUR_JUHE_APP_KEY"; //请求所需的Appkey
    /**
     * Holds the dates with status "1" from the latest fetch; it is cleared before each request so
     * older months do not linger.
     */
    private static ArrayList<String> holidaysList = new ArrayList<>();
    /**
     * Shared by every helper; a call made before isTimeLimit or getHoliday sets it throws
     * NullPointerException.
     */
    private static  Activity mActivity;
    private static ViewGroup viewContainer;
    /**
     * Set to true before the worker starts, then overwritten with the worker's answer.
     */
    private static boolean islimit;
    private static boolean canPlayGame;

    /**
     * 获取网页时间
     **/
    public static String VisitURL(String webUrl)//访问网页获取时间
    {
        // Stays null if any exception is thrown; the time comes from the response's Date header,
        // and a missing header makes getDate return 0, which formats as the epoch in the device's
        // default zone.
        String webTime = null;
        try {
            URL url = new URL(webUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            long time = conn.getDate();
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            webTime = sdf.format(date);
            Log.i(TAG, "网页时间" + webTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return webTime;
    }

    private static String currentTime() { //当前时间
        String curTime = "";
        if(!isDateTimeAuto()){
            toastMsg("手机时间错误，请设置正确时间");
            return "Error";
        }
        // Pattern "H" gives the unpadded hour 0–23, so any time from 20:00 to 20:59 yields "20".
        SimpleDateFormat formatter = new SimpleDateFormat("H");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date();
        curTime = formatter.format(curDate);
        return curTime;
    }

    private static String currentDay() {//当前的日
        String curDay = "";
        if(!isDateTimeAuto()){
            toastMsg("手机时间错误，请设置正确时间");
            return "Error";
        }
        // Month and day are not zero-padded, and the result is later matched by exact string
        // comparison against holiday dates.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date();
        curDay = formatter.format(curDate);
        return curDay;
    }
    private static String currentMonth() { //当前的月
        String curMonth = "";
        if(!isDateTimeAuto()){
            toastMsg("手机时间错误，请设置正确时间");
            return "Error";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date();
        curMonth = formatter.format(curDate);
        return curMonth;
    }
    private static boolean isRelaxDay() { //周五、六、日
        boolean canPlayGame = false ;
        // Also returns false, after a toast, when automatic time is off.
        if(!isDateTimeAuto()){
            toastMsg("手机时间错误，请设置正确时间");
            return canPlayGame;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if (week.equals("1") || week.equals("6") || week.equals("7")) {//1=周日，6=周五，7=周六
            canPlayGame = true;
        }
        return canPlayGame;
    }
    private static void toastMsg(final String msg){
        // Toasts must be shown on the UI thread, and these helpers are called from the worker
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static  boolean isDateTimeAuto() {
        boolean isAuto = false;
        try {
            int autoTime = Settings.Global.getInt(mActivity.getContentResolver(), Settings.Global.AUTO_TIME);
            // A missing setting is treated the same as manual time, returning false.
            isAuto = autoTime > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAuto;
    }
    public static void setAutoDateTime(int i) {
        // Writing Settings.Global needs a system-level permission; without it the platform throws
        // SecurityException.
        Settings.Global.putInt(mActivity.getContentResolver(), Settings.Global.AUTO_TIME, i);
    }

    private static boolean getHoliday(Activity activity) {
        boolean canPlayGame = false ;
        try {
            mActivity = activity;
            // When automatic time is off, each of these three calls shows its own toast before
            // returning "Error".
            String month = currentMonth();
            String day = currentDay();
            String curtime = currentTime();
            Log.i(TAG, "getHoliday curMonth:" + month + "\ncurDay:" + day);
            // Only the month result is checked, because all three depend on the same setting.
            if(month.equals("Error"))
            {
                canPlayGame = false;
            }else{
                // Weekend days decide by the hour alone, with no network request.
                if (isRelaxDay()) {//周五、六、日
                    if (curtime.equals("20")) {//仅20点时段可以玩
                        canPlayGame = true;
                    }else{
                        canPlayGame = false;
                    }
                }else{
                    holidaysList.clear();
                    URL url = new URL(HOLIDAY_URL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST"); // 设置请求方法
                    connection.setReadTimeout(30 * 1000);//设置读取超时时间
                    connection.setConnectTimeout(10 * 1000);
                    connection.setDoInput(true); //数据流向设定 ,开启输入输出流
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//连接参数
                    // The month goes as "yyyy-M", for example a single-digit month without a
                    // leading zero, in a form-encoded body.
                    String postData = "year-month=" + month + "&key=" + KEY;//使用请求包提交参数
                    //向服务器写入数据
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(postData.getBytes("UTF-8"));
                    outputStream.flush();
                    // Any status other than 200 leaves the answer false.
                    int response_code = connection.getResponseCode();//获取返回码
                    if (response_code == HttpURLConnection.HTTP_OK) {//服务器请求成功
                        InputStream resultData = connection.getInputStream();
                        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                        byte[] dataBuffer = new byte[8192]; //8k
                        int len;
                        // read returns -1 at end of stream; each chunk copies only len bytes so a
                        // short final read adds no stale bytes.
                        while ((len = resultData.read(dataBuffer)) != -1) {
                            responseBuffer.write(dataBuffer, 0, len);
                        }
                        String respstr = new String(responseBuffer.toByteArray(), "UTF-8");//返回服务端的json文件
                        //解析获取的json
                        try {
                            // Expected path is result → data → holiday_array[] → list[], with date
                            // and status on each entry; each level is read as a string and parsed
                            // again.
                            JSONObject jsonObject = new JSONObject(respstr);
                            String result = jsonObject.getString("result");
                            JSONObject jsonObject_result = new JSONObject(result);
                            String data = jsonObject_result.getString("data");
                            JSONObject jsonObject_data = new JSONObject(data);
                            String holidayArray = jsonObject_data.getString("holiday_array");
                            JSONArray array = new JSONArray(holidayArray);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject_one = (JSONObject) array.get(i);//获取每一个节假日的list
                                String list = jsonObject_one.getString("list");
                                JSONArray listarray = new JSONArray(list);
                                //记录每个节假日
                                for (int j = 0; j < listarray.length(); j++) {
                                    JSONObject listDay = (JSONObject) listarray.get(j);
                                    String date = listDay.getString("date");
                                    String status = listDay.getString("status");
                                    // Entries with any other status are skipped.
                                    if (status.equals("1")) {
                                        holidaysList.add(date);
                                    }
                                }
                            }

                            // Because the match is an exact string compare, only dates in the same
                            // unpadded form as currentDay can match.
                            if (holidaysList.contains(day)) {//是否是节假日
                                Log.i(TAG, "今天是节假日");
                                canPlayGame = curtime.equals("20");//仅20点时段可以玩
                            } else {
                                Log.i(TAG, "今天不是节假日");
                                canPlayGame = false;
                            }

                        } catch (Exception e) {
                            // A malformed or differently shaped response leaves canPlayGame false.
                            Log.e(TAG, "respStr json error:" + e.getMessage());
                        }
                    }else{
                        Log.e(TAG, "[-] verfReq: verify error=网络错误");
                        canPlayGame = false;
                    }
                }
            }
        } catch (Exception e) {
            // Network failures land here too, so being offline means the limit applies.
            Log.e(TAG, "HtppConnection error:" + e.getMessage());
            canPlayGame = false;
        }
        return canPlayGame;
    }

    /**
     * Returns at once; the result arrives later on a worker thread, and islimit reads true until
     * then.
     */
    public static void isTimeLimit(Activity activity) {
        islimit = true;
        mActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is used from both the worker and the UI thread, with no
                // synchronization.
                islimit = !getHoliday(mActivity);
                Log.i(TAG, "TimeLimitUtils isTimeLimit :" + islimit);
                if (islimit) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Views may only be changed on the UI thread, so the overlay is posted
                            // there.
                            showTimeLimitPopWindow();
                        }
                    });
                }
            }
        }).start();
    }

    public static int getResourceId(String type, String name) {
        // getIdentifier returns 0 when no resource has that name and type.
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }

    private static void showTimeLimitPopWindow() {
        Log.i(TAG, "TimeLimitUtils showTimeLimitPopWindow");
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflating into the decor view attaches the layout above the activity's content rather
        // than replacing it.
        inflater.inflate(getResourceId("layout", "cyyj_window_pop"), (ViewGroup) mActivity.getWindow().getDecorView());
        viewContainer = (ViewGroup) mActivity.findViewById(getResourceId("id", "cyyj_window_pop_layout_root"));
        // This lookup relies on the inflated layout containing this id; a null result would make
        // the next line throw.
        Button confirm_exit = (Button) mActivity.findViewById(getResourceId("id", "confirm_exit_btn"));
        confirm_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                // The process is killed after finish so that the whole app stops, not just this
                // activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

}
