/*
 * Ad operations: load, show or hide, place, report load state and follow the activity lifecycle.
 */
package unnamed;

public interface AdControl
{
	abstract void setPosition(int position);
	abstract void resume();
	abstract void pause();
	abstract void destroy();
	abstract void loadAd();
	abstract void setVisible(boolean visible);
	abstract boolean isLoaded();
}
