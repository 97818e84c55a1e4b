// Stand-in for the yixia VCamera recorder SDK's preview view (not served): the surface the camera
// preview is drawn on.
package com.yixia.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraNdkView extends SurfaceView {

	public CameraNdkView(Context context) {
		super(context);
	}

	public CameraNdkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraNdkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
