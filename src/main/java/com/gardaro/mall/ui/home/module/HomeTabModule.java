/*
 * Hosts the home screen's tab pager and feeds its pages from a HomePresenter. initViews2 inflates
 * a mall grid, a news list, a news-message list and a calendar page, and hands them with their
 * titles to the sliding tab strip. Selecting a tab, showing the module, reloading or loading more
 * all go through refreshCurrentTab, which asks the presenter for the current tab's data. The
 * presenter answers through the show* callbacks, which fill the matching adapter. Shared fields
 * carry state between these calls: mCurrentPage is the next mall page to fetch, newsUrlBean caches
 * the news source once fetched, and year, month, date, dateUrl and dateImg hold the calendar query
 * until it can be submitted.
 */
package com.gardaro.mall.ui.home.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.home.CalendarBean;
import com.gardaro.mall.bean.home.CircleDateBean;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.bean.other.NewsListBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.ui.home.adapter.CalendarAdapter;
import com.gardaro.mall.ui.home.adapter.HomeMallAdapter;
import com.gardaro.mall.ui.home.adapter.NewsAdapter;
import com.gardaro.mall.ui.home.adapter.NewsMsgAdapter;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.home.mall.MallDetailActivity;
import com.gardaro.mall.ui.news.list.NewsListDetailActivity;
import com.gardaro.mall.widget.MyViewPager;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.ViewPagerAdapter;
import com.gardaro.mall.widget.tab.SlidingPageLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.contract.HomeContract;
import app.contract.HomePresenter;

import app.util3.CalendarView;
import app.util3.DateUtil;

/**
 * Tab host for the home screen. Tab indices depend on auditMode: without it, index 0 is the
 * mall and the rest shift by one. refreshCurrentTab must use the same mapping as the page lists
 * built in initViews2.
 */
public class HomeTabModule extends HomeBaseModule<HomePresenter> implements HomeContract.View2, CalendarView.OnDateSelectedListener {
    public SlidingPageLayout mTabView;
    public MyViewPager mTabViewPager, mCalendarVp;
    public NewsAdapter mNewsAdapter;
    public NewsMsgAdapter mNewsMsgAdapter;
    public CalendarAdapter mCalendarAdapter;
    public HomeMallAdapter mHomeMallAdapter;
    /**
     * Calendar query state: onDateSelected sets year, month and date as zero-padded strings, while
     * dateUrl and dateImg come from showCircleDate and stay empty until the presenter supplies
     * them.
     */
    public String year, month, date, dateUrl, dateImg;
    /**
     * Null until showNewsUrl stores it; the news-message tab fetches it on first use, and item
     * clicks on that tab do nothing while it is null.
     */
    public NewsUrlBean newsUrlBean;
    /**
     * Set by the first setShown(true), so only that first call takes the delayed path.
     */
    public boolean isReload;

    /**
     * Next mall page to request; it starts at 1 and showCommodityPage advances it each time a full
     * page arrives.
     */
    public int mCurrentPage = 1;

    public HomeTabModule(BaseActivity activity, MyViewPager viewPager) {
        super(activity);
        // Stored before initViews2 runs, because initViews2 passes it to setViewPager.
        this.mTabViewPager = viewPager;
        initViews2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_home_tab;
    }

    @Override
    public void initViews() {
        mTabView = (SlidingPageLayout) findView(R.id.tab_commTab);
    }

