/*
 * Lists a user's added cases in a RecyclerView and turns a row tap into either a delete request or
 * a details view. Each bind fills a serial number, case number, party, a trimmed next-hearing
 * value, a court label and a disposed marker from the CaseStatusResultModel at that position. A
 * tap opens a two-button dialog: Delete checks the case's type and, after a second confirmation,
 * builds a JSON body and hands it to the host activity's delete method; Details hands the model to
 * EmployeeAddCasesActivity. The host is reached only by casting the context, so the adapter must
 * be created with one of those activities.
 */
package fenrivan.com.fenrivan.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.AddCaseFragment;
import fenrivan.com.fenrivan.CommomBehav;
import fenrivan.com.fenrivan.EmployeeAddCasesActivity;
import fenrivan.com.fenrivan.JudgeAddCasesActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.SharedPref;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmployeeAddCaseAdapter extends RecyclerView.Adapter<EmployeeAddCaseAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    AddCaseFragment addCaseFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseno, pettionno,courtName, petitionername, subject,lstatus_text;
        public LinearLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);
            caseno = (MyTextViewMedium) view.findViewById(R.id.caseno);
            pettionno = (MyTextViewMedium) view.findViewById(R.id.pettionno);
            petitionername = (MyTextViewMedium) view.findViewById(R.id.petitionername);
            subject = (MyTextViewMedium) view.findViewById(R.id.subject);
            courtName = (MyTextViewMedium) view.findViewById(R.id.courtName);
            lstatus_text = (MyTextViewMedium) view.findViewById(R.id.lstatus_text);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);

        }
    }


    public EmployeeAddCaseAdapter(Context context, ArrayList<CaseStatusResultModel> caseStatusResultModelList) {
        this.context = context;
        this.mCaseStatusResultModelList = caseStatusResultModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_add_case_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Serial number is 1-based from the adapter position, e.g. the third row (position 2)
        // shows 3.
        holder.caseno.setText(String.valueOf(position+1));
        holder.pettionno.setText(mCaseStatusResultModelList.get(position).getCaseNo());
        holder.petitionername.setText(mCaseStatusResultModelList.get(position).getParty());

        try{
            // OR keeps the existing paint flags and adds underlining; the try only logs a failure,
            // so binding continues.
            holder.pettionno.setPaintFlags(holder.pettionno.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }catch (Exception e){
            Log.d("TAG"," "+e);
        }

        // Keeps only the first three dash-separated parts of the hearing value, so a-b-c-d becomes
        // a-b-c. A value with fewer than three parts throws ArrayIndexOutOfBoundsException and a
        // null value throws NullPointerException; both land in the catch, which blanks the cell so
        // a recycled row shows no earlier case's date.
        try{
            String date=mCaseStatusResultModelList.get(position).getNextHearing();
            String sdate[]=date.split("-");
            String date_req=sdate[0]+"-"+sdate[1]+"-"+sdate[2];
            holder.subject.setText(date_req);
        }catch (Exception e){
            holder.subject.setText("");
            Log.d("TAG"," "+e);
        }

        // Court label is the courtno string resource with the court name appended directly; no
        // separator is added here.
        holder.courtName.setText(context.getString(R.string.courtno)+mCaseStatusResultModelList.get(position).getCourtNAme());
        // A status of D, in either case, marks the case disposed; otherwise the label is set to
        // null so a recycled row does not keep an earlier case's marker.
        if (mCaseStatusResultModelList.get(position).getL_STATUS().equalsIgnoreCase("D"))
            holder.lstatus_text.setText("("+context.getString(R.string.disposed)+")");
        else
            holder.lstatus_text.setText(null);

        // The listener captures position at bind time and reads that row's model from the list
        // when a dialog button is pressed.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable dialog: the positive button starts deletion, and the negative
                // button, labelled with the details string, opens the case details instead.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.app_name)
                        .setMessage(context.getString(R.string.details_delete_msg))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Only cases whose type is 1 get the confirmation dialog; any
                                // other type shows a single-button unauthorized message and
                                // nothing is sent.
                                if (mCaseStatusResultModelList.get(position).getType().equalsIgnoreCase("1")) {
                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.app_name)
                                            .setMessage(context.getString(R.string.do_you_want_delete))
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Any exception, whether from put or from casting
                                                    // the context to the host activity, is caught and
                                                    // ignored, and in that case no delete call is made.
                                                    try {
                                                        JSONObject jsonObject=new JSONObject();
                                                        // User type EMP builds the body with the stored user
                                                        // id and employee mobile and sends it through
                                                        // EmployeeAddCasesActivity; every other user type
                                                        // uses the judge code and judge mobile and
                                                        // JudgeAddCasesActivity. Both bodies carry CTYPE,
                                                        // REG_NO and REG_YR from the row and EMP set to 1.
                                                        if (SharedPref.getUserType(context).equalsIgnoreCase("EMP")) {
                                                            jsonObject.put("CTYPE", mCaseStatusResultModelList.get(position).getCTYPE());
                                                            jsonObject.put("BAR_COUNCIL_NO", SharedPref.getUserId(context));
                                                            jsonObject.put("MOB", SharedPref.getEmpMobile(context));
                                                            jsonObject.put("REG_NO", mCaseStatusResultModelList.get(position).getREG_NO());
                                                            jsonObject.put("REG_YR", mCaseStatusResultModelList.get(position).getREG_YR());
                                                            jsonObject.put("EMP", "1");

                                                            ((EmployeeAddCasesActivity)context).delete(jsonObject.toString());
                                                        } else {
                                                            jsonObject.put("CTYPE", mCaseStatusResultModelList.get(position).getCTYPE());
                                                            jsonObject.put("BAR_COUNCIL_NO",  SharedPref.getJudgeCode(context));
                                                            jsonObject.put("MOB", SharedPref.getJudgeMobile(context));
                                                            jsonObject.put("REG_NO", mCaseStatusResultModelList.get(position).getREG_NO());
                                                            jsonObject.put("REG_YR", mCaseStatusResultModelList.get(position).getREG_YR());
                                                            jsonObject.put("EMP", "1");

                                                            ((JudgeAddCasesActivity)context).delete(jsonObject.toString());
                                                        }

                                                    } catch (Exception e) {
                                                    }
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                }
                                            })
                                            .setIcon(R.drawable.information)
                                            .show();
                                } else {
                                    new CommomBehav(context).getAlertDialogSingleButton((context.getString(R.string.unauthorized_to_delete)));
                                }
                            }
                        })
                        .setNegativeButton(context.getString(R.string.details), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Details always casts to EmployeeAddCasesActivity; under any
                                // other host the cast fails, the exception is logged and no
                                // details screen opens.
                                try {
                                    ((EmployeeAddCasesActivity)context).openCaseStatusDetails(mCaseStatusResultModelList.get(position));
                                }catch (Exception e){
                                    Log.d("TAG"," "+e);
                                }
                             }
                        })

                        .setIcon(R.drawable.information)
                        .show();

            }
        });

          }


    @Override
    public int getItemCount() {
        // Row count is read live from the list the caller passed in.
        return mCaseStatusResultModelList.size();
    }
}
