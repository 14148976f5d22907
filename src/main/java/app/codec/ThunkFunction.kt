/*
 * Wraps a function and passes every call unchanged to that function.
 */
package app.codec

class ThunkFunction<T>(private val function: () -> T) : () -> T by function
