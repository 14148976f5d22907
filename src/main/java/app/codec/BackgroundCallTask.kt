package app.codec

import android.os.AsyncTask

class BackgroundCallTask<T>(
    private val task: () -> T,
    private val onSuccess: (T) -> Unit,
    private val onError: (Throwable) -> Unit
) : AsyncTask<Void, Void, T>() {

    private lateinit var error: Throwable

    override fun doInBackground(vararg params: Void?): T? {
        return try {
            task.invoke()
        } catch (t: Throwable) {
            error = t
            null
        }
    }

    override fun onPostExecute(result: T?) {
        if (result == null || onSuccess(result) == null) {
            onError(error)
        }
    }
}
