/*
 * Shows the disclaimer as a standalone screen. Both the continue layout and the continue button
 * open the navigation drawer activity, and any missing storage or calendar permissions are
 * requested at creation. Each resume starts a version-check task, and the screen finishes itself
 * once stopped. Two helpers build a calendar-edit intent and turn a 1-based date into millis.
 */
package fenrivan.com.fenrivan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import fenrivan.com.fenrivan.utils.VersionCheck;

import java.util.Calendar;
import java.util.GregorianCalendar;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class DisclamerActivity extends Activity{
    private JustifyTextView discalimer_text;

    String [] permissions= new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR};
    private RelativeLayout continueBtn;
    private Button continue_button;

    /**
     * Hands the event to whichever app handles the calendar-edit intent instead of writing it
     * directly. startActivity throws ActivityNotFoundException if no app handles it.
     */
    private void addevent() {

        final Intent intent = new Intent(Intent.ACTION_EDIT);

        intent.setType("vnd.android.cursor.item/event");

        intent.putExtra("beginTime", "08-10-2018");

        intent.putExtra("allDay", true);

        intent.putExtra("rrule", "FREQ=YEARLY");

        intent.putExtra("endTime","08-10-2018");

        intent.putExtra("title", "TITLE");


        startActivity(intent);

    }




    /**
     * month is 1-based and shifted to Calendar's 0-based field, so month 3 sets MARCH. The time of
     * day stays at the current time.
     */
    public long getLongAsDate(int year, int month, int day) {
        Calendar cal = new GregorianCalendar(); cal.set(Calendar.DAY_OF_MONTH, day); cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.YEAR, year);

        return cal.getTimeInMillis();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_fragment_layout);

        discalimer_text=(JustifyTextView)findViewById(R.id.discalimer_text);
        continueBtn=(RelativeLayout)findViewById(R.id.continueBtn);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisclamerActivity.this,NavigationDrawerActivity.class));
            }
        });
        continue_button=(Button) findViewById(R.id.continue_button);

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisclamerActivity.this,NavigationDrawerActivity.class));
            }
        });
        if(!CheckPermission.hasPermissions(this,permissions)){
            ActivityCompat.requestPermissions(this,permissions,1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first launch.
        new VersionCheck(DisclamerActivity.this).execute(new String[0]);

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop destroys this screen as soon as another activity covers it, so Back
        // from the drawer activity does not come back here.
        finish();

    }
}
