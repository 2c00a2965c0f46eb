/*
 * Renders CaseStatusResultModel entries as RecyclerView rows for an AddCaseFragment. Each row
 * shows a 1-based serial number, the case number underlined, the party, the next hearing date, a
 * court label and a disposed marker. Tapping a row passes its model back to the fragment's
 * openCaseStatusDetails, so the fragment given to the constructor receives every row selection.
 * The context is used only to read string resources.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.AddCaseFragment;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import java.util.ArrayList;

public class ShowAddCasesAdapter extends RecyclerView.Adapter<ShowAddCasesAdapter.MyViewHolder> {

    /**
     * Rows come from this list by index; its size sets the row count.
     */
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;
    Context context;
    AddCaseFragment addCaseFragment;

    public ShowAddCasesAdapter(Context context, AddCaseFragment addCaseFragment, ArrayList<CaseStatusResultModel> caseStatusResultModelList) {
        this.context = context;
        this.addCaseFragment = addCaseFragment;
        mCaseStatusResultModelList = caseStatusResultModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.case_status_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // The serial number is the row position plus one, so the first row shows 1 rather than a
        // value from the model.
        myViewHolder.caseno.setText(
                String.valueOf(position + 1));

        myViewHolder.pettionno.setText(
                mCaseStatusResultModelList.get(position).getCaseNo());

        myViewHolder.petitionername.setText(
                mCaseStatusResultModelList.get(position).getParty());

        try {
            // Adds the underline while keeping existing flags; a failure is only logged so the
            // rest of the row still binds.
            myViewHolder.pettionno.setPaintFlags(myViewHolder.pettionno.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
        try {

            // The next hearing text is split on '-' and its first three parts are rejoined with
            // '-'. So "12-05-2019" shows unchanged, while any parts past the third are dropped. A
            // null value or fewer than three parts throws, and the catch leaves the field blank.
            String[] date = mCaseStatusResultModelList.get(position).getNextHearing().split("-");
            myViewHolder.subject.setText(
                    date[0] + "-" + date[1] + "-" + date[2]);
        } catch (Exception e) {
            myViewHolder.subject.setText("");
            Log.d("TAG", " " + e);
        }

        // The localized court prefix is joined directly to the model's court name with no
        // separator added.
        myViewHolder.courtName.setText(context.getString(R.string.courtno) +
                mCaseStatusResultModelList.get(position).getCourtNAme());

        // Only an L_STATUS of "D", in either case, shows the bracketed disposed label. Any other
        // value sets null, which clears text left by a recycled row. L_STATUS must be non-null
        // here because equalsIgnoreCase is called on it.
        myViewHolder.lstatus_text.setText(((mCaseStatusResultModelList.get(position).getL_STATUS()).equalsIgnoreCase("D") ?
                        ("(" + context.getString(R.string.disposed) + ")") : null)
        );

        myViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCaseFragment.openCaseStatusDetails(mCaseStatusResultModelList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCaseStatusResultModelList.size();
    }

    /**
     * Holds the row's six text views and clickable parent layout, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public MyTextViewMedium caseno, pettionno, petitionername, subject, courtName, lstatus_text;


        public MyViewHolder(View view) {
            super(view);
            caseno = view.findViewById(R.id.caseno);
            pettionno = view.findViewById(R.id.pettionno);
            petitionername = view.findViewById(R.id.petitionername);
            subject = view.findViewById(R.id.subject);
            courtName = view.findViewById(R.id.courtName);
            lstatus_text = view.findViewById(R.id.lstatus_text);
            parentLayout = view.findViewById(R.id.parentLayout);
        }
    }


}
