/*
 * Runs the SMS module and the pay callback activity under Robolectric and prints what happens
 * instead of asserting. sendMessage takes its options JSON from the "options" system property and
 * prints each reported result. It then replays a composer result, whose code comes from "result"
 * and defaults to RESULT_OK. wxPayCallback resolves the pay activity through the package manager
 * and launches it.
 */
package com.quasaria.medical.nurse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lanlanex.hxrmessagetool.HXRMessageTool;
import com.quasaria.medical.nurse.wxapi.WXPayEntryActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The start: plays the host's part (Weex for the SMS module, WeChat for the pay callback) and
 * prints what the app does. Run it with -Dtest=HostExample#sendMessage or #wxPayCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void sendMessage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HXRMessageTool module = new HXRMessageTool();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.sendMessage(JSON.parseObject(System.getProperty("options")), System.out::println);

        IntentForResult composer = shadowOf(page).getNextStartedActivityForResult();
        System.out.println("composer: " + composer.intent.getDataString());
        System.out.println("sms_body: " + composer.intent.getStringExtra("sms_body"));
        // A non-numeric "result" value throws NumberFormatException before anything is replayed.
        int result = Integer.parseInt(System.getProperty("result", String.valueOf(Activity.RESULT_OK)));
        System.out.println("composer returns " + result + ":");
        module.onActivityResult(composer.requestCode, result, null);
        // Idling lets the callback print its report before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wxPayCallback() {
        Intent intent = new Intent().setComponent(
                ComponentName.unflattenFromString("com.quasaria.medical.nurse/.wxapi.WXPayEntryActivity"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The null check makes an unresolved component print false instead of throwing.
        System.out.println("found: " + (info != null) + ", exported: " + (info != null && info.activityInfo.exported));
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        System.out.println("result code: " + shadowOf(activity).getResultCode()
                + ", finishing: " + activity.isFinishing());
    }
}
