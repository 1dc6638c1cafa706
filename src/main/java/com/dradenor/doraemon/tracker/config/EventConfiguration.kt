/*
 * Holds the settings for one tracking event as a fluent builder: each setter stores its value and
 * returns the same instance, so calls can be chained, and the matching getter reads it back. The
 * fragment, activity and view are held only through weak references, so their getters return null
 * if they were never set or have been garbage-collected. eid, pid and eventType are lateinit, so
 * reading them before their setter runs throws UninitializedPropertyAccessException. The other
 * strings start out empty.
 */
package com.dradenor.doraemon.tracker.config

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * @Description: 埋点的配置信息
 */
class EventConfiguration {
    /**
     * These stay null until the matching setter runs. The getters use a safe call, so an unset
     * reference yields null rather than an exception.
     */
    private var fragmentRef: WeakReference<Fragment?>? = null
    private var activityRef: WeakReference<Activity?>? = null
    private var viewRef: WeakReference<View?>? = null
    private lateinit var pid: String
    private var url: String = ""
    private lateinit var eid: String
    fun getEid(): String {
        return eid
    }

    fun getPid(): String {
        return pid
    }

    fun getUrl(): String {
        return url
    }

    private lateinit var eventType: String
    fun getEventType(): String {
        return eventType
    }

    private var params: String = ""
    fun getParams(): String {
        return params
    }

    private var netResult: String = ""
    fun getNetResult(): String {
        return netResult
    }

    /**
     * ext and extParams default to an empty string, but their setters accept null. Callers of the
     * getters must therefore handle both empty and null.
     */
    private var ext: String? = ""
    fun getExt(): String? {
        return ext
    }

    private var extParams: String? = ""
    fun getExtParams(): String? {
        return extParams
    }


    fun getFragment(): Fragment? {
        return fragmentRef?.get()
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun getView(): View? {
        return viewRef?.get()
    }


    fun setEid(eid: String): EventConfiguration {
        this.eid = eid
        return this@EventConfiguration
    }

    fun setPid(pid: String): EventConfiguration {
        this.pid = pid
        return this@EventConfiguration
    }


    fun setUrl(url: String): EventConfiguration {
        this.url = url
        return this@EventConfiguration
    }


    fun setEventType(eventType: String): EventConfiguration {
        this.eventType = eventType
        return this@EventConfiguration
    }

    fun setParams(params: String): EventConfiguration {
        this.params = params
        return this@EventConfiguration
    }

    fun setNetResult(netResult: String): EventConfiguration {
        this.netResult = netResult
        return this@EventConfiguration
    }

    fun setExt(ext: String?): EventConfiguration {
        this.ext = ext
        return this@EventConfiguration
    }

    fun setExtParams(extParams: String?): EventConfiguration {
        this.extParams = extParams
        return this@EventConfiguration
    }


    fun setFragment(fragment: Fragment?): EventConfiguration {
        // Passing null still creates a WeakReference, whose get() returns null, so clearing and
        // never setting look the same to getFragment.
        this.fragmentRef = WeakReference(fragment)
        return this@EventConfiguration
    }

    fun setActivity(activity: Activity?): EventConfiguration {
        this.activityRef = WeakReference(activity)
        return this@EventConfiguration
    }


    fun setView(view: View?): EventConfiguration {
        this.viewRef = WeakReference(view)
        return this@EventConfiguration
    }

}
