/*
 * Lists case-history results in a RecyclerView. Each row shows a serial number, the underlined
 * case number, the party, the next hearing, the court number and a disposed marker.
 * onCreateViewHolder inflates the case status row, MyViewHolder caches the views, and
 * onBindViewHolder fills them from the CaseStatusResultModel at that position. Tapping a row's
 * parent layout passes that model to openCaseStatusDetails on the hosting GuestCaseHistory, so the
 * adapter needs its context to be that activity.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.GuestCaseHistory;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusResultModel;

import java.util.ArrayList;

public class GuestHistoryAdapter extends RecyclerView.Adapter<GuestHistoryAdapter.MyViewHolder> {

    Context context;
    private ArrayList<CaseStatusResultModel> mCaseStatusResultModelList;

    public GuestHistoryAdapter(Context context, ArrayList<CaseStatusResultModel> mCaseStatusResultModelList) {
        this.context = context;
        this.mCaseStatusResultModelList = mCaseStatusResultModelList;
    }

    @Override
    public int getItemCount() {
        return mCaseStatusResultModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium caseno, pettionno, petitionername, subject, courtName, lstatus_text;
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


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.caseno.setText(String.valueOf(position + 1));
        holder.pettionno.setText(mCaseStatusResultModelList.get(position).getCaseNo());
        try {
            // OR-ing in the underline flag keeps the view's existing paint flags. Any exception
            // here is only logged, and binding continues.
            holder.pettionno.setPaintFlags(holder.pettionno.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
            Log.d("TAG", " " + e);
        }
        holder.petitionername.setText(mCaseStatusResultModelList.get(position).getParty());
        holder.subject.setText(mCaseStatusResultModelList.get(position).getNextHearing());
        // The court line is the localized courtno string followed directly by the court name, with
        // no separator added.
        holder.courtName.setText(context.getString(R.string.courtno)+mCaseStatusResultModelList.get(position).getCourtNAme());
        // A status of "D" in either letter case shows the localized disposed text. Any other value
        // sets null, which clears the view so a recycled row does not keep an old label.
        holder.lstatus_text.setText(mCaseStatusResultModelList.get(position).getL_STATUS().equalsIgnoreCase("D") ? context.getString(R.string.disposed) : null);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast fails when the context is not a GuestCaseHistory. In that case the
                // exception is logged and the tap does nothing.
                try {
                    ((GuestCaseHistory)context).openCaseStatusDetails(mCaseStatusResultModelList.get(position));
                } catch (Exception e) {
                    Log.d("TAG", " " + e);
                }


            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.case_status_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

}
