// Stand-in for the old Facebook Android SDK's DialogError: a failure of the sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
