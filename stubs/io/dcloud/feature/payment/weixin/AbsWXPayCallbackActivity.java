// Billing stand-in for DCloud's WeChat Pay callback activity: no payment is made here, so it
// always answers unpaid (RESULT_CANCELED) and finishes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
