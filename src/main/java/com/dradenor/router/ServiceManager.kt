/*
 * Holds the mapping from service interface to implementation class and wraps a fresh instance of
 * the mapped class on each load.
 */
package com.dradenor.router

class ServiceManager(private val config: Config) {
    private val serviceMap = HashMap<Class<*>, Class<*>>()
    /**
     * Declared after serviceMap, so the map already exists when the loader receives this during
     * construction.
     */
    private val serviceLoader = ServiceLoader(this)

    init {
        if (config.mEnableLog) {
            "loadTime: ${serviceLoader.registerTime}"
        }

        if (config.checkInit) {
            if (serviceMap.isEmpty()) {
                throw IllegalStateException("no service registered. Please read guide to add router_compiler!!!")
            }
        }
    }

    fun <T> loadAsWrapper(service: Class<T>): ServiceWrapper? {
        // Returns null when nothing is registered for the class.
        return ServiceWrapper(serviceMap[service] ?: return null)
    }

    fun <T> register(serviceClass: Class<T>, implClass: Class<out T>) {
        if (config.mDebugMode) {
            if (!serviceClass.isAssignableFrom(implClass)) {
                throw IllegalArgumentException("impl must implements service")
            }
        }
        serviceMap[serviceClass] = implClass
    }
}
