/*
 * Runs the activity's forecast load for the shared static location query on its own thread,
 * keeping that work off the UI thread.
 */
package factory.widgets.bubbledigitalweatherclock;

final class ForecastLoaderThread extends Thread {
	private ForecastRefreshClickListener refresher;
	
	ForecastLoaderThread(ForecastRefreshClickListener refresher) {
		super();
		this.refresher = refresher;
	}
	
	@Override
	public final void run() {
		refresher.activity.loadForecast(ForecastActivityAlter.locationQuery);
	}
}
