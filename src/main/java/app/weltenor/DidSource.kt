package app.weltenor

/** Where a did came from: kept from an earlier run, or made on this one. */
enum class DidSource {
    CACHE,
    NEW
}
