// Stand-in for the ad SDK's banner view: an empty View that keeps the latest request and answers
// each on the main thread as an ad that arrived. No ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private AdListener listener;
	public AdRequest request;

	public AdView(Context context)
	{
		super(context);
	}

	/**
	 * Ignores the id, as setAdSize ignores the size; the real AdView keeps both and refuses loadAd
	 * when either is missing.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdSize(AdSize size)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	/**
	 * Always reports success on the next main-looper turn and never calls onAdFailedToLoad, unlike
	 * the real view.
	 */
	public void loadAd(AdRequest adRequest)
	{
		request = adRequest;
		if (listener != null)
			new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
