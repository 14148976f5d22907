/*
 * Guards a single owner slot with a cool-down: tryAcquire and releaseAfter synchronize on the
 * instance, and a release can push the earliest next acquisition into the future. Time comes from
 * the injected Clock, so tests can control it.
 */
package app.codec

/**
 * Single-owner token; once released, it can be acquired again only after the given delay.
 */
class TimedToken(private val clock: Clock = SystemClock()) {
    private var owner: Any? = null
    private var acquiredAtMillis: Long = 0L
    private var leaseUntilMillis: Long = 0L

    fun isOwner(token: Any): Boolean = owner === token

    @Synchronized
    fun tryAcquire(token: Any): Boolean {
        val now = clock.nowMillis()
        // Acquiring needs an empty slot and an expired lease, so the current owner asking again
        // also gets false.
        if (owner == null && now >= leaseUntilMillis) {
            owner = token
            acquiredAtMillis = now
            return true
        }

        // Guard: the current owner has held the token for more than 20 seconds
        // without releasing it.
        if (now >= leaseUntilMillis && now > acquiredAtMillis + 20000L) {
            // Reaching this with an expired lease means the slot is still held; for example, after
            // an acquire at 1000, a try at 20500 returns false but one at 21001 throws.
            throw IllegalStateException(
                buildString {
                    append(StringDecoder.decode("", '\u0087', '7', '\u0002'))
                    append(now)
                    append(StringDecoder.decode("", '\u00bb', '\u00fa', '\u0001'))
                    append(acquiredAtMillis)
                    append(StringDecoder.decode("", '5', 'z', '\u0003'))
                    append(leaseUntilMillis)
                    append(StringDecoder.decode("", '\u00ff', ':', '\u0001'))
                    append(owner)
                },
            )
        }
        return false
    }

    @Synchronized
    fun releaseAfter(token: Any, leaseMs: Long = 0L): Boolean {
        if (owner !== token) return false
        // For example, a release at 3000 with leaseMs 5000 blocks acquiring until 8000, while the
        // default 0 frees the slot at once.
        leaseUntilMillis = clock.nowMillis() + leaseMs
        owner = null
        return true
    }

    fun release(token: Any): Boolean = releaseAfter(token)
}
