/*
 * Looks up the reflective methods once and caches them, so later calls only invoke them. When
 * lookup fails, a shared all-null marker is cached instead, so the lookup is not retried and every
 * call returns null.
 */
package app.continuation

import java.lang.reflect.Method
import kotlin.coroutines.Continuation

// Resolves the module name of a continuation's class through reflection and caches the looked-up methods.
object ModuleInfoResolver {
    class ModuleInfo(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )

    /**
     * Set by createModuleInfo on first use and never cleared.
     */
    var cachedModuleInfo: ModuleInfo? = null
    private val unknownModuleInfo = ModuleInfo(null, null, null)
    fun getModuleName(continuation: Continuation<Any?>): String? {
        val moduleInfo = cachedModuleInfo ?: createModuleInfo(continuation)
        if (moduleInfo === unknownModuleInfo) return null
        // Walks from the class to its module, then to the module's descriptor, then to its name;
        // any null step returns null, as for an unnamed module, which has no descriptor.
        val module = moduleInfo.getModuleMethod?.let { it.invoke(continuation.javaClass) } ?: return null
        val descriptor = moduleInfo.getDescriptorMethod?.let { it.invoke(module) } ?: return null
        // A name that is not a String also yields null.
        return moduleInfo.nameMethod?.let { it.invoke(descriptor) } as? String
    }

    private fun createModuleInfo(continuation: Continuation<Any?>): ModuleInfo =
        // Falls back to the unknown marker when the module API is unavailable
        try {
            // Module types are loaded through the continuation class's own loader.
            val cl = continuation.javaClass.classLoader
            ModuleInfo(
                Class::class.java.getDeclaredMethod("getModule"),
                cl.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor"),
                cl.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
            )
        } catch (exception: Exception) {
            unknownModuleInfo
        }.also { cachedModuleInfo = it }
}
