/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, which Retrofit turns into an
 * implementation that maps each method call to one request. Annotations pick the verb, the path
 * and where each argument goes: the URL query string, a form body, a multipart body or headers.
 * Every method returns a cold RxJava 3 Observable, so nothing is sent until a subscriber arrives.
 * Most replies are wrapped in BaseResponse, whose type argument is the payload type. Only the
 * methods that take a full @Url or use an absolute path return unwrapped bodies. The methods share
 * no state, and this interface enforces no call order.
 */
package com.gardaro.mall.http;

import com.google.gson.JsonNull;
import com.gardaro.mall.bean.base.BaseResponse;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.BankBean;
import com.gardaro.mall.bean.capital.CapitalRecordBean;
import com.gardaro.mall.bean.capital.ChannelBean;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.bean.capital.PriceBaseBean;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.capital.RecordHistoryDioBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.home.CalendarBean;
import com.gardaro.mall.bean.home.CircleDateBean;
import com.gardaro.mall.bean.home.RankBean;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.me.CouponConfigBean;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.ml.KData;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.MinuteBaseBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBaseBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.other.FnConfigBean;
import com.gardaro.mall.bean.other.NewsBaseListBean;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.bean.other.NewsDetailBaseBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.bean.other.OpportunityBaseBean;
import com.gardaro.mall.bean.other.TotalInfoBean;
import com.gardaro.mall.bean.other.VipValueBean;
import com.gardaro.mall.bean.pickup.AddressBean;
import com.gardaro.mall.bean.pickup.AddressListBean;
import com.gardaro.mall.bean.pickup.EnquiryBean;
import com.gardaro.mall.bean.pickup.PickUpOrdersBean;
import com.gardaro.mall.bean.plaza.FollowAutoBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.bean.plaza.FollowRecordBean;
import com.gardaro.mall.bean.plaza.FollowStatisticsBean;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.bean.plaza.OrderDioBaseBean;
import com.gardaro.mall.bean.plaza.OrderShowBean;
import com.gardaro.mall.bean.trade.BalanceBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.bean.trade.CouponTipBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.bean.trade.PosTipBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths without a leading slash resolve against the base URL's path, which Retrofit requires to
 * end in a slash; a base path ending in "/mall/" plus "app/user/check" gives
 * "/mall/app/user/check".
 */
public interface HttpApi {

    @POST("app/user/update")
    Observable<BaseResponse<JsonNull>> getHeadUpdate(@Query("nickName") String nickName, @Query("userPic") String userPic, @Query("bussType") int bussType, @Query("superFlag") int superFlag);

    @POST("app/user/check")
    Observable<BaseResponse<Integer>> checkUser(@Query("phone") String phone);

    @POST("app/user/register")
    Observable<BaseResponse<JsonNull>> register(@Query("phone") String phone, @Query("password") String password, @Query("smsCode") String smsCode);

    /**
     * A null password or smsCode drops that parameter from the URL, while loginType, being an int,
     * is always present.
     */
    @POST("app/user/login")
    Observable<BaseResponse<LoginUserBean>> login(@Query("phone") String phone, @Query("password") String password, @Query("smsCode") String smsCode, @Query("loginType") int loginType);

    /**
     * Returns the same LoginUserBean payload type as login.
     */
    @POST("app/user/automatic")
    Observable<BaseResponse<LoginUserBean>> oneLogin(@Query("password") String password, @Query("accessToken") String accessToken);

    /**
     * Differs from sendUpdateSms in both path and parameter name: codeType here, type there.
     */
    @POST("app/user/send/sms")
    Observable<BaseResponse<JsonNull>> sendSms(@Query("phone") String phone, @Query("codeType") String codeType);

    @POST("app/user/platform/sms")
    Observable<BaseResponse<JsonNull>> sendUpdateSms(@Query("phone") String phone, @Query("type") String type);

    @POST("app/user/forgot")
    Observable<BaseResponse<JsonNull>> updatePwd(@Query("phone") String phone, @Query("password") String password, @Query("smsCode") String smsCode, @Query("type") String type);

    /**
     * The payload is a boxed Boolean; if the response carries no data it stays null, and unboxing
     * it directly would throw.
     */
    @GET("app/shield/user")
    Observable<BaseResponse<Boolean>> getAudit();

    @POST("app/banner/query")
    Observable<BaseResponse<List<BannerBean>>> getBanner(@Query("bannerType") int bannerType);

