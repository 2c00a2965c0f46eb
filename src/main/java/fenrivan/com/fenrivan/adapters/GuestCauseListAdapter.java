/*
 * Supplies a RecyclerView with cause list entries, one row per CaseStatusPdfModel, each showing
 * the entry's cause list id, date and title in customized_pdf_adapter_layout. The constructor
 * stores the given CauseListFragment alongside the context. Binding sets only text and attaches no
 * row listeners.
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
import fenrivan.com.fenrivan.model.CaseStatusPdfModel;

import java.util.ArrayList;

public class GuestCauseListAdapter extends RecyclerView.Adapter<GuestCauseListAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CaseStatusPdfModel> mCaseStatusPdfModelList;
    CauseListFragment causeListFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium causelist_id, date, title;
        public LinearLayout parentLayout,pdf_layout;

        public MyViewHolder(View view) {
            super(view);

            causelist_id = (MyTextViewMedium) view.findViewById(R.id.causelist_id);
            date = (MyTextViewMedium) view.findViewById(R.id.date);
            title = (MyTextViewMedium) view.findViewById(R.id.title);
            pdf_layout = (LinearLayout) view.findViewById(R.id.pdf_layout);


        }
    }


    public GuestCauseListAdapter(Context context, CauseListFragment causeListFragment, ArrayList<CaseStatusPdfModel> caseStatusPdfModelList) {
        this.context = context;
        this.causeListFragment=causeListFragment;
        this.mCaseStatusPdfModelList=caseStatusPdfModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflation rather than the stored context, and
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customized_pdf_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // All three text views are rewritten on every bind, so a recycled row holds only the
        // current entry's values.
        holder.causelist_id.setText(mCaseStatusPdfModelList.get(position).getCauseListId());
        holder.date.setText(mCaseStatusPdfModelList.get(position).getDate());
        holder.title.setText(mCaseStatusPdfModelList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // Item count is the live size of the list passed to the constructor.
        return mCaseStatusPdfModelList.size();
    }
}
