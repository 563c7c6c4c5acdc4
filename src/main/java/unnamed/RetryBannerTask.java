/*
 * Reissues a banner ad request after a failed load, posted with the growing retry delay.
 */
package unnamed;

final class RetryBannerTask implements Runnable
{
	private AdManager owner;

	RetryBannerTask(AdManager manager)
	{
		owner = manager;
	}

	public final void run()
	{
		try
		{
			owner.banner.loadAd(owner.newAdRequest());
		}
		catch (Exception e)
		{
		}
	}
}
