/*
 * Renders the full printed stack trace of a throwable into a string.
 */
package app.codec

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.getStackTraceString(): String =
		StringWriter().also { writer ->
			printStackTrace(PrintWriter(writer))
		}.toString()
