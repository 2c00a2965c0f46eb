/*
 * Drives the three judge report screens (e-cause list, disposals and reserved judgments) against
 * case data added with addCase. The tests check validation alerts, the exact last request, and row
 * text read from the RecyclerView. They also check paging: a search asks for page 1 and shows 20
 * rows, a bottom pull asks for page 2 and appends the remainder, and a new submit goes back to
 * page 1 with 20 rows. Two tests cover edge cases: a swipe made before any search, and a date
 * dialog restored after the activity is recreated. One test follows a reserved row to its case
 * history screen.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JudgeReportsTest extends JudgeTestBase {

    /**
     * Lays out the activity first so the RecyclerView has bound child views whose text the
     * inherited rows(RecyclerView) helper can read.
     */
    private List<String> rows(Activity activity) {
        layout(activity);
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    private void pullUp(Activity activity) throws Exception {
        // Takes the request count before the pull, so the wait ends on exactly one new request,
        // which must ask for page 2.
        int sent = server.requests.size();
        pull((SwipyRefreshLayout) activity.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(sent + 1);
        assertTrue(lastRequest(), lastRequest().contains("\"PAGE\":2"));
    }

    @Test
    public void eCauseListOfACourtOnADateWithPaging() throws Exception {
        // With 23 cases and 20 rows per page, page 1 is full and page 2 adds the last 3 rows.
        for (int i = 0; i < 23; i++) {
            addCase(i, "P", "", "2025-03-03");
        }
        Judgeecauselistactivity activity = launch(Judgeecauselistactivity.class);
        Spinner courts = activity.findViewById(R.id.courtnumber_spinner);
        // The court spinner fills only after the getJudgeCourtData reply, so the test waits for
        // its three entries before it uses the spinner.
        waitFor(() -> courts.getCount() == 3);
        assertEquals("getJudgeCourtData {\"JUDGE_CODE\":\"J01\"}", lastRequest());
        assertEquals("2", courts.getItemAtPosition(2));

        // The two submits show that the court is validated before the date: each alert names the
        // first missing field.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Select court number", alertMessage());
        courts.setSelection(1);
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("Please select date", alertMessage());

        pickDate(activity, R.id.from_date_layout, 2025, 3, 3);
        assertEquals("03-03-2025", ((TextView) activity.findViewById(R.id.fromDateTextView)).getText().toString());
        activity.findViewById(R.id.submit_button).performClick();
        // Row 0 shows serial 1 and case 500, because addCase numbers cases from 500.
        waitFor(() -> rows(activity).size() == 20);
        assertEquals("getEcauseList {\"COURT_NO\":\"1\",\"START\":\"2025-03-03\",\"END\":\"\",\"PAGE\":1}", lastRequest());
        assertEquals("1 | W.P.(C) 500/2015 | Ramesh Kumar vs Union of India", rows(activity).get(0));

        pullUp(activity);
        waitFor(() -> rows(activity).size() == 23);
        // The 23rd row is serial 23 and case 522 (500 + 22), so page 2 is appended after the 20
        // rows of page 1.
        assertEquals("23 | W.P.(C) 522/2015 | Ramesh Kumar vs Union of India", rows(activity).get(22));

        // Submitting again replaces the 23 rows with a fresh page 1 of 20 rows instead of adding
        // to them.
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(activity).size() == 20);
        assertTrue("a new search asks for page 1: " + lastRequest(), lastRequest().endsWith("\"PAGE\":1}"));
    }

    /* A user's swipe up the list: down, move up, lift */
    private void swipeUp(Activity activity) {
        layout(activity);
        SwipyRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // All three events share one down time, so the layout reads them as a single gesture, with
        // y moving from 600 to 100, which is an upward drag.
        long time = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs the main looper's pending work so that any refresh the swipe posted executes before
        // the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwipeBeforeTheFirstSearchLetsLaterSwipesLoad() throws Exception {
        for (int i = 0; i < 23; i++) {
            addCase(i, "P", "", "2025-03-03");
        }
        Judgeecauselistactivity activity = launch(Judgeecauselistactivity.class);
        Spinner courts = activity.findViewById(R.id.courtnumber_spinner);
        waitFor(() -> courts.getCount() == 3);
        // This swipe comes before a court or date is chosen; the rest of the test checks that the
        // later swipe still loads page 2.
        swipeUp(activity);
        courts.setSelection(1);
        pickDate(activity, R.id.from_date_layout, 2025, 3, 3);
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(activity).size() == 20);

        swipeUp(activity);
        waitFor(() -> rows(activity).size() == 23);
        assertTrue(lastRequest(), lastRequest().endsWith("\"PAGE\":2}"));
    }

    @Test
    public void aDatePickedAfterTheScreenTurnsLeavesTheScreenWorking() throws Exception {
        // An ActivityController is used instead of launch so that recreate() can rebuild the
        // activity while the date dialog is open.
        ActivityController<Judgeecauselistactivity> controller = Robolectric.buildActivity(Judgeecauselistactivity.class).setup().visible();
        controller.get().findViewById(R.id.from_date_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() acts like a configuration change such as rotation, and the picker fragment
        // comes back under its "datePicker" tag.
        controller.recreate();
        Judgeecauselistactivity activity = controller.get();
        DatePickerFragment restored = (DatePickerFragment) activity.getFragmentManager().findFragmentByTag("datePicker");
        ((DatePickerDialog) restored.getDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the restored dialog's OK is pressed, a fresh pick must still write into the new
        // activity's fromDateTextView.
        pickDate(activity, R.id.from_date_layout, 2025, 3, 3);
        assertEquals("03-03-2025", ((TextView) activity.findViewById(R.id.fromDateTextView)).getText().toString());
    }

    @Test
    public void disposalsBetweenTwoDatesWithPaging() throws Exception {
        // 21 disposals on days 10 to 30 of one month: page 1 holds 20 and page 2 holds one.
        for (int i = 0; i < 21; i++) {
            addCase(i, "D", "2025-05-" + (10 + i), "2025-03-03");
        }
        JudgeWiseDisposalActivity activity = launch(JudgeWiseDisposalActivity.class);
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(R.string.enter_from_date), alertMessage());
        // The from date is set later than the to date, so the submit must fail on the range check
        // with no request sent.
        pickDate(activity, R.id.from_date_layout, 2025, 6, 30);
        pickDate(activity, R.id.to_date_layout, 2025, 4, 1);
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("From date must not be after to date", alertMessage());

        pickDate(activity, R.id.from_date_layout, 2025, 4, 1);
        pickDate(activity, R.id.to_date_layout, 2025, 6, 30);
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(activity).size() == 20);
        assertEquals("getJudgeWiseDisposal {\"JUDGE_CODE\":\"J01\",\"START\":\"2025-04-01\",\"END\":\"2025-06-30\",\"PAGE\":1}", lastRequest());
        // The list shows dates as day-month-year, while the request sends year-month-day.
        assertEquals("1 | W.P.(C)/500/2015 | 10-05-2025", rows(activity).get(0));

        pullUp(activity);
        waitFor(() -> rows(activity).size() == 21);
        // The single page-2 row is serial 21, case 520 (500 + 20), with day 10 + 20 = 30.
        assertEquals("21 | W.P.(C)/520/2015 | 30-05-2025", rows(activity).get(20));

        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(activity).size() == 20);
        assertTrue("a new search asks for page 1: " + lastRequest(), lastRequest().endsWith("\"PAGE\":1}"));
    }

    @Test
    public void aDisposalSearchThatFindsNoneLeavesNoRow() throws Exception {
        // The first search finds all three cases, and the second search covers a month with none.
        // Together they check that an empty reply clears the earlier rows as well as showing the
        // alert.
        for (int i = 0; i < 3; i++) {
            addCase(i, "D", "2025-05-" + (10 + i), "2025-03-03");
        }
        JudgeWiseDisposalActivity activity = launch(JudgeWiseDisposalActivity.class);
        pickDate(activity, R.id.from_date_layout, 2025, 5, 1);
        pickDate(activity, R.id.to_date_layout, 2025, 5, 31);
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(activity).size() == 3);

        pickDate(activity, R.id.from_date_layout, 2025, 7, 1);
        pickDate(activity, R.id.to_date_layout, 2025, 7, 31);
        activity.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "No record found".equals(alertMessage()));
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void reservedJudgmentsWithPagingAndARowsHistory() throws Exception {
        // Exactly 20 reserved cases fill page 1, yet the pull still asks for page 2.
        for (int i = 0; i < 20; i++) {
            addCase(i, "J", "2026-11-" + (10 + i), "2025-03-03");
        }
        ReservedVC activity = launch(ReservedVC.class);
        waitFor(() -> rows(activity).size() == 20);
        assertEquals("judgementUnderReserved {\"JUDGE_CODE\":\"J01\",\"PAGE\":1}", lastRequest());
        // anyMatch is used because this check covers the row's text and not its position or
        // serial.
        assertTrue(rows(activity).stream().anyMatch(row -> row.endsWith(" | W.P.(C) 500/2015 | 10-11-2026 | Ramesh Kumar vs Union of India | Open")));

        pullUp(activity);
        // Only growth past 20 rows is awaited. The last row is then identified by case 519 and by
        // a serial equal to its index plus one.
        waitFor(() -> rows(activity).size() > 20);
        int last = rows(activity).size() - 1;
        assertTrue(rows(activity).get(last), rows(activity).get(last).startsWith((last + 1) + " | W.P.(C) 519/2015 | ")
                && rows(activity).get(last).contains(" | Ramesh Kumar vs Union of India | "));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(last).findViewById(R.id.rootLayout1).performClick();
        Intent next = nextStartedActivity();
        assertEquals(ReservedJudgeDetails.class.getName(), next.getComponent().getClassName());
        ReservedJudgeDetails details = launch(ReservedJudgeDetails.class, next);
        TextView caseNo = details.findViewById(R.id.caseNo);
        // The details screen writes the case number with slashes, and its request splits it into
        // REG_NO, REG_YR and CTYPE.
        waitFor(() -> caseNo.getText().toString().contains("W.P.(C)/519/2015"));
        assertEquals("getCaseHistory {\"REG_NO\":\"519\",\"REG_YR\":\"2015\",\"CTYPE\":\"W.P.(C)\"}", lastRequest());
        assertTrue(((TextView) details.findViewById(R.id.status)).getText().toString().endsWith("Judgement Reserved"));
    }
}
