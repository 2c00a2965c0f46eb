/*
 * Tests the advocate's display boards under Robolectric. They cover the local board split over
 * three lists, its three-minute refresh timer and per-court detail screen, a refresh on returning
 * to the app, and a request left hanging while the activity is destroyed. They also cover two
 * web-view screens that load a page and a document. @Before signs the advocate in, so every test
 * starts from the signed-in app. The timer test reads java.util.Timer's internals through the
 * reflective field helper, then runs the scheduled task at once instead of waiting for it.
 */
package fenrivan.com.fenrivan;

import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import fenrivan.com.fenrivan.adapters.DisplayBoardAdapter;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvocateDisplayBoardTest extends AdvocateTestBase {

    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }


    @Test
    public void boardIsSpreadOverThreeListsRefreshesOnItsTimerAndOpensAHearingCourt() throws Exception {
        // The board's 45 rows are split twenty per list, the third list taking the last five, and
        // the wait is on that third list.
        DisplayBoardFragment board = show(new DisplayBoardFragment());
        RecyclerView first = board.getView().findViewById(R.id.recycler_view1);
        RecyclerView second = board.getView().findViewById(R.id.recycler_view2);
        RecyclerView third = board.getView().findViewById(R.id.recycler_view3);
        waitFor(() -> third.getAdapter() != null);
        layout(activity);
        assertEquals(20, rows(first).size());
        assertEquals(20, rows(second).size());
        List<String> rest = rows(third);
        assertEquals(5, rest.size());
        // Each row begins with the court number and item number, followed by the status on the
        // next line.
        assertTrue(rows(first).get(0), rows(first).get(0).startsWith("1 | 4\nOver"));
        assertTrue(rows(second).get(0), rows(second).get(0).startsWith("21 | "));
        assertTrue(rest.get(4), rest.get(4).startsWith("45 | "));

        // court 2 is not sitting: a tap opens nothing
        first.getChildAt(1).findViewById(R.id.parentLayout).performClick();
        // Court 2 is not hearing, so the tap leaves the board fragment shown.
        assertSame(board, shown());

        // every 3 minutes the timer reloads the board, which now shows court 2 hearing
        JSONObject court2 = server.first("displayBoard", "court_no", "2").put("status", "Hearing").put("item_no", "7");
        // The fragment's private timer is read reflectively and its next task run directly, so the
        // test does not wait three minutes.
        TimerTask refresh = scheduled((Timer) field(board, "timer"));
        // TimerTask stores a fixed-rate period as positive and a fixed-delay period as negative,
        // so only its size is compared.
        assertEquals(3 * 60 * 1000, Math.abs((Long) field(refresh, "period")));
        int before = server.requests.size();
        refresh.run();
        // The refresh reply is asynchronous, so layout is repeated inside the wait until row 1
        // shows the new status.
        waitFor(() -> {
            layout(activity);
            return server.requests.size() > before && rows(first).get(1).startsWith("2 | 7\nHearing");
        });
        assertTrue(server.requests.get(before).startsWith("displayBoard"));

        // With court 2 now hearing, the tap opens DisplayBoardDetailFragment, which asks
        // getCourtData for that court.
        first.getChildAt(1).findViewById(R.id.parentLayout).performClick();
        DisplayBoardDetailFragment detail = (DisplayBoardDetailFragment) shown();
        RecyclerView items = detail.getView().findViewById(R.id.recycler_view);
        waitFor(() -> items.getAdapter() != null);
        layout(activity);
        assertEquals("getCourtData {\"COURT_NUMBER\":\"2\"}", lastRequest());
        assertEquals(court2.getJSONArray("ITEMS").length(), rows(items).size());
        JSONObject item = court2.getJSONArray("ITEMS").getJSONObject(0);
        // Each item row starts with the item number and result from the court's ITEMS array.
        assertTrue(rows(items).get(0).startsWith(item.getString("ITEM_NO") + " | " + item.getString("RESULT")));
    }

    @Test
    public void aRowReboundToACourtNotSittingLosesTheOverColours() throws Exception {
        DisplayBoardFragment board = show(new DisplayBoardFragment());
        RecyclerView first = board.getView().findViewById(R.id.recycler_view1);
        waitFor(() -> first.getAdapter() != null);
        DisplayBoardAdapter adapter = (DisplayBoardAdapter) first.getAdapter();
        DisplayBoardAdapter.MyViewHolder row = adapter.createViewHolder(first, 0);
        adapter.bindViewHolder(row, 0);
        // Row 0 is checked to get red item text; rebinding the same holder to court 2 must put the
        // item colour back to the court number's colour and leave both layouts without a
        // background.
        assertEquals(Color.RED, row.itemNo.getCurrentTextColor());
        adapter.bindViewHolder(row, 1);
        assertEquals("2", row.courtNo.getText().toString());
        assertEquals(row.courtNo.getCurrentTextColor(), row.itemNo.getCurrentTextColor());
        assertNull(row.serialNoLayout.getBackground());
        assertNull(row.itemNoLayout.getBackground());
    }

    @Test
    public void boardRefreshesAgainWhenTheUserComesBackToTheApp() {
        DisplayBoardFragment board = show(new DisplayBoardFragment());
        RecyclerView third = board.getView().findViewById(R.id.recycler_view3);
        waitFor(() -> third.getAdapter() != null);
        // Pausing, stopping and starting the activity again must trigger a fresh displayBoard
        // request.
        leaveAndComeBack();
        int before = server.requests.size();
        waitFor(() -> server.requests.size() > before);
        assertTrue(server.requests.get(before).startsWith("displayBoard"));
    }

    @Test
    public void aBoardThatFailsAfterTheAppWasClosedIsLeftAlone() throws Exception {
        // the service takes the request and answers nothing; when it hangs up, the task gets no reply
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // The network helper's server setting is pointed at this socket, so the board's
            // request goes there.
            System.setProperty(NetworkHelper.SERVER_SETTING, "http://127.0.0.1:" + silent.getLocalPort());
            show(new DisplayBoardFragment());
            // The progress dialog showing means the board's request has started.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // The activity is paused, stopped and destroyed while the request still waits.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        // The main looper is idled about twenty times over a second, so the task's failure is
        // delivered after destruction; the test passes if nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void supremeCourtDisplayBoardLoadsTheGivenPage() throws Exception {
        SupremeDisplayBoardFragment fragment = show(new SupremeDisplayBoardFragment());
        WebView webView = fragment.getView().findViewById(R.id.webView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The web view must load the page URL stored in the server data.
        assertEquals(server.url(server.data.getString("supremeDisplayBoard")), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void judgesNotHoldingCourtLoadsTheDocumentInTheViewer() throws Exception {
        JudgeHoldingNotCourtFragment fragment = show(new JudgeHoldingNotCourtFragment());
        WebView webView = fragment.getView().findViewById(R.id.webView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The document's URL is wrapped in an embedded document viewer's URL before loading.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + server.url(server.data.getString("judgesOnDuty")), shadowOf(webView).getLastLoadedUrl());

        leaveAndComeBack();
        // Leaving and returning must not destroy the web view.
        assertFalse(shadowOf(webView).wasDestroyCalled());
    }

    /* The user leaves the app for a while and comes back: the screen stops and starts again */
    private void leaveAndComeBack() {
        // Calls the lifecycle steps in the order the system uses them: pause, stop, restart,
        // start, resume.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /* The task the timer runs next (its queue is a heap from index 1) */
    private static TimerTask scheduled(Timer timer) throws Exception {
        // Timer's queue object holds a TimerTask array used as a heap, and its index 1 is the task
        // due soonest.
        return ((TimerTask[]) field(field(timer, "queue"), "queue"))[1];
    }

    /* A private field of the object or its superclasses (java.util is opened to the tests in the pom's argLine) */
    private static Object field(Object owner, String name) throws Exception {
        // Walks up from the runtime class, because getDeclaredField only sees fields declared in
        // that very class; once Object has been tried, the last NoSuchFieldException is rethrown.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
