/*
 * Hands every broadcast it gets, whatever its action, to the onReceive of a new CountdownWidget.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyTimeChangedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		CountdownWidget widget = new CountdownWidget();
		widget.onReceive(context, intent);		
	}

}
