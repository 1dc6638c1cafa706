package com.bridania.atp.data.net;

/**
 * 网络请求类标记接口
 */
public interface NetMarker {
}
