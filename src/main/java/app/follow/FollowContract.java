/*
 * Declares the head-update pair: a view receiving the updated url, and a presenter that updates
 * directly or after fetching the follow flag.
 */
package app.follow;

import app.base.BaseView;

public class FollowContract {
    public interface FollowView extends BaseView{
        void onUpdateSuccess(String url);
    }
    public interface FollowPresenter{
        void updateHead(String url,int follow,boolean isDia);

        void refreshFollow(String url);
    }
}
