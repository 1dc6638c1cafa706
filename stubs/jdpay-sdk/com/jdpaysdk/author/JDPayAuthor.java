// Stand-in for the JD pay SDK (com.jdpaysdk.author.JDPayAuthor): opens no cashier and makes no
// payment.
package com.jdpaysdk.author;

import android.app.Activity;

public class JDPayAuthor {
    public void author(Activity activity, String orderId, String merchant, String appKey, String signData, String extraInfo) {
    }
}
