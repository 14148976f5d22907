/*
 * Shows an HTML challenge in a WebView with JavaScript disabled and sends every resource request
 * through a WebViewClient that answers it locally. setChallenge loads the challenge's HTML and
 * bindChallenge loads its refresh HTML, both after formatting by HtmlFormatter. A request matching
 * the scheme, host and path in table entries 875 to 877 passes its query string to the listener's
 * onHtmlSubmit. Requests with the scheme in entry 874 go to the WebView unchanged, and all others
 * get a generated text response instead of loaded content.
 */
package com.adyen.threeds2.internal.ui.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.ChallengeConstants;
import com.adyen.threeds2.internal.protocol.message.challenge.HtmlChallenge;
import com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener;
import com.adyen.threeds2.internal.util.HtmlFormatter;

import encoded.text.table.StringTable;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public final class HtmlChallengeView extends BaseChallengeView<HtmlChallenge, HtmlChallengeListener> {
    static final String STRING_883 = StringTable.get(883);
    static final String STRING_884 = StringTable.get(884);
    static final String STRING_885 = StringTable.get(885);

    static final String STRING_886 = StringTable.get(886);
    static final String STRING_887 = StringTable.get(887);

    /**
     * Used both to name the charset given to the WebView and to encode response bodies, so the two
     * agree.
     */
    static final Charset CHARSET = ChallengeConstants.CHARSET;

    private final WebView webView;

    public HtmlChallengeView(Context context) {
        this(context, null);
    }

    public HtmlChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        webView = findViewById(R.id.webView_htmlChallengeContainer);

        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new ChallengeWebViewClient());
    }

    @Override
    protected int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_html_container;
    }

    public void setChallenge(HtmlChallenge challenge) {
        loadHtml(challenge.getHtml());
    }

    public void bindChallenge(HtmlChallenge challenge) {
        loadHtml(challenge.getRefreshHtml());
    }

    private void loadHtml(String htmlContent) {
        // Null or empty content is skipped, leaving whatever the WebView already shows.
        if (!TextUtils.isEmpty(htmlContent)) {
            final String formattedHtmlContent =
                    HtmlFormatter.getInstance().format(htmlContent);
            // The base URL and MIME type come from table entries 881 and 882, and the history URL
            // is null.
            webView.loadDataWithBaseURL(
                    StringTable.get(881),
                            formattedHtmlContent,
                            StringTable.get(882),
                            CHARSET.toString(),
                            null);
        }
    }

    private final class ChallengeWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                final Uri uri = Uri.parse(url);
                return interceptUri(uri);
            } catch (Exception e) {
                return createResponse(StringTable.get(873) + url);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Passes the request's already parsed Uri straight to interceptUri.
            return interceptUri(request.getUrl());
        }

        private WebResourceResponse interceptUri(Uri uri) {
            // Returning null lets the WebView load this scheme itself. This comparison is
            // case-sensitive, unlike the submit check below.
            if (StringTable.get(874).equals(uri.getScheme())) {
                return null;
            }

            // Scheme, host and path are all compared ignoring case. On a match the query string,
            // which is null when the URL has none, is reported, and the entry 878 text is returned
            // even when no listener is set.
            if (StringTable.get(875).equalsIgnoreCase(uri.getScheme())
                    && StringTable.get(876).equalsIgnoreCase(uri.getHost())
                    && StringTable.get(877).equalsIgnoreCase(uri.getPath())) {

                if (getChallengeListener() != null) {
                    getChallengeListener().onHtmlSubmit(uri.getQuery());
                }
                return createResponse(StringTable.get(878));
            }

            // Any other URL is answered with entry 879 followed by the full URL.
            return createResponse(StringTable.get(879) + uri.toString());
        }

        private WebResourceResponse createResponse(String responseText) {
            // Uses the MIME type from entry 880, with the body encoded in CHARSET into an
            // in-memory stream.
            return new WebResourceResponse(StringTable.get(880),
                    CHARSET.toString(),
                    new ByteArrayInputStream(responseText.getBytes(CHARSET)));
        }
    }
}
