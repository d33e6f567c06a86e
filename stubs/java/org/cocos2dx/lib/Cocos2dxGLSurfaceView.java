/*
 * Stand-in for the Cocos2d-x engine's GL view (no renderer is rebuilt here): it keeps the latest
 * view for getInstance(), and its onPause/onResume only log under tag Cocos2dxGLSurfaceView.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView sInstance = null;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    @Override
    public void onPause() {
        Log.d("Cocos2dxGLSurfaceView", "onPause");
    }

    @Override
    public void onResume() {
        Log.d("Cocos2dxGLSurfaceView", "onResume");
    }
}
