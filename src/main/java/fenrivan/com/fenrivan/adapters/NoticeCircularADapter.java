/*
 * Lists notices and circulars in a RecyclerView, numbering each row and showing its title from
 * NoticeModel. Tapping a row's PDF icon asks Android to open the notice's file location in a
 * viewer for the application/pdf type. onCreateViewHolder inflates notice_circular_adapter_layout
 * and MyViewHolder finds the number, title and icon views. onBindViewHolder fills these views and
 * attaches the icon's click listener.
 */
package fenrivan.com.fenrivan.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.NotesCircularsFragment;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.NoticeModel;

import java.util.ArrayList;

public class NoticeCircularADapter extends RecyclerView.Adapter<NoticeCircularADapter.MyViewHolder> {

    Context context;
    NotesCircularsFragment notesCircularsFragment;
    private ArrayList<NoticeModel> mNoticeModelList;

    /**
     * Keeps the calling fragment alongside the list; the list is stored by reference, not copied.
     */
    public NoticeCircularADapter(Context context,NotesCircularsFragment notesCircularsFragment,ArrayList<NoticeModel> mNoticeModelList){
        this.context=context;
        this.notesCircularsFragment=notesCircularsFragment;
        this.mNoticeModelList=mNoticeModelList;
    }

    /**
     * Variant for callers with no fragment; the fragment field keeps its default of null.
     */
    public NoticeCircularADapter(Context context,ArrayList<NoticeModel> mNoticeModelList){
        this.context=context;
        this.notesCircularsFragment=notesCircularsFragment;
        this.mNoticeModelList=mNoticeModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_circular_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The row number is 1-based, so position 0 shows "1".
        holder.sNo.setText(String.valueOf(position+1));
        holder.title.setText(mNoticeModelList.get(position).getNoticeTitle());
        holder.pdf_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The notice file value is parsed as a URI and paired with the PDF MIME type,
                    // so only apps that handle that type are offered. setFlags replaces any
                    // existing flags with FLAG_ACTIVITY_CLEAR_TOP alone.
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(Uri.parse(mNoticeModelList.get(position).getNoticeFile()), "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(pdfIntent);
                }
                catch(Exception e){
                    // Any failure, such as having no installed app that can view the PDF, shows a
                    // long toast instead of crashing.
                    Toast.makeText(context, "Error in opening file", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the size of the stored notice list.
        return mNoticeModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium sNo,title;
        public LinearLayout parentLayout;
        private ImageView pdf_icon;

        public MyViewHolder(View view) {
            super(view);
            sNo = (MyTextViewMedium) view.findViewById(R.id.sNo);
            title = (MyTextViewMedium) view.findViewById(R.id.title);
            pdf_icon = (ImageView) view.findViewById(R.id.pdf_icon);
        }
    }




}
