package api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.api.ApiBase;
import app.http.HttpCallback;
import app.http.HttpClient;

/**
 * Ticket management actions: unlock a ticket, book a ticket (which locks it with the booking
 * message) and book all tickets of a reference in an event. Each kind keeps one request; a new
 * call of the same kind cancels the pending one.
 */
public class TicketActionApi extends ApiBase {
	/**
	 * Status 1 goes to onSuccess, status -1, bad JSON and connection errors to onError, any other
	 * status to onStatusError.
	 */
	public static class ActionCallback {
		public void onSuccess() {
		}
		public void onStatusError(int status, String message, String errorCode) {
		}
		public void onError(final Exception e) {
		}
	}
	public static class UnlockCallback extends ActionCallback {
	}
	public static class TicketBookingCallback extends ActionCallback {
	}
	public static class ReferenceBookingCallback extends ActionCallback {
	}

	private static final int UNLOCK = 0, BOOKING = 1, REFERENCE_BOOKING = 2;
	// handles of pending requests by kind, 0 when none is running
	private static final long[] requests = new long[3];

	public static void unlock(int cid, int uid, String uniqid, int ticketId, UnlockCallback callback) {
		Map<String, String> parameters = parameters("unlockTicket", cid, uid, uniqid);
		parameters.put("tid", "" + ticketId);
		send(UNLOCK, parameters, callback);
	}

	public static void bookTicket(int cid, int uid, String uniqid, int ticketId, String message, TicketBookingCallback callback) {
		Map<String, String> parameters = parameters("bookTicket", cid, uid, uniqid);
		parameters.put("tid", "" + ticketId);
		parameters.put("message", message);
		send(BOOKING, parameters, callback);
	}

	public static void bookReference(int cid, int uid, String uniqid, int eid, String reference, String message, ReferenceBookingCallback callback) {
		Map<String, String> parameters = parameters("bookReference", cid, uid, uniqid);
		parameters.put("eid", "" + eid);
		parameters.put("reference", reference);
		parameters.put("message", message);
		send(REFERENCE_BOOKING, parameters, callback);
	}

	public static void cancelUnlock() {
		cancel(UNLOCK);
	}

	public static void cancelBooking() {
		cancel(BOOKING);
	}

	public static void cancelReferenceBooking() {
		cancel(REFERENCE_BOOKING);
	}

	private static void cancel(int kind) {
		if(requests[kind] != 0) {
			HttpClient.cancel(requests[kind]);
			requests[kind] = 0;
		}
	}

	private static Map<String, String> parameters(String action, int cid, int uid, String uniqid) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "TicketCheck");
		parameters.put("action", action);
		parameters.put("cid", "" + cid);
		parameters.put("uid", "" + uid);
		parameters.put("uniqid", "" + uniqid);
		return parameters;
	}

	private static void send(final int kind, Map<String, String> parameters, final ActionCallback callback) {
		cancel(kind);
		requests[kind] = HttpClient.post("https://tickets.example/api/app.php", parameters, new HttpCallback() {
			@Override
			public void onResponse(String response) {
				int status;
				String message, errorCode;
				try {
					JSONObject jo = new JSONObject(response);
					status = jo.optInt("status", -1);
					message = jo.optString("msg", "");
					errorCode = jo.optString("errorCode", "");
				} catch (Exception e) {
					onError(e);
					return;
				}
				requests[kind] = 0;
				// Callback exceptions are printed, so no second callback follows.
				try {
					if (status == 1) callback.onSuccess();
					else if (status == -1) callback.onError(new Exception(""));
					else callback.onStatusError(status, message, errorCode);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			@Override
			public void onError(final Exception e) {
				requests[kind] = 0;
				try {
					callback.onError(e);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
	}
}
