/*
 * Tests the guest screens that show links and documents: the Supreme Court board, the calendars,
 * the important links and the notice of judges not holding court. A reply or a click yields either
 * a URL loaded in a WebView, read back through its Robolectric shadow, or an intent. The click
 * helpers check each intent's target class. Server-hosted calendar and notice PDFs load through a
 * document viewer prefix, while the board PDF and plain pages load as given.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fenrivan.stub.CourtServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuestLinksAndDocumentsTest extends CourtTestBase {

    private String loadedUrl(Activity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // The WebView loads only after the screen has its URL, so the helper waits until one has
        // been loaded.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent click(Activity activity, int id, Class<?> expected) {
        // This overload searches the whole window. The View overload lets a test click inside a
        // single list row.
        return click(activity.getWindow().getDecorView(), id, expected);
    }

    private Intent click(View root, int id, Class<?> expected) {
        root.findViewById(id).performClick();
        Intent next = nextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void supremeCourtDisplayBoardLoadsTheUrlOfTheReply() {
        SupremeDisplayBoard board = launch(SupremeDisplayBoard.class);
        // The board's PDF URL from the reply is loaded unchanged, without the viewer prefix.
        assertEquals(server.url("/files/board/supreme.pdf"), loadedUrl(board));
        assertEquals("spremeCourtDisplaryBoard {}", lastRequest());
    }

    @Test
    public void calendarsOpenTheHighCourtListAndTheSupremeCourtCalendar() {
        CalendarsActivity calendars = launch(CalendarsActivity.class);
        Intent highCourt = click(calendars, R.id.highcourtcalendar, HighCourtCalendarActivity.class);
        Intent supremeCourt = click(calendars, R.id.supremecourtcalendar, SupremeCourtCalendarActivity.class);

        HighCourtCalendarActivity list = launch(HighCourtCalendarActivity.class, highCourt);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        layout(list);
        assertEquals("2 | High Court Calendar 2027", rows(rows).get(1));
        Intent link = click(rows.getChildAt(1), R.id.rootLayout1, HighCourtCalenderLinkActivity.class);
        assertEquals(server.url("/files/calendar/hc-2027.pdf"), link.getStringExtra("LINK"));
        // For the high court calendar the file URL is encoded into the viewer query. The supreme
        // court calendar below is appended unencoded, and each assertion expects its own form.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(server.url("/files/calendar/hc-2027.pdf")),
                loadedUrl(launch(HighCourtCalenderLinkActivity.class, link)));

        assertEquals("https://docs.google.com/gview?embedded=true&url=" + server.url("/files/calendar/sc-2027.pdf"),
                loadedUrl(launch(SupremeCourtCalendarActivity.class, supremeCourt)));
        assertEquals("getSupremeCourtCalendar {}", lastRequest());
    }

    @Test
    public void importantLinksOpenTheirPagesAndCaseHistoryOpensTheGuestSearch() {
        ImportantLinksActivity links = launch(ImportantLinksActivity.class);
        Intent roster = click(links, R.id.judge_roaster, ImportantOpenLinkActivity.class);
        // Each link carries its page address in LINK and a title in TITLE. The opened page shows
        // that title and loads the address directly.
        assertEquals("http://delhihighcourt.nic.in/roster_judges_archive.asp", roster.getStringExtra("LINK"));
        assertEquals("Judge's Roster", roster.getStringExtra("TITLE"));
        int[] others = {R.id.cjsittingjudge, R.id.nominated_counsel, R.id.pronouncement_of_judgment, R.id.certified_copies};
        for (int id : others) {
            assertTrue(click(links, id, ImportantOpenLinkActivity.class).getStringExtra("LINK").startsWith("http://delhihighcourt.nic.in/"));
        }
        // The add-cases entry opens the guest case search rather than a web page.
        click(links, R.id.add_cases, GuestCaseHistory.class);

        ImportantOpenLinkActivity page = launch(ImportantOpenLinkActivity.class, roster);
        assertEquals("Judge's Roster", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://delhihighcourt.nic.in/roster_judges_archive.asp", loadedUrl(page));
    }

    @Test
    public void judgesNotHoldingCourtShowTheDocumentOfTheReplyOrItsMessage() {
        HonorableJudgeNotHoldingCountActivity judges = launch(HonorableJudgeNotHoldingCountActivity.class);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + server.url("/files/notice/on-duty.pdf"), loadedUrl(judges));

        // When hc_onDuty fails, the reply's message is shown in an alert instead of a document.
        server.on("hc_onDuty", request -> CourtServer.fail("No roster today"));
        launch(HonorableJudgeNotHoldingCountActivity.class);
        waitFor(() -> "No roster today".equals(alertMessage()));
    }

    @Test
    public void judgesNotHoldingCourtStillShowTheDocumentAfterTheScreenStopsAndReturns() {
        ActivityController<HonorableJudgeNotHoldingCountActivity> controller =
                Robolectric.buildActivity(HonorableJudgeNotHoldingCountActivity.class).setup().visible();
        // The screen is stopped right after setup, and the document must still end up loaded. The
        // WebView is destroyed only when the screen is destroyed, not on stop or restart.
        controller.pause().stop();
        WebView webView = controller.get().findViewById(R.id.webView);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + server.url("/files/notice/on-duty.pdf"), loadedUrl(controller.get()));
        controller.restart().resume();
        assertFalse(shadowOf(webView).wasDestroyCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
