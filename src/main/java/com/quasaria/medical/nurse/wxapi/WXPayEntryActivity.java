package com.quasaria.medical.nurse.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付的回调类
 * 必须存放在项目包名下的wxapi目录下
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
