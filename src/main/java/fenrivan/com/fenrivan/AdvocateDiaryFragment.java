/*
 * Shows the advocate diary menu, where each tile opens a different screen by swapping a new
 * fragment into the activity's content_frame and adding that swap to the back stack. onCreateView
 * inflates the layout and wires one click listener per tile. The listeners share the fields
 * fragument, transaction and fragmentArguments, and each click overwrites them. The activity-wide
 * toolbar gets the topheaderhc background on create and resume, and the headertop background on
 * stop.
 */
package fenrivan.com.fenrivan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class AdvocateDiaryFragment extends Fragment {

    /**
     * Tiles looked up in onCreateView, each of which gets a click listener there.
     */
    private LinearLayout nextdate_relative, causelist_relative, displayboard_relative_layout, case_history_relative, notes_relative, gatepass_relative, add_more_cases_layout,
    show_old_cases_layout, text_container, listing_information_of_cases;
    private Button back_button;
    private Fragment fragument;
    /**
     * One bundle per view creation, shared by the cause list, display board and case history
     * clicks. Keys pile up across clicks, so opening Cause List and then Display Board gives
     * DisplayBoardFragment both "cause_list" and "display_board".
     */
    private Bundle fragmentArguments;
    /**
     * Belongs to the activity's layout, not this fragment's. onCreateView sets it, and onResume
     * and onStop read it, so both rely on onCreateView having run first.
     */
    Toolbar toolbar;
    FragmentTransaction transaction;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View diaryview = inflater.inflate(R.layout.advocate_diary_ui, container, false);
        // The lookup goes through getActivity(), so it needs the host activity's layout to contain
        // R.id.toolbar.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.topheaderhc);
        // Writes to a static view held by NavigationDrawerActivity, blanking the shared title with
        // a single space while this screen is shown.
        NavigationDrawerActivity.title.setText(" ");
        fragmentArguments=new Bundle();
        listing_information_of_cases = diaryview.findViewById(R.id.listing_information_of_cases);
        case_history_relative = diaryview.findViewById(R.id.case_history_relative);
        nextdate_relative = diaryview.findViewById(R.id.nextdate_relative);
        // Each tile follows the same pattern. It builds a new fragment, replaces whatever is in
        // content_frame, and records the transaction under a back-stack name so Back returns to
        // this menu.
        nextdate_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragument = new NotesCircularsFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("NotesCircularsFragment");
                transaction.replace(R.id.content_frame, fragument);
                // Commits even after the activity has saved its state, so a click that late still
                // navigates. If the activity is later restored, that transaction can be missing
                // from the restored state.
                transaction.commitAllowingStateLoss();
            }
        });
        displayboard_relative_layout = diaryview.findViewById(R.id.displayboard_relative_layout);
        causelist_relative = diaryview.findViewById(R.id.causelist_relative);
        notes_relative = diaryview.findViewById(R.id.notes_relative);
        notes_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragument = new EInspectionFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("EInspectionFragment");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });
        gatepass_relative = diaryview.findViewById(R.id.gatepass_relative);
        causelist_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragument = new CauseListFragment();
                // The key has to be in the bundle before setArguments so the new fragment can read
                // it.
                fragmentArguments.putString("cause_list","Cause List");
                fragument.setArguments(fragmentArguments);
                transaction= getActivity().getSupportFragmentManager().beginTransaction();
                // Cause list, display board and case history all use this same back-stack name.
                transaction.addToBackStack("AdvocateCaseStatus");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });
        displayboard_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                fragument = new DisplayBoardFragment();
                fragmentArguments.putString("display_board","Display Board");
                fragument.setArguments(fragmentArguments);
                transaction= getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AdvocateCaseStatus");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });
        case_history_relative.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                fragument = new CaseHistoryFragment();
                fragmentArguments.putString("case_status","CaseHistoryFragment");
                fragument.setArguments(fragmentArguments);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AdvocateCaseStatus");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });

        gatepass_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragument = new AdvocateRequestFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AdvocateRequestFragment");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });

        listing_information_of_cases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragument = new NextDateOfHearing();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("NextDateOfHearing");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });
        back_button=diaryview.findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes a new DashBoardFragment instead of popping the back stack. Pressing the
                // system Back on the dashboard therefore returns to this diary.
                fragument = new DashBoardFragment();
                transaction= getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragument);
                transaction.commitAllowingStateLoss();
            }
        });

        return diaryview;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts topheaderhc back because onStop switched the toolbar to headertop while this screen
        // was hidden.
        toolbar.setBackgroundResource(R.drawable.topheaderhc);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Leaves the shared toolbar with headertop once this screen stops, so the next screen does
        // not keep the diary's background.
        toolbar.setBackgroundResource(R.drawable.headertop);
    }


}
