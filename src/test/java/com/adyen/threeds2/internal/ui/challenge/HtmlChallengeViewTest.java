/*
 * Checks that HtmlChallengeView decodes a base64url HTML challenge and loads it into its WebView
 * as UTF-8 data. A refresh field replaces the page only when it is non-empty. The WebView client
 * answers requests itself instead of passing them on. The encoded helper builds the base64url form
 * the view decodes, and body reads a local response back into text.
 */
package com.adyen.threeds2.internal.ui.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.protocol.message.challenge.HtmlChallenge;
import com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlChallengeViewTest {

    private static String encoded(String html) {
        // URL-safe alphabet, no line breaks and no padding; the é in the page shows whether
        // multi-byte UTF-8 survives the round trip.
        return Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String body(WebResourceResponse response) throws IOException {
        final InputStream in = response.getData();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1 at the end of the stream.
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        // Decodes the collected bytes as UTF-8 so they can be compared with the request URL.
        return out.toString("UTF-8");
    }

    @Test
    public void loadsThePageAndAnswersEveryRequestLocally() throws IOException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HtmlChallengeView view = new HtmlChallengeView(activity);
        final List<String> submitted = new ArrayList<>();
        view.setChallengeListener((HtmlChallengeListener) submitted::add);
        // The view is attached before a challenge is bound.
        activity.setContentView(view);
        final WebView webView = view.findViewById(R.id.webView_htmlChallengeContainer);
        // The shadow records the last loadDataWithBaseURL call and exposes the WebViewClient the
        // view installed.
        final ShadowWebView shadow = shadowOf(webView);

        view.setChallenge(new HtmlChallenge(encoded("<form action=\"https://acs.test/submit\">é</form>"), null));
        // The page arrives decoded, é included, and is loaded with UTF-8 encoding.
        assertEquals("<form action=\"https://acs.test/submit\">é</form>", shadow.getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadow.getLastLoadDataWithBaseURL().encoding);

        // An empty refresh keeps the page; a refresh replaces it.
        view.bindChallenge(new HtmlChallenge(null, ""));
        // The last load still holds the first page, so the empty refresh replaced nothing.
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("acs.test"));
        view.bindChallenge(new HtmlChallenge(null, encoded("<p>refreshed</p>")));
        assertEquals("<p>refreshed</p>", shadow.getLastLoadDataWithBaseURL().data);

        // The submit address is hidden (StringTable 875-877 are empty), so no request matches it:
        // the form's request gets the local answer naming it and the listener hears nothing.
        final String url = "https://acs.test/submit?otp=123456";
        // Calls the client directly, as the WebView would for a request to that address.
        final WebResourceResponse response = shadow.getWebViewClient().shouldInterceptRequest(webView, url);
        // The local answer's body is the requested URL itself.
        assertEquals(url, body(response));
        // The request was answered locally, so the listener received no submission.
        assertTrue(submitted.isEmpty());
    }
}
