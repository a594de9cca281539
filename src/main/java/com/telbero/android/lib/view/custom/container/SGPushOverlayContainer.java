/*
 * Has only the XML inflation constructor, so it is inflated from a layout rather than built from a
 * Context alone.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds what a push message lays over the main layout. */
public class SGPushOverlayContainer extends FrameLayout {

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
