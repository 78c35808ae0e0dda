/*
 * Forwards analytics calls to MobclickAgent using AndroidHelper._context, so setContext must run
 * first. Event ids are sent as decimal strings, so 7 becomes "7".
 */
package com.obnenor.utils;

import com.umeng.analytics.MobclickAgent;

public class UmengUtil {

	public static void initUmeng()
	{
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(AndroidHelper._context,
				ObneNorConstant.UMENG_KEY, "Google Play"));
	}
	
	public static void event(int event_id)
	{
		MobclickAgent.onEvent(AndroidHelper._context, "" + event_id);
		
	}
	
	public static void endEvent(int event_id)
	{
	}
	public static void onPause()
	{
		MobclickAgent.onPause(AndroidHelper._context);
	}
	public static void onResume()
	{
		MobclickAgent.onResume(AndroidHelper._context);
	}
}
