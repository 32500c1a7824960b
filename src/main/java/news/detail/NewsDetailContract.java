/*
 * Declares the view that shows a loaded news detail and the loader that fetches one from an id
 * plus URL settings.
 */
package news.detail;

import com.gardaro.mall.bean.other.NewsDetailBaseBean;
import com.gardaro.mall.bean.other.NewsUrlBean;

import app.base.BaseView;

public class NewsDetailContract {

    public interface NewsDetailView extends BaseView {

        void showNewsDetail(NewsDetailBaseBean.NewsDetailBean bean);
    }

    public interface NewsUrlLoader {
        void loadNewsDetail(String id, NewsUrlBean urlBean);
    }
}
