package app.image2;

/**
 * App-wide settings: server addresses (system properties with a loopback default), H5 page
 * addresses and the number scales the server uses for amounts.
 */
public class AppConstants {

    /**
     * Retrofit base of the app's backend.
     */
    public static final String BASE_URL = System.getProperty("mall.baseUrl", "http://127.0.0.1:8089/");

    /**
     * Quotes websocket; the user id is appended.
     */
    public static final String baseUrl = System.getProperty("mall.wsUrl", "ws://127.0.0.1:8089/websocket/");

    public static final String USER_AGREEMENT_URL = BASE_URL + "h5/agreement/user.html";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "h5/agreement/privacy.html";
    public static final String SERVICE_AGREEMENT_URL = BASE_URL + "h5/agreement/service.html";
    public static final String TITLE_TIP_URL = BASE_URL + "h5/title/tip.html";
    public static final String POINTS_URL = BASE_URL + "h5/points.html";
    public static final String PLACE_CONTRACT_URL = BASE_URL + "h5/contract/place.html";
    public static final String CLOSE_CONTRACT_URL = BASE_URL + "h5/contract/close.html";
    public static final String contractUrl = PLACE_CONTRACT_URL;
    public static final String placeContractUrl = PLACE_CONTRACT_URL;
    public static final String closeContractUrl = CLOSE_CONTRACT_URL;
    public static final String followRuleUrl = BASE_URL + "h5/rule/follow.html";
    public static final String orderRuleUrl = BASE_URL + "h5/rule/order.html";
    public static final String cancelAccountUrl = BASE_URL + "h5/account/cancel.html";

    /**
     * The server sends amounts in hundredths.
     */
    public static final String A = "100";
    public static final String AMOUNT_DIVISOR = "100";
    public static final String AMOUNT_RATIO = "100";
    public static final String AMOUNT_UNIT = "100";
    public static final String CHARGE_RATE = "100";
    public static final String COUPON_DIVISOR = "100";
    public static final String DIVISOR = "100";
    public static final String GRAM_RATIO = "100";
    public static final String WITHDRAW_MULTIPLIER = "100";
}
