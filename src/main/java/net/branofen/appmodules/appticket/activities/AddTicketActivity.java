/*
 * Scans a ticket barcode with the camera and registers the scanned number with a remote service,
 * then stores it locally. onCreate requests camera access and, once access is granted, puts a
 * scanner fragment into the layout. Each scan stops the camera and opens a confirm dialog.
 * Confirming calls TicketService.registerTicket, then Ticket.saveAndReload. On success, the local
 * rowId is returned as the activity result. If the local save yields nothing, the ticket is
 * unregistered again. Every failure dialog restarts the camera, except the camera-access dialog,
 * which closes the activity. The submitting flag is shared by all steps and blocks back, finish
 * and new submissions while a request is in flight.
 */
package net.branofen.appmodules.appticket.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ticket2.AlertDialogs;
import app.ticket2.Ticket;
import app.ticket.TicketService;
import barcode.BarcodeResult;
import barcode.BarcodeScannerFragment;
import net.branofen.appmodules.appticket.binding.AddTicketLayoutBinding;
import app.ticketcheck.TicketBaseActivity;
import net.branofen.appmodules.resources.ActivityResourceIds;

public class AddTicketActivity extends TicketBaseActivity implements BarcodeScannerFragment.BarcodeListener {
    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires.
     * Its callback either starts the camera or shows the camera-access dialog.
     */
    private ActivityResultLauncher<String> permissionLauncher;

    /**
     * Stays null until startCamera succeeds, which is why every use below checks for null first.
     */
    private BarcodeScannerFragment cameraScanner=null;
    /**
     * Makes startCameraFlow run only once per activity instance.
     */
    private boolean cameraRequested=false;
    /**
     * True while a register or unregister request is pending. It blocks onBackPressed, finish,
     * showConfirmDialog and submitTicket.
     */
    private boolean submitting=false;
    private AddTicketLayoutBinding binding;


