/*
 * Drives the launcher activity under Robolectric and calls AndroidHelper's static entry points
 * with the message codes the C++ side sends, then checks views, dialogs, toasts, started intents,
 * written files and log lines. AndroidHelper, GDTUtil, MMUtil and the ad stubs keep static state
 * across tests, so reset clears it before each one. The stubs and dialogs answer through the main
 * looper, so results are checked only after idle, or after idleUntil where GDTUtil's threads are
 * involved. The logged helper counts the log lines that the ad and analytics stubs write in place
 * of reporting.
 */
package com.obnenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the launcher activity as Android does and calls AndroidHelper as the game's C++ code does. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	// One folder for every test: MMUtil reads it once, when the class loads.
	private static final Path EXTERNAL = Paths.get("target", "external").toAbsolutePath();
	/**
	 * The file share writes; its path under the external folder matches the content URI checked in
	 * the share test.
	 */
	private static final File CAPTURE = EXTERNAL.resolve("numbergame/capture.jpg").toFile();

	@Before
	public void reset() {
		// _isInit guards one-time setup, so clearing it lets each test's first launch initialise
		// again.
		AndroidHelper._isInit = false;
		GDTUtil.layout = null;
		GDTUtil.gdtBanner = null;
		// Retry counters start from zero, so the limits checked below count only this test's
		// failures.
		GDTUtil.loadFailedTimes = 0;
		GDTUtil.interstitialFailedtimes = 0;
		// The stub flags are static and would otherwise carry a previous test's no-ad setting.
		BannerView.noAD = false;
		InterstitialAD.noAD = false;
		ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
		// A test below switches this to unmounted, so each test restores mounted storage.
		ReflectionHelpers.setStaticField(MMUtil.class, "sdState", Environment.MEDIA_MOUNTED);
		// Deleted so that the existence checks see only what this test wrote.
		CAPTURE.delete();
	}

	private static GameActivity launch() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Lets GDTUtil's worker threads post to the main thread until done holds.
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 5 ms, about two seconds, before the assertion fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static long logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
	}

	/**
	 * The dialog is posted to the main looper, so it exists only after idle.
	 */
	private static AlertDialog dialogFor(int code) {
		AndroidHelper.handlerMsg(code);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void start() {
		GameActivity activity = launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// getInstance returns the last view constructed, so this checks that onCreate's view is
		// the content's first child.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertSame(activity, AndroidHelper._context);
		assertSame(activity, GDTUtil.context);
		// Analytics starts once with the placeholder key and the Google Play channel, and an
		// interstitial is preloaded at launch.
		assertEquals(1, logged("MobclickAgent", "start: key " + ObneNorConstant.UMENG_KEY + ", channel Google Play"));
		assertEquals(1, logged("obnenor_gdt", "fullpage onADReceive"));

		// _isInit is still set, so a second launch keeps the first activity as context and does
		// not start analytics again.
		launch();
		assertSame(activity, GDTUtil.context);
		assertEquals(1, logged("MobclickAgent", "start:"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseGivesChineseTexts() {
		GameActivity activity = launch();
		assertTrue(AndroidHelper._isChinese);
		assertEquals("数字游戏", AndroidHelper.getAppName());
		// Code 2 opens the rate dialog, 3 the quit dialog, and 8 the failed-video toast.
		AlertDialog rate = dialogFor(2);
		assertEquals("去评论", shadowOf(rate).getTitle());
		assertEquals("好的", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("下次吧", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		AlertDialog quit = dialogFor(3);
		assertEquals("退出游戏?", shadowOf(quit).getTitle());
		assertEquals("取消", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		AndroidHelper.handlerMsg(8);
		idle();
		assertEquals("播放失败，请稍后再试", ShadowToast.getTextOfLatestToast());

		// Under the Chinese locale a missing image starts no share and writes no capture, unlike
		// the English case tested below.
		AndroidHelper.share("42", "/no/such.png");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(CAPTURE.exists());
	}

	@Test
	public void chineseForZhWithAnyRegion() {
		// Any zh region counts as Chinese, not only mainland China.
		for (String qualifiers : new String[] {"zh", "zh-rCN", "zh-rTW", "zh-rHK"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			assertTrue(qualifiers, MMUtil.isChineseLanguage(RuntimeEnvironment.getApplication()));
		}
		RuntimeEnvironment.setQualifiers("en-rUS");
		assertFalse(MMUtil.isChineseLanguage(RuntimeEnvironment.getApplication()));
		launch();
		assertFalse(AndroidHelper._isChinese);
		assertEquals(ObneNorConstant.APP_NAME_EN, AndroidHelper.getAppName());
	}

	@Test
	public void rateYesOpensTheStoreAndNoOnlyCloses() {
		GameActivity activity = launch();
		AlertDialog dialog = dialogFor(2);
		assertEquals("Rate", shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(dialogFor(2), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the app's package name.
		assertEquals("market://details?id=com.obnenor.utils", store.getDataString());

		AndroidHelper.showappInStore("com.example.other");
		assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());

		// With no app store installed, nothing opens and the game goes on.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AndroidHelper.evaluate();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void quitAsksAndNoStays() {
		GameActivity activity = launch();
		AlertDialog dialog = dialogFor(3);
		assertEquals("Quit Game?", shadowOf(dialog).getTitle());
		assertEquals("YES", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// NO only dismisses; the activity keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void videoIsNeverThere() {
		launch();
		assertFalse(AndroidHelper.hasVideo());
		AndroidHelper.handlerMsg(8);
		idle();
		assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ignoredCodesDoNothing() {
		GameActivity activity = launch();
		// None of these codes has a handler: no dialog, toast, banner layout or intent results.
		for (int code : new int[] {5, 9, 1001, 10, 55, 99}) {
			AndroidHelper.handlerMsg(code);
		}
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		assertNull(GDTUtil.layout);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerShowsAtTheBottomCentreOnceAndHides() {
		GameActivity activity = launch();
		// Code 103 puts a full-height layout over the content, with the banner fixed at 320 by 50
		// dp.
		AndroidHelper.handlerMsg(103);
		idle();
		BannerView banner = GDTUtil.gdtBanner;
		assertSame(GDTUtil.layout, banner.getParent());
		assertSame(activity.findViewById(android.R.id.content), GDTUtil.layout.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, GDTUtil.layout.getLayoutParams().height);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(GDTUtil.dip2px(activity, 320), params.width);
		assertEquals(GDTUtil.dip2px(activity, 50), params.height);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Code 4 hides the banner with INVISIBLE; it stays in its layout.
		AndroidHelper.handlerMsg(4);
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Code 199 shows the same banner again without adding a second layout or view, and the
		// single receive log shows it was not reloaded.
		AndroidHelper.handlerMsg(199);
		idle();
		assertSame(banner, GDTUtil.gdtBanner);
		assertEquals(1, GDTUtil.layout.getChildCount());
		assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, logged("obnenor_gdt", "banner onADReceiv"));
	}

	@Test
	public void dip2pxRoundsToTheNearestPixel() {
		GameActivity activity = launch();
		// Worked rounding: 50 × 2.75 = 137.5 gives 138, 1 × 2.75 = 2.75 gives 3, 0.1 × 2.75 =
		// 0.275 gives 0.
		activity.getResources().getDisplayMetrics().density = 2.75f;
		assertEquals(138, GDTUtil.dip2px(activity, 50));
		assertEquals(3, GDTUtil.dip2px(activity, 1));
		assertEquals(0, GDTUtil.dip2px(activity, 0.1f));
	}

	@Test
	public void bannerWithoutAdReloadsThreeTimesAtMost() {
		launch();
		BannerView.noAD = true;
		// Code 100 loads the banner; with no ad, the first load plus three reloads make four
		// errors, and the counter ends at 4.
		AndroidHelper.handlerMsg(100);
		idle();
		assertEquals(4, logged("obnenor_gdt", "banner error"));
		assertEquals(4, GDTUtil.loadFailedTimes);
	}

	@Test
	public void interstitialShowsAndTheNextLoadsAfterClosing() throws Exception {
		launch();
		// Code 200 shows the interstitial preloaded at launch.
		AndroidHelper.handlerMsg(200);
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(1, logged("obnenor_gdt", "fullpage onADOpened"));
		// Dismissing reports closed, which makes GDTUtil request the next ad; the second receive
		// log shows it arrived.
		ad.dismiss();
		idleUntil(() -> logged("obnenor_gdt", "fullpage onADReceive") == 2);
		// Code 299 shows the newly loaded ad, a different dialog from the first.
		AndroidHelper.handlerMsg(299);
		idle();
		assertNotSame(ad, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void interstitialWithoutAdRetriesThreeTimesUntilOneArrives() throws Exception {
		// Set before launch so the launch preload fails: one try plus three retries give four
		// onNoAD.
		InterstitialAD.noAD = true;
		launch();
		idleUntil(() -> logged("obnenor_gdt", "fullpage onNoAD") == 4);
		// The pause and extra idle confirm that no fifth attempt follows.
		Thread.sleep(50);
		idle();
		assertEquals(4, logged("obnenor_gdt", "fullpage onNoAD"));

		InterstitialAD.noAD = false;
		// A successful load resets the failure counter to zero.
		GDTUtil.requestInterstitialAd();
		idleUntil(() -> GDTUtil.interstitialFailedtimes == 0);
	}

	@Test
	public void multiTouchFollowsTheSign() {
		launch();
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		// Positive values enable multi-touch; zero and negatives disable it.
		AndroidHelper.setMultTouchEnabled(0);
		assertFalse(view.isMultipleTouchEnabled());
		AndroidHelper.setMultTouchEnabled(2);
		assertTrue(view.isMultipleTouchEnabled());
		AndroidHelper.setMultTouchEnabled(-1);
		assertFalse(view.isMultipleTouchEnabled());
	}

	@Test
	public void shareSendsTheImageAsASavedJpeg() throws Exception {
		GameActivity activity = launch();
		File image = new File(activity.getCacheDir(), "score.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A 16 by 8 PNG that share must re-encode as JPEG.
			Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AndroidHelper.share("I scored 42", image.getPath());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("I scored 42", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Number Game", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream goes through the app's provider, and the saved capture starts with the JPEG
		// marker and keeps the 16-pixel width.
		assertEquals(Uri.parse("content://com.obnenor.utils.provider/numbergame/capture.jpg"),
				intent.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] head = Files.readAllBytes(CAPTURE.toPath());
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		assertEquals(16, BitmapFactory.decodeFile(CAPTURE.getPath()).getWidth());
	}

	@Test
	public void shareFallsBackToTheAssetAndNeedsMountedStorage() {
		GameActivity activity = launch();
		AndroidHelper.share("42", "/no/such.png");
		// With the image missing, share falls back to a bundled image 64 pixels wide and still
		// attaches it.
		assertEquals(64, BitmapFactory.decodeFile(CAPTURE.getPath()).getWidth());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra(Intent.EXTRA_STREAM));

		CAPTURE.delete();
		// Without mounted storage, share sends text only and writes no file.
		ReflectionHelpers.setStaticField(MMUtil.class, "sdState", Environment.MEDIA_UNMOUNTED);
		AndroidHelper.share("42", "/no/such.png");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("text/plain", intent.getType());
		assertFalse(intent.hasExtra(Intent.EXTRA_STREAM));
		assertEquals("42", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(CAPTURE.exists());
	}

	@Test
	public void saveBitmapWithPathPicksTheFormatByTheName() throws Exception {
		GameActivity activity = launch();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		String folder = activity.getCacheDir() + "/saved/";
		// .png gives a PNG (0x89 'P'), .jpg a JPEG (0xFF), and any other extension an empty file.
		byte[] png = Files.readAllBytes(Paths.get(MMUtil.saveBitmapWithPath(bitmap, "a.png", activity, folder)));
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
		byte[] jpg = Files.readAllBytes(Paths.get(MMUtil.saveBitmapWithPath(bitmap, "a.jpg", activity, folder)));
		assertEquals((byte) 0xFF, jpg[0]);
		assertEquals(0, new File(MMUtil.saveBitmapWithPath(bitmap, "a.bmp", activity, folder)).length());
	}

	@Test
	public void eventsAndLifecycleReachTheAnalytics() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// The numeric event id reaches analytics as the string "12".
		AndroidHelper.event(12);
		assertEquals(1, logged("MobclickAgent", "event: 12"));
		controller.pause();
		assertEquals(1, logged("MobclickAgent", "pause: GameActivity"));
		// Two resume lines, because setup has already resumed once.
		controller.resume();
		assertEquals(2, logged("MobclickAgent", "resume: GameActivity"));
	}

	@Test
	public void checkGameInfoHandsZeroToTheActivity() {
		GameActivity activity = launch();
		AndroidHelper.checkGameInfo();
		// The message is queued, not delivered at once; only after idle does the activity's
		// handler log it.
		assertTrue(activity.handler.hasMessages(0));
		idle();
		assertEquals(1, logged("obnenor", "game info: 0"));
	}
}
