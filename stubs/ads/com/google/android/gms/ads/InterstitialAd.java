// Stand-in for the ad SDK's full-screen ad: a load request is answered on the main thread as an
// ad that arrived; the ad then stays loaded until show() opens it. No ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * Ignores the id; the real class needs it set before loadAd and throws otherwise.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	/**
	 * Every load succeeds on the next main-looper turn, whatever the request, and onAdFailedToLoad
	 * is never called from here.
	 */
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Only clears the flag and calls onAdOpened; no screen opens and onAdClosed never follows,
	 * unlike the real ad.
	 */
	public void show()
	{
		if (loaded)
		{
			loaded = false;
			if (listener != null)
				listener.onAdOpened();
		}
	}
}
