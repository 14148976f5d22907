package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.IllegalCharsetNameException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

public class HttpTest {

    /** NetworkHttpClient.Defaults.textCharset: the charset of its companion has a hidden name, so the class cannot be set up. */
    @Test
    public void networkHttpClientStopsOnTheHiddenCharsetName() {
        try {
            // Static initialization fails on first use. Only that first use sees
            // ExceptionInInitializerError; later uses in the same JVM get NoClassDefFoundError.
            new NetworkHttpClient(null, 1000, 1000, 1000, true);
            fail();
        } catch (ExceptionInInitializerError expected) {
            assertTrue(expected.getCause() instanceof IllegalCharsetNameException);
        }
    }

    @Test
    public void cookieJarKeepsCookiesPerHost() {
        InMemoryCookieJar jar = new InMemoryCookieJar();
        HttpUrl local = HttpUrl.get("http://127.0.0.1:8080/setup");
        Cookie session = Cookie.parse(local, "session=abc");
        jar.saveFromResponse(local, List.of(session));

        // Cookies are kept per host and the port is ignored; localhost is a different host from
        // 127.0.0.1.
        assertEquals(List.of(session), jar.loadForRequest(HttpUrl.get("http://127.0.0.1:9090/other")));
        assertTrue(jar.loadForRequest(HttpUrl.get("http://localhost/setup")).isEmpty());

        // a later response keeps the host's other cookies and replaces one of the same name
        Cookie theme = Cookie.parse(local, "theme=dark");
        jar.saveFromResponse(local, List.of(theme));
        Cookie renewed = Cookie.parse(local, "session=def");
        jar.saveFromResponse(local, List.of(renewed));
        // The replaced cookie is removed and its successor appended, so it comes after theme.
        assertEquals(List.of(theme, renewed), jar.loadForRequest(local));
    }
}
