package image.request

/**
 * An immutable map of parameter keys to [Entry] values.
 */
class Parameters private constructor(private val map: Map<String, Entry>) :
    Iterable<Pair<String, Parameters.Entry>> {

    constructor() : this(emptyMap())

    companion object {
        @JvmField val EMPTY = Parameters()
    }

    /** Returns a mapping of parameter keys to their non-null cache keys. */
    fun toStringMap(): Map<String, String> {
        // Empty parameters return the shared empty map instead of allocating a new one.
        if (isEmpty()) return emptyMap()
        // LinkedHashMap keeps the source iteration order. Entries with a null cacheKey are left
        // out, so parameters that differ only in such entries give equal string maps.
        return LinkedHashMap<String, String>().apply {
            for ((key, entry) in map) {
                entry.cacheKey?.let { put(key, it) }
            }
        }
    }

    /** Return a new [ParametersBuilder] populated with the values of this instance. */
    fun newBuilder() = ParametersBuilder(this)

    override fun equals(other: Any?) = this === other || other is Parameters && map == other.map

    override fun hashCode() = map.hashCode()

    fun isEmpty() = map.isEmpty()

    override fun iterator(): Iterator<Pair<String, Entry>> {
        return map.map { (key, entry) -> key to entry }
            .iterator()
    }

    override fun toString() = "Parameters(map=$map)"

    /** A parameter value and its optional cache key. */
    class Entry(
        val value: Any?,
        val cacheKey: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false
            if (value != other.value) return false
            if (cacheKey != other.cacheKey) return false
            return true
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            result = 31 * result + (cacheKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Entry(value=$value, cacheKey=$cacheKey)"
        }
    }

    class ParametersBuilder internal constructor(parameters: Parameters) {

        /**
         * Mutable copy, so builder changes never touch the source instance.
         */
        private val map = parameters.map.toMutableMap()

        fun build(): Parameters {
            // Snapshot copy, so later builder changes never reach an already built instance.
            return Parameters(map.toMap())
        }
    }
}
