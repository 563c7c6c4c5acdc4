/*
 * Wraps a banner view, an interstitial ad or both from the mobile ads library, and acts as their
 * ad listener. Listener callbacks keep loaded current. Banner work is posted to the banner's view
 * queue, and interstitial work runs through the activity's UI thread via small Runnable tasks.
 * After a failed load, the banner retries after a growing delay and the interstitial reloads at
 * once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Set;

public final class AdManager
	extends AdListener
	implements AdControl
{
	AdView banner = null;
	private RelativeLayout bannerContainer = null;
	public InterstitialAd interstitial;
	public boolean loaded = false;
	/**
	 * Delay before a banner retry; each failure adds 1000 ms until the value reaches 10000, giving
	 * 2000, 3000 and so on up to 10000.
	 */
	int retryDelayMs = 1000;
	private Set<String> testDeviceIds = null;
	public Activity activity = null;

	public AdManager()
	{
	}

	/**
	 * A banner takes precedence; the interstitial path needs activity to be set, otherwise nothing
	 * loads.
	 */
	public final void loadAd()
	{
		if (banner != null)
			banner.post(new LoadBannerTask(this));
		else if (interstitial != null && activity != null)
			activity.runOnUiThread(new LoadInterstitialTask(this));
	}

	public final boolean isLoaded()
	{
		return loaded;
	}

	public final void onAdClosed()
	{
		super.onAdClosed();
	}

	AdRequest newAdRequest()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		if (testDeviceIds != null)
			for (String id : testDeviceIds)
				builder.addTestDevice(id);
		return builder.build();
	}

	/**
	 * Adds a smart-size, wrap-content banner to the container; until this runs, loadAd,
	 * setPosition and setVisible have no banner to act on.
	 */
	public final void initBanner(RelativeLayout container, Context context, String adUnitId)
	{
		banner = new AdView(context);
		banner.setAdUnitId(adUnitId);
		banner.setAdSize(AdSize.SMART_BANNER);
		banner.setAdListener(this);
		bannerContainer = container;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerContainer.addView(banner, params);
		loaded = false;
	}

	public final void onAdFailedToLoad(int errorCode)
	{
		loaded = false;
		super.onAdFailedToLoad(errorCode);
		if (banner != null)
		{
			if (retryDelayMs < 10000)
				retryDelayMs += 1000;
			banner.postDelayed(new RetryBannerTask(this), retryDelayMs);
		}
		if (interstitial != null)
		{
			try
			{
				interstitial.loadAd(newAdRequest());
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void onAdLeftApplication()
	{
		super.onAdLeftApplication();
	}

	public final void setPosition(int position)
	{
		if (banner != null)
			banner.post(new PlaceBannerTask(this, position));
	}

	public final void pause()
	{
		try
		{
			if (banner != null)
				banner.pause();
		}
		catch(Exception e)
		{
		}
	}

	public final void onAdLoaded()
	{
		loaded = true;
		super.onAdLoaded();
	}

	/**
	 * Parses a comma list, trimming items and dropping empty ones; e.g. ' a, ,b' gives {a, b}, and
	 * newAdRequest adds these to every request.
	 */
	public final void setTestDeviceIds(String devices)
	{
		testDeviceIds = new HashSet<>();
		for (String item : devices.split(","))
		{
			String text = item.trim();
			if (text.length() > 0)
				testDeviceIds.add(text);
		}
	}

	public final void onAdOpened()
	{
		super.onAdOpened();
	}

	public final void resume()
	{
		try
		{
			if (banner != null)
				banner.resume();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Hiding only affects the banner; showing also shows the interstitial if it has loaded.
	 */
	public final void setVisible(boolean visible)
	{
		if (banner != null)
			banner.post(new SetBannerVisibleTask(this, visible));
		if (interstitial != null && visible && activity != null)
			activity.runOnUiThread(new ShowInterstitialTask(this));
	}

	/**
	 * Nulling both fields turns later calls into no-ops; tasks already posted catch any exception
	 * they then hit.
	 */
	public final void destroy()
	{
		try
		{
			if (banner != null)
				banner.destroy();
			banner = null;
			interstitial = null;
		}
		catch(Exception e)
		{
		}
	}
}
