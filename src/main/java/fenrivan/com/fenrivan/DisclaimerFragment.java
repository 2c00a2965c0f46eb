/*
 * Shows the disclaimer inside the drawer activity's content frame, hides that activity's shared
 * add-case view, and asks for storage and calendar-write permissions when any are missing. The
 * continue button swaps in the dashboard fragment and records the swap on the back stack, so Back
 * returns here. A private helper writes a calendar event through the calendar provider, but only
 * once both permissions are granted.
 */
package fenrivan.com.fenrivan;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.TimeZone;

public class DisclaimerFragment extends Fragment {
    private LinearLayout text_container;
    FragmentTransaction transaction;
    private Button continue_button;
    private Fragment fragment;
    String [] permissions= new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR};

    /**
     * Builds the event row first, then returns without inserting unless every listed permission is
     * held and calendar write is confirmed a second time. The row goes to calendar id 1.
     */
    private void addCalendarEvent() {

        ContentResolver cr = getActivity().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART,"08-10-2018");
        values.put(CalendarContract.Events.TITLE, "TITLE");
        values.put(CalendarContract.Events.DESCRIPTION, "Comment");
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.CALENDAR_ID,1);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        if(CheckPermission.hasPermissions(getActivity(),permissions)) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }else {
            return;
        }

        cr.insert(CalendarContract.Events.CONTENT_URI, values);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.disclaimer_fragment_layout,container,false);
        continue_button=(Button)view.findViewById(R.id.continue_button);
        text_container=(LinearLayout)view.findViewById(R.id.text_container);
        NavigationDrawerActivity.addCaseTxt.setVisibility(View.GONE);

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                fragment=new DashBoardFragment();
                transaction=getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.replace(R.id.content_frame,fragment);
                // Commits even after the activity state has been saved, so the change can be lost
                // when that state is restored.
                transaction.commitAllowingStateLoss();
            }
        });

        if(!CheckPermission.hasPermissions(getActivity(),permissions)){
            // Uses request code 1; because the request goes through the activity, the result is
            // delivered to the hosting activity rather than to this fragment.
            ActivityCompat.requestPermissions(getActivity(),permissions,1);
        }


        return view;
    }
}
