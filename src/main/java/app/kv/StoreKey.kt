/*
 * Identifies one value PrefsFacade stores: preferences file, entry name, default, and whether each
 * signed-in user gets their own copy.
 */
package app.kv

interface StoreKey {
    val nameSpace: String
    val key: String
    val defaultValue: Any?
    val isUser: Boolean
}
