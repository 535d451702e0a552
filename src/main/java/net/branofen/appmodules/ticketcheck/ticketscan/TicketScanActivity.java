/*
 * Runs a full-screen ticket scanning screen for one event. onCreate calls startScanning, which
 * goes through the camera permission request or straight to startCamera, and startCamera attaches
 * a barcode scanner fragment. onBarcodeScanned stops the camera and passes the raw value to
 * lookupTicket, which sends it to TicketApi.checkTicket with stored user, customer and unique ids
 * and the chosen in/out direction. The API callbacks hop back to the UI thread to fill the result
 * and last-scan panels or to show an error dialog. The camera is restarted when the result panel
 * hides (on a tap or after 2 seconds) or when a dialog's OK is pressed.
 */
package net.branofen.appmodules.ticketcheck.ticketscan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import barcode.BarcodeResult;
import barcode.BarcodeScannerFragment;

import app.api.TicketApi;

import core.ColorIds;
import ticketcheck.IconIds;
import app.ticketcheck.StringIds;
import app.ticketcheck.TicketPrefs;
import res.ViewIds;

import app.ticketcheck.binding.DetailViewBinding;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import network.HttpClient;

import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketDetailActivity;

/**
 * Registered as the fragment's barcode listener in startCamera, so each decoded barcode arrives in
 * onBarcodeScanned.
 */
public class TicketScanActivity extends AppCompatActivity implements BarcodeScannerFragment.BarcodeListener {
    private DetailViewBinding binding;
    /**
     * Set by the first back press and cleared 1500 ms later; a second press while it is set leaves
     * the screen.
     */
    private boolean exitPending;
    /**
     * Taken from the "eventId" intent extra; the value 0 means it is missing, and onCreate closes
     * the screen.
     */
    private int eventId;
    /**
     * Id of the ticket from the latest onSuccess callback; it is passed to the detail screen.
     */
    private int ticketId;
    /**
     * Ticket name from the latest onSuccess callback; while it is empty the details button is
     * hidden and its click does nothing.
     */
    private String ticketNo;
    /**
     * Holds the id returned by the latest checkTicket call, so onDestroy can cancel that request;
     * earlier ids are overwritten.
     */
    private long requestId;
    /**
     * Timer that auto-hides the result panel; it is replaced for each result and cancelled by
     * hideResult and onDestroy.
     */
    private Timer resultTimer;
    /**
     * Either "in" or "out"; lookupTicket turns it into the numeric direction sent to the server.
     */
    private String scanDirection;
    /**
     * Stays null until startCamera succeeds, which is why every use of it checks for null first.
     */
    private BarcodeScannerFragment scanFragment;
    /**
     * Makes startScanning run only once per activity instance.
     */
    private boolean scanStarted;
    /**
     * Desired torch state; it is flipped by toggleTorch and copied into a newly created fragment
     * in startCamera.
     */
    private boolean torchOn;
    private final ActivityResultLauncher<String> cameraPermissionLauncher;

