/*
 * Runs the weighing screen. Scale readings become a net weight, and the user picks an optional
 * container, a waste or production mode, a category and a subcategory. Each weighing becomes a
 * WeightRecord that is stored through DataManager and sent with SubmitRecordTask. updateWeight
 * runs on each scale change notification and as a 15 s fallback poll, and advances mMeasureState;
 * mSelectionState decides which select* method onClick hands a button's tag to. Buttons are
 * rebuilt from DataManager data with ids made of a fixed offset plus the item id, and tag -3 means
 * back. onResume reads settings, connects the scale and schedules updateData; onPause undoes
 * these.
 */
package com.beltetec.ioliving.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.beltetec.ioliving.wastescale.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import k3.ScanRequirements;

import l3.BluetoothController;

import m3.ContainerCategory;
import m3.DataManager;
import m3.WeightCategory;
import m3.WeightContainer;
import m3.WeightData;
import m3.WeightDataReader;
import m3.WeightDevice;
import m3.WeightRecord;
import m3.WeightSubcategory;
import m3.WeightValueReader;

import n3.BluetoothListener;
import n3.ContainerSyncListener;
import n3.GetDataListener;
import n3.NewVersionListener;
import n3.SyncListener;

import o3.FetchRemoteDataTask;
import o3.FetchNewsTask;
import o3.SubmitRecordTask;
import o3.SyncContainersTask;
import o3.UpdateDataTask;

import org.json.JSONArray;

/**
 * Implements the listener interfaces itself, so the BluetoothController and the background tasks,
 * which all receive this activity, call straight back into it. Callbacks that touch views mostly
 * hop to the UI thread with runOnUiThread.
 */
