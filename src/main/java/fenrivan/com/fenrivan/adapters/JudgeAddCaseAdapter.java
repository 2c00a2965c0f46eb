/*
 * Shows a judge's saved cases in a RecyclerView, one row per CaseStatusResultModel, and turns a
 * row tap into either a delete request or a details screen. onCreateViewHolder inflates the row
 * layout, MyViewHolder looks up its views once, and onBindViewHolder fills them and attaches a
 * click listener tied to the row's index. Both the delete and the details action call back into
 * the hosting screen by casting the stored context to JudgeAddCasesActivity, so the adapter must
 * be built with that activity as its context. The list is only read here, and getItemCount follows
 * its current size.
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
import fenrivan.com.fenrivan.JudgeAddCasesActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.SharedPref;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class JudgeAddCaseAdapter extends RecyclerView.Adapter<JudgeAddCaseAdapter.MyViewHolder> {

    /**
     * Used to read strings, to build the dialogs and for the casts to JudgeAddCasesActivity in the
     * click handlers.
     */
    Context context;
    AddCaseFragment addCaseFragment;
    /**
     * Backing list kept by reference from the caller; rows index into it by adapter position.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;

    public JudgeAddCaseAdapter(Context context, ArrayList<CaseStatusResultModel> mCaseStatusResultModelList) {
        this.context = context;
        this.mCaseStatusResultModelList = mCaseStatusResultModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_add_case_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first column is the 1-based row number (position 0 shows "1"), not a value from the
        // model.
        holder.caseno.setText(String.valueOf(position + 1));
        holder.pettionno.setText(mCaseStatusResultModelList.get(position).getCaseNo());
        holder.petitionername.setText(mCaseStatusResultModelList.get(position).getParty());
        try {
            // ORs the underline flag into the existing paint flags so that flags already set, such
            // as antialiasing, stay on.
            holder.pettionno.setPaintFlags(holder.pettionno.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception ex) {
            Log.d("TAG", " " + ex);
        }
        // Keeps only the first three hyphen-separated parts of the next-hearing value, so
        // "01-02-2020-x" becomes "01-02-2020". A null value or one with fewer than three parts
        // throws, the exception is caught and the field is left empty.
        try {
            String sNextHearing = mCaseStatusResultModelList.get(position).getNextHearing();
            String[] dateParts = sNextHearing.split("-");
            String nextHearingDate = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
            holder.subject.setText(nextHearingDate);
        } catch (Exception ex) {
            holder.subject.setText("");
            Log.d("TAG", " " + ex);
        }
        // Prefixes the court name with the localized courtno label.
        holder.courtName.setText(context.getString(R.string.courtno) + mCaseStatusResultModelList.get(position).getCourtNAme());
        // Only an L_STATUS of "D" or "d" shows the bracketed disposed label; any other value
        // passes null, which leaves the label without text. getL_STATUS must not return null,
        // since this line runs outside any try.
        holder.lstatus_text.setText(mCaseStatusResultModelList.get(position).getL_STATUS().equalsIgnoreCase("D") ? "(" + context.getString(R.string.disposed) + ")" : null);
        // The listener captures the position given at bind time, so it acts on whichever item sat
        // at that index when the row was bound.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first dialog cannot be dismissed with back, so the user must pick one of
                // its two buttons: the positive button starts deletion and the negative button
                // opens details.
                new AlertDialog.Builder(context).setTitle(R.string.app_name)
                        .setMessage(context.getString(R.string.details_delete_msg))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only items whose type is "1" may be deleted, and only after a
                                // second confirmation; other types get a single-button refusal.
                                if (mCaseStatusResultModelList.get(position).getType().equalsIgnoreCase("1")) {
                                    new AlertDialog.Builder(context).setTitle(R.string.app_name)
                                            .setMessage(context.getString(R.string.do_you_want_delete))
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // Builds the delete request from the case's CTYPE,
                                                        // registration number and year, plus the judge code
                                                        // and mobile stored in SharedPref, with EMP fixed at
                                                        // "1". It hands the JSON text to the host activity,
                                                        // and any exception here is caught with no further
                                                        // action.
                                                        JSONObject deleteRequest = new JSONObject();
                                                        deleteRequest.put("CTYPE", mCaseStatusResultModelList.get(position).getCTYPE());
                                                        deleteRequest.put("BAR_COUNCIL_NO", SharedPref.getJudgeCode(context));
                                                        deleteRequest.put("MOB", SharedPref.getJudgeMobile(context));
                                                        deleteRequest.put("REG_NO", mCaseStatusResultModelList.get(position).getREG_NO());
                                                        deleteRequest.put("REG_YR", mCaseStatusResultModelList.get(position).getREG_YR());
                                                        deleteRequest.put("EMP", "1");
                                                        ((JudgeAddCasesActivity) context).delete(deleteRequest.toString());
                                                    } catch (Exception ex) {

                                                    }
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .setIcon(R.drawable.information)
                                            .show();
                                } else {
                                    // Shows the unauthorized-to-delete message in a one-button
                                    // dialog through CommomBehav.
                                    new CommomBehav(context).getAlertDialogSingleButton(context.getString(R.string.unauthorized_to_delete));
                                }
                            }
                        })
                        .setNegativeButton(context.getString(R.string.details), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the whole model of the tapped row to the host activity; a
                                // failed cast or call is only logged.
                                try {
                                    ((JudgeAddCasesActivity) context).openCaseStatusDetails(mCaseStatusResultModelList.get(position));
                                } catch (Exception ex) {
                                    Log.d("TAG", " " + ex);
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
        // Sets how many rows the RecyclerView binds; positions run from 0 to size minus one.
        return mCaseStatusResultModelList.size();
    }

    /**
     * Holds each row's views, found once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseno,pettionno,petitionername,subject,courtName,lstatus_text;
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


}
