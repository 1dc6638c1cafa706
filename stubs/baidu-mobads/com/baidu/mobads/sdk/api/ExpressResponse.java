// Stand-in for the Baidu mobads SDK, com.baidu.mobads.sdk.api, which is not served: only the members the app calls; it loads no ad.
package com.baidu.mobads.sdk.api;

public interface ExpressResponse {
}
