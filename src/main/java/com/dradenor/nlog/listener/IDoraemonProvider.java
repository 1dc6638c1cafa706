/*
 * Contract for supplying tracker global queries, global custom data and common rule fields; both
 * maps are declared non-null, the rule list is not.
 */
package com.dradenor.nlog.listener;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface IDoraemonProvider {

    //获取tracker全局参数
    @NonNull
    Map<String, String> getTrackerGlobalQueriesMap();

    //获取tracker全局自定义变量
    @NonNull
    ConcurrentHashMap<String, String> getTrackerGlobalDataMap();

    //获取业务规则Common规则列表
    List<String> getTrackerRuleCommonFieldsList();
}