    @Override
    public void initListeners() {
        presenter = new HomePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showBannerPageAt(int position, List<BannerBean> list) {

    }

    @Override
    public void showNews(List<NewsBean> list) {
        mNewsAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void showCommodityPage(int page, List<CommodityBean> list) {
        this.mCurrentPage = page;
        // Ten items count as a full page, and fewer means the end was reached. For example, page 1
        // with 10 items leaves mCurrentPage at 2 and load-more on, while page 3 with 7 items keeps
        // it at 3 and turns load-more off.
        boolean hasNewMore = list != null && list.size() >= 10;
        // The flag is true only when page 1 arrives; later pages pass false.
        mHomeMallAdapter.notifyDataChanged(this.mCurrentPage == 1, list);
        // Load-more is switched only while tab index 0 is showing, so a late reply does not change
        // it on another tab.
        if (mTabView.getCurrentTabX() == 0){
            HomeFragment.getInstance().setLoadMoreEnabled(hasNewMore);
        }
        if (hasNewMore) {
            ++this.mCurrentPage;
        }
    }

    @Override
    public void showNewsList(List<NewsListBean> list) {
        mNewsMsgAdapter.notifyDataChanged(true, list);
    }

    public void initViews2() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View mall = layoutInflater.inflate(R.layout.layout_recyclerview_mall, null);
        RecyclerView recyclerView = (RecyclerView) mall;
        // Two-column grid for mall items.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mHomeMallAdapter = new HomeMallAdapter(activity);
        recyclerView.setAdapter(mHomeMallAdapter);
        mHomeMallAdapter.setOnItemClickListener(this::onMallItemClick);
        View news = layoutInflater.inflate(R.layout.layout_recyclerview, null);
        RecyclerView newsRecyclerView = (RecyclerView) news;
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mNewsAdapter = new NewsAdapter();
        newsRecyclerView.setAdapter(mNewsAdapter);
        View newsMsg = layoutInflater.inflate(R.layout.layout_recyclerview, null);
        RecyclerView recyclerView2 = (RecyclerView) newsMsg;
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
        mNewsMsgAdapter = new NewsMsgAdapter();
        recyclerView2.setAdapter(mNewsMsgAdapter);
        mNewsMsgAdapter.setOnItemClickListener(this::onNewsMsgItemClick);
        View calendarLayout = layoutInflater.inflate(R.layout.module_calendar, null);
        mCalendarVp = calendarLayout.findViewById(R.id.calendar_vp);
        RecyclerView calendarRecycler = calendarLayout.findViewById(R.id.calendar_rv);
        calendarRecycler.setLayoutManager(new LinearLayoutManager(activity));
        mCalendarAdapter = new CalendarAdapter();
        calendarRecycler.setAdapter(mCalendarAdapter);
        View emptyView = layoutInflater.inflate(R.layout.layout_empty, null);
        // The calendar list gets an empty layout for dates without entries.
        mCalendarAdapter.setEmptyView(emptyView);
        CalendarView calendarView = new CalendarView(activity, this);
        mCalendarVp.setAdapter(new ViewPagerAdapter(calendarView.createPages()));
        // The calendar pager opens on index 1 rather than on its first page.
        mCalendarVp.setCurrentItem(1);
        ArrayList<View> pages = new ArrayList<>();
        // Each page list is paired with a title array of the same length and order, and auditMode
        // drops the mall page and its title entirely.
        if (App.getInstance().auditMode){
            pages.add(news);
            pages.add(newsMsg);
            pages.add(calendarLayout);
            mTabView.setViewPager(mTabViewPager, new String[]{getStringById(R.string.news), getStringById(R.string.news_msg), getStringById(R.string.calendar),}, pages);
        }else{
            pages.add(mall);
            pages.add(news);
            pages.add(newsMsg);
            pages.add(calendarLayout);
            mTabView.setViewPager(mTabViewPager, new String[]{getStringById(R.string.shopp_mall), getStringById(R.string.news), getStringById(R.string.news_msg), getStringById(R.string.calendar),}, pages);
        }
        // Load-more starts off; in this class only showCommodityPage turns it back on.
        HomeFragment.getInstance().setLoadMoreEnabled(false);
        // Each tab selection waits 300 ms and then refreshes the newly selected tab through the
        // forced path.
        mTabView.setOnTabSelectListener(index -> mTabView.postDelayed(() -> refreshCurrentTab(true), 300) );
    }

    /**
     * force is true for tab switches and visibility changes, and false for the load-more path. In
     * auditMode force is ignored and every call reloads the current tab.
     */
    private void refreshCurrentTab(boolean force) {
        if (App.getInstance().auditMode){
            if (mTabView.getCurrentTabX() == 0) {//新闻数据
                presenter.loadHomeData();
            } else if (mTabView.getCurrentTabX() == 1) {//新闻消息
                if (newsUrlBean == null) {
                    presenter.getUrlNews();
                } else {
                    presenter.openNewsUrl(newsUrlBean);
                }
            } else if (mTabView.getCurrentTabX() == 2) { //交易日历
                loadCalendar();
            }
        }else{
            if (force) {
                // A forced refresh first turns load-more off. Switching back to a mall tab that
                // already has items loads nothing, so load-more stays off.
                HomeFragment.getInstance().setLoadMoreEnabled(false);
                if (mTabView.getCurrentTabX() == 0) {//商城数据
                    // Only an empty mall list fetches page 1, so returning to the tab keeps the
                    // pages already loaded.
                    if (mHomeMallAdapter.getDataSize() == 0) {
                        presenter.loadCommodityPage(1);
                    }
                } else if (mTabView.getCurrentTabX() == 1) {//新闻数据
                    presenter.loadHomeData();
                } else if (mTabView.getCurrentTabX() == 2) {//新闻消息
                    // The first visit fetches the news URL, and showNewsUrl then stores and opens
                    // it; later visits open the cached bean directly.
                    if (newsUrlBean == null) {
                        presenter.getUrlNews();
                    } else {
                        presenter.openNewsUrl(newsUrlBean);
                    }
                } else if (mTabView.getCurrentTabX() == 3) { //交易日历
                    loadCalendar();
                }
            } else if (mTabView.getCurrentTabX() == 0) {//当前项目为商城数据时
                presenter.loadCommodityPage(mCurrentPage);
            }
        }
    }

    private void loadCalendar() {
        // Until a date is picked, today is selected through onDateSelected, which pads the values
        // and continues the same chain.
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(date)) {
            Date date2 = new Date();
            onDateSelected(DateUtil.getYear(date2), DateUtil.getMonth(date2), DateUtil.getTodayDayOfMonth());
        } else {
            // With a date but no calendar URL, the URL is fetched first, and showCircleDate
            // submits the query once the URL arrives.
            if (TextUtils.isEmpty(dateUrl)) {
                presenter.getCalendarUrl();
            } else {
                presenter.submitOrderParams( year,  month,  date, dateUrl, dateImg);
            }
        }
    }

