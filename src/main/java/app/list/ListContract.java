/*
 * View and presenter contracts for a paged string list: the presenter loads a page by its number,
 * and the view shows it.
 */
package app.list;

import java.util.List;

import app.base.BaseView;

public class ListContract {
  public interface ListView extends BaseView {
    void showPage(int page, List<String> list);
  }
  public interface ListPresenter {
    void loadPage(int page);
  }
}
