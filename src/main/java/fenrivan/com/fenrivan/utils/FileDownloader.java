/*
 * Fetches a file over HTTP into local storage and builds a request to view a stored PDF.
 * downloadFile does blocking network work on the calling thread, so on Android it must run off the
 * main thread, and it reports failures only by printing them.
 */
package fenrivan.com.fenrivan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    public static void downloadFile(Activity activity,String fileUrl, File directory) {
        try {

            // Every whitespace run is removed rather than encoded, so "a b.pdf" becomes "ab.pdf".
            URL url = new URL(fileUrl.replaceAll("\\s+",""));
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // The directory argument is opened as the output file itself, replacing any existing
            // content.
            FileOutputStream fileOutputStream = new FileOutputStream(directory);

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // Writes only the bytes read in each pass of up to one mebibyte, stopping when read
            // returns -1 at end of stream.
            while((bufferLength = inputStream.read(buffer))>0 ){

                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void view(View view){
        final String fileName = "maven.pdf";
            // Fixed location: maven.pdf inside an NGT folder on external storage.
            File file = new File(Environment.getExternalStorageDirectory() +"/"+ "NGT" + "/" + fileName);
            Uri path = Uri.fromFile(file);
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(path, "application/pdf");
            objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
