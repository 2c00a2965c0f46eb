/*
 * Binds each CaseStatusModel in the given list to one row of customized_pdf_adapter_layout; there
 * is no click handling. The view ids do not match what the views show. The court name view holds
 * the case number, and the card number view holds the case type and petition number joined by "/".
 * The judge name view holds the honorable prefix and the petitioner name, and the party view holds
 * the subject.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.CauseListFragment;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusModel;

import java.util.ArrayList;

public class CustomizedPDfAdapter extends RecyclerView.Adapter<CustomizedPDfAdapter.MyViewHolder> {
    private ArrayList<CaseStatusModel> mCustomizedDataList;

    Context context;

    CauseListFragment causeListFragment;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyTextViewMedium courtName, cardNo, judgeName;
        public LinearLayout parentLayout;
        public MyTextViewMedium party;
        public MyTextViewMedium advName;

        public MyViewHolder(View view) {
            super(view);
            courtName = (MyTextViewMedium) view.findViewById(R.id.courtName);
            cardNo = (MyTextViewMedium) view.findViewById(R.id.cardNo);
            judgeName = (MyTextViewMedium) view.findViewById(R.id.judgeName);
            party = (MyTextViewMedium) view.findViewById(R.id.party);
            advName = (MyTextViewMedium) view.findViewById(R.id.advName);
        }
    }


    public CustomizedPDfAdapter(Context context, CauseListFragment causeListFragment, ArrayList<CaseStatusModel> mCustomizedDataList) {
        this.context = context;
        this.causeListFragment = causeListFragment;
        this.mCustomizedDataList = mCustomizedDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customized_pdf_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.courtName.setText(mCustomizedDataList.get(position).getCaseno());
        // For case type "WP" and petition number "12" this shows "WP/12". A null part is printed
        // as the text null by string concatenation.
        holder.cardNo.setText(mCustomizedDataList.get(position).getCTYPE() + "/" + mCustomizedDataList.get(position).getPetitionno());
        holder.judgeName.setText(context.getString(R.string.honorable) + " " + mCustomizedDataList.get(position).getPetionername());
        holder.party.setText(mCustomizedDataList.get(position).getSubject());
        // The advocate line is "Adv:" plus the name, or empty when the name is null, so a recycled
        // row never keeps a previous row's advocate.
        holder.advName.setText(mCustomizedDataList.get(position).getADV_NAME() != null ? "Adv:" + mCustomizedDataList.get(position).getADV_NAME() : "");


    }

    @Override
    public int getItemCount() {
        // One row per list element, taken from the list given to the constructor.
        return mCustomizedDataList.size();
    }
}
