package com.obnenor.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The launcher activity: it shows the game's GL view and hands itself and its handler to
 * AndroidHelper, which the game's C++ code then calls.
 */
public class GameActivity extends Activity {
	// Receives the codes that AndroidHelper.checkGameInfo sends.
	final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
		Log.d("obnenor", "game info: " + msg.what);
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
		AndroidHelper.setContext(this, handler);
		AndroidHelper.initSomething();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidHelper.onResume();
	}

	@Override
	protected void onPause() {
		AndroidHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AndroidHelper.onDestroy();
		super.onDestroy();
	}
}