    /**
     * The String payload is passed through as is, with no further parsing here.
     */
    @POST("app/show/order/single")
    Observable<BaseResponse<String>> getDioShow(@Query("orderNo") String orderNo, @Query("productName") String productName, @Query("nickName") String nickName);

    @POST("app/show/order/feeling/lucky")
    Observable<BaseResponse<String>> getDioLucky(@Query("concernPhone") String concernPhone, @Query("orderNo") String orderNo);

    @POST("app/show/exit/order")
    Observable<BaseResponse<OrderShowBean>> getDioState();

    @POST("app/show/order/lucky/list")
    Observable<BaseResponse<OrderDioBaseBean>> getDioLuckyList(@Query("orderNo") String orderNo, @Query("concernPhone") String concernPhone);

    /**
     * Pages with page/size, while the order-history and capital-record methods use
     * currentPage/pageSize; each method hard-codes its own parameter names.
     */
    @POST("app/show/order/list")
    Observable<BaseResponse<List<OrderBean>>> getDioOrders(@Query("page") int page, @Query("size") int size);

    @GET("app/show/order/post/logo")
    Observable<BaseResponse<Boolean>> getDioRed();

    @POST("app/banner/charge/list")
    Observable<BaseResponse<List<AutoBean>>> getGoodDeposit();

    @POST("app/profit/record")
    Observable<BaseResponse<List<AutoBean>>> getProfitAuto();

    @POST("app/profit/amount/record")
    Observable<BaseResponse<List<RankBean>>> getProfitRank(@Query("type") int type);

    @GET("app/news/economic/calendar")
    Observable<BaseResponse<CircleDateBean>> getCalendarUrl();

    @GET("app/news/chance")
    Observable<BaseResponse<String>> getOpportunityUrl();

    @GET
    Observable<List<CalendarBean>> getCalendar(@Url String url, @Query("noEncryptDES") boolean noEncryptDes);

    /**
     * Same URL and flag handling as getCalendar, but decodes a single CalendarBean instead of a
     * list.
     */
    @GET
    Observable<CalendarBean> getCalendarDetail(@Url String url, @Query("noEncryptDES") boolean noEncryptDes);

    /**
     * Each entry of the header map becomes a request header on this one call, alongside the
     * dynamic URL and the noEncryptDES flag.
     */
    @GET
    Observable<NewsDetailBaseBean> getNewsDetail(@Url String url, @HeaderMap Map<String, String> headers, @Query("noEncryptDES") boolean noEncryptDes);

    /**
     * Same dynamic URL, header map and flag handling as getNewsDetail, with a list wrapper bean as
     * the result.
     */
    @GET
    Observable<NewsBaseListBean> getNewsList(@Url String url, @HeaderMap Map<String, String> headers, @Query("noEncryptDES") boolean noEncryptDes);

    /**
     * Unlike its neighbours, the body is delivered as a String rather than a bean.
     */
    @GET
    Observable<String> getOpportunitDetail(@Url String url, @Query("noEncryptDES") boolean noEncryptDes);

    @GET
    Observable<OpportunityBaseBean> getOpportunitList(@Url String url, @Query("noEncryptDES") boolean noEncryptDes);

    /**
     * An absolute URL in the annotation ignores the base URL, so this is the one fixed-path
     * request that leaves the app's own host; its body is decoded straight into a list, with no
     * BaseResponse.
     */
    @GET("https://www.jin10.com/flash_newest.js")
    Observable<List<NewsBean>> getNews(@Query("noEncryptDES") boolean noEncryptDes);

    @GET("app/news/news")
    Observable<BaseResponse<NewsUrlBean>> getUrlNews();

    /**
     * Posts to the same path as getMarketAll; the two differ only in the bean type the response
     * list is decoded into.
     */
    @POST("kline/api/getKlineAll")
    Observable<BaseResponse<List<MarketHotBean>>> getMarketHotAll();

    @POST("kline/api/getKlineAll")
    Observable<BaseResponse<List<MarketBean>>> getMarketAll();

    /**
     * Nested generics: each list element is a MinuteBaseBean whose own payload is a list of KData.
     */
    @POST("kline/api/getKlineRecode")
    Observable<BaseResponse<List<MinuteBaseBean<List<KData>>>>> getKlineRecode();

    @POST("kline/api/getReal")
    Observable<BaseResponse<MarketBean>> getSignMarket(@Query("type") String type);