    /**
     * Sets the defaults: no event yet, no request, torch off, direction "in" and no ticket.
     */
    public TicketScanActivity() {
        this.scanFragment = null;
        this.scanStarted = false;
        this.exitPending = false;
        this.eventId = 0;
        this.requestId = 0L;
        this.torchOn = false;
        this.scanDirection = "in";
        this.ticketId = 0;
        this.ticketNo = "";
        // registerForActivityResult must be called before the activity reaches STARTED, which
        // registering in the constructor guarantees. A refusal shows a long toast and closes the
        // screen, since there is nothing to scan without the camera.
        this.cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(final Boolean granted) {
                if (granted) {
                    TicketScanActivity.this.startCamera();
                } else {
                    Toast.makeText(TicketScanActivity.this, "Fehler mit der Kamera (oRPR:1)", Toast.LENGTH_LONG).show();
                    TicketScanActivity.this.finish();
                }
            }
        });
    }

    /**
     * Flips the stored vibration preference on a worker thread. The UI-thread step reads the value
     * back rather than using the local, so the icon shows what is actually stored.
     */
    private void toggleVibration() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean enabled = !TicketPrefs.isScanVibrationEnabled();
                TicketPrefs.setScanVibrationEnabled(enabled);
                TicketScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TicketPrefs.isScanVibrationEnabled()) {
                            TicketScanActivity.this.binding.vibrationIcon.setImageResource(IconIds.vibrateOn);
                        } else {
                            TicketScanActivity.this.binding.vibrationIcon.setImageResource(IconIds.vibrateOff);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Vibrates only when the preference is on. Success plays one 120 ms pulse, and failure plays
     * two 120 ms pulses with a 60 ms gap; the leading 0 starts at once, and repeat index -1 plays
     * the pattern a single time. Any exception is swallowed so vibration cannot interrupt the
     * result handling.
     */
    private void vibrateOnResult(boolean success) {
        try {
            //check if vibration is enabled
            if (!TicketPrefs.isScanVibrationEnabled()) {
                return;
            }
            long[] pattern = new long[]{0L, 120L, 60L, 120L};
            if (success) {
                pattern = new long[]{0L, 120L};
            }
            Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect exists from API 26; older devices use the long[] overload with
                // the same pattern.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
                else
                    vibrator.vibrate(pattern, -1);
            }
        }
        catch (Exception ignored) {}
    }

    // Checks that a camera is available, then attaches the scanner fragment
    private void startCamera() {
        // Devices without a camera feature end the screen at once, since scanning is impossible.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "Fehler mit der Kamera (cSUD:1)", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Camera camera;
        try {
            // Opening the camera is only a probe: it is released immediately so the scanner
            // fragment can open it itself. Camera.open returns null when there is no back-facing
            // camera.
            camera = Camera.open();
            //check if camera is available
            if (camera == null) {
                Toast.makeText(this, "Fehler mit der Kamera (cSUD:2)", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            camera.release();
            this.scanFragment = new BarcodeScannerFragment();
            // The format mask and the 200 ms analysis interval are passed to the fragment
            // unchanged.
            this.scanFragment.setBarcodeFormats(256);
            this.scanFragment.setAnalysisIntervalMs(200L);
            this.scanFragment.setBarcodeListener(this);
            // Carries the current torch choice over to the new fragment.
            this.scanFragment.setTorchEnabled(this.torchOn);
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // replace, not add, so starting again swaps the fragment in the container instead of
            // stacking a second one.
            transaction.replace(ViewIds.scannerContainer, this.scanFragment);
            transaction.commit();
        }
        catch (Exception ex) {
            Toast.makeText(this, "Fehler mit der Kamera (cSUD:3)", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Shows the progress panel and sends the barcode for checking. The camera stays stopped from
     * onBarcodeScanned until a result is hidden or an error dialog is confirmed. Every callback
     * posts its UI work with runOnUiThread and first hides the progress panel.
     */
    private void lookupTicket(final String rawBarcodeValue) {
        showLoading();
        // "in" maps to 1 and any other value to 2; for example, "out" gives 2.
        int checkDirection = (this.scanDirection.equals("in")) ? 1 : 2;
        this.requestId = TicketApi.checkTicket(TicketPrefs.getUserId(), TicketPrefs.getLastCustomerId(), TicketPrefs.getUniqueId(), eventId, rawBarcodeValue, checkDirection, new TicketApi.TicketCheckCallback() {
                    @Override
                    public void onSuccess(final boolean isOK, final String status, final int ticketId, final String ticketName, final String customerName, final String eventText, final String ticketType, final String ticketTitle) {
                        // Both fields are stored for failed checks as well, so the details button
                        // depends only on whether the server returned a ticket name.
                        TicketScanActivity.this.ticketNo = ticketName;
                        TicketScanActivity.this.ticketId = ticketId;
                        TicketScanActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TicketScanActivity.this.hideLoading();
                                    // The background defaults to the error colour and switches to
                                    // the success colour only when isOK is true; both panels and
                                    // the vibration use the same isOK.
                                    int statusBackColor = TicketScanActivity.this.getResources().getColor(ColorIds.colorError);
                                    if (isOK) {
                                        statusBackColor = TicketScanActivity.this.getResources().getColor(ColorIds.colorSuccess);
                                    }
                                    // The result panel hides itself after its timer, while the
                                    // last-scan panel stays visible until the next result
                                    // overwrites it.
                                    TicketScanActivity.this.showTicketDetails(status, statusBackColor, isOK, ticketName, customerName, eventText, ticketType, ticketTitle);
                                    TicketScanActivity.this.showLastScan(status, statusBackColor, ticketName, customerName, eventText, ticketType);
                                    TicketScanActivity.this.vibrateOnResult(isOK);
                                }
                                catch (Exception ex) {
                                }
                            }
                        });
                    }
                    @Override
                    public void onStatusError(final int responseStatus, final String description, final String errorCode) {
                        try {
                            TicketScanActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TicketScanActivity.this.hideLoading();
                                    String title;
                                    String message;
                                    DialogInterface.OnClickListener listener;
                                    if (!description.isEmpty()) {
                                        title = "Ticketscan";
                                        message = description;
                                        listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TicketScanActivity.this.scanFragment != null) {
                                                    TicketScanActivity.this.scanFragment.restartCamera();
                                                }
                                                dialog.cancel();
                                            }
                                        };
                                    } else {
                                        title = "Ticketscan";
                                        message = TicketScanActivity.this.getString(StringIds.unknownError);
                                        listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TicketScanActivity.this.scanFragment != null) {
                                                    TicketScanActivity.this.scanFragment.restartCamera();
                                                }
                                                dialog.cancel();
                                            }
                                        };
                                    }
                                    TicketScanActivity.this.showMessageDialog(title, message, listener);
                                }
                            });
                        } catch (Exception ignored) {}
                    }
                    @Override
                    public void onError(final Exception exc) {
                        try {
                            TicketScanActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TicketScanActivity.this.hideLoading();
                                    String title;
                                    String message;
                                    DialogInterface.OnClickListener listener;
                                    if (exc instanceof IOException) {
                                        // connection issue or similar
                                        title = "Ticketscan";
                                        message = TicketScanActivity.this.getString(StringIds.networkError);
                                        listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TicketScanActivity.this.scanFragment != null) {
                                                    TicketScanActivity.this.scanFragment.restartCamera();
                                                }
                                                dialog.cancel();
                                            }
                                        };
                                    } else {
                                        title = "Ticketscan";
                                        message = TicketScanActivity.this.getString(StringIds.unknownError);
                                        listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TicketScanActivity.this.scanFragment != null) {
                                                    TicketScanActivity.this.scanFragment.restartCamera();
                                                }
                                                dialog.cancel();
                                            }
                                        };
                                    }
                                    TicketScanActivity.this.showMessageDialog(title, message, listener);
                                }
                            });
                        } catch (Exception ignored) {}
                    }
                });
    }

    private void hideLoading() {
        this.binding.progressPanel.setVisibility(View.GONE);
    }

    /**
     * Hides the result panel, drops its timer and restarts the camera so the next ticket can be
     * scanned. The panel tap and the 2-second timer both reach this method.
     */
    private void hideResult() {
        this.binding.resultPanel.setVisibility(View.GONE);
        if (this.resultTimer != null) {
            this.resultTimer.cancel();
        }
        this.resultTimer = null;
        if (this.scanFragment != null) {
            this.scanFragment.restartCamera();
        }
    }

    private boolean hasFlashlight() {
        // Check if the flashlight is present on the device
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Below Android M the method does nothing; startScanning calls it only from M upward, where
     * camera access needs a runtime grant. If the grant already exists the camera starts directly;
     * otherwise the launcher's callback starts it or closes the screen.
     */
    private void requestCameraAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        } else {
            startCamera();
        }
    }

    /**
     * Called from toggleTorch's worker thread, hence synchronized. It hands the new state to the
     * fragment and then posts the camera restart to the UI thread.
     */
    private synchronized void setTorchEnabled(boolean enabled) {
        if (this.scanFragment != null) {
            this.scanFragment.setTorchEnabled(enabled);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TicketScanActivity.this.scanFragment.restartCamera();
                }
            });
        }
    }

    /**
     * On M and later the camera starts through the permission check; older versions grant camera
     * access at install time and start the camera directly.
     */
    private void startScanning() {
        if (this.scanStarted) {
            return;
        }
        this.scanStarted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestCameraAccess();
            return;
        }
        this.startCamera();
    }

    /**
     * Fills the persistent last-scan panel with the same status text and colour as the result
     * panel; unlike that panel it has no timer.
     */
    private void showLastScan(String infoText, int backgroundColor, String ticketName, String customerName, String eventText, String ticketType) {
        this.binding.lastPanel.setVisibility(View.VISIBLE);
        this.binding.lastStatus.setText(infoText);
        this.binding.lastCustomer.setText(customerName);
        this.binding.lastStatus.setBackgroundColor(backgroundColor);
        this.binding.lastTicketNo.setText(ticketName);
        this.binding.lastEvent.setText(eventText);
        this.binding.lastTicketType.setText(ticketType);
    }

    private void showLoading() {
        this.binding.progressPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Fills and shows the result panel, then starts a fresh 2000 ms timer. Cancelling the previous
     * timer first keeps an older timer from hiding a newer result early. The timer's own thread
     * posts hideResult to the UI thread.
     */
    private void showTicketDetails(String infoText, int backgroundColor, boolean isOK, String ticketName, String customerName, String eventText, String ticketType, String ticketTitle) {
        this.binding.resultStatus.setText(infoText);
        this.binding.resultStatus.setBackgroundColor(backgroundColor);
        this.binding.resultTicketNo.setText(ticketName);
        this.binding.resultCustomer.setText(customerName);
        this.binding.resultEvent.setText(eventText);
        this.binding.resultTicketType.setText(ticketType);
        this.binding.resultTitle.setText(ticketTitle);
        this.binding.resultPanel.setVisibility(View.VISIBLE);
        this.binding.resultPanel.setBackgroundColor(backgroundColor);
        this.binding.resultIcon.setImageResource(isOK ? IconIds.resultOk : IconIds.resultError);
        if (this.resultTimer != null) {
            this.resultTimer.cancel();
        }
        this.resultTimer = new Timer();
        this.resultTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TicketScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TicketScanActivity.this.hideResult();
                    }
                });
            }
        }, 2000L);
        // ticketNo was set in onSuccess before this runs, so the button matches the current
        // result.
        this.binding.detailsButton.setVisibility(this.ticketNo.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Flips torchOn on a worker thread, applies it through setTorchEnabled and posts the matching
     * icon to the UI thread. If there is no fragment yet, only the flag and the icon change.
     */
    private void toggleTorch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TicketScanActivity.this.torchOn) {
                    TicketScanActivity.this.torchOn = false;
                    TicketScanActivity.this.setTorchEnabled(TicketScanActivity.this.torchOn);
                    TicketScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TicketScanActivity.this.binding.torchIcon.setImageResource(IconIds.torchOff);
                        }
                    });
                } else {
                    TicketScanActivity.this.torchOn = true;
                    TicketScanActivity.this.setTorchEnabled(TicketScanActivity.this.torchOn);
                    TicketScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TicketScanActivity.this.binding.torchIcon.setImageResource(IconIds.torchOn);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Toggles between "in" and "out" and updates the label and its colour: "out" uses colorOut and
     * "in" uses colorSuccess. Only later lookups see the new direction.
     */
    private void toggleScanDirection() {
        if (this.scanDirection.equals("in")) {
            this.scanDirection = "out";
            this.binding.direction.setText(StringIds.directionOut);
            this.binding.direction.setBackgroundColor(this.getResources().getColor(ColorIds.colorOut));
            return;
        }
        this.scanDirection = "in";
        this.binding.direction.setText(StringIds.directionIn);
        this.binding.direction.setBackgroundColor(this.getResources().getColor(ColorIds.colorSuccess));
    }

    @Override
    public void onBarcodeScanned(BarcodeResult result) {
        try {
            if (this.scanFragment != null) {
                this.scanFragment.stopCamera();
            }
            String rawValue = result.getRawValue();
            if (rawValue != null) {
                this.lookupTicket(rawValue);
            } else if (this.scanFragment != null) {
                this.scanFragment.restartCamera();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Unbekannter Fehler (sR:1)", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.exitPending) {
            super.onBackPressed();
            return;
        }
        this.exitPending = true;
        Toast.makeText(this, "Erneut ZURÜCK tippen um zu beenden", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TicketScanActivity.this.exitPending = false;
            }
        }, 1500L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DetailViewBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        try {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().hide();
            }
        } catch (Exception ignored) {}
        this.eventId = this.getIntent().getIntExtra("eventId", 0);
        if (this.eventId == 0) {
            Toast.makeText(this, "Interner Fehler", Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            this.setContentView(binding.getRoot());
            // keep the screen on while scanning
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The button and the direction label both toggle the direction.
            this.binding.directionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleScanDirection();
                }
            });
            this.binding.direction.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleScanDirection();
                }
            });
            this.binding.resultPanel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TicketScanActivity.this.hideResult();
                }
            });
            this.binding.torchIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TicketScanActivity.this.toggleTorch();
                }
            });
            // Without a flash the torch toggle is hidden, so toggleTorch is never reached.
            if (!hasFlashlight()) {
                this.binding.torchIcon.setVisibility(View.GONE);
            }
            this.binding.vibrationIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TicketScanActivity.this.toggleVibration();
                }
            });
            // The starting icon reflects the stored preference.
            if (TicketPrefs.isScanVibrationEnabled()) {
                this.binding.vibrationIcon.setImageResource(IconIds.vibrateOn);
            } else {
                this.binding.vibrationIcon.setImageResource(IconIds.vibrateOff);
            }
            // Opens the detail screen with the ticket number and id from the latest successful
            // check; the empty check repeats the button's visibility rule.
            this.binding.detailsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!TicketScanActivity.this.ticketNo.isEmpty()) {
                        Intent intent = new Intent(TicketScanActivity.this.getApplicationContext(), TicketDetailActivity.class);
                        intent.putExtra("ticketNo", TicketScanActivity.this.ticketNo);
                        intent.putExtra("ticketId", TicketScanActivity.this.ticketId);
                        TicketScanActivity.this.startActivity(intent);
                    }
                }
            });
            // Scanning starts last, after every listener is in place.
            this.startScanning();
        }
    }

    @Override
    public void onDestroy() {
        // A request id of 0 means there is no request to cancel.
        if (this.requestId != 0L) {
            // Only the most recent request id is cancelled.
            HttpClient.cancelRequest(this.requestId);
        }
        // Cancelling the timer keeps it from posting hideResult after the activity is gone.
        if (this.resultTimer != null) {
            this.resultTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.scanFragment != null) {
            this.scanFragment.restartCamera();
        }
    }

    /**
     * Builds a dialog that back and outside taps cannot dismiss. The caller's listener decides
     * what OK does.
     */
    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // The empty handler still matters: setting a positive button is what makes getButton
        // return a button after show().
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The OK button's handler is replaced only after show(), because getButton returns null
        // before then. Replacing it stops the dialog from closing on its own. The passed listener
        // gets this dialog with which = BUTTON_POSITIVE, and every caller in this class cancels it
        // and restarts the camera. With setCancelable(false), OK is the only way out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
