/*
 * Forwards a click on a PlusOneButton: onClick reads an Intent from the tag of the button's a
 * field and hands it to the callback b if one was given, otherwise to a(Intent), which starts it
 * from the button's Activity.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class a implements
		View.OnClickListener, b {

	private final b b;
	final PlusOneButton a;

	public a(PlusOneButton button,
			b callback) {
		this.a = button;
		this.b = callback;
	}

	/**
	 * Starts the intent only when the button's context is an Activity and the intent is non-null;
	 * in any other case nothing happens. The button's e field is passed as the request code.
	 */
	@Override
	public final void a(final Intent intent) {
		final Context context = a.getContext();
		if (context instanceof Activity && intent != null) {
			((Activity) context).startActivityForResult(intent, a.e);
		}
	}

	@Override
	public final void onClick(final View view) {
		// The tag must be an Intent or null, or the cast throws ClassCastException.
		final Intent intent = (Intent) a.a.getTag();
		if (this.b != null) {
			this.b.a(intent);
		} else {
			a(intent);
		}
	}
}
