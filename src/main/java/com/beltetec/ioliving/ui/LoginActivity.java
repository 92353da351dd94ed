/*
 * Sign-in screen that gets an auth token in one of three ways: email and password through
 * GetPermanentTokenTask, a scanned code through RegisterAppTask, or a token already kept in
 * default shared preferences under "authtoken". Both token callbacks store a new token in
 * preferences and in the DataManager, then start FetchRemoteDataTask. A successful fetch opens
 * WeightActivity when weight devices exist. Location permission, plus Bluetooth scan and connect
 * from Android 12, gate the email button and the automatic paths in onResume. Task callbacks reset
 * their task field and make their view changes through runOnUiThread.
 */
package com.beltetec.ioliving.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.ioliving.wastescale.R;

import java.math.BigInteger;
import java.util.Objects;

import data.DataManager;

import listeners.GetDataListener;
import listeners.GetPermanentTokenListener;
import listeners.RegisterAppListener;

import tasks.FetchRemoteDataTask;
import tasks.GetPermanentTokenTask;
import tasks.RegisterAppTask;

public class LoginActivity extends AppCompatActivity implements GetPermanentTokenListener, RegisterAppListener, GetDataListener{
    /**
     * Requested together under code 126 on Android 12 and later; onRequestPermissionsResult reads
     * grantResults by index in this same order of location, scan, connect, so the order must not
     * change.
     */
    final String[] permissions=new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Each flag turns true once its permission is known to be held, and all three are needed
     * before the email button is enabled or onResume starts a task.
     */
    private boolean locationGranted=false;
    private boolean bluetoothScanGranted=false;
    private boolean bluetoothConnectGranted=false;
    /**
     * Non-null while an email login runs; attemptLogin returns early while it is set, and both
     * GetPermanentToken callbacks set it back to null.
     */
    private GetPermanentTokenTask loginTask=null;
    private FetchRemoteDataTask tokenTask=null;
    private RegisterAppTask registerTask =null;
    private DataManager userStore;
    /**
     * Mirrors the last showProgress call, so onResume can keep both buttons disabled while a task
     * is running instead of re-enabling them.
     */
    private boolean loginInProgress =false;

