/*
 * Sends ticket check, ticket history and ticket list requests to the app API and turns each JSON
 * reply into typed callback arguments. Every request posts form parameters naming api and action,
 * then reads a status, msg and errorCode envelope: status 1 with data succeeds, -1 or a missing
 * status goes to the failure method, and any other value goes to the status-error method. Each
 * request kind keeps its own static request id, so different kinds may overlap but a second
 * request of the same kind is dropped while one is pending. checkTicket and loadHistory hand
 * results over through Thread.run, which calls the callback on the responding thread, while
 * loadTickets calls its listener directly.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpCallback;
import app.http.HttpClient;

public class TicketApi extends ApiBase {
	/**
	 * All methods are empty, so a caller overrides only the outcomes it needs.
	 */
	public static class TicketCheckCallback {
		public void onSuccess(boolean success, String status, int ticketId, String ticketNumber, String serialNumber, String ticketName, String ticketInfo, String customerName) {
		}
		public void onStatusError(int status, String message, String errorCode) {
		}
		public void onError(final Exception e) {
		}
	}
	/**
	 * 0 means no check is in flight. A check is cancelled through the id that checkTicket returns;
	 * this is reset only by the response handlers.
	 */
	private static long checkRequest = 0;

	/**
	 * Ignored while a check is pending, and then no callback fires. Numeric ids and mode are sent
	 * as decimal text. Returns the id of the check for HttpClient.cancel, or 0 when it is ignored.
	 */
	public static long checkTicket(int uid, int cid, String uniqid, int eid, String ticketNumber, int mode, final TicketCheckCallback callback) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "TicketCheck");
		parameters.put("action", "checkTicket");
		parameters.put("cid", "" + cid);
		parameters.put("uid", "" + uid);
		// String concatenation turns a null uniqid into the text "null", whereas tno is put as
		// given.
		parameters.put("uniqid", "" + uniqid);
		parameters.put("eid", "" + eid);
		parameters.put("mode", "" + mode);
		parameters.put("tno", ticketNumber);

		if(!HttpClient.isPending(checkRequest)) {
			checkRequest = HttpClient.post("https://tickets.example/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						final JSONObject json = new JSONObject(response);
						final int status = json.optInt("status", -1);
						final String message = json.optString("msg", "");
						final String errorCode = json.optString("errorCode", "");

						if (status == 1) {
							JSONObject data = json.optJSONObject("data");
							if (data == null) {
								// missing values
							} else {
								// Missing keys become false, 0 or empty strings, so a reply with
								// an empty data object still reaches onSuccess.
								final boolean success = data.optBoolean("success", false);
								final String statusText = data.optString("statusText", "");
								final int ticketId = data.optInt("ticketId", 0);
								// Shadows the parameter: the callback receives the number the
								// server reports as ticketNo, not the one that was sent.
								final String ticketNumber = data.optString("ticketNo", "");
								final String serialNumber = data.optString("serialNo", "");
								final String ticketName = data.optString("ticketName", "");
								final String ticketInfo = data.optString("ticketInfo", "");
								final String customerName = data.optString("customerName", "");
								checkRequest = 0;
								// run() rather than start(), so onSuccess executes on the thread
								// that delivered the response, before this handler returns.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											callback.onSuccess(success, statusText, ticketId, ticketNumber, serialNumber, ticketName, ticketInfo, customerName);
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}).run();

								// Without this return the code would go on to call onStatusError
								// as well.
								return;
							}
						} else if(status == -1) {
							checkRequest = 0;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										callback.onError(new Exception(""));
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}).run();
							return;
						}
						// Reached for any status other than 1 or -1, and for status 1 without a
						// data object, which gives onStatusError a status of 1.
						checkRequest = 0;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									callback.onStatusError(status, message, errorCode);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}).run();
					} catch (final Exception e) {
						// Invalid JSON and other parse exceptions end up here, and so does a
						// missing response body.
						checkRequest = 0;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									callback.onError(e);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}).run();
					}
				}

				@Override
				public void onError(final Exception e) {
					checkRequest = 0;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								callback.onError(e);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}).run();
				}
			});
			return checkRequest;
		}
		return 0;
	}

	public static class TicketHistoryCallback {
		public static class TicketHistoryEntry {
			public String statusColor = "";
			/**
			 * 2 is the default both here and for a missing mode key, so an entry without mode
			 * reads as mode 2.
			 */
			public int mode = 2;
			public String checkUserName = "";
			public String checkUserLoginName = "";
			public int checkUserId = 0;
			public int date = 0;
			public String statusText = "";

			public TicketHistoryEntry() {
			}

			public TicketHistoryEntry(JSONObject data) {
				if (data == null) return;

				this.statusColor = data.optString("statusColor", "");
				this.mode = data.optInt("mode", 2);
				// Missing user names become "-", but a null entry keeps the field defaults of
				// empty strings; so {} gives "-" while a non-object element gives "".
				this.checkUserName = data.optString("checkUserName", "-");
				this.checkUserLoginName = data.optString("checkUserLoginName", "-");
				this.checkUserId = data.optInt("checkUserId", 0);
				this.date = data.optInt("date", 0);
				this.statusText = data.optString("statusText", "");
			}
		}

		public void onSuccess(int ticketId, String ticketNumber, String serialNumber, String ticketName, String ticketInfo, String customerName, String ticketReference, boolean isBlocked, String blockMessage, int lastCheckMode, ArrayList<TicketHistoryEntry> history) {
		}
		public void onStatusError(int status, String message, String errorCode) {
		}
		public void onError(final Exception e) {
		}
	}
	/**
	 * Id of the pending history request, or 0; cleared by cancelHistory and by each response
	 * handler before the callback runs.
	 */
	private static long historyRequest = 0;

	public static void cancelHistory() {
		if(historyRequest != 0) {
			HttpClient.cancel(historyRequest);
			historyRequest = 0;
		}
	}
	/**
	 * Unlike checkTicket and loadTickets, no eid is sent. Ignored with no callback while a history
	 * request is pending.
	 */
	public static void loadHistory(int uid, String uniqid, int cid, String ticketNumber, final TicketHistoryCallback callback) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "TicketCheck");
		parameters.put("action", "getTicketHistory");
		parameters.put("cid", "" + cid);
		parameters.put("uid", "" + uid);
		parameters.put("uniqid", "" + uniqid);
		parameters.put("tno", ticketNumber);

		if(!HttpClient.isPending(historyRequest)) {
			historyRequest = HttpClient.post("https://tickets.example/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						final JSONObject json = new JSONObject(response);
						final int status = json.optInt("status", -1);
						final String message = json.optString("msg", "");
						final String errorCode = json.optString("errorCode", "");

						if (status == 1) {
							JSONObject data = json.optJSONObject("data");
							if (data == null) {
								// missing values
							} else {
								final int ticketId = data.optInt("ticketId", 0);
								final String ticketNumber = data.optString("ticketNo", "");
								final String serialNumber = data.optString("serialNo", "");
								// Read from the key "ticketTitle" and passed as the ticketName
								// argument of onSuccess, while checkTicket reads "ticketName".
								final String ticketTitle = data.optString("ticketTitle", "");
								final String ticketInfo = data.optString("ticketInfo", "");
								final String customerName = data.optString("customerName", "");
								final String ticketReference = data.optString("ticketReference", "");
								final boolean blocked = data.optBoolean("blocked", false);
								final String blockMessage = data.optString("blockMessage", "");
								final int lastCheckMode = data.optInt("lastCheckMode", 0);

								JSONArray historyJson = data.optJSONArray("history");

								final ArrayList<TicketHistoryCallback.TicketHistoryEntry> entries = new ArrayList<TicketHistoryCallback.TicketHistoryEntry>();
								// A missing history array gives an empty list; entries keep the
								// server's order.
								if(historyJson != null) {
									for(int c=0; c < historyJson.length(); c++) {
										JSONObject entry = historyJson.optJSONObject(c);
										entries.add(new TicketHistoryCallback.TicketHistoryEntry(entry));
									}
								}

								historyRequest = 0;
								Runnable task = new Runnable() {
									@Override
									public void run() {
										try {
											callback.onSuccess(ticketId, ticketNumber, serialNumber, ticketTitle, ticketInfo, customerName, ticketReference, blocked, blockMessage, lastCheckMode, entries);
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								};
								// run() rather than start(), so onSuccess executes on the thread
								// that delivered the response, before this handler returns.
								new Thread(task).run();

								return;
							}
						} else if(status == -1) {
							historyRequest = 0;
							Runnable task = new Runnable() {
								@Override
								public void run() {
									try {
										callback.onError(new Exception(""));
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							};
							new Thread(task).run();
							return;
						}
						// Reached for any status other than 1 or -1, and for status 1 without a
						// data object.
						historyRequest = 0;
						Runnable task = new Runnable() {
							@Override
							public void run() {
								try {
									callback.onStatusError(status, message, errorCode);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						};
						new Thread(task).run();
					} catch (final Exception e) {
						historyRequest = 0;
						Runnable task = new Runnable() {
							@Override
							public void run() {
								try {
									callback.onError(e);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						};
						new Thread(task).run();
					}
				}

				@Override
				public void onError(final Exception e) {
					// Connection-level failure reported by HttpClient; it is passed to the
					// callback unchanged.
					historyRequest = 0;
					Runnable task = new Runnable() {
						@Override
						public void run() {
							try {
								callback.onError(e);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					};
					new Thread(task).run();
				}
			});
		}
	}

	/**
	 * One ticket of the management list. status is the last check mode: 0 never checked, 1 in,
	 * 2 out; lastScan is the time of the last scan, 0 when never scanned.
	 */
	public static class TicketItem {
		public int id = 0;
		public String ticketNo = "";
		public String serialNo = "";
		public String title = "";
		public String customerName = "";
		public String reference = "";
		public String note = "";
		public int lastScan = 0;
		public int status = 0;

		public TicketItem(JSONObject data) {
			// There is no null check here; loadTickets passes only objects from getJSONObject,
			// which throws rather than returning null.
			this.id = data.optInt("id", 0);
			this.ticketNo = data.optString("ticketNo", "");
			this.serialNo = data.optString("serialNo", "");
			this.title = data.optString("title", "");
			this.customerName = data.optString("customerName", "");
			this.reference = data.optString("reference", "");
			this.note = data.optString("note", "");
			this.lastScan = data.optInt("lastScan", 0);
			this.status = data.optInt("status", 0);
		}
	}

	/**
	 * onError gets the status, the server's message as title and its error code as message;
	 * status -1, bad JSON and connection errors go to onFailure.
	 */
	public static class TicketListener {
		public void onLoaded(ArrayList<TicketItem> active, ArrayList<TicketItem> inactive) {
		}
		public void onError(int code, String title, String message) {
		}
		public void onFailure(Exception error) {
		}
	}
	private static long listRequest = 0;

	/**
	 * Cancels a pending ticket list load, so its listener is not called and the next loadTickets
	 * call is accepted.
	 */
	public static void clear() {
		if(listRequest != 0) {
			HttpClient.cancel(listRequest);
			listRequest = 0;
		}
	}

	/**
	 * Loads the event's tickets, split into active (not blocked) and inactive (blocked) ones.
	 * Ignored while a load is pending.
	 */
	public static void loadTickets(int cid, int uid, String uniqid, int eid, final TicketListener listener) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "TicketCheck");
		parameters.put("action", "getTicketList");
		parameters.put("cid", "" + cid);
		parameters.put("uid", "" + uid);
		parameters.put("uniqid", "" + uniqid);
		parameters.put("eid", "" + eid);

		if(!HttpClient.isPending(listRequest)) {
			listRequest = HttpClient.post("https://tickets.example/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					// Both lists are created before parsing and are filled only when loaded is
					// true.
					final ArrayList<TicketItem> active = new ArrayList<TicketItem>();
					final ArrayList<TicketItem> inactive = new ArrayList<TicketItem>();
					int status;
					String message, errorCode;
					boolean loaded;
					try {
						final JSONObject json = new JSONObject(response);
						status = json.optInt("status", -1);
						message = json.optString("msg", "");
						errorCode = json.optString("errorCode", "");
						JSONObject data = json.optJSONObject("data");
						// Status 1 without data goes to onError with status 1.
						loaded = status == 1 && data != null;
						if (loaded) {
							// getJSONArray throws when active or inactive is missing, and
							// getJSONObject throws on a non-object element, so either case goes to
							// the catch below.
							JSONArray ticketsJson = data.getJSONArray("active");
							for(int c=0; c < ticketsJson.length(); c++) active.add(new TicketItem(ticketsJson.getJSONObject(c)));
							ticketsJson = data.getJSONArray("inactive");
							for(int c=0; c < ticketsJson.length(); c++) inactive.add(new TicketItem(ticketsJson.getJSONObject(c)));
						}
					} catch (Exception e) {
						// Calls this HttpCallback's own onError, which clears listRequest and
						// reports the exception through listener.onFailure.
						onError(e);
						return;
					}
					// Cleared only after parsing succeeded; the catch path clears it inside
					// onError instead.
					listRequest = 0;
					try {
						// The listener is called directly on the responding thread. For example
						// {"status":0,"msg":"Denied","errorCode":"E1"} gives onError(0, "Denied",
						// "E1"), and an exception thrown by the listener is printed rather than
						// passed back to HttpClient.
						if (loaded) listener.onLoaded(active, inactive);
						else if (status == -1) listener.onFailure(new Exception(""));
						else listener.onError(status, message, errorCode);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				@Override
				public void onError(final Exception e) {
					// Cleared before the listener runs, the same as on the response path.
					listRequest = 0;
					try {
						listener.onFailure(e);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			});
		}
	}
}
