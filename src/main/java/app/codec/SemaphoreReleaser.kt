/*
 * A function object that releases one semaphore permit each time it is invoked.
 */
package app.codec

import java.util.concurrent.Semaphore

internal class SemaphoreReleaser(private val semaphore: Semaphore) : () -> Unit {

    override fun invoke() {
        this.semaphore.release()
    }

}
