/*
 * Lists cause-list PDFs and, on tap, downloads the chosen file to a FenriVan folder on external
 * storage and opens it in a PDF viewer. Binding fills the serial number, date and title for each
 * CaseStatusPdfModel. A click first checks write permission; without it, a dialog offers to open
 * the app's settings page through the hosting GuestCauseListActivity. With permission,
 * DownloadFile writes the file in the background and records its name in mGlobalFileName. When it
 * finishes, it calls view, which builds a FileProvider uri for the saved file and launches
 * ACTION_VIEW.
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
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrivan.com.fenrivan.CheckPermission;
import fenrivan.com.fenrivan.GuestCauseListActivity;
import fenrivan.com.fenrivan.R;
import fenrivan.com.fenrivan.custumviews.MyTextViewMedium;
import fenrivan.com.fenrivan.model.CaseStatusPdfModel;
import fenrivan.com.fenrivan.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GuestUserCauseListPdfAdapter extends RecyclerView.Adapter<GuestUserCauseListPdfAdapter.MyViewHolder> {
    Context context;
    /**
     * Holds the name of the most recently downloaded file. DownloadFile.doInBackground writes it
     * on the worker thread, and onPostExecute reads it back to find and open the saved PDF.
     */
    private String mGlobalFileName;
    private ArrayList<CaseStatusPdfModel> mCaseStatusPdfModelList;

    public GuestUserCauseListPdfAdapter(Context context, ArrayList<CaseStatusPdfModel> mCaseStatusPdfModelList) {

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
            causelist_id = (MyTextViewMedium) view.findViewById(R.id.causelist_id);
            date = (MyTextViewMedium) view.findViewById(R.id.date);
            title = (MyTextViewMedium) view.findViewById(R.id.title);
            pdf_layout = (LinearLayout) view.findViewById(R.id.pdf_layout);

        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ///set value
        holder.causelist_id.setText(String.valueOf(position + 1));
        holder.date.setText(mCaseStatusPdfModelList.get(position).getDate());
        holder.title.setText(mCaseStatusPdfModelList.get(position).getTitle());

        holder.pdf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Write permission is needed before anything is saved to external storage, so
                // without it the download is never started.
                if (!CheckPermission.hasPermissionForWrite(context)){

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage(context.getString(R.string.write_permission))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens this app's system details screen, where the user can
                                    // grant the permission. Request code 2 comes back to the
                                    // activity's onActivityResult.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    ((GuestCauseListActivity)context).startActivityForResult(intent, 2);

                                }
                            })

                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            })

                            .setIcon(R.drawable.information)
                            .show();

                }

                else{
                    try {
                        //download file
                        String url = mCaseStatusPdfModelList.get(position).getFile();
                        // Spaces are percent-encoded only in the download address, while the local
                        // file name is the raw url's last path segment. For example,
                        // ".../lists/Cause List.pdf" downloads from ".../lists/Cause%20List.pdf"
                        // and is saved as "Cause List.pdf". Any exception while preparing or
                        // starting the task is silently dropped.
                        String selectedPath = url.replace(" ","%20");
                        String[] split = url.split("/");
                        String fileName = split[split.length - 1];

                        new DownloadFile().execute(selectedPath, fileName);
                    }catch (Exception e){

                    }

                }




            }
        });
    }

    /**
     * Opens the named PDF from the FenriVan folder. It must be called after the file exists there,
     * as DownloadFile.onPostExecute does.
     */
    public void view(String file_name) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // On Android N and later, this looks up StrictMode's disableDeathOnFileUriExposure
                // by reflection and invokes it as a static method. If the lookup or the call
                // fails, the stack trace is printed and viewing continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + "/FenriVan/" + file_name));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(path, "application/pdf");

        // The read grant lets the receiving viewer open the content uri.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.casue_list_pdf_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }


    /**
     * Runs the download off the UI thread, with a progress dialog shown from onPreExecute until
     * onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {


        private ProgressDialog progressDialog = new ProgressDialog(context);

        public DownloadFile() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Results that arrive after the hosting activity is destroyed are dropped, so no
            // dialog or toast touches a window that is gone.
            if (((Activity) context).isDestroyed()) return;
            super.onPostExecute(aVoid);

            progressDialog.cancel();
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/FenriVan/" + mGlobalFileName);
                // doInBackground creates an empty file before downloading, and File.length returns
                // 0 for a missing file. So a zero length means the download wrote nothing or the
                // file is absent.
                if (file.length() > 0) {
                    view(mGlobalFileName);
                } else {
                    Toast.makeText(context, "File Not Found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.d("EXCEPTION", " " + e);
            }
        }

        @Override
        protected Void doInBackground(String... arg0) {
            String selected_url = arg0[0];
            String file_name = arg0[1];
            // The arguments are the encoded url and then the file name, matching the execute call
            // in the click handler.
            mGlobalFileName = file_name;
            String rootPath = Environment.getExternalStorageDirectory()
                    .toString();
            File rootFile = new File(rootPath, "FenriVan");
            // mkdirs creates the folder when needed, and createNewFile only creates the file when
            // it is absent, so an existing file is kept.
            rootFile.mkdirs();
            File mFile = new File(rootFile, file_name);
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile((Activity) context, selected_url, mFile);
            return null;
        }

    }

}