    @Override
    public void onBackPressed() {
        // Back is swallowed instead of queued, so the user stays on the screen until the pending
        // request reports back.
        if (submitting) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void finish() {
        // Every finish call, including those from dialogs and the home button, is ignored while
        // submitting. This is why the success path clears the flag before calling finish.
        if (submitting) {
            return;
        }
        super.finish();
    }

    /**
     * Opens the camera once and releases it right away to check that it can be obtained, which
     * leaves it free for the fragment. A missing camera feature, a null result or any exception
     * leads to the camera-access dialog, whose OK closes the activity.
     */
    private void startCamera() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showCameraDeniedDialog();
            return;
        }
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                showCameraDeniedDialog();
                return;
            }
            camera.release();
            cameraScanner = new BarcodeScannerFragment();
            cameraScanner.setBarcodeFormats(256);
            cameraScanner.setAnalysisIntervalMs(200L);
            cameraScanner.setBarcodeListener(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(ActivityResourceIds.fragmentContainer, cameraScanner);
            // commitNow applies the replace immediately, so the fragment is attached when this
            // method returns.
            ft.commitNow();
        } catch (Exception e) {
            showCameraDeniedDialog();
        }
    }


    /**
     * Ignores the scan while a submission is running or when the raw value is empty, and returns
     * without a dialog. Otherwise the local store decides the dialog. A ticket number that is
     * already stored gets an error dialog with only OK, which restarts the scanning. A new number
     * gets add and cancel buttons.
     */
    private void showConfirmDialog(final String rawValue) {
        if (submitting) {
            return;
        }

        if (rawValue.isEmpty()) {
            return;
        }

        Ticket existingTicket=this.findExistingTicket(rawValue);

        final String title;
        final String message;
        final String positiveButtonLabel;
        final String negativeButtonLabel;
        final DialogInterface.OnClickListener positiveAction;
        final DialogInterface.OnClickListener negativeAction;

        if (existingTicket!=null) {
            title = "Fehler";
            message = "Sie haben das Ticket bereits hinzugefügt.";
            positiveButtonLabel = "OK";
            negativeButtonLabel = null;
            positiveAction=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cameraScanner != null) {
                        cameraScanner.restartCamera();
                    }
                }
            };
            // With a null label and null action, AlertDialogs.show receives no second button, so
            // the dialog offers only OK.
            negativeAction=null;
        } else {
            title = "Ticket gefunden";
            message = "Möchten Sie das Ticket jetzt hinzufügen?";
            positiveButtonLabel = "Hinzufügen";
            negativeButtonLabel = "Abbrechen";
            positiveAction=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    submitTicket(rawValue);
                }
            };
            negativeAction=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cameraScanner != null) {
                        cameraScanner.restartCamera();
                    }
                }
            };
        }

        AlertDialogs.show(
                this,
                title,
                message,
                positiveButtonLabel,
                positiveAction,
                negativeButtonLabel,
                negativeAction);
    }


    /**
     * Looks up the scanned value as a ticket number in the local store. A non-null result means it
     * was already added.
     */
    private Ticket findExistingTicket(final String ticketNo) {
        return Ticket.findByTicketNo(ticketNo);
    }

    /**
     * Below API 23, permissions are granted at install, so there is nothing to request. If the
     * permission is missing, the launcher's callback continues the flow. If it is already granted,
     * the camera starts at once.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (this.checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.CAMERA);
            return;
        }
        startCamera();
    }

    private void showProgress() {
        binding.progressView.setVisibility(View.VISIBLE);
    }


    private void hideProgress() {
        binding.progressView.setVisibility(View.GONE);
    }


    /**
     * The flag and progress view are set before the request, so a second confirm, back or finish
     * cannot interleave with it. Each callback clears the flag and hands view work to
     * runOnUiThread, so the dialogs and progress changes run on the main thread whichever thread
     * delivered the callback.
     */
    private void submitTicket(final String ticketNo) {
        if (submitting) {
            return;
        }
        submitting = true;
        showProgress();
        TicketService.registerTicket(ticketNo, new TicketService.RegisterCallback() {
            @Override
            public void onRegistered(Ticket ticket) {
                // Cleared first so that finish below is not swallowed by the override.
                submitting = false;
                // A null result passes the ticket on to unregisterTicket, whose callbacks hide the
                // progress view. A stored row returns its rowId to the caller and closes the
                // activity.
                Ticket storedTicket=Ticket.saveAndReload(ticket);
                if (storedTicket==null) {
                    unregisterTicket(ticket);
                } else {
                    Intent resultIntent = new Intent();
                    // The caller reads the local row id under the key localTicketId. RESULT_OK
                    // replaces the RESULT_CANCELED set in onCreate.
                    resultIntent.putExtra("localTicketId", storedTicket.rowId);
                    setResult(RESULT_OK, resultIntent);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }

            }
            @Override
            public void onError(int statusCode, final String message, final String errorCode) {
                // The progress view stays visible until the Runnable below hides it.
                submitting = false;
                String msg = "";
                // errorCode is appended in parentheses only when non-empty. An empty message
                // falls back to the generic connectivity text. Example: message "" and
                // errorCode "x" give the generic text followed by " (x)".
                if (!errorCode.isEmpty()) {
                    msg = " (" + errorCode + ")";
                }
                final String errorMessage = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        AlertDialogs.show(
                                AddTicketActivity.this,
                                "Fehler",
                                message.isEmpty() ? "Das Ticket konnte nicht hinzugefügt werden. Bitte prüfen Sie Ihre Internetverbindung und versuchen Sie es erneut." + errorMessage : message + errorMessage,
                                "OK",
                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (cameraScanner != null) {
                                            cameraScanner.restartCamera();
                                        }
                                    }
                                },
                                null,
                                null);
                    }
                });
            }
            @Override
            public void onException(final Exception e) {
                submitting = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      hideProgress();
                      AlertDialogs.show(
                          AddTicketActivity.this,
                          "Fehler",
                          "Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.",
                          "OK",
                          new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              if (cameraScanner != null) {
                                cameraScanner.restartCamera();
                              }
                            }
                          },
                          null,
                          null);
                    }
                });
            }
        });
    }

    /**
     * Below API 23 there is no runtime permission, so the camera starts directly. From API 23 on,
     * requestCameraPermission decides.
     */
    private void startCameraFlow() {
        if (cameraRequested) {
            return;
        }
        cameraRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraPermission();
            return;
        }
        startCamera();
    }

    /**
     * Sets submitting again because onRegistered cleared it, so back and finish stay blocked while
     * the registration is rolled back. All three outcomes hide the progress view and show an error
     * dialog whose OK restarts the camera. The success message passed to onUnregistered is not
     * displayed.
     */
    private void unregisterTicket(Ticket ticket) {
        submitting=true;
        TicketService.unregisterTicket(ticket.ticketNo, ticket.ticketId, new TicketService.UnregisterCallback() {
                  @Override
                  public void onUnregistered(final String message) {
                      submitting=false;
                      runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                AlertDialogs.show(AddTicketActivity.this,"Fehler",
                                        "Ein Verarbeitungsfehler ist aufgetreten. Das Ticket konnte nicht gespeichert werden.",
                                        "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (cameraScanner != null) {
                                                cameraScanner.restartCamera();
                                            }
                                        }
                                    },null,null);
                            }
                        });
                    }

                    @Override
                    public void onError(int statusCode, final String message, final String errorCode) {
                        submitting=false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                AlertDialogs.show(AddTicketActivity.this,"Fehler",
                                        "Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.",
                                        "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (cameraScanner != null) {
                                                    cameraScanner.restartCamera();
                                                }
                                            }
                                        },null,null);
                            }
                        });
                    }

                    @Override
                    public void onException(final Exception e) {
                        submitting=false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                AlertDialogs.show(AddTicketActivity.this,"Fehler","Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.",
                                        "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (cameraScanner != null) {
                                                    cameraScanner.restartCamera();
                                                }
                                            }
                                        },null, null);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=AddTicketLayoutBinding.inflate(this.getLayoutInflater());

        // The launcher must be created here, during onCreate. Registering it later, after the
        // activity has started, throws IllegalStateException.
        permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    if (isGranted) {
                        startCamera();
                    } else {
                        showCameraDeniedDialog();
                    }
                }
            }
        );

        // The binding must exist before this call. The fragment container used by startCamera
        // becomes part of the window here.
        setContentView(binding.getRoot());

        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Default result, so leaving through back, home or the camera-access dialog reports a
        // cancel to the caller.
        setResult(RESULT_CANCELED);

        // Runs last, once the content view and launcher are ready, because it may replace the
        // fragment container at once.
        startCameraFlow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls finish, which does nothing while submitting. The event is still
        // passed to super.
        int id=item.getItemId();
        if (id==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Used when the camera is unavailable or the permission is refused. OK closes the activity,
     * since scanning is its only input.
     */
    private void showCameraDeniedDialog() {
        AlertDialogs.show(this, "Kamerazugriff", "Die App hat keinen Zugriff auf die Kamera. Bitte ändern Sie dies in den Einstellungen!",
                "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                },null,null);
    }

    @Override
    public void onBarcodeScanned(BarcodeResult result) {
        if (cameraScanner != null) {
            cameraScanner.stopCamera();
        }
        try {
            showConfirmDialog(result.getRawValue());
          } catch (Exception e) {
            if (cameraScanner!=null) {
                cameraScanner.restartCamera();
            }
          }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraScanner != null) {
            cameraScanner.restartCamera();
        }
    }

}
