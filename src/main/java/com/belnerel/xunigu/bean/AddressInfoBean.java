/*
 * Same shape as AddressDataBean, inherited unchanged, with no members of its own.
 */
package com.belnerel.xunigu.bean;

public class AddressInfoBean extends AddressDataBean {
}
