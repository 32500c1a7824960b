/*
 * Declares the card-binding pair: a view told when binding succeeds, and a presenter that submits
 * six card fields.
 */
package app.bindcard;

import app.base.BaseView;

public class BindCardContract {
    public interface BindCardView extends BaseView{
        void onBindSuccess();
    }
    public interface BindCardPresenter{
        void getBindCard(String organCode,String envCode,String cardName,String cardNo,String bankCode,String dictCode);
    }
}
