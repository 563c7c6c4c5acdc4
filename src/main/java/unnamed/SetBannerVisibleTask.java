package unnamed;

import android.view.View;

/**
 * GONE rather than INVISIBLE, so the hidden banner takes no layout space. Exceptions are ignored.
 */
final class SetBannerVisibleTask implements Runnable
{
	private AdManager owner;
	private boolean visible;

	SetBannerVisibleTask(AdManager object, boolean yes)
	{
		owner = object;
		visible = yes;
	}

	public final void run()
	{
		try
		{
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