    private EditText emailField;
    private EditText passwordField;
    private View loginFormView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("LoginActivity","onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // From Android 12 the three permissions are requested in one batch only when
        // hasPermissions reports one missing; that check also sets the flags of the held
        // permissions it passes before the first missing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(!hasPermissions(permissions)){
                g1.b_2.p(this,permissions,126);
            }
        }
        else {
            // Below Android 12 the Bluetooth flags are set outright, so only location is
            // requested, under code 123.
            bluetoothScanGranted=true;
            bluetoothConnectGranted=true;
            if(h1.b_2.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
                if (g1.b_2.q(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // A dialog with a single OK button is shown first, and the request is only
                    // made when OK is pressed; touching outside does not dismiss it.
                    AlertDialog alertDialog =
                            new AlertDialog.Builder(this,R.style.AlertDialogStyle).a();
                    alertDialog.setTitle(getResources().getString(R.string.alert_no_permission_title_location));
                    alertDialog.setMessage(getResources().getString(R.string.alert_no_permission_text_location));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(android.R.string.ok),
                            (dialog, which) -> g1.b_2.p(
                                    LoginActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    123
                            )
                    );
                    alertDialog.show();
                } else {
                    g1.b_2.p(
                            this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            123
                    );
                }
            }
            else{
                locationGranted=true;
            }
        }

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        Button signInButton = findViewById(R.id.email_sign_in_button);
        signInButton.setOnClickListener((View view) -> attemptLogin());
        Button qrSignInButton = findViewById(R.id.qr_sign_in_button);
        // Removing the stored token first matters because onResume checks for a stored token
        // before the "qrcode" extra; without this, returning from the scanner would fetch with the
        // old token and ignore the scanned code.
        qrSignInButton.setOnClickListener((View view) -> {
            SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            sharedEditor.remove("authtoken");
            sharedEditor.apply();
            Intent intent = new Intent(LoginActivity.this, QrActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);
        });
        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        // init runs here, before onCreateOptionsMenu and onResume read the stored email and
        // password.
        userStore = DataManager.getInstance(LoginActivity.this);
        userStore.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v("LoginActivity","onCreateOptionsMenu()");
        // The clear-account menu is offered only when an email is stored.
        if(userStore.getEmail().length()>0) {
            getMenuInflater().inflate(R.menu.login_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Empties the stored email, password and push token, clears both fields, and removes any
        // error on the password field.
        if (item.getItemId() == R.id.action_clear_user_account) {
            userStore.setCredentials("", "");
            userStore.setPushToken("");
            emailField.setText("");
            passwordField.setText("");
            passwordField.setError(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.v("LoginActivity","onPause()");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        Log.v("LoginActivity","onRequestPermissionsResult("+requestCode+")");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 126 is the Android 12 batch. Each index is length-checked, so a cancelled request,
        // which gives an empty array, counts as denied for all three and shows three toasts.
        if (requestCode == 126) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationGranted=true;
            } else {
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                bluetoothScanGranted=true;
            } else {
                Toast.makeText(this, "BT scan permission denied", Toast.LENGTH_SHORT).show();
            }
            if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                bluetoothConnectGranted=true;
            } else {
                Toast.makeText(this, "BT connect permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Code 123 is the single location request made below Android 12.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationGranted=true;
            } else {
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bluetoothScanGranted=true;
            } else {
                Toast.makeText(this, "BT scan permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bluetoothConnectGranted=true;
            } else {
                Toast.makeText(this, "BT connect permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every request code: with all three flags set the email button is enabled,
        // otherwise it is disabled and a reason is shown.
        Button signInButton = findViewById(R.id.email_sign_in_button);
        if(locationGranted && bluetoothScanGranted && bluetoothConnectGranted) {
            signInButton.setEnabled(true);
        }
        else {
            signInButton.setEnabled(false);
            TextView loginErrorMessage =findViewById(R.id.textViewLoginError);
            if(!locationGranted)loginErrorMessage.setText(getString(R.string.alert_no_permission_text_location));
            // When both location and Bluetooth are missing, the Bluetooth text is set last and so
            // is the one shown.
            if(!bluetoothScanGranted || !bluetoothConnectGranted)loginErrorMessage.setText(getString(R.string.alert_no_permission_text_bluetooth));
            loginErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        Log.v("LoginActivity","onResume()");
        super.onResume();
        Intent intent = getIntent();
        Button signInButton = findViewById(R.id.email_sign_in_button);
        Button qrSignInButton = findViewById(R.id.qr_sign_in_button);
        // Buttons are re-enabled on every resume, the sign-in button only when all permissions are
        // held. They are disabled again below if a request is still pending or one is started.
        boolean permitted = locationGranted && bluetoothScanGranted && bluetoothConnectGranted;
        signInButton.setEnabled(permitted);
        qrSignInButton.setEnabled(true);
        TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
        // The error text is cleared only when all permissions are held, so a permission message
        // set by onRequestPermissionsResult stays visible.
        if(permitted) loginErrorMessage.setText("");
        int error = 0;
        // Only error code 2 from the launching intent shows a message; any other value is read but
        // changes nothing.
        if(intent != null && intent.hasExtra("error")){
            error = intent.getIntExtra("error", 0);
            if(error == 2) {
                loginErrorMessage.setText(getString(R.string.error_logged_out));
                loginErrorMessage.setVisibility(View.VISIBLE);
            }
        }
        String authtoken = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("authtoken","");
        // Branches are tried in order: a running task keeps both buttons disabled, otherwise a
        // stored token triggers a data fetch, otherwise a "qrcode" extra triggers registration.
        if(isLoginInProgress()){
            signInButton.setEnabled(false);
            qrSignInButton.setEnabled(false);
        }
        else if(!Objects.equals(authtoken, "")){
            // With no network the fetch is not started and only a message is shown; without all
            // permissions nothing starts and the buttons stay as set above.
            if(isNetworkUnavailable()){
                loginErrorMessage.setText(getString(R.string.dialog_no_network));
                loginErrorMessage.setVisibility(View.VISIBLE);
            }
            else if(locationGranted && bluetoothScanGranted && bluetoothConnectGranted) {
                showProgress(true);
                signInButton.setEnabled(false);
                qrSignInButton.setEnabled(false);
                // This activity is passed as the GetDataListener, so the result comes back through
                // onGetDataCompleted or onGetDataError.
                tokenTask = new FetchRemoteDataTask(userStore,this);
                tokenTask.execute((Void) null);
            }
        }
        else if(intent!=null && intent.hasExtra("qrcode")){
            String qrData = intent.getStringExtra("qrcode");
            Log.v("LoginActivity","intent.hasExtra qrcode");
            if(locationGranted && bluetoothScanGranted && bluetoothConnectGranted) {
                showProgress(true);
                signInButton.setEnabled(false);
                qrSignInButton.setEnabled(false);
                // The old email, password and push token are cleared before registering, so the
                // account from the scanned code replaces any earlier one.
                userStore.setCredentials("", "");
                userStore.setPushToken("");
                // ANDROID_ID is read as hexadecimal and longValue keeps only its low 64 bits: "1A"
                // gives 26, and "FFFFFFFFFFFFFFFF" gives -1 because the top bit becomes the sign.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
                Long deviceUID = new BigInteger(android_id, 16).longValue();
                registerTask = new RegisterAppTask(qrData,deviceUID,this);
                registerTask.execute((Void) null);
            }
        }
        // The form is refilled from stored values on each resume, and the password is filled only
        // when an email is stored too.
        if(!userStore.getEmail().isEmpty()){
            emailField.setText(userStore.getEmail(), TextView.BufferType.EDITABLE);
            if(!userStore.getPassword().isEmpty()){
                passwordField.setText(userStore.getPassword(), TextView.BufferType.EDITABLE);
            }
        }
    }

    private void attemptLogin(){
        Log.v("LoginActivity","attemptLogin()");
        // A second tap while a login task exists does nothing.
        if (loginTask != null) {
            return;
        }
        TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
        // The network check comes before validation, so old field errors stay shown until an
        // attempt is made with a network.
        if(isNetworkUnavailable()){
            loginErrorMessage.setText(getString(R.string.error_no_network));
            loginErrorMessage.setVisibility(View.VISIBLE);
            return;
        }
        loginErrorMessage.setText("");
        loginErrorMessage.setVisibility(View.INVISIBLE);
        emailField.setError(null);
        passwordField.setError(null);

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // A non-empty password shorter than three characters is invalid: "ab" fails and "abc"
        // passes. An empty password gets the required-field error instead.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }
        if(TextUtils.isEmpty(password)){
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }
        // Email is checked last, so when both fields fail the focus ends on the email field.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            // Credentials are stored before the token request, so they are kept even if it fails,
            // and onResume refills the form with them.
            userStore.setCredentials(email,password);
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
            Long deviceUID = new BigInteger(android_id, 16).longValue();
            loginTask = new GetPermanentTokenTask(email,password,deviceUID,this);
            loginTask.execute((Void) null);
        }
    }

    /**
     * Returns true when there is no connectivity service, no active network, or the active network
     * is not connected.
     */
    private boolean isNetworkUnavailable(){
        Log.v("LoginActivity","checkOffline()");
        NetworkInfo networkInfo = null;
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if(networkInfo!=null) {
            Log.d("LoginActivity","DetailedState: "+networkInfo.getDetailedState());
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            Log.e("LoginActivity","checkNetwork() no network");
            return true;
        }
        return false;
    }

    /**
     * Stops at the first permission not granted and returns false, so only the flags of
     * permissions checked before it are set. For example, with location granted and Bluetooth scan
     * missing, locationGranted becomes true and both Bluetooth flags stay as they were. A null
     * array also returns false.
     */
    private boolean hasPermissions(String[] permissions){
        Log.v("LoginActivity","hasPermissions()");
        if (permissions != null){
            for (String permission : permissions){
                if (h1.b_2.a(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("LoginActivity","Permission is not granted: "+permission);
                    return false;
                }
                if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    locationGranted=true;
                }
                if(permission.equals(Manifest.permission.BLUETOOTH_SCAN)){
                    bluetoothScanGranted=true;
                }
                if(permission.equals(Manifest.permission.BLUETOOTH_CONNECT)){
                    bluetoothConnectGranted=true;
                }
                Log.d("LoginActivity","Permission already granted: "+permission);
            }
            return true;
        }
        return false;
    }

    private boolean isLoginInProgress(){
        return loginInProgress;
    }

    private boolean isValidEmail(String email) {
        // Only checks that an @ appears anywhere, so "a@" passes.
        return email.contains("@");
    }

    private boolean isValidPassword(String password) {
        return password.length() > 2;
    }

    /**
     * With weight devices, opens WeightActivity with FLAG_ACTIVITY_NEW_TASK and CLEAR_TASK. With
     * none, the token is dropped from both preferences and userStore, so the next resume does not
     * fetch again, and an error is shown.
     */
    private void openNextActivity(){
        Log.v("LoginActivity","openNextActivity()");
        if (!userStore.getWeightDevices().isEmpty()) {
            Intent openWeightList = new Intent(LoginActivity.this, WeightActivity.class);
            openWeightList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(openWeightList);
        } else {
            SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            sharedEditor.remove("authtoken");
            sharedEditor.apply();
            userStore.setAuthToken("");
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise, so the view changes happen on the main thread whichever thread called
            // this.
            runOnUiThread(() -> {
                showProgress(false);
                TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
                loginErrorMessage.setText(getString(R.string.error_no_weight_devices));
                loginErrorMessage.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Also records the state in loginInProgress for onResume and sets both buttons to the opposite
     * of show. Visibility is set at once and again when each fade ends, using the show value
     * captured by this call.
     */
    private void showProgress(final boolean show) {
        loginInProgress=show;
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        loginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        loginFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getLoginForm().setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });
        progressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getProgressView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
        Button signInButton = findViewById(R.id.email_sign_in_button);
        Button qrSignInButton=  findViewById(R.id.qr_sign_in_button);
        signInButton.setEnabled(!show);
        qrSignInButton.setEnabled(!show);
    }

    private View getLoginForm(){
        return loginFormView;
    }

    private View getProgressView(){
        return progressView;
    }

    @Override
    public void onGetDataError(int errorCode){
        Log.v("LoginActivity","GetDataError("+errorCode+")");
        loginInProgress =false;
        runOnUiThread(() -> {
            showProgress(false);
            TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
            switch (errorCode){
                case 1:
                    loginErrorMessage.setText(getString(R.string.error_no_network));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loginErrorMessage.setText(getString(R.string.error_logged_out));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    @Override
    public void onGetDataCompleted(Boolean result) {
        Log.v("LoginActivity","GetDataCompleted("+result+")");
        loginInProgress=false;
        if(result) {
            openNextActivity();
        }
        else {
            runOnUiThread(() -> showProgress(false));
        }
    }

    @Override
    public void onGetPermanentTokenError(int errorCode) {
        Log.v("LoginActivity","GetPermanentTokenError()");
        loginTask = null;
        runOnUiThread(() -> {
            showProgress(false);
            TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
            switch (errorCode){
                case 1:
                    loginErrorMessage.setText(getString(R.string.error_no_network));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loginErrorMessage.setText(getString(R.string.error_logged_out));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    @Override
    public void onGetPermanentTokenCompleted(String authToken) {
        Log.v("LoginActivity","GetPermanentTokenCompleted()");
        loginTask = null;
        if(!authToken.isEmpty()){
            SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            sharedEditor.putString("authtoken",authToken);
            sharedEditor.apply();
            userStore.setAuthToken(authToken);
            tokenTask = new FetchRemoteDataTask(userStore,this);
            tokenTask.execute((Void) null);
        }
        else{
            runOnUiThread(() -> {
                showProgress(false);
                passwordField.setError(getString(R.string.error_incorrect_password));
                passwordField.requestFocus();
            });
        }
    }


    @Override
    public void onRegisterAppError(int errorCode) {
        Log.v("LoginActivity","RegisterAppError()");
        registerTask =null;
        runOnUiThread(() -> {
            showProgress(false);
            TextView loginErrorMessage = findViewById(R.id.textViewLoginError);
            switch (errorCode){
                case 1:
                    loginErrorMessage.setText(getString(R.string.error_no_network));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loginErrorMessage.setText(getString(R.string.error_qr_code_rejected));
                    loginErrorMessage.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    @Override
    public void onRegisterAppCompleted(String authToken, String pushToken) {
        Log.v("LoginActivity","RegisterAppCompleted()");
        registerTask =null;
        if(!authToken.isEmpty()){
            SharedPreferences.Editor sharedEditor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            sharedEditor.putString("authtoken",authToken);
            sharedEditor.apply();
            userStore.setAuthToken(authToken);
            if(pushToken!=null && !pushToken.isEmpty()){
                userStore.setPushToken(pushToken);
            }
            tokenTask = new FetchRemoteDataTask(userStore,this);
            tokenTask.execute((Void) null);
        }
        else{
            runOnUiThread(() -> {
                showProgress(false);
                passwordField.setError(getString(R.string.error_incorrect_password));
                passwordField.requestFocus();
            });
        }
    }
}
