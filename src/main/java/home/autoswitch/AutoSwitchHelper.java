/*
 * Cycles an AutoViewSwitcher through a list of items every 3.2 seconds, binding each item into the
 * switcher's next view before showing it. startSwitching clears pending ticks and posts one
 * immediate MSG_SWITCH. The handler binds items.get(index), shows it, advances index with
 * wrap-around and re-posts itself after SWITCH_DELAY, so a single message stays in flight until
 * stopSwitching removes it and resets index.
 */
package home.autoswitch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.widget.CircleImageView;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.switcher.AutoViewSwitcher;

import java.util.List;

import app.util3.ImageLoader;

public class AutoSwitchHelper {

    public static final int MSG_SWITCH = 1;
    public static final int SWITCH_DELAY = 3200;

    public AutoViewSwitcher switcher;
    public List<AutoBean> items;

    /**
     * Position of the item to bind on the next tick. It is reset to 0 when switching stops or when
     * it runs past the end of the list.
     */
    public int index;

    public AutoSwitchHelper(AutoViewSwitcher Switcher) {
        this.switcher = Switcher;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SWITCH:
                        // A null or empty list ends the cycle because no new message is posted;
                        // switching stays stopped until startSwitching is called again.
                        if (items == null || items.size() == 0) return;
                        //调用ViewSwitcher下次显示的View的显示方式
                        switcher.prepareNextView();

                        // Guards against a list replaced by a shorter one through setItems, e.g.
                        // index 5 with 3 items restarts at item 0.
                        if (index >= items.size()) index = 0;
                        View nextView = switcher.getNextView();
                        bindItem(nextView, index);
                        switcher.showNext();
                        //如果已经位于末尾，就指向开头
                        if (index >= items.size() - 1) {
                            index = 0;
                        } else {//未滑到末尾，记录下次该展示的index
                            index++;
                        }
                        //发起延时消息
                        handler.sendEmptyMessageDelayed(MSG_SWITCH, SWITCH_DELAY);

                        break;
                }
            } catch (Exception e) {
                // Any exception during a tick restarts the cycle from the current index instead of
                // stopping it. Because startSwitching removes pending ticks first, only one tick
                // chain remains.
                startSwitching();
            }

        }
    };

    public void setItems(List<AutoBean> items) {
        this.items = items;
    }

    /**
     * 向子View中绑定数据
     */
    private void bindItem(View v, int position) {
        if (switcher == null) return;
        // The switcher's type chooses which layout ids are looked up and which item fields fill
        // them; a type outside 0 to 3 leaves the view unchanged.
        if (switcher.getAvsType() == 0) {
            AutoBean itemObj = items.get(position);
            RefreshView swi_name = v.findViewById(R.id.swi_name);
            RefreshView swi_price = v.findViewById(R.id.swi_price);
            RefreshView swi_time = v.findViewById(R.id.swi_time);
            RefreshView swi_profit = v.findViewById(R.id.swi_profit);

            swi_name.setText(itemObj.mTip);
            swi_price.setText(itemObj.userPic);
            swi_time.setText(itemObj.mTime);
            swi_profit.setText(itemObj.closeProfit);
        } else if (switcher.getAvsType() == 1) {
            AutoBean itemObj = items.get(position);


            CircleImageView swi_head = v.findViewById(R.id.swi_head);
            RefreshView swi_name = v.findViewById(R.id.swi_name);
            RefreshView swi_msg = v.findViewById(R.id.swi_msg);
            RefreshView swi_time = v.findViewById(R.id.swi_time);

            ImageLoader.loadUrlWithPlaceholder(swi_head,itemObj.userPic,R.mipmap.user_head,R.mipmap.user_head);

            swi_name.setText(itemObj.nickName);
            swi_msg.setText(itemObj.mTip);
            swi_time.setText(itemObj.mTime);
        } else if (switcher.getAvsType() == 2) {
            AutoBean itemObj = items.get(position);

            RefreshView swi_name = v.findViewById(R.id.swi_name);
            RefreshView swi_name2 = v.findViewById(R.id.swi_name2);
            RefreshView swi_time = v.findViewById(R.id.swi_time);

            swi_name.setText(itemObj.nickName);
            swi_name2.setText(itemObj.amount);
            swi_time.setText(itemObj.mTime);
        }else if (switcher.getAvsType() == 3) {
            AutoBean itemObj = items.get(position);

            RefreshView swi_name = v.findViewById(R.id.swi_name);
            RefreshView swi_type = v.findViewById(R.id.swi_type);
            RefreshView swi_title = v.findViewById(R.id.swi_title);
            RefreshView swi_tip = v.findViewById(R.id.swi_tip);
            RefreshView swi_time = v.findViewById(R.id.swi_time);

            swi_title.setText(itemObj.productName);
            swi_name.setText(itemObj.nickName);
            swi_tip.setText(itemObj.mTip);
            swi_time.setText(itemObj.mTime);

            // A flag of 1 shows 看跌 in one color, and any other value shows 看涨 in the other.
            if (itemObj.flag ==1){

                swi_type.setTextColor(getColor(R.color.color_27A69A));
                swi_type.setText("看跌");
            }else {
                swi_type.setTextColor(getColor(R.color.color_FC4E50));
                swi_type.setText("看涨");
            }
        }
    }

    public int getColor(int resColor){

        // Resolves the color against the switcher's context, so a switcher must have been
        // supplied.
        return ContextCompat.getColor(switcher.getContext(),resColor);
    }

    /**
     * 开始切换动画
     */
    public void startSwitching() {
        if (handler != null) {
            // Removing the pending tick before posting means repeated calls never stack parallel
            // tick chains.
            handler.removeMessages(MSG_SWITCH);
            handler.sendEmptyMessage(MSG_SWITCH);
        }
    }

    public void stopSwitching() {
        if (handler != null) {
            handler.removeMessages(MSG_SWITCH);
            // The index resets so the next start shows the first item again.
            index = 0;
        }
    }
}
