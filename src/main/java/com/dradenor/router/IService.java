package com.dradenor.router;

import android.content.Context;

/**
 * A service that ServiceWrapper initialises with the Application once it creates the service.
 */
public interface IService {
    void init(Context context);
}
