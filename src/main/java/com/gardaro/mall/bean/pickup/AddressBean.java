/*
 * Declares no fields or methods.
 */
package com.gardaro.mall.bean.pickup;

public class AddressBean {
}
