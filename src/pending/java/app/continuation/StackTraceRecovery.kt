package app.continuation

/**
 * Retrieves runtime @[CoroutineDebugInfo] element from [this].
 * Returns `null` if the class of [this] carries no such annotation.
 */
internal fun BaseContinuation.getDebugMetadata(): CoroutineDebugInfo? =
    this::class.java.getAnnotation(CoroutineDebugInfo::class.java)

/**
 * Retrieves the continuation label at which [this] is suspended.
 */
internal fun BaseContinuation.getLabelIndex(): Int {
    if (this is InternalLambda) return 0
    try {
        val field = javaClass.getDeclaredField("label")
        field.isAccessible = true
        val value = field.get(this) as? Int ?: 0
        return value - 1
    } catch (e: Exception) {
        return -1
    }
}

/**
 * Retrieves stack trace element from [this].
 * Returns null if [getDebugMetadata] returns null or its version is below 1.
 */
internal fun BaseContinuation.getStackTraceElement(): StackTraceElement? {
    val debugMetadata = getDebugMetadata() ?: return null
    if (debugMetadata.version < 1) return null
    val index = getLabelIndex()
    val lineNumber = if (index < 0) -1 else debugMetadata.lineNumbers[index]

    val moduleName = ModuleInfoResolver.getModuleName(this)
    val label = if (moduleName == null) debugMetadata.className else moduleName + '/' + debugMetadata.className
    return StackTraceElement(
        label,
        debugMetadata.methodName,
        debugMetadata.fileName,
        lineNumber
    )
}
