/*
 * Holds the connection ports, the level value and the quote colours as static fields. loadConfig
 * replaces the port and level defaults with values split from the application's
 * ampersand-separated server port string.
 */
package com.obdedex.z5.app.base;

import android.content.Context;
import android.graphics.Color;

/**
 * 应用配置
 */
public class AppConfig
{
	public static String tradePort = "12345";
	public static String newsRequestPort = "12311";
	public static String newsPushPort = "12312";
	public static Integer level = 45678;
	public static String quotePort = "23457";

	/**
	 * 颜色配置
	 */
	public static final int colorRise = Color.rgb(254, 84, 126);
	public static final int colorFall = Color.rgb(62, 180, 247);
	public static final int colorFlat = Color.rgb(171, 172, 175);
	public static final int colorSecondary = Color.rgb(114, 120, 132);
	public static final int colorMuted = Color.rgb(172, 179, 191);

	public static void loadConfig(Context context)
	{
		// Needs at least five fields. For example, "a&b&c&7&d" sets tradePort to "a" and level to
		// 7. With fewer fields the indexing throws. A non-numeric fourth field throws before
		// quotePort is set.
		String[] configs = ((MyApplication) context.getApplicationContext()).getServerPort().split("&");

		tradePort = configs[0];
		newsRequestPort = configs[1];
		newsPushPort = configs[2];
		level = Integer.parseInt(configs[3]);
		quotePort = configs[4];
	}
}
