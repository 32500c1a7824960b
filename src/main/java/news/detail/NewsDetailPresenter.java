/*
 * Fetches a news article for the view. It builds optional headers from the URL bean and swaps the
 * article id into the bean's template URL. It then passes the response's data to the view, using
 * the title as a fallback for empty bodies.
 */
package news.detail;

import android.text.TextUtils;

import com.gardaro.mall.bean.other.NewsDetailBaseBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

import app.base.BasePresenter;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.NewsDetailView> implements NewsDetailContract.NewsUrlLoader {


    @Override
    public void loadNewsDetail(String id, NewsUrlBean detailBean) {
        Map<String, String> mapHead = new HashMap<>();
        // A header is added only when both its name and its value are non-empty; otherwise that
        // header is left out of the request.
        if (!TextUtils.isEmpty(detailBean.appKeyParam) && !TextUtils.isEmpty(detailBean.appValueParam)) {
            mapHead.put(detailBean.appKeyParam, detailBean.appValueParam);
        }
        if (!TextUtils.isEmpty(detailBean.versionKeyParam) && !TextUtils.isEmpty(detailBean.versionValueParam)) {
            mapHead.put(detailBean.versionKeyParam, detailBean.versionValueParam);
        }
        // Replaces the literal text id=55441 in the template; if that text is absent, the URL is
        // sent unchanged.
        String url = detailBean.detailUrl.replace("id=55441", "id=" + id);
        addOtherSubscribe(HttpManager.getApi().getNewsDetail(url, mapHead, true), new HttpSubscriber<NewsDetailBaseBean>() {
            @Override
            public void _onNext(NewsDetailBaseBean o) {
                super._onNext(o);
                if (o != null) {
                    NewsDetailBaseBean.NewsDetailBean bean = o.data;
                    if (bean != null) {
                        // Content that is empty or at most 8 characters long is replaced by the
                        // title in a paragraph, e.g. "<p></p>" (7 characters) becomes "<p>" +
                        // title + "</p>".
                        if (TextUtils.isEmpty(bean.content) || bean.content.length() <= 8) {
                            o.data.content = "<p>" + o.data.title + "</p>";
                        }
                    }
                }

                // The view receives null when the response itself is null.
                view.showNewsDetail(o != null ? o.data : null);
            }
        });
    }
}
