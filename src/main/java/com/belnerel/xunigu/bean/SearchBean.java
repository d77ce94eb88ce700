/*
 * Same shape as HomeGoodsBean, inherited unchanged, with no members of its own.
 */
package com.belnerel.xunigu.bean;

public class SearchBean extends HomeGoodsBean {
}
