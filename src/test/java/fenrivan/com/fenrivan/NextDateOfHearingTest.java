/*
 * Checks the advocate's next-date-of-hearing screen. Each test shows a new NextDateOfHearing,
 * keeps its view in the screen field, picks a from date and a to date through the pickers its
 * layouts open, then submits. It then compares the request sent to the server and the rows the
 * list shows. The cases cover a search with paging by a bottom pull, a reversed range, a pull
 * before any search, and a failed search that follows a good one.
 */
package fenrivan.com.fenrivan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NextDateOfHearingTest extends AdvocateTestBase {

    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }


    /**
     * Root view of the screen under test. Each test must set it before calling pick, which finds
     * its layouts here.
     */
    private View screen;

    /* Picks the date in the picker the layout opens (month counted from 0, as the picker does) */
    private void pick(int layoutId, int year, int month, int day) {
        screen.findViewById(layoutId).performClick();
        // Idling the main looper lets the click's dialog be shown before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming runs the picker's date callback, and idling once more lets the screen apply
        // the date before the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheAdvocatesCasesListedInTheRangeAndPagesOnPull() throws Exception {
        screen = show(new NextDateOfHearing()).getView();
        // Month 11 is December, so both ends are 2026-12-21, the dates in the expected request.
        pick(R.id.from_date_layout, 2026, 11, 21);
        pick(R.id.to_date_layout, 2026, 11, 21);
        screen.findViewById(R.id.submit_button).performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // The request is the method name followed by its JSON body; the first search carries no
        // PAGE key.
        assertEquals("getAdvNextDateOfHearing {\"ADV_CODE\":\"A101\",\"MOB\":\"9811111111\",\"START_DATE\":\"2026-12-21\",\"END_DATE\":\"2026-12-21\"}", lastRequest());
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(20, rows.size());
        assertEquals("W.P.(C) 100/2015 | Ramesh Kumar vs Union of India | 21-12-2026", rows.get(0));

        // A bottom pull asks for the next page. The count rising from 20 to 30 means page 2
        // appended 10 rows to the first 20.
        pull((SwipyRefreshLayout) screen.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> {
            layout(activity);
            return rows(list).size() == 30;
        });
        assertTrue(lastRequest(), lastRequest().endsWith("\"PAGE\":2}"));
        // Row 29 is the last of the 30. Only the text before " vs " is compared, which holds the
        // case number and the petitioner's name.
        assertEquals("LPA 129/2024 | " + server.first("cases", "REG_NO", "129").getString("PET_NAME"), rows(list).get(29).split(" vs ")[0]);

        // A second submit must restart at 20 rows, and the pull after it must again ask for page
        // 2, not page 3, so the page count resets with each search.
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> {
            layout(activity);
            return rows(list).size() == 20;
        });
        pull((SwipyRefreshLayout) screen.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> {
            layout(activity);
            return rows(list).size() == 30;
        });
        assertTrue("a new search pages from 1 again: " + lastRequest(), lastRequest().endsWith("\"PAGE\":2}"));
    }

    @Test
    public void toDateBeforeFromDateIsRefused() {
        screen = show(new NextDateOfHearing()).getView();
        // From 23 December lies after to 21 December, so the submit must be refused.
        pick(R.id.from_date_layout, 2026, 11, 23);
        pick(R.id.to_date_layout, 2026, 11, 21);
        int before = server.requests.size();
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("Please select To Date greater than From Date", alertMessage());
        // An unchanged request count shows the refused submit sent nothing.
        assertEquals(before, server.requests.size());
    }

    @Test
    public void aPullBeforeAnySearchStopsItsSpinner() throws Exception {
        screen = show(new NextDateOfHearing()).getView();
        SwipyRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing searched, a pull must still end. The layout keeps the flag in a private
        // field named refreshing, read here by reflection.
        assertFalse("the spinner stops", (Boolean) ReflectionHelpers.getField(swipe, "refreshing"));
    }

    @Test
    public void aFailedSearchLeavesNoRowOfTheLastOne() {
        screen = show(new NextDateOfHearing()).getView();
        pick(R.id.from_date_layout, 2026, 11, 21);
        pick(R.id.to_date_layout, 2026, 11, 21);
        screen.findViewById(R.id.submit_button).performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        assertEquals(20, rows(list).size());

        // From here on the server's getAdvNextDateOfHearing handler throws, so the next search
        // fails.
        server.on("getAdvNextDateOfHearing", request -> {
            throw new Exception("the service is down");
        });
        int failed = server.requests.size();
        screen.findViewById(R.id.submit_button).performClick();
        // Waiting for one request more than before ensures the failed search has gone out before
        // the rows are counted.
        waitForRequests(failed + 1);
        layout(activity);
        // The list must be emptied rather than left showing the earlier 20 rows.
        assertEquals(0, rows(list).size());
    }
}
