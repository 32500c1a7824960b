/*
 * Requests one page of 30 entries through HttpManager's API and lets BasePresenter's subscribe
 * manage the request. On success it passes the page number and the list to the attached view.
 */
package app.list;

import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;

public class ListPresenterImpl extends BasePresenter<ListContract.ListView> implements ListContract.ListPresenter {
  @Override
  public void loadPage(int page) {
    subscribe(HttpManager.getApi().getHeadList(
            page,
            30), new HttpSubscriber<List<String>>() {
      @Override
      public void _onNext(List<String> list) {
        super._onNext(list);
        view.showPage(page, list);
      }
    });
  }
}
