package com.baidu.homework.common.utils;

/**
 * Marks classes whose names and members must stay as written (Gson models, reflection targets).
 */
public interface INoProguard {
}
