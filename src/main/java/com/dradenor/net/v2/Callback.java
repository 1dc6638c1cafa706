/*
 * Receives a call's outcome: either its typed response or the throwable that ended it.
 */
package com.dradenor.net.v2;

interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
