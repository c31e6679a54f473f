// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner: runs Facebook.request on a worker
// thread and hands the answer, or the failure, to the listener there.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(facebook.request(graphPath), null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}.start();
	}
}
