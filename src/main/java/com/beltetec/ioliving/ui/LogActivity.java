/*
 * Shows the stored waste log in a list and offers a form for entering a waste weight by hand, with
 * category, item and, in production mode, input type picked from spinners. Saving builds a
 * WasteValue from the spinner positions and the typed weight and stores it through the
 * WasteManager instance. If a network is up, a SyncTask is started with this activity as its
 * SyncListener; otherwise the activity restarts with a NETWORK_ERROR extra that reveals an error
 * text. Both sync callbacks end this instance: a failure with code 2 clears the login preferences
 * and opens LoginActivity, and every other outcome restarts this activity. The spinner positions
 * are used as indexes into getFoodWasteCategories, so the adapters must list categories and items
 * in that same order.
 */
package com.beltetec.ioliving.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import listener.SyncListener;
import model.FoodWasteCategory;
import model.FoodWasteItem;
import model.WasteManager;
import model.WasteValue;
import sync.SyncTask;

public class LogActivity extends AppCompatActivity implements SyncListener {
    /**
     * Assigned in onCreate before any listener or sync callback can use it.
     */
    private WasteManager wasteManager;
    private Button saveButton;
    private String weightUnit;
    /**
     * Divisor for typed weights: 1.0 in metric mode, 2.20462 in imperial mode, so 10 typed in
     * imperial mode is stored as about 4.536.
     */
    private double unitFactor;

