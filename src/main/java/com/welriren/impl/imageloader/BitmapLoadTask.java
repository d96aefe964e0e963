/*
 * Loads a bitmap for a URL by checking BitmapCache first and otherwise downloading and decoding
 * it. A downloaded image is then written as a PNG into the app cache directory, named from the
 * URL's hash. The result is set on a softly held ImageView, handed to an ImageCallback, or both.
 */
package com.welriren.impl.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welriren.impl.BitmapCache;
import com.welriren.impl.Constants;
import com.welriren.impl.core.BaseTask;
import com.welriren.impl.request.ImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载异步线程
 */
public final class BitmapLoadTask extends BaseTask {

	private String url;
	private ImageCallback callback;// 回调接口
	private Context context;
	/**
	 * Held softly so that the pending task does not keep the view alive. A cleared reference just
	 * skips setting the image.
	 */
	private SoftReference<ImageView> imageViewRef;

	public BitmapLoadTask(Context context, final String url, final ImageCallback callback) {
		if(context != null){
			this.context = context.getApplicationContext();
		}
		imageViewRef = null;
		this.url = url;
		this.callback = callback;
	}
	
	/**
	 * No callback is set in this constructor, so the result only reaches the view. A null view
	 * leaves context null as well.
	 */
	public BitmapLoadTask(ImageView iv, String url) {
		if(iv != null){
			context = iv.getContext().getApplicationContext();
			imageViewRef = new SoftReference<ImageView>(iv);
		}
		this.url = url;
	}

	/**
	 * A null result still reaches the view as a null image, and the callback gets onFailed instead
	 * of onLoaded.
	 */
	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap result = (Bitmap)obj;
		if(imageViewRef != null){
			ImageView iv = imageViewRef.get();
			if(iv != null){
                iv.setImageBitmap(result);
			}
		}
		if(callback != null){
			if (result != null) {
				callback.onLoaded(result);
			} else {
				callback.onFailed();
			}
		}
	}

	@Override
	public final Object doInBackground() {
		return loadBitmap();
	}

	/**
	 * Returns the cached bitmap when there is one. Otherwise it makes an HTTP request and decodes
	 * the body only for a 200 status. Any other status, or any exception, returns null.
	 */
	private Bitmap loadBitmap() {
		Bitmap bitmap = BitmapCache.getBitmap(context, url);
		if (bitmap != null) {
			return bitmap;
		}
		InputStream is = null;
		try {
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setRequestMethod(Constants.REQUEST_METHOD);
			// Both the connect timeout and the read timeout are 8000 ms, so a stalled host fails
			// after about eight seconds in each phase.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				// 以PNG格式缓存这张图片
				// A failed cache write (also with no context) is swallowed so the decoded bitmap is
				// still returned; a null bitmap from an undecodable stream throws here and is
				// dropped the same way, and the stream is closed either way.
				try (FileOutputStream fos = new FileOutputStream(new File(context.getCacheDir(),
						String.format(Constants.CACHE_FILE_NAME_FORMAT, url.hashCode())))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} catch (Exception e) {
				}
				// Returned even when the cache write failed, so a decoded image is never lost
				// because of storage.
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed on every path once it has been opened; a close failure is
			// only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
