/*
 * Subclasses the platform SlidingDrawer only to pass the inflation context and XML attributes
 * through, adding no behavior of its own.
 */
package com.qs2.businessmanager.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer at the bottom of the screen that holds the call, conference, presentation and
 * logout buttons.
 */
public class SlidingDrawerImpl extends SlidingDrawer {

	public SlidingDrawerImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
