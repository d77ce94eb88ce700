/*
 * Static accessors that read and write each field of the logged-in user in the app's SharedPrefs,
 * using one AppConstants key per field. Most fields are strings; back code and message are
 * booleans, and service is an int. saveUserInfo copies a server UserInfoBean.DataBean into these
 * keys in one pass and converts the back code, service and news fields on the way.
 */
package com.belnerel.xunigu.app;

import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SharedPrefs;
import com.belnerel.xunigu.bean.UserInfoBean;

public class UserPrefs {

  /**
   * Read once, when UserPrefs first loads, so the class must not be touched before
   * GlobalApplication.onCreate has created the prefs.
   */
  private static SharedPrefs prefs = GlobalApplication.getPrefs();

  public static final String getUserId() {
    return prefs.getString(AppConstants.USER_ID);
  }

  public static final void setUserId(String uId) {
    prefs.putString(AppConstants.USER_ID, uId);
  }

  public static final String getPhone() {
    return prefs.getString(AppConstants.USER_PHONE);
  }

  public static final void setPhone(String phone) {
    prefs.putString(AppConstants.USER_PHONE, phone);
  }

  public static final String getWeChat() {
    return prefs.getString(AppConstants.USER_WE_CHAT);
  }

  public static final void setWeChat(String weChat) {
    prefs.putString(AppConstants.USER_WE_CHAT, weChat);
  }

  public static final String getNickname() {
    return prefs.getString(AppConstants.USER_NICKNAME);
  }

  public static final void setNickname(String nickname) {
    prefs.putString(AppConstants.USER_NICKNAME, nickname);
  }

  public static final String getAvatar() {
    return prefs.getString(AppConstants.USER_AVATAR);
  }

  public static final void setAvatar(String avatar) {
    prefs.putString(AppConstants.USER_AVATAR, avatar);
  }

  public static final String getSex() {
    return prefs.getString(AppConstants.USER_SEX);
  }

  public static final void setSex(String sex) {
    prefs.putString(AppConstants.USER_SEX, sex);
  }

  public static final String getParentCode() {
    return prefs.getString(AppConstants.USER_PARENT_CODE);
  }

  public static final void setParentCode(String parentCode) {
    prefs.putString(AppConstants.USER_PARENT_CODE, parentCode);
  }

  public static final String getBankCard() {
    return prefs.getString(AppConstants.USER_BANK_CARD);
  }

  public static final void setBankCard(String bankCard) {
    prefs.putString(AppConstants.USER_BANK_CARD, bankCard);
  }

  public static final String getBankName() {
    return prefs.getString(AppConstants.USER_BANK_NAME);
  }

  public static final void setBankName(String bankName) {
    prefs.putString(AppConstants.USER_BANK_NAME, bankName);
  }

  public static final String getIntegral() {
    return prefs.getString(AppConstants.USER_INTEGRAL);
  }

  public static final void setIntegral(String integral) {
    prefs.putString(AppConstants.USER_INTEGRAL, integral);
  }

  public static final String getShares() {
    return prefs.getString(AppConstants.USER_SHARES);
  }

  public static final void setShares(String shares) {
    prefs.putString(AppConstants.USER_SHARES, shares);
  }

  public static final String getMoney() {
    return prefs.getString(AppConstants.USER_MONEY);
  }

  public static final void setMoney(String money) {
    prefs.putString(AppConstants.USER_MONEY, money);
  }

  public static final String getClassType() {
    return prefs.getString(AppConstants.USER_CLASS);
  }

  public static final void setClassType(String classType) {
    prefs.putString(AppConstants.USER_CLASS, classType);
  }

  public static final String getParentId() {
    return prefs.getString(AppConstants.USER_PARENT_ID);
  }

  public static final void setParentId(String parentId) {
    prefs.putString(AppConstants.USER_PARENT_ID, parentId);
  }

  public static final String getCode() {
    return prefs.getString(AppConstants.USER_CODE);
  }

  public static final void setCode(String code) {
    prefs.putString(AppConstants.USER_CODE, code);
  }

  /**
   * Returns the stored flag, not the server's raw back code string; saveUserInfo turns that string
   * into this flag.
   */
  public static final boolean isBackCode() {
    return prefs.getBoolean(AppConstants.USER_BACK_CODE);
  }

