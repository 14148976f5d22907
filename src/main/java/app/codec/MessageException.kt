/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package app.codec

class MessageException(message: String) : RuntimeException(message)
