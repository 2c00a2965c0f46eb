/*
 * Builds a gate-pass request for a visitor, naming either an employee, an advocate or a third
 * fixed option, with court, item, case, year, validity and remark details, a photo of the visitor,
 * and a post to the server. onCreate reads the visitor JSON passed as VISITOR_DETAILS, whose
 * Purp_CD value sets purposeCode and decides whether the case fields apply. It may also prefill
 * the form from NEXT_SEND, then starts CourtTypeTask, which on success starts CaseTypeTask to fill
 * the court and case-type spinners. Typing in the name box runs SearchEmployeeTask or
 * SearchAdvocateTask, which refill the model lists shared with the suggestion ListView and its
 * adapter. The register button validates the form and opens the camera, and onActivityResult turns
 * the photo into mBitmap, merges the form into the visitor JSON and runs CreateGatePassTask, whose
 * success returns to HighCourtLogin with a cleared task.
 */
package fenrivan.com.fenrivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.custumviews.MyTextViewRegular;
import fenrivan.com.fenrivan.model.Advocatemodel;
import fenrivan.com.fenrivan.model.CaseTypeModel;
import fenrivan.com.fenrivan.model.CourtModel;
import fenrivan.com.fenrivan.utils.NetworkHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class AdvocateDetailsActivity extends Activity{
    private Spinner courtname_spinner,casetype_Spinner,advocateTypeSpinner,requestWithSpinner;
    /**
     * mCourtModelList keeps a placeholder at index 0, so a courtname_spinner position maps
     * straight to a list index. mEmployeeModelList reuses CourtModel for employees, holding
     * Emp_Name in the court-name field and Emp_ID in the court-id field.
     */
    private ArrayList<CourtModel> mCourtModelList, mEmployeeModelList ;
    /**
     * The name lists are the string sources behind the ArrayAdapters and the search results, built
     * in the same order as their model lists so that spinner positions line up with model indices.
     */
    private ArrayList<String> mCourtNamesList,mEmployeeNamesList,mAdvocateNamesList,mCaseNameList;
    /**
     * advocateTypeTextView is the name search box for both employees and advocates, and
     * enter_advocatecode_edittext holds the code of the person picked (Emp_ID or BARCOUNCILNO).
     * The server payload reads both.
     */
    private EditText enter_advocatecode_edittext,enter_remarks_edittext,enter_valid_upto_edittext,advocateTypeTextView,enter_item_number_edit,enter_casenumber_edittext;
    private RNCryptorNative rnCryptorNative;
    private ListView listView;
    private CommomBehav mCommonBehav;
    private LinearLayout register,close_layout;
    private CryptLib cryptLib;
    private DatePickerFragment2 datePicker2;
    private String activityDate,purposeCode;
    /**
     * Formats the default valid-upto date as day-month-year with hyphens, using the device's
     * default locale.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
    private ArrayList<CaseTypeModel> mCaseTypeModel;
    private Calendar calendar;
    private Dialog mDialog;
    private MyTextViewRegular dateText,visitDate;
    private String visitorDetails;
    /**
     * Set after a suggestion is picked, so the search that picking sets off (by writing the name
     * into the box) does not reopen the list. Each search task resets it to false when it
     * completes.
     */
    boolean itemClicked=false;
    private MyTextViewMedium refNo,visitorName,courtNumber,itemNo,advName,advocateDesignation,advType;
    /**
     * Both lists receive the same advocate entries from SearchAdvocateTask. The adapter draws from
     * mAdvocateModelList, while a list-item click reads mSetAdvocateModelList, so the two must
     * stay the same length and order.
     */
    private ArrayList<Advocatemodel> mAdvocateModelList,mSetAdvocateModelList;
    /**
     * Employee counterpart of mSetAdvocateModelList, read by the list-item click and filled
     * alongside mEmployeeModelList.
     */
    private ArrayList<CourtModel> mSetEmployeeModel ;
    /**
     * Filled by populateYearList with the case_year header first, so yearSpinner position 0 means
     * no year chosen.
     */
    private ArrayList<String> mFromYearsList;
    private Spinner yearSpinner;
    /**
     * Optional JSON from the NEXT_SEND extra. When present, onCreate, CourtTypeTask and
     * CaseTypeTask use it to preselect fields.
     */
    private String nextSendData;
    /**
     * Captured once in onCreate and used as the prefix of the reference number shown by
     * populateDialog.
     */
    int currentYear;
    /**
     * Applied when the third request option is chosen. It resets court, item, case type, case
     * number and year to empty or placeholder and disables them, leaves remarks editable, and
     * locks the name box under the aojpasscounter hint, since that branch sends fixed values
     * instead of a person.
     */
    private void disableFieldsOnOther(){
        courtname_spinner.setSelection(0);
        courtname_spinner.setEnabled(false);
        enter_item_number_edit.setEnabled(false);
        enter_item_number_edit.setText(null);
        casetype_Spinner.setSelection(0);
        casetype_Spinner.setEnabled(false);
        enter_casenumber_edittext.setText(null);
        enter_casenumber_edittext.setEnabled(false);
        yearSpinner.setSelection(0);
        yearSpinner.setEnabled(false);
        enter_remarks_edittext.setText(null);
        enter_remarks_edittext.setEnabled(true);
        // Disabling the name box also stops typed searches, because no text can be entered while
        // this option is active.
        advocateTypeTextView.setEnabled(false);
        advocateTypeTextView.setHint(getString(R.string.aojpasscounter));
    }

    /**
     * Applied when employee or advocate is chosen. Court and the name box always become editable.
     * Item number, case type, case number and year stay enabled only when purposeCode is "1";
     * otherwise they are reset and disabled. purposeCode must already be set from the visitor JSON
     * before this runs.
     */
    private void enableFields(){
        courtname_spinner.setEnabled(true);
        // The item field is enabled here, but the else branch below disables it again, so in the
        // end it is editable only for purpose "1".
        enter_item_number_edit.setEnabled(true);
        enter_item_number_edit.setText(null);

        enter_remarks_edittext.setText(null);
        enter_remarks_edittext.setEnabled(true);
        advocateTypeTextView.setEnabled(true);
        advocateTypeTextView.setHint(getString(R.string.enter_advocate_employee_name));
        if(purposeCode.equalsIgnoreCase("1")){
            casetype_Spinner.setEnabled(true);
            enter_item_number_edit.setEnabled(true);
            enter_casenumber_edittext.setEnabled(true);
            yearSpinner.setEnabled(true);

        }else{
            casetype_Spinner.setSelection(0);
            casetype_Spinner.setEnabled(false);
            enter_item_number_edit.setEnabled(false);
            enter_casenumber_edittext.setEnabled(false);
            yearSpinner.setSelection(0);
            yearSpinner.setEnabled(false);
        }
    }

    private Bitmap mMyBitmap;



    /**
     * Forces the image to 400x400 whatever its aspect ratio, so a 400x300 photo is stretched
     * vertically. It then writes PNG, which is lossless, so the quality value 90 has no effect,
     * and returns Base64 with the DEFAULT flag, which inserts line breaks into long output.
     */
    public static String encodeTobase64(Bitmap image) {
        Bitmap scaled = Bitmap.createScaledBitmap(image, 400, 400, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Request code for the camera intent, matched in onActivityResult to tell camera results apart
     * from GALLERY results.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * Names a JPEG in the public Pictures/HighCourtImages folder, stamped to the second, as IMG_
     * followed by year, month, day, an underscore, then hour, minute and second. Only the folder
     * is created here; the file itself is written by the camera app. Two calls within the same
     * second return the same name.
     */
    private static File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "HighCourtImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder is missing and cannot be created, the caller gets null instead of a
            // file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }
    /**
     * fileUri keeps the plain file form of the camera target, so onActivityResult can decode it by
     * path. It is saved and restored with the instance state, because the activity may be
     * recreated while the camera app is in front.
     */
    private Uri fileUriOne;
    private Uri fileUri;

    /**
     * GALLERY is the request code checked in onActivityResult for a picked image, which only sets
     * bitmap and mBitmap and sends nothing.
     */
    private int GALLERY = 1, CAMERA = 2;

    /**
     * Scans the case-type models for the first case-insensitive match on getCaseId and returns its
     * index, or 0 (the placeholder) when nothing matches. For example, with models [placeholder,
     * "A", "B"], an id of "b" returns 2.
     */
    private int positionOfCaseType(String caseTypeId){
        int val=0;
        for(int i=0;i<mCaseTypeModel.size();i++){
            if(caseTypeId.equalsIgnoreCase(mCaseTypeModel.get(i).getCaseId())){
                val=i;
                break;
            }
        }
        return val;
    }

    /**
     * Same first-match scan over the court list by court id, returning 0 when not found, so an
     * unknown Crt_No leaves the placeholder selected.
     */
    private int positionOfCourt(String courtId){
        int val=0;
        for(int i=0;i<mCourtModelList.size();i++){
            if(courtId.equalsIgnoreCase(mCourtModelList.get(i).getmCourtId())){
                val=i;
                break;
            }
        }
        return val;
    }
    /**
     * Scans mEmployeeModelList by employee id and returns 0 when there is no match. This includes
     * the case where no employee search has filled the list yet.
     */
    private int positionOfEmployee(String employeeId){
        int val=0;
        for(int i=0;i<mEmployeeModelList.size();i++){
            if(employeeId.equalsIgnoreCase(mEmployeeModelList.get(i).getmCourtId())){
                val=i;
                break;
            }
        }
        return val;
    }

    /**
     * Returns the first name stored for the advocate whose BARCOUNCILNO matches
     * case-insensitively, or an empty string when none matches.
     */
    private String advocateNameOf(String barCouncilNo){
        String val="";
        for(int i=0;i<mAdvocateModelList.size();i++){
            if(barCouncilNo.equalsIgnoreCase(mAdvocateModelList.get(i).getBARCOUNCILNO())){
                val= mAdvocateModelList.get(i).getmCourtName();
                break;
            }
        }
        return val;
    }

    /**
     * Returns the stored name of the employee whose id matches case-insensitively, or an empty
     * string when none matches.
     */
    private String employeeNameOf(String employeeId){
        String val="";
        for(int i=0;i<mEmployeeModelList.size();i++){
            if(employeeId.equalsIgnoreCase(mEmployeeModelList.get(i).getmCourtId())){
                val= mEmployeeModelList.get(i).getmCourtName();
                break;
            }
        }
        return val;
    }
    /**
     * Set only by the gallery branch of onActivityResult; mBitmap is what gets uploaded.
     */
    public Bitmap bitmap;

    private void takePhotoFromCamera() {

        captureImage();

    }
    public void captureImage() {

            Intent captureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            Uri outputFileUri;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = getOutputMediaFileUri();
                outputFileUri =getOutputMediaFileUri();
            } else {
                fileUri = getOutputMediaFileUri();
                File newFile = new File(fileUri.getPath());
                outputFileUri = FileProvider.getUriForFile(AdvocateDetailsActivity.this, getPackageName() + ".provider", newFile);
            }

            // The camera app writes the full-size photo to this uri instead of returning a
            // thumbnail in the result intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // start the image capture Intent
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(captureIntent,
                        CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
    }

    public Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * fileUrl records the path of the last chosen or captured image. mBitmap is the image
     * CreateGatePassTask encodes into the request.
     */
    private String fileUrl;
    private Bitmap mBitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result leaves every field as it was, so no request is
        // sent.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    bitmap = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), contentURI);
                    mBitmap =bitmap;

                    fileUrl = contentURI.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {


            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, so a 4000x3000 photo comes in at
                // 500x375 (1/64 of the pixels). That keeps memory low before the image is scaled
                // to 400x400.
                options.inSampleSize = 8;
                // This depends on fileUri holding the same path handed to the camera; after
                // recreation, it is restored by onRestoreInstanceState.
                Bitmap capturedImage = BitmapFactory.decodeFile(fileUri.getPath(), options);

                File mediaStorageDir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "HighCourtImages");

                // Create the storage directory if it does not exist
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                File mediaFile = new File(fileUri.getPath());
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), bounds);

                // If the file could not be decoded, capturedImage is null and the resulting
                // NullPointerException lands in the outer catch, so no request is sent.
                Bitmap scaled = Bitmap.createScaledBitmap(capturedImage, 400, 400, true);

                try {
                    // Reads the EXIF orientation from the saved file and rotates the already
                    // scaled square to match. For example, ROTATE_90 gives postRotate(90), and the
                    // 400x400 size stays the same. Any other value, including the UNDEFINED
                    // default, leaves an identity matrix and the image as is.
                    ExifInterface exif = new ExifInterface(mediaFile.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Log.d("EXIF", "Exif: " + orientation);
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270);
                        Log.d("EXIF", "Exif: " + orientation);
                    }
                    scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(),
                            matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileUrl = mediaFile.getAbsolutePath();
                mBitmap=  scaled;

            if(mBitmap==null){
                mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_capture_image));

            }else {

                try {
                    String year = "";
                    // Starts from the visitor JSON received in the intent and adds the pass fields
                    // to it, so every visitor key is sent along with the form data.
                    JSONObject mJsonObject = new JSONObject(visitorDetails);


                    // Position 1 is the employee option. It fills the Emp_* keys from the form and
                    // blanks the Adv_* keys, so the server always receives all four keys.
                    if (requestWithSpinner.getSelectedItemPosition() == 1) {
                        mJsonObject.put("Adv_Type", "Emp");
                        mJsonObject.put("Emp_Code", enter_advocatecode_edittext.getText().toString());
                        mJsonObject.put("Emp_Name", advocateTypeTextView.getText().toString());
                        mJsonObject.put("Adv_Code", "");
                        mJsonObject.put("Adv_Name", "");
                        // The selected spinner position indexes mCourtModelList directly, which
                        // works because the court adapter was built from the names in the same
                        // order, placeholder first.
                        mJsonObject.put("Crt_No",mCourtModelList.get(courtname_spinner.getSelectedItemPosition()).getmCourtId());
                        mJsonObject.put("Itm_No",enter_item_number_edit.getText().toString());
                        // Position 0 is the "select case type" placeholder and is sent as an empty
                        // Case_Type.
                        if(casetype_Spinner.getSelectedItemPosition()==0){
                            mJsonObject.put("Case_Type","");
                        }else{
                            mJsonObject.put("Case_Type",mCaseTypeModel.get(casetype_Spinner.getSelectedItemPosition()).getCaseId());
                        }
                        mJsonObject.put("Case_No",enter_casenumber_edittext.getText().toString());
                        // The valid-upto text, in day-month-year form, is passed through
                        // CommomBehav.returnDateByHyphen before sending.
                        mJsonObject.put("Valid_to",CommomBehav.returnDateByHyphen(enter_valid_upto_edittext.getText().toString()));



                        // A remark of only spaces is sent as an empty string. The advocate branch
                        // below sends the text exactly as typed.
                        if (enter_remarks_edittext.getText().toString().trim().length() == 0) {
                            mJsonObject.put("Remark", "");
                        } else {
                            mJsonObject.put("Remark", enter_remarks_edittext.getText().toString());
                        }
                        // Year stays empty unless a real year (position above 0) is selected.
                        if (yearSpinner.getSelectedItemPosition() != 0) {
                            year = yearSpinner.getSelectedItem().toString();
                        }

                    }
                    else if (requestWithSpinner.getSelectedItemPosition() == 2) {
                        mJsonObject.put("Adv_Type", "Adv");
                        mJsonObject.put("Adv_Code", enter_advocatecode_edittext.getText().toString());
                        mJsonObject.put("Adv_Name", advocateTypeTextView.getText().toString());
                        mJsonObject.put("Emp_Code", "");
                        mJsonObject.put("Emp_Name", "");
                        mJsonObject.put("Crt_No",mCourtModelList.get(courtname_spinner.getSelectedItemPosition()).getmCourtId());
                        mJsonObject.put("Itm_No",enter_item_number_edit.getText().toString());
                        if(casetype_Spinner.getSelectedItemPosition()==0){
                            mJsonObject.put("Case_Type","");
                        }else{
                            mJsonObject.put("Case_Type",mCaseTypeModel.get(casetype_Spinner.getSelectedItemPosition()).getCaseId());
                        }
                        mJsonObject.put("Case_No",enter_casenumber_edittext.getText().toString());
                        mJsonObject.put("Valid_to",CommomBehav.returnDateByHyphen(enter_valid_upto_edittext.getText().toString()));
                        mJsonObject.put("Remark",enter_remarks_edittext.getText().toString());
                        if (yearSpinner.getSelectedItemPosition() != 0) {
                            year = yearSpinner.getSelectedItem().toString();
                        }
                    }else{
                        mJsonObject.put("Adv_Type", "Oth");
                        mJsonObject.put("Adv_Code", getString(R.string.aojpasscounter));
                        mJsonObject.put("Adv_Name", getString(R.string.aojpasscounter));
                        mJsonObject.put("Emp_Code", getString(R.string.aojpasscounter));
                        mJsonObject.put("Emp_Name", getString(R.string.aojpasscounter));
                        mJsonObject.put("Crt_No","");
                        mJsonObject.put("Itm_No","");
                        mJsonObject.put("Case_Type","");
                        mJsonObject.put("Case_No","");
                        mJsonObject.put("Valid_to",CommomBehav.returnDateByHyphen(enter_valid_upto_edittext.getText().toString()));
                        mJsonObject.put("Remark",enter_remarks_edittext.getText().toString());
                    }

                    // Year is always present in the payload, empty when none applies.
                    mJsonObject.put("Year", year);




                    // The upload runs only with a connection; without one the user gets an alert
                    // and the captured image stays in mBitmap.
                    if (mCommonBehav.isNetworkConnected(AdvocateDetailsActivity.this)) {
                        new CreateGatePassTask(mJsonObject.toString()).execute();
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }

                } catch (Exception e) {
                    Log.d("TAG"," "+e);
                }
            }

            } catch (NullPointerException e) {
                e.printStackTrace();

            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advocate_details_layout);
        // One RNCryptorNative instance is shared by every task for encrypting request bodies and
        // decrypting responses.
        rnCryptorNative = new RNCryptorNative();

        listView = (ListView) findViewById(R.id.listView);
        mFromYearsList = new ArrayList<>();
        advocateTypeTextView = (EditText) findViewById(R.id.advocateTypeTextView);
        yearSpinner =((Spinner)findViewById(R.id.yearSpinner));
        mCommonBehav = new CommomBehav(this);
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // The details dialog is built once here but shown only by populateDialog. Its close button
        // dismisses it, finishes this screen and opens HighCourtLogin.
        mDialog = new Dialog(AdvocateDetailsActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.gate_pass_details_dialog_layout);
        refNo = (MyTextViewMedium) mDialog.findViewById(R.id.refNo);
        visitDate = (MyTextViewRegular) mDialog.findViewById(R.id.visitDate);
        visitorName = (MyTextViewMedium) mDialog.findViewById(R.id.visitorNAme);

        this.itemNo = (MyTextViewMedium) mDialog.findViewById(R.id.itemNo);
        this.courtNumber = (MyTextViewMedium) mDialog.findViewById(R.id.courtNumber);

       this.advName = (MyTextViewMedium) mDialog.findViewById(R.id.advName);
        this.advType = (MyTextViewMedium) mDialog.findViewById(R.id.advType);
        this.advocateDesignation = (MyTextViewMedium) mDialog.findViewById(R.id.advocateDesignation);
        this.requestWithSpinner = (Spinner) findViewById(R.id.requestWithSpinner);
        close_layout = (LinearLayout)mDialog.findViewById(R.id.close_layout);
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
                startActivity(new Intent(AdvocateDetailsActivity.this,HighCourtLogin.class));
            }
        });




        // If CryptLib cannot be constructed, the error is swallowed and cryptLib stays null.
        try {
            cryptLib = new CryptLib();
        } catch (Exception e) {
        }

        advocateTypeSpinner = (Spinner) findViewById(R.id.advocateTypeSpinner);

        this.enter_remarks_edittext = (EditText) findViewById(R.id.enter_remarks_edittext);

        this.mCaseTypeModel = new ArrayList<CaseTypeModel>();
        this.mCaseNameList = new ArrayList<String>();
        // Placeholder at index 0, so casetype_Spinner position 0 means no case type; CaseTypeTask
        // appends the real types after it.
        mCaseTypeModel.add(new CaseTypeModel("", getString(R.string.select_case_type)));

        this.casetype_Spinner = (Spinner) findViewById(R.id.casetype_Spinner);


        this.courtname_spinner = (Spinner) findViewById(R.id.courtname_spinner);
        this.advocateTypeSpinner = (Spinner) findViewById(R.id.advocateTypeSpinner);
        this.enter_advocatecode_edittext = (EditText) findViewById(R.id.enter_advocatecode_edittext);
        enter_item_number_edit = (EditText) findViewById(R.id.enter_item_number_edit);
        enter_casenumber_edittext = (EditText) findViewById(R.id.enter_casenumber_edittext);
        enter_valid_upto_edittext = (EditText) findViewById(R.id.enter_valid_upto_edittext);
        register = (LinearLayout) findViewById(R.id.register);


        this.mEmployeeModelList = new ArrayList<CourtModel>();
        this.mEmployeeNamesList = new ArrayList<String>();
        this.mAdvocateModelList = new ArrayList<Advocatemodel>();
        this.mAdvocateNamesList = new ArrayList<String>();
        this.mSetEmployeeModel = new ArrayList<CourtModel>();
        this.mSetAdvocateModelList = new ArrayList<Advocatemodel>();
        // VISITOR_DETAILS is required by onActivityResult to build the payload. If Purp_CD cannot
        // be read, purposeCode stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.visitorDetails = bundle.getString("VISITOR_DETAILS");
            nextSendData = bundle.getString("NEXT_SEND");
            try {
                JSONObject  mJsonObject = new JSONObject(visitorDetails);
                purposeCode  = mJsonObject.getString("Purp_CD");
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }

        }
        this.mCourtModelList = new ArrayList<CourtModel>();
        this.mCourtNamesList = new ArrayList<String>();
        // Court placeholder with an empty id at index 0; CourtTypeTask appends the real courts
        // after it.
        this.mCourtModelList.add(new CourtModel(getString(R.string.select_court_type), ""));
        enter_valid_upto_edittext = (EditText)findViewById(R.id.enter_valid_upto_edittext);
        // Reuses a picker fragment already registered under the tag, as after recreation, so the
        // date listener set below attaches to the instance that is actually shown.
        datePicker2 = (DatePickerFragment2) getFragmentManager().findFragmentByTag("datePicker2");
        if (datePicker2 == null) datePicker2 = new DatePickerFragment2();
        datePicker2.getTodayDate();
        try {
            // The validity date defaults to today in day-month-year form.
            enter_valid_upto_edittext.setText(sd.format(new Date()));
        }catch (Exception e){
            Log.d("EXCEPTION"," "+e);
        }
        enter_valid_upto_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker2.show(getFragmentManager(), "datePicker2");
            }
        });

        datePicker2
                .setOnDateChangeListener(new DateChangeCallbackInterface() {

                    @Override
                    public void dateChangeCallback() {
                        activityDate = datePicker2.setDate();
                        enter_valid_upto_edittext
                                .setText(datePicker2.getProperDateInFormate(activityDate));
                    }
                });

        // The checks run in a fixed order, and only the first failure is reported. First a request
        // type must be chosen. The third option goes straight to the camera. Otherwise a name is
        // required, then a court, and for purpose "1" the item, case type, case number and year,
        // in that order. Only then does the camera open.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(requestWithSpinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.select_one_request_with_option));
                    }
                    else if(requestWithSpinner.getSelectedItemPosition()==3) {

                        captureImage();
                    }
                    else if(advocateTypeTextView.getText().toString().trim().length()==0&&(requestWithSpinner.getSelectedItemPosition()==1)) {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_employee));
                        }
                    else if(advocateTypeTextView.getText().toString().trim().length()==0&&(requestWithSpinner.getSelectedItemPosition()==2)) {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_advocate));
                    }
                    else if(courtname_spinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_court_name));
                    }
                    else if(purposeCode.equalsIgnoreCase("1")&&enter_item_number_edit.getText().toString().trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_court_no));
                    }
                    else if(purposeCode.equalsIgnoreCase("1")&&casetype_Spinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_case_type_str));
                    }
                    else if(purposeCode.equalsIgnoreCase("1")&&enter_casenumber_edittext.getText().toString().trim().length()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_enter_case_number_str));
                    }
                    else if(purposeCode.equalsIgnoreCase("1")&&yearSpinner.getSelectedItemPosition()==0){
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.please_select_year_small));
                    }

                    else{
                        captureImage();
                    }
                } catch (Exception e) {

                    Log.d("TAG"," "+e);
                }


            }
        });

        advocateTypeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each change that leaves more than two non-space characters starts a new search,
                // so typing "abc" then "abcd" sends two requests. Results overwrite the shared
                // lists in the order the responses arrive. One or two characters change nothing.
                if (s.toString().trim().length() > 2) {

                    if(requestWithSpinner.getSelectedItemPosition()==1){
                        if(mEmployeeModelList!= null){
                            // Clearing the lists and hiding the suggestion view before searching
                            // keeps stale names from showing while the request is in flight.
                            mEmployeeModelList.clear();
                        }
                        if(mEmployeeNamesList!=null){
                            mEmployeeNamesList.clear();
                        }
                        listView.setVisibility(View.GONE);
                        if (mCommonBehav.isNetworkConnected(AdvocateDetailsActivity.this)) {
                            new SearchEmployeeTask().execute();
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    }else if(requestWithSpinner.getSelectedItemPosition()==2){

                        if(mAdvocateModelList!= null){
                            mAdvocateModelList.clear();
                        }
                        if(mAdvocateNamesList!=null){
                            mAdvocateNamesList.clear();
                        }
                        listView.setVisibility(View.GONE);
                        if (mCommonBehav.isNetworkConnected(AdvocateDetailsActivity.this)) {
                            new SearchAdvocateTask().execute();
                        } else {
                            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                        }
                    }
                } else if(s.toString().trim().length() == 0){
                    if(requestWithSpinner.getSelectedItemPosition()==1){
                        enter_advocatecode_edittext.setText(null);
                        mEmployeeModelList.clear();
                        mEmployeeNamesList.clear();
                        mSetEmployeeModel.clear();
                        if(listView.getAdapter()!=null){
                            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                        }
                    }else if(requestWithSpinner.getSelectedItemPosition()==2){
                        mAdvocateModelList.clear();
                        mAdvocateNamesList.clear();
                        enter_advocatecode_edittext.setText(null);
                        mSetAdvocateModelList.clear();
                        if(listView.getAdapter()!=null){
                            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                        }
                    }else{
                        mEmployeeModelList.clear();
                        mEmployeeNamesList.clear();
                        mAdvocateModelList.clear();
                        mAdvocateNamesList.clear();
                        mSetEmployeeModel.clear();
                        mSetAdvocateModelList.clear();
                        enter_advocatecode_edittext.setText(null);
                        if(listView.getAdapter()!=null){
                            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                        }
                    }

                    listView.setVisibility(View.GONE);
                }


            }
        });



        // Switching the request type clears the code, the name and the relevant search lists, then
        // enables or disables fields. Clearing the name also fires the empty-text branch of the
        // watcher, and position 0 changes nothing.
        requestWithSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if(position==1){
                    if(mEmployeeModelList!= null){
                        mEmployeeModelList.clear();
                    }
                    if(mEmployeeNamesList!=null){
                        mEmployeeNamesList.clear();
                    }
                    enter_advocatecode_edittext.setText(null);
                    advocateTypeTextView.setText(null);
                    enableFields();
                }else if(position== 2){
                    if(mAdvocateModelList!= null){
                        mAdvocateModelList.clear();
                    }
                    if(mAdvocateNamesList!=null){
                        mAdvocateNamesList.clear();
                    }
                    enter_advocatecode_edittext.setText(null);
                    advocateTypeTextView.setText(null);
                    enableFields();

                }else if(position==3){
                    if(mEmployeeModelList!= null){
                        mEmployeeModelList.clear();
                    }
                    if(mEmployeeNamesList!=null){
                        mEmployeeNamesList.clear();
                    }
                    if(mAdvocateModelList!= null){
                        mAdvocateModelList.clear();
                    }
                    if(mAdvocateNamesList!=null){
                        mAdvocateNamesList.clear();
                    }
                    enter_advocatecode_edittext.setText(null);
                    advocateTypeTextView.setText(null);
                    disableFieldsOnOther();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Copies the code of the person at the chosen position, from the employee or advocate
        // list, into the code box. The position must be within that list.
        advocateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if(requestWithSpinner.getSelectedItemPosition()==1){
                    enter_advocatecode_edittext.setText(mEmployeeModelList.get(position).getmCourtId());

                }else if(requestWithSpinner.getSelectedItemPosition()==2){
                    enter_advocatecode_edittext.setText(mAdvocateModelList.get(position).getBARCOUNCILNO());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The year list starts with the case_year header, then whatever years populateYearList
        // adds.
        mCommonBehav.populateYearList(mFromYearsList, getString(R.string.case_year));

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(AdvocateDetailsActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mFromYearsList);
        yearSpinner.setAdapter(yearAdapter);

        // Prefill only happens when NEXT_SEND was supplied. Any missing key aborts the remaining
        // prefill through the outer catch, except the request-type block, which has its own catch.
        if(nextSendData!=null){
            try{
                JSONObject mJsonObject = new JSONObject(nextSendData);
                advocateTypeSpinner.setSelection(positionOfEmployee(mJsonObject.getString("Adv_Code")));

                this.enter_item_number_edit.setText(mJsonObject.getString("Itm_No"));
                this.enter_casenumber_edittext.setText(mJsonObject.getString("Case_No"));
                this.enter_remarks_edittext.setText(mJsonObject.getString("Remark"));
                try {
                    // Adv_Type "Adv" selects the advocate option and "Emp" the employee option,
                    // each copying its own code and name keys into the form.
                    if (mJsonObject.getString("Adv_Type").equalsIgnoreCase("Adv")) {
                        requestWithSpinner.setSelection(2);
                        enter_advocatecode_edittext.setText(mJsonObject.getString("Adv_Code"));
                        advocateTypeTextView.setText(mJsonObject.getString("Adv_Name"));
                    }else if (mJsonObject.getString("Adv_Type").equalsIgnoreCase("Emp")) {
                        requestWithSpinner.setSelection(1);
                        enter_advocatecode_edittext.setText(mJsonObject.getString("Emp_code"));
                        advocateTypeTextView.setText(mJsonObject.getString("Emp_name"));
                    }
                }
                catch (Exception e){
                    Log.d("TAG"," "+e);
                }

                // Valid_to is expected as whitespace-separated tokens month, day, year. Tokens [m,
                // d, y] become d + "-" + getMonthIndex(m) + "-" + y, which matches the
                // day-month-year form used by the field.
                String [] mDate = mJsonObject.getString("Valid_to").split("\\s+");
                String month = mCommonBehav.getMonthIndex(mDate[0]);
                String date = mDate[1]+"-"+month+"-"+mDate[2];
                enter_valid_upto_edittext.setText(date);
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }
        }

        // Sets the starting enabled state of the case fields from the purpose, matching what
        // enableFields applies later.
        if(purposeCode.equalsIgnoreCase("1")) {
            this.casetype_Spinner.setEnabled(true);
            enter_item_number_edit.setEnabled(true);
            enter_casenumber_edittext.setEnabled(true);
            yearSpinner.setEnabled(true);
        }else{
            this.casetype_Spinner.setEnabled(false);
            enter_item_number_edit.setEnabled(false);
            enter_casenumber_edittext.setEnabled(false);
            yearSpinner.setEnabled(false);
        }

        // While a finger is down on the list, the parent is told not to intercept touches, so the
        // list can scroll inside it; lifting the finger releases this. The event is forwarded to
        // the list and reported as consumed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Fills the name and code from the mSet list of the active type. Writing the name
        // retriggers the watcher's search, and itemClicked, set just after, stops that search from
        // reopening the list. With neither type chosen, the click is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(requestWithSpinner.getSelectedItemPosition()==1) {
                    advocateTypeTextView.setText(mSetEmployeeModel.get(position).getmCourtName());
                    enter_advocatecode_edittext.setText(mSetEmployeeModel.get(position).getmCourtId());

                }else if(requestWithSpinner.getSelectedItemPosition()==2){
                    advocateTypeTextView.setText(mSetAdvocateModelList.get(position).getmCourtName());
                    enter_advocatecode_edittext.setText(mSetAdvocateModelList.get(position).getBARCOUNCILNO());
                }else{
                    return;
                }
                itemClicked=true;
                listView.setVisibility(View.GONE);
            }
        });

        // Courts load first, and CourtTypeTask then starts the case-type load, so only one
        // progress dialog is shown at a time.
        if (mCommonBehav.isNetworkConnected(AdvocateDetailsActivity.this)) {
            new CourtTypeTask().execute();
        } else {
            mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
        }

        // Choosing a real court moves focus to the item number field.
        courtname_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position!=0){
                    enter_item_number_edit.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }




    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera target so onActivityResult can still find the photo if the activity
        // was recreated while the camera app was open.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Restore value of members from saved state
            if (savedInstanceState != null) {
                fileUri = savedInstanceState.getParcelable("file_uri");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the camera target uri under file_uri, paired with onRestoreInstanceState.
        super.onSaveInstanceState(savedInstanceState);
        try {
            savedInstanceState.putParcelable("file_uri", fileUri);
        } catch (Exception e) {

        }
    }
    /**
     * Sends one gate-pass registration. The photo is added on the background thread, the whole
     * JSON is encrypted with RNCryptor, posted, and the response decrypted, then parsed on the UI
     * thread.
     */
    class CreateGatePassTask extends AsyncTask {
        ProgressDialog progressDialog;
        String gatePassJson;

        /**
         * Takes the payload as a JSON string, so later form edits do not change what is sent.
         */
        public CreateGatePassTask(String gatePassJson){
            try{
                this.gatePassJson = gatePassJson;
                progressDialog = new ProgressDialog(AdvocateDetailsActivity.this);
                progressDialog.setMessage(getString(R.string.please_wait));

            }catch (Exception e){
                Log.d("EXCEPTION"," "+e);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] parms) {
            // Stays null on any failure (encoding, network or decryption), and onPostExecute then
            // just closes the progress dialog without a message.
            String result=null;
            try {
                JSONObject mJsonObject = new JSONObject(gatePassJson);
                // Reads mBitmap at execution time, so the image used is the one set by the latest
                // capture.
                mJsonObject.put("visitor_picture", encodeTobase64(mBitmap));

                result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/gatePassRegistration",new String (rnCryptorNative
                        .encrypt(mJsonObject.toString(), "ENCRYPTION_PASSWORD")));
                result =rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");


            }catch (Exception e){
                Log.d("EXCEPTION"," "+e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The progress dialog is closed before any result dialog opens.
            progressDialog.cancel();

            String result= (String) o;
            if(result!=null){
               try{
                   JSONObject mJsonObject = new JSONObject(result);
                   // A status of "true" (any case) counts as success and shows the server's result
                   // text; anything else shows the server's response text.
                   if(mJsonObject.getString("status").equalsIgnoreCase("true")){
                       String mResult = mJsonObject.getString("result");
                       new AlertDialog.Builder(AdvocateDetailsActivity.this)
                               .setTitle(R.string.app_name)
                               .setMessage(mResult)
                               .setCancelable(false)
                               .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(
                                           DialogInterface dialogInterface, int i) {
                                       finish();
                                       Intent intent = new Intent(AdvocateDetailsActivity.this,HighCourtLogin.class);
                                       // Clearing the task puts HighCourtLogin at the root, so
                                       // Back cannot return to the submitted form.
                                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                                       startActivity(intent);
                                   }
                               })
                               .setIcon(R.drawable.information).show();
                   }else{
                       mCommonBehav.getAlertDialogSingleButton(mJsonObject.getString("response"));
                   }

               }catch (Exception e){
               mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
               }

            }

           }
    }


    /**
     * Loads case types with a GET, decrypting only a non-null body. It appends them after the
     * placeholder and fills casetype_Spinner. Entries are added without clearing, so the lists
     * assume the task runs once per screen.
     */
    class CaseTypeTask extends AsyncTask {
        ProgressDialog progressDialog = new ProgressDialog(AdvocateDetailsActivity.this);
        public CaseTypeTask(){
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/caseType");
            if(result!=null){
                result =rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.cancel();
            String result = (String) o;
            if (result != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if(mJsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            CaseTypeModel mCaseTypeModel = new CaseTypeModel(object.getString("CASE_DESC"), object.getString("CTYPE"));
                            AdvocateDetailsActivity.this.mCaseTypeModel.add(mCaseTypeModel);
                        }
                        // Builds the spinner labels from every model, the placeholder included, so
                        // label positions match mCaseTypeModel indices.
                        for (CaseTypeModel model : AdvocateDetailsActivity.this.mCaseTypeModel) {
                            AdvocateDetailsActivity.this.mCaseNameList.add(model.getCaseId().trim());
                        }

                        ArrayAdapter<String> mCaseAdapter = new ArrayAdapter<>(AdvocateDetailsActivity.this,
                                android.R.layout.simple_spinner_dropdown_item, AdvocateDetailsActivity.this.mCaseNameList);
                        casetype_Spinner.setAdapter(mCaseAdapter);
                        // Preselects the case type from NEXT_SEND. When that extra is absent,
                        // parsing it throws and is only logged, leaving the placeholder selected.
                        try {
                            JSONObject nextSendJson = new JSONObject(nextSendData);
                            casetype_Spinner.setSelection(positionOfCaseType(nextSendJson.getString("Case_Type")));
                        }catch (Exception e){
                            Log.d("TAG"," "+e);
                        }

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Serves whichever search list matches requestType (1 for employees, anything else for
     * advocates). It reads the activity's lists live, so notifyDataSetChanged reflects any
     * clearing done elsewhere.
     */
    class EmployeeAdvocateAdapter extends BaseAdapter {
        int requestType;
        public EmployeeAdvocateAdapter(int requestType) {

            this.requestType = requestType;

        }

        @Override
        public int getCount() {
            int count =0;
            if(requestType==1){
                count =mEmployeeModelList.size();
            }else{
                count = mAdvocateModelList.size();
            }

            return count;
        }

        @Override
        public Object getItem(int i) {
            Object object=null;
            if(requestType==1){

                object = mEmployeeModelList.get(i);
            }else{
                object = mAdvocateModelList.get(i);
            }
            return object;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item,
                        null);

                holder = new ViewHolder();

                holder.nameView = (MyTextViewRegular) view.findViewById(R.id.name);

                view.setTag(holder);
            }

            else{
                holder = (ViewHolder) view.getTag();
            }
            if(requestType==1){
                holder.nameView.setText((mEmployeeModelList.get(i).getmCourtName()+" "+mEmployeeModelList.get(i).getMIDNAME().trim()+" "+mEmployeeModelList.get(i).getLASTNAME().trim()).trim());

            }else{
                holder.nameView.setText((mAdvocateModelList.get(i).getmCourtName()+" "+mAdvocateModelList.get(i).getMIDNAME().trim()+" "+mAdvocateModelList.get(i).getLASTNAME().trim()).trim());

            }

            return view;
        }

        class ViewHolder{
            MyTextViewRegular nameView ;
        }
    }


    /**
     * Searches employees by the text in the name box at the moment the task is created, posts the
     * query encrypted, and fills the employee lists from the decrypted reply.
     */
    class SearchEmployeeTask extends AsyncTask {

        ProgressDialog progressDialog;
        private JSONObject jsonObject;

        public SearchEmployeeTask(){
            try {
                // The query is captured here, so later typing does not change what this task
                // sends.
                jsonObject = new JSONObject();
                jsonObject.put("EMPLOYEE_NAME" ,advocateTypeTextView.getText().toString());
                progressDialog = new ProgressDialog(AdvocateDetailsActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("Please wait...");
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result =null;
            try {
                result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/searchEmployee", new String(rnCryptorNative
                        .encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
                result = rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The three employee lists are cleared only once a reply arrives, and no status check
            // is made before reading result.
            super.onPostExecute(o);
            progressDialog.cancel();
            String result = (String) o;
            if (result != null) {
                try {
                    if(mEmployeeModelList!= null){
                        mEmployeeModelList.clear();
                    }
                    if (mEmployeeNamesList!=null){
                        mEmployeeNamesList.clear();
                    }
                    if(mSetEmployeeModel!=null){
                        mSetEmployeeModel.clear();
                    }
                    JSONObject mJsonObject = new JSONObject(result);
                        JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            CourtModel employee = new CourtModel(object.getString("Emp_Name"), object.getString("Emp_ID"));
                            if (object.has("MIDNAME")) {
                                // A JSON null comes back from getString as the text "null", which
                                // is stored as an empty middle name so the adapter can trim and
                                // join it.
                                if (object.getString("MIDNAME") == null || object.getString("MIDNAME").equalsIgnoreCase("null")) {
                                    employee.setMIDNAME("");
                                } else {
                                    employee.setMIDNAME(object.getString("MIDNAME"));
                                }
                            }
                            if (object.has("LASTNAME")) {
                                if (object.getString("LASTNAME") == null || object.getString("LASTNAME").equalsIgnoreCase("null")) {
                                    employee.setLASTNAME("");
                                } else {
                                    employee.setLASTNAME(object.getString("LASTNAME"));
                                }
                            }
                            mEmployeeModelList.add(employee);
                            mSetEmployeeModel.add(employee);
                        }
                        for (CourtModel model : mEmployeeModelList) {
                            mEmployeeNamesList.add(model.getmCourtName());
                        }
                        // The list appears only for a typed search with results; after a pick,
                        // itemClicked keeps it hidden.
                        if(!itemClicked&&mEmployeeNamesList.size()>0) {
                            listView.setVisibility(View.VISIBLE);
                            listView.setAdapter(new EmployeeAdvocateAdapter(requestWithSpinner.getSelectedItemPosition()));
                        }
                        if(nextSendData!=null){
                            JSONObject nextobject = new JSONObject(nextSendData);
                            nextobject.has("Emp_code");
                        }
                } catch (Exception e) {

                }
            }
            // Reset on every completion, success or not, so the next typed search shows its
            // results.
            itemClicked=false;
        }
    }

    /**
     * Searches advocates the same way as SearchEmployeeTask, but it checks status first: only a
     * "true" status clears and refills the lists, otherwise the server's response text is shown.
     */
    class SearchAdvocateTask extends AsyncTask {

        ProgressDialog progressDialog;
        private JSONObject jsonObject;

        public SearchAdvocateTask(){
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ADVOCATE_NAME" ,advocateTypeTextView.getText().toString());
                progressDialog = new ProgressDialog(AdvocateDetailsActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("Please wait...");
            }catch (Exception e){
                Log.d("TAG"," "+e);
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = NetworkHelper.POST("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/searchAdvocate",new String (rnCryptorNative
                    .encrypt(jsonObject.toString(), "ENCRYPTION_PASSWORD")));
            // Decryption is skipped when the post returned null, and a null result means nothing
            // is shown apart from the dialog closing.
            result = result == null ? null : rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.cancel();
            String result = (String) o;
            if (result != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if(mJsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                        if (mAdvocateModelList != null) {
                            mAdvocateModelList.clear();
                        }
                        if (mAdvocateNamesList != null) {
                            mAdvocateNamesList.clear();
                        }
                        if(mSetAdvocateModelList!=null){
                            mSetAdvocateModelList.clear();
                        }
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            // Each advocate keeps FIRSTNAME as its display name, plus ID and
                            // BARCOUNCILNO; the bar council number becomes the code sent as
                            // Adv_Code.
                            Advocatemodel advocate = new Advocatemodel(object.getString("FIRSTNAME"), object.getString("ID"), object.getString("BARCOUNCILNO"));
                            if (object.has("MIDNAME")) {
                                // A JSON null middle or last name arrives as the text "null" and
                                // is stored as an empty string.
                                if (object.getString("MIDNAME") == null || object.getString("MIDNAME").equalsIgnoreCase("null")) {
                                    advocate.setMIDNAME("");
                                } else {
                                    advocate.setMIDNAME(object.getString("MIDNAME"));
                                }
                            }
                            if (object.has("LASTNAME")) {
                                if (object.getString("LASTNAME") == null || object.getString("LASTNAME").equalsIgnoreCase("null")) {
                                    advocate.setLASTNAME("");
                                } else {
                                    advocate.setLASTNAME(object.getString("LASTNAME"));
                                }
                            }
                            mAdvocateModelList.add(advocate);
                            mSetAdvocateModelList.add(advocate);
                        }
                        for (Advocatemodel model : mAdvocateModelList) {
                            mAdvocateNamesList.add(model.getmCourtName());
                        }if(!itemClicked&&mAdvocateNamesList.size()>0) {
                            listView.setVisibility(View.VISIBLE);
                            listView.setAdapter(new EmployeeAdvocateAdapter(requestWithSpinner.getSelectedItemPosition()));
                        }

                        if(nextSendData!=null){
                            JSONObject nextobject = new JSONObject(nextSendData);
                        }
                    }else{
                        mCommonBehav.getAlertDialogSingleButton(mJsonObject.getString("response"));
                    }

                } catch (Exception e) {
                   // Malformed replies show the generic technical-issue alert instead of failing
                   // silently.
                   mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
            itemClicked=false;
        }
    }
    /**
     * Loads courts with a GET, appends them after the placeholder, fills courtname_spinner,
     * preselects from NEXT_SEND, and only then starts CaseTypeTask. A null reply ends the chain,
     * so case types are not loaded.
     */
    class CourtTypeTask extends AsyncTask {
        ProgressDialog progressDialog = new ProgressDialog(AdvocateDetailsActivity.this);
        public CourtTypeTask(){
            progressDialog.setMessage("Please wait...");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] params) {
            String result = NetworkHelper.GET("http://203.0.113.10/testapi/high_court_api_encrypt/Webservice/Court");
            if(result!=null){
                result =rnCryptorNative.decrypt(result, "ENCRYPTION_PASSWORD");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.cancel();
            String result = (String) o;
            if (result != null) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONArray mJsonArray = mJsonObject.getJSONArray("result");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject object = mJsonArray.getJSONObject(i);
                        // Each court is stored with its Crt_Name as the name and its Crt_No as the
                        // id; that id is sent back as Crt_No in the gate-pass payload.
                        CourtModel mCourtModel = new CourtModel(object.getString("Crt_Name"),object.getString("Crt_No"));
                        mCourtModelList.add(mCourtModel);
                    }
                    for (CourtModel model : mCourtModelList) {
                        mCourtNamesList.add(model.getmCourtName());
                    }

                    ArrayAdapter<String> mCourtAdapter = new ArrayAdapter<>(AdvocateDetailsActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, mCourtNamesList);
                    courtname_spinner.setAdapter(mCourtAdapter);
                    try {
                        JSONObject nextSendJson = new JSONObject(nextSendData);
                        // An unknown or absent Crt_No leaves the placeholder selected, and a
                        // missing NEXT_SEND is only logged.
                        courtname_spinner.setSelection(positionOfCourt(nextSendJson.getString("Crt_No")));
                    }catch (Exception e){
                        Log.d("TAG"," "+e);
                    }


                    // Case types are requested only after the courts arrive, which keeps the two
                    // loads and their progress dialogs in sequence.
                    if (mCommonBehav.isNetworkConnected(AdvocateDetailsActivity.this)) {
                        new CaseTypeTask().execute();
                    } else {
                        mCommonBehav.getAlertDialogSingleButton(getString(R.string.network_connection));
                    }
                } catch (Exception e) {
                    mCommonBehav.getAlertDialogSingleButton(getString(R.string.some_technical_issue_occur));
                }
            }
        }
    }


    /**
     * Fills the details dialog from a gate-pass JSON and shows it. The reference number is
     * currentYear + "/A/" + CommomBehav.generateRandomNumber(). Any missing key other than
     * Entry_Date aborts before show, leaving the dialog hidden with only a log line.
     */
    public void populateDialog(JSONObject jsonObject){
        try{
            String year = String.valueOf(currentYear);
            String orderNumber =CommomBehav.generateRandomNumber();
            String refNoStr = year+"/A/"+orderNumber;
            refNo.setText(refNoStr);

                try {

                    // Entry_Date is parsed like Valid_to: tokens month, day, year become
                    // day-monthIndex-year. A failure here leaves the previous visit date text and
                    // the rest of the dialog continues.
                    String[] mDate = jsonObject.getString("Entry_Date").split("\\s+");
                    CommomBehav mCommomBehav = new CommomBehav(this);
                    String month = mCommomBehav.getMonthIndex(mDate[0]);
                    String date1 = mDate[1] + "-" + month + "-" +  mDate[2];
                    visitDate.setText(date1);
                } catch (Exception e) {

                }
            visitorName.setText(jsonObject.getString("Vis_Name"));
            itemNo.setText(jsonObject.getString("Itm_No"));
            courtNumber.setText(jsonObject.getString("Crt_No"));

            // Both the name and the type views show Emp_Name.
            advName.setText(jsonObject.getString("Emp_Name"));
            advType.setText(jsonObject.getString("Emp_Name"));

            advocateDesignation.setText(jsonObject.getString("Emp_Desg"));

            mDialog.show();



        }catch (Exception e){
            Log.d("EXCEPTION"," ");
        }


    }

    public void view(String fileName) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/FenriVanDownloads/"+fileName));
       try {

               Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
               pdfIntent.setDataAndType(path, "application/pdf");
               // CLEAR_TOP is set on the viewer intent, replacing any other flags.
               pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(pdfIntent);

       }
        catch (ActivityNotFoundException e) {
            Toast.makeText(AdvocateDetailsActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
