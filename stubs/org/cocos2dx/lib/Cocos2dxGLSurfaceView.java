// Stand-in for the cocos2d-x engine's GL view: no renderer is drawn here; the events queued for
// the GL thread run in order on a thread of their own, as the engine's GL thread runs them.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private final Handler glThread;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        HandlerThread thread = new HandlerThread("GLThread");
        thread.start();
        glThread = new Handler(thread.getLooper());
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        // no game scene takes touches here
    }

    public void queueEvent(Runnable event) {
        glThread.post(event);
    }
}
