/*
 * Loads a list of named diner amounts from a shared repository, shows each as an editable number,
 * and sends the edited values back. onResume starts a GetDinerAmountTask when there are no unsaved
 * edits and the network is connected. Its listener callbacks, posted to the UI thread, either
 * build one label and one numeric input per repository entry or show an error. Editing any input
 * enables the save button and clears the saved flag. Saving collects the inputs into new
 * DinerAmount objects, stores them in the repository and starts a SetDinerAmountTask, whose
 * success callback finishes the activity. The saved flag is shared by onResume, the text watcher,
 * the save success path and the back-press handler, which asks for confirmation while edits are
 * unsaved.
 */
package com.beltetec.ioliving.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.ioliving.wastescale.R;

import compat.ContextResources;

import java.util.ArrayList;

import data.DataRepository;
import data.DinerAmount;

import listeners.GetDinerAmountListener;
import listeners.SetDinerAmountListener;

import tasks.GetDinerAmountTask;
import tasks.SetDinerAmountTask;

public class DinerActivity extends AppCompatActivity
        implements SetDinerAmountListener, GetDinerAmountListener
{
    private DataRepository repository;
    /**
     * Entries as returned by the repository when the rows were built; index i matches the i-th
     * child of the input column, and the save handler relies on that pairing.
     */
    private ArrayList<DinerAmount> dinerAmounts;
    /**
     * Starts true so the first onResume loads data; the text watcher sets it false and only a 200
     * response from the save task sets it back to true.
     */
    private boolean saved = true;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.v("DinerActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diner);
        repository = DataRepository.getInstance(this);
        saveButton = findViewById(R.id.buttonDinerAmountSave);
        // Stays disabled until the text watcher sees an edit, and is disabled again after a
        // successful save.
        saveButton.setEnabled(false);
        // The callback is enabled from the start, so every back press goes through
        // ExitConfirmCallback instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new ExitConfirmCallback(this, true));
    }

    @Override
    protected void onDestroy()
    {
        Log.v("DinerActivity", "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        Log.v("DinerActivity", "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Log.v("DinerActivity", "onResume()");
        super.onResume();
        // Unsaved edits are kept on screen; reloading would replace them with server values.
        if (!saved) {
            return;
        }
        // Without a connection no task is started and the no-network message is shown instead.
        if (!checkNetwork()) {
            showError(getResources().getString(R.string.error_no_network));
            return;
        }
        ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.VISIBLE);
        new GetDinerAmountTask(repository, this).execute();
    }

    /**
     * Returns true only when the active network info exists and reports connected; a missing
     * ConnectivityManager or null network info counts as offline.
     */
    private boolean checkNetwork()
    {
        Log.v("DinerActivity", "checkNetwork()");
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }

        if (networkInfo != null) {
            Log.w("DinerActivity", "DetailedState: " + networkInfo.getDetailedState());
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        Log.e("DinerActivity", "checkNetwork() no network");
        return false;
    }

    /**
     * Hides the progress bar and shows the given text; it touches views, so the task callbacks
     * call it through runOnUiThread.
     */
    private void showError(String text)
    {
        Log.v("DinerActivity", "showError()");
        ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.GONE);
        final TextView errorTextView = findViewById(R.id.textViewDinerAmountError);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(text);
    }

    /**
     * Called when loading the diner amounts has finished
     *
     * @param result true if the diner amounts were loaded
     */
    @Override
    public void onGetDinerAmountCompleted(boolean result)
    {
        Log.v("DinerActivity", "GetDinerAmountCompleted()");

        // The task reports through this listener, and every view change is posted with
        // runOnUiThread before touching the layout.
        if (result) {
            runOnUiThread(() -> {
                ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textViewDinerAmountError)).setVisibility(View.GONE);
                buildAmountRows();
            });
        } else {
            runOnUiThread(() -> {
                ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.GONE);
                showError(getResources().getString(R.string.error_no_network));
            });
        }
    }

    /**
     * Called when loading the diner amounts has failed
     *
     * @param errorType 0: Server error, 1: No network
     * @param errorText Error message
     */
    @Override
    public void onGetDinerAmountError(int errorType, String errorText)
    {
        Log.e("DinerActivity", "GetDinerAmountError()");
        // An errorType other than 0 or 1 changes nothing on screen, so the progress bar stays
        // visible.
        if (errorType == 0) {
            runOnUiThread(() -> showError(getResources().getString(R.string.error_server_error)));
        } else if (errorType == 1) {
            runOnUiThread(() -> showError(getResources().getString(R.string.error_no_network)));
        }
    }

    /**
     * Called when sending the diner amounts has finished
     *
     * @param i response code, 200 on success
     * @param string with server response or server error message
     */
    @Override
    public void onSetDinerAmountCompleted(int i, String string)
    {
        Log.v("DinerActivity", "SetDinerAmountCompleted()");

        // Only 200 counts as success; any other code shows the server text as the error and leaves
        // the edits and the unsaved state in place, so the user can press save again.
        if (i == 200) {
            runOnUiThread(() -> {
                ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textViewDinerAmountError)).setVisibility(View.GONE);
                saveButton.setEnabled(false);
                saved = true;
                finish();
            });
        } else {
            // Show error message
            runOnUiThread(() -> {
                ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.GONE);
                showError(string);
            });
        }
    }

    /**
     * Called when sending the diner amounts has failed
     *
     * @param errorType 0: Server error, 1: No network
     * @param errorText Error message
     */
    @Override
    public void onSetDinerAmountError(int errorType, String errorText)
    {
        Log.e("DinerActivity", "SetDinerAmountError()");
        if (errorType == 0) {
            runOnUiThread(() -> showError(getResources().getString(R.string.error_server_error)));
        } else if (errorType == 1) {
            runOnUiThread(() -> showError(getResources().getString(R.string.error_no_network)));
        }
    }

    /**
     * Fills two parallel columns, labels on one side and inputs on the other, with one pair per
     * repository entry in list order.
     */
    private void buildAmountRows()
    {
        final LinearLayout dinerAmountNameRows = findViewById(R.id.linearLayoutDinerAmountRowsName);
        final LinearLayout dinerAmountRows = findViewById(R.id.linearLayoutDinerAmountRowsInput);

        // Rows are rebuilt from the repository on every successful load, and onResume reloads
        // whenever there are no unsaved edits, so old views must be removed first to avoid
        // duplicate rows.
        dinerAmountNameRows.removeAllViews();
        dinerAmountRows.removeAllViews();
        dinerAmounts = repository.getDinerAmounts();

        // A single watcher is shared by all inputs; any change to any row marks the screen as
        // unsaved.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                saveButton.setEnabled(true);
                saved = false;
            }
        };

        ArrayList<DinerAmount> dinerAmounts1 = repository.getDinerAmounts();
        dinerAmounts = dinerAmounts1;
        for (DinerAmount dinerAmountRow : dinerAmounts1) {
            final TextView textView = new TextView(this);

            textView.setBackgroundColor(Color.BLACK);
            // Labels and inputs share the diner_row_height height and the same top margin, so each
            // label stays level with its input across the two columns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.diner_row_height));
            int margin = (int) getResources().getDimension(R.dimen.diner_row_margin);
            layoutParams.setMargins(margin, margin, margin, 0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextResources.getColor(this, R.color.text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_diner_layout));
            textView.setText(dinerAmountRow.name);

            final EditText editText = new EditText(this);
            // Requests a numeric keyboard; it does not stop other characters arriving from a
            // hardware keyboard or a paste.
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // Allows at most 4 characters, so an all-digit value lies in 0 to 9999. Any inserted
            // chunk containing a newline, minus, space, comma or period is dropped whole: pasting
            // "12.5" inserts nothing. Returning null accepts the chunk unchanged.
            InputFilter[] filters = {new InputFilter.LengthFilter(4), (source, start, end, dest, inputStart, inputEnd) -> {
                for (int loop = start; loop < end; loop++) {
                    char ch = source.charAt(loop);
                    if (ch == '\n' || ch == '-' || ch == ' ' || ch == ',' || ch == '.') {
                        return "";
                    }
                }
                return null;
            }};
            editText.setFilters(filters);
            editText.setMaxLines(1);
            editText.setBackground(ContextResources.getDrawable(this, R.drawable.edit_text_background_diner_amount));
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension
                    (R.dimen.diner_row_height));
            layoutParams.setMargins(0, margin, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            editText.setLayoutParams(layoutParams);
            final int padding = (int) getResources().getDimension(R.dimen.diner_row_input_padding);
            editText.setPadding(padding, padding, padding, padding);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setTextColor(ContextResources.getColor(this, R.color.text_input));
            editText.setTextColor(ContextResources.getColor(this, R.color.edit_text_diner_amount_text_color));
            editText.setHintTextColor(ContextResources.getColor(this, R.color.edit_text_diner_amount_hint_color));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_diner_layout_input));
            editText.setHint(getResources().getString(R.string.diner_amount));
            // A negative stored amount means no value, so the input stays empty and shows the
            // hint; an empty input is sent back as -1.
            int dinerAmount = dinerAmountRow.amount;
            if (dinerAmount >= 0) {
                editText.setText(String.valueOf(dinerAmount));
            }
            // The watcher is attached only after the initial setText, so the prefilled values do
            // not count as edits.
            editText.addTextChangedListener(textWatcher);

            dinerAmountNameRows.addView(textView);
            dinerAmountRows.addView(editText);
        }

        // Looks up the same view that the saveButton field already holds.
        Button saveButton = findViewById(R.id.buttonDinerAmountSave);

        // Each rebuild sets a new click listener, which replaces the previous one, so only one
        // handler is active at a time.
        saveButton.setOnClickListener((view) -> {
            // Hide error message
            final TextView errorTextView = findViewById(R.id.textViewDinerAmountError);
            errorTextView.setVisibility(View.GONE);

            // Hide keyboard
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            }

            // Collect diner amount values and send them
            ArrayList<DinerAmount> arrayList = new ArrayList<>();
            // Pairs the i-th input with the i-th loaded entry; both come from the same loop in
            // buildAmountRows, so the order matches.
            for (int i = 0; i < dinerAmounts.size(); i++) {
                View view2 = dinerAmountRows.getChildAt(i);
                if (view2 instanceof EditText) {
                    EditText editText = (EditText) view2;
                    String amountString = editText.getText().toString().trim();
                    // Empty or unparsable text is sent as -1, the same no-value convention used
                    // when loading; for example "7a" from a hardware keyboard fails to parse and
                    // becomes -1.
                    int amount = -1;
                    if (!amountString.isEmpty()) {
                        try {
                            amount = Integer.parseInt(amountString);
                        } catch (NumberFormatException ignore) {
                        }
                    }
                    // Keeps the id and name of the loaded entry and takes only the amount from the
                    // input.
                    arrayList.add(new DinerAmount(dinerAmounts.get(i).id, dinerAmounts.get(i).name, amount));
                }
            }
            // When offline nothing is stored or sent, and the edits stay on screen as unsaved.
            if (checkNetwork()) {
                sendDataToServer(arrayList);
            } else {
                Toast.makeText(this, "No internet connection available.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list is written to the repository first because SetDinerAmountTask is given only the
     * repository and this listener, so the values reach the task through the repository.
     */
    private void sendDataToServer(ArrayList sortCouponList)
    {
        Log.v("DinerActivity", "sendDataToServer()");

        repository.setDinerAmounts(sortCouponList);

        // Show progress bar
        ((ProgressBar) findViewById(R.id.progressBarDinerAmount)).setVisibility(View.VISIBLE);

        // Send diner amount to server
        new SetDinerAmountTask(repository, this).execute();
    }

    /**
     * Declared static and holds an explicit activity reference, which it uses to read the saved
     * flag and to finish the activity.
     */
    static class ExitConfirmCallback extends OnBackPressedCallback
    {
        final DinerActivity dinerActivity;

        ExitConfirmCallback(DinerActivity dinerActivity, boolean enabled)
        {
            super(enabled);
            this.dinerActivity = dinerActivity;
        }

        @Override
        public void handleOnBackPressed()
        {
            // With unsaved edits a confirmation dialog is shown: yes finishes the activity and
            // discards the edits, no just closes the dialog. Otherwise the activity finishes at
            // once.
            if (!dinerActivity.saved) {
                new AlertDialog.Builder(dinerActivity).setMessage(dinerActivity.getString(R.string.dialog_message_confirm_exit))
                        .setPositiveButton(android.R.string.yes,
                                (dialog, which) -> DinerActivity.ExitConfirmCallback.this.dinerActivity.finish())
                        .setNegativeButton(android.R.string.no, null).show();
            } else {
                dinerActivity.finish();
            }
        }
    }
}
