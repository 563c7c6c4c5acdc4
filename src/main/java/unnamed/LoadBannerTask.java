/*
 * Loads a fresh banner ad request on the banner's thread, ignoring any exception.
 */
package unnamed;

final class LoadBannerTask implements Runnable
{
	private AdManager owner;

	LoadBannerTask(AdManager manager)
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
