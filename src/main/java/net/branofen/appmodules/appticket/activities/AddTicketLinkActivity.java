/*
 * Adds a ticket from a link code. It reads the code and a silent flag from the intent, rejects an
 * empty code or one already stored locally, then registers the code through TicketService. A
 * registered ticket is saved locally, its row id goes back as the result, and the screen closes,
 * after a success animation unless silent. If the local save fails, the registration is undone on
 * the server, and the submitting flag blocks back and finish() until that undo answers. Every
 * other failure ends in a dialog whose OK closes the screen.
 */
package net.branofen.appmodules.appticket.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.ticket.TicketService;
import app.ticket2.AlertDialogs;
import app.ticket2.Ticket;

import app.ticketcheck.TicketBaseActivity;

import databinding.AddTicketLinkBinding;

public class AddTicketLinkActivity extends TicketBaseActivity {

	private AddTicketLinkBinding binding;

	/**
	 * Code from the "ticketCode" extra; it stays empty when the extra is absent, and onCreate
	 * treats that as an invalid link.
	 */
	private String ticketCode = "";
	/**
	 * While true, back and finish() are ignored, so the screen cannot close during the rollback in
	 * unregisterTicket.
	 */
	private boolean submitting = false;
	/**
	 * From the "silent" extra; when true, a successful add closes after 100 ms without the success
	 * animation and without hiding the progress view.
	 */
	private boolean silent = false;

	@Override
	public void onBackPressed() {
		if (submitting) return;
		super.onBackPressed();
	}

	@Override
	public void finish() {
		if (submitting) return;
		super.finish();
	}

	// The ticket could not be stored locally, so it is removed from the server again.
	private void unregisterTicket(final Ticket ticket) {
		submitting = true;

		// Each branch clears submitting before it posts its dialog through runOnUiThread, so the
		// finish() in the dialog's OK is no longer ignored and the screen closes.
		TicketService.unregisterTicket(ticket.ticketNo, ticket.ticketId, new TicketService.UnregisterCallback() {
			@Override
			public void onUnregistered(String result) {
				submitting = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Ein Verarbeitungsfehler ist aufgetreten. Das Ticket konnte nicht gespeichert werden.", "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}, null, null);
					}
				});
			}

			@Override
			public void onError(int httpCode, final String message, final String errorCode) {
				submitting = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.", "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}, null, null);
					}
				});
			}

			@Override
			public void onException(Exception e) {
				submitting = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.", "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}, null, null);
					}
				});
			}
		});
	}

	private void submitTicket(String ticketCode) {
		// Ignores a new submission while a rollback started by unregisterTicket is still running.
		if (submitting) return;

		showProgress();

		TicketService.registerTicket(ticketCode, new TicketService.RegisterCallback() {
			@Override
			public void onRegistered(Ticket ticket) {
				submitting = false;

				// A null result means the local save failed; unregisterTicket then unregisters the
				// ticket on the server again.
				Ticket storedTicket = Ticket.saveAndReload(ticket);
				if (storedTicket == null) {
					unregisterTicket(ticket);
				} else {
					// The result carries the local row id under "localTicketId" and replaces the
					// RESULT_CANCELED set in onCreate.
					Intent intent = new Intent();
					intent.putExtra("localTicketId", storedTicket.rowId);
					setResult(Activity.RESULT_OK, intent);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Silent mode finishes 100 ms later. Otherwise the success view is
							// shown, its animation starts 200 ms in, and the screen finishes 3000
							// ms after this post.
							if (silent) {
								binding.contentView.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 100);
							} else {
								hideProgress();
								showSuccessAndClose();
								binding.contentView.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 3000);
							}
						}
					});
				}
			}

			@Override
			public void onError(int httpCode, final String message, final String errorCode) {
				submitting = false;

				// Example: errorCode "X1" appends " (X1)" to the shown text, and an empty
				// errorCode appends nothing; an empty server message is first replaced by the
				// connection hint.
				final String errorDetail = !errorCode.isEmpty() ? " (" + errorCode + ")" : "";

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", (message.isEmpty() ? "Das Ticket konnte nicht hinzugefügt werden. Bitte prüfen Sie Ihre Internetverbindung und versuchen Sie es erneut." : message) + errorDetail, "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}, null, null);
					}
				});
			}

			@Override
			public void onException(Exception e) {
				submitting = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Ein Verarbeitungsfehler ist aufgetreten. Bitte versuchen Sie es später erneut.", "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}, null, null);
					}
				});
			}
		});
	}

	/**
	 * Runs on the main thread from the post in onCreate. If a stored ticket's number equals the
	 * link code, a dialog stops the flow and closes the screen; otherwise the code is registered.
	 */
	private void checkAndSubmit() {
		showProgress();

		final Ticket existing = findLocalTicket(ticketCode);
		if (existing != null) {
			AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Sie haben das Ticket bereits hinzugefügt.", "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}, null, null);
		} else {
			submitTicket(ticketCode);
		}
	}

	private void showProgress() {
		binding.progressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		binding.progressView.setVisibility(View.GONE);
	}

	/**
	 * Shows contentView and starts the success animation 200 ms later through a post on that view.
	 */
	private void showSuccessAndClose() {
		hideProgress();

		binding.contentView.setVisibility(View.VISIBLE);

		binding.contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				binding.successView.playAnimation(true);
			}
		}, 200);
	}

	/**
	 * The link code is used as the ticket number for the lookup.
	 */
	private Ticket findLocalTicket(String ticketCode) {
		return Ticket.findByTicketNo(ticketCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = AddTicketLinkBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Set first so that any close before a successful registration reports a cancel to the
		// caller.
		setResult(Activity.RESULT_CANCELED);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Both extras fall back to defaults: a missing code becomes empty and silent becomes
		// false.
		if (getIntent().getExtras() != null) {
			ticketCode = getIntent().getExtras().getString("ticketCode", "");
			silent = getIntent().getExtras().getBoolean("silent", false);
		}

		// An empty code shows an error and returns before anything is posted, so no lookup or
		// registration happens.
		if (ticketCode.isEmpty()) {
			AlertDialogs.show(AddTicketLinkActivity.this, "Fehler", "Der Link ist ungültig.", "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}, null, null);
			return;
		}

		// checkAndSubmit runs 50 ms later from the content view's queue, after onCreate has
		// returned.
		binding.contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkAndSubmit();
			}
		}, 50);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation goes through finish(), so it is ignored while submitting; the item is
		// still passed on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
