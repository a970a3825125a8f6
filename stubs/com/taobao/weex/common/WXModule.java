// Stand-in for Weex's module base class: the host sets the page instance that the module works in
// and hands each activity result of that page on to onActivityResult.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
