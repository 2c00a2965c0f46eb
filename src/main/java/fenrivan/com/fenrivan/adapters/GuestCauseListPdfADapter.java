/*
 * Lists cause-list PDF entries in a RecyclerView, one row per CaseStatusPdfModel, showing a
 * 1-based serial number, a date and a title. onCreateViewHolder inflates the row layout,
 * MyViewHolder looks up its text views and PDF layout once, and onBindViewHolder fills them from
 * the list and attaches a click handler. Tapping a row hands the entry's file address to an app
 * that can view PDFs through an ACTION_VIEW intent, and a short toast is shown when no such app is
 * installed. The list is held by reference, so its size at each getItemCount call decides the row
 * count.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusPdfModel;

import java.util.ArrayList;

public class GuestCauseListPdfADapter extends RecyclerView.Adapter<GuestCauseListPdfADapter.MyViewHolder> {
    Context context;
    private ArrayList<CaseStatusPdfModel> mCaseStatusPdfModelList;

    public GuestCauseListPdfADapter(Context context, ArrayList<CaseStatusPdfModel> mCaseStatusPdfModelList) {

        this.context = context;
        this.mCaseStatusPdfModelList = mCaseStatusPdfModelList;
    }

    @Override
    public int getItemCount() {
        return mCaseStatusPdfModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyTextViewMedium causelist_id, title, date;
        public LinearLayout parentLayout;
        public LinearLayout pdf_layout;

        public MyViewHolder(View view) {
            super(view);
            causelist_id=(MyTextViewMedium)view.findViewById(R.id.causelist_id);
            date=(MyTextViewMedium)view.findViewById(R.id.date);
            title=(MyTextViewMedium)view.findViewById(R.id.title);
            pdf_layout=(LinearLayout)view.findViewById(R.id.pdf_layout);

        }
    }


    /**
     * The serial number is the adapter position plus one, so the first row shows 1. The click
     * listener captures the position at bind time and reads the entry again when the row is
     * tapped.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ///set value
        holder.causelist_id.setText(String.valueOf(position+1));
        holder.date.setText(mCaseStatusPdfModelList.get(position).getDate());
        holder.title.setText(mCaseStatusPdfModelList.get(position).getTitle());

        holder.pdf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file string is parsed into a Uri unchanged and typed as application/pdf, so
                // only PDF-capable viewers match. Nothing is downloaded here.
                intent.setDataAndType(Uri.parse(mCaseStatusPdfModelList.get(position).getFile()), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // startActivity throws ActivityNotFoundException when no app resolves the intent,
                // and catching it turns that into a toast instead of a crash.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.casue_list_pdf_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }



}
