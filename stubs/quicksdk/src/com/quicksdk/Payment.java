// Stand-in for the QuickSDK channel SDK (com.quicksdk), a sign-in and billing service that no
// registry serves: billing. It answers unpaid: only a test's own setPaidForTest(true) makes it pay.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    private boolean paid;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        lastOrder = orderInfo;
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("quick" + System.currentTimeMillis(), orderInfo.getCpOrderID(), "");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
