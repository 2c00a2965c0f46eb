/*
 * Collects a visitor's name, address, mobile number, gender and purpose, checks them, and passes
 * them as one JSON string to AdvocateDetailsActivity under VISITOR_DETAILS. Each spinner is filled
 * from a model list whose first entry is a prompt with an empty id, and the display names are
 * copied in the same order, so a spinner position indexes straight into its model list. The Next
 * button checks the fields in a fixed order and shows an alert for the first problem only; when
 * all pass, the selected models supply the codes sent on.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;

import java.util.ArrayList;

import fenrivan.com.fenrivan.model.GenderModel;
import fenrivan.com.fenrivan.model.PurposeModel;

/*This Class takes the visitor's details, the first step of applying for a gate pass*/

public class RegistrationForGatePassActivity extends Activity {
    private EditText visitor_name_edittext, visitor_address_edittext, visitor_mobile_edittext;
    private Spinner gender_spinner, purpose_spinner;
    private Button next_button;
    private CommomBehav mCommonBehav;
    /**
     * Kept as fields so the Next handler can map spinner positions back to ids; they must stay in
     * the same order as the spinner adapters.
     */
    private ArrayList<GenderModel> mGenderModelList = new ArrayList<>();
    private ArrayList<PurposeModel> mPurposeModelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_for_gate_pass_layout);
        mCommonBehav = new CommomBehav(RegistrationForGatePassActivity.this);
        visitor_name_edittext = (EditText) findViewById(R.id.visitor_name_edittext);
        visitor_address_edittext = (EditText) findViewById(R.id.visitor_address_edittext);
        visitor_mobile_edittext = (EditText) findViewById(R.id.visitor_mobile_edittext);
        gender_spinner = (Spinner) findViewById(R.id.gender_spinner);
        purpose_spinner = (Spinner) findViewById(R.id.purpose_spinner);
        next_button = (Button) findViewById(R.id.next_button);

        // The prompt entry carries an empty id; M, F and O are the codes later sent as Vis_Sex.
        mGenderModelList.add(new GenderModel(getString(R.string.select_gender), ""));
        mGenderModelList.add(new GenderModel("Male", "M"));
        mGenderModelList.add(new GenderModel("Female", "F"));
        mGenderModelList.add(new GenderModel("Other", "O"));
        ArrayList<String> genderNames = new ArrayList<>();
        for (GenderModel model : mGenderModelList) {
            genderNames.add(model.getGenderName());
        }
        gender_spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderNames));

        /* Purpose "1" is a visit for a listed case: the next step then asks for the case */
        mPurposeModelList.add(new PurposeModel(getString(R.string.select_purpose), ""));
        mPurposeModelList.add(new PurposeModel("Listed Case", "1"));
        mPurposeModelList.add(new PurposeModel("Meeting", "2"));
        mPurposeModelList.add(new PurposeModel("Other Work", "3"));
        ArrayList<String> purposeNames = new ArrayList<>();
        for (PurposeModel model : mPurposeModelList) {
            purposeNames.add(model.getPurposeName());
        }
        purpose_spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, purposeNames));

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, if a view has focus, before any alert or move to the
                // next screen.
                CommomBehav.hideKeyboard(RegistrationForGatePassActivity.this);
                if (visitor_name_edittext.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_visitor_name));
                } else if (visitor_address_edittext.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_visitor_address));
                } else if (visitor_mobile_edittext.getText().toString().trim().length() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_mobile_number));
                } else if (visitor_mobile_edittext.getText().toString().trim().length() != 10) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.enter_valid_number));
                } else if (gender_spinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_gender));
                } else if (purpose_spinner.getSelectedItemPosition() == 0) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_purpose));
                } else {
                    try {
                        // The checks above ensure a position of at least 1, so this and the gender
                        // lookup reach a real entry, never the prompt.
                        PurposeModel purpose = mPurposeModelList.get(purpose_spinner.getSelectedItemPosition());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Vis_Name", visitor_name_edittext.getText().toString().trim());
                        jsonObject.put("Vis_Address", visitor_address_edittext.getText().toString().trim());
                        // Sends the gender code, such as M, not the shown name.
                        jsonObject.put("Vis_Sex", mGenderModelList.get(gender_spinner.getSelectedItemPosition()).getId());
                        jsonObject.put("MOBILE_NO", visitor_mobile_edittext.getText().toString().trim());
                        jsonObject.put("Purp_CD", purpose.getPurposeId());
                        // Both the purpose code and its shown name are sent, for example 2 and
                        // Meeting.
                        jsonObject.put("Purp_Desc", purpose.getPurposeName());
                        Intent intent = new Intent(RegistrationForGatePassActivity.this, AdvocateDetailsActivity.class);
                        intent.putExtra("VISITOR_DETAILS", jsonObject.toString());
                        startActivity(intent);
                    } catch (Exception e) {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                    }
                }
            }
        });
    }
}
