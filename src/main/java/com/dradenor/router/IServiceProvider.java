package com.dradenor.router;

/** A service a module provides to the others, created and init-ed by the locator. */
public interface IServiceProvider extends IService {
}
