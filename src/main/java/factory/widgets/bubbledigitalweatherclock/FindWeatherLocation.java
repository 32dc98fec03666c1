package factory.widgets.bubbledigitalweatherclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Searches for a weather location and lets the user choose one for a single widget.
 */
public class FindWeatherLocation extends Activity {

  /** Button object */
  private Button searchButton;
  /** Search button listener */
  private View.OnClickListener searchClickListener = new SearchClickListener(this);

  /** Handler for thread communication */
  Handler handler = new LocationHandler(this);
  /** Context of this activity */
  Context context = this;
  /** Widget ID */
  int widgetId;
  /** Progress dialog */
  ProgressDialog progressDialog;

  /** Text views */
  TextView titleText;
  TextView locationNameText;
  TextView locationCodeText;
  /** Edit field object */
  EditText locationInput;
  String pendingCode;

  /** List for code - location name tuples */
  static ArrayList foundLocations = new ArrayList();

  /**
   * Opens list selector dialog for selecting the correct weather location
   */
  public final void showLocationPicker() {

    // Fill the list of locations
    Object[] locations = foundLocations.toArray();
    String[] items = new String[locations.length];

    for (int i = 0; i < locations.length; i++) {
      // Strips the first "wc:" from each entry. The listener receives these stripped strings, not
      // the originals.
      items[i] = ((String) locations[i]).replaceFirst("wc:", "");
    }
    // Cleared after copying so the next search starts empty; items keeps its own copy.
    foundLocations.clear();

    // Prompt user for item selection
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Pick an item");
    // Listener prompt list items
    builder.setItems(items, new LocationItemListener(this, items));

    AlertDialog alert = builder.create();
    alert.show();

    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Hides the keyboard so it does not cover the picker.
    imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
  }

  /**
   * Called when activity is created.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weatherlocate);
    Bundle extras = getIntent().getExtras();
    // Launching without extras throws here. A missing widget id reads as 0.
    widgetId = this.getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    titleText = (TextView) findViewById(R.id.TextView01);

    // Search button
    searchButton = (Button) findViewById(R.id.Button01);
    searchButton.setOnClickListener(searchClickListener);
    locationInput = (EditText) findViewById(R.id.EditText01);

    locationNameText = (TextView) findViewById(R.id.TextViewLocation);
    locationCodeText = (TextView) findViewById(R.id.TextViewCode);

    try {
      String locationName = extras.getString("weatherName");
      String locationCode = extras.getString("weatherCode");
      // If either string is missing, toString throws. The catch then sets both labels to
      // placeholders, even if the code was already shown.
      locationCodeText.setText(locationCode.toString());
      locationNameText.setText(locationName.toString());
    } catch (NullPointerException e) {
      // No location saved, show placeholder labels
      locationCodeText.setText("Location Code");
      locationNameText.setText("Location Name");
      e.printStackTrace();
    }

    // Button handler for close button
    Button close = (Button) findViewById(R.id.wlclose);
    close.setOnClickListener(new CloseClickListener(this));
  }
}
