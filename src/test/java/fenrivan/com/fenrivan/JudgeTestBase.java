package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/* The judge's session as the login screen stores it, and what the judge's screens need */
public abstract class JudgeTestBase extends CourtTestBase {

    @Before
    public void judgeSession() {
        storeEncrypted("userType", "JUDGE");
        storeEncrypted("userName", "9800000001");
        storeEncrypted("judgecode", "J01");
        storeEncrypted("JUDGE_MOB", "9800000001");
        storeEncrypted("JUDGE_NAME", "Arvind Mehra");
        storeEncrypted("JUDGEPREFIX", "Hon'ble Mr. Justice");
    }

    /* Adds a case of judge J01 to the stand-in, numbered from 500, listed once in court 1 */
    protected void addCase(int number, String status, String dateDisp, String dateList) throws Exception {
        JSONObject one = new JSONObject(server.data.getJSONArray("cases").getJSONObject(0).toString())
                .put("REG_NO", String.valueOf(500 + number)).put("STATUS", status).put("DATE_DISP", dateDisp)
                .put("LISTINGS", new JSONArray().put(new JSONObject().put("DATE_LIST", dateList).put("COURT_NO", "1")
                        .put("ITEM_NO", String.valueOf(number + 20)).put("JUDGE_CODE", "J01")));
        server.data.getJSONArray("cases").put(one);
    }

    /* Taps the date field, sets the date in the DatePickerFragment's dialog and presses its OK */
    protected void pickDate(Activity activity, int layoutId, int year, int month, int day) {
        activity.findViewById(layoutId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment picker = (DatePickerFragment) activity.getFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
