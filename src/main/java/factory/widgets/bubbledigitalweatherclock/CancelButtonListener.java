/*
 * Holds the configuration activity and, on any click, finishes it without writing any setting.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.view.View;

/**
 * Closes the configuration without saving; the result stays RESULT_CANCELED.
 */
final class CancelButtonListener implements View.OnClickListener {
	private CountdownConfiguration activity;
	
	CancelButtonListener(CountdownConfiguration act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
