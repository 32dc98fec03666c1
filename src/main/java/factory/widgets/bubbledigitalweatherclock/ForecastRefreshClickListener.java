/*
 * On a refresh click, shows the spinners for current conditions and the four forecast days, hides
 * their icons, and starts a background load.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

final class ForecastRefreshClickListener implements View.OnClickListener {
	final ForecastActivityAlter activity;
	
	ForecastRefreshClickListener(ForecastActivityAlter act) {
		this.activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		// The icons stay hidden until ForecastUpdateRunnable hides these spinners again and shows
		// the icons once the data is in.
		activity.currentProgress.setVisibility(View.VISIBLE);
		activity.day1Progress.setVisibility(View.VISIBLE);
		activity.day2Progress.setVisibility(View.VISIBLE);
		activity.day3Progress.setVisibility(View.VISIBLE);
		activity.day4Progress.setVisibility(View.VISIBLE);
		activity.currentIcon.setVisibility(View.GONE);
		activity.day1Icon.setVisibility(View.GONE);
		activity.day2Icon.setVisibility(View.GONE);
		activity.day3Icon.setVisibility(View.GONE);
		activity.day4Icon.setVisibility(View.GONE);
		new ForecastLoaderThread(this).start();
	}
}