public class WeightActivity extends AppCompatActivity
        implements SyncListener, BluetoothListener, View.OnClickListener, NewVersionListener, View.OnTouchListener,
        ContainerSyncListener, GetDataListener {

    /**
     * Values of mMeasureState as updateWeight's switch reads them. 0 re-zeroes the scale. 1 waits
     * for a load and is also where tare() leaves the screen. 2 keeps a weighing open and shows the
     * net weight. 3 is the short pause after a record is submitted.
     */
    private final int MODE_WEIGHING = 0;
    private final int MODE_CATEGORY = 1;
    private final int MODE_SUBCATEGORY = 2;
    private final int MODE_CONTAINER = 3;
    /**
     * Values of mSelectionState. MODE_IDLE makes onClick ignore every click, while MODE_CATEGORY,
     * MODE_SUBCATEGORY, MODE_CONTAINER_LIST, MODE_CONTAINER_PICK and MODE_PRODUCTION each route a
     * click to one select* method. The two sets share numbers (MODE_IDLE equals MODE_WEIGHING, and
     * MODE_CONTAINER_PICK equals MODE_CONTAINER), so a comparison only means something against the
     * field it was written for.
     */
    private final int MODE_IDLE = 0;
    private final int MODE_CONTAINER_LIST = 5;

    private final int MODE_CONTAINER_PICK = 3;
    private final int MODE_CATEGORY_PICK = 1;
    private final int MODE_SUBCATEGORY_PICK = 2;
    private final int MODE_PRODUCTION = 4;
    /**
     * Changed by updateWeight, tare, submitWeighing, the sync callbacks and onResume's
     * manual-scale branch. It starts as MODE_WEIGHING in onCreate, so the first valid reading
     * re-zeroes the scale.
     */
    private int mMeasureState;
    /**
     * Set before each select* call and again inside the update*List and select* methods. It is
     * MODE_IDLE while nothing is on the scale and right after a subcategory is chosen, so stray
     * clicks are dropped.
     */
    private int mSelectionState;
    /**
     * Start of the current measure state. updateWeight measures the 3 s summary delay, the 5 min
     * weighing limit and the 1 s post-submit pause from it.
     */
    private long mStateStartTime;
    /**
     * Moved forward when a reading differs from the previous one and on every accepted click, so
     * the 30 s auto-tare window restarts whenever the user touches a choice button.
     */
    private long mLastWeightChangeTime;
    /**
     * Time of the last accepted click. onClick drops clicks within 300 ms of it, and the scroll
     * buttons set it too, so a tap that lands on a list button right after scrolling is dropped.
     */
    private long mLastClickTime;
    /**
     * 2 picks the food-waste categories and 1 the production ones, the latter only while
     * production mode is on. It is set by selectProduction, reset to 2 whenever updateWeight
     * re-zeroes from MODE_WEIGHING, and copied into each record.
     */
    private int mFoodMode = 2;

    private Button mBackButton;
    private Button mTareButton;
    private Button mMinusButton;
    private Button mPlusButton;
    private ScrollView mScrollView;
    private LinearLayout mCategoryLayout;
    private LinearLayout mContainerLayout;
    private LinearLayout mProductionLayout;
    private ConstraintLayout mMinusLayout;
    private ConstraintLayout mPlusLayout;
    private Button mScrollDownButton;
    private Button mScrollUpButton;
    /**
     * Toggled as a pair with mPlaceWeightLayout throughout: the choice buttons show while a load
     * is being weighed, and the place-weight panel shows while the scale waits.
     */
    private ConstraintLayout mButtonDisplay;
    private LinearLayout mPlaceWeightLayout;
    /**
     * Fills the progress bar over 1000 ms while the tare button or weight text is held, matching
     * the 1 s hold that onTouch requires before taring.
     */
    private ObjectAnimator mAnimator;

    /**
     * Cached copies of DataManager's lists, reloaded in onCreate and onGetDataCompleted.
     * checkDataUsability also reloads the category lists, and mContainers is replaced with a
     * single category's containers while that category is being picked from.
     */
    private ArrayList<WeightCategory> mFoodWasteCategories;
    private ArrayList<WeightCategory> mFoodProductionCategories;
    private ArrayList<WeightContainer> mContainers;

    private ArrayList<ContainerCategory> mContainerCategories;
    /**
     * Reading, in kilograms, treated as zero. The net weight is the reading minus this value, and
     * also minus the container's weight when a container is set.
     */
    private double mTareOffset;
    /**
     * Net weight from the latest updateWeight pass. onClick refuses category and subcategory
     * choices while it is zero or below, tare() folds it into mTareOffset, and submitWeighing
     * records it.
     */
    private double mNetWeight;
    /**
     * Previous reading. In MODE_CATEGORY each new reading is compared against it to detect a load
     * being placed.
     */
    private double mLastWeight;
    private SharedPreferences mSharedPreferences;
    private BluetoothController mBluetoothClient;
    private DataManager mDataManager;
    /**
     * 0 means no scale is chosen. Otherwise it is the DataManager id of the scale, and
     * getDeviceAddress also turns it into the Bluetooth address used to connect and to fetch
     * weight data.
     */
    private long mSelectedDeviceId;
    /**
     * Persisted under "weightCategoryId" and "weightSubCategoryId" and restored in onCreate;
     * submitWeighing looks both up again to name the record.
     */
    private int mCategoryId;
    private int mSubcategoryId;
    private boolean mAutoTareEnabled;
    private boolean mProductionMode;
    private boolean mMultiplicationMode;
    private boolean mSummaryMode;
    private boolean mSummaryDelayMode;
    /**
     * Copied from the chosen subcategory. When true, submitWeighing also stores the subcategory's
     * value, factor and properties and flags the record.
     */
    private boolean mContainerRequired;
    /**
     * True when the settings preselect a known container id above 0, or -1 for none. The flow then
     * skips the container step after a load is detected.
     */
    private boolean mContainerSelected;
    /**
     * Kept between 1 and 20 by the plus and minus buttons. It is reset to 1 whenever the
     * multiplier controls are hidden, and submitWeighing multiplies by it only when it is above 1.
     */
    private int mMultiplier;
    private SquareTextView mMultiplicationTextview;
    /**
     * Display-only factor: 1.0 for the metric unit and 2.20462 for the other one, so 2.0 kg shows
     * as about 4.41. Weights passed to records and containers are not scaled.
     */
    private double mUnitFactor;
    private String mWeightUnit;
    /**
     * Category whose containers MODE_CONTAINER_PICK lists; when null, every container is listed
     * together with the default buttons.
     */
    private ContainerCategory mContainerCategory;
    /**
     * Container placed under the load. Its weight is held in thousandths of a kilogram and divided
     * by 1000 before being subtracted. It is null when no container is used.
     */
    private WeightContainer mContainer;
    /**
     * Set on each ACTION_DOWN; onTouch compares it with the ACTION_UP time to decide whether the
     * hold was long enough to tare.
     */
    private long mTouchDownTime;

    /**
     * While true, updateWeight stops before touching the screen or rescheduling itself. The
     * receiver sets it for STATE_OFF, STATE_TURNING_OFF and STATE_TURNING_ON, and clears it only
     * for STATE_ON.
     */
    private boolean mBluetoothOff;

    /**
     * Set by onNewVersionAvailable; onPrepareOptionsMenu shows the download item only while it is
     * true.
     */
    private boolean mNewVersionAvailable = false;


    /**
     * Starting at 1 keeps a record's multiplier neutral before any multiplier control has been
     * shown.
     */
    public WeightActivity() {
        mMultiplier = 1;
    }

    /**
     * Registered in onResume for Bluetooth state and battery changes and unregistered in onPause,
     * so it only reacts while the screen is resumed.
     */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                Log.v("WeightActivity", "onReceive() action: " + action);
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Re-reads the battery state instead of using the received intent; passing a
                    // null receiver returns the current sticky battery broadcast without
                    // registering anything.
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus = getBaseContext().registerReceiver(null, batteryFilter);
                    if (batteryStatus != null) {
                        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                        // Only AC and USB count as charging here; updateData judges charging by
                        // battery status instead.
                        boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
                        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                        // Percentage from level and scale: level 45 of scale 100 gives 45.0 and
                        // then 45. If both extras were missing, -1 / -1.0 × 100 would give 100.
                        float batteryPct = level / (float) scale * 100;
                        int batteryPercentage = Math.round(batteryPct);
                        // Without AC or USB power, the text passed on combines the app name, an
                        // unplugged notice and the percentage; with power it is just the app name.
                        if (!isCharging) {
                            getSupportActionBar().s(getResources().getString(R.string.app_name) + " (" + getResources().getString(R.string.unplugged) + " \uD83D\uDD0B " + batteryPercentage + " %)");
                        } else {
                            getSupportActionBar().s(getResources().getString(R.string.app_name));
                        }
                    }
                }
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // An intent without a valid state extra falls back to ERROR and lands in the
                    // default branch, which only logs.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    TextView errorText = findViewById(R.id.textViewError);
                    LinearLayout errorDiv = findViewById(R.id.errorDisplay);
                    switch (state) {
                        // Only the flag is set here; the panels were already switched and pending
                        // updates cancelled at STATE_TURNING_OFF.
                        case BluetoothAdapter.STATE_OFF:
                            Log.d("WeightActivity", "STATE_OFF");
                            setBluetoothOff(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.d("WeightActivity", "STATE_TURNING_OFF");
                            setBluetoothOff(true);
                            // Switches to the place-weight panel with the Bluetooth-off error.
                            // disconnectScale calls disconnect only while the adapter is STATE_ON,
                            // so during turn-off it only cancels the pending weight update.
                            mButtonDisplay.setVisibility(View.GONE);
                            mPlaceWeightLayout.setVisibility(View.VISIBLE);
                            errorDiv.setVisibility(View.VISIBLE);
                            errorText.setText(getResources().getString(R.string.error_bluetooth_off));
                            disconnectScale();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.d("WeightActivity", "STATE_ON");
                            // Once the adapter is fully on, the flag is cleared before
                            // connectScale so that updateWeight processes readings again.
                            setBluetoothOff(false);
                            mButtonDisplay.setVisibility(View.VISIBLE);
                            mPlaceWeightLayout.setVisibility(View.GONE);
                            errorDiv.setVisibility(View.INVISIBLE);
                            connectScale();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.d("WeightActivity", "STATE_TURNING_ON");
                            // Stays flagged until STATE_ON arrives, so readings are ignored while
                            // the adapter is still starting.
                            setBluetoothOff(true);
                            break;
                        default:
                            Log.d("WeightActivity", "STATE something else");

                    }
                }
            }
        }
    };

    /**
     * Created as a field initializer because registerForActivityResult has to be called before the
     * activity is started; requestBluetoothEnable hands its intent to it.
     */
    final c.c_2<Intent> bluetoothEnableLauncher =
            registerForActivityResult(
                    new d.c_2(),
                    result -> ((c.a_2) result).b());

    /**
     * Created while the activity is constructed on the main thread, so the weight and data
     * runnables it posts run on the UI thread.
     */
    private final Handler mHandler = new Handler();


    private void setBluetoothOff(boolean bluetoothState) {
        mBluetoothOff = bluetoothState;
    }

    /**
     * Opens the home screen and finishes this activity; onGetDataCompleted uses it when data
     * arrive but no auth token is stored.
     */
    private void goHome() {

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Connects to the selected scale. With no Bluetooth service or adapter it does nothing. With
     * the adapter disabled it asks for Bluetooth instead, and the receiver's STATE_ON branch calls
     * back here once Bluetooth is on.
     */
    private void connectScale() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }

        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            requestBluetoothEnable();
            return;
        }

        mBluetoothClient.connect(getDeviceAddress());
    }

    /**
     * Drops the scale connection only when the adapter reports STATE_ON, then cancels any pending
     * mWeightUpdater so that no fallback poll runs while disconnected.
     */
    private void disconnectScale() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
        if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            mBluetoothClient.disconnect();
        }
        mHandler.removeCallbacks(mWeightUpdater);
    }

    /**
     * Reloads both category lists and decides whether weighing can start. It returns false, with
     * the no-categories error shown and the weight display hidden, when there are no waste
     * categories or the only one has no subcategories. Otherwise it returns true. With a Bluetooth
     * scale selected the error panel is hidden; with no scale or a manual one, the weight display
     * is hidden and the error panel shown for the caller to fill.
     */
    private boolean checkDataUsability() {
        Log.v("WeightActivity", "checkDataUsability()");
        LinearLayout errorDisplay = findViewById(R.id.errorDisplay);
        FrameLayout weightDisplay = findViewById(R.id.weightDisplay);

        mFoodWasteCategories = mDataManager.getFoodWasteCategories();
        mFoodProductionCategories = mDataManager.getFoodProductionCategories();
        if (mFoodWasteCategories.isEmpty() || (mFoodWasteCategories.size() == 1 && mFoodWasteCategories.get(0).subcategories.isEmpty())) {
            TextView text = findViewById(R.id.textViewError);
            text.setText(getString(R.string.error_no_food_waste_categories));
            errorDisplay.setVisibility(LinearLayout.VISIBLE);
            weightDisplay.setVisibility(FrameLayout.GONE);
            return false;
        }
        if (mSelectedDeviceId != 0 && mDataManager.isBluetoothDevice(mSelectedDeviceId)) {
            errorDisplay.setVisibility(LinearLayout.GONE);
            weightDisplay.setVisibility(FrameLayout.VISIBLE);
            return true;
        }

        errorDisplay.setVisibility(LinearLayout.VISIBLE);
        weightDisplay.setVisibility(FrameLayout.GONE);
        return true;
    }

    /**
     * Makes sure a scale is selected when one can be. A selected non-Bluetooth device is left
     * alone and true is returned. An empty device list shows the no-devices error and returns
     * false. A single device is selected and saved under "selected_device" as a decimal string,
     * the form onResume parses. With several devices the selection stays as it is.
     */
    private boolean updateDeviceList() {
        Log.v("WeightActivity", "updateDeviceList()");

        if (mSelectedDeviceId != 0) {
            if (!mDataManager.isBluetoothDevice(mSelectedDeviceId)) {
                return true;
            }
        }

        ArrayList<WeightDevice> deviceList = mDataManager.getDevices();

        if (deviceList.isEmpty()) {
            TextView text = findViewById(R.id.textViewError);
            text.setText(getString(R.string.error_no_weight_devices));
            LinearLayout layout = findViewById(R.id.errorDisplay);
            layout.setVisibility(LinearLayout.VISIBLE);
            FrameLayout weightDisplay = findViewById(R.id.weightDisplay);
            weightDisplay.setVisibility(FrameLayout.GONE);
            return false;
        }
        if (deviceList.size() == 1) {
            mSelectedDeviceId = deviceList.get(0).id;
            boolean manualControl = deviceList.get(0).manualControl;
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString("selected_device", Long.toString(mSelectedDeviceId));
            edit.apply();
        }
        return true;
    }

    /**
     * Shows the waste-or-production choice and puts clicks into MODE_PRODUCTION, where onClick
     * passes the tag to selectProduction. The category columns are emptied and the third is
     * hidden, because the two choices are fixed layout buttons; the multiplier controls are hidden
     * too.
     */
    private boolean updateProductionSelection() {
        Log.v("WeightActivity", "updateProductionSelection()");
        mProductionLayout.setVisibility(LinearLayout.VISIBLE);
        mCategoryLayout.setVisibility(LinearLayout.GONE);
        mContainerLayout.setVisibility(LinearLayout.GONE);
        mSelectionState = MODE_PRODUCTION;

        ViewGroup viewGroupFirstColumn = findViewById(R.id.buttonColumnFirst);
        ViewGroup viewGroupSecondColumn = findViewById(R.id.buttonColumnSecond);
        LinearLayout viewGroupThirdColumn = findViewById(R.id.buttonColumnThird);

        viewGroupFirstColumn.removeAllViews();
        viewGroupSecondColumn.removeAllViews();
        viewGroupThirdColumn.removeAllViews();
        viewGroupThirdColumn.setVisibility(LinearLayout.GONE);

        Button wasteButton = findViewById(R.id.buttonWaste);
        Button productionButton = findViewById(R.id.buttonProduction);
        productionButton.setOnClickListener(this);
        wasteButton.setOnClickListener(this);
        mScrollUpButton.setVisibility(Button.GONE);
        mScrollDownButton.setVisibility(Button.GONE);
        // Back is offered only while a container still has to be picked (none preselected and some
        // exist), and it returns to the container list through tag -3; otherwise the tare button
        // takes its place.
        if (!mContainerSelected && !mContainers.isEmpty()) {
            mBackButton.setVisibility(Button.VISIBLE);
            mTareButton.setVisibility(Button.GONE);
        } else {
            mBackButton.setVisibility(Button.GONE);
            mTareButton.setVisibility(Button.VISIBLE);
        }
        mMinusLayout.setVisibility(ConstraintLayout.GONE);
        mPlusLayout.setVisibility(ConstraintLayout.GONE);
        mMultiplicationTextview.setVisibility(TextView.GONE);

        return true;
    }

    /**
     * Fills the category columns and sets MODE_CATEGORY, or jumps straight to the subcategories
     * when there is only one category to choose. It returns false without touching the columns
     * when the cached waste list is empty or holds one category without subcategories.
     */
    private boolean updateCategoryList() {
        Log.v("WeightActivity", "updateCategoryList()");

        ViewGroup.MarginLayoutParams params0;

        mCategoryLayout.setVisibility(LinearLayout.VISIBLE);
        mProductionLayout.setVisibility(LinearLayout.GONE);
        mContainerLayout.setVisibility(LinearLayout.GONE);

        ArrayList<WeightCategory> categories;
        // Production mode with food mode 2, the waste choice, still falls through to the waste
        // list here.
        if (mProductionMode && mFoodMode == 1) {
            Log.d("WeightActivity", "Using Food Production Category List");
            categories = mDataManager.getFoodProductionCategories();
        } else {
            Log.d("WeightActivity", "Using Food Waste Category List");
            categories = mDataManager.getFoodWasteCategories();
        }

        if (mFoodWasteCategories.isEmpty() || (mFoodWasteCategories.size() == 1 && mFoodWasteCategories.get(0).subcategories.isEmpty())) {
            return false;
        }

        // The multiplier controls show only for production weighings in multiplication mode.
        // Elsewhere the multiplier is forced back to 1, so a value left from an earlier weighing
        // is not applied.
        if (mMultiplicationMode && mProductionMode && mFoodMode == 1) {
            mMinusLayout.setVisibility(ConstraintLayout.VISIBLE);
            mPlusLayout.setVisibility(ConstraintLayout.VISIBLE);
            mMultiplicationTextview.setVisibility(TextView.VISIBLE);
            mMultiplicationTextview.setText(getString(R.string.multiplication_text, mMultiplier));
            mPlusButton.setEnabled(true);
        } else {
            mMinusLayout.setVisibility(ConstraintLayout.GONE);
            mPlusLayout.setVisibility(ConstraintLayout.GONE);
            mMultiplicationTextview.setVisibility(TextView.GONE);
            mMultiplier = 1;
        }


        // One category with more than one subcategory skips the category screen, and
        // selectCategory builds its subcategory list right away. One category with a single
        // subcategory still shows one category button.
        if (categories.size() == 1 && categories.get(0).subcategories.size() > 1) {
            mSelectionState = MODE_SUBCATEGORY;
            selectCategory(categories.get(0).id);
        } else {
            mSelectionState = MODE_CATEGORY;

            ViewGroup viewGroupFirstColumn = findViewById(R.id.buttonColumnFirst);
            ViewGroup viewGroupSecondColumn = findViewById(R.id.buttonColumnSecond);
            LinearLayout viewGroupThirdColumn = findViewById(R.id.buttonColumnThird);

            viewGroupFirstColumn.removeAllViews();
            viewGroupSecondColumn.removeAllViews();
            viewGroupThirdColumn.removeAllViews();
            viewGroupThirdColumn.setVisibility(LinearLayout.GONE);

            for (int i = 0; i < categories.size(); i++) {
                WeightCategory category = categories.get(i);
                // Null entries are skipped but still use up an index, so column placement follows
                // list position.
                if (category == null) {
                    continue;
                }

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params0.setMargins(0, (int) getResources().getDimension(R.dimen.button_margin_vertical), 0, 0);
                linearLayout.setLayoutParams(params0);

                TextView textView = new TextView(this);
                try {
                    // Each row starts with a 20 px colour strip built from the category's hex
                    // colour. Any colour that Color.parseColor rejects, including a null one,
                    // falls back to black.
                    textView.setBackgroundColor(Color.parseColor("#" + category.color));
                } catch (Exception e) {
                    textView.setBackgroundColor(Color.rgb(0, 0, 0));
                }
                textView.setLayoutParams(new LinearLayout.LayoutParams(20, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.addView(textView);

                Button button = new Button(this);
                button.setGravity(Gravity.START);
                params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params0.setMargins(5, 0, 0, 0);
                button.setLayoutParams(params0);
                button.setAllCaps(false);
                button.setBackground(h1.b_2.e(this, R.drawable.spinner_button));
                button.setText(category.name);
                // Category buttons use ids of 1000000 plus the id, subcategories 2000000 plus,
                // containers 3000000 plus and container categories 4000000 plus. The tag keeps the
                // bare id that the select* methods read.
                button.setId(1000000 + category.id);
                button.setTag(category.id);

                // Text size depends on list length. With up to four categories, a name of at most
                // three characters gets the extra-large size and longer names the large size; five
                // or more categories use the normal size.
                if (categories.size() <= 4 && category.name != null && category.name.length() <= 3) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button_extra_large));
                } else if (categories.size() <= 4) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button_large));
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                }
                // With up to four categories a name may wrap to two lines; longer lists keep each
                // name on one line and ellipsize it at the end.
                if (categories.size() <= 4) {
                    button.setPadding((int) getResources().getDimension(R.dimen.button_category_padding_left), (int) getResources().getDimension(R.dimen.button_category_padding_top), (int) getResources().getDimension(R.dimen.button_category_padding_right), (int) getResources().getDimension(R.dimen.button_category_padding_bottom));
                    button.setSingleLine(false);
                    button.setMaxLines(2);
                } else {
                    button.setPadding((int) getResources().getDimension(R.dimen.button_category_padding_left), (int) getResources().getDimension(R.dimen.button_category_padding_top), (int) getResources().getDimension(R.dimen.button_category_padding_right), (int) getResources().getDimension(R.dimen.button_category_padding_bottom));
                    button.setSingleLine(true);
                    button.setMaxLines(1);
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, h1.b_2.e(this, R.drawable.ic_arrow_dark), null);

                button.setTextColor(h1.b_2.c(this, R.color.spinner_text));
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setOnClickListener(this);
                linearLayout.addView(button);

                // Even indexes go to the first column and odd ones to the second, so entries 0, 2
                // and 4 sit on the left.
                if (i % 2 == 0) {
                    viewGroupFirstColumn.addView(linearLayout);
                } else {
                    viewGroupSecondColumn.addView(linearLayout);
                }
            }

            // In plain waste mode, with the container step done or not needed, there is nothing to
            // go back to and the tare button shows. In production mode, back returns to the
            // waste-or-production choice.
            if ((mContainerSelected || mContainers.isEmpty()) && !mProductionMode) {
                mBackButton.setVisibility(Button.GONE);
                mTareButton.setVisibility(Button.VISIBLE);
            } else {
                mBackButton.setVisibility(Button.VISIBLE);
                mTareButton.setVisibility(Button.GONE);
            }
        }

        // Scroll buttons stay hidden for the category list; only selectCategory turns scroll-down
        // on, for long subcategory lists.
        mScrollUpButton.setVisibility(Button.GONE);
        mScrollDownButton.setVisibility(Button.GONE);
        return true;
    }


    /**
     * Shows the container step in one of two forms chosen by mSelectionState. MODE_CONTAINER_LIST
     * shows container categories plus the temporary container; MODE_CONTAINER_PICK shows
     * individual containers. Container buttons are enabled only for containers lighter than the
     * load, using a net weight taken on entry.
     */
    private boolean updateContainerList() {
        Log.v("WeightActivity", "updateContainerList() mSelectionState:" + mSelectionState);
        // The current container is cleared on every entry, so backing out to this screen also
        // drops the container chosen before.
        mContainer = null;
        double currentNetWeight = getCurrentWeight() - mTareOffset;
        // Without containers it falls through to the category list. mSelectionState is then no
        // longer a container state, so neither branch below runs.
        if (mContainers.size() == 0) {
            mSelectionState = MODE_CATEGORY;
            updateCategoryList();
        }
        // With at most one container category, the category screen is skipped and every container
        // is listed directly.
        if (mSelectionState == MODE_CONTAINER_LIST && mContainerCategories.size() <= 1) {
            mContainer = null;
            mSelectionState = MODE_CONTAINER_PICK;

        }
        if (mSelectionState == MODE_CONTAINER_LIST) {
            LinearLayout defaultViewGroup = findViewById(R.id.containerDefaultButtons);
            defaultViewGroup.setVisibility(LinearLayout.VISIBLE);
            ViewGroup viewGroupFirstColumn = findViewById(R.id.containerButtonColumnFirst);
            ViewGroup viewGroupSecondColumn = findViewById(R.id.containerButtonColumnSecond);
            LinearLayout viewGroupThirdColumn = findViewById(R.id.containerButtonColumnThird);
            LinearLayout viewGroupFourthColumn = findViewById(R.id.containerButtonColumnFourth);
            viewGroupFirstColumn.removeAllViews();
            viewGroupSecondColumn.removeAllViews();
            viewGroupThirdColumn.removeAllViews();
            viewGroupFourthColumn.removeAllViews();
            viewGroupThirdColumn.setVisibility(LinearLayout.GONE);
            viewGroupFourthColumn.setVisibility(LinearLayout.GONE);
            // buttonCount includes the temporary container's button. At two or fewer, the buttons
            // get the taller padding and may wrap.
            int buttonCount = mContainerCategories.size();
            if (mDataManager.getTemporaryContainer() != null) {
                buttonCount++;
            }
            for (int i = 0; i < mContainerCategories.size(); i++) {
                Button button = new Button(this);
                button.setBackground(h1.b_2.e(this, R.drawable.spinner_button));
                ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params0.setMargins(0, (int) getResources().getDimension(R.dimen.button_margin_vertical), 0, 0);
                button.setLayoutParams(params0);
                button.setAllCaps(false);
                button.setGravity(Gravity.START);
                button.setText(mContainerCategories.get(i).name);
                // In MODE_CONTAINER_LIST, clicks go to selectContainerCategory, which reads this
                // tag as the category id.
                button.setId(4000000 + mContainerCategories.get(i).id);
                button.setTag(mContainerCategories.get(i).id);
                button.setTextColor(h1.b_2.c(this, R.color.spinner_text));
                button.setEllipsize(TextUtils.TruncateAt.END);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                if (buttonCount <= 2) {
                    button.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_large), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_large));
                    button.setMaxLines(2);
                    button.setSingleLine(false);
                } else {
                    button.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom));
                    button.setMaxLines(1);
                    button.setSingleLine(true);
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, h1.b_2.e(this, R.drawable.ic_arrow_dark), null);
                button.setOnClickListener(this);
                if (i % 2 == 0) {
                    viewGroupFirstColumn.addView(button);
                } else {
                    viewGroupSecondColumn.addView(button);
                }
            }
            // The layout's fixed container buttons get the same padding tier, so the grid stays
            // even.
            Button tareButton = findViewById(R.id.buttonTareContainer);
            Button noButton = findViewById(R.id.buttonNoContainer);
            if (buttonCount <= 2) {
                tareButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_large), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_large));
                noButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_large), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_large));
            } else {
                tareButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom));
                noButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom));
            }
            // When a temporary container exists, a button labelled with its weight is added; its
            // 3000000-based id lets updateContainerButtons include it. A stored weight of 1034
            // shows as 1.034 in kilograms, or about 2.280 with the imperial factor.
            if (mDataManager.getTemporaryContainer() != null) {
                WeightContainer defaultContainer = mDataManager.getTemporaryContainer();
                Button defaultButton = new Button(this);
                defaultButton.setBackground(h1.b_2.e(this, R.drawable.spinner_button));
                ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params0.setMargins(0, (int) getResources().getDimension(R.dimen.button_margin_vertical), 0, 0);
                defaultButton.setLayoutParams(params0);
                defaultButton.setAllCaps(false);
                defaultButton.setGravity(Gravity.START);
                defaultButton.setText(getString(R.string.weight_text, (defaultContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
                defaultButton.setId(3000000 + defaultContainer.id);
                defaultButton.setTag(defaultContainer.id);
                defaultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                defaultButton.setTextColor(h1.b_2.c(this, R.color.spinner_text));
                defaultButton.setEllipsize(TextUtils.TruncateAt.END);
                if (buttonCount <= 2) {
                    defaultButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_large), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_large));
                    defaultButton.setSingleLine(false);
                    defaultButton.setMaxLines(1);
                } else {
                    defaultButton.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom));
                    defaultButton.setSingleLine(true);
                    defaultButton.setMaxLines(2);
                }
                defaultButton.setCompoundDrawablesWithIntrinsicBounds(null, null, h1.b_2.e(this, R.drawable.ic_arrow_dark), null);
                defaultButton.setOnClickListener(this);
                if ((mContainerCategories.size() - 1 == 0)) {
                    viewGroupFirstColumn.addView(defaultButton);
                } else {
                    viewGroupSecondColumn.addView(defaultButton);
                }
            }

            // Enables only the containers lighter than the load before the panel is shown.
            updateContainerButtons(currentNetWeight);
            mButtonDisplay.setVisibility(ConstraintLayout.VISIBLE);
            mPlaceWeightLayout.setVisibility(LinearLayout.GONE);
            mContainerLayout.setVisibility(LinearLayout.VISIBLE);
            mProductionLayout.setVisibility(LinearLayout.GONE);
            mCategoryLayout.setVisibility(LinearLayout.GONE);
            mScrollUpButton.setVisibility(Button.GONE);
            mScrollDownButton.setVisibility(Button.GONE);
            mBackButton.setVisibility(Button.GONE);
            mTareButton.setVisibility(Button.VISIBLE);

        } else if (mSelectionState == MODE_CONTAINER_PICK) {
            // Lists either the containers of the chosen container category, with a back button, or
            // every container with the default buttons and tare when no category was chosen.
            LinearLayout defaultViewGroup = findViewById(R.id.containerDefaultButtons);
            if (mContainerCategory != null) {
                mContainers = mDataManager.getContainersInCategory(mContainerCategory);
                defaultViewGroup.setVisibility(LinearLayout.GONE);
                mBackButton.setVisibility(Button.VISIBLE);
                mTareButton.setVisibility(Button.GONE);
            } else {
                mContainers = mDataManager.getContainers();
                defaultViewGroup.setVisibility(LinearLayout.VISIBLE);
                mBackButton.setVisibility(Button.GONE);
                mTareButton.setVisibility(Button.VISIBLE);
            }

            ViewGroup viewGroupFirstColumn = findViewById(R.id.containerButtonColumnFirst);
            ViewGroup viewGroupSecondColumn = findViewById(R.id.containerButtonColumnSecond);
            LinearLayout viewGroupThirdColumn = findViewById(R.id.containerButtonColumnThird);
            LinearLayout viewGroupFourthColumn = findViewById(R.id.containerButtonColumnFourth);
            viewGroupFirstColumn.removeAllViews();
            viewGroupSecondColumn.removeAllViews();
            viewGroupThirdColumn.removeAllViews();
            viewGroupFourthColumn.removeAllViews();
            // The column count grows with the list: up to 9 containers use two columns, 10 to 17
            // use three, and 18 or more use four.
            if (mContainers.size() > 17) {
                viewGroupThirdColumn.setVisibility(LinearLayout.VISIBLE);
                viewGroupFourthColumn.setVisibility(LinearLayout.VISIBLE);
            } else if (mContainers.size() > 9) {
                viewGroupThirdColumn.setVisibility(LinearLayout.VISIBLE);
                viewGroupFourthColumn.setVisibility(LinearLayout.GONE);
            } else {
                viewGroupThirdColumn.setVisibility(LinearLayout.GONE);
                viewGroupFourthColumn.setVisibility(LinearLayout.GONE);
            }
            for (int i = 0; i < mContainers.size(); i++) {
                // Containers from another category are skipped, but their index still counts in
                // the column rotation.
                if (mContainerCategory != null && mContainers.get(i).categoryId != mContainerCategory.id) {
                    continue;
                }
                Button button = new Button(this);
                button.setBackground(h1.b_2.e(this, R.drawable.spinner_button));
                ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params0.setMargins(0, (int) getResources().getDimension(R.dimen.button_margin_vertical), 0, 0);
                button.setLayoutParams(params0);
                button.setAllCaps(false);
                button.setGravity(Gravity.START);
                // A container with id 0 shows its weight, converted to the display unit, instead
                // of a name.
                if (mContainers.get(i).id == 0) {
                    button.setText(getString(R.string.weight_text, (mContainers.get(i).weight / 1000.0) * mUnitFactor, mWeightUnit));
                } else {
                    button.setText(mContainers.get(i).name);
                }
                button.setId(3000000 + mContainers.get(i).id);
                button.setTag(mContainers.get(i).id);
                button.setTextColor(h1.b_2.c(this, R.color.spinner_text));
                button.setMaxLines(1);
                button.setEllipsize(TextUtils.TruncateAt.END);
                // Padding tier by count: up to four containers get the tall padding, more than
                // twelve the small one, and the rest the normal one.
                if (mContainers.size() <= 4) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                    button.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_large), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_large));
                } else if (mContainers.size() > 12) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                    button.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top_small), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom_small));
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                    button.setPadding((int) getResources().getDimension(R.dimen.button_container_padding_left), (int) getResources().getDimension(R.dimen.button_container_padding_top), (int) getResources().getDimension(R.dimen.button_container_padding_right), (int) getResources().getDimension(R.dimen.button_container_padding_bottom));
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, h1.b_2.e(this, R.drawable.ic_arrow_dark), null);
                button.setOnClickListener(this);
                // Buttons are dealt round-robin by index; with 12 containers, indexes 0, 3, 6 and
                // 9 land in the first column.
                if (mContainers.size() > 17) {
                    if (i % 4 == 0) {
                        viewGroupFirstColumn.addView(button);
                    } else if (i % 4 == 1) {
                        viewGroupSecondColumn.addView(button);
                    } else if (i % 4 == 2) {
                        viewGroupThirdColumn.addView(button);
                    } else {
                        viewGroupFourthColumn.addView(button);
                    }
                } else if (mContainers.size() > 9) {
                    if (i % 3 == 0) {
                        viewGroupFirstColumn.addView(button);
                    } else if (i % 3 == 1) {
                        viewGroupSecondColumn.addView(button);
                    } else {
                        viewGroupThirdColumn.addView(button);
                    }
                } else {
                    if (i % 2 == 0) {
                        viewGroupFirstColumn.addView(button);
                    } else {
                        viewGroupSecondColumn.addView(button);
                    }
                }
            }
            updateContainerButtons(currentNetWeight);
            mButtonDisplay.setVisibility(ConstraintLayout.VISIBLE);
            mPlaceWeightLayout.setVisibility(LinearLayout.GONE);
            mContainerLayout.setVisibility(LinearLayout.VISIBLE);
            mProductionLayout.setVisibility(LinearLayout.GONE);
            mCategoryLayout.setVisibility(LinearLayout.GONE);
            mScrollUpButton.setVisibility(Button.GONE);
            mScrollDownButton.setVisibility(Button.GONE);
        }
        // The container screens never show the multiplier controls.
        mMinusLayout.setVisibility(ConstraintLayout.GONE);
        mPlusLayout.setVisibility(ConstraintLayout.GONE);
        mMultiplicationTextview.setVisibility(TextView.GONE);
        return true;
    }

    /**
     * Enables each container button whose container weighs less than the given net weight in
     * kilograms and disables the rest, walking all four container columns.
     */
    private void updateContainerButtons(double weight) {
        double containerWeightKg;
        Log.v("WeightActivity", "updateContainerButtons(" + weight + ")");
        ViewGroup viewGroupFirstColumn = findViewById(R.id.containerButtonColumnFirst);
        ViewGroup viewGroupSecondColumn = findViewById(R.id.containerButtonColumnSecond);
        ViewGroup viewGroupThirdColumn = findViewById(R.id.containerButtonColumnThird);
        ViewGroup viewGroupFourthColumn = findViewById(R.id.containerButtonColumnFourth);
        int childCount = viewGroupFirstColumn.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroupFirstColumn.getChildAt(i);
            if (view instanceof Button) {
                Button containerButton = (Button) view;
                // In the first two columns, only buttons whose id is 3000000 plus their tag are
                // container buttons; container-category buttons, with 4000000-based ids, are left
                // as they are.
                if (containerButton.getId() != 3000000 + (int) containerButton.getTag()) {
                    continue;
                }
                // Container weights are held in thousandths. A container of 850 stays enabled for
                // a 0.9 kg load (0.85 < 0.9) and is disabled for 0.8 kg; equal weights also
                // disable it.
                containerWeightKg = getContainerWeight((int) containerButton.getTag()) / 1000.0;
                if (containerWeightKg < weight) {
                    containerButton.setEnabled(true);
                } else {
                    containerButton.setEnabled(false);
                }
            }
        }
        childCount = viewGroupSecondColumn.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroupSecondColumn.getChildAt(i);
            if (view instanceof Button) {
                Button containerButton = (Button) view;
                if (containerButton.getId() != 3000000 + (int) containerButton.getTag()) {
                    continue;
                }
                containerWeightKg = getContainerWeight((int) containerButton.getTag()) / 1000.0;
                if (containerWeightKg < weight) {
                    containerButton.setEnabled(true);
                } else {
                    containerButton.setEnabled(false);
                }
            }
        }

        childCount = viewGroupThirdColumn.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroupThirdColumn.getChildAt(i);
            if (view instanceof Button) {
                Button containerButton = (Button) view;
                // The third and fourth columns only receive container buttons, so here only the
                // back tag -3 needs skipping.
                if ((int) containerButton.getTag() == -3) {
                    continue;
                }
                containerWeightKg = getContainerWeight((int) containerButton.getTag()) / 1000.0;
                if (containerWeightKg < weight) {
                    containerButton.setEnabled(true);
                } else {
                    containerButton.setEnabled(false);
                }
            }
        }

        childCount = viewGroupFourthColumn.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroupFourthColumn.getChildAt(i);
            if (view instanceof Button) {
                Button containerButton = (Button) view;
                if ((int) containerButton.getTag() == -3) {
                    continue;
                }
                containerWeightKg = getContainerWeight((int) containerButton.getTag()) / 1000.0;
                if (containerWeightKg < weight) {
                    containerButton.setEnabled(true);
                } else {
                    containerButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Linear search of the cached mContainers by id, returning the stored weight in thousandths of
     * a kilogram. An unknown id gives -1.0, which becomes -0.001 kg in updateContainerButtons, so
     * such a button is enabled for any net weight above -0.001.
     */
    private double getContainerWeight (int id) {
        for (int i = 0 ; i < mContainers.size(); i++) {
            if (mContainers.get(i).id == id) {
                return mContainers.get(i).weight;
            }
        }
        return -1.0;
    }

    /**
     * Handles a click in the category list. Tag -3 goes back to the production choice or to the
     * container list. Otherwise the category is saved and its subcategories are laid out, unless
     * it has a single subcategory that needs no container, which is chosen at once and submitted.
     */
    private void selectCategory(Object object) {
        Log.i("WeightActivity", "selectCategory()");

        // Tags may arrive as Integer, for buttons built in code, or as String; anything else is
        // ignored.
        int tag = 0;
        if (object instanceof String) {
            tag = Integer.parseInt((String) object);
        } else if (object instanceof Integer) {
            tag = (int) object;
        } else {
            return;
        }

        // Back leads to the waste-or-production choice in production mode and to the container
        // categories otherwise.
        if (tag == -3) {
            if (mProductionMode) {
                mSelectionState = MODE_PRODUCTION;
                updateProductionSelection();
            } else {
                mSelectionState = MODE_CONTAINER_LIST;
                updateContainerList();
            }
            return;
        }
        ArrayList<WeightCategory> categories;
        int index = -1;
        // Production categories are used only in production mode with food mode 1, matching
        // updateCategoryList.
        if (mProductionMode && mFoodMode == 1) {
            Log.d("WeightActivity", "Using Food Production Category List");
            categories = mDataManager.getFoodProductionCategories();
        } else {
            Log.d("WeightActivity", "Using Food Waste Category List");
            categories = mDataManager.getFoodWasteCategories();
        }


        // The chosen category is persisted under "weightCategoryId" so that onCreate restores it.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id == tag) {
                index = i;
                break;
            }
        }

        mCategoryId = categories.get(index).id;
        edit.putInt("weightCategoryId", mCategoryId);
        edit.apply();

        ViewGroup viewGroupFirstColumn = findViewById(R.id.buttonColumnFirst);
        ViewGroup viewGroupSecondColumn = findViewById(R.id.buttonColumnSecond);
        LinearLayout viewGroupThirdColumn = findViewById(R.id.buttonColumnThird);

        viewGroupFirstColumn.removeAllViews();
        viewGroupSecondColumn.removeAllViews();
        viewGroupThirdColumn.removeAllViews();

        WeightCategory category = categories.get(index);
        int size = category.subcategories.size();
        // A lone subcategory that needs no container is selected directly, which submits the
        // weighing with no extra tap.
        if (size == 1 && !category.subcategories.get(0).containerRequired) {
            WeightSubcategory subcategory = category.subcategories.get(0);
            selectSubcategory(subcategory.id);
            return;
        }

        // More than nine subcategories use a third column.
        if (size > 9) {
            viewGroupThirdColumn.setVisibility(LinearLayout.VISIBLE);
        } else {
            viewGroupThirdColumn.setVisibility(LinearLayout.GONE);
        }
        for (int i = 0; i < size; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Subcategory rows are spaced with a bottom margin, while the category rows use a top
            // margin.
            params0.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.button_category_margin_top));
            linearLayout.setLayoutParams(params0);

            TextView textView = new TextView(this);
            try {
                textView.setBackgroundColor(Color.parseColor("#" + category.color));
            } catch (Exception e) {
                textView.setBackgroundColor(Color.rgb(0, 0, 0));
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(20, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(textView);

            Button button = new Button(this);
            button.setBackground(h1.b_2.e(this, R.drawable.spinner_button));
            params0 = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params0.setMargins(5, 0, 0, 0);
            button.setLayoutParams(params0);
            button.setAllCaps(false);
            button.setGravity(Gravity.START);
            button.setText(category.subcategories.get(i).name);
            button.setId(2000000 + category.subcategories.get(i).id);
            button.setTag(category.subcategories.get(i).id);
            // Size tiers: up to four subcategories get large text, extra large for names of three
            // characters or fewer, and may take two lines. More than thirty get small text and
            // padding. The rest use the normal size on one line.
            if (size <= 4) {
                if (category.subcategories.get(i).name.length() <= 3) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button_extra_large));
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button_large));
                }
                button.setPadding((int) getResources().getDimension(R.dimen.button_category_padding_left), (int) getResources().getDimension(R.dimen.button_category_padding_top_large), (int) getResources().getDimension(R.dimen.button_subcategory_padding_right), (int) getResources().getDimension(R.dimen.button_category_padding_bottom_large));
                button.setSingleLine(false);
                button.setMaxLines(2);
            } else if (size > 30) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button_small));
                button.setPadding((int) getResources().getDimension(R.dimen.button_category_padding_left), (int) getResources().getDimension(R.dimen.button_category_padding_top_small), (int) getResources().getDimension(R.dimen.button_subcategory_padding_right), (int) getResources().getDimension(R.dimen.button_category_padding_bottom_small));
                button.setSingleLine(true);
                button.setMaxLines(1);
            } else {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_button));
                button.setPadding((int) getResources().getDimension(R.dimen.button_category_padding_left), (int) getResources().getDimension(R.dimen.button_category_padding_top), (int) getResources().getDimension(R.dimen.button_subcategory_padding_right), (int) getResources().getDimension(R.dimen.button_category_padding_bottom));
                button.setSingleLine(true);
                button.setMaxLines(1);
            }

            button.setTextColor(h1.b_2.c(this, R.color.spinner_text));
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setOnClickListener(this);
            linearLayout.addView(button);

            // With more than nine subcategories, index i goes to column i % 3, so 0, 3 and 6 land
            // in the first column; otherwise even and odd indexes alternate.
            if (size > 9) {
                if (i % 3 == 0) {
                    viewGroupFirstColumn.addView(linearLayout);
                } else if (i % 3 == 1) {
                    viewGroupSecondColumn.addView(linearLayout);
                } else {
                    viewGroupThirdColumn.addView(linearLayout);
                }
            } else {
                if (i % 2 == 0) {
                    viewGroupFirstColumn.addView(linearLayout);
                } else {
                    viewGroupSecondColumn.addView(linearLayout);
                }
            }
        }

        // Back is shown when there is another category to return to or an unchosen container;
        // otherwise the tare button is shown.
        if (mFoodWasteCategories.size() > 1 || (mContainers.size() > 0 && !mContainerSelected)) {
            mBackButton.setVisibility(Button.VISIBLE);
            mTareButton.setVisibility(Button.GONE);
        } else {
            mBackButton.setVisibility(Button.GONE);
            mTareButton.setVisibility(Button.VISIBLE);
        }
        // More than twelve subcategories show the scroll-down button; scroll-up is left for the
        // scroll-down handler to reveal.
        if (size > 12) {
            mScrollDownButton.setVisibility(Button.VISIBLE);
        } else {
            mScrollUpButton.setVisibility(Button.GONE);
            mScrollDownButton.setVisibility(Button.GONE);
        }

        // Consumes every touch on the scroll view so the list moves only through the scroll
        // buttons; selectSubcategory removes this listener.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v("WeightActivity", "onTouch()");
                return true;
            }
        });
    }

    /**
     * Alert for sync result 1, which onSyncCompleted shows after starting updateData; the OK
     * callback is empty.
     */
    private void showUnknownCategoryError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.h(R.string.error_unknown_category)
                .n(R.string.action_ok, (dialogInterface, i) -> {
                })
                .f(android.R.drawable.ic_dialog_alert).t();
    }

    /**
     * Alert for sync result 2, with the same empty OK callback.
     */
    private void showWasteOverProductionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.h(R.string.error_waste_over_production)
                .n(R.string.action_ok, (dialogInterface, i) -> {
                })
                .f(android.R.drawable.ic_dialog_alert).t();
    }

    /**
     * Alert for a failed sync, shown by onSyncError and for sync result -1.
     */
    private void showNoNetworkSyncError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.h(R.string.error_no_network_sync)
                .n(R.string.action_ok, (dialogInterface, i) -> {
                })
                .f(android.R.drawable.ic_dialog_alert).t();
    }

    /**
     * Handles a click in MODE_CONTAINER_PICK. Tag -3 returns to the container categories, -2
     * clears the container, -1 saves the current load as a temporary container and tares, and any
     * other tag selects that container and shows its name. Except for -3 and -1, it moves on to
     * the production choice or the category list.
     */
    private void selectContainer(Object object) {

        int buttonId = 0;
        Log.i("WeightActivity", "selectContainer(" + object + ")");
        if (object instanceof String) {
            buttonId = Integer.parseInt((String) object);
        } else if (object instanceof Integer) {
            buttonId = (int) object;
        } else {
            return;
        }

        if (buttonId == -3) {
            mSelectionState = MODE_CONTAINER_LIST;
            updateContainerList();
            return;
        } else if (buttonId == -2) {
            mContainer = null;
        } else if (buttonId == -1) {
            String name = getString(R.string.temporary_container_name);
            // The weight is truncated to thousandths of a kilogram: a reading of 1.5 with an
            // offset of 0.25 gives 1250. tare() then zeroes on the container, so the next load is
            // measured on top of it.
            int weight = (int) ((getCurrentWeight() - mTareOffset) * 1000.0);
            mDataManager.createTemporaryContainer(name, 0, weight);
            tare();
            return;
        } else {
            // An id that matches nothing leaves mContainer null, because updateContainerList
            // cleared it on entry.
            for (int i = 0; i < mContainers.size(); i++) {
                if (mContainers.get(i).id == buttonId) {
                    mContainer = mContainers.get(i);
                    TextView tv = findViewById(R.id.containerNametextView);
                    tv.setText(mContainer.name);
                    break;
                }
            }
        }
        if (mProductionMode) {
            updateProductionSelection();
        } else {
            updateCategoryList();
        }
    }

    /**
     * Handles the waste-or-production choice. Tag 1 picks production categories (food mode 1), any
     * other tag except back (-3) picks waste ones (food mode 2), and the category list is rebuilt
     * for the new mode.
     */
    private void selectProduction(Object object) {

        int buttonId = 0;
        Log.i("WeightActivity", "selectProduction()");
        if (object instanceof String) {
            buttonId = Integer.parseInt((String) object);
        } else if (object instanceof Integer) {
            buttonId = (int) object;
        } else {
            return;
        }

        if (buttonId == -3) {
            mSelectionState = MODE_CONTAINER_LIST;
            updateContainerList();
            return;
        } else if (buttonId == 1) {
            mFoodMode = 1;
        } else {
            mFoodMode = 2;
        }
        updateCategoryList();
    }

    /**
     * Handles a click in MODE_CONTAINER_LIST. Tag 0 picks the temporary container and shows its
     * name and weight, and -2 picks no container; both go straight to the production choice or the
     * categories. Tag -1 saves the load as a temporary container and tares. Any other tag selects
     * that container category and lists its containers.
     */
    private void selectContainerCategory(Object object) {
        int buttonId = 0;
        Log.i("WeightActivity", "selectContainerCategory(" + object + ")");
        if (object instanceof String) {
            buttonId = Integer.parseInt((String) object);
        } else if (object instanceof Integer) {
            buttonId = (int) object;
        } else {
            return;
        }

        if (buttonId == 0) {
            mContainer = mDataManager.getTemporaryContainer();
            TextView tv = findViewById(R.id.containerNametextView);
            tv.setText(mContainer.name);
            TextView weightView = findViewById(R.id.currentContainerWeightTextView);
            weightView.setText(getString(R.string.weight_text, (mContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
            if (mProductionMode) {
                mSelectionState = MODE_PRODUCTION;
                updateProductionSelection();
                return;
            } else {
                mSelectionState = MODE_CATEGORY;
                updateCategoryList();
                return;
            }
        } else if (buttonId == -2) {
            mContainer = null;
            if (mProductionMode) {
                mSelectionState = MODE_PRODUCTION;
                updateProductionSelection();
                return;
            } else {
                mSelectionState = MODE_CATEGORY;
                updateCategoryList();
                return;
            }
        } else if (buttonId == -1) {
            String name = getString(R.string.temporary_container_name);
            int weight = (int) ((getCurrentWeight() - mTareOffset) * 1000.0);
            mDataManager.createTemporaryContainer(name, 0, weight);
            tare();
            return;
        } else {
            for (int i = 0; i < mContainerCategories.size(); i++) {
                if (mContainerCategories.get(i).id == buttonId) {
                    mContainerCategory = mContainerCategories.get(i);
                    break;
                }
            }
        }
        mSelectionState = MODE_CONTAINER_PICK;
        updateContainerList();
    }

    /**
     * Handles a click in the subcategory list. Tag -3 goes back one step. Any other tag is saved
     * as the subcategory; then the columns are cleared, the check mark and optional summary shown,
     * and the weighing submitted at once.
     */
    private void selectSubcategory(Object object) {
        ViewGroup viewGroupFirstColumn;
        ViewGroup viewGroupSecondColumn;
        LinearLayout viewGroupThirdColumn;
        int buttonId = 0;
        Log.i("WeightActivity", "selectSubcategory()");
        if (object instanceof String) {
            buttonId = Integer.parseInt((String) object);
        } else if (object instanceof Integer) {
            buttonId = (int) object;
        } else {
            return;
        }

        // Re-allows the touch scrolling that selectCategory blocked.
        mScrollView.setOnTouchListener(null);
        // Back depends on what came before. With a single waste category the category screen was
        // skipped, so back returns to the production choice, or to the container list when a
        // container is still to be chosen; otherwise it returns to the categories.
        if (buttonId == -3) {
            if (mFoodWasteCategories.size() == 1 && mProductionMode) {
                updateProductionSelection();
                return;
            } else if (mFoodWasteCategories.size() == 1 && !mContainers.isEmpty() && !mContainerSelected) {
                mSelectionState = MODE_CONTAINER_LIST;
                updateContainerList();
                return;
            }
            mSelectionState = MODE_CATEGORY;
            updateCategoryList();
            return;
        }
        // Persisted under "weightSubCategoryId" for onCreate to restore.
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putInt("weightSubCategoryId", buttonId);
        edit.apply();
        mSubcategoryId = buttonId;
        WeightSubcategory subcategory = mDataManager.getSubcategory(mCategoryId, mSubcategoryId);
        // A subcategory that DataManager cannot find counts as needing no container.
        mContainerRequired = (subcategory != null && mDataManager.getSubcategory(mCategoryId, mSubcategoryId).containerRequired);

        // MODE_IDLE blocks further clicks, and the fresh start time is what the 1 s post-submit
        // pause is measured from once submitWeighing sets mMeasureState.
        mSelectionState = MODE_IDLE;
        mStateStartTime = System.currentTimeMillis();

        viewGroupFirstColumn = findViewById(R.id.buttonColumnFirst);
        viewGroupSecondColumn = findViewById(R.id.buttonColumnSecond);
        viewGroupThirdColumn = findViewById(R.id.buttonColumnThird);

        viewGroupFirstColumn.removeAllViews();
        viewGroupSecondColumn.removeAllViews();
        viewGroupThirdColumn.removeAllViews();
        viewGroupThirdColumn.setVisibility(LinearLayout.GONE);

        LinearLayout checkMarkLayout = findViewById(R.id.checkMarkLayout);
        checkMarkLayout.setVisibility(LinearLayout.VISIBLE);

        TextView summaryTextView = findViewById(R.id.textViewSummary);

        // With the summary setting on, the category and subcategory names are shown joined by a
        // slash.
        if (mSummaryMode) {
            WeightCategory category = mDataManager.getCategory(mCategoryId);
            subcategory = mDataManager.getSubcategory(mCategoryId, mSubcategoryId);
            String summaryText = category.name + "/" + subcategory.name;
            summaryTextView.setText(summaryText);
            summaryTextView.setVisibility(TextView.VISIBLE);
        } else {
            summaryTextView.setVisibility(TextView.GONE);
        }

        FrameLayout frameLayout = findViewById(R.id.weightDisplay);
        frameLayout.setVisibility(FrameLayout.VISIBLE);

        // Hides the choice buttons and locks the multiplier buttons before the record is built.
        mButtonDisplay.setVisibility(ConstraintLayout.GONE);
        mTareButton.setVisibility(Button.GONE);
        mBackButton.setVisibility(Button.GONE);
        mMinusButton.setEnabled(false);
        mPlusButton.setEnabled(false);
        submitWeighing();
    }

    /**
     * Twelve hex digits become colon-separated upper-case pairs, so 0xa1b2c3d4e5f6 gives
     * A1:B2:C3:D4:E5:F6. Shorter ids, whose leading zero bytes toHexString leaves out, are
     * zero-padded first, while the default 0 returns an empty address.
     */
    private String getDeviceAddress() {

        String hexString = Long.toHexString(mSelectedDeviceId);
        if (mSelectedDeviceId != 0 && hexString.length() < 12) {
            hexString = String.format(Locale.US, "%12s", hexString).replace(' ', '0');
        }
        String address = "";
        if (hexString.length() == 12) {
            // Appending a colon after every pair gives 18 characters ending in a colon, and
            // substring(0, 17) drops that last colon. An id with more than twelve hex digits
            // leaves the address empty.
            address = hexString.replaceAll("(.{2})", "$1:")
                    .substring(0, 17);
        }
        return address.toUpperCase(Locale.getDefault());
    }

    /**
     * Hands the ACTION_REQUEST_ENABLE intent to bluetoothEnableLauncher; once the adapter reports
     * STATE_ON, the receiver reconnects the scale.
     */
    private void requestBluetoothEnable() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        bluetoothEnableLauncher.a(enableBtIntent);
    }

    /**
     * Clears the token in DataManager along with the saved token and device, then starts the login
     * screen in a fresh task with error 2, the code the callbacks use for auth failures.
     */
    private void logout() {
        mDataManager.setAuthToken(null);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove("authtoken");
        editor.remove("selected_device");
        editor.apply();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("error", 2);
        startActivity(intent);
        finish();
    }


    /**
     * Kept as fields so that removeCallbacks can cancel exactly the instances that were posted.
     */
    private final Runnable mWeightUpdater = () -> updateWeight();

    private final Runnable mDataRefresher = () -> updateData();


    /**
     * Makes the current load the new zero and returns to waiting (MODE_CATEGORY with MODE_IDLE),
     * hiding the buttons and clearing keep-screen-on until the next load is detected.
     */
    private void tare() {
        Log.v("WeightActivity", "Tare()");

        TextView weightText = findViewById(R.id.currentWeightTextView);
        mProductionLayout.setVisibility(LinearLayout.GONE);
        mMeasureState = MODE_CATEGORY;
        mSelectionState = MODE_IDLE;
        mStateStartTime = System.currentTimeMillis();
        // The offset grows by the net weight: with an offset of 0.2 and a net of 1.0, the new
        // offset is 1.2, so the same load now reads 0.
        mTareOffset = mNetWeight + mTareOffset;

        mButtonDisplay.setVisibility(ConstraintLayout.GONE);
        mPlaceWeightLayout.setVisibility(LinearLayout.VISIBLE);
        mBackButton.setVisibility(Button.GONE);
        mTareButton.setVisibility(Button.GONE);
        mMinusButton.setEnabled(false);
        mPlusButton.setEnabled(false);
        weightText.setText(getString(R.string.weight_text, 0.0, mWeightUnit));
        weightText.setText("");
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressDrawable(h1.b_2.e(this, R.drawable.progress_bar_wait));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a WeightRecord from the current choices and weight and stores it through DataManager.
     * When a network is available, it also starts SubmitRecordTask with this activity as its
     * callback. mMeasureState moves to MODE_CONTAINER for the post-submit pause.
     */
    private void submitWeighing() {
        mMeasureState = MODE_CONTAINER;
        double weight = mNetWeight;
        // Multiplication applies only above 1: a net of 0.45 kg with multiplier 3 records 1.35 kg,
        // while the multiplier itself is stored either way.
        if (mMultiplicationMode && mMultiplier > 1) {
            weight = weight * mMultiplier;
        }

        WeightRecord record = new WeightRecord();
        record.subcategoryId = mSubcategoryId;
        record.deviceId = mSelectedDeviceId;
        record.weight = weight;
        record.multiplier = mMultiplier;
        record.categoryId = mCategoryId;
        record.value = 0;
        record.factor = 0;
        record.containerRequired = false;
        record.foodMode = mFoodMode;

        // Both are looked up again from the saved ids to put their names into the record.
        WeightSubcategory sc = mDataManager.getSubcategory(mCategoryId, mSubcategoryId);
        WeightCategory ca = mDataManager.getCategory(mCategoryId);
        record.categoryName = ca.name;
        record.subcategoryName = sc.name;
        if (mContainerRequired) {
            record.value = sc.value;
            record.factor = sc.factor;
            record.containerRequired = true;
            record.properties = sc.properties.toString();
        }

        // Seconds since the epoch, truncated to int.
        record.timestamp = (int) (System.currentTimeMillis() / 1000);

        // Stored before the network check, so a record made offline stays in DataManager.
        mDataManager.addRecord(record);

        // When offline, the user gets a dialog and no task is started.
        if (!checkNetwork()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.h(R.string.dialog_no_network)
                    .n(R.string.action_ok, (dialogInterface, i) -> {
                    })
                    .f(android.R.drawable.ic_dialog_alert).t();
            return;
        }
        SubmitRecordTask recordTask = new SubmitRecordTask(mDataManager, this);
        recordTask.execute((Void) null);
    }

    /**
     * Smallest rise between two readings that counts as a load. It is the scale's maximum divided
     * by 1250, with a floor of 0.01: a 150 kg scale gives 0.12 kg, and a 6 kg scale gives 0.0048,
     * raised to 0.01. An unset maximum of 0 gives 0.02.
     */
    private double getWeightThreshold() {
        double scaleMaxWeight = mDataManager.getMaxWeight(mSelectedDeviceId);
        if (scaleMaxWeight == 0) {
            return 0.02;
        }
        return Math.max(scaleMaxWeight / 1250.0, 0.01);
    }

    /**
     * Converts the latest raw data for the selected scale into kilograms, using the scale's factor
     * and offset. It returns -1000 when there is no data, the factor is zero or negative, or the
     * data type is neither 9 nor 12; updateWeight treats that value as no reading.
     */
    private double getCurrentWeight() {
        WeightData weightData = mDataManager.getWeightData(getDeviceAddress());
        if (weightData.isEmpty()) {
            Log.e("WeightActivity", "DEBUG data.isEmpty()");
            return -1000;
        }
        double scaleFactor = mDataManager.getScaleFactor(mSelectedDeviceId);
        double offset = mDataManager.getScaleOffset(mSelectedDeviceId);
        if (scaleFactor <= 0) {
            return -1000;
        }
        // Type 9 carries one value. The offset, held in thousandths, is subtracted and the factor
        // applied; results within ±0.001 become 0, and the rest are rounded to three decimals.
        // Value 2.5, offset 100 and factor 1 give 2.4.
        if (weightData.getType() == 9) {
            WeightValueReader reader = new WeightValueReader(weightData.getData());
            double weight = (reader.getValue() - (offset / 1000.0)) * scaleFactor;
            if (-0.001 < weight && weight < 0.001) {
                weight = 0;
            }
            weight = Math.round(weight * 1000.0) / 1000.0;
            return weight;
        } else if (weightData.getType() == 12) {
            WeightDataReader reader = new WeightDataReader(weightData.getData());
            double weight = reader.getSample(0);
            double average = weight;
            for (int i = 1; i < 11; i++) {
                double newVal = reader.getSample(i);
                if ((Math.abs(weight - newVal) > 5)) {
                    break;
                }
                // Running mean: after sample i it holds the mean of samples 0 to i, for example
                // (1001 × 2 + 1004) / 3 = 1002.
                average = ((average * i) + newVal) / (i + 1);
            }
            weight = (average - offset) * scaleFactor;

            if (-1 < weight && weight < 1) {
                weight = 0;
            }
            weight = Math.round(weight);
            return weight / 1000.0;
        } else {
            return -1000;
        }
    }

    /**
     * One pass of the weighing state machine, run by onWeightChanged and the 15 s fallback poll.
     * It checks Bluetooth, sample age, reading validity and the scale's maximum, acts on
     * mMeasureState, and finally notes whether the reading changed and reschedules itself. Early
     * returns reschedule on their own, except when Bluetooth is off.
     */
    private void updateWeight() {
        double currentWeight = getCurrentWeight();
        // While Bluetooth is off, nothing is shown and no poll is scheduled; the loop restarts
        // when the scale reports a change again or when something else posts mWeightUpdater.
        if (mBluetoothOff) {
            return;
        }
        long lastReceivedSampleTime = mDataManager.getLastSampleTime();
        long currentTimeStamp = System.currentTimeMillis();
        TextView weightText = findViewById(R.id.currentWeightTextView);
        TextView containerWeightText = findViewById(R.id.currentContainerWeightTextView);
        LinearLayout containerWeightLayout = findViewById(R.id.currentContainerWeightLayout);
        containerWeightLayout.setVisibility(LinearLayout.INVISIBLE);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        Drawable progressWait = h1.b_2.e(this, R.drawable.progress_bar_wait);
        Drawable progressReady = h1.b_2.e(this, R.drawable.progress_bar_ready);
        if (mDataManager.isBluetoothDevice(mSelectedDeviceId)) {
            // No sample yet, or none for over 30 s, counts as a lost broadcast: the stale-weight
            // text and error are shown, and the next check comes in 15 s.
            if ((lastReceivedSampleTime == 0) || ((currentTimeStamp - lastReceivedSampleTime) > 30000)) {
                weightText.setText(getString(R.string.text_old_weight));
                TextView text = findViewById(R.id.textViewError);
                text.setText(getString(R.string.error_no_bluetooth_broadcast));
                LinearLayout layout = findViewById(R.id.errorDisplay);
                layout.setVisibility(LinearLayout.VISIBLE);
                progressBar.setProgressDrawable(progressWait);
                mButtonDisplay.setVisibility(ConstraintLayout.GONE);
                mPlaceWeightLayout.setVisibility(LinearLayout.VISIBLE);
                mHandler.postDelayed(mWeightUpdater, 15000);
                return;
            }
        }
        // A -1000 reading means no usable data, and the screen is left unchanged until the next
        // try.
        if (currentWeight == -1000) {
            mHandler.postDelayed(mWeightUpdater, 15000);
            return;
        }

        LinearLayout layout = findViewById(R.id.errorDisplay);
        ImageView imageView = findViewById(R.id.imageViewAlert);

        double maxWeight = mDataManager.getMaxWeight(mSelectedDeviceId);
        // A maximum of 0 means no limit is set, so the check is skipped.
        if (maxWeight > 0 && currentWeight > maxWeight) {
            TextView text = findViewById(R.id.textViewError);
            text.setText(getString(R.string.error_max_weight_limit));
            imageView.setVisibility(View.VISIBLE);
            layout.setVisibility(LinearLayout.VISIBLE);
        } else {
            layout.setVisibility(LinearLayout.INVISIBLE);
            imageView.setVisibility(View.GONE);
        }

        ConstraintLayout progressBarLayout = findViewById(R.id.progressBarDisplay);

        switch (mMeasureState) {
            case MODE_WEIGHING:
                // In MODE_WEIGHING, which is set by onCreate and by the sync results, the summary
                // delay keeps the check mark and summary up for 3 s before re-zeroing.
                if (mSummaryDelayMode && (System.currentTimeMillis() - mStateStartTime < 3000)) {

                    break;
                }
                // Re-zero: the current reading becomes the offset, food mode and multiplier are
                // reset, and the state moves to waiting.
                progressBarLayout.setVisibility(ConstraintLayout.GONE);
                mMeasureState = MODE_CATEGORY;
                mSelectionState = MODE_IDLE;
                mFoodMode = 2;
                mStateStartTime = System.currentTimeMillis();
                mTareOffset = currentWeight;
                mMinusButton.setEnabled(false);
                mPlusButton.setEnabled(false);
                mMinusLayout.setVisibility(ConstraintLayout.GONE);
                mPlusLayout.setVisibility(ConstraintLayout.GONE);
                mMultiplier = 1;
                mMultiplicationTextview.setVisibility(TextView.GONE);
                break;
            case MODE_SUBCATEGORY:
                // Weighing open. With auto tare on, it closes once 30 s pass without a reading
                // change or click, or 5 min after the load was detected, and the load then becomes
                // the new zero. For a net of 1 kg whose last change was 40 s ago, it closes.
                progressBarLayout.setVisibility(ConstraintLayout.GONE);
                // keep the weighing open while there is weight on the scale, unless auto tare applies
                if (!(currentWeight - mTareOffset <= 0)
                        && (currentTimeStamp - mLastWeightChangeTime <= 30000 && currentTimeStamp - mStateStartTime <= 300000
                        || !mAutoTareEnabled)) {
                    if (mContainer != null && mContainer.weight > 0) {
                        weightText.setText(getString(R.string.weight_text, (currentWeight - mTareOffset - mContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
                        containerWeightText.setText(getString(R.string.weight_text, (mContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
                        containerWeightLayout.setVisibility(LinearLayout.VISIBLE);
                        if (mNetWeight <= 0) {
                            TextView text = findViewById(R.id.textViewError);
                            text.setText(getString(R.string.error_negative_weight));
                            layout.setVisibility(LinearLayout.VISIBLE);
                            progressBar.setProgressDrawable(progressWait);

                        } else {
                            progressBar.setProgressDrawable(progressReady);
                        }
                        // With a container, the net weight excludes it: a reading of 2.0, an
                        // offset of 0.2 and a container of 500 give 1.3.
                        mNetWeight = currentWeight - mTareOffset - mContainer.weight / 1000.0;
                    } else {
                        if (currentWeight - mTareOffset <= 0) {
                            progressBar.setProgressDrawable(progressWait);
                        } else {
                            progressBar.setProgressDrawable(progressReady);
                        }
                        weightText.setText(getString(R.string.weight_text, (currentWeight - mTareOffset) * mUnitFactor, mWeightUnit));
                        mNetWeight = currentWeight - mTareOffset;
                        // The container buttons follow the live weight only on container screens:
                        // in the category list only when a temporary container exists, and always
                        // while picking.
                        if (mSelectionState == MODE_CONTAINER_LIST && mDataManager.getTemporaryContainer() != null) {
                            updateContainerButtons(mNetWeight);
                        }
                        if (mSelectionState == MODE_CONTAINER_PICK) {
                            updateContainerButtons(mNetWeight);
                        }
                    }
                } else {
                    // Auto-tare: the remaining load becomes the new zero and the screen goes back
                    // to waiting.
                    mMeasureState = MODE_CATEGORY;
                    mSelectionState = MODE_IDLE;
                    mStateStartTime = System.currentTimeMillis();
                    mTareOffset = currentWeight;

                    mButtonDisplay.setVisibility(ConstraintLayout.GONE);
                    mPlaceWeightLayout.setVisibility(LinearLayout.VISIBLE);
                    mProductionLayout.setVisibility(LinearLayout.GONE);
                    mBackButton.setVisibility(Button.GONE);
                    mTareButton.setVisibility(Button.GONE);
                    weightText.setText(getString(R.string.weight_text, 0.0, mWeightUnit));
                    progressBar.setProgressDrawable(progressWait);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;

            // Waiting for a load; the hold animation and the check mark are cleared on each pass.
            case MODE_CATEGORY:
                mAnimator.cancel();
                progressBar.setProgress(0);
                progressBarLayout.setVisibility(ConstraintLayout.GONE);
                LinearLayout checkMarkLayout = findViewById(R.id.checkMarkLayout);
                checkMarkLayout.setVisibility(LinearLayout.GONE);
                // A rise since the last reading smaller than the threshold is treated as drift and
                // tared away, so slow creep never starts a weighing. With a threshold of 0.12 and
                // a last reading of 0.05, a new 0.10 is tared, while a new 2.0 starts weighing.
                if (currentWeight - mLastWeight < getWeightThreshold()) {
                    mTareOffset = currentWeight;
                    mButtonDisplay.setVisibility(ConstraintLayout.GONE);
                    mPlaceWeightLayout.setVisibility(LinearLayout.VISIBLE);
                    weightText.setText(getString(R.string.weight_text, 0.0, mWeightUnit));
                    progressBar.setProgressDrawable(progressWait);
                } else if (currentWeight - mLastWeight >= getWeightThreshold()) {
                    mMeasureState = MODE_SUBCATEGORY;
                    mStateStartTime = System.currentTimeMillis();
                    Log.v("WeightActivity", "Weight has changed");
                    mButtonDisplay.setVisibility(ConstraintLayout.VISIBLE);
                    mPlaceWeightLayout.setVisibility(LinearLayout.GONE);


                    // A preselected container skips the container step; otherwise the container
                    // categories come first.
                    if (mContainerSelected) {
                        if (mProductionMode) {
                            updateProductionSelection();
                        } else {
                            updateCategoryList();
                        }
                    } else {
                        mSelectionState = MODE_CONTAINER_LIST;
                        updateContainerList();
                    }
                    // The text shown subtracts the container, while mNetWeight below does not yet;
                    // the next MODE_SUBCATEGORY pass recomputes it with the container.
                    if (mContainer != null && mContainer.weight > 0) {
                        weightText.setText(getString(R.string.weight_text, (currentWeight - mTareOffset - mContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
                        containerWeightText.setText(getString(R.string.weight_text, (mContainer.weight / 1000.0) * mUnitFactor, mWeightUnit));
                        containerWeightLayout.setVisibility(LinearLayout.VISIBLE);
                        updateContainerButtons(currentWeight - mTareOffset);

                    } else {
                        weightText.setText(getString(R.string.weight_text, (currentWeight - mTareOffset) * mUnitFactor, mWeightUnit));
                        updateContainerButtons(currentWeight - mTareOffset);
                    }
                    progressBar.setProgressDrawable(progressReady);
                    mNetWeight = currentWeight - mTareOffset;
                    // The screen stays on for the whole weighing; tare and auto-tare clear the
                    // flag again.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    weightText.setText(getString(R.string.weight_text, 0.0, mWeightUnit));
                    progressBar.setProgressDrawable(progressWait);
                }
                mMinusButton.setEnabled(false);
                mPlusButton.setEnabled(false);
                mMinusLayout.setVisibility(ConstraintLayout.GONE);
                mPlusLayout.setVisibility(ConstraintLayout.GONE);
                mMultiplier = 1;
                mMultiplicationTextview.setVisibility(TextView.GONE);
                break;

            // After a submit the progress panel shows, and after 1 s the scale is re-zeroed on
            // whatever remains, unless a sync result has already switched to MODE_WEIGHING. It
            // returns before the change tracking below, so mLastWeight keeps its value from before
            // the submit.
            case MODE_CONTAINER:
                progressBarLayout.setVisibility(ConstraintLayout.VISIBLE);
                mHandler.postDelayed(mWeightUpdater, 15000);
                if (currentTimeStamp - mStateStartTime > 1000) {
                    mMeasureState = MODE_CATEGORY;
                    mSelectionState = MODE_IDLE;
                    mStateStartTime = System.currentTimeMillis();
                    mTareOffset = currentWeight;
                }
                return;
        }

        // Only a different reading moves mLastWeight and the change time; this feeds both load
        // detection and the 30 s auto-tare window.
        if (currentWeight != mLastWeight) {
            mLastWeight = currentWeight;
            mLastWeightChangeTime = System.currentTimeMillis();
        }
        mHandler.postDelayed(mWeightUpdater, 15000);
    }

    /**
     * Reports whether the active network is connected, using the legacy NetworkInfo API; a missing
     * service or no active network counts as offline.
     */
    private boolean checkNetwork() {
        Log.d("WeightActivity", "checkNetwork()");
        boolean networkConnected = false;
        NetworkInfo netInfo = null;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        if (netInfo != null) {
            Log.w("WeightActivity", "DetailedState: " + netInfo.getDetailedState());
        }
        if (netInfo != null && netInfo.isConnected()) {
            networkConnected = true;
        } else {
            Log.e("WeightActivity", "checkNetwork() no network");
        }
        return networkConnected;
    }

    @Override
    public void onBluetoothError(int errorCode) {
        Log.v("WeightActivity", "BluetoothError()");

    }

    /**
     * Any sync error sends the next reading back to MODE_WEIGHING to re-zero. Code 2 logs out;
     * other codes mark the sync as failed in DataManager and show the error dialog on the UI
     * thread, unless the activity is finishing.
     */
    @Override
    public void onSyncError(int errorCode) {
        mMeasureState = MODE_WEIGHING;
        if (isFinishing()) {
            return;
        }
        if (errorCode == 2) {
            logout();
            return;
        } else {
            mDataManager.onSyncFailed();
            runOnUiThread(() -> {
                showNoNetworkSyncError();
            });
        }
    }

    /**
     * Only code 2 acts, by logging out, matching the other callbacks' use of 2.
     */
    @Override
    public void onAuthError(int errorCode, String errorMessage) {
        if (errorCode == 2) {
            logout();
        }
    }

    /**
     * Runs on the UI thread. It re-zeroes on the next reading and tells DataManager whether the
     * sync worked, counting any code of 0 or above as success, then shows the dialog for -1, 1 or
     * 2. Code 1 also runs updateData first so that remote data can be reloaded.
     */
    @Override
    public void onSyncCompleted(int errorCode) {
        Log.d("WeightActivity", "SyncCompleted()");
        runOnUiThread(() -> {
            mMeasureState = MODE_WEIGHING;
            if (errorCode >= 0) {
                mDataManager.onSyncSucceeded();
            } else {
                mDataManager.onSyncFailed();
            }
            if(isFinishing()) {
                return;
            }

            if (errorCode == -1) {
                showNoNetworkSyncError();
                return;
            } else if (errorCode == 1) {
                updateData();
                showUnknownCategoryError();
                return;
            } else if (errorCode == 2) {
                showWasteOverProductionError();
                return;
            }});

    }

    @Override
    public void onProgressMessage(int i, String message) {

    }

    /**
     * Hides the wait overlay on the UI thread; code 2 also logs out, and other codes do nothing
     * more.
     */
    @Override
    public void onGetDataError(int errorCode) {
        Log.d("WeightActivity", "GetDataError()");
        runOnUiThread(() -> {
            FrameLayout frameLayout = findViewById(R.id.layoutPleaseWait);
            frameLayout.setVisibility(FrameLayout.GONE);
            switch (errorCode) {
                case 1:
                    break;
                case 2:
                    logout();
                    break;
            }
        });
    }

    @Override
    public void onScaleReady() {
    }

    /**
     * Cancels the pending fallback poll and runs updateWeight on the UI thread at once, so
     * readings follow the scale's notifications and the 15 s poll only covers gaps.
     */
    @Override
    public void onWeightChanged() {
        runOnUiThread(() -> {
            mHandler.removeCallbacks(mWeightUpdater);
            updateWeight();
        });
    }

    /**
     * On success, it reloads the cached lists and, on the UI thread, refreshes the usability check
     * and device selection and hides the wait overlay; an empty token sends the user home instead.
     * On failure, only the overlay is hidden.
     */
    @Override
    public void onGetDataCompleted(Boolean result) {
        Log.d("WeightActivity", "GetDataCompleted(" + result + ")");
        if (result) {
            if (mDataManager.getAuthToken().isEmpty()) {
                goHome();
                return;
            }
            mFoodWasteCategories = mDataManager.getFoodWasteCategories();
            mFoodProductionCategories = mDataManager.getFoodProductionCategories();
            mContainers = mDataManager.getContainers();
            mContainerCategories = mDataManager.getContainerCategories();
            runOnUiThread(() -> checkDataUsability());
            runOnUiThread(() -> updateDeviceList());
            runOnUiThread(() -> {
                FrameLayout frameLayout = findViewById(R.id.layoutPleaseWait);
                frameLayout.setVisibility(FrameLayout.GONE);
            });

            Button manualDinersButton = findViewById(R.id.button_manual_diners_input);
            if (!mDataManager.isDinersEnabled()) {
                manualDinersButton.setVisibility(Button.GONE);
            } else {
                manualDinersButton.setVisibility(Button.VISIBLE);
            }
        } else {
            runOnUiThread(() -> ((FrameLayout) findViewById(R.id.layoutPleaseWait)).setVisibility(FrameLayout.GONE));
        }
    }

    @Override
    public void onSyncProgress(int i) {

    }

    /**
     * invalidateOptionsMenu makes the menu be prepared again, and that is where the flag reveals
     * the download item.
     */
    @Override
    public void onNewVersionAvailable(int majorVersion, int minorVersion, int i2, String message) {
        Log.v("WeightActivity", "NewVersionAvailable(" + majorVersion + ", " + minorVersion + ")");
        mNewVersionAvailable = true;
        invalidateOptionsMenu();
    }

    /**
     * Routes a click by mSelectionState: it first moves the state, then calls the matching select*
     * method, which may change it again. Clicks within 300 ms of the last accepted one are
     * dropped, and MODE_IDLE drops every click.
     */
    @Override
    public void onClick(View view) {
        Log.i("WeightActivity", "onClick(" + view.getTag() + ") state:" + mSelectionState);
        if (Math.abs(System.currentTimeMillis() - mLastClickTime) < 180 + 120) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        mLastWeightChangeTime = System.currentTimeMillis();
        // Clicks on the container screens go to the container handlers; the state set here is a
        // default that those handlers may overwrite.
        if (mSelectionState == MODE_CONTAINER_LIST) {
            mSelectionState = MODE_CONTAINER_PICK;
            selectContainerCategory(view.getTag());
            return;
        }
        if (mSelectionState == MODE_CONTAINER_PICK) {
            if (mProductionMode) {
                mSelectionState = MODE_PRODUCTION;
            } else {
                mSelectionState = MODE_CATEGORY;
            }
            selectContainer(view.getTag());
            return;
        }
        if (mSelectionState == MODE_PRODUCTION) {
            mSelectionState = MODE_CATEGORY;
            selectProduction(view.getTag());
            return;
        }
        // Choosing a category or subcategory needs a positive net weight; only back (-3) is let
        // through without one.
        if (mSelectionState == MODE_CATEGORY) {
            if (mNetWeight <= 0 && Integer.parseInt(String.valueOf(view.getTag())) != -3) {
                return;
            }
            mSelectionState = MODE_SUBCATEGORY;
            selectCategory(view.getTag());
            return;
        }
        if (mSelectionState == MODE_SUBCATEGORY) {
            if (mNetWeight <= 0 && Integer.parseInt(String.valueOf(view.getTag())) != -3) {
                return;
            }
            mSelectionState = MODE_IDLE;
            selectSubcategory(view.getTag());
            return;
        }
    }


    /**
     * Sets up the full-screen window, checks the location permission and the login, builds the
     * Bluetooth controller, restores the saved category and subcategory, and wires the fixed
     * buttons and scrolling. Connecting and data refresh wait for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("WeightActivity", "onCreate()");
        super.onCreate(savedInstanceState);

        mUnitFactor = 1.0;
        // Hides the status and navigation bars; immersive sticky mode lets them return briefly on
        // a swipe.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starting in MODE_WEIGHING makes the first valid reading become the zero.
        mMeasureState = MODE_WEIGHING;
        mSelectionState = MODE_IDLE;
        mLastWeightChangeTime = System.currentTimeMillis();
        mLastClickTime = System.currentTimeMillis();
        mBluetoothOff = false;

        // Without fine-location permission, ACCESS_FINE_LOCATION is passed on with request code
        // 123, either from the OK button of a dialog that ignores taps outside it or directly,
        // depending on the first check.
        if (h1.b_2.a(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (g1.b_2.q(WeightActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog dialog = new AlertDialog.Builder(WeightActivity.this).a();
                dialog.setTitle(getResources().getString(R.string.alert_no_permission_title));
                dialog.setMessage(getResources().getString(R.string.alert_no_permission_text));

                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.ok),
                        (dialog1, which) -> {
                            g1.b_2.p(WeightActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    123);
                        });
                dialog.show();
            } else {
                g1.b_2.p(WeightActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
            }
        }

        mDataManager = DataManager.getInstance(this);
        mFoodWasteCategories = mDataManager.getFoodWasteCategories();
        mFoodProductionCategories = mDataManager.getFoodProductionCategories();
        mContainers = mDataManager.getContainers();
        mContainerCategories = mDataManager.getContainerCategories();

        // Without a stored token, the login screen opens in a fresh task and this activity
        // finishes before any view is set.
        if (mDataManager.getAuthToken().isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.content_weight_activity);

        mBluetoothClient = new BluetoothController(mDataManager, this);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        int id = mSharedPreferences.getInt("weightCategoryId", 0);
        mCategoryId = id;

        mSubcategoryId = mSharedPreferences.getInt("weightSubCategoryId", 0);

        FrameLayout frameLayout = findViewById(R.id.weightDisplay);
        frameLayout.setVisibility(FrameLayout.VISIBLE);

        // Picks the only device right away when exactly one exists, before onResume reads the
        // saved choice.
        updateDeviceList();


        // An enabled callback takes over the back key and only logs, so back does not leave this
        // screen.
        OnBackPressedCallback callback = new
                OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        Log.v("WeightActivity", "handleOnBackPressed()");
                    }
                };

        getOnBackPressedDispatcher().addCallback(this, callback);

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // Animates the bar's progress property from 0 to 100, linearly over 1000 ms; the update
        // listener also sets the progress directly.
        mAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100).setDuration(1000);
        mAnimator.addUpdateListener(animation -> progressBar.setProgress((Integer)animation.getAnimatedValue()));
        mAnimator.setInterpolator(new LinearInterpolator());
        progressBar.setProgressDrawable(h1.b_2.e(this, R.drawable.progress_bar_wait));

        mBackButton = findViewById(R.id.buttonBack);
        mBackButton.setOnClickListener(this);
        // Tag -3 is the back signal that every select* method checks for.
        mBackButton.setTag(-3);
        mTareButton = findViewById(R.id.buttonTare);
        // Tare works by holding the button, through onTouch, rather than by a click.
        mTareButton.setOnTouchListener(this);
        mScrollView = findViewById(R.id.scrollViewCategories);
        mPlaceWeightLayout = findViewById(R.id.manualPlaceButtons);
        mButtonDisplay = findViewById(R.id.buttonDisplay);
        mCategoryLayout = findViewById(R.id.categoryDisplay);
        mContainerLayout = findViewById(R.id.containerDisplay);
        mProductionLayout = findViewById(R.id.productionDisplay);
        // These fixed buttons use onClick, so their layout tags reach selectContainerCategory or
        // selectContainer depending on the state.
        Button containerTare = findViewById(R.id.buttonTareContainer);
        Button noContainer = findViewById(R.id.buttonNoContainer);
        containerTare.setOnClickListener(this);
        noContainer.setOnClickListener(this);
        mMinusLayout = findViewById(R.id.minusButtonLayout);
        mPlusLayout = findViewById(R.id.plusButtonLayout);
        mMinusButton = findViewById(R.id.minusButton);
        mPlusButton = findViewById(R.id.plusButton);
        mMultiplicationTextview = findViewById(R.id.currentMultiplicationTextView);
        mMinusButton.setEnabled(false);
        // Minus stops at 1 by disabling itself there, and each step re-enables plus.
        mMinusButton.setOnClickListener(v -> {
            mMultiplier--;
            mPlusButton.setEnabled(true);
            if (mMultiplier == 1) {
                mMinusButton.setEnabled(false);
            }
            mMultiplicationTextview.setText(getString(R.string.multiplication_text, mMultiplier));
        });
        // Plus clamps at 20 and disables itself there; from 19, one tap gives 20 and greys plus
        // out.
        mPlusButton.setOnClickListener(v -> {
            mMultiplier++;
            mMinusButton.setEnabled(true);
            if (mMultiplier >= 20) {
                mMultiplier = 20;
                mPlusButton.setEnabled(false);
            }
            mMultiplicationTextview.setText(getString(R.string.multiplication_text, mMultiplier));
        });
        // scroll buttons for the category list
        mScrollDownButton = findViewById(R.id.buttonScrollDown);
        mScrollUpButton = findViewById(R.id.buttonScrollUp);
        // Pages the subcategory list by 70% of the view height until the end is reached. With a
        // view of 1000 and a list of 3000, whose end is 2000, a tap moves from 0 to 700; from 1400
        // it moves to 2000, and the down button hides.
        mScrollDownButton.setOnClickListener(v -> {
            Log.v("WeightActivity", "scroll down clicked");
            mLastClickTime = System.currentTimeMillis();
            int listHeight = mScrollView.getChildAt(mScrollView.getChildCount()-1).getBottom() + mScrollView.getPaddingBottom();
            int scrollViewCurrentY = mScrollView.getScrollY();
            int scrollViewHeight = mScrollView.getHeight();
            int scrollTargetY = listHeight - scrollViewHeight;
            if (scrollViewHeight * 2 > listHeight) {
                // short list: go straight to the end
                mScrollDownButton.setVisibility(Button.GONE);
            } else {
                int nextY = (int) (scrollViewCurrentY + scrollViewHeight * 0.7);
                if (nextY < scrollTargetY) {
                    mScrollDownButton.setVisibility(Button.VISIBLE);
                    scrollTargetY = nextY;
                } else {
                    mScrollDownButton.setVisibility(Button.GONE);
                }
            }
            final int scrollY = scrollTargetY;
            // Posted so the scroll runs after any pending layout pass.
            mScrollView.post(() -> mScrollView.smoothScrollTo(0, scrollY));
            mScrollUpButton.setVisibility(Button.VISIBLE);
        });
        // Mirror of scroll-down: it moves up by 70% of the view height, clamps at 0 and hides
        // itself there. With a view of 1000 and a list of 3000, a tap moves from 2000 to 1300, or
        // from 500 to 0.
        mScrollUpButton.setOnClickListener(v -> {
            Log.v("WeightActivity", "scroll up clicked");
            mLastClickTime = System.currentTimeMillis();
            int listHeight = mScrollView.getChildAt(mScrollView.getChildCount()-1).getBottom() + mScrollView.getPaddingBottom();
            int scrollViewCurrentY = mScrollView.getScrollY();
            int scrollViewHeight = mScrollView.getHeight();
            int scrollTargetY = 0;
            if (scrollViewHeight * 2 > listHeight) {
                // short list: go straight to the top
                mScrollUpButton.setVisibility(Button.GONE);
            } else {
                scrollTargetY = (int) (scrollViewCurrentY - scrollViewHeight * 0.7);
                if (scrollTargetY > 0) {
                    mScrollUpButton.setVisibility(Button.VISIBLE);
                } else {
                    scrollTargetY = 0;
                    mScrollUpButton.setVisibility(Button.GONE);
                }
            }
            final int scrollY = scrollTargetY;
            mScrollView.post(() -> mScrollView.smoothScrollTo(0, scrollY));
            mScrollDownButton.setVisibility(Button.VISIBLE);
        });
    }

    // Create the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v("WeightActivity", "onCreateOptionsMenu()");
        // Inflate the menu
        getMenuInflater().inflate(R.menu.weight_menu, menu);
        return true;
    }

    /* Destroy the activity */
    @Override
    public void onDestroy() {
        Log.v("WeightActivity", "onDestroy()");
        super.onDestroy();
    }

    /* Handle item selection in the menu and switch between Activities as appropriate */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the menu actions. Leaving for diners, log or calibration disconnects the scale
        // first; the settings screen relies on onPause to do that.
        Log.v("WeightActivity", "onOptionsItemSelected(" + item.getItemId() + ")");
        Intent intent;
        switch (item.getItemId()) {
            // Shows the wait overlay and replaces any pending refresh with an immediate one;
            // updateData reschedules itself.
            case R.id.action_reload_data:
                FrameLayout frameLayout = findViewById(R.id.layoutPleaseWait);
                frameLayout.setVisibility(FrameLayout.VISIBLE);
                mHandler.removeCallbacks(mDataRefresher);
                updateData();
                return true;
            case R.id.action_tare:
                tare();
                return true;
            // Opens the download page with the device language added to the query; a toast is
            // shown if no app can open it.
            case R.id.action_download_update:
                Uri webpage = Uri.parse("https://downloads.example/wastescale-download/?package=com.beltetec.ioliving.wastescale&current_version=1.5.2" +
                        "&language=" + Locale.getDefault().getLanguage());
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

                try {
                    startActivity(webIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Unable to open download page", Toast.LENGTH_LONG).show();

                }

                return true;
            case R.id.action_diners:
                disconnectScale();
                intent = new Intent(this, DinerActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_log:
                disconnectScale();
                intent = new Intent(this, LogActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_preferences:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_calibration:
                disconnectScale();
                intent = new Intent(this, CalibrationWizardActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_logout:
                logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Undoes onResume. It unregisters the receiver, ignoring the exception when it is not
     * registered, disconnects the scale (which also cancels the weight poll) and stops the data
     * refresh timer.
     */
    @Override
    protected void onPause() {
        Log.v("WeightActivity", "onPause()");
        super.onPause();
        try {
            unregisterReceiver(mStatusReceiver);
        } catch (IllegalArgumentException ignored) {

        }
        disconnectScale();
        mHandler.removeCallbacks(mDataRefresher);
    }

    /**
     * Tare and calibration are disabled while the weight display is hidden; the download, diners,
     * logout and account items follow the flags and DataManager data.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.v("WeightActivity", "onPrepareOptionsMenu()");
        MenuItem menuItem = menu.findItem(R.id.action_tare);
        MenuItem calibrationItem = menu.findItem(R.id.action_calibration);
        MenuItem downloadItem = menu.findItem(R.id.action_download_update);
        FrameLayout frameLayout = findViewById(R.id.weightDisplay);
        if (frameLayout.getVisibility() == FrameLayout.GONE) {
            menuItem.setEnabled(false);
            calibrationItem.setEnabled(false);
        } else {
            menuItem.setEnabled(true);
            calibrationItem.setEnabled(true);
        }
        downloadItem.setVisible(mNewVersionAvailable);
        MenuItem dinerItem = menu.findItem(R.id.action_diners);
        if (mDataManager.isDinersEnabled()) {
            dinerItem.setVisible(true);
        } else {
            dinerItem.setVisible(false);
        }
        MenuItem logoutItem = menu.findItem(R.id.action_logout);
        // Logout shows when either a username or an email is stored.
        if (!mDataManager.getUsername().isEmpty() || !mDataManager.getEmail().isEmpty()) {
            logoutItem.setVisible(true);
        } else {
            logoutItem.setVisible(false);
        }
        String name = mDataManager.getAccountName();
        MenuItem accountName = menu.findItem(R.id.action_account_info);
        if (!name.isEmpty()) {
            accountName.setTitle(name);
            accountName.setVisible(true);
        } else {
            accountName.setTitle("");
            accountName.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reapplies the settings each time the screen comes back: units, manual-input buttons,
     * receiver, selected scale and container, modes and delays. It then checks the data and the
     * scale, connects when Bluetooth is on, and schedules updateData 60 s later. Early returns for
     * unusable data or no scale skip both the connection and that schedule.
     */
    @Override
    protected void onResume() {
        Log.v("WeightActivity", "onResume()");
        super.onResume();

        // Units are reset to metric first, so switching the setting back takes effect.
        mUnitFactor = 1.0;
        mWeightUnit = getString(R.string.weight_unit_metric);

        Button dinerInputButton = findViewById(R.id.button_manual_diners_input);
        Button wasteInputButton = findViewById(R.id.button_manual_waste_input);
        dinerInputButton.setEnabled(true);
        wasteInputButton.setEnabled(true);
        dinerInputButton.setTranslationX(0);
        // Each manual button slides right by its own width over 250 ms before leaving. The other
        // button is disabled so that both cannot fire, and the translation is reset on each resume
        // so the buttons are back in place.
        dinerInputButton.setOnClickListener(v -> {
            Log.v("WeightActivity", "button_manual_diners_input clicked");
            disconnectScale();
            wasteInputButton.setEnabled(false);
            dinerInputButton.animate()
                    .translationXBy(dinerInputButton.getWidth())
                    .setDuration(250)
                    .withEndAction(new DinerNavigator(this)).start();
        });
        if (!mDataManager.isDinersEnabled()) {
            dinerInputButton.setVisibility(Button.GONE);
        } else {
            dinerInputButton.setVisibility(Button.VISIBLE);
        }
        wasteInputButton.setTranslationX(0);
        wasteInputButton.setOnClickListener(view1 -> {
            Log.v("WeightActivity", "button_manual_waste_input clicked");
            disconnectScale();
            dinerInputButton.setEnabled(false);
            wasteInputButton.animate()
                    .translationXBy(wasteInputButton.getWidth())
                    .setDuration(250)
                    .withEndAction(new LogNavigator(this)).start();
        });
        // Registered here and unregistered in onPause.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mStatusReceiver, filter);


        if (mSharedPreferences.contains("selected_device")) {
            String deviceIdString = mSharedPreferences.getString("selected_device", "0");
            long id = Long.parseLong(Objects.requireNonNull(deviceIdString));
            // A saved scale that differs from the one in memory is zeroed, with a weight check
            // scheduled in 15 s. The one in memory is 0 after onCreate unless updateDeviceList
            // chose the only device.
            if (id != mSelectedDeviceId) {
                TextView weightText = findViewById(R.id.currentWeightTextView);
                tare();
                weightText.setText("");
                mHandler.postDelayed(mWeightUpdater, 15000);
            }
            mSelectedDeviceId = id;
        } else {
            mSelectedDeviceId = 0;
        }
        // Container preselection: an id above 0 naming a known container is used for every
        // weighing, and -1 means weighing without one; either skips the container step. Any other
        // value leaves the container to be chosen each time.
        mContainerSelected = false;
        if (mSharedPreferences.contains("selected_container")) {
            String idString = mSharedPreferences.getString("selected_container", "0");
            int id = Integer.parseInt(Objects.requireNonNull(idString));
            if (id > 0) {
                mContainer = mDataManager.getContainer(id);
                if (mContainer != null) {
                    mContainerSelected = true;
                    TextView tv = findViewById(R.id.containerNametextView);
                    tv.setText(mContainer.name);
                }
            }
            if (id == -1) {
                mContainer = null;
                mContainerSelected = true;
            }
        }

        // Each mode comes from its setting, and the true default given to getBoolean goes unused
        // because contains has already confirmed the key. When a key is unset, auto tare is on and
        // the other modes are off.
        if (mSharedPreferences.contains("preference_auto_tare")) {
            mAutoTareEnabled = mSharedPreferences.getBoolean("preference_auto_tare", true);
        } else {
            mAutoTareEnabled = true;
        }

        if (mSharedPreferences.contains("preference_production")) {
            mProductionMode = mSharedPreferences.getBoolean("preference_production", true);
        } else {
            mProductionMode = false;
        }

        if (mSharedPreferences.contains("preference_multiplication")) {
            mMultiplicationMode = mSharedPreferences.getBoolean("preference_multiplication", true);
        } else {
            mMultiplicationMode = false;
        }

        if (mSharedPreferences.contains("preference_show_summary")) {
            mSummaryMode = mSharedPreferences.getBoolean("preference_show_summary", true);
        } else {
            mSummaryMode = false;
        }
        // Any unit setting other than "1" switches to the imperial label and factor.
        if (mSharedPreferences.contains("selected_weight_unit")) {
            String id = mSharedPreferences.getString("selected_weight_unit", "1");
            if (Integer.parseInt(id) != 1) {
                mWeightUnit = getString(R.string.weight_unit_imperial);
                mUnitFactor = 2.20462;
            }
        }

        if (mSharedPreferences.contains("preference_summary_delay")) {
            mSummaryDelayMode = mSharedPreferences.getBoolean("preference_summary_delay", true);
        } else {
            mSummaryDelayMode = false;
        }

        // Starts a remote data fetch only when DataManager reports that an update is needed.
        if (mDataManager.isUpdateNeeded()) {
            new FetchRemoteDataTask(mDataManager, this).execute((Void) null);
        }

        if (!checkDataUsability()) {
            return;
        }

        LinearLayout layout = findViewById(R.id.errorDisplay);
        // With no scale saved, exactly one device is taken as the scale, without saving it here;
        // otherwise the not-selected error is shown and setup stops.
        if (mSelectedDeviceId == 0) {
            ArrayList<WeightDevice> deviceList = mDataManager.getDevices();
            if (deviceList.size() != 1) {
                TextView text = findViewById(R.id.textViewError);
                text.setText(getString(R.string.error_device_not_selected));
                layout.setVisibility(LinearLayout.VISIBLE);
                FrameLayout weightDisplay = findViewById(R.id.weightDisplay);
                weightDisplay.setVisibility(FrameLayout.GONE);
                return;
            }
            mSelectedDeviceId = deviceList.get(0).id;
        } else {
            FrameLayout weightDisplay = findViewById(R.id.weightDisplay);
            if (mDataManager.isBluetoothDevice(mSelectedDeviceId)) {
                layout.setVisibility(LinearLayout.GONE);
                weightDisplay.setVisibility(FrameLayout.VISIBLE);
            } else {
                // A manual scale stops weighing: the state becomes MODE_WEIGHING with MODE_IDLE,
                // the manual-scale error is shown, and the poll is cancelled.
                TextView text = findViewById(R.id.textViewError);
                text.setText(getString(R.string.error_manual_scale_selected));
                layout.setVisibility(LinearLayout.VISIBLE);
                mPlaceWeightLayout.setVisibility(LinearLayout.VISIBLE);
                weightDisplay.setVisibility(FrameLayout.GONE);
                LinearLayout containerWeightLayout = findViewById(R.id.currentContainerWeightLayout);
                containerWeightLayout.setVisibility(LinearLayout.INVISIBLE);
                mMeasureState = MODE_WEIGHING;
                mSelectionState = MODE_IDLE;
                mButtonDisplay.setVisibility(ConstraintLayout.GONE);
                mBackButton.setVisibility(Button.GONE);
                mTareButton.setVisibility(Button.GONE);
                mMinusLayout.setVisibility(ConstraintLayout.GONE);
                mPlusLayout.setVisibility(ConstraintLayout.GONE);
                mHandler.removeCallbacks(mWeightUpdater);
            }
        }
        // Bluetooth scales connect now when the adapter is on. Otherwise a toast and the enable
        // request are shown, and the connection follows on STATE_ON. Scan requirements are
        // requested when they are not met.
        if (mDataManager.isBluetoothDevice(mSelectedDeviceId)) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = null;
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }

            if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                connectScale();
            } else {
                Toast.makeText(this, "Bluetooth is turned off", Toast.LENGTH_LONG).show();
                requestBluetoothEnable();
            }
            if (!ScanRequirements.areMet(this)) {
                ScanRequirements.request(this);
            }
        }
        // The weight text also tares on a long press.
        SquareTextView currentWeightTextView = findViewById(R.id.currentWeightTextView);
        currentWeightTextView.setOnTouchListener(this);

        // Any pending refresh is removed first, so repeated resumes keep only one.
        mHandler.removeCallbacks(mDataRefresher);
        mHandler.postDelayed(mDataRefresher, 60000);
    }

    /**
     * Hold-to-tare for the tare button and the weight text. A hold of at least 1 s and under 10 s
     * tares: 1.5 s tares, while 0.6 s or 12 s does not. The progress bar fills during the hold and
     * resets on release, and every touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // When the reading equals the offset exactly, there is nothing to tare and the touch is
        // swallowed.
        if (getCurrentWeight() == mTareOffset) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("WeightActivity", "onTouch(" + event.getAction() + ")");
            mTouchDownTime = System.currentTimeMillis();
            mAnimator.start();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("WeightActivity", "onTouch(" + event.getAction() + ")");
            long elapsed = System.currentTimeMillis() - mTouchDownTime;
            mAnimator.cancel();
            ProgressBar progressBar = findViewById(R.id.progress_bar);
            progressBar.setProgress(0);
            // A mTouchDownTime of 0 means no press was seen.
            if (mTouchDownTime != 0 && elapsed >= 1000 && elapsed < 10000) {
                tare();
            }
        }
        return true;
    }

    /**
     * Reports device status and refreshes remote data, then reschedules itself: after 15 min when
     * offline or when no update is needed, and after 60 min when a fetch starts. Pending container
     * changes are sent whenever the device is online.
     */
    private void updateData() {
        FrameLayout layout;
        Log.v("WeightActivity", "updateData()");
        if (!checkNetwork()) {
            Log.v("WeightActivity", "Device offline. Retry later.");
            layout = findViewById(R.id.layoutPleaseWait);
            layout.setVisibility(FrameLayout.GONE);
            mHandler.postDelayed(mDataRefresher, 15 * 60 * 1000);
            return;
        }

        // A full battery also counts as charging here, and the percentage is rounded from level /
        // scale, so level 45 of 100 gives 45.
        boolean battery_charging = false;
        int battery_percentage = -1;
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            battery_charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            float batteryPct = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                    (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            battery_percentage = Math.round(batteryPct * 100);
        }
        ConnectivityManager cm =
                (ConnectivityManager) this.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The Android ID is parsed as hex and narrowed to a long, keeping its low 64 bits; an id
        // of sixteen F digits therefore becomes -1.
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        androidId = androidId.toUpperCase();
        BigInteger androidId2 = new BigInteger(androidId, 16);
        long uniqueDeviceId = androidId2.longValue();

        UpdateDataTask dataTask = new UpdateDataTask(uniqueDeviceId, battery_charging,
                battery_percentage, activeNetwork.getType(), mDataManager);


        dataTask.execute((Void) null);

        // Container changes are sent only when some are pending.
        JSONArray containerSyncArray = mDataManager.getContainerSyncData();
        if (containerSyncArray.length() > 0) {
            SyncContainersTask containersTask = new SyncContainersTask(uniqueDeviceId, this);
            containersTask.execute(containerSyncArray);
        }
        if (!mDataManager.isUpdateNeeded()) {
            Log.v("WeightActivity", "No need to update since it's quite recent already.");
            layout = findViewById(R.id.layoutPleaseWait);
            layout.setVisibility(FrameLayout.GONE);
            mHandler.postDelayed(mDataRefresher, 15 * 60 * 1000);
            return;
        }
        // The next refresh is scheduled before the fetch starts, so the timer keeps running even
        // if the fetch is slow.
        mHandler.postDelayed(mDataRefresher, 60 * 60 * 1000);
        FetchRemoteDataTask remoteDataTask = new FetchRemoteDataTask(mDataManager, this);
        remoteDataTask.execute((Void) null);
        FetchNewsTask newsTask = new FetchNewsTask(this);
        newsTask.execute((Void) null);
    }
}
