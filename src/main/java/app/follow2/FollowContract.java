/*
 * Pairs a view interface that receives follow lists and concern results with a presenter interface
 * that loads the list and changes the concern state for an anchor id.
 */
package app.follow2;

import com.gardaro.mall.bean.plaza.FollowNrBean;

import java.util.List;

import app.base.BaseView;

public class FollowContract {

    public interface View2 extends BaseView {

        void showFollowNrtList(List<FollowNrBean> data);

        void showFollowConcernResult(String anchorId, int concern);

    }

    public interface Presenter {

        void getFollowNrt();

        void getFollowConcern(String anchorId, int concern);

    }
}
