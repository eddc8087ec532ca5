package com.pelrero.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.pelrero.util.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	private static volatile RequestManager instance;
	private Context context;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	/**
	 * Keeps whatever Context is first passed in for the singleton's lifetime, and later calls
	 * ignore their argument.
	 */
	private RequestManager(Context context) {
		this.context = context;
	}

	/**
	 * Double-checked locking on a volatile field, so no thread sees a partly built instance.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager(context);
				}
			}
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			synchronized (RequestManager.class) {
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		return requestQueue;
	}

	/**
	 * Guarantees the queue exists before the loader wraps it, and creates the loader only once.
	 */
	public synchronized ImageLoader getImageLoader() {
		getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(requestQueue, new BitmapCache(context));
		}
		return imageLoader;
	}

}
