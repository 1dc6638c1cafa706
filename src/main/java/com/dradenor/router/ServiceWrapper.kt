/*
 * Instantiates a class through its no-argument constructor, initializes it with the application
 * when it is an IService, and returns it unchecked-cast.
 */
package com.dradenor.router

class ServiceWrapper(private val service: Class<*>) {

    private val serviceImpl: Any = service.newInstance()

    init {
        val application = Config.sApplication
        if (application != null && serviceImpl is IService) {
            serviceImpl.init(application)
        }
    }

    fun <T> getAsService(): T? {
        return serviceImpl as T
    }
}
