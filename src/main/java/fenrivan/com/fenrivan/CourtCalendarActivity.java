/*
 * Collects a from date and a to date for the judge's court calendar report and opens
 * CalendarReportResultActivity with them. Both date rows share one DatePickerFragment; a tap
 * records in item_clicked which row opened it, and the picker's change callback reads that to
 * decide which field and label receive the picked date. On submit both dates must be non-blank,
 * and they are sent in yyyy-MM-dd order with the stored judge code as one JSON string extra.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/*This Class takes the dates of the judge's court calendar report*/

public class CourtCalendarActivity extends Activity {
    private TextView fromDateTextView, toDateTextView;
    private RelativeLayout from_date_layout, to_date_layout;
    private LinearLayout submit_button;
    private DatePickerFragment datePicker;
    private CommomBehav mCommonBehav;
    /**
     * item_clicked starts empty, so a date change before either row is tapped is ignored; the two
     * date strings stay empty until picked, which is what the submit check tests.
     */
    private String item_clicked = "", fromDateSelected = "", toDateSelected = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.court_calendar_layout);
        mCommonBehav = new CommomBehav(CourtCalendarActivity.this);
        fromDateTextView = (TextView) findViewById(R.id.fromDateTextView);
        toDateTextView = (TextView) findViewById(R.id.toDateTextView);
        from_date_layout = (RelativeLayout) findViewById(R.id.from_date_layout);
        to_date_layout = (RelativeLayout) findViewById(R.id.to_date_layout);
        submit_button = (LinearLayout) findViewById(R.id.submit_button);
        datePicker = new DatePickerFragment();
        datePicker.getTodayDate();

        from_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_clicked = "from";
                datePicker.show(getFragmentManager(), "datePicker");
            }
        });
        to_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_clicked = "to";
                datePicker.show(getFragmentManager(), "datePicker");
            }
        });
        datePicker.setOnDateChangeListener(new DateChangeCallbackInterface() {
            @Override
            public void dateChangeCallback() {
                if (item_clicked.equalsIgnoreCase("from")) {
                    // setDate returns the picked date as text; the same string is shown and kept
                    // for submit.
                    fromDateSelected = datePicker.setDate();
                    fromDateTextView.setText(fromDateSelected);
                } else if (item_clicked.equalsIgnoreCase("to")) {
                    toDateSelected = datePicker.setDate();
                    toDateTextView.setText(toDateSelected);
                }
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the from date, then the to date, and shows one alert for the first that
                // is blank.
                if (fromDateSelected.trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_from_date));
                } else if (toDateSelected.trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_to_date));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("JUDGE_CODE", SharedPref.getJudgeCode(CourtCalendarActivity.this));
                        // returnDateByHyphen turns a pick such as 21-12-2026 into 2026-12-21; text
                        // not made of three hyphen parts passes unchanged.
                        jsonObject.put("START", CommomBehav.returnDateByHyphen(fromDateSelected));
                        jsonObject.put("END", CommomBehav.returnDateByHyphen(toDateSelected));
                        Intent intent = new Intent(CourtCalendarActivity.this, CalendarReportResultActivity.class);
                        // The next screen gets the whole request as one string under DETAILS, not
                        // as separate extras.
                        intent.putExtra("DETAILS", jsonObject.toString());
                        startActivity(intent);
                    } catch (Exception e) {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    }
                }
            }
        });
    }
}