    /**
     * Both type and productType are Strings, so a null value drops that parameter.
     */
    @POST("kline/api/getProductTypeKline")
    Observable<BaseResponse<KLineBean>> getTypeKline(@Query("type") String type, @Query("productType") String productType);

    @GET("order/order/list")
    Observable<BaseResponse<List<PosBean>>> getPos();

    /**
     * Same PosBean list as getPos, narrowed by the code parameter.
     */
    @GET("order/order/sign/list")
    Observable<BaseResponse<List<PosBean>>> getPosSingle(@Query("code") String code);

    /**
     * Detail lookups by orderNum live under two path prefixes with different bean types:
     * RecordHistoryDioBean here, RecordHistoryBean for getPosHistorySingle.
     */
    @GET("trader/fellow/order/detail")
    Observable<BaseResponse<RecordHistoryDioBean>> getPosHistoryOther(@Query("orderNum") String orderNum);

    @GET("order/order/detail")
    Observable<BaseResponse<RecordHistoryBean>> getPosHistorySingle(@Query("orderNum") String orderNum);

    /**
     * Pages with currentPage/pageSize; timeDate is a String and is left out when null.
     */
    @GET("order/order/history")
    Observable<BaseResponse<List<RecordHistoryBean>>> getPosHistory(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("timeDate") String timeDate);

    /**
     * Sixteen query parameters. The int ones (direction, number, topPoint, bottomPoint,
     * couponFlag, overnightFlag) are always sent, and any null String such as couponId is omitted
     * from the URL.
     */
    @POST("trader/order/create")
    Observable<BaseResponse<PlaceOrderBean>> getPlaceOrder(@Query("cardId") String cardId, @Query("productId") String productId, @Query("direction") int direction, @Query("number") int number, @Query("topPoint") int topPoint, @Query("bottomPoint") int bottomPoint, @Query("couponFlag") int couponFlag, @Query("couponId") String couponId, @Query("overnightFlag") int overnightFlag, @Query("amount") String amount, @Query("productName") String productName, @Query("fee") String fee, @Query("holeFee") String holeFee, @Query("code") String code, @Query("plRatio") String plRatio, @Query("nickName") String nickName);

    /**
     * Shares the contracts parameter with getProductsNew; only the path differs.
     */
    @GET("trader/product/list")
    Observable<BaseResponse<List<ProductBean>>> getProducts(@Query("contracts") String contracts);

    @GET("trader/product/coupon/list")
    Observable<BaseResponse<List<ProductBean>>> getProductsNew(@Query("contracts") String contracts);

    @GET("trader/recharge/own/channel")
    Observable<BaseResponse<List<ChannelBean>>> getChannel(@Query("payType") int payType);

    @GET("trader/card/bank/code/list")
    Observable<BaseResponse<List<BankBean>>> getBanks(@Query("payType") int payType, @Query("payCode") String payCode);

    @FormUrlEncoded
    @POST("trader/recharge/money")
    Observable<BaseResponse<DepositBean>> getDeposit(@Field("payCode") String payCode, @Field("channelType") int channelType, @Field("amount") String amount, @Field("score") String score, @Field("bankMobile") String bankMobile, @Field("name") String name, @Field("certNo") String certNo, @Field("bankAccount") String bankAccount, @Field("cardId") String cardId, @Field("oaid") String oaid, @Field("imei") String imei);

    /**
     * Takes the same payCode and orderNum parameter names as sendBankSms, plus verifyCode.
     */
    @GET("trader/recharge/money/confirm")
    Observable<BaseResponse<JsonNull>> getDepositConfirm(@Query("payCode") String payCode, @Query("orderNum") String orderNum, @Query("verifyCode") String verifyCode);

