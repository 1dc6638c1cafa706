/*
 * Resolves service interfaces to implementation instances, caching one wrapper per interface and
 * falling back to an ARouter-backed service when the config enables it. The ServiceManager is
 * built lazily from whatever config is set at that moment, so initialize must run before the first
 * getService or register for its config to apply.
 */
package com.dradenor.router

import java.util.concurrent.ConcurrentHashMap

object ServiceFactory {
    private val map = ConcurrentHashMap<Class<*>, ServiceWrapper>()
    private var config: Config? = null

    private val serviceManager: ServiceManager by lazy {
        ServiceManager(this.getConfig())
    }

    /**
     * Resolved once; a null result is kept by lazy, so later lookups never retry.
     */
    private val arouterService by lazy {
        getOrCreate(IARouterService::class.java)
    }

    private fun getConfig(): Config {
        return config ?: Config.Builder()
            .build()
            .also {
                config = it
            }
    }

    @Synchronized
    private fun <T> getOrCreate(c: Class<T>): T? {
        return map[c]?.getAsService()
            ?: serviceManager.loadAsWrapper(c)?.let {
            map[c] = it
            it.getAsService()
        }
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T? {
        return map[service]?.getAsService()
            ?: getOrCreate(service)
            ?: if (getConfig().useARouter) {
                arouterService?.getService(service)
            } else null
    }

    @JvmStatic
    fun initialize(config: Config) {
        this.config = config
        if (config.useARouter) {
            arouterService?.initialize(config)
        }
    }

    @JvmStatic
    fun <T> register(serviceClass: Class<T>, implClass: Class<out T>) {
        serviceManager.register(serviceClass, implClass)
    }
}
