/*
 * Builds an InputExtra from an InputBase and adds no fields or behaviour of its own.
 */
package com.dradenor.net.v2;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.common.InputBase;

public class ExposeInputExtra extends InputExtra {
    public ExposeInputExtra(@NonNull InputBase input) {
        super(input);
    }
}
