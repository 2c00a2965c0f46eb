/*
 * Checks the notices list reached from the guest dashboard. It loads 20 notices as page 1 and adds
 * 10 more as page 2 on a bottom pull. A further pull alerts that there are no more, and a row's
 * icon opens the notice's PDF with an ACTION_VIEW intent. A second case makes the first load fail,
 * restores the server setting, and expects a pull to fetch page 1 instead of page 2.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fenrivan.com.fenrivan.utils.NetworkHelper;

import static org.junit.Assert.assertEquals;

public class NoticeTest extends CourtTestBase {

    @Test
    public void noticesTileOpensThePagedListAndTheIconOpensTheNotice() throws Exception {
        GuestDashBoardActivity dashboard = launch(GuestDashBoardActivity.class);
        dashboard.findViewById(R.id.notice_circular_layout).performClick();
        Intent open = nextStartedActivity();
        assertEquals(NoticeCircularActivity.class.getName(), open.getComponent().getClassName());

        NoticeCircularActivity notices = launch(NoticeCircularActivity.class, open);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("notice {\"PAGE\":1}", lastRequest());
        assertEquals(20, list.getAdapter().getItemCount());

        SwipyRefreshLayout swipe = notices.findViewById(R.id.swipe_container);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("notice {\"PAGE\":2}", lastRequest());
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        // The third pull finds no rows, which shows as this alert instead of an added page.
        waitFor(() -> "No more notices".equals(alertMessage()));

        layout(notices);
        assertEquals("1 | Notice 1: Roster change", rows(list).get(0));
        list.getChildAt(0).findViewById(R.id.pdf_icon).performClick();
        Intent pdf = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // The PDF address is built on the test server's address, by notice number.
        assertEquals(server.url("/files/notice/1.pdf"), pdf.getDataString());
        // All 30 rows stay laid out after the PDF is opened.
        assertEquals(30, list.getChildCount());
    }

    @Test
    public void aPullAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        // Port 1 on the loopback address takes no connection, so the first load fails.
        System.setProperty(NetworkHelper.SERVER_SETTING, "http://127.0.0.1:1");
        NoticeCircularActivity notices = launch(NoticeCircularActivity.class);
        // Waits for the latest dialog to close, so the failed load has ended before the setting is
        // restored.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty(NetworkHelper.SERVER_SETTING, server.address());

        RecyclerView list = notices.findViewById(R.id.recycler_view);
        pull(notices.findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        // The pull must load page 1 as a first load would, with its 20 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertEquals("notice {\"PAGE\":1}", lastRequest());
        layout(notices);
        assertEquals("1 | Notice 1: Roster change", rows(list).get(0));
    }
}
