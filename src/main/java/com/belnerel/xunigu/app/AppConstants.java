/*
 * Shared constant values for the app: the SharedPrefs key names that UserPrefs uses to store each
 * field of the user, a set of numeric codes, a screen name and a network timeout.
 */
package com.belnerel.xunigu.app;

/**
 * 应用常量
 */

public class AppConstants {

  /**
   * Each key string is the name written into stored preferences on the device. Changing a value
   * makes data already saved under the old name unreadable on existing installs.
   */
  public static final String IS_FIRST = "IsFist";

  public static final String USER_ID = "user_UId";
  public static final String USER_PHONE = "user_phone";
  public static final String USER_WE_CHAT = "user_weChat";
  public static final String USER_NICKNAME = "user_nickname";
  public static final String USER_AVATAR = "user_avatar";
  public static final String USER_SEX = "user_sex";
  public static final String USER_PARENT_CODE = "user_parentCode";
  public static final String USER_BANK_CARD = "user_bankCard";
  public static final String USER_BANK_NAME = "user_bankName";
  public static final String USER_INTEGRAL = "user_integral";
  public static final String USER_SHARES = "user_shares";
  public static final String USER_MONEY = "user_money";
  public static final String USER_CLASS = "user_class";
  public static final String USER_PARENT_ID = "user_parentId";
  public static final String USER_CODE = "user_code";
  public static final String USER_BACK_CODE = "user_backCode";
  public static final String USER_REGISTER_TIME = "user_registerTime";
  public static final String USER_LOGIN = "user_login";
  public static final String USER_LOGIN_COUNT = "user_loginCount";
  public static final String USER_TYPE = "user_type";
  public static final String USER_PEOPLE = "user_people";
  public static final String USER_GOODS_NUM = "user_goodsNum";
  public static final String USER_CONSUME = "user_consume";
  public static final String USER_SERVICE = "user_service";
  public static final String USER_MESSAGE = "user_message";
  public static final int FLAG_DEFAULT = 1;

  /**
   * Each CODE_ name equals its own value, so CODE_105 is 105.
   */
  public static final int CODE_101 = 101;
  public static final int CODE_102 = 102;
  public static final int CODE_104 = 104;
  public static final int CODE_105 = 105;
  public static final int CODE_106 = 106;
  public static final int CODE_107 = 107;
  public static final int CODE_108 = 108;
  public static final int CODE_109 = 109;
  public static final int CODE_110 = 110;
  public static final int CODE_111 = 111;
  public static final int CODE_112 = 112;
  public static final int CODE_113 = 113;
  public static final int CODE_114 = 114;

  public static final String GUIDE_ACTIVITY = "GuideActivity";


  /**
   * TimeoutConfig is an inner, non-static class, but its field is a compile-time constant, so it
   * is read as AppConstants.TimeoutConfig.TIMEOUT_MILLIS without any instance.
   */
  public class TimeoutConfig {
    /**
     * 10 * 1000 milliseconds is 10000 ms, which is ten seconds.
     */
    public static final long TIMEOUT_MILLIS = 10 * 1000;
  }

}
