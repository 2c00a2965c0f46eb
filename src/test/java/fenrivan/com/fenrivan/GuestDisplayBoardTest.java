/*
 * Tests the display board and the per-court screen it opens. The board fetches every court's
 * status in one displayBoard request and spreads the result over three lists. Row colors show each
 * court's state, and a court that is not sitting opens nothing when tapped. The board refreshes
 * itself while it is shown: it stops asking while the screen is stopped, asks again on return, and
 * clears its rows when a refresh fails.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import fenrivan.stub.CourtServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GuestDisplayBoardTest extends CourtTestBase {

    /**
     * Row backgrounds are plain color drawables, so the cast reads their color directly.
     */
    private static int background(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void boardIsSpreadOverThreeColumnsAndASittingCourtOpensItsItems() {
        GuestDisplayBoard board = launch(GuestDisplayBoard.class);
        RecyclerView first = board.findViewById(R.id.recycler_view1);
        RecyclerView second = board.findViewById(R.id.recycler_view2);
        RecyclerView third = board.findViewById(R.id.recycler_view3);
        waitFor(() -> third.getAdapter() != null);
        assertEquals("displayBoard {}", lastRequest());
        // Forty-five courts are split in order, twenty per column: twenty, twenty, then five.
        assertEquals(20, first.getAdapter().getItemCount());
        assertEquals(20, second.getAdapter().getItemCount());
        assertEquals(5, third.getAdapter().getItemCount());
        layout(board);
        // Court 21 heads the second column, which shows rows run down one column before the next.
        assertEquals("21 | 24\nOver", rows(second).get(0));
        assertEquals("2 | Not Sitting", rows(first).get(1));

        View over = first.getChildAt(0);
        // A court whose list is over shows its item number in red. A court hearing an item shows
        // it in green on yellow cells.
        assertEquals(Color.parseColor("#FF0000"), ((TextView) over.findViewById(R.id.itemNo)).getCurrentTextColor());
        View hearing = first.getChildAt(3);
        assertEquals(Color.parseColor("#008000"), ((TextView) hearing.findViewById(R.id.itemNo)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FFFF00"), background(hearing, R.id.serialNoLayout));
        assertEquals(Color.parseColor("#FFFF00"), background(hearing, R.id.itemNoLayout));

        first.getChildAt(1).findViewById(R.id.parentLayout).performClick();
        // Court 2 is not sitting, so tapping it starts no activity.
        assertNull(nextStartedActivity());
        hearing.findViewById(R.id.parentLayout).performClick();
        Intent details = nextStartedActivity();
        assertEquals(DisplayBoardDetailActivity.class.getName(), details.getComponent().getClassName());
        // The court number goes to the detail screen in COURT_NUMBER, and that screen sends it in
        // getCourtData and shows it in the title.
        assertEquals("4", details.getStringExtra("COURT_NUMBER"));

        DisplayBoardDetailActivity court = launch(DisplayBoardDetailActivity.class, details);
        RecyclerView items = court.findViewById(R.id.recycler_view);
        waitFor(() -> items.getAdapter() != null);
        assertEquals("getCourtData {\"COURT_NUMBER\":\"4\"}", lastRequest());
        assertEquals("Court No. 4", ((TextView) court.findViewById(R.id.title)).getText().toString());
        layout(court);
        assertEquals(5, items.getChildCount());
        assertEquals("1 | Adjourned", rows(items).get(0));
    }

    @Test
    public void boardLeftInItsFirstMinuteStopsRefreshingAndRefreshesAgainOnReturn() throws Exception {
        ActivityController<GuestDisplayBoard> controller = Robolectric.buildActivity(GuestDisplayBoard.class).setup().visible();
        RecyclerView third = controller.get().findViewById(R.id.recycler_view3);
        waitFor(() -> third.getAdapter() != null);
        controller.pause().stop();
        int left = server.requests.size();
        // Idling the main looper past sixty seconds would run a refresh still scheduled after the
        // first minute. The short sleeps give any request that was started time to reach the
        // server before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(left, server.requests.size());

        // Restarting and resuming the board asks for it again without waiting a minute.
        controller.restart().resume();
        waitForRequests(left + 1);
        assertEquals("displayBoard {}", lastRequest());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRow() {
        ActivityController<GuestDisplayBoard> controller = Robolectric.buildActivity(GuestDisplayBoard.class).setup().visible();
        GuestDisplayBoard board = controller.get();
        RecyclerView first = board.findViewById(R.id.recycler_view1);
        waitFor(() -> first.getAdapter() != null);
        layout(board);
        assertEquals(20, first.getChildCount());

        // The stub now fails displayBoard, and cycling the screen through stop and restart forces
        // a refresh that gets this error. The message appears in an alert and the twenty earlier
        // rows must be gone.
        server.on("displayBoard", request -> CourtServer.fail("Board not available"));
        controller.pause().stop().restart().resume();
        waitFor(() -> "Board not available".equals(alertMessage()));
        layout(board);
        assertEquals(0, first.getChildCount());
        controller.pause().stop().destroy();
    }
}
