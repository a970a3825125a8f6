/*
 * Robolectric tests that drive the SMS module on a fresh activity and check what it reports. Each
 * test calls sendMessage with parsed JSON options. It then either returns a result to the composer
 * the module opened, through onActivityResult, or fires ordered broadcasts whose result code
 * carries the outcome. The shared callback appends the "code" of each reported object to codes, so
 * a test checks both the order and the count of reports. joinPage runs before every test, so the
 * module always has a page whose context starts activities and receives broadcasts.
 */
package com.lanlanex.hxrmessagetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HXRMessageToolTest {
    private Activity page;
    private final HXRMessageTool module = new HXRMessageTool();
    private final List<String> codes = new ArrayList<>();
    /**
     * Casts each result to JSONObject, so a report of any other type fails the test with
     * ClassCastException.
     */
    private final JSCallback callback = result -> codes.add(((JSONObject) result).getString("code"));

    @Before
    public void joinPage() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The module finds its context through mWXSDKInstance, so this must be set before any
        // sendMessage call.
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    /**
     * The ordered broadcast's initial code is what a receiver reads as its result code, so
     * resultCode stands for the outcome. Idling the main looper runs the receivers before the
     * caller asserts.
     */
    private void broadcast(String action, int resultCode) {
        page.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensComposerAndReportsItsResult() {
        List<Object> results = new ArrayList<>();
        module.sendMessage(JSON.parseObject("{\"phones\":[\"a\",\"b\"],\"content\":\"hi\"}"), results::add);
        IntentForResult composer = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, composer.intent.getAction());
        // Phones are joined with ";" after the "smsto:" prefix, so ["a","b"] gives "smsto:a;b".
        assertEquals("smsto:a;b", composer.intent.getDataString());
        assertEquals("hi", composer.intent.getStringExtra("sms_body"));

        // Passes back the composer's own request code so that the module treats this as its
        // request; RESULT_OK is expected to yield code "sent".
        module.onActivityResult(composer.requestCode, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(JSON.parseObject("{\"code\":\"sent\",\"msg\":\"发送成功\"}")), results);
    }

    @Test
    public void canceledReportsCancelAndOtherCodesFail() {
        module.sendMessage(JSON.parseObject("{\"phones\":[\"a\"]}"), callback);
        broadcast("sms_sent", Activity.RESULT_CANCELED);
        broadcast("sms_delivered", Activity.RESULT_FIRST_USER);
        broadcast("sms_delivered", Activity.RESULT_CANCELED);
        assertEquals(List.of("cancel", "fail", "cancel"), codes);
    }

    @Test
    public void sentReportsOnceAndDeliveredEveryTime() {
        module.sendMessage(JSON.parseObject("{\"phones\":[\"a\"]}"), callback);
        broadcast("sms_sent", Activity.RESULT_OK);
        broadcast("sms_sent", Activity.RESULT_OK);
        assertEquals(1, codes.size());
        broadcast("sms_delivered", Activity.RESULT_OK);
        broadcast("sms_delivered", Activity.RESULT_OK);
        assertEquals(3, codes.size());
    }

    @Test
    public void callWithoutCallbackReportsToThePreviousOne() {
        module.sendMessage(JSON.parseObject("{\"phones\":[\"a\"]}"), callback);
        module.sendMessage(JSON.parseObject("{\"phones\":[\"b\"]}"), null);
        broadcast("sms_sent", Activity.RESULT_OK);
        assertEquals(List.of("sent", "sent"), codes);
    }

    @Test
    public void phonesRules() {
        module.sendMessage(JSON.parseObject("{\"phones\":[],\"content\":\"x\"}"), callback);
        assertEquals("smsto:", shadowOf(page).getNextStartedActivity().getDataString());
        assertThrows(NullPointerException.class,
                () -> module.sendMessage(JSON.parseObject("{\"content\":\"x\"}"), callback));
    }
}
