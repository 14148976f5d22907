package app.codec

import java.util.concurrent.Semaphore

/**
 * A function that releases a permit of a [Semaphore].
 */
class PermitReleaser(
    private val semaphore: Semaphore
) : () -> Unit {

    fun releasePermit() {
        semaphore.release()
    }

    /**
     * Each call adds one permit, whether or not one was acquired.
     */
    override fun invoke() = releasePermit()
}
