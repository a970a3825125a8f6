/*
 * Exposes a Weex method that opens the device's SMS composer with the given recipients and text,
 * then reports the outcome to the page's JavaScript callback as a code and message. sendMessage
 * stores the callback, starts the composer for a result, and registers receivers for "sms_sent"
 * and "sms_delivered". When the composer returns, onActivityResult sends an ordered "sms_sent"
 * broadcast carrying the composer's result code and unregisters the delivered receiver. The shared
 * state is eventCallback and deliveredReceiver, so sendMessage must run before onActivityResult
 * sees REQUEST_SEND.
 */
package com.lanlanex.hxrmessagetool;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class HXRMessageTool extends WXModule {
    /**
     * Shared by every receiver; results are sent through invokeAndKeepAlive so the same callback
     * can fire more than once, and they are dropped when it is null.
     */
    private JSCallback eventCallback;
    /**
     * Tags the composer launch so onActivityResult acts only on that activity's result and ignores
     * others the page starts.
     */
    private static final int REQUEST_SEND = 7301;
    /**
     * Holds the latest "sms_delivered" receiver so onActivityResult can unregister it; each
     * sendMessage call overwrites it.
     */
    private BroadcastReceiver deliveredReceiver;
    /**
     * Weex runs this on the UI thread, where the activity is started and the receivers are
     * registered.
     */
    @JSMethod(uiThread = true)
    public void sendMessage(JSONObject options,JSCallback callback){
        // A call without a callback keeps the one stored earlier, so its results go to that
        // earlier callback.
        if (callback != null){
            eventCallback = callback;
        }
       // options must carry a "phones" array, since the loop below reads its size directly.
       JSONArray phones =  options.getJSONArray("phones");
       String content = options.getString("content");
       Intent intent = new Intent(Intent.ACTION_SENDTO);
       // Recipients are joined with ';' for the smsto: URI
       String phonestr = "";
       for (int i =0;i<phones.size();i++){
           // Only the last number gets no separator: ["100","200","300"] gives "100;200;300", and
           // an empty array leaves phonestr empty.
           if (i<phones.size() -1){
               phonestr += phones.getString(i)+";";
           }else{
               phonestr += phones.getString(i);
           }
       }
        // With the example above the URI is "smsto:100;200;300".
        intent.setData(Uri.parse("smsto:"+phonestr));
        // The composer reads the message text from the "sms_body" extra.
        intent.putExtra("sms_body", content);
        Log.d("------------", "sendMessage: =============");
        // ACTION_SENDTO only opens a composer with the recipients and body filled in. The message
        // itself is sent from that app, which broadcasts nothing: onActivityResult passes its
        // result code on as the "sms_sent" broadcast.
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SEND);
        // One-shot receiver for the ordered broadcast from onActivityResult, whose initial result
        // code is the composer's result code, so getResultCode here returns that code.
        mWXSDKInstance.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // RESULT_OK (-1) maps to "sent", RESULT_CANCELED (0) to "cancel", and any other
                // code to "fail"; for example, backing out of the composer yields
                // {"code":"cancel"}.
                switch (getResultCode()){
                    case Activity.RESULT_OK:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","sent");
                            object.put("msg","发送成功");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","cancel");
                            object.put("msg","取消发送");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    default:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","fail");
                            object.put("msg","发送失败");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                }
                // Removing itself means one broadcast is handled once; the next sendMessage call
                // registers a fresh receiver.
                context.unregisterReceiver(this);
            }
        },new IntentFilter("sms_sent"));
        // This receiver stays registered until the composer returns.
        mWXSDKInstance.getContext().registerReceiver(deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (getResultCode()){
                    case Activity.RESULT_OK:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","sent");
                            object.put("msg","发送成功");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","cancel");
                            object.put("msg","取消发送");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    default:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","fail");
                            object.put("msg","发送失败");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                }
            }
        },new IntentFilter("sms_delivered"));
    }

    /**
     * Weex hands on each activity result of the page. When the composer returns, its result code
     * goes to the "sms_sent" receiver, and the "sms_delivered" receiver is released.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes pass through untouched, so the receivers stay registered
        // until the composer's own result arrives.
        if (requestCode == REQUEST_SEND) {
            Context context = mWXSDKInstance.getContext();
            // The broadcast is ordered so its initial result code (resultCode) is what
            // getResultCode returns in the receiver, and setPackage keeps it within this app.
            context.sendOrderedBroadcast(new Intent("sms_sent").setPackage(context.getPackageName()),
                    null, null, null, resultCode, null, null);
            // Only the receiver stored by the most recent sendMessage call is released here.
            context.unregisterReceiver(deliveredReceiver);
        }
    }
    private void sendMessage(String destination, String text) {
       PendingIntent sent =PendingIntent.getBroadcast(mWXSDKInstance.getContext(),0,new Intent("sms_sent"),0);
        PendingIntent delivered =PendingIntent.getBroadcast(mWXSDKInstance.getContext(),0,new Intent("sms_delivered"),0);
        mWXSDKInstance.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (getResultCode()){
                    case Activity.RESULT_OK:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","sent");
                            object.put("msg","发送成功");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","cancel");
                            object.put("msg","取消发送");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    default:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","fail");
                            object.put("msg","发送失败");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                        }
                context.unregisterReceiver(this);
            }
        },new IntentFilter("sms_sent"));
        mWXSDKInstance.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (getResultCode()){
                    case Activity.RESULT_OK:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","sent");
                            object.put("msg","发送成功");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","cancel");
                            object.put("msg","取消发送");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                    default:
                        if (eventCallback!=null){
                            JSONObject object = new JSONObject();
                            object.put("code","fail");
                            object.put("msg","发送失败");
                            eventCallback.invokeAndKeepAlive(object);
                        }
                        break;
                }
            }
        },new IntentFilter("sms_delivered"));
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(destination,null,text,sent,delivered);
    }

}
