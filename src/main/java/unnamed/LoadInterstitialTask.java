/*
 * Calls wait with retryDelayMs, then loads a fresh interstitial request; exceptions from either
 * step are swallowed.
 */
package unnamed;

final class LoadInterstitialTask implements Runnable
{
	private AdManager owner;

	LoadInterstitialTask(AdManager manager)
	{
		owner = manager;
	}

	public final void run()
	{
		try
		{
			wait(owner.retryDelayMs);
		}
		catch (Exception e)
		{
		}
		try
		{
			owner.interstitial.loadAd(owner.newAdRequest());
		}
		catch (Exception e)
		{
		}
	}
}
