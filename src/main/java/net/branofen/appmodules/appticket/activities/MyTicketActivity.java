/*
 * Shows the locally stored tickets of one event in a swipeable pager. It starts at the ticket
 * whose row id comes in the "localTicketId" extra and keeps the screen on and bright. Menu actions
 * remove, share or open preorder for the ticket on the current page. Removal calls TicketService
 * and hands the answer to TicketRemovalCallback, whose runnables and dialog listeners update
 * ticketId, ticketIds, the pager and busy from outside this class. busy, set by showLoading,
 * blocks back, finish() and the menu until it is cleared, and a TicketUpdater listener reloads the
 * list whenever tickets change.
 */
package net.branofen.appmodules.appticket.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ticket.TicketService;
import app.ticket2.AlertDialogs;
import app.ticket2.TicketUpdater;
import app.ticket2.Ticket;

import net.branofen.appmodules.resources.ActivityResourceIds;
import app.ticketcheck.AppContext;
import app.ticketcheck.MenuResources;
import module.StringResources;

import app.ticketcheck.TicketBaseActivity;

import databinding.MyTicketBinding;

import fragments.TicketPageFragment;

import java.util.ArrayList;

public class MyTicketActivity extends TicketBaseActivity {

	private MyTicketBinding binding;
	/**
	 * Row id the screen is anchored on. loadTicketIds uses its event to pick the page set, and
	 * RemoveSuccessDismissListener moves it to a neighbour when that ticket is removed.
	 */
	long ticketId = 0L;

	TicketPagerAdapter pagerAdapter;
	/**
	 * Row ids in page order, one per pager page; the adapter, getCurrentTicketId and the removal
	 * listener all read or replace this same list.
	 */
	ArrayList<Long> ticketIds = new ArrayList<>();
	boolean busy = false;

	private TicketUpdater.TicketChangeListener changeListener = null;
	private ActivityResultLauncher<Intent> shareLauncher;
	/**
	 * Row id handed to the share chooser, 0 when no share is pending; onShareResult clears it
	 * after every result.
	 */
	private long pendingShareId = 0L;

	@Override
	public void onBackPressed() {
		if (busy) return;
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Dropped while busy, so every close from a loading state clears busy first (see the error
		// dialog in removeTicket and RemoveSuccessDismissListener).
		if (busy) return;
		if (changeListener != null) {
			TicketUpdater.removeListener(changeListener);
		}
		super.finish();
	}

	// --- Loading overlay ---

	private void showLoading() {
		busy = true;
		binding.loadingOverlay.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		binding.loadingOverlay.setVisibility(View.GONE);
		busy = false;
	}

	// --- Keep screen on ---

	private void keepScreenOn() {
		// Keeps the display on and sets the window brightness override to 0.95 on a 0 to 1 scale;
		// onWindowFocusChanged reapplies this on every focus change.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = 0.95f;
		getWindow().setAttributes(layout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		keepScreenOn();
	}

	// --- Options menu ---

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuResources.TICKET, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The preorder item is shown only while AppContext reports preorder as available, checked
		// each time the menu is prepared.
		menu.findItem(ActivityResourceIds.PREORDER).setVisible(AppContext.getInstance().isPreorderAvailable());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Each of the four actions returns true while busy, which consumes the tap without
			// acting on it.
			if (busy) return true;
			finish();
		} else if (item.getItemId() == ActivityResourceIds.REMOVE) {
			if (busy) return true;
			long currentTicketId = getCurrentTicketId();
			if (currentTicketId > 0L) {
				confirmRemove(currentTicketId, false);
			}
		} else if (item.getItemId() == ActivityResourceIds.SHARE) {
			if (busy) return true;
			long currentTicketId = getCurrentTicketId();
			if (currentTicketId > 0L) {
				confirmShare(currentTicketId);
			}
		} else if (item.getItemId() == ActivityResourceIds.PREORDER) {
			if (busy) return true;
			AlertDialogs.show(MyTicketActivity.this, "Vorverkauf", "Möchten Sie den Vorverkauf für dieses Ticket öffnen?", "Ja", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The current page is read when Ja is tapped, not when the menu item was
					// chosen.
					AppContext.getInstance().getPreorderService().openPreorder(Ticket.load(getCurrentTicketId()));
				}
			}, "Abbrechen", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		return super.onOptionsItemSelected(item);
	}

