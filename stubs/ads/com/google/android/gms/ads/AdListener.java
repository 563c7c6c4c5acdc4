// Stand-in for the ad SDK's AdListener (the real SDK is not served by any reachable registry):
// the callbacks that an ad sends to the app, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdLoaded()
	{
	}

	public void onAdOpened()
	{
	}
}
