/*
 * Static bridge between the game and Android: calls arrive either as static methods or as integer
 * codes posted through handlerMsg, and the handler dispatches each code to banner, interstitial,
 * rate-prompt, quit-dialog or video actions. setContext must run first, since it stores the
 * activity, its handler and the locale flag that the other methods and MMUtil, GDTUtil and
 * UmengUtil read. Ad calls go to GDTUtil while _useGDT is true, analytics to UmengUtil, and
 * dialogs and sharing to MMUtil.
 */
package com.obnenor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AndroidHelper {

	public static Activity _context;
	public static Handler _contextHandle;
	public static boolean _isChinese;
	/**
	 * Created when the class is initialised, so it runs messages on the looper of the thread that
	 * first touches this class. Codes 100 to 199 and 200 to 299 carry a style offset: 105 calls
	 * showBanner(5) and 203 calls showInterstitial(3). Codes 5, 9, 1001 and 10 to 99 are accepted
	 * and ignored.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				MMUtil.showRateRemind();
			} else if (msg.what == 8) {
				showVideo();
			} else if (msg.what == 3) {
				MMUtil.keyback();
			} else if (msg.what == 4) {
				AndroidHelper.removeBanner();
			} else if (msg.what == 5) {
				// nothing to do
			} else if (msg.what == 9 || msg.what == 1001) {
				// nothing to do
			} else if (msg.what >= 10 && msg.what < 100) {
				// nothing to do
			}
			else if (msg.what >= 100 && msg.what < 200) {
				showBanner(msg.what - 100);
			} else if (msg.what >= 200 && msg.what < 300) {
				AndroidHelper.showInterstitial(msg.what - 200);
			}
		}
	};
	public static boolean _isInit = false;

	/**
	 * Must precede any other call. The locale is read only here, so a later language change is not
	 * seen by _isChinese.
	 */
	public static void setContext(Activity context, Handler handle) {
		_context = context;
		_contextHandle = handle;
		_isChinese = MMUtil.isChineseLanguage(_context);
	}

	public static void initSomething() {
		// The flag turns repeat calls into no-ops, so analytics and the interstitial are set up
		// once.
		if(!_isInit)
		{
			_isInit = true;
			UmengUtil.initUmeng();
			GDTUtil.init(_context);
		}
		
	}
	
	public static void onPause()
	{
		UmengUtil.onPause();
	}
	
	public static void onResume()
	{
		UmengUtil.onResume();
	}

	/**
	 * Posting instead of acting directly moves the work onto the handler's thread.
	 */
	public static void handlerMsg(int msg) {
		handler.sendEmptyMessage(msg);
	}

	public static void checkGameInfo() {
		// Code 0 goes to the handler given to setContext, not to this class's handler.
		_contextHandle.sendEmptyMessage(0);
	}
	
	public static boolean hasVideo(){
		return false;
	}
	
	public static void showVideo() {
		
			String str;
			
			Log.d("obnenor", "showVideo");
			
				
				Log.d("obnenor", "showVideoFailed");
				if (_isChinese) {
					str = "播放失败，请稍后再试";
				} else {
					str = "Please try again later";
				}
				Toast.makeText(_context, str, Toast.LENGTH_SHORT).show();

	}
    public static native void videoADFailed();
	public static native void videoADFinished();
	public static native void videoADSkipped();
	public static native void shareSuccess();
	
	public static void onDestroy(){
	}
	private static boolean _useGDT = true;
	
	public static void showBanner(int style) {
		Log.d("obnenor", "showBanner: " + style);
		if (_useGDT) {
			GDTUtil.showBanner();
		}

	}

	public static void removeBanner() {
		if (_useGDT) {
			GDTUtil.removeBanner();
		}
	}

	public static void showInterstitial(int style) {
		Log.d("obnenor", "showInterstitial:" + style);
		if (_useGDT) {
			GDTUtil.showGDTInterstitialAd();
		}
	}

	public static void reportScore(int score) {

	}

	public static void reportScore(int score, int difficult) {

	}

	public static void showLeadbard(int level) {

	}

	public static void evaluate() {
		String packageName = _context.getPackageName();
		Log.d("obnenor", "packageName:" + packageName);
		showappInStore(packageName);
	}

	public static void showapp(String appId) {

	}

	/**
	 * Nothing opens if no installed app handles market: URIs.
	 */
	public static void showappInStore(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			_context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("obnenor", "no app store: " + e);
		}
	}

	/**
	 * Any positive value enables multi-touch; zero or a negative value disables it.
	 */
	public static void setMultTouchEnabled(int enabled) {
		Cocos2dxGLSurfaceView.getInstance().setMultipleTouchEnabled(enabled > 0);
	}

	public static void share(String title, String img) {

		if (!_isChinese) {

			MMUtil.share(title, img);

		}
	}

	public static void event(int etyp) {
		UmengUtil.event(etyp);
	}

	public static void endEvent(int etyp) {
		UmengUtil.endEvent(etyp);
	}
	public static String getAppName()
	{
		return _isChinese ? ObneNorConstant.APP_NAME_CN:
			ObneNorConstant.APP_NAME_EN;
	}
}
