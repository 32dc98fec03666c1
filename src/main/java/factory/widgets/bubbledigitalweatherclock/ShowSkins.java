/*
 * Lists the installed skins. While the activity object is built, it scans the skins large folder
 * on external storage for jpg, gif and png files, creating the folders when they are missing.
 * onCreate turns those files into three index-aligned arrays of file names, display names and
 * empty tags for a SkinItemAdapter. A tap opens a dialog whose OK button hands the position to
 * ApplySkinListener. The arrays are static, so each onCreate replaces what earlier instances
 * stored.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowSkins extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Runs when the activity object is constructed, before onCreate, so the folder is scanned once
	 * per instance; onResume does not rescan.
	 */
	final List skinFiles = listSkinFiles();
	private static String[] skinPaths;

	private static String[] skinTags;
	
	/**
	 * Package-visible and indexed by list position; onItemClick shows the entry at the tapped
	 * position.
	 */
	static String[] skinNames;


	private ListView skinList;
	private SkinItemAdapter skinAdapter;

	Context context = this;
	private View.OnClickListener closeListener = new FinishShowSkinsClickListener(this);


	private static List listSkinFiles()
	{
		List skinFiles = new ArrayList();

		File pictures = new File(Environment
				.getExternalStorageDirectory()
				+ "/factory.widgets.skins/");

		if (!pictures.exists() && !pictures.isDirectory()) {
			String path = Environment.getExternalStorageDirectory()
			.toString();
			File f = new File(path + "/factory.widgets.skins/");
			f.mkdir();
		}  
		
		File largePictures = new File(Environment
				.getExternalStorageDirectory()
				+ "/factory.widgets.skins/large");

		// The large folder is made after its parent because mkdir creates only one level.
		if (!largePictures.exists() && !largePictures.isDirectory()) {
			String path = Environment.getExternalStorageDirectory()
			.toString();
			File f = new File(path + "/factory.widgets.skins/large");
			f.mkdir();
		}  
		
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/factory.widgets.skins/large/");

		File[] allFiles = dir.listFiles();

		for (int i = 0; i < allFiles.length; i++) {
			File file = allFiles[i];
			String filePath = file.getPath();
			// Takes the text after the last dot in the whole path and lowercases it, so
			// Blue_Sky.PNG passes, while a file name without a dot yields text that fails the
			// check.
			String ext = filePath.substring(filePath.lastIndexOf(".") + 1,
					filePath.length());
			ext = ext.toLowerCase();

			if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png"))
				skinFiles.add(file.getPath());

		}
		return skinFiles;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skinchooser);


		getWindow().getDecorView().findViewById(android.R.id.content)
		.invalidate();


		List skinPathStrings = new ArrayList();
		List skinNameStrings = new ArrayList();
		List skinTagStrings = new ArrayList();



		Button button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(closeListener);

		for (int i = 0; i < skinFiles.size(); i++)
		{
			File skinFile = new File((String) skinFiles.get(i));
			// skinPaths holds bare file names, not full paths.
			skinPathStrings.add(skinFile.getName());
			String filenamenoext;
			String name = skinFile.getName();
			// Strips the extension for display: Blue_Sky.png gives Blue_Sky, which becomes Blue
			// Sky below. A name whose only dot is its first character gives an empty name, and a
			// name without a dot is kept whole.
			int endIndex = name.lastIndexOf('.');
			if (endIndex != -1)
			{
				if (endIndex == 0) {
					filenamenoext = "";
				} else {
					filenamenoext = name.substring(0, endIndex);
				}
			}
			else
			{
				filenamenoext = name;
			}
			skinNameStrings.add(filenamenoext.replaceAll("_", " "));
			// Every skin gets an empty tag, so the three arrays keep the same length and indexing.
			skinTagStrings.add("");
		}

		skinPaths = (String[]) skinPathStrings
		.toArray(new String[skinPathStrings.size()]);
		skinNames = (String[]) skinNameStrings.toArray(new String[skinNameStrings
		                                                          .size()]);
		skinTags = (String[]) skinTagStrings.toArray(new String[skinTagStrings
		                                                        .size()]);


		skinList = (ListView) findViewById(R.id.listView1);

		skinAdapter = new SkinItemAdapter(this, skinNames, skinTags, skinPaths);

		skinList.setAdapter(skinAdapter);
		skinList.setOnItemClickListener(this);


	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Apply Skin");
		adb.setMessage("Press 'OK' to apply" + "\n" + skinNames[position]);
		adb.setIcon(R.drawable.down32);
		// The OK handler receives this activity and the tapped position.
		adb.setPositiveButton("Ok", new ApplySkinListener(this, position));
		adb.setNegativeButton("Cancel", new CancelSkinListener(
				this));

		adb.show();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Invalidates the window's decor view so it is redrawn whenever the activity returns to
		// the front.
		getWindow().getDecorView().invalidate();
	}

}