	// --- Ticket loading ---

	private long getCurrentTicketId() {
		// Example: ticketIds [7, 9, 12] with the pager on position 1 gives 9. Before the adapter
		// exists, or when the position is outside the list, the result is 0.
		if (pagerAdapter != null) {
			int pos = binding.pager.getCurrentItem();
			if (pos >= 0 && pos < ticketIds.size()) {
				return ticketIds.get(pos);
			}
		}
		return 0L;
	}

	// Removes the ticket on the server; TicketRemovalCallback deletes it locally on success.
	private void removeTicket(long ticketId) {
		// Set before the lookup so busy blocks other actions; on the server path it stays set
		// until a TicketRemovalCallback runnable handles the answer.
		showLoading();

		Ticket ticket = Ticket.load(ticketId);
		if (ticket == null) {
			hideLoading();
			AlertDialogs.show(MyTicketActivity.this, "Fehler", "Ein unerwarteter Fehler ist aufgetreten.", "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					busy = false;
					finish();
				}
			}, null, null);
			return;
		}

		// Sends the ticket's number and server ticket id; the local row is deleted only in the
		// success callback.
		TicketService.unregisterTicket(ticket.ticketNo, ticket.ticketId, new TicketRemovalCallback(this, ticket));
	}

	/**
	 * Collects the row ids of all stored, still recent tickets with the same eventId as the ticket
	 * for ticketId. If that ticket is gone, it calls finish() and returns an empty list.
	 */
	final ArrayList<Long> loadTicketIds() {
		ArrayList<Long> ticketIds = new ArrayList<>();
		Ticket ticket = Ticket.load(ticketId);
		if (ticket == null) {
			finish();
			return ticketIds;
		}
		for (Ticket other : Ticket.getAll()) {
			if (other.eventId == ticket.eventId && Ticket.isRecent(other)) {
				ticketIds.add(other.rowId);
			}
		}
		return ticketIds;
	}

	// --- Lifecycle ---

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = MyTicketBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ticketId = getIntent().getLongExtra("localTicketId", 0L);
		// A missing or non-positive row id closes the screen before any other state is set up.
		if (ticketId <= 0L) {
			finish();
			return;
		}

		// Registered in onCreate because the activity result API requires registration before the
		// activity is started.
		shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
			@Override
			public void onActivityResult(ActivityResult result) {
				onShareResult(result);
			}
		});

		// Filled before the adapter is created so that its first getCount sees the full list.
		ticketIds.addAll(loadTicketIds());

		// Each change reloads the ids for the same ticketId on the main thread and lets the
		// adapter rebind pages through getItemPosition.
		changeListener = new TicketUpdater.TicketChangeListener() {
			@Override
			public void onChanged() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ticketIds.clear();
						ticketIds.addAll(loadTicketIds());
						pagerAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		pagerAdapter = new TicketPagerAdapter(getSupportFragmentManager());
		binding.pager.setAdapter(pagerAdapter);

		// Example: ticketIds [4, 8] and ticketId 8 give position 1. A saved "viewpagerTicketId" of
		// 4 that is still listed overrides this to 0, and an unlisted id leaves position 0.
		int ticketPos = 0;
		if (ticketIds.contains(ticketId)) {
			ticketPos = ticketIds.indexOf(ticketId);
		}
		if (savedInstanceState != null) {
			long current = savedInstanceState.getLong("viewpagerTicketId", 0L);
			if (current > 0L && ticketIds.contains(current)) {
				ticketPos = ticketIds.indexOf(current);
			}
		}

		binding.pager.setCurrentItem(ticketPos, false);

		// Registered only after pagerAdapter is set, because onChanged calls notifyDataSetChanged
		// on it.
		TicketUpdater.addListener(changeListener);
		// Tickets that no longer load are skipped before the set is passed to
		// TicketUpdater.notifyChanged.
		ArrayList<Ticket> tickets = new ArrayList<>();
		for (Long id : ticketIds) {
			Ticket ticket = Ticket.load(id);
			if (ticket != null) tickets.add(ticket);
		}
		TicketUpdater.notifyChanged(false, tickets);

		keepScreenOn();
	}

	@Override
	protected void onDestroy() {
		// Also when the screen is destroyed without finish(), e.g. when it is recreated.
		if (changeListener != null) {
			TicketUpdater.removeListener(changeListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the row id of the current page rather than its position, so onCreate finds that
		// ticket again by indexOf.
		if (ticketIds != null && ticketIds.size() > binding.pager.getCurrentItem()) {
			outState.putLong("viewpagerTicketId", ticketIds.get(binding.pager.getCurrentItem()));
		}
		super.onSaveInstanceState(outState);
	}

	// --- Share ---

	private void onShareResult(ActivityResult result) {
		// Only a successful share of a ticket still in the list leads to the removal prompt, in
		// its shared form.
		if (result.getResultCode() == Activity.RESULT_OK) {
			if (pendingShareId != 0L && ticketIds.contains(pendingShareId)) {
				confirmRemove(pendingShareId, true);
			}
		}
		pendingShareId = 0L;
	}

	private void shareTicket(long ticketId) {
		Ticket ticket = Ticket.load(ticketId);
		if (ticket == null) return;

		String shareText = AppContext.getInstance().formatTicket(ticket);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ticket");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sendIntent.setType("text/plain");
		// Set before launch so that onShareResult knows which ticket the chooser result belongs
		// to.
		pendingShareId = ticketId;
		shareLauncher.launch(Intent.createChooser(sendIntent, "Ticket versenden"));
	}

	private void confirmShare(final long ticketId) {
		AlertDialogs.show(MyTicketActivity.this, "Ticket versenden", getString(StringResources.SHARE_CONFIRM), "Ja", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				shareTicket(ticketId);
			}
		}, "Nein", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	// --- Unregistration ---

	private void confirmRemove(final long ticketId, final boolean shared) {
		String confirmStr = getString(StringResources.REMOVE_CONFIRM);
		// After a share, the REMOVE_LAST_CONFIRM text is used, and null is passed for the negative
		// button text and listener, the same form used for single-button dialogs here.
		if (shared) confirmStr = getString(StringResources.REMOVE_LAST_CONFIRM);

		String btnNegativeStr = "Nein";
		DialogInterface.OnClickListener onClickNegativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		if (shared) {
			btnNegativeStr = null;
			onClickNegativeListener = null;
		}

		AlertDialogs.show(MyTicketActivity.this, "Entfernen", confirmStr, "Ja", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				removeTicket(ticketId);
			}
		}, btnNegativeStr, onClickNegativeListener);
	}

	// --- Pager Adapter ---

	class TicketPagerAdapter extends FragmentStatePagerAdapter {

		private TicketPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return ticketIds.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Called for each page on notifyDataSetChanged. Example: ticketIds [4, 8, 9] become
			// [4, 9]; the page for 9 gets index 1, position argument 2 and count 2, while the page
			// for 8 gets POSITION_NONE and is dropped.
			TicketPageFragment page = (TicketPageFragment) object;
			int pos = ticketIds.indexOf(page.getTicketId());

			if (pos >= 0) {
				Bundle args = new Bundle();
				args.putInt(TicketPageFragment.POSITION_ARG, pos + 1);
				args.putInt(TicketPageFragment.COUNT_ARG, ticketIds.size());
				page.updateArguments(args);

				return pos;
			}

			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// The position is stored 1-based next to the total count, the same way getItemPosition
			// refreshes a page.
			Fragment fragment = new TicketPageFragment();
			Bundle args = new Bundle();
			args.putLong(TicketPageFragment.TICKET_ID_ARG, ticketIds.get(position));
			args.putInt(TicketPageFragment.POSITION_ARG, position + 1);
			args.putInt(TicketPageFragment.COUNT_ARG, ticketIds.size());
			fragment.setArguments(args);
			return fragment;
		}
	}
}
