/*
 * Supplies rows for a RecyclerView of case status entries. Each row is inflated from
 * case_status_adapter_layout and wrapped in a holder that looks up four medium-weight text views.
 * The constructor keeps the context, the owning AdvocateCaseStatus screen and a list of
 * CaseStatusModel records. RecyclerView drives the rest: it calls getItemCount, then
 * onCreateViewHolder for each new row and onBindViewHolder for each shown position.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.AdvocateCaseStatus;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusModel;

import java.util.ArrayList;

public class AdvocateCaseStatusAdapter extends RecyclerView.Adapter<AdvocateCaseStatusAdapter.MyViewHolder> {
    Context context;
    AdvocateCaseStatus caseStatusFragment;
    private ArrayList<CaseStatusModel> mCaseStatusModelList;

    public AdvocateCaseStatusAdapter(Context context, AdvocateCaseStatus caseStatusFragment, ArrayList<CaseStatusModel> mCaseStatusModelList) {
        this.context = context;
        this.caseStatusFragment=caseStatusFragment;
        this.mCaseStatusModelList = mCaseStatusModelList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseno,pettionno,petitionername,subject;
        public LinearLayout parentLayout;

        /**
         * Looks up the four text views once per inflated row, so later binds of this holder do not
         * search the view tree again. Each cast assumes the layout declares these ids as
         * MyTextViewMedium.
         */
        public MyViewHolder(View view) {
            super(view);
            caseno  = (MyTextViewMedium) view.findViewById(R.id.caseno);
            pettionno  = (MyTextViewMedium) view.findViewById(R.id.pettionno);
            petitionername  = (MyTextViewMedium) view.findViewById(R.id.petitionername);
            subject  = (MyTextViewMedium) view.findViewById(R.id.subject);

        }
    }

    @Override
    public AdvocateCaseStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.case_status_adapter_layout, parent, false);
        return new AdvocateCaseStatusAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdvocateCaseStatusAdapter.MyViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        return 4;
    }

}
