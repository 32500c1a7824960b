/*
 * Turns banner entries and in-app link URIs into screen navigation. openBanner sends links
 * containing "mallTrend" through route, first checking login when the link's login query flag is
 * set, and opens other links in WebActivity, gated by the banner's login flag. route picks a
 * destination from the URI's last path segment, reads extras from query parameters, starts the
 * matching activity and, when destroy is true, finishes the calling activity afterwards; unknown
 * segments do nothing. Both methods catch and print every exception inside them, so a failed link
 * only prints a stack trace.
 */
package app.util3;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import bus.EventBusHelper;
import manager.AppManager;
import app.user.TabChangeEvent;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.detail.CapitalDetailActivity;
import com.gardaro.mall.ui.capital.withdraw.WithdrawActivity;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;
import com.gardaro.mall.ui.me.setting.main.SettingActivity;
import com.gardaro.mall.ui.pickup.order.PickUpOrderActivity;
import com.gardaro.mall.ui.web.WebActivity;

public class LinkRouter {

    /**
     * 广告
     */
    public static void openBanner(BannerBean bean, BaseActivity activity) {
        try {
            // A null bean throws here and is caught by the handler below; an empty URL does
            // nothing.
            if (TextUtils.isEmpty(bean.activityHtml5Url)) {
                return;
            }

            if (bean.activityHtml5Url.contains("mallTrend")) {
                Uri uri = Uri.parse(bean.activityHtml5Url);
                if (uri == null) {
                    return;
                }

                // A missing login parameter counts as false, so the link is routed without a login
                // check.
                boolean requireLogin = uri.getBooleanQueryParameter("login", false);
                if (requireLogin) {
                    // When checkLogin returns false nothing is routed.
                    boolean next = activity.checkLogin();
                    if (next) {
                        route(activity, uri, false);
                    }
                } else {
                    route(activity, uri, false);
                }

            } else {
                // isLogin 1 requires checkLogin before the page opens, and any other value opens
                // it directly; isNeedHead 1 turns the title bar on.
                if (bean.isLogin == 1) {
                    boolean next = activity.checkLogin();
                    if (next) {

                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", bean.activityHtml5Url);
                        intent.putExtra("title", bean.activityName);
                        intent.putExtra("showTitle", bean.isNeedHead == 1 ? true : false);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", bean.activityHtml5Url);
                    intent.putExtra("title", bean.activityName);
                    intent.putExtra("showTitle", bean.isNeedHead == 1 ? true : false);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转地址
     */
    public static void route(BaseActivity activity, Uri uri, boolean destroy) {
        try {
            // The last path segment names the destination, and each branch below compares it
            // case-sensitively.
            String redirectTo = uri.getLastPathSegment();
            if (TextUtils.equals("main", redirectTo)) {
                if (activity instanceof MainActivity) {
                    // When the caller is a MainActivity that AppManager reports through
                    // containsActivity, the tab change is posted as an event instead of starting
                    // another MainActivity.
                    if (AppManager.getInstance().containsActivity(activity, MainActivity.class.getName())) {
                        // Missing or non-integer page and smPage become -1.
                        int page = DecimalUtil.parseIntOr(uri.getQueryParameter("page"), -1);
                        int smPage = DecimalUtil.parseIntOr(uri.getQueryParameter("smPage"), -1);
                        String code = uri.getQueryParameter("code");
                        // The constructor that carries code is used only when code is non-empty.
                        if (!TextUtils.isEmpty(code)) {
                            EventBusHelper.getDefault().post(new TabChangeEvent(page, smPage, code));
                        } else {
                            EventBusHelper.getDefault().post(new TabChangeEvent(page, smPage));
                        }
                    } else {
                        // In both MainActivity sub-branches destroy is not consulted, so the
                        // calling MainActivity is not finished here.
                        Intent intent = new Intent(activity, MainActivity.class);
                        int page = DecimalUtil.parseIntOr(uri.getQueryParameter("page"), -1);
                        intent.putExtra("page", page);
                        int smPage = DecimalUtil.parseIntOr(uri.getQueryParameter("smPage"), -1);
                        intent.putExtra("smPage", smPage);
                        String code = uri.getQueryParameter("code");
                        if (!TextUtils.isEmpty(code)) {
                            intent.putExtra("code", code);
                        }
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    int page = DecimalUtil.parseIntOr(uri.getQueryParameter("page"), -1);
                    intent.putExtra("page", page);
                    int smPage = DecimalUtil.parseIntOr(uri.getQueryParameter("smPage"), -1);
                    intent.putExtra("smPage", smPage);
                    String code = uri.getQueryParameter("code");
                    if (!TextUtils.isEmpty(code)) {
                        intent.putExtra("code", code);
                    }
                    activity.startActivity(intent);
                    // finish comes after startActivity, so the new screen is already requested
                    // when the caller closes.
                    if (destroy) {
                        activity.finish();
                    }
                }
            } else if (TextUtils.equals("openWeb", redirectTo)) {
                String openUrl = uri.getQueryParameter("openUrl");
                // Without openUrl nothing starts and the caller is not finished, even if destroy
                // is true.
                if (!TextUtils.isEmpty(openUrl)) {

                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", openUrl);
                    // showTitle is false when the parameter is absent.
                    intent.putExtra("showTitle", uri.getBooleanQueryParameter("showTitle", false));
                    String title = uri.getQueryParameter("title");
                    if (!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }
                    activity.startActivity(intent);
                    if (destroy) {
                        activity.finish();
                    }
                }
            } else if (TextUtils.equals("couponMain", redirectTo)) {
                activity.startActivity(new Intent(activity, CouponActivity.class));
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("deposit", redirectTo)) {
                activity.startActivity(new Intent(activity, DepositActivity.class));
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("withdraw", redirectTo)) {
                activity.startActivity(new Intent(activity, WithdrawActivity.class));
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("capitalDetail", redirectTo)) {
                activity.startActivity(new Intent(activity, CapitalDetailActivity.class));
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("addAccount", redirectTo)) {
                Intent intent = new Intent(activity, AddAccountActivity.class);
                // type is 1 when the parameter is absent or not an integer.
                int type = DecimalUtil.parseIntOr(uri.getQueryParameter("type"), 1);
                intent.putExtra("type", type);
                activity.startActivity(intent);
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("capitalPwd", redirectTo)) {
                Intent intent = new Intent(activity, CapitalPwdActivity.class);
                // Here the fallback type is 0.
                int type = DecimalUtil.parseIntOr(uri.getQueryParameter("type"), 0);
                intent.putExtra("type", type);
                activity.startActivity(intent);
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("settingMain", redirectTo)) {
                activity.startActivity(new Intent(activity, SettingActivity.class));
                if (destroy) {
                    activity.finish();
                }
            } else if (TextUtils.equals("pickUpOrder", redirectTo)) {
                activity.startActivity(new Intent(activity, PickUpOrderActivity.class));
                if (destroy) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void routeUrl(BaseActivity activity, String url) {
        // Uri.parse runs before route's try block, so a null url throws NullPointerException to
        // the caller.
        route(activity, Uri.parse(url), false);
    }
}
