/*
 * Blocks to take permits from a semaphore, then submits itself to owner.bleEnvironment inside an
 * InvokeTask.
 */
package app.codec

import java.util.concurrent.Semaphore

internal class SemaphoreAcquireAction(
    val owner: ModeController,
    val semaphore: Semaphore,
    val permits: Int,
    val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        semaphore.acquire(permits)
        owner.bleEnvironment.execute(InvokeTask(this))
    }
}
