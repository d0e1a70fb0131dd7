/*
 * Keeps one shared string constant for the delivery order type.
 */
package com.obdedex.z5.app.base;

/**
 * 常量
 */
public class Constants
{

	public static String deliveryOrderType = "RTReadDeliveryOrder";
}
