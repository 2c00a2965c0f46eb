/*
 * Builds the calendar menu screen inside the hosting activity's content frame. It sets the drawer
 * title, and each of its three click handlers swaps the frame to another fragment (dashboard, high
 * court calendar, or a calendar web view) through the same replace transaction pushed onto the
 * back stack.
 */
package fenrivan.com.fenrivan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class CalendarsFragment extends Fragment {

    private Button back_button;
    private LinearLayout highcourtcalendar, supremecourtcalendar, advocatediary_layout, text_container;
    private Fragment fragment;
    /**
     * Shared by all three click handlers; each click begins a fresh transaction rather than
     * reusing a committed one.
     */
    FragmentTransaction transaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calendars_fragment_layout, container, false);
        // Writes to a static view owned by NavigationDrawerActivity, so this fragment expects that
        // activity to have set it up before inflation.
        NavigationDrawerActivity.title.setText("Calendar");
        back_button = (Button) view.findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment = new DashBoardFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The back-stack entry lets the back button return to this menu;
                // commitAllowingStateLoss lets the commit proceed even after the activity saved
                // its state, though the change may then be lost on restore.
                transaction.addToBackStack("DashBoardFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        highcourtcalendar = (LinearLayout) view.findViewById(R.id.highcourtcalendar);
        supremecourtcalendar = (LinearLayout) view.findViewById(R.id.supremecourtcalendar);

        highcourtcalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new HighCourtCalendarFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HighCourtCalendarFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });

        supremecourtcalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The supreme court panel opens HighCourtCalendarWebViewFragment, matching the tag
                // pushed below.
                fragment = new HighCourtCalendarWebViewFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HighCourtCalendarWebViewFragment");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        });


        return view;
    }


}
