/*
 * Checks that the app's manifest resolves the pay callback activity and exports it. It then checks
 * that launching the activity leaves RESULT_CANCELED and finishes it.
 */
package com.quasaria.medical.nurse.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void resolvesExportedInTheAppPackageAndAnswersUnpaid() {
        Intent intent = new Intent().setComponent(
                ComponentName.unflattenFromString("com.quasaria.medical.nurse/.wxapi.WXPayEntryActivity"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // If the component does not resolve, info is null and this line fails with
        // NullPointerException.
        assertTrue(info.activityInfo.exported);

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // RESULT_CANCELED is the answer expected when no payment is made.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
