/*
 * Lists past gate-pass applications in a RecyclerView, one row per OldPassDetailModel, showing
 * name, contact person and date, and colors each row by its approval value. Only approved rows
 * respond to taps. The adapter first checks write permission through CheckPermission and sends the
 * user to the app's settings screen if it is missing; otherwise it asks the hosting activity to
 * show the pass as a PDF. The host is reached by casting the context, so the adapter must be
 * created with an OldetailsActivity or an ApplyForGatePassActivity.
 */
package fenrivan.com.fenrivan.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.ApplyForGatePassActivity;
import fenrivan.com.fenrivan.CheckPermission;
import fenrivan.com.fenrivan.OldetailsActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.OldPassDetailModel;

import java.util.ArrayList;

public class OldPassDetailsAdapter extends RecyclerView.Adapter<OldPassDetailsAdapter.MyViewHolder> {

    Context context;
    private ArrayList<OldPassDetailModel> mOldPassDetailModelList;

    public OldPassDetailsAdapter(Context context, ArrayList<OldPassDetailModel> mOldPassDetailModelList) {
        this.context = context;
        this.mOldPassDetailModelList = mOldPassDetailModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.old_pass_details_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(mOldPassDetailModelList.get(position).getName());
        holder.contactperson.setText(mOldPassDetailModelList.get(position).getContactperson());
        holder.date.setText(mOldPassDetailModelList.get(position).getDate());
        // Approval "0" gives a blue background, "1" gives green and any other value gives red, so
        // "2" and an empty string both show red. getApproved must not return null, because the
        // comparison runs outside any try.
        if (mOldPassDetailModelList.get(position).getApproved().equalsIgnoreCase("0")) {
            holder.parentLayout.setBackgroundColor(Color.parseColor("#0000FF"));
        } else if (mOldPassDetailModelList.get(position).getApproved().equalsIgnoreCase("1")) {
            holder.parentLayout.setBackgroundColor(Color.parseColor("#008000"));
        } else {
            holder.parentLayout.setBackgroundColor(Color.parseColor("#FF0000"));
        }

        // The listener is attached to every row, but a tap does nothing unless the row's approval
        // value is "1" at that moment.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF handler is chosen by the context's actual type: any context that is not
                // an OldetailsActivity is cast to ApplyForGatePassActivity.
                if (mOldPassDetailModelList.get(position).getApproved().equalsIgnoreCase("1")) {
                    // Without write permission the PDF is not shown; the dialog only offers to
                    // open this app's details page in the system settings.
                    if (!CheckPermission.hasPermissionForWrite(context)) {
                        new AlertDialog.Builder(context).setTitle(R.string.app_name)
                                .setMessage(context.getString(R.string.write_permission))
                                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds a package URI from the app's own package name so the
                                // settings screen opens on this app. It starts that screen for a
                                // result with request code 2, which requires the context to be an
                                // Activity; that activity receives the result in onActivityResult.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                                ((Activity) context).startActivityForResult(intent, 2);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.information).show();
                    } else if (context instanceof OldetailsActivity) {
                        ((OldetailsActivity) context).showPDf(context, mOldPassDetailModelList.get(position));
                    }else {
                        ((ApplyForGatePassActivity) context).showPDf(context,mOldPassDetailModelList.get(position));
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Row count follows the stored list's current size.
        return mOldPassDetailModelList.size();
    }

    /**
     * Caches each row's views, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewMedium sNo, title, name, contactperson, date;
        public LinearLayout parentLayout;
        private ImageView pdf_icon;

        public MyViewHolder(View view) {
            super(view);
            name = (MyTextViewMedium) view.findViewById(R.id.name);
            contactperson = (MyTextViewMedium) view.findViewById(R.id.contactperson);
            date = (MyTextViewMedium) view.findViewById(R.id.date);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
        }
    }


}
