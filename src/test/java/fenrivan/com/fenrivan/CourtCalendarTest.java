/*
 * Tests the judge's court-calendar flow. A dashboard tile opens the date form, the form checks
 * both dates, and submitting sends a DETAILS JSON to the result screen, which lists days in pages.
 * Tapping a day opens that day's paged case list. Robolectric only records started activities, so
 * each next screen is launched with the intent taken from nextStartedActivity. Cases are seeded
 * with addCase, pages hold 20 rows, and a bottom pull requests PAGE 2.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourtCalendarTest extends JudgeTestBase {

    /**
     * Layout runs before reading, so waitFor loops see rows added since the last check.
     */
    private List<String> rows(Activity activity) {
        layout(activity);
        return rows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    @Test
    public void dashboardTileOpensTheFormWhichAsksForBothDates() {
        JudgeReportActivity dashboard = launch(JudgeReportActivity.class);
        dashboard.findViewById(R.id.judge_report_layout).performClick();
        // The form is launched with the captured intent, so it receives whatever extras the
        // dashboard set.
        Intent next = nextStartedActivity();
        assertEquals(CourtCalendarActivity.class.getName(), next.getComponent().getClassName());

        CourtCalendarActivity form = launch(CourtCalendarActivity.class, next);
        form.findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(R.string.enter_from_date), alertMessage());
        pickDate(form, R.id.from_date_layout, 2026, 12, 21);
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("Please select to date", alertMessage());
    }

    @Test
    public void datesGiveTheCalendarWithPagingAndADateItsCases() throws Exception {
        for (int i = 0; i < 23; i++) {
            // Dates come from max(1, i - 1): i = 0, 1 and 2 all fall on the 1st, and i = 3 to 22
            // fall on the 2nd to the 21st. That gives 21 days, with 3 cases on the first day, so
            // page 1 shows 20 days and the pull adds the 21st.
            addCase(i, "P", "", String.format("2025-03-%02d", Math.max(1, i - 1)));
        }
        CourtCalendarActivity form = launch(CourtCalendarActivity.class);
        pickDate(form, R.id.from_date_layout, 2025, 3, 1);
        pickDate(form, R.id.to_date_layout, 2025, 3, 31);
        form.findViewById(R.id.submit_button).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CalendarReportResultActivity.class.getName(), next.getComponent().getClassName());
        // The form passes the judge code and both dates in yyyy-MM-dd form.
        assertEquals("{\"JUDGE_CODE\":\"J01\",\"START\":\"2025-03-01\",\"END\":\"2025-03-31\"}", next.getStringExtra("DETAILS"));

        CalendarReportResultActivity calendar = launch(CalendarReportResultActivity.class, next);
        waitFor(() -> rows(calendar).size() == 20);
        assertEquals("getCourtCalendar {\"JUDGE_CODE\":\"J01\",\"START\":\"2025-03-01\",\"END\":\"2025-03-31\",\"PAGE\":1}", lastRequest());
        assertEquals("01-03-2025 | 3 | Open", rows(calendar).get(0));
        // The request count is noted so waitForRequests waits for the pull's own request.
        int sent = server.requests.size();
        pull((SwipyRefreshLayout) calendar.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(sent + 1);
        waitFor(() -> rows(calendar).size() == 21);
        assertEquals("21-03-2025 | 1 | Open", rows(calendar).get(20));

        ((RecyclerView) calendar.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.rootLayout1).performClick();
        Intent day = nextStartedActivity();
        assertEquals(CalendarReportCaseListActivity.class.getName(), day.getComponent().getClassName());
        CalendarReportCaseListActivity cases = launch(CalendarReportCaseListActivity.class, day);
        waitFor(() -> rows(cases).size() == 3);
        // The day's case request uses dd-MM-yyyy for both START and END, unlike the yyyy-MM-dd
        // dates of the calendar request.
        assertEquals("getEparchi {\"JUDGE_CODE\":\"J01\",\"START\":\"01-03-2025\",\"END\":\"01-03-2025\",\"PAGE\":1}", lastRequest());
        assertTrue(rows(cases).get(2), rows(cases).get(2).startsWith("3 | W.P.(C) 502/2015 | Ramesh Kumar vs Union of India"));
    }

    @Test
    public void aPulledPageOfADaysCasesShowsTheirParties() throws Exception {
        for (int i = 0; i < 23; i++) {
            // All 23 cases fall on one day, so the calendar has a single row while that day's case
            // list needs two pages: 20, then 23.
            addCase(i, "P", "", "2025-03-03");
        }
        CourtCalendarActivity form = launch(CourtCalendarActivity.class);
        pickDate(form, R.id.from_date_layout, 2025, 3, 3);
        pickDate(form, R.id.to_date_layout, 2025, 3, 3);
        form.findViewById(R.id.submit_button).performClick();
        CalendarReportResultActivity calendar = launch(CalendarReportResultActivity.class, nextStartedActivity());
        waitFor(() -> rows(calendar).size() == 1);
        ((RecyclerView) calendar.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.rootLayout1).performClick();
        CalendarReportCaseListActivity cases = launch(CalendarReportCaseListActivity.class, nextStartedActivity());
        waitFor(() -> rows(cases).size() == 20);

        int sent = server.requests.size();
        pull((SwipyRefreshLayout) cases.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitForRequests(sent + 1);
        waitFor(() -> rows(cases).size() == 23);
        // Pulling must ask for PAGE 2 and append the last 3 cases, so row index 22 shows the 23rd
        // case.
        assertTrue(lastRequest(), lastRequest().endsWith("\"PAGE\":2}"));
        assertEquals("23 | W.P.(C) 522/2015 | Ramesh Kumar vs Union of India", rows(cases).get(22));
    }
}
