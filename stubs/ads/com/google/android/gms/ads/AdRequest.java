// Stand-in for the ad SDK's AdRequest: a request carries only the test devices it was built with;
// no ad server is asked.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest
{
	/**
	 * A public field the tests read; the real AdRequest offers no such field.
	 */
	public final Set<String> testDevices;

	private AdRequest(Set<String> devices)
	{
		testDevices = devices;
	}

	public static final class Builder
	{
		private final Set<String> testDevices = new HashSet<>();

		public Builder addTestDevice(String deviceId)
		{
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(new HashSet<>(testDevices));
		}
	}
}
