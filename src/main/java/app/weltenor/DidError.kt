package app.weltenor

/** Why a did lookup fell short; NONE when the did is good. */
enum class DidError {
    NONE,
    STORE_FAILED
}
