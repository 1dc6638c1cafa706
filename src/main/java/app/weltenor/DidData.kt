/*
 * Immutable value holding a did string with its DidError and DidSource.
 */
package app.weltenor

data class DidData(val did: String, val err: DidError, val src: DidSource)
