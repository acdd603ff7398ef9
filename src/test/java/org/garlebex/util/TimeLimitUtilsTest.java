/*
 * Tests TimeLimitUtils by pointing its private HOLIDAY_URL, through reflection, at a loopback HTTP
 * server. Each test sets that server's status and body with serve, then runs isTimeLimit on a
 * fresh PlayerMainActivity. The expected answer is worked out separately from the current GMT+8
 * weekday and hour in allowedNow, so the tests pass on any day. limited waits for one of two
 * signals: the pop-up view appearing means limited, and a logged answer ending in false means
 * allowed. Further tests cover the automatic-time setting and the web time read from the Date
 * header.
 */
package org.garlebex.util;

import static org.garlebex.vms.media.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.garlebex.player.PlayerMainActivity;
import org.garlebex.vms.media.VMSMediaManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitUtilsTest {
    /**
     * Every expected date and hour is taken in fixed GMT+8, whatever the machine's zone, so served
     * dates and request months agree with it.
     */
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08");

    /** The holiday calendar service, on the loopback address. */
    private HttpServer server;
    /**
     * These are the status and body the handler sends to every request; serve sets them before
     * each isTimeLimit call.
     */
    private int status;
    private String body;
    /**
     * Holds the method and body of the last request. serve resets it to null, so an older request
     * can't pass for a new one.
     */
    private String request;

    @Before
    public void startHolidayService() throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read before replying and is stored with the method, so
                // the exact form parameters can be compared.
                request = exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // body must be set by serve first; a null body would throw inside the handler.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes to match what is written. A zero length, as
            // with the empty body in webTimeFromDateHeaderOrNull, makes the server use chunked
            // encoding with no data.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The field is private and static, so setAccessible is needed and the target object is
        // null. Every later isTimeLimit in the test then posts here.
        Field url = TimeLimitUtils.class.getDeclaredField("HOLIDAY_URL");
        url.setAccessible(true);
        // The handler is bound to "/", so it answers this path or any other.
        url.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/calendar/month");
    }

    @After
    public void stopHolidayService() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Formats the current instant in GMT+8. "yyyy-M-d" gives an unpadded month and day, the form
     * used by month() and by the request assertion.
     */
    private static String today(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(CHINA);
        return format.format(new Date());
    }

    /** Fri, Sat and Sun, or a holiday on the other days, allow only the 20 o'clock hour. */
    private static boolean allowedNow(boolean holiday) {
        Calendar now = Calendar.getInstance(CHINA);
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Friday, Saturday and Sunday count without a holiday; Monday to Thursday need holiday to
        // be true.
        boolean relaxDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // Only hour 20 passes: 20:59 is allowed, 21:00 is not. limited must report the opposite of
        // this value.
        return (relaxDay || holiday) && now.get(Calendar.HOUR_OF_DAY) == 20;
    }

    /**
     * True Monday to Thursday, the only days where the holiday answer can change allowedNow. So
     * only then must a request have reached the server.
     */
    private static boolean asksTheService() {
        int day = Calendar.getInstance(CHINA).get(Calendar.DAY_OF_WEEK);
        return day >= Calendar.MONDAY && day <= Calendar.THURSDAY;
    }

    /**
     * Builds and resumes a new game activity, then writes AUTO_TIME, where 1 is automatic time and
     * 0 is manual.
     */
    private static Activity game(int autoTime) {
        Activity activity = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
        // The setting is written after setup, so it is in place when limited calls isTimeLimit.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, autoTime);
        return activity;
    }

    /**
     * Collects every isTimeLimit answer logged so far in this test. limited compares counts to
     * pick the answer to its own call.
     */
    private static List<String> answers() {
        return logs("TimeLimitUtils").stream().filter(line -> line.startsWith("TimeLimitUtils isTimeLimit :"))
                .collect(Collectors.toList());
    }

    /** Calls isTimeLimit as the game does and answers whether the pop-up came over the window. */
    private static boolean limited(Activity activity) throws InterruptedException {
        // The count is taken before the call, so an answer from an earlier round, as in the loop
        // of noHolidayServerErrorOrBadJsonLimitOnWeekdays, is not read as this one.
        int before = answers().size();
        TimeLimitUtils.isTimeLimit(activity);
        // The pop-up's root view is looked up by resource name; finding it in the activity means
        // the limit was shown.
        int popUp = VMSMediaManager.getIdResourceId("cyyj_window_pop_layout_root");
        // Polls up to 2000 rounds of 10 ms, about 20 seconds. Each round runs the main looper's
        // queued tasks, so views queued by isTimeLimit get added, then sleeps while the HTTP
        // exchange proceeds.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.findViewById(popUp) != null) {
                return true;
            }
            List<String> answers = answers();
            // Only the first new answer is read, and an ending of false means not limited. Any
            // other ending keeps polling until the pop-up shows.
            if (answers.size() > before && answers.get(before).endsWith("false")) {
                return false;
            }
            Thread.sleep(10);
        }
        // fail throws, so the return after it is never reached.
        fail("isTimeLimit gave no answer");
        return false;
    }

    /**
     * Sets the reply for all later requests until the next call, and clears the recorded request.
     */
    private void serve(int status, String body) {
        this.status = status;
        this.body = body;
        request = null;
    }

    /**
     * Builds the smallest calendar JSON: one month with one day entry holding the given date and
     * status string. Tests serve "1" where a holiday is expected and "2" where it is not.
     */
    private static String month(String date, String holidayStatus) {
        return "{\"result\":{\"data\":{\"holiday_array\":[{\"list\":[{\"date\":\"" + date
                + "\",\"status\":\"" + holidayStatus + "\"}]}]}}}";
    }

    @Test
    public void holidayAllowsOnlyTheEightPmHour() throws Exception {
        // Today is marked with status "1", so the expectation is allowedNow(true): allowed only
        // during hour 20, on any weekday.
        serve(200, month(today("yyyy-M-d"), "1"));
        // limited must be the negation; on a Tuesday at 20:15 it expects false, at 19:00 true.
        assertEquals(!allowedNow(true), limited(game(1)));
        if (asksTheService()) {
            // On Monday to Thursday, the POST form must carry the unpadded GMT+8 year and month
            // plus the key parameter.
            assertEquals("POST year-month=" + today("yyyy-M") + "&key=YOUR_JUHE_APP_KEY", request);
        }
    }

    @Test
    public void noHolidayServerErrorOrBadJsonLimitOnWeekdays() throws Exception {
        // Three replies that must each count as no holiday: today marked "2", a 500 with an empty
        // object, and a body that is not JSON.
        String[][] replies = {{"200", month(today("yyyy-M-d"), "2")}, {"500", "{}"}, {"200", "not json"}};
        for (String[] reply : replies) {
            serve(Integer.parseInt(reply[0]), reply[1]);
            // The reply body is the failure message, so a failure names its case. Each round uses
            // a new activity, and limited skips answers from earlier rounds.
            assertEquals(reply[1], !allowedNow(false), limited(game(1)));
        }
    }

    @Test
    public void automaticTimeOffToastsAndLimitsAndExitFinishes() throws Exception {
        // A holiday is served, yet with AUTO_TIME off the answer must be limited at any hour on
        // any day.
        serve(200, month(today("yyyy-M-d"), "1"));
        Activity activity = game(0);
        assertTrue(limited(activity));
        assertEquals("手机时间错误，请设置正确时间", ShadowToast.getTextOfLatestToast());

        // The exit button belongs to the pop-up over the window; clicking it must finish the game
        // activity.
        activity.findViewById(VMSMediaManager.getIdResourceId("confirm_exit_btn")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void automaticTimeSettingWrittenAndRead() throws Exception {
        serve(200, month(today("yyyy-M-d"), "1"));
        limited(game(1));
        // setAutoDateTime and isDateTimeAuto take no activity and run after isTimeLimit on a live
        // game activity. Each value written must read back, 0 as false and 1 as true.
        TimeLimitUtils.setAutoDateTime(0);
        assertFalse(TimeLimitUtils.isDateTimeAuto());
        TimeLimitUtils.setAutoDateTime(1);
        assertTrue(TimeLimitUtils.isDateTimeAuto());
        // An unknown layout name must give 0 rather than throw.
        assertEquals(0, TimeLimitUtils.getResourceId("layout", "no_such_layout"));
    }

    @Test
    public void webTimeFromDateHeaderOrNull() throws Exception {
        // The body is empty; only the Date header that the JDK server adds to each response
        // matters here.
        serve(200, "");
        String time = TimeLimitUtils.VisitURL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Parsed in the default zone, so VisitURL must format in that zone too. Seconds resolution
        // plus request time stay well within 5000 ms.
        long served = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        assertTrue(time, Math.abs(System.currentTimeMillis() - served) < 5000);

        // A socket is bound to a free loopback port and closed at once, which leaves nothing
        // listening there. The refused connection must make VisitURL return null rather than
        // throw.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertNull(TimeLimitUtils.VisitURL("http://127.0.0.1:" + closedPort + "/"));
    }
}
