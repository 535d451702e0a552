/*
 * Drives the login screen, where the user signs in with username and password, signs in with a
 * scanned code or asks for a password reset. Each path switches panels in one FormBinding layout
 * while a network call runs. A successful first login stores the user id, and maybe the customer
 * id, then calls tryTicketLogin. Its TicketLoginCallback and tasks store the token and login state
 * and call loadPermissions, and a non-empty permission list opens the start page. Every failure
 * shows the shared dialog panel, whose button returns to the screen the request came from, with
 * loginFormFirst telling form from scanner.
 */
package net.branofen.appmodules.ticketcheck;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.LoginManager;
import app.ticketcheck.AppContext;
import app.ticketcheck.DateFormatter;
import app.ticketcheck.DrawableIds;
import app.ticketcheck.TicketBaseActivity;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormBinding;

import barcode.BarcodeResult;
import barcode.BarcodeScannerFragment;

import java.io.IOException;
import java.util.ArrayList;

import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;

/**
 * Also serves as the scanner's BarcodeListener, so scan results arrive in onBarcodeScanned.
 */
public class LoginActivity
        extends TicketBaseActivity
        implements BarcodeScannerFragment.BarcodeListener
{
    /**
     * Set in onCreate; every panel, input and dialog method reads it, so none of them can run
     * before setContentView.
     */
    private FormBinding binding;

    /**
     * Holds the live scanner only between openScanner and stopScanner and is null otherwise, which
     * is why each stopCamera call is guarded.
     */
    private BarcodeScannerFragment scannerFragment = null;
    /**
     * True until the QR button is pressed; the permission-loading dialogs and the server-error
     * dialog of the user-id login read it to pick between form and scanner.
     */
    boolean loginFormFirst = true;
    /**
     * Guards ensureCameraPermission against repeated requests; startScanner clears it so each
     * explicit start checks again.
     */
    private boolean cameraRequested = false;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; a grant opens the scanner, and a denial tears it down and falls
     * back to the login form.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted)
                {
                    if (granted)
                    {
                        openScanner();
                    }
                    else
                    {
                        stopScanner();
                        showLoginForm();
                    }
                }
            });

    /**
     * Opens the start page with no transition animation and finishes this activity, which through
     * the finish override also cancels pending LoginManager requests.
     */
    private void openStartpage()
    {
        Intent intent = new Intent(this, StartpageActivity.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Validates the form before any network work: each empty field gets its own message and no
     * request is sent. Both values are trimmed first, so a password typed as "  abc " is sent as
     * "abc".
     */
    private void attemptLogin()
    {
        String username = binding.usernameInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString().trim();

        if (username.isEmpty() || password.isEmpty())
        {
            if (username.isEmpty())
                binding.usernameInput.setError("Bitte geben Sie einen Benutzernamen ein");
            else
                binding.usernameInput.setError("");

            if (password.isEmpty())
                binding.passwordInput.setError("Bitte geben Sie ein Passwort ein");
            else
                binding.passwordInput.setError("");
            return;
        }
        // Null removes the error markers left by an earlier failed attempt.
        binding.usernameInput.setError(null);
        binding.passwordInput.setError(null);
        loginWithCredentials(username, password);
    }

    /**
     * Hides the keyboard, shows progress and hides the form before the request; each failure path
     * below hides the progress and reopens the form from its dialog button, while success keeps
     * the progress up through tryTicketLogin.
     */
    private void loginWithCredentials(String username, String password)
    {
        if (username.isEmpty() || password.isEmpty())
            return;

        DateFormatter.setKeyboardShown(false, binding.usernameInput);
        showProgress();
        hideLoginForm();

        LoginManager.login(username, password, new LoginManager.LoginListener()
        {
            @Override
            public void onSuccess(int userId, int customerId)
            {
                {
                    TicketPrefs.setUserId(userId);

                    // The server's customer id is stored only when an override customer is set or
                    // none is stored yet; with a stored 5 and no override, 5 stays, though
                    // tryTicketLogin below still gets the server's value.
                    if (AppContext.getInstance().getOverrideCustomerId() != 0 || TicketPrefs.getLastCustomerId() == 0)
                        TicketPrefs.setLastCustomerId(customerId);

                    tryTicketLogin(userId, customerId);
                }
            }

            @Override
            public void onServerError(int statusCode, String message, String apiMessage)
            {
                if (AppContext.getInstance().isOffline())
                    Log.v("TCM", "API Error: tryManualLogin: " + apiMessage);

                // An empty message falls back to a generic German text, and apiMessage is shown as
                // the dialog details.
                final String displayMessage = message.isEmpty() ? "Ein unbekannter Fehler ist aufgetreten" : message;

                // UI changes go through runOnUiThread so they run on the main thread whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, apiMessage, "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // Dismissing returns to the login form, the screen this request
                                // started from.
                                showLoginForm();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void onException(Exception exception)
            {
                // Starts with the localized exception text, e.g. "Ein Fehler ist aufgetreten:\nx"
                // for message x; an IOException replaces it with a connection hint and drops the
                // exception text.
                String errorMessage = "Ein Fehler ist aufgetreten:\n" + exception.getLocalizedMessage();

                exception.printStackTrace();
                if (exception instanceof IOException)
                    errorMessage = "Bitte prüfen Sie Ihre Internetverbindung";

                // Copied into a final local so the anonymous Runnable can capture it.
                final String displayMessage = errorMessage;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, "", "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                showLoginForm();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same flow as loginWithCredentials, except the scanner is stopped instead of the form hidden,
     * and every error dialog restarts the scanner rather than the form.
     */
    private void loginWithQrCode(String code)
    {
        if (code.isEmpty())
            return;

        DateFormatter.setKeyboardShown(false, binding.usernameInput);
        showProgress();
        stopScanner();

        LoginManager.loginWithQr(code, new LoginManager.QrLoginListener()
        {
            @Override
            public void onSuccess(int userId, int customerId)
            {
                {
                    TicketPrefs.setUserId(userId);

                    // Same customer-id rule as in loginWithCredentials.
                    if (AppContext.getInstance().getOverrideCustomerId() != 0 || TicketPrefs.getLastCustomerId() == 0)
                        TicketPrefs.setLastCustomerId(customerId);

                    tryTicketLogin(userId, customerId);
                }
            }

            @Override
            public void onServerError(int statusCode, String message, String apiMessage)
            {
                if (AppContext.getInstance().isOffline())
                    Log.v("TCM", "API Error: tryQrLogin: " + apiMessage);

                final String displayMessage = message.isEmpty() ? "Ein unbekannter Fehler ist aufgetreten" : message;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, apiMessage, "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // startScanner clears cameraRequested, so a fresh permission check
                                // and scanner open follow.
                                startScanner();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void onException(Exception exception)
            {
                String errorMessage = "Ein Fehler ist aufgetreten:\n" + exception.getLocalizedMessage();

                exception.printStackTrace();
                if (exception instanceof IOException)
                    errorMessage = "Bitte prüfen Sie Ihre Internetverbindung";

                final String displayMessage = errorMessage;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, "", "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                startScanner();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Requires a non-empty trimmed username before sending; once one is given the field error is
     * cleared with null.
     */
    private void requestPasswordReset()
    {
        String username = binding.resetUsernameInput.getText().toString().trim();

        if (username.isEmpty())
        {
            binding.resetUsernameInput.setError("Bitte geben Sie einen Benutzernamen ein");
            return;
        }
        binding.resetUsernameInput.setError(null);
        sendPasswordReset(username);
    }

    /**
     * Hides the reset panel while the request runs; success sends the user back to the login form,
     * while both error dialogs reopen the reset panel so the username can be corrected.
     */
    private void sendPasswordReset(String username)
    {
        if (username.isEmpty())
            return;

        DateFormatter.setKeyboardShown(false, binding.resetUsernameInput);
        showProgress();
        hideResetPanel();

        LoginManager.resetPassword(username, new LoginManager.ResetPasswordCallback()
        {
            @Override
            public void onSuccess()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog("Ihr Passwort wurde zurückgesetzt. Sie erhalten Ihr neues Passwort per E-Mail.", "", "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                showLoginForm();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void onServerError(int statusCode, String message, String apiMessage)
            {
                if (AppContext.getInstance().isOffline())
                    Log.v("TCM", "API Error: tryResetPassword: " + apiMessage);

                final String displayMessage = message.isEmpty() ? "Ein unbekannter Fehler ist aufgetreten" : message;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, apiMessage, "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                showResetPanel();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void onException(Exception exception)
            {
                String errorMessage = "Ein Fehler ist aufgetreten:\n" + exception.getLocalizedMessage();

                exception.printStackTrace();
                if (exception instanceof IOException)
                    errorMessage = "Bitte prüfen Sie Ihre Internetverbindung";

                final String displayMessage = errorMessage;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideProgress();
                        showDialog(displayMessage, "", "OK", new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                showResetPanel();
                                hideErrorDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Second login step, reached from both first logins, from the stored ids in onCreate and from
     * RetryClickListener; non-positive ids end it before any UI change. The callback keeps this
     * activity and both ids so its tasks can retry or return to the right screen.
     */
    void tryTicketLogin(int user_id, int customer_id)
    {
        if (user_id <= 0 || customer_id <= 0)
            return;

        showProgress();
        hideLoginForm();
        // Both form and scanner are hidden because this step can be reached from either.
        stopScanner();

        LoginManager.loginWithUserId(user_id, customer_id, new TicketLoginCallback(this, user_id, customer_id));
    }

    /**
     * Checks the camera feature, then opens and releases the camera once as a probe. Camera.open
     * returns null when there is no back-facing camera and throws when it cannot connect; both
     * cases, like a missing feature, fall back to the login form.
     */
    private void openScanner()
    {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            stopScanner();
            showLoginForm();
            return;
        }
        try
        {
            // Probe the camera before attaching the scanner
            Camera cam = Camera.open();
            if (cam == null)
            {
                stopScanner();
                showLoginForm();
                return;
            }
            // Released right away so the scanner fragment can open the camera itself.
            cam.release();
            scannerFragment = new BarcodeScannerFragment();
            // Format mask 256, a 200 ms analysis interval and the torch off are set before the
            // fragment is attached.
            scannerFragment.setBarcodeFormats(256);
            scannerFragment.setAnalysisIntervalMs(200L);
            scannerFragment.setBarcodeListener(this);
            scannerFragment.setTorchEnabled(false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(DrawableIds.scannerContainer, scannerFragment);
            // commitNow attaches the fragment synchronously, so it is in place when startCamera
            // runs on the next line.
            transaction.commitNow();
            scannerFragment.startCamera();
        }
        catch (Exception e)
        {
            stopScanner();
            showLoginForm();
        }
    }

    /**
     * Package-private so ApiErrorTask's and ExceptionTask's listeners can close the shared dialog.
     */
    void hideErrorDialog()
    {
        binding.dialogPanel.setVisibility(View.GONE);
    }

    void hideProgress()
    {
        binding.progressPanel.setVisibility(View.GONE);
    }

    /**
     * Also hides the keyboard bound to the username input.
     */
    private void hideLoginForm()
    {
        DateFormatter.setKeyboardShown(false, binding.usernameInput);
        binding.loginPanel.setVisibility(View.GONE);
    }

    /**
     * Tears the scanner down: it hides the panel, stops the camera if a fragment is live and swaps
     * an empty Fragment into the container. The field is cleared before the asynchronous commit,
     * so later calls already see no scanner; with no scanner, only the container content is
     * replaced.
     */
    private void stopScanner()
    {
        binding.scannerPanel.setVisibility(View.GONE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (scannerFragment != null)
            scannerFragment.stopCamera();
        // Swap the scanner out for an empty fragment
        transaction.replace(DrawableIds.scannerContainer, new Fragment());
        scannerFragment = null;
        transaction.commit();
    }

    private void hideResetPanel()
    {
        binding.resetPanel.setVisibility(View.GONE);
    }

    /**
     * Third step, reached from TicketSuccessTask: it reads the user id stored there and returns at
     * once when it is not positive. An empty permission list counts as failure and shows a dialog,
     * while any other list opens the start page. Only an IOException gets a retry button.
     */
    void loadPermissions()
    {
        int userId = TicketPrefs.getUserId();

        if (userId <= 0)
            return;

        showProgress();
        hideLoginForm();
        stopScanner();

        LoginManager.fetchPermissions(
                new LoginManager.PermissionsListener()
                {
                    @Override
                    public void onPermissionsLoaded(final ArrayList<LoginManager.Permission> perms, int statusCode, String message) {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (perms.isEmpty())
                                {
                                    hideProgress();
                                    showDialog("Sie haben keine Berechtigung für diesen Bereich", "", "OK", new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            // Returns to the screen the login began from, as
                                            // loginFormFirst records.
                                            if (loginFormFirst)
                                                showLoginForm();
                                            else
                                                startScanner();
                                            hideErrorDialog();
                                        }
                                    });
                                }
                                else
                                    openStartpage();
                            }
                        });
                    }

                    @Override
                    public void onServerError(int statusCode, String message, String apiMessage)
                    {
                        if (AppContext.getInstance().isOffline())
                            Log.v("TCM", "API Error: loadPermissions: " + apiMessage);

                        final String displayMessage = message.isEmpty() ? "Ein unbekannter Fehler ist aufgetreten" : message;

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                hideProgress();
                                showDialog(displayMessage, apiMessage, "OK", new View.OnClickListener()
                                {
                                    public void onClick(View v)
                                    {
                                        if (loginFormFirst)
                                            showLoginForm();
                                        else
                                            startScanner();
                                        hideErrorDialog();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onException(Exception exception)
                    {
                        String errorMessage = "Ein Fehler ist aufgetreten:\n" + exception.getLocalizedMessage();

                        exception.printStackTrace();
                        if (exception instanceof IOException)
                            errorMessage = "Bitte prüfen Sie Ihre Internetverbindung";

                        final String displayMessage = errorMessage;

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                hideProgress();

                                if (exception instanceof IOException)
                                {
                                    // Retry hides the dialog first, then reruns the whole fetch,
                                    // which shows progress again.
                                    showDialog(displayMessage, "", "Erneut versuchen", new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            hideErrorDialog();
                                            loadPermissions();
                                        }
                                    });
                                }
                                else
                                {
                                    showDialog(displayMessage, "", "OK", new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            if (loginFormFirst)
                                                showLoginForm();
                                            else
                                                startScanner();
                                            hideErrorDialog();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, true
        );
    }

    /**
     * Only reached on API level M and later, through ensureCameraPermission; when the permission
     * is missing the launcher's result decides between scanner and form, otherwise the scanner
     * opens at once.
     */
    private void requestCameraPermission()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        else
            openScanner();
    }

    /**
     * Below M the permission is granted at install time, so the scanner opens directly.
     */
    private void ensureCameraPermission()
    {
        if (cameraRequested)
            return;
        cameraRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestCameraPermission();
        else
            openScanner();
    }

    /**
     * One shared dialog panel: each call overwrites message, details, caption and button listener,
     * so only the latest caller's dismiss action runs.
     */
    void showDialog(String errorMessage, String apiMessage, String buttonCaption, View.OnClickListener dismissAction)
    {
        binding.dialogMessage.setText(errorMessage);
        binding.dialogDetails.setText(apiMessage);
        binding.dialogButton.setText(buttonCaption);
        binding.dialogButton.setOnClickListener(dismissAction);
        binding.dialogPanel.setVisibility(View.VISIBLE);
    }

    private void showProgress()
    {
        binding.progressPanel.setVisibility(View.VISIBLE);
    }

    void showLoginForm()
    {
        binding.loginPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, shows the scanner panel and clears cameraRequested so
     * ensureCameraPermission goes through; the camera opens only after the permission step.
     */
    void startScanner()
    {
        DateFormatter.setKeyboardShown(false, binding.usernameInput);
        binding.scannerPanel.setVisibility(View.VISIBLE);
        cameraRequested = false;
        ensureCameraPermission();
    }

    private void showResetPanel()
    {
        binding.resetPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the five kinds of LoginManager request this activity starts before finishing, which
     * also happens when openStartpage finishes after a successful login.
     */
    @Override
    public void finish()
    {
        LoginManager.cancelLogin();
        LoginManager.cancelQrLogin();
        LoginManager.cancelUserIdLogin();
        LoginManager.cancelPermissions();
        LoginManager.cancelResetPassword();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTitle(AppContext.getInstance().getServerUrl());
        super.onCreate(savedInstanceState);

        binding = FormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.versionLabel.setText("Version: 2.2.2");
        binding.loginButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                attemptLogin();
            }
        });
        binding.qrLoginButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                loginFormFirst = false;
                hideLoginForm();
                startScanner();
            }
        });
        binding.forgotPasswordButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                hideLoginForm();
                showResetPanel();
            }
        });
        binding.resetCancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                hideResetPanel();
                showLoginForm();
            }
        });
        binding.resetButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                requestPasswordReset();
            }
        });
        binding.scannerCancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                stopScanner();
                showLoginForm();
            }
        });

        // With the default loginFormFirst of true the form is shown; otherwise the scanner starts.
        if (!loginFormFirst)
            startScanner();
        else
            showLoginForm();

        // Stored ids from an earlier login skip the form: when both are non-zero the user-id login
        // starts at once and hides the form just shown.
        int userId = TicketPrefs.getUserId();
        int customerId = TicketPrefs.getLastCustomerId();

        if (userId != 0 && customerId != 0)
            tryTicketLogin(userId, customerId);
    }

    /**
     * Stops the camera, then hands a non-null, non-empty raw value to loginWithQrCode; a null or
     * empty value, or any exception on the way, restarts the scanner through startScanner.
     */
    @Override
    public void onBarcodeScanned(BarcodeResult result)
    {
        try
        {
            if (scannerFragment != null)
                scannerFragment.stopCamera();
            String code = result.getRawValue();

            if (code != null && !code.isEmpty())
            {
                loginWithQrCode(code);
                return;
            }
        }
        catch (Exception e)
        {
        }
        startScanner();
    }
}
