/*
 * Lists cause-list PDF entries and, when a row's PDF area is tapped, downloads that file to a
 * FenriVan folder on external storage and opens it in a PDF viewer. A tap first checks write
 * permission; without it, the user is offered the app's system settings page. With permission, the
 * file name is taken from the last path segment of the row's URL. A DownloadFile task then runs
 * the download off the main thread and hands the saved name to view(), which launches the viewer.
 * The task and view() rely on the same folder layout and on the mGlobalFileName field.
 */
package fenrivan.com.fenrivan.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.CauseListFragment;
import fenrivan.com.fenrivan.CheckPermission;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusPdfModel;
import fenrivan.com.fenrivan.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CauseListPdfAdapter extends RecyclerView.Adapter<CauseListPdfAdapter.MyViewHolder> {
    private ArrayList<CaseStatusPdfModel> mCauseListPdfModelList;

    Context context;

    CauseListFragment causeListFragment;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyTextViewMedium causelist_id, date, title;
        public LinearLayout parentLayout, pdf_layout;

        public MyViewHolder(View view) {
            super(view);
            causelist_id = (MyTextViewMedium) view.findViewById(R.id.causelist_id);
            date = (MyTextViewMedium) view.findViewById(R.id.date);
            title = (MyTextViewMedium) view.findViewById(R.id.title);
            pdf_layout = (LinearLayout) view.findViewById(R.id.pdf_layout);
        }
    }


    public CauseListPdfAdapter(Context context, CauseListFragment causeListFragment, ArrayList<CaseStatusPdfModel> mCauseListPdfModelList) {
        this.context = context;
        this.causeListFragment = causeListFragment;
        this.mCauseListPdfModelList = mCauseListPdfModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.casue_list_pdf_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.causelist_id.setText(String.valueOf(position + 1));
        holder.date.setText(mCauseListPdfModelList.get(position).getDate());
        holder.title.setText(mCauseListPdfModelList.get(position).getTitle());
        holder.pdf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When write permission is missing, a Yes opens the app's details page in system
                // settings. That activity is started for a result with request code 2 from the
                // fragment's activity, so that activity receives the result.
                if (!CheckPermission.hasPermissionForWrite(context)) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage(context.getString(R.string.write_permission))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);

                                    causeListFragment.getActivity().startActivityForResult(intent, 2);

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(R.drawable.information)
                            .show();

                } else {

                    try {


                        String filePath = mCauseListPdfModelList.get(position).getFile();

                        // The local name is the text after the last "/", so ".../lists/a b.pdf" is
                        // saved as "a b.pdf". Only the URL passed to the download has its spaces
                        // turned into %20.
                        String[] splitArray = filePath.split("/");
                        String file = splitArray[splitArray.length - 1];

                        // The arguments are ordered URL first and file name second, which is the
                        // order doInBackground reads them in.
                        new DownloadFile().execute(mCauseListPdfModelList.get(position).getFile().replace(" ", "%20"), file);

                    } catch (Exception e) {

                    }
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return mCauseListPdfModelList.size();
    }


    /**
     * Written by a download task's doInBackground and read by its onPostExecute. Because it is a
     * single field on the adapter, it holds the name from whichever task wrote it last.
     */
    private String mGlobalFileName;

    /**
     * Runs one download: shows a progress dialog, saves the file on a background thread, then
     * either opens it or reports it missing.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        // Progress Dialog
        private ProgressDialog progressDialog = new ProgressDialog(context);

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            mGlobalFileName = fileName;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // mkdirs creates the FenriVan folder and any missing parents, and just returns false
            // when the folder already exists.
            File folder = new File(extStorageDirectory, "FenriVan");
            folder.mkdirs();
            File pdfFile = new File(folder, fileName);
            try {
                pdfFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The context is cast to Activity here, so this adapter must be built with an Activity
            // context or the background task throws.
            FileDownloader.downloadFile((Activity) context, fileUrl, pdfFile);
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(Void result) {
            // dismiss the dialog after the file was downloaded
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/FenriVan/" + mGlobalFileName);
                // A missing file reports a length of 0, so both a failed download and an empty
                // file end in the File Not Found toast instead of opening a viewer.
                if (file.length() > 0) {
                    view(mGlobalFileName);
                } else {
                    Toast.makeText(context, "File Not Found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.d("EXCEPTION", " " + e);
            }
        }
    }

    public void view(String file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/FenriVan/" + file);
        Uri path = Uri.fromFile(pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // When no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException and a short toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

}
