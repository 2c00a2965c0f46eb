/*
 * Read-only RecyclerView adapter for case status results: each row shows a 1-based serial number,
 * the case number, the party and the next hearing value of the CaseStatusResultModel at that
 * position. Rows have no click handling. The list is kept as the reference the caller passed, so
 * getItemCount follows its current size.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import java.util.ArrayList;

public class GuestCaseStatusAdapter extends RecyclerView.Adapter<GuestCaseStatusAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseno, pettionno, petitionername, subject;
        public LinearLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);

            caseno = (MyTextViewMedium) view.findViewById(R.id.caseno);
            pettionno = (MyTextViewMedium) view.findViewById(R.id.pettionno);
            petitionername = (MyTextViewMedium) view.findViewById(R.id.petitionername);
            subject = (MyTextViewMedium) view.findViewById(R.id.subject);

        }
    }


    public GuestCaseStatusAdapter(Context context, ArrayList<CaseStatusResultModel> caseStatusResultModelList) {
        this.context = context;
        this.mCaseStatusResultModelList=caseStatusResultModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.case_status_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Serial numbers start at 1, e.g. position 0 shows 1, so they follow the current order of
        // the list rather than any field of the model.
        holder.caseno.setText(String.valueOf(position+1));
        holder.pettionno.setText(mCaseStatusResultModelList.get(position).getCaseNo());
        holder.petitionername.setText(mCaseStatusResultModelList.get(position).getParty());
        // The next hearing value is shown exactly as the model holds it, with no splitting or
        // trimming.
        holder.subject.setText(mCaseStatusResultModelList.get(position).getNextHearing());


    }

    @Override
    public int getItemCount() {
        return mCaseStatusResultModelList.size();
    }
}
