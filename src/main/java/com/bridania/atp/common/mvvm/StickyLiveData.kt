/*
 * Counts each setValue in version so observers added through observeSticky with isHot false skip
 * the value already held when they subscribe and get only later ones, while isHot true registers
 * the observer plainly and the current value is replayed to it.
 */
package com.bridania.atp.common.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class StickyLiveData<T>(defaultValue: T) : MutableLiveData<T>(defaultValue) {

    var version = 0

    fun observeSticky(isHot: Boolean, owner: LifecycleOwner, observer: Observer<T>) {
        if (isHot) {
            super.observe(owner, observer)
        } else {
            super.observe(owner, object : StickyObserver<T>(this) {
                override fun onChanged(t: T) {
                    if (lastVersion < liveData.version) {
                        observer.onChanged(t)
                    }
                    lastVersion = liveData.version
                }
            })
        }

    }

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    abstract class StickyObserver<T>(val liveData: StickyLiveData<T>) : Observer<T> {
        /**
         * The version snapshot taken at registration equals the live version on the first replay,
         * so that delivery is dropped; the constructor's default value does not raise version.
         */
        var lastVersion = liveData.version
    }
}
