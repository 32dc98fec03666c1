package factory.widgets.bubbledigitalweatherclock;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts two tabs: installed skins and skin downloads.
 */
public class TabsContainer extends TabActivity {
	@Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
   
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent(this, ShowSkins.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("one").setIndicator("Installed Skins",
                          res.getDrawable(R.drawable.wand42))
                      .setContent(intent);
        tabHost.addTab(spec);
        

        // Do the same for the other tabs
        intent = new Intent(this, LazyLoadMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        spec = tabHost.newTabSpec("two").setIndicator("Download Skins",
                          res.getDrawable(R.drawable.down42))
                      .setContent(intent);
        tabHost.addTab(spec);
      
    }
}
