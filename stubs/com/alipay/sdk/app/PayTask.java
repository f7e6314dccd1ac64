// Stand-in for the Alipay payment call (com.alipay.sdk.app.PayTask). Billing here: every payment
// answers "user cancelled" (6001) unless a test's own call to setPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    /**
     * The activity is ignored; the real PayTask shows its payment page over it.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: true makes later payments answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Returns the result text the callers split on ';' and read resultStatus={...} from. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = paid ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
