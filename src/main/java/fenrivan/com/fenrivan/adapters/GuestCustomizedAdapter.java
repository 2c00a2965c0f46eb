/*
 * Shows case entries from a list of CaseStatusModel in a RecyclerView using the customized row
 * layout, with no click handling. onCreateViewHolder inflates each row, MyViewHolder caches its
 * five text views, and onBindViewHolder copies one model's fields into them by position. The view
 * names do not match the fields they show: courtName gets the case number, cardNo gets the type
 * and petition number, judgeName gets the petitioner name and party gets the subject.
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

public class GuestCustomizedAdapter extends RecyclerView.Adapter<GuestCustomizedAdapter.MyViewHolder> {
    Context context;
    CauseListFragment causeListFragment;
    private ArrayList<CaseStatusModel> mCaseStatusModelList;

    public GuestCustomizedAdapter(Context context, ArrayList<CaseStatusModel> mCaseStatusModelList) {

        this.context = context;
        this.causeListFragment = causeListFragment;
        this.mCaseStatusModelList = mCaseStatusModelList;
    }

    @Override
    public int getItemCount() {
        return mCaseStatusModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyTextViewMedium courtName, judgeName, cardNo,advName,party;
        public LinearLayout parentLayout;

        public MyViewHolder(View view) {
            super(view);
            courtName = (MyTextViewMedium) view.findViewById(R.id.courtName);
            cardNo = (MyTextViewMedium) view.findViewById(R.id.cardNo);
            judgeName = (MyTextViewMedium) view.findViewById(R.id.judgeName);
            party = (MyTextViewMedium) view.findViewById(R.id.party);
            advName = (MyTextViewMedium) view.findViewById(R.id.advName);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ///set value
        holder.courtName.setText(mCaseStatusModelList.get(position).getCaseno());
        // Joins the type and the petition number with a slash, so type "WP" and number "123" show
        // as "WP/123".
        holder.cardNo.setText(mCaseStatusModelList.get(position).getCTYPE()+"/"+mCaseStatusModelList.get(position).getPetitionno());
        holder.judgeName.setText(mCaseStatusModelList.get(position).getPetionername());
        holder.party.setText(mCaseStatusModelList.get(position).getSubject());
        // The advocate name gets an "Adv:" prefix only when it is present. A null name sets empty
        // text, which also clears any text left from a recycled row.
        holder.advName.setText(mCaseStatusModelList.get(position).getADV_NAME()!=null?"Adv:"+mCaseStatusModelList.get(position).getADV_NAME():"");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customized_pdf_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }


}
