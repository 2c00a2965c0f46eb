/*
 * Shows visitor pass requests in a RecyclerView, one row per EmployeePassModel, with the visitor's
 * name, address, purpose and visit date. The status string given to the constructor decides, for
 * the whole list, whether approve and decline buttons appear. Approve, decline and a tap on the
 * row all call back into EmployeeRequestActivity by casting the context, so the adapter must be
 * created with that activity. Approve and decline set its approve_decline_status field and start
 * approveDeclineTask for the row. A row tap either shows the pass PDF or, without write
 * permission, offers to open the app's settings.
 */
package fenrivan.com.fenrivan.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenrivan.com.fenrivan.CheckPermission;
import fenrivan.com.fenrivan.EmployeeRequestActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewRegular;
import fenrivan.com.fenrivan.model.EmployeePassModel;

import java.util.ArrayList;

public class EmployeeRequestAdapter extends RecyclerView.Adapter<EmployeeRequestAdapter.MyViewHolder> {
    Context context;
    private ArrayList<EmployeePassModel> mEmployeePassModelList;
    /**
     * Fixed for the adapter's lifetime and compared case-insensitively with NEW on every bind.
     */
    private String status;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyTextViewRegular text1, text2, text3,text4;
        public LinearLayout approve_layout,decline_layout,rootLayout;

        public MyViewHolder(View view) {
            super(view);

            text1 = (MyTextViewRegular) view.findViewById(R.id.text1);
            text2 = (MyTextViewRegular) view.findViewById(R.id.text2);
            text3 = (MyTextViewRegular) view.findViewById(R.id.text3);
            text4 = (MyTextViewRegular) view.findViewById(R.id.text4);
            approve_layout=(LinearLayout)view.findViewById(R.id.approve_layout);
            decline_layout=(LinearLayout)view.findViewById(R.id.decline_layout);
            rootLayout=(LinearLayout)view.findViewById(R.id.rootLayout);

        }
    }


    public EmployeeRequestAdapter(Context context, ArrayList<EmployeePassModel> employeePassModelList,String status) {
        this.context = context;
        this.mEmployeePassModelList = employeePassModelList;
        this.status = status;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.request_adapter_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.text1.setText("Name : " + mEmployeePassModelList.get(position).getVis_Name() );
        holder.text2.setText("Address : " + mEmployeePassModelList.get(position).getVis_Address() );

        holder.text3.setText("Purpose : " + mEmployeePassModelList.get(position).getPurp_Desc());

        // Buttons default to GONE and become VISIBLE only when status is NEW. For example, a list
        // built with status new shows them on every row, and any other status hides them on every
        // row.
        int status_view=View.GONE;

        if (status.equalsIgnoreCase("NEW")){
            status_view=View.VISIBLE;

        }

        holder.approve_layout.setVisibility(status_view);
        holder.decline_layout.setVisibility(status_view);


        // The date is written only when it is neither a null reference nor the four-letter text
        // null, compared ignoring case.
        if(mEmployeePassModelList.get(position).getVis_Date()!=null && !mEmployeePassModelList.get(position).getVis_Date().equalsIgnoreCase("null"))
            holder.text4.setText(""+mEmployeePassModelList.get(position).getVis_Date());

        // Approve stores 1 in the activity's approve_decline_status before calling
        // approveDeclineTask with the bound position, so the value is in place when the task runs;
        // decline does the same with 2.
        holder.approve_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmployeeRequestActivity)context).approve_decline_status="1";
                ((EmployeeRequestActivity)context).approveDeclineTask(position);
            }
        });

        holder.decline_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmployeeRequestActivity)context).approve_decline_status="2";
                ((EmployeeRequestActivity)context).approveDeclineTask(position);
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With write permission, the activity's showPDf gets the pass's VisRN and the
                // visitor name.
                if(CheckPermission.hasPermissionForWrite(context)) {

                    ((EmployeeRequestActivity)context).showPDf(context,mEmployeePassModelList.get(position).getVisRN(),mEmployeePassModelList.get(position).getVis_Name());

                }else {
                    new android.app.AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage(context.getString(R.string.write_permission))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Yes opens this app's system details settings page, addressed
                                    // by a package URI built from the context's package name, and
                                    // starts it for result with request code 4.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    ((EmployeeRequestActivity)context).startActivityForResult(intent, 4);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }

                            })
                            .setIcon(R.drawable.information)
                            .show();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list passed in, read on each call.
        return mEmployeePassModelList.size();
    }
}
