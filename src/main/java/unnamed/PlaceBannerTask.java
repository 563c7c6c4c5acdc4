/*
 * Moves the banner inside its RelativeLayout container according to a position code; it runs on
 * the UI thread via banner.post.
 */
package unnamed;

import android.widget.RelativeLayout;

final class PlaceBannerTask implements Runnable
{
	private AdManager owner;
	private int position;

	PlaceBannerTask(AdManager manager, int pos)
	{
		owner = manager;
		position = pos;
	}

	public final void run()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Codes 0-7 run clockwise from top-left and 8 is centered; other codes add no rules, which
		// RelativeLayout places at top-left. Fresh params drop any earlier placement rules.
		switch (position)
		{
			case 0: // TopLeft
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 1: // TopCenter
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 2: // TopRight
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case 3: // CenterRight
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 4: // BottomRight
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case 5: // BottomCenter
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 6: // BottomLeft
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case 7: // CenterLeft
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 8: // CenterCenter
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
		}
		try
		{
			// Exceptions, such as from a banner destroyed after this task was posted, are ignored.
			owner.banner.setLayoutParams(params);
		}
		catch (Exception e)
		{
		}
	}
}
