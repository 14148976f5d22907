package app.codec

import android.os.AsyncTask

class BackgroundCallTask(
    private val task: () -> Any?,
    private val onSuccess: (Any) -> Unit,
    private val onError: (Throwable) -> Unit
) : AsyncTask<Void?, Void?, Any?>() {

    private lateinit var error: Throwable

    override fun doInBackground(vararg params: Void?): Any? {
        return try {
            task.invoke()
        } catch (t: Throwable) {
            error = t
            null
        }
    }

    override fun onPostExecute(result: Any?) {
        if (result == null || onSuccess(result) == null) {
            onError(error)
        }
    }
}
