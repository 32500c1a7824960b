/*
 * Builds a horizontally paged day strip covering last week, this week and next week. The
 * constructor collects the 21 dates. createPages then inflates one item per date into three
 * seven-item rows. Each DayViewHolder registers itself in dayViews under its position, fills in
 * its day number and weekday, and listens for clicks. A click restyles every holder through
 * refreshSelection and then reports that date's year, month and day to the listener.
 */
package app.util3;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.RefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarView {

    public static final int DAYS_IN_WEEK = 7; // 每周天数
    public static final int PAGE_COUNT = 3; // 三周数据
    public static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

    public Context context;
    public OnDateSelectedListener listener;
    /**
     * Positions 0–6 are last week, 7–13 this week and 14–20 next week, in the order getWeekDates
     * returns them. Holder positions index into this list.
     */
    public List<Date> dates; // 21天的日期
    /**
     * Keyed by position 0–20 and filled only while createPages constructs holders, so it is empty
     * until createPages has run.
     */
    public SparseArray<DayViewHolder> dayViews;

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public CalendarView(Context context, OnDateSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        dates = new ArrayList<>();
        dayViews = new SparseArray<>();

        // 获取上周、本周和下周的日期
        dates.addAll(DateUtil.getWeekDates(-1));
        dates.addAll(DateUtil.getWeekDates(0));
        dates.addAll(DateUtil.getWeekDates(1));
    }

    /**
     * Static accessors through which the inner DayViewHolder reaches the outer instance's state
     * and selection logic.
     */
    public static SparseArray<DayViewHolder> getDayViews(CalendarView calendarView) {
        return calendarView.dayViews;
    }

    public static List<Date> getDates(CalendarView calendarView) {
        return calendarView.dates;
    }

    public static Context getContext(CalendarView calendarView) {
        return calendarView.context;
    }

    public static void selectDay(CalendarView calendarView, int position) {
        calendarView.refreshSelection(position);
    }

    public static OnDateSelectedListener getListener(CalendarView calendarView) {
        return calendarView.listener;
    }

    // 刷新选中状态
    private void refreshSelection(int selectedPosition) {
        // The loop index doubles as the SparseArray key because holders are stored under keys
        // 0..20. Before createPages has run, the loop does nothing.
        for (int i = 0; i < dayViews.size(); i++) {
            DayViewHolder holder = dayViews.get(i);
            // 当天显示圆圈标记
            if(DateUtil.getDayOfMonth(dates.get(i))==DateUtil.getTodayDayOfMonth()) {
                holder.dayView.setBackgroundResource(R.mipmap.ic_calendar_circle);
                holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_242A36));
            }else {
                holder.dayView.setBackgroundResource(0);
                holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_242A36));
            }
            // 点击选中某一天
            if (selectedPosition == i) {
                holder.dayView.setBackgroundResource(R.mipmap.ic_calendar_selected);
                holder.dayView.setTextColor(ContextCompat.getColor(context,R.color.color_242A36));
            }
        }
    }

    // 创建日历页面
    public List<View> createPages() {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            LinearLayout content = new LinearLayout(context);
            for (int j = 0; j < DAYS_IN_WEEK; j++) {
                // 1、获取布局文件，加载日历数据
                View itemView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
                // The holder is not stored here: its constructor puts itself into dayViews and
                // registers as the item's click listener. The position i*7+j indexes dates; for
                // example, page 1, column 3 gives 10.
                new DayViewHolder(itemView, i * DAYS_IN_WEEK + j);
                // 2、设置布局参数，每行首尾两项宽度和其他五项不一样
                LinearLayout.LayoutParams params;
                // The first and last columns wrap their content with 10 dp side margins, while the
                // five middle columns take width 0 and weight 1 to share the remaining width
                // equally.
                if (j == 0 || j == DAYS_IN_WEEK - 1) {
                    params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    params.leftMargin = AppUtils.dpToPx(context,10.0F);
                    params.rightMargin = AppUtils.dpToPx(context,10.0F);
                } else {
                    params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
                }
                content.addView(itemView, params);
            }
            pages.add(content);
        }
        return pages;
    }

    // ViewHolder 模式管理日历数据和选中状态
    public class DayViewHolder implements View.OnClickListener {

        public int position;
        public RefreshView dayView;
        public RefreshView weekView;

        public DayViewHolder(View contentView, int position) {
            this.position = position;
            // 初始化时保存所有 DayViewHolder
            dayViews.put(position, this);
            contentView.setOnClickListener(this);
            dayView = contentView.findViewById(R.id.tv_day);
            weekView = contentView.findViewById(R.id.tv_week);

            // 设置日期和星期
            int date = DateUtil.getDayOfMonth(dates.get(position));
            dayView.setText(String.valueOf(date));
            weekView.setText(getWeekName(DateUtil.getDayOfWeek(dates.get(position))));

            // 初始化选中状态
            if (date == DateUtil.getTodayDayOfMonth()) {
                dayView.setBackgroundResource(R.mipmap.ic_calendar_selected);
                dayView.setTextColor(ContextCompat.getColor(getContext(CalendarView.this), R.color.color_242A36));
            }
        }

        // 星期转换
        public String getWeekName(int day) {
            // 1 maps to Sunday through 7 to Saturday; any other number yields an empty label.
            switch (day) {
                case 1:
                    return getContext(CalendarView.this).getString(R.string.sunday);
                case 2:
                    return getContext(CalendarView.this).getString(R.string.monday);
                case 3:
                    return getContext(CalendarView.this).getString(R.string.tuesday);
                case 4:
                    return getContext(CalendarView.this).getString(R.string.wednesday);
                case 5:
                    return getContext(CalendarView.this).getString(R.string.thursday);
                case 6:
                    return getContext(CalendarView.this).getString(R.string.friday);
                case 7:
                    return getContext(CalendarView.this).getString(R.string.saturday);
                default:
                    return "";
            }
        }

        @Override
        public void onClick(View v) {
            // 选中某一天
            selectDay(CalendarView.this, position);

            // 点击日历回调
            getListener(CalendarView.this).onDateSelected(DateUtil.getYear(dates.get(position)),
                    DateUtil.getMonth(dates.get(position)), DateUtil.getDayOfMonth(dates.get(position)));
        }
    }
}
