/*
 * Shows or hides the banner on its view thread.
 */
package unnamed;

import android.view.View;

final class SetBannerVisibleTask implements Runnable
{
	private AdManager owner;
	private boolean visible;

	SetBannerVisibleTask(AdManager manager, boolean show)
	{
		owner = manager;
		visible = show;
	}

	public final void run()
	{
		try
		{
			// GONE also removes the banner from layout, unlike INVISIBLE, so it takes no space
			// while hidden.
			if (visible)
				owner.banner.setVisibility(View.VISIBLE);
			else
				owner.banner.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
		}
	}
}
