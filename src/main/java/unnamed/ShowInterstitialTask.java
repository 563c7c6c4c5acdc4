/*
 * Shows the interstitial on the UI thread, but only if it has finished loading.
 */
package unnamed;

final class ShowInterstitialTask implements Runnable
{
	private AdManager owner;

	ShowInterstitialTask(AdManager manager)
	{
		owner = manager;
	}

	public final void run()
	{
		try
		{
			if (owner.interstitial.isLoaded())
				owner.interstitial.show();
		}
		catch (Exception e)
		{
		}
	}
}
