/*
 * Robolectric tests of the advocate's calendar screens against the test server. The high court
 * list must show two calendars in order, and tapping the second must open the link fragment, whose
 * WebView loads that file through the document viewer. The supreme court screen must ask the
 * service for its calendar and load the address it returns the same way.
 */
package fenrivan.com.fenrivan;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvocateCalendarTest extends AdvocateTestBase {

    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }

    /**
     * Viewer prefix; each test expects the file's full URL, encoded with Uri.encode, appended as
     * the url parameter.
     */
    private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Test
    public void highCourtCalendarsListAndATapOpensTheFileInTheViewer() throws Exception {
        HighCourtCalendarFragment fragment = show(new HighCourtCalendarFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The list is filled asynchronously, so the test waits for the adapter before laying out
        // and reading rows.
        waitFor(() -> list.getAdapter() != null);
        layout(activity);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1 | High Court Calendar 2026"));
        assertTrue(rows.get(1), rows.get(1).startsWith("2 | High Court Calendar 2027"));

        list.getChildAt(1).findViewById(R.id.rootLayout1).performClick();
        HighCourtCalendarLinkFragment link = (HighCourtCalendarLinkFragment) shown();
        WebView webView = link.getView().findViewById(R.id.webView);
        assertEquals(VIEWER + Uri.encode(server.url("/files/calendar/hc-2027.pdf")), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void supremeCourtCalendarLoadsTheDocumentTheServiceGives() throws Exception {
        HighCourtCalendarWebViewFragment fragment = show(new HighCourtCalendarWebViewFragment());
        WebView webView = fragment.getView().findViewById(R.id.webView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(VIEWER + Uri.encode(server.url(server.data.getString("supremeCourtCalendar"))), shadowOf(webView).getLastLoadedUrl());
        assertTrue(lastRequest().startsWith("getSupremeCourtCalendar"));
    }
}
