/*
 * Runs a supplied function on an AsyncTask background thread, then passes either its thrown
 * Throwable to onError or its result to onSuccess.
 */
package app.codec

import android.os.AsyncTask

class BackgroundCallTask<T>(
    private val task: () -> T,
    private val onSuccess: (T) -> Unit,
    private val onError: (Throwable) -> Unit
) : AsyncTask<Void, Void, T>() {

    /**
     * Set only when the task throws, so onPostExecute can tell a failure from a null result.
     */
    private var error: Throwable? = null

    override fun doInBackground(vararg params: Void?): T? {
        return try {
            task.invoke()
        } catch (t: Throwable) {
            error = t
            null
        }
    }

    override fun onPostExecute(result: T?) {
        val failure = error
        if (failure != null) {
            onError(failure)
        } else {
            @Suppress("UNCHECKED_CAST")
            onSuccess(result as T)
        }
    }
}
