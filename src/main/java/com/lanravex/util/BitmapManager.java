package com.lanravex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cm.hetao.peixunlianmeng.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews in the background. A view keeps the picture of the last URL
 * asked for it (adapters recycle views); a failed load leaves the view as it was.
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * At most three downloads run at once. Later requests wait in the queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	/** Last URL asked for each view; touched on the main thread only. */
	private final Map<ImageView, String> lastUrls = new WeakHashMap<ImageView, String>();

	/**
	 * url is the server value; a relative one is read from MyApplication.IMAGE_HOST.
	 */
	public void loadBitmap(final String url, final ImageView imageView) {
		// Recorded before queuing, so a later request for the same view takes over even if this
		// download finishes last.
		lastUrls.put(imageView, url);
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, as put does. A picture whose URL is no longer
						// the view's last is dropped.
						if (url.equals(lastUrls.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			// Resolved like a link. An absolute url is used as is, and a relative one resolves
			// against IMAGE_HOST.
			conn = (HttpURLConnection) new URL(new URL(MyApplication.IMAGE_HOST), url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// Returns null for data that is not an image, and then nothing is shown.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