    @GET("trader/recharge/own/record")
    Observable<BaseResponse<List<CapitalRecordBean>>> getDepositRecord(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("trader/user/verify/sms")
    Observable<BaseResponse<JsonNull>> sendMallSms(@Query("type") String type);

    @GET("trader/recharge/money/sms")
    Observable<BaseResponse<JsonNull>> sendBankSms(@Query("payCode") String payCode, @Query("orderNum") String orderNum);

    /**
     * Declares the same payCode parameter and BankAccountBean payload as getWithdrawCard, under a
     * different path.
     */
    @POST("trader/card/charge/bank/card")
    Observable<BaseResponse<BankAccountBean>> getDepositBank(@Query("payCode") String payCode);

    @GET("app/charge/amount/label/list")
    Observable<BaseResponse<PriceBaseBean>> getDepositChannel();

    @GET("app/charge/statistics/charge/trader/info")
    Observable<BaseResponse<TotalInfoBean>> getTotalInfo();

    /**
     * Returns the same BalanceBean type as getBalance, with an extra type filter.
     */
    @GET("trader/user/assets")
    Observable<BaseResponse<BalanceBean>> getAssets(@Query("type") String type);

    @GET("trader/user/balance")
    Observable<BaseResponse<BalanceBean>> getBalance();

    @FormUrlEncoded
    @POST("trader/user/first/balance/password")
    Observable<BaseResponse<JsonNull>> setCapitalPwd(@Field("password") String password);

    /**
     * The reset variant adds verifyCode to the form body that setCapitalPwd sends.
     */
    @FormUrlEncoded
    @POST("trader/user/reset/balance/password")
    Observable<BaseResponse<JsonNull>> updateCapitalPwd(@Field("password") String password, @Field("verifyCode") String verifyCode);

    @POST("app/version/update")
    Observable<BaseResponse<UpdateAppBean>> update(@Query("type") int type);

    /**
     * All six form fields are Strings, so any null one is dropped from the body.
     */
    @FormUrlEncoded
    @POST("trader/card/bind")
    Observable<BaseResponse<JsonNull>> getBindCard(@Field("payCode") String payCode, @Field("bankMobile") String bankMobile, @Field("name") String name, @Field("certNo") String certNo, @Field("bankCode") String bankCode, @Field("bankAccount") String bankAccount);

    @POST("trader/card/bank/list")
    Observable<BaseResponse<BankAccountBean>> getWithdrawCard(@Query("payCode") String payCode);

    /**
     * Eight form fields, all Strings; a null smsCode or password is left out rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("trader/withdraw/money")
    Observable<BaseResponse<JsonNull>> getWithdraw(@Field("bankMobile") String bankMobile, @Field("smsCode") String smsCode, @Field("password") String password, @Field("amount") String amount, @Field("bankAccount") String bankAccount, @Field("name") String name, @Field("certNo") String certNo, @Field("bankCode") String bankCode);

    @GET("trader/withdraw/own/record")
    Observable<BaseResponse<List<CapitalRecordBean>>> getWithdrawRecord(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("trader/user/user/coupon")
    Observable<BaseResponse<CouponDepositBean>> getCouponDeposit();

    /**
     * Sends the same two form fields as getUserActivate to a different path.
     */
    @FormUrlEncoded
    @POST("activityItem/promote/register")
    Observable<BaseResponse<JsonNull>> getUserRegister(@Field("oaid") String oaid, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("activityItem/promote/activate")
    Observable<BaseResponse<JsonNull>> getUserActivate(@Field("oaid") String oaid, @Field("imei") String imei);

    /**
     * POST with the user id in the query string and no body.
     */
    @POST("trader/card/unbind")
    Observable<BaseResponse<JsonNull>> getUnCard(@Query("userId") String userId);

    /**
     * Shares payCode, channelType, amount and the bank identity fields with getDeposit. It swaps
     * score, cardId, oaid and imei for businessType and relateOrderNum.
     */
    @FormUrlEncoded
    @POST("trader/goods/money")
    Observable<BaseResponse<DepositBean>> getDepositPickUp(@Field("payCode") String payCode, @Field("channelType") int channelType, @Field("amount") String amount, @Field("businessType") String businessType, @Field("bankMobile") String bankMobile, @Field("name") String name, @Field("certNo") String certNo, @Field("bankAccount") String bankAccount, @Field("relateOrderNum") String relateOrderNum);

    @Multipart
    @POST("app/user/admin/upload/image")
    Observable<BaseResponse<String>> getHeadSaveImage(@Part MultipartBody.Part file);

    /**
     * Returns a list of String entries, paged with page/size.
     */
    @GET("activityItem/user/images/list")
    Observable<BaseResponse<List<String>>> getHeadList(@Query("page") int page, @Query("size") int size);

    @POST("trader/fellow/list")
    Observable<BaseResponse<List<FollowBean>>> getFollows(@Query("code") String code);

    @POST("trader/fellow/featured/list")
    Observable<BaseResponse<List<FollowBean>>> getFollowFeatured(@Query("code") String code);

    /**
     * isConcern is an int and so is always sent with concernPhone.
     */
    @POST("trader/fellow/concern")
    Observable<BaseResponse<JsonNull>> getFollowConcern(@Query("concernPhone") String concernPhone, @Query("isConcern") int isConcern);

    @POST("trader/fellow/check/cattleman")
    Observable<BaseResponse<FollowNrBean>> getFollowNr();

    @POST("trader/fellow/rank/cattleman")
    Observable<BaseResponse<List<FollowNrBean>>> getFollowNrt();

    @POST("trader/fellow/statistics")
    Observable<BaseResponse<FollowStatisticsBean>> getFollowStatistics();

    @POST("trader/fellow/record/list")
    Observable<BaseResponse<List<FollowAutoBean>>> getFollowAuto();

    /**
     * Pages with size and pageIndex rather than page or currentPage.
     */
    @POST("trader/fellow/cattleman/owen/close/order")
    Observable<BaseResponse<List<FollowRecordBean>>> getFollowOrder(@Query("fellowType") int fellowType, @Query("size") int size, @Query("pageIndex") int pageIndex);

    /**
     * Takes the sixteen getPlaceOrder parameters plus fellowType (always sent) and superUserPhone
     * and superUserOrderNo (dropped when null), nineteen in all.
     */
    @POST("trader/order/fellow")
    Observable<BaseResponse<PlaceOrderBean>> getPlaceFollow(@Query("cardId") String cardId, @Query("productId") String productId, @Query("direction") int direction, @Query("number") int number, @Query("topPoint") int topPoint, @Query("bottomPoint") int bottomPoint, @Query("couponFlag") int couponFlag, @Query("couponId") String couponId, @Query("overnightFlag") int overnightFlag, @Query("amount") String amount, @Query("productName") String productName, @Query("fee") String fee, @Query("holeFee") String holeFee, @Query("code") String code, @Query("plRatio") String plRatio, @Query("nickName") String nickName, @Query("fellowType") int fellowType, @Query("superUserPhone") String superUserPhone, @Query("superUserOrderNo") String superUserOrderNo);

    /**
     * A GET that returns the same PlaceOrderBean type as order placement.
     */
    @GET("trader/order/close")
    Observable<BaseResponse<PlaceOrderBean>> getCloseOrder(@Query("orderNum") String orderNum, @Query("nickName") String nickName);

    /**
     * All order numbers travel in one orderNums string; how they are separated is up to the
     * caller.
     */
    @GET("trader/order/batch/close")
    Observable<BaseResponse<JsonNull>> getCloseBatchOrder(@Query("orderNums") String orderNums, @Query("nickName") String nickName);

    /**
     * couponFlag, topPoint and bottomPoint are ints and always appear in the query, even when
     * zero.
     */
    @GET("trader/order/top/bottom")
    Observable<BaseResponse<JsonNull>> getProfitLoss(@Query("orderNum") String orderNum, @Query("couponFlag") int couponFlag, @Query("topPoint") int topPoint, @Query("bottomPoint") int bottomPoint);

    /**
     * Uses the same single orderNums string parameter as getCloseBatchOrder.
     */
    @GET("trader/order/coupon/desc")
    Observable<BaseResponse<List<PosTipBean>>> getPosTip(@Query("orderNums") String orderNums);

    @GET("trader/user/coupon/profit")
    Observable<BaseResponse<CouponTipBean>> getCouponProfitLos();

    @GET("trader/product/time")
    Observable<BaseResponse<List<ProTimeTypeBean>>> getProTimeType();

    /**
     * Single-product form of getProTimeType, chosen by code, returning one bean instead of a list.
     */
    @GET("trader/product/sing/time")
    Observable<BaseResponse<ProTimeTypeBean>> getSingProTimeType(@Query("code") String code);

    @GET("app/voucher/user/activation/package")
    Observable<BaseResponse<List<CouponBean>>> getCouponActivation();

    @GET("app/voucher/user/activation/amount")
    Observable<BaseResponse<CouponConfigBean>> getCouponConfig();

    @GET("app/voucher/user/card/package")
    Observable<BaseResponse<List<CouponBean>>> getCouponSpecial();

    @GET("app/voucher/user/invalid/activation")
    Observable<BaseResponse<List<CouponBean>>> getRecordActivated(@Query("page") int page, @Query("size") int size);

    /**
     * status, page and size are ints and always sent; getRecordSpecial uses the same three under a
     * different path.
     */
    @GET("app/voucher/user/used/voucher")
    Observable<BaseResponse<List<CouponBean>>> getRecordCoupon(@Query("status") int status, @Query("page") int page, @Query("size") int size);

    @GET("app/voucher/user/used/special")
    Observable<BaseResponse<List<CouponBean>>> getRecordSpecial(@Query("status") int status, @Query("page") int page, @Query("size") int size);

    @GET("trader/voucher/list")
    Observable<BaseResponse<List<CouponBean>>> getCoupons();

    @GET("trader/voucher/detail/list")
    Observable<BaseResponse<List<CouponBean>>> getCouponList();

    /**
     * The same parameters as getPlaceOrder minus cardId, fifteen in all, posted to the voucher
     * order path.
     */
    @POST("trader/order/voucher")
    Observable<BaseResponse<PlaceOrderBean>> getCouponOrder(@Query("productId") String productId, @Query("direction") int direction, @Query("number") int number, @Query("topPoint") int topPoint, @Query("bottomPoint") int bottomPoint, @Query("couponFlag") int couponFlag, @Query("couponId") String couponId, @Query("overnightFlag") int overnightFlag, @Query("amount") String amount, @Query("productName") String productName, @Query("fee") String fee, @Query("holeFee") String holeFee, @Query("code") String code, @Query("plRatio") String plRatio, @Query("nickName") String nickName);

    /**
     * Both contracts and productIds are single Strings; a null one is omitted.
     */
    @POST("trader/product/picture")
    Observable<BaseResponse<List<ProductBaseBean>>> getPicture(@Query("contracts") String contracts, @Query("productIds") String productIds);

    @GET("trader/product/retail")
    Observable<BaseResponse<List<CommodityBean>>> getCommodity(@Query("productIds") String productIds, @Query("page") int page);

    @POST("order/order/delivery")
    Observable<BaseResponse<List<PickUpOrdersBean>>> getPickUpOrderList();

    /**
     * couponFlag is a String here, unlike the int used by the trading order methods, so it can be
     * omitted by passing null.
     */
    @POST("trader/goods/order/retail")
    Observable<BaseResponse<String>> getPickUpRetail(@Query("productId") String productId, @Query("addressId") String addressId, @Query("productNumber") String productNumber, @Query("couponFlag") String couponFlag, @Query("couponId") String couponId);

    /**
     * Takes the same five parameters as getPickUpOrder but returns an EnquiryBean instead of a
     * String.
     */
    @POST("trader/goods/delivery/enquiry")
    Observable<BaseResponse<EnquiryBean>> getPickUpEnquiry(@Query("orderNum") String orderNum, @Query("addressId") String addressId, @Query("deliveryNumber") String deliveryNumber, @Query("couponFlag") String couponFlag, @Query("couponId") String couponId);

    @POST("trader/goods/delivery")
    Observable<BaseResponse<String>> getPickUpOrder(@Query("orderNum") String orderNum, @Query("addressId") String addressId, @Query("deliveryNumber") String deliveryNumber, @Query("couponFlag") String couponFlag, @Query("couponId") String couponId);

    @POST("activityItem/market/guess/config")
    Observable<BaseResponse<FnConfigBean>> getFnConfig();

    /**
     * Returns the same FnConfigBean type as getFnConfig, from a different path.
     */
    @POST("activityItem/market/guess/brush")
    Observable<BaseResponse<FnConfigBean>> getFnConfigRun();

    /**
     * num is sent as a String and guessType as an always-present int.
     */
    @POST("activityItem/market/user/guess")
    Observable<BaseResponse<JsonNull>> getFnGuess(@Query("num") String num, @Query("guessType") int guessType);

    @GET("app/user/new/rank")
    Observable<BaseResponse<VipValueBean>> getVipValue();

    @POST("trader/goods/address/create")
    Observable<BaseResponse<AddressBean>> createAddress(@Query("receivingName") String receivingName, @Query("region") String region, @Query("receivingAddress") String receivingAddress, @Query("postCode") String postCode);

    /**
     * The same four address fields as createAddress, plus addressId to pick the record to change.
     */
    @POST("trader/goods/edit/address")
    Observable<BaseResponse<AddressBean>> editAddress(@Query("receivingName") String receivingName, @Query("region") String region, @Query("receivingAddress") String receivingAddress, @Query("postCode") String postCode, @Query("addressId") String addressId);

    /**
     * POST with no parameters that returns the address list.
     */
    @POST("trader/goods/query/address")
    Observable<BaseResponse<List<AddressListBean>>> getAddress();


}
