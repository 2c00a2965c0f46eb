/*
 * Checks that the advocate app's drawer items, dashboard tiles, diary tiles and back buttons each
 * put an expected fragment in content_frame. Each test signs in with openAdvocateApp. The tile
 * tests show the host fragment again before every click, so each click starts from the same
 * screen. Expected classes sit in arrays that run parallel to the positions or view ids clicked.
 * The back-button test shows a fragment with or without a given argument and checks both the
 * fragment class it lands on and that fragment's arguments.
 */
package fenrivan.com.fenrivan;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class AdvocateNavigationTest extends AdvocateTestBase {

    /**
     * Requires an exact class match. A null key means the fragment must have no arguments bundle
     * at all; otherwise the bundle must hold a non-null string under that key.
     */
    private void assertShown(Class<? extends Fragment> type, String key) {
        layout(activity);
        Fragment fragment = shown();
        assertEquals(type, fragment.getClass());
        if (key == null) {
            assertNull(fragment.getArguments());
        } else {
            assertNotNull(fragment.getArguments().getString(key));
        }
    }

    @Test
    public void drawerItemsOpenTheirFragments() {
        openAdvocateApp();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        Class<?>[] expected = {DashBoardFragment.class, AdvocateDiaryFragment.class, CaseHistoryFragment.class, CauseListFragment.class,
                HighCourtCalendarFragment.class, HighCourtCalendarWebViewFragment.class, DisplayBoardFragment.class, EInspectionFragment.class};
        for (int i = 0; i < expected.length; i++) {
            // The drawer list is clicked with a null view, using position i as both position and
            // id, so drawer entries 0 to 7 must be in the order of expected.
            drawer.performItemClick(null, i, i);
            layout(activity);
            assertEquals(expected[i], shown().getClass());
        }
    }

    @Test
    public void dashboardTilesOpenTheirFragments() {
        openAdvocateApp();
        int[] tiles = {R.id.supreme_court_display_board, R.id.honorablenotinjudgelayout, R.id.calendar_layout, R.id.advocatediary_layout,
                R.id.displayboard_layout, R.id.download_display_board, R.id.cause_list_fragment_layout, R.id.case_history_layout};
        Class<?>[] expected = {SupremeDisplayBoardFragment.class, JudgeHoldingNotCourtFragment.class, CalendarsFragment.class, AdvocateDiaryFragment.class,
                DisplayBoardFragment.class, ImportantLinksFragment.class, CauseListFragment.class, CaseHistoryFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // The dashboard is shown anew each time because the previous tile click replaced it.
            show(new DashBoardFragment(), null, null);
            click(tiles[i]);
            assertEquals(expected[i], shown().getClass());
        }
    }

    @Test
    public void diaryTilesOpenTheirFragments() {
        openAdvocateApp();
        int[] tiles = {R.id.case_history_relative, R.id.causelist_relative, R.id.displayboard_relative_layout, R.id.notes_relative,
                R.id.gatepass_relative, R.id.listing_information_of_cases};
        Class<?>[] expected = {CaseHistoryFragment.class, CauseListFragment.class, DisplayBoardFragment.class, EInspectionFragment.class,
                AdvocateRequestFragment.class, NextDateOfHearing.class};
        for (int i = 0; i < tiles.length; i++) {
            show(new AdvocateDiaryFragment(), null, null);
            click(tiles[i]);
            assertEquals(expected[i], shown().getClass());
        }
    }

    @Test
    public void backButtonsOpenTheFragmentsTheirCodeNames() {
        openAdvocateApp();
        show(new AdvocateDiaryFragment(), null, null);
        click(R.id.back_button);
        assertShown(DashBoardFragment.class, null);

        // With the case_status argument, the back button must return to the diary; without
        // arguments, it returns to the dashboard. CauseListFragment below follows the same rule
        // with cause_list.
        show(new CaseHistoryFragment(), "case_status", "CaseHistoryFragment");
        click(R.id.back_button);
        assertShown(AdvocateDiaryFragment.class, null);
        show(new CaseHistoryFragment(), null, null);
        click(R.id.back_button);
        assertShown(DashBoardFragment.class, null);

        show(new CauseListFragment(), "cause_list", "Cause List");
        click(R.id.back_button);
        assertShown(AdvocateDiaryFragment.class, null);
        show(new CauseListFragment(), null, null);
        click(R.id.back_button);
        assertShown(DashBoardFragment.class, null);

        show(new AddCaseFragment(), null, null);
        click(R.id.back_button);
        assertShown(AdvocateDiaryFragment.class, null);

        // The NAVIGATE values are used exactly as the fragment reads them. DAHSBOARD and ADDCASE
        // lead to fragments with no arguments, and ADV leads to CaseHistoryFragment carrying a
        // case_status argument.
        String[] navigate = {"DAHSBOARD", "ADDCASE", "ADV"};
        Class<?>[] expected = {CaseHistoryFragment.class, AddCaseFragment.class, CaseHistoryFragment.class};
        String[] key = {null, null, "case_status"};
        for (int i = 0; i < navigate.length; i++) {
            show(new CaseHistoryDetailsFragment(), "NAVIGATE", navigate[i]);
            click(R.id.back_button);
            // The cast is unchecked because expected is declared as Class<?>[].
            assertShown((Class<? extends Fragment>) expected[i], key[i]);
        }
    }
}