  public static final void setBackCode(boolean backCode) {
    prefs.putBoolean(AppConstants.USER_BACK_CODE, backCode);
  }

  public static final String getRegisterTime() {
    return prefs.getString(AppConstants.USER_REGISTER_TIME);
  }

  public static final void setRegisterTime(String registerTime) {
    prefs.putString(AppConstants.USER_REGISTER_TIME, registerTime);
  }

  public static final String getLogin() {
    return prefs.getString(AppConstants.USER_LOGIN);
  }

  public static final void setLogin(String login) {
    prefs.putString(AppConstants.USER_LOGIN, login);
  }

  public static final String getLoginCount() {
    return prefs.getString(AppConstants.USER_LOGIN_COUNT);
  }

  public static final void setLoginCount(String loginCount) {
    prefs.putString(AppConstants.USER_LOGIN_COUNT, loginCount);
  }

  public static final String getType() {
    return prefs.getString(AppConstants.USER_TYPE);
  }

  public static final void setType(String type) {
    prefs.putString(AppConstants.USER_TYPE, type);
  }

  public static final String getPeople() {
    return prefs.getString(AppConstants.USER_PEOPLE);
  }

  public static final void setPeople(String people) {
    prefs.putString(AppConstants.USER_PEOPLE, people);
  }

  public static final String getGoodsNum() {
    return prefs.getString(AppConstants.USER_GOODS_NUM);
  }

  public static final void setGoodsNum(String goodsNum) {
    prefs.putString(AppConstants.USER_GOODS_NUM, goodsNum);
  }

  public static final String getConsume() {
    return prefs.getString(AppConstants.USER_CONSUME);
  }

  public static final void setConsume(String consume) {
    prefs.putString(AppConstants.USER_CONSUME, consume);
  }

  /**
   * Returns -1 when no service value has been stored yet, for example before saveUserInfo first
   * runs.
   */
  public static final int getService() {
    return prefs.getInt(AppConstants.USER_SERVICE, -1);
  }

  public static final void setService(int service) {
    prefs.putInt(AppConstants.USER_SERVICE, service);
  }

  /**
   * Reflects the news count from the last saveUserInfo: news "3" stores true and "0" stores false.
   */
  public static final boolean isMessage() {
    return prefs.getBoolean(AppConstants.USER_MESSAGE);
  }

  public static final void setMessage(boolean message) {
    prefs.putBoolean(AppConstants.USER_MESSAGE, message);
  }

  /**
   * A null bean leaves every key untouched. Each setter writes as soon as it is called, so if a
   * later step throws, the fields before it stay saved. User ID, WeChat, register time, login,
   * login count and type are not written here and keep their previous values.
   */
  public static void saveUserInfo(UserInfoBean.DataBean dataBean) {
    if (dataBean == null) {
      return;
    }
    Logger.log(dataBean.toString());
    setPhone(dataBean.getU_phone());
    // A missing field is stored as no value (read back as ""), not as the text "null".
    setNickname(dataBean.getU_name());
    setAvatar(dataBean.getU_img());
    setSex(dataBean.getU_sex());
    setParentCode(dataBean.getParent_code());
    setBankCard(dataBean.getU_back());
    setBankName(dataBean.getBackname());
    setIntegral(dataBean.getU_integral());
    setShares(dataBean.getU_gupiao());
    setMoney(dataBean.getU_money());
    setClassType(dataBean.getU_class());
    setParentId(dataBean.getU_parent_id());
    setCode(dataBean.getU_code());
    // Only a back code of "1" means a safe password is set; a missing or empty one means none.
    setBackCode("1".equals(dataBean.getU_backcode()));
    setPeople(dataBean.getU_people());
    setGoodsNum(dataBean.getU_goods_num());
    setConsume(dataBean.getU_xiaofei());
    // Integer.valueOf parses u_kefu as a decimal int. A null or non-numeric value throws
    // NumberFormatException, and then service and message are not updated while the earlier fields
    // already are.
    setService(Integer.valueOf(dataBean.getU_kefu()));
    // News is parsed the same way and reduced to a flag: "0" gives false, and any other number,
    // such as "2" or "-1", gives true.
    setMessage(Integer.valueOf(dataBean.getNews()) != 0);
  }
}
