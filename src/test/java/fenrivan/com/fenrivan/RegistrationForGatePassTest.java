/*
 * Checks the first step of a gate pass application. Next validates the fields one at a time in a
 * fixed order, and each failing check shows its own alert and opens nothing. A complete form opens
 * AdvocateDetailsActivity with the visitor's details as a JSON string extra named VISITOR_DETAILS.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RegistrationForGatePassTest extends CourtTestBase {

    /**
     * Clicks Next and expects exactly this alert, so each call proves that only the first missing
     * or wrong field is reported.
     */
    private void next(RegistrationForGatePassActivity activity, String alert) {
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(alert, alertMessage());
    }

    @Test
    public void applyTileOpensTheForm() {
        ApplyForGatePassActivity activity = launch(ApplyForGatePassActivity.class);
        activity.findViewById(R.id.applyfornewpass_layout).performClick();
        assertEquals(RegistrationForGatePassActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowTheirAlerts() {
        RegistrationForGatePassActivity activity = launch(RegistrationForGatePassActivity.class);
        next(activity, activity.getString(R.string.please_enter_visitor_name));
        ((EditText) activity.findViewById(R.id.visitor_name_edittext)).setText("Asha Rani");
        next(activity, activity.getString(R.string.please_enter_visitor_address));
        ((EditText) activity.findViewById(R.id.visitor_address_edittext)).setText("9 Janakpuri, Delhi");
        next(activity, activity.getString(R.string.please_enter_mobile_number));
        ((EditText) activity.findViewById(R.id.visitor_mobile_edittext)).setText("98999");
        // A five-digit number gets past the empty check but is refused as invalid.
        next(activity, activity.getString(R.string.enter_valid_number));
        ((EditText) activity.findViewById(R.id.visitor_mobile_edittext)).setText("9899999999");
        next(activity, activity.getString(R.string.please_select_gender));
        ((Spinner) activity.findViewById(R.id.gender_spinner)).setSelection(2);
        // Gender index 2 is the choice that the next test sees sent as Vis_Sex F.
        next(activity, activity.getString(R.string.please_select_purpose));
        // After every refused step, no screen has been started.
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void filledFormOpensTheNextStepWithTheVisitorDetails() throws Exception {
        RegistrationForGatePassActivity activity = launch(RegistrationForGatePassActivity.class);
        ((EditText) activity.findViewById(R.id.visitor_name_edittext)).setText("Asha Rani");
        ((EditText) activity.findViewById(R.id.visitor_address_edittext)).setText("9 Janakpuri, Delhi");
        ((EditText) activity.findViewById(R.id.visitor_mobile_edittext)).setText("9899999999");
        ((Spinner) activity.findViewById(R.id.gender_spinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.purpose_spinner)).setSelection(1);
        activity.findViewById(R.id.next_button).performClick();
        Intent next = nextStartedActivity();
        assertEquals(AdvocateDetailsActivity.class.getName(), next.getComponent().getClassName());
        JSONObject details = new JSONObject(next.getStringExtra("VISITOR_DETAILS"));
        // The whole string is compared, so key order matters. Purpose index 1 must give code "1"
        // with the description Listed Case.
        assertEquals("{\"Vis_Name\":\"Asha Rani\",\"Vis_Address\":\"9 Janakpuri, Delhi\",\"Vis_Sex\":\"F\",\"MOBILE_NO\":\"9899999999\","
                + "\"Purp_CD\":\"1\",\"Purp_Desc\":\"Listed Case\"}", details.toString());
    }
}
