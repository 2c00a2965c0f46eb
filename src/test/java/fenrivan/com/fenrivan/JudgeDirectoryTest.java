/*
 * Checks that the directory tile on the judge's report dashboard opens JudgeDirectoryActivity, and
 * that this screen shows the directory PDF inside its WebView through an embedded viewer URL. The
 * test captures the started intent and launches the directory screen with that same intent. It
 * then fetches the document URL directly to confirm it is served as a PDF.
 */
package fenrivan.com.fenrivan;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JudgeDirectoryTest extends JudgeTestBase {

    @Test
    public void dashboardTileOpensTheDirectoryDocument() throws Exception {
        JudgeReportActivity dashboard = launch(JudgeReportActivity.class);
        dashboard.findViewById(R.id.judge_directory).performClick();
        Intent next = nextStartedActivity();
        assertEquals(JudgeDirectoryActivity.class.getName(), next.getComponent().getClassName());

        JudgeDirectoryActivity activity = launch(JudgeDirectoryActivity.class, next);
        WebView webView = activity.findViewById(R.id.webView);
        // The WebView's URL is set after launch, so the test polls until a URL has been loaded
        // before comparing it.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String document = server.url("/files/notice/directory.pdf");
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + document, shadowOf(webView).getLastLoadedUrl());
        HttpURLConnection connection = (HttpURLConnection) new URL(document).openConnection();
        assertEquals("application/pdf", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            // The first four bytes of any PDF file are the ASCII header "%PDF", so this checks the
            // body and not just the content type.
            assertEquals("%PDF", new String(in.readAllBytes(), StandardCharsets.US_ASCII).substring(0, 4));
        }
    }
}
