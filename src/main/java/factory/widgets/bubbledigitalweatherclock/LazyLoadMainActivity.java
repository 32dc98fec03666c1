/*
 * Shows the list of skins that can be downloaded. onCreate makes sure the skins folder and its
 * large subfolder exist on external storage, puts up a progress dialog and starts a
 * DownloadConfTask with this activity. The static populateSkinList takes the activity, reads
 * down.conf from the large folder, reverses its lines and binds them to the list view. It does
 * this through a SkinNameAdapter and a SkinDownloadItemClickListener that get the same array.
 * onDestroy undoes that binding if it happened and dismisses the dialog.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class LazyLoadMainActivity extends Activity {
    /**
     * Null until populateSkinList runs; onDestroy uses that to tell whether the list was ever
     * bound.
     */
    SkinNameAdapter adapter;
    public String currentSkin;
    ListView skinList;
    URL serverUrl = null;
    ProgressDialog progressDialog;
    private View.OnClickListener clearCacheListener = new ClearCacheClickListener(
    		this);
    private View.OnClickListener closeListener = new FinishLazyLoadClickListener(
    		this);

    /**
     * Returns the file's lines in order, without line terminators; a missing file gives an empty
     * list, and a read error returns the lines read before it.
     */
    static ArrayList readLines(String filePath) 
    {
    	ArrayList skinlist = new ArrayList<String>();
    	try 
    	{
    		FileReader fileReader = new FileReader(filePath);	
    		BufferedReader bufferedReader = new BufferedReader(fileReader,8 * 1024);
    		String sLine;
    		while ((sLine = bufferedReader.readLine()) != null) 
    		{        	
    			skinlist.add(sLine);
    		}
    		bufferedReader.close();

    	} 
    	catch (FileNotFoundException e) 
    	{
    		e.printStackTrace();
    	} 
    	catch (IOException exception) 
    	{
    		System.out.println(exception);
         }
    	return skinlist;
	}

    // Fills the download list from down.conf, last line first
    static void populateSkinList(LazyLoadMainActivity activity)
    {
    	ArrayList skinLines = readLines(new File(Environment.getExternalStorageDirectory()
    			+ "/factory.widgets.skins/large/down.conf").toString());
    	Object[] lineObjects = skinLines.toArray();
    	String[] lines = new String[lineObjects.length];
    	for (int i = 0; i < lineObjects.length; i++) {
    		lines[i] = (String) lineObjects[i];
    	}
    	// Reverses the order, so lines a, b, c become c, b, a and the file's last line is shown at
    	// position 0.
    	String[] reversedLines = new String[lines.length];
    	for (int i = 0; i < lines.length; i++) {
    		reversedLines[i] = lines[lines.length - 1 - i];
    	}
    	skinLines.clear();
    	activity.skinList = (ListView) activity.findViewById(R.id.list);
    	activity.adapter = new SkinNameAdapter(activity, reversedLines);
    	activity.skinList.setAdapter(activity.adapter);
    	// The listener gets the same reversed array, so a clicked position indexes the line the
    	// adapter displays there.
    	activity.skinList.setOnItemClickListener(new SkinDownloadItemClickListener(activity, reversedLines));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.lazymain);

	// Make sure the skin folders exist on the SD card

	File pictures = new File(
		Environment.getExternalStorageDirectory()
			+ "/factory.widgets.skins/");

	// Each folder is made only when missing, and the parent first, because mkdir creates a single
	// level.
	if (!pictures.exists() && !pictures.isDirectory()) {
	    String path = Environment.getExternalStorageDirectory()
		    .toString();
	    File f = new File(path + "/factory.widgets.skins/");
	    f.mkdir();
	}
	pictures = new File(Environment.getExternalStorageDirectory()
		+ "/factory.widgets.skins/large");

	if (!pictures.exists() && !pictures.isDirectory()) {
	    String path = Environment.getExternalStorageDirectory()
		    .toString();
	    File f = new File(path + "/factory.widgets.skins/large");
	    f.mkdir();
	}

	// Indeterminate and not cancelable, so the user cannot dismiss it while the list is fetched.
	progressDialog = ProgressDialog.show(LazyLoadMainActivity.this,
		"Working..", "Getting list of skins", true, false);

	new DownloadConfTask(this).execute();

	Button button1 = (Button) findViewById(R.id.button1);
	button1.setOnClickListener(clearCacheListener);

	Button button2 = (Button) findViewById(R.id.button2);
	button2.setOnClickListener(closeListener);

    }

    @Override
	public void onDestroy() {
		// adapter and skinList are set by populateSkinList, which has not run if the activity
		// closes while the list loads; the progress dialog goes with the activity.
		if (adapter != null) {
			// Interrupts the thread held by the adapter's load task, then detaches the adapter
			// from the list view.
			adapter.loadTask.thread.interrupt();
			skinList.setAdapter(null);
		}
		progressDialog.dismiss();
		super.onDestroy();
	}
    
}
