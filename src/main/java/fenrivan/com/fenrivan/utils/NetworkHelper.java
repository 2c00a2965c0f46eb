/*
 * Sends an HTTP request and returns the whole response body as a UTF-8 string; GET and POST both
 * go through request and differ only in whether a body is written. Any failure, including an HTTP
 * error status that makes getInputStream throw, gives null, so callers must check for it.
 */
package fenrivan.com.fenrivan.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*This Class sends the requests of the app to the court's web service*/

public class NetworkHelper {
    /* The address written in the code; the setting "fenrivan.server" (such as http://127.0.0.1:8080) names another server */
    public static final String SERVER = "http://203.0.113.10";
    /**
     * Name of a JVM system property read on every request, so it can be set or changed while the
     * app runs.
     */
    public static final String SERVER_SETTING = "fenrivan.server";

    public static String GET(String url) {
        return request(url, "GET", null);
    }

    public static String POST(String url, String body) {
        return request(url, "POST", body);
    }

    private static String request(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            String server = System.getProperty(SERVER_SETTING);
            // Only URLs that begin with SERVER are redirected: that prefix is cut off and the
            // setting's value put in its place, keeping the path; an unset or empty setting leaves
            // the URL alone.
            if (server != null && server.length() > 0 && url.startsWith(SERVER)) {
                url = server + url.substring(SERVER.length());
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Waits up to 15 seconds to connect and 30 seconds between reads before failing into
            // the null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (body != null) {
                // setDoOutput must come before getOutputStream; a null body skips this block, so
                // GET sends no body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                outputStream.close();
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                result.write(buffer, 0, length);
            }
            inputStream.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
