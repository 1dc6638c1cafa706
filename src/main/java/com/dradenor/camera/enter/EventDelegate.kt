/*
 * Keeps one process-wide ICameraEventDelegate in the companion object. getInstance returns it, or
 * a new EmptyEventDelegateImpl on each call while none is set, so callers never receive null.
 */
package com.dradenor.camera.enter

/**
 * 相机SDK接口代理实现类
 */
class EventDelegate private constructor() : ICameraEventDelegate {
    companion object{
        private var delegateImpl: ICameraEventDelegate? = null

        /**
         * 未设置代理时返回空实现
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ICameraEventDelegate {
            return delegateImpl ?: EmptyEventDelegateImpl()
        }

        @JvmStatic
        fun setDelegate(delegate: ICameraEventDelegate?){
            // Passing null brings back the empty fallback on later getInstance calls.
            this.delegateImpl = delegate
        }
    }
}
