/*
 * Shows the info layout and wires its close control to a FinishInfoClickListener that holds this
 * activity.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells what the widget's taps and settings do.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		findViewById(R.id.infoclose).setOnClickListener(new FinishInfoClickListener(this));
	}
}
