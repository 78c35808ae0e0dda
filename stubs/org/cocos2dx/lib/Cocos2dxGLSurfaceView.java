// Stand-in for the Cocos2d-x engine's GL view: no renderer, it only keeps the instance and the
// multi-touch setting that the game's Java side reaches.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;
	private boolean multipleTouchEnabled = true;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void setMultipleTouchEnabled(boolean enabled) {
		multipleTouchEnabled = enabled;
	}

	public boolean isMultipleTouchEnabled() {
		return multipleTouchEnabled;
	}
}
