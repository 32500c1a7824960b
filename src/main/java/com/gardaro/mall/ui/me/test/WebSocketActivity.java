/*
 * Shows text pushed from OkWebSocket in a RefreshView. Tapping the test view calls sendTest(1),
 * and every StringValue event posted on the default EventBus is appended to the content.
 * Destroying the activity calls sendTest(0) and unregisters it from the bus.
 */
package com.gardaro.mall.ui.me.test;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.http.OkWebSocket;
import com.gardaro.mall.widget.RefreshView;

import app.user.StringValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebSocketActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_socket;
    }

    public RefreshView contentView;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Unregistering first keeps a repeated initData call from registering twice, because
        // EventBus register throws when the subscriber is already registered.
        EventBus.getDefault().unregister(this);

        EventBus.getDefault().register(this);

        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_test).setOnClickListener(view -> {
            OkWebSocket.get().sendTest(1);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkWebSocket.get().sendTest(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so addContent can touch the view even
     * when the event is posted from a socket thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOkWebSocketEvent(StringValue event) {
        contentView.addContent(event.value);
    }
}
