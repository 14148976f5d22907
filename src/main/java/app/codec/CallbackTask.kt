/*
 * Runs the given callback once on an AsyncTask background thread, then returns null.
 */
package app.codec

import android.os.AsyncTask

class CallbackTask(val callback: () -> Unit) : AsyncTask<Void, Void, Void>() {

    public override fun doInBackground(vararg voids: Void): Void? {
        callback()
        return null
    }
}
