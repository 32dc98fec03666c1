/*
 * Forwards screen-on and user-present broadcasts to the onReceive of a new CountdownWidget,
 * logging a verbose line first; broadcasts with any other action are ignored.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyScreenReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");
			// A new widget object is made for each broadcast.
			CountdownWidget widget = new CountdownWidget();
			widget.onReceive(context, intent);
		}  else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");			
			CountdownWidget widget = new CountdownWidget();
			widget.onReceive(context, intent);	        
		}
	}

}
