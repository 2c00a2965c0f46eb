/*
 * Robolectric tests of the advocate's important-links screen and the paged notices list, run after
 * each test signs in as an advocate. Link rows are clicked one at a time, each time checking the
 * URL loaded in the web view and the drawer activity's title, then going back through the page's
 * back button before the next row. Notice tests read rows from the recycler and trigger paging
 * with a bottom pull on the swipe layout. They check the test server's request log: page 1 is
 * requested on opening and page 2 after the next successful pull. One test switches the shadowed
 * connectivity off and on to check what an offline pull does.
 */
package fenrivan.com.fenrivan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvocateLinksAndNoticesTest extends AdvocateTestBase {

    /**
     * Runs before every test, so each one starts on the dashboard with a stored advocate session
     * and the activity field set.
     */
    @Before
    public void signInAdvocate() {
        openAdvocateApp();
    }


    @Test
    public void eachLinkRowOpensItsPageAndAddCasesOpensCaseHistory() {
        // rows and pages are parallel arrays. The row at index i must open a page whose web view
        // loads pages[i][0] and whose drawer title reads pages[i][1].
        int[] rows = {R.id.cjsittingjudge, R.id.judge_roaster, R.id.nominated_counsel, R.id.pronouncement_of_judgment, R.id.certified_copies};
        String[][] pages = {{"http://delhihighcourt.nic.in/cjsittingjudges.asp", "C.J & Sitting Judges"},
                {"http://delhihighcourt.nic.in/roster_judges_archive.asp", "Judge's Roster"},
                {"http://delhihighcourt.nic.in/nominatedcouncils.asp", "Nominated Counsel"},
                {"http://delhihighcourt.nic.in/announcement.asp", "Pronouncement of Judgment"},
                {"http://delhihighcourt.nic.in/certified.asp", "Certified Copies"}};
        View links = show(new ImportantLinksFragment()).getView();
        for (int i = 0; i < rows.length; i++) {
            links.findViewById(rows[i]).performClick();
            // Clicking a row replaces content_frame with ImportantOpenLinkFragment, and shown()
            // lays out the activity before returning it.
            ImportantOpenLinkFragment page = (ImportantOpenLinkFragment) shown();
            assertEquals(pages[i][0], shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals(pages[i][1], NavigationDrawerActivity.title.getText().toString());
            page.getView().findViewById(R.id.back_button).performClick();
            // links is fetched again from the fragment now shown, so the next iteration clicks a
            // row on the links screen that is actually displayed.
            links = ((ImportantLinksFragment) shown()).getView();
        }
        // After the loop, the add-cases row is expected to open CaseHistoryFragment rather than a
        // web page.
        links.findViewById(R.id.add_cases).performClick();
        assertTrue(shown() instanceof CaseHistoryFragment);
    }

    @Test
    public void noticesOpenFromTheDiaryListWithPagingOpenTheirFileAndGoBack() throws Exception {
        // The notices list is reached from the diary's next-date tile, which is why its back
        // button at the end must return to AdvocateDiaryFragment.
        show(new AdvocateDiaryFragment()).getView().findViewById(R.id.nextdate_relative).performClick();
        NotesCircularsFragment notices = (NotesCircularsFragment) shown();
        RecyclerView list = notices.getView().findViewById(R.id.recycler_view);
        // The adapter is only set once the first page has arrived, so waitFor polls until the list
        // has one.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("notice {\"PAGE\":1}", lastRequest());
        // The recycler creates child rows only on layout, so layout runs before rows() counts the
        // 20 rows of one page.
        layout(activity);
        assertEquals(20, rows(list).size());
        assertEquals("1 | Notice 1: Roster change", rows(list).get(0));

        // After a bottom pull the list must reach 30 rows, which is more than one page of 20, so
        // page 2 is appended after the first page rather than replacing it.
        pull((SwipyRefreshLayout) notices.getView().findViewById(R.id.swipe_container), SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> {
            layout(activity);
            return rows(list).size() == 30;
        });
        assertEquals("notice {\"PAGE\":2}", lastRequest());
        // The expected title comes from the server data. The label 30 on row index 29 shows that
        // numbering continues across pages.
        assertEquals("30 | " + server.data.getJSONArray("notices").getJSONObject(29).getString("NoticeTitle"), rows(list).get(29));

        // The first row's PDF icon must start a VIEW intent for the first notice's file on the
        // test server, typed as a PDF.
        list.getChildAt(0).findViewById(R.id.pdf_icon).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(server.url("/files/notice/1.pdf")), opened.getData());
        assertEquals("application/pdf", opened.getType());

        notices.getView().findViewById(R.id.back_button).performClick();
        assertTrue(shown() instanceof AdvocateDiaryFragment);
    }

    @Test
    public void aPullWhileOfflineStopsItsSpinnerAndTheNextPullAsksForPage2() throws Exception {
        NotesCircularsFragment notices = show(new NotesCircularsFragment());
        RecyclerView list = notices.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        SwipyRefreshLayout swipe = notices.getView().findViewById(R.id.swipe_container);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline pull.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals(notices.getString(R.string.network_connection), alertMessage());
        // SwipyRefreshLayout exposes no getter here, so its private refreshing field is read by
        // reflection; false means the spinner stopped after the alert.
        Field refreshing = SwipyRefreshLayout.class.getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        assertFalse((Boolean) refreshing.get(swipe));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        pull(swipe, SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> {
            layout(activity);
            return rows(list).size() == 30;
        });
        // Page 2 on the retry shows that the failed offline pull did not advance the page counter.
        assertEquals("notice {\"PAGE\":2}", lastRequest());
    }
}
