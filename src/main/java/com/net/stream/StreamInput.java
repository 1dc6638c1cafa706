/*
 * Abstract request input that adds __streamClass, the type of streamed items.
 */
package com.net.stream;

import androidx.annotation.Keep;

import com.baidu.homework.common.net.model.v1.common.InputBase;

@Keep
public abstract class StreamInput extends InputBase {
    public Class __streamClass;
}
