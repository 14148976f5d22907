/*
 * Wraps a no-argument function in an AsyncTask that reports its result or its error through
 * callbacks, and can start that task on a chosen executor or on the shared thread pool.
 */
package app.codec

import android.os.AsyncTask
import java.util.concurrent.Executor

fun <T> runOn(executor: Executor, function: () -> T, onError: (Throwable) -> Unit, onCompleted: (T) -> Unit): AsyncTask<Void, Void, T> {
	return function.task(onError, onCompleted).executeOnExecutor(executor)
}

/**
 * Only builds the BackgroundCallTask and does not start it, so the caller must execute it.
 */
fun <T> (() -> T).task(onError: (Throwable) -> Unit, onCompleted: (T) -> Unit): AsyncTask<Void, Void, T> {
	return BackgroundCallTask(this, onCompleted, onError)
}

/**
 * Runs on the shared pool, so separate tasks can run in parallel.
 */
fun <T> (() -> T).runSafe(onError: (Throwable) -> Unit, onCompleted: (T) -> Unit): AsyncTask<Void, Void, T> {
	return runOn(AsyncTask.THREAD_POOL_EXECUTOR, this, onError, onCompleted)
}
