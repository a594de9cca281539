/*
 * Builds a content provider authority from the package of the generated R class, for example
 * com.telbero.android.app23578.provider.
 */
package com.telbero.android.controller.provider;

import com.telbero.android.app23578.R;

public class SGClientContentProvider {

	// the app's package name + ".provider"
	public static String getProviderAuthority() {
		return R.class.getPackage().getName() + ".provider";
	}
}