    /**
     * Returns false when the connectivity service is missing or no network is active; a present
     * but not yet connected network also gives false, and its detailed state is logged.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetworkInfo != null) Log.w("LogActivity", "DetailedState: " + activeNetworkInfo.getDetailedState());
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the category spinner's entries in the order of getFoodWasteCategories, which lets a
     * spinner position index that list directly.
     */
    private ArrayAdapter createCategoryAdapter(){
        Log.v("LogActivity","getFoodWasteCategoryArrayAdapter()");
        ArrayList<FoodWasteCategory> categories = wasteManager.getFoodWasteCategories();
        ArrayList<String> waste_categories = new ArrayList<>();
        for (int i=0; i<categories.size();++i){
            waste_categories.add(categories.get(i).name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, waste_categories);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    /**
     * Collects the item names of every category whose id equals category_id, keeping each
     * category's item order; an id that matches nothing gives an empty spinner.
     */
    private ArrayAdapter createItemAdapter(int category_id){
        Log.v("LogActivity", "getFoodWasteItemArrayAdapter()");
        ArrayList<FoodWasteCategory> categories = wasteManager.getFoodWasteCategories();
        ArrayList<String> weight_item_names = new ArrayList<>();
        for(int i=0; i< categories.size(); ++i){
            if (categories.get(i).id==category_id){
                for (int j=0; j<categories.get(i).items.size(); ++j){
                    weight_item_names.add(((FoodWasteItem) categories.get(i).items.get(j)).name);
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, weight_item_names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onSyncError(int error_code){
        Log.v("LogActivity", "SyncError(" + error_code + ")");
        // Every error marks the sync as failed before the activity is replaced.
        wasteManager.markSyncFailed();
        //force new login
        if(error_code==2){
            //Log out
            wasteManager.setAuthToken(null);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove("authtoken");
            editor.remove("selected_device");
            editor.apply();
            //start login activity
            Intent intent = new Intent(LogActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("error", 2);
            startActivity(intent);
            finish();

        }else {
            // Any other error code restarts this activity with the flag that makes onCreate show
            // the network error text.
            Intent intent = new Intent(LogActivity.this, LogActivity.class);
            intent.putExtra("NETWORK_ERROR", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSyncCompleted(int completion_id){
        Log.v("LogActivity", "SyncCompleted(" + completion_id + ")");
        // Non-negative ids count as success, negative ones as failure; in both cases the activity
        // is restarted.
        if(completion_id>=0) {
            wasteManager.markSyncCompleted();
        }else{
            wasteManager.markSyncFailed();
        }
        //restart log activity without the network error extra
        Intent intent = getIntent();
        intent.removeExtra("NETWORK_ERROR");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("LogActivity","onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        //if there was a network error
        if(getIntent().hasExtra("NETWORK_ERROR")){
            TextView textViewErrorLogActivity = findViewById(R.id.textViewErrorLogActivity);
            textViewErrorLogActivity.setVisibility(View.VISIBLE);
        }
        //get shared preferences
        SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        //get current mode
        boolean production_mode;
        // The stored value is read only when the key exists; an absent key gives false, so the
        // getBoolean default of true is never used.
        if (sharedPref.contains("preference_production")) {
            production_mode = sharedPref.getBoolean("preference_production", true);
        } else {
            production_mode = false;
        }

        //get list view
        ListView listViewLog = findViewById(R.id.listViewLog);
        //get manager instance
        wasteManager = WasteManager.getInstance(this);
        //get list
        ArrayList<WasteValue> wasteHistory = wasteManager.getWasteLog();
        //set weight unit variables
        unitFactor = 1.0;
        weightUnit = getString(R.string.weight_unit_metric);
        boolean imperialSystem;
        // The preference holds the unit index as a string; only "1" selects metric and any other
        // integer selects imperial.
        if (sharedPref.contains("selected_weight_unit")) {
            int weightUnitIndex = Integer.parseInt(sharedPref.getString(
                    "selected_weight_unit", "1"));
            Log.e("LogActivity", "current_weight_unit_setting: " + weightUnitIndex);
            imperialSystem = weightUnitIndex !=1;
        } else {
            // With no stored choice, only a default locale whose country is "US" selects imperial.
            Locale current = Locale.getDefault();
            imperialSystem = current.getCountry().equals("US");
        }
        if(imperialSystem) {
            weightUnit = getString(R.string.weight_unit_imperial);
            // Multiplying the starting 1.0 gives 2.20462, the value used later to divide typed
            // weights.
            unitFactor *= 2.20462;
        }

        //set adapter
        listViewLog.setAdapter(
                new LogListAdapter(this, this, this,
                        wasteHistory, production_mode, imperialSystem)
        );
        listViewLog.setDivider(new ColorDrawable(0x00FFFFFF)); // set color (transparent)
        listViewLog.setDividerHeight(0); // set height
        //set onclick listeners
        listViewLog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so the list still scrolls and handles
                // them normally.
                return false;
            }
        });
        listViewLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

            }
        });
        //get empty text view
        TextView logEmptyTextView = findViewById(R.id.textViewLogEmpty);
        logEmptyTextView.setText(getString(R.string.log_empty_list));
        // The list shows this text view in place of its rows whenever the adapter is empty.
        listViewLog.setEmptyView(logEmptyTextView);

        //manual input fields
        //get views
        final LinearLayout linearLayoutManualWasteInput = findViewById(R.id.linearLayoutManualWasteInput);
        Button manualInputButton = findViewById(R.id.buttonAddManualWasteInput);
        //manual input button onclick listener - effective when list view is not empty
        manualInputButton.setOnClickListener(v -> {
            linearLayoutManualWasteInput.setVisibility(View.VISIBLE);
            manualInputButton.setVisibility(View.GONE);
        });
        //show manual input field
        if(wasteManager.getWasteValues().isEmpty()){
            linearLayoutManualWasteInput.setVisibility(View.VISIBLE);
            manualInputButton.setVisibility(View.GONE);
        }else {
            linearLayoutManualWasteInput.setVisibility(View.GONE);
        }
        //save button
        saveButton = findViewById(R.id.buttonSaveManualWasteInput);
        String initialText = "";
        //textchangedlistener to enable/disable save button
        TextWatcher textWatcher = new TextWatcher() {
            // Last accepted content, used to undo an edit that breaks the format; it resets to
            // empty when the field is cleared.
            private String lastValidText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    lastValidText = "";
                } else {
                    // Accepts digits with at most one '.' or ',' followed by up to three digits,
                    // for example "12,345", while "1.2345" or "1..2" are reverted.
                    Pattern pat = Pattern.compile("^\\d*([.,]?\\d{0,3})?$");
                    if (pat.matcher(s.toString()).matches()) {
                        try {
                            // The pattern also passes a lone "." or ",", which parseDouble
                            // rejects, and that input is reverted to lastValidText through the
                            // catch below.
                            if (Double.parseDouble(s.toString().replace(",", ".")) > 1000.0)
                                s.replace(0, s.length(), "1000");
                            else
                                lastValidText = s.toString();
                        } catch (NumberFormatException e) {
                            s.replace(0, s.length(), lastValidText);
                        }
                    } else {
                        s.replace(0, s.length(), lastValidText);
                    }
                }
                // The save button stays enabled while any text remains after correction.
                saveButton.setEnabled(s.length() > 0);
            }
        };
        //input field for the new waste value
        final TextView editTextInput = findViewById(R.id.editTextManualWasteInputAmount);
        editTextInput.setHint(weightUnit);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // If any inserted character is a newline, minus sign or space, the whole insertion
                // is dropped; returning null keeps the insertion unchanged.
                for (int i = start; i < end; ++i) {
                    if (source.charAt(i) == '\n' || source.charAt(i) == '-' || source.charAt(i) == ' ')
                        return "";
                }
                return null;
            }
        };
        // The length filter caps the field at 7 characters, which fits "1000.000".
        editTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), inputFilter});
        editTextInput.setMaxLines(1);
        editTextInput.setText(initialText);// initialText: the initial text of the input field
        // The watcher is attached after setText, so the initial text is not checked by it.
        editTextInput.addTextChangedListener(textWatcher);
        final Spinner spinnerManualWasteInputCategory = findViewById(R.id.spinnerManualWasteInputCategory);
        final Spinner spinnerManualWasteInputItem = findViewById(R.id.spinnerManualWasteInputItem);
        final Spinner spinnerManualWasteInputType = findViewById(R.id.spinnerManualWasteInputType);
        //onclicklistener for save button
        final LogActivity activity = this;
        saveButton.setOnClickListener(view -> {
            //Disable save button and show progress bar
            saveButton.setEnabled(false);
            saveButton.setVisibility(View.GONE);
            ProgressBar progressBar = findViewById(R.id.progressBarLogActivity);
            progressBar.setVisibility(View.VISIBLE);
            //close soft keyboard
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            //Only hide the keyboard if a view currently has focus
            View view2 = getCurrentFocus();
            if (view2 != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            //get input
            int categorySelected = spinnerManualWasteInputCategory.getSelectedItemPosition();
            int itemSelected = spinnerManualWasteInputItem.getSelectedItemPosition();
            ArrayList<FoodWasteCategory> categories = wasteManager.getFoodWasteCategories();
            int itemCategoryId = categories.get(categorySelected).id;
            int itemId = ((FoodWasteItem) categories.get(categorySelected).items.get(itemSelected)).id;
            String weightInput = editTextInput.getText().toString();
            if(weightInput.isEmpty()) return;
            double itemWeightValue =
                    (Double.parseDouble(weightInput.replace(',', '.')))/unitFactor;
            String selectedinputType = (String)spinnerManualWasteInputType.getSelectedItem();
            int inputType;
            // A null selection happens when the type spinner has no adapter outside production
            // mode; that case and the waste label both give type 2, and any other label gives type
            // 1.
            if ((selectedinputType != null) &&
                    !selectedinputType.equals(activity.getString(R.string.log_type_waste))){
                inputType = 1;
            }
            else{
                inputType = 2;
            }
            // Falls back to device id 0 when no device is stored in the preferences.
            long deviceId = Long.parseLong(
                    Objects.requireNonNull(
                            sharedPref.getString("selected_device",
                                    "0")
                    )
            );
            //create new waste value to save in database
            WasteValue newWasteEntry = new WasteValue();
            newWasteEntry.itemId = itemId;
            newWasteEntry.deviceId = deviceId;
            newWasteEntry.weight = itemWeightValue;
            newWasteEntry.status = 1;
            newWasteEntry.categoryId = itemCategoryId;
            newWasteEntry.inputType = inputType;
            //extra information for item
            FoodWasteItem foodWasteItem = wasteManager.getFoodWasteItem(itemCategoryId, itemId);
            FoodWasteCategory foodWasteCategory = wasteManager.getFoodWasteCategory(itemCategoryId);
            newWasteEntry.hasOptions = foodWasteItem.hasOptions;
            newWasteEntry.categoryName = foodWasteCategory.name;
            newWasteEntry.itemName = foodWasteItem.name;
            newWasteEntry.itemDescription = foodWasteItem.description;
            newWasteEntry.itemDetails = foodWasteItem.details;
            if(foodWasteItem.hasOptions){
                newWasteEntry.options = foodWasteItem.options.toString();
            }
            //save time
            newWasteEntry.timestamp = (int)((System.currentTimeMillis())/1000);

            //SAVE NEW WASTE VALUE AND SYNC
            wasteManager.addWasteValue(newWasteEntry);
            //check if network is available
            if(isNetworkAvailable()) {//network available
                //start sync
                SyncTask sync = new SyncTask(wasteManager, this);
                sync.execute((Void) null);
            }else {
                //start new log activity with added intent extra
                Intent intent = new Intent(LogActivity.this, LogActivity.class);
                intent.putExtra("NETWORK_ERROR", true);
                finish();
                startActivity(intent);
            }
        });

        //fill category spinner
        spinnerManualWasteInputCategory.setAdapter(createCategoryAdapter());
        //listener for items and category
        spinnerManualWasteInputCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter itemSpinnerAdapter = createItemAdapter(
                        ((FoodWasteCategory) wasteManager.getFoodWasteCategories().get(position)).id);
                spinnerManualWasteInputItem.setAdapter(itemSpinnerAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The type spinner is filled only in production mode; otherwise it and its header are
        // hidden, so saved entries get input type 2.
        if(production_mode) {//production mode active -> fill type spinner
            String[] stringList =
                    getResources().getStringArray(R.array.weight_input_type);
            //create array adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this, R.layout.spinner_item, stringList);
            spinnerManualWasteInputType.setAdapter(adapter);
        }else{
            TextView weightListHeaderType =
                    findViewById(R.id.textViewLogHeaderType);
            weightListHeaderType.setVisibility(View.GONE);
            spinnerManualWasteInputType.setEnabled(false);
            spinnerManualWasteInputType.setVisibility(View.GONE);
        }
    }
}
