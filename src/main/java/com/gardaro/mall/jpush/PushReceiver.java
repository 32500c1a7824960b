package com.gardaro.mall.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardaro.mall.bean.other.PushBean;
import com.google.gson.Gson;

import bus.EventBusHelper;
import cn.jpush.android.api.JPushInterface;

/**
 * Turns a JPush custom message into a PushBean on the event bus (MainActivity shows it): the
 * message's extras are the bean's JSON, the message text its msg.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        PushBean bean = null;
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extra)) {
            bean = new Gson().fromJson(extra, PushBean.class);
        }
        if (bean == null) {
            bean = new PushBean();
        }
        if (TextUtils.isEmpty(bean.msg)) {
            bean.msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        }
        EventBusHelper.getDefault().post(bean);
    }
}
