/*
 * Starts a Unit-returning function through CallbackTask, and looks up singletons by type from the
 * application context.
 */
package app.codec

import android.content.Context

fun (() -> Unit).runAsync() {
	CallbackTask(this).execute()
}

private inline fun <reified T> Context.getSingleton(): T {
	return SingletonProvider(applicationContext).get(T::class.java)
}
