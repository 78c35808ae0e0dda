package com.obnenor.utils;

/**
 * The game's names and the ids of its ad and analytics accounts. The ids are placeholders: a
 * publisher puts its own here.
 */
public class ObneNorConstant {
	public static final String APP_NAME_CN = "数字游戏";
	public static final String APP_NAME_EN = "Number Game";
	public static final String GDT_APPId = "1000000000";
	public static final String GDT_BannerPosId = "1000000001";
	public static final String GDT_InterteristalPosId = "1000000002";
	public static final String UMENG_KEY = "000000000000000000000000";
}
