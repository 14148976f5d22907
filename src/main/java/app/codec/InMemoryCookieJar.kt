package app.codec

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * A simple cookie jar that keeps cookies in memory, keyed by host.
 */
internal class InMemoryCookieJar : CookieJar {
    private val cookiesByHost = HashMap<String, List<Cookie>>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookiesByHost[url.host()] ?: ArrayList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val kept = loadForRequest(url).filter { old -> cookies.none { it.name() == old.name() } }
        cookiesByHost[url.host()] = kept + cookies
    }
}
