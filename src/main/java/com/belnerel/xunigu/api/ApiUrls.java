/*
 * Holds the app server's endpoint addresses as static strings and gives access to the saved
 * authorization token. Each address is baseUrl plus a fixed path. baseUrl comes from the
 * xunigu.baseUrl system property, or a built-in default when the property is not set. All
 * addresses are computed once, when the class is first initialized, so setting the property later
 * changes nothing in a running process.
 */
package com.belnerel.xunigu.api;

import com.belnerel.xunigu.app.GlobalApplication;

/**
 * These are not compile-time constants, because baseUrl comes from a runtime call. Callers
 * therefore read them at runtime, and the first read of any of them initializes this class.
 */
public class ApiUrls {

    /**
     * Unlike the addresses, the token is looked up in the app preferences on every call, so a
     * value saved after login is seen at once.
     */
    public static String getAuthorization() {
        return GlobalApplication.getPrefs().getString("Authorization");
    }
    // 基本路径
    private static final String baseUrl = System.getProperty("xunigu.baseUrl", "https://www.app-server.example");
    // 支付
    public final static String payUrl = baseUrl + "/api/pay";
    // 同步通知/页面跳转
    public final static String returnCallbackUrl = baseUrl + "/api/returnUrl";
    // 订单列表
    public final static String shopOrderUrl = baseUrl + "/api/shoporder";
    // 订单详情
    public final static String shopOrderDetailUrl = baseUrl + "/api/shopOrderOne";
    /**
     * A base set through the property should not end with a slash. Each path begins with one, and
     * plain concatenation would produce two.
     */
    public final static String harvestUrl = baseUrl + "/api/harvest";
    // 提交评论
    public final static String shopCommentSubmitUrl = baseUrl + "/api/setShopComment";
    public final static String stockPatUrl = baseUrl + "/api/stockpat";
    // 我的钱包
    public final static String walletUrl = baseUrl + "/api/wallet";
    public final static String backUrl = baseUrl + "/api/back";

    /**
     * Nothing here normalizes case or slashes, so each path string, with mixed case as in
     * installBack, is sent exactly as typed.
     */
    public final static String installBackUrl = baseUrl + "/api/installBack";
    public final static String deleteBackUrl = baseUrl + "/api/deleteBack";
    public final static String securityUrl = baseUrl + "/api/security";
    public final static String extractUrl = baseUrl + "/api/extract";
    public final static String presentSettingUrl = baseUrl + "/api/presentSetting";
    // 领取
    public final static String takeUrl = baseUrl + "/api/take";
    // 领取列表
    public final static String takeListUrl = baseUrl + "/api/takeList";
    // 领取详情
    public final static String takeDetailsUrl = baseUrl + "/api/takeDetails";
    // 转赠
    public final static String turnUrl = baseUrl + "/api/turn";
    // 转赠列表
    public final static String turnListUrl = baseUrl + "/api/turnList";
    // 验证转赠用户
    public final static String turnUserUrl = baseUrl + "/api/turnUser";
    // 积分
    public final static String integralUrl = baseUrl + "/api/integral";
    public final static String balanceUrl = baseUrl + "/api/balance";
    // 获取库存分类信息
    public final static String stockSortUrl = baseUrl + "/api/stocksort";
    // 获取二维码信息
    public final static String qrCodeUrl = baseUrl + "/api/qrcode";
    // 版本信息
    public static final String versionUrl = baseUrl + "/api/version";
    // 申请
    public final static String applyUrl = baseUrl + "/api/apply";
    // 短信
    public final static String smsUrl = baseUrl + "/api/sms";
    public final static String offlineUrl = baseUrl + "/api/offline";
    /**
     * 新闻信息列表
     */
    public static final String newListUrl = baseUrl + "/api/newList";
    /**
     * 新闻信息分类
     */
    public static final String newCatUrl = baseUrl + "/api/newCat";
    // 退出系统
    public final static String signOutUrl = baseUrl + "/api/signout";
    // 绑定
    public static final String bindUrl = baseUrl + "/api/bangding";
    // 第三方登录
    public static final String thirdPartyUrl = baseUrl + "/api/three";
    // 会员信息
    public static final String userInfoUrl = baseUrl + "/api/userinfo";
    // 修改资料
    public static final String updateUserInfoUrl = baseUrl + "/api/updateuserinfo";
    /**
     * tameUrl and tameListUrl pair a path with its List form, like takeUrl with takeListUrl and
     * turnUrl with turnListUrl above.
     */
    public final static String tameUrl = baseUrl + "/api/tame";
    public final static String tameListUrl = baseUrl + "/api/tameList";
    // 首页Banner
    public static final String indexBannerUrl = baseUrl + "/api/indexbanner";
    public static final String goodsUrl = baseUrl + "/api/goods";
    /**
     * setShopCommentUrl below resolves to the same address as shopCommentSubmitUrl above: both end
     * in /api/setShopComment.
     */
    public static final String shopTypeUrl = baseUrl + "/api/shoptype";

    /**
     * 产品信息头部
     */
    public static final String titleUrl = baseUrl + "/api/title";
    /**
     * 产品信息详情
     */
    public static final String detailedUrl = baseUrl + "/api/detailed";
    /**
     * 获取商品评论
     */
    public static final String commentListUrl = baseUrl + "/api/getCommentList";
    /**
     * 设置商品评论
     */
    public static final String setShopCommentUrl = baseUrl + "/api/setShopComment";
    /**
     * 搜索
     */
    public static final String searchUrl = baseUrl + "/api/search";
    /**
     * orderUrl is a different path from shopOrderUrl, confirmOrderUrl and submitOrderUrl, and each
     * of these holds its own string.
     */
    public static final String shareUrl = baseUrl + "/api/share";
    public static final String serviceUrl = baseUrl + "/api/service";
    public static final String orderUrl = baseUrl + "/api/order";
    // 加入购物车
    public static final String addCartUrl = baseUrl + "/api/setAddCart";
    // 修改购物车
    public static final String editShopUrl = baseUrl + "/api/setEditShop";
    // 删除购物车
    public static final String deleteShopUrl = baseUrl + "/api/deleteShop";
    /**
     * 购物车列表
     */
    public static final String shopCartListUrl = baseUrl + "/api/getShopCartList";
    /**
     * 购物车结算
     */
    public static final String shopCartSettlementUrl = baseUrl + "/api/setShopCartSettlement";
    /**
     * 确认订单
     */
    public static final String confirmOrderUrl = baseUrl + "/api/confirmOrder";
    /**
     * 获取订单地址
     */
    public static final String addressUrl = baseUrl + "/api/address";
    /**
     * 提交订单
     */
    public static final String submitOrderUrl = baseUrl + "/api/submitOrder";
}