    @Override
    public void showCircleDate(CircleDateBean bean) {
        dateUrl = bean.listUrl;
        dateImg = bean.listPic;
        // An empty listUrl submits nothing; the next loadCalendar or onDateSelected then asks for
        // the URL again.
        if (!TextUtils.isEmpty(dateUrl)) {
            presenter.submitOrderParams(year, month, date, dateUrl, dateImg);
        }
    }


    @Override
    public void showNewsUrl(NewsUrlBean bean) {
        newsUrlBean = bean;
        presenter.openNewsUrl(newsUrlBean);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        this.year = String.valueOf(year);
        // Month and day are zero-padded to two digits: 3 becomes "03", and 12 stays "12".
        this.month = month < 10 ? "0" + month : String.valueOf(month);
        this.date = day < 10 ? "0" + day : String.valueOf(day);
        if (TextUtils.isEmpty(dateUrl)) {
            presenter.getCalendarUrl();
        } else {
            presenter.submitOrderParams( this.year,  this.month,  this.date, dateUrl, dateImg);
        }
    }

    @Override
    public void showCalendarList(List<CalendarBean> list) {
        mCalendarAdapter.notifyDataChanged(true, list);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next mall page; nothing happens on other tabs outside auditMode.
        refreshCurrentTab(false);
    }

    @Override
    public void onReload() {
        refreshCurrentTab(true);
    }


    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        if (shown) {
            // isReload is never cleared, so only the first hide is delayed (500 ms in
            // auditMode, 3000 ms otherwise). Later hides refresh at once.
            if (!isReload && mTabView != null) {
                isReload = true;
                mTabView.postDelayed(() -> refreshCurrentTab(true), App.getInstance().auditMode ? 500 : 3000);
            } else {
                refreshCurrentTab(true);
            }
        }
    }

    public void onMallItemClick(BaseQuickAdapter adapter, View view, int index) {
        // An index at or past the data size yields null, so clicks on rows outside the data start
        // nothing.
        CommodityBean data = mHomeMallAdapter.getDataSize() > index ? mHomeMallAdapter.getItem(index) : null;
        if (data != null) {
            Intent intent = new Intent(activity, MallDetailActivity.class);
            intent.putExtra("data", data);
            startActivitySafely(intent);
        }
    }

    public void onNewsMsgItemClick(BaseQuickAdapter adapter, View view, int index) {
        NewsListBean data = mNewsMsgAdapter.getDataSize() > index ? mNewsMsgAdapter.getItem(index) : null;
        // Needs newsUrlBean from showNewsUrl; the item's redirect URL is added only when it is
        // non-empty.
        if (data != null && newsUrlBean != null) {
            Intent intent = new Intent(activity, NewsListDetailActivity.class);
            intent.putExtra("data", newsUrlBean);
            intent.putExtra("id", data.id);
            if (!TextUtils.isEmpty(data.web_redirect_url)) intent.putExtra("url", data.web_redirect_url);
            startActivitySafely(intent);
        }
    }
}
