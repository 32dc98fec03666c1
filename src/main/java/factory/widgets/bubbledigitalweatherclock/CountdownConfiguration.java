/*
 * Configuration screen for one widget instance: onCreate fills the checkboxes, three colour
 * swatches, a brightness seek bar and an update-interval field from the launching intent's extras,
 * falling back to per-widget preferences for the colours and seek progress. Each colour button
 * opens a ColorPickerDialog seeded with its current colour, with Ok and Cancel listeners that are
 * given this activity. The seek bar value is saved to the "prefs" file, under a key suffixed with
 * the widget ID, when the user releases the thumb. The remaining buttons hand off to listener
 * objects that are constructed with this activity.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

public class CountdownConfiguration extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  /**
   * Widget instance ID from the launching intent, 0 if absent; it is appended to each preferences
   * key so that every widget keeps its own settings.
   */
  int widgetId;
  /**
   * Most recently opened colour dialog; each colour button press replaces it with a new one.
   */
  ColorPickerDialog colorDialog;
  /**
   * Colours are held as long but cast to int for the views and the dialog; the cast keeps only the
   * low 32 bits, which hold the ARGB colour.
   */
  long hourColor;
  long minColor;
  long otherColor;
  /**
   * Alias for this activity, used wherever a Context is needed for dialogs and preferences.
   */
  Context context = this;
  SeekBar brightnessSeekBar;
  TextView hourColorText,minColorText,otherColorText;
  TextView seekValueText;
  /**
   * Starting brightness on a 0 to 255 scale, shown on the seek bar and its label.
   */
  private int seekProgress;
  private Button hourColorButton, minColorButton, otherColorButton;

  /**
   * Opens color picker dialog windows depending on which button was pushed.
   */
  public void onClick(View v) {
    // Only the three colour buttons register this activity as their click listener; any other view
    // id does nothing here.
    if (v.getId() == R.id.Button01) {


      colorDialog = new ColorPickerDialog(context, (int) hourColor);
      colorDialog.initialize();
      colorDialog.setButton("Ok", new HourColorOkListener(this));
      colorDialog.setButton2("Cancel", new HourColorCancelListener(this));
      colorDialog.show();
    }

    else if (v.getId() == R.id.Button02) {
      colorDialog = new ColorPickerDialog(context, (int) minColor);
      colorDialog.initialize();
      colorDialog.setButton("Ok", new MinColorOkListener(this));
      colorDialog.setButton2("Cancel", new MinColorCancelListener(this));
      colorDialog.show();
    }

    else if (v.getId() == R.id.Button03) {
      colorDialog = new ColorPickerDialog(context, (int) otherColor);
      colorDialog.initialize();
      colorDialog.setButton("Ok", new OtherColorOkListener(this));
      colorDialog.setButton2("Cancel", new OtherColorCancelListener(this));
      colorDialog.show();
    }
  }

  /**
   * Called when Activity is created.
   */
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.configuration);

    // Get widget ID of this widget instance
    widgetId = this.getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    Intent resultValue = new Intent();
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    // The result is preset to cancelled with the widget ID, so leaving the screen without another
    // setResult call reports a cancelled configuration.
    setResult(RESULT_CANCELED, resultValue);

    Bundle extras = getIntent().getExtras();

    CheckBox checkBox = (CheckBox) findViewById(R.id.check1);
    CheckBox checkBoxsys = (CheckBox) findViewById(R.id.checksys);
    // Each on/off option arrives as a long extra equal to 1 when on; a missing extra reads as 0,
    // so its box starts unchecked.
    if (extras.getLong("checked") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // 24h sys
    if (extras.getLong("checkedsys") == 1) {
      checkBoxsys.setChecked(true);
    } else {
      checkBoxsys.setChecked(false);
    }

    // F temps
    checkBox = (CheckBox) findViewById(R.id.checkbattempf);
    if (extras.getLong("checkedbattempf") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // NextAlarm
    checkBox = (CheckBox) findViewById(R.id.checknextalarm);
    if (extras.getLong("checkednextalarm") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // Moon phase
    checkBox = (CheckBox) findViewById(R.id.checkmoonphase);
    if (extras.getLong("checkedmoonphase") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // Weather enable
    checkBox = (CheckBox) findViewById(R.id.checkweatherenable);
    if (extras.getLong("checkedweatherenabled") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // Weather F
    checkBox = (CheckBox) findViewById(R.id.checkweathertempf);
    if (extras.getLong("checkedweathertempf") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // No skin
    checkBox = (CheckBox) findViewById(R.id.checknoskin);
    if (extras.getLong("checkednoskin") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // one color for all
    checkBox = (CheckBox) findViewById(R.id.checksamecolor);
    if (extras.getLong("checkedsamecolor") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // forecast alter
    checkBox = (CheckBox) findViewById(R.id.forecastalter);
    if (extras.getLong("forecastalter") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // Rise and Set
    checkBox = (CheckBox) findViewById(R.id.sunsetrise);
    if (extras.getLong("checkedsunsetrise") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    checkBox = (CheckBox) findViewById(R.id.checkbathrstab);
    if (extras.getLong("checkedbathrstab") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    checkBox = (CheckBox) findViewById(R.id.sunsetriseshow);
    if (extras.getLong("sunsetriseshow") == 1) {
      checkBox.setChecked(true);
    } else {
      checkBox.setChecked(false);
    }

    // Update colors
    hourColor = extras.getLong("colwheelhr");
    minColor = extras.getLong("colwheelmin");
    otherColor = extras.getLong("colorother");
    
    // Fall back to stored colors
	if ( hourColor ==0){
		hourColor = context.getSharedPreferences("prefs", 0).getLong("colorhr" + widgetId, -1);
	}
	if ( minColor ==0){
		minColor = context.getSharedPreferences("prefs", 0).getLong("colormin" + widgetId, -1);
	}
	if ( otherColor ==0){
		otherColor = context.getSharedPreferences("prefs", 0).getLong("colorother" + widgetId, -1);
	}


    // An extra of 0, or a missing one, falls back to the stored progress, which defaults to 255 if
    // it was never saved.
    seekProgress = extras.getInt("seekprogressbar");

    // Fall back to stored seek bar progress
	if ( seekProgress ==0){
		seekProgress = context.getSharedPreferences("prefs", 0).getInt("seekprogressbar" + widgetId, 255);
	}

    // Intialize Seek Bar
    brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar);
    // Range 0 to 255; onProgressChanged mirrors every change into seekValueText, while the value
    // is persisted only in onStopTrackingTouch.
    brightnessSeekBar.setMax(255);
    brightnessSeekBar.setProgress(seekProgress);
    brightnessSeekBar.setOnSeekBarChangeListener(this);
    seekValueText = (TextView) findViewById(R.id.seekbarValue);
    seekValueText.setText(Integer.toString(seekProgress));

    // Update interval text box
    EditText updateText = (EditText) findViewById(R.id.EditTextUpdateInterval);
    try {
      // A missing interval extra reads as 0 and is shown as "0".
      updateText.setText(String.valueOf(extras.getInt("weatherUpdatedtimer")));
    } catch (NullPointerException e) {
      updateText.setText("");
      e.printStackTrace();
    }

    // Text boxes used to show currently selected colour
    hourColorText = (TextView) findViewById(R.id.TextCol01);
    minColorText = (TextView) findViewById(R.id.TextCol02);
    otherColorText = (TextView) findViewById(R.id.TextCol03);
    // The swatches show the starting colours; they are not updated here when a dialog is opened.
    hourColorText.setBackgroundColor((int) hourColor);
    minColorText.setBackgroundColor((int) minColor);
    otherColorText.setBackgroundColor((int) otherColor);

    // Set up button handlers
    hourColorButton = (Button) findViewById(R.id.Button01);
    hourColorButton.setOnClickListener(this);
    minColorButton = (Button) findViewById(R.id.Button02);
    minColorButton.setOnClickListener(this);
    otherColorButton = (Button) findViewById(R.id.Button03);
    otherColorButton.setOnClickListener(this);

    // OK button
    Button ok = (Button) findViewById(R.id.okbutton);
    // Each listener is constructed with this activity; the weather-location listener below also
    // receives the launch extras bundle.
    ok.setOnClickListener(new OkButtonListener(this));

    // Cancel button
    Button cancel = (Button) findViewById(R.id.cancelbutton);
    cancel.setOnClickListener(new CancelButtonListener(this));

    // Launcher Button
    Button launcher = (Button) findViewById(R.id.btlauncher);
    launcher.setOnClickListener(new LauncherListener(this));
    

    // Launcher Button 2
    Button launcherMins = (Button) findViewById(R.id.btlauncherMins);
    launcherMins.setOnClickListener(new LauncherMinsListener(this));

    // Change Skin Button
    Button theme = (Button) findViewById(R.id.themebutton);
    theme.setOnClickListener(new ThemeButtonListener(this));

    // Launcher tabs
    Button tabs = (Button) findViewById(R.id.btntabscontainer);
    tabs.setOnClickListener(new TabsButtonListener(this));

    // Lazy downloader
    Button lazyDownloader = (Button) findViewById(R.id.lazydownloader);
    lazyDownloader.setOnClickListener(new LazyDownloaderListener(this));

    // Weather Button
    Button weatherlocation = (Button) findViewById(R.id.btnweatherlocation);
    weatherlocation.setOnClickListener(new WeatherLocationListener(this, extras));
  }

  /**
   * Called when Activity is resumed.
   */
  protected void onResume() {
    super.onResume();
  }

  /**
   * Called when activity is paused.
   */
  protected void onPause() {
    super.onPause();
  }

  /**
   * Creates menu.
   */
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // Adds a single item with id 0, which onOptionsItemSelected maps to InfoActivity.
    menu.add(0, 0, 0, "Info");
    return true;
  }

  /**
   * Called before the menu is created.
   */
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    return true;
  }

  /**
   * Called when menu item is selected.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    // Item 0 opens the info screen; the superclass result is returned for every item, including
    // this one.
    if (item.getItemId() == 0) {
      startActivity(new Intent(this, InfoActivity.class));
    }
    return super.onOptionsItemSelected(item);
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only the label changes while dragging; nothing is saved until tracking stops.
    seekValueText.setText(Integer.toString(progress));
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    // Stores the final position under "seekprogressbar" plus the widget ID, the same key onCreate
    // reads as its fallback; commit writes synchronously.
    SharedPreferences.Editor editor = context.getSharedPreferences("prefs", 0).edit();
    editor.putInt("seekprogressbar" + widgetId, seekBar.getProgress());
    editor.commit();
  }
}
