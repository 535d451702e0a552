/*
 * Sends ticket registration, unregistration and bulk refresh calls as POST requests to the base
 * URL from AppContext, and turns each JSON reply into calls on a caller-supplied callback object.
 * Every request carries the api and action names and the customer id as string parameters. The
 * replies share one shape: an integer status, where 1 means success, plus optional msg, errorCode
 * and data fields. Register and unregister each keep their pending request in a static field, so a
 * new call of the same kind cancels the one before it, while bulk refreshes are not tracked.
 */
package app.ticket;

import app.ticketcheck.AppContext;

import app.ticket2.ApiRequest;
import app.ticket2.Ticket;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class TicketService {

    public static class RegisterCallback {
        public void onRegistered(Ticket ticket) { throw null; }
        public void onError(int status, String msg, String errorCode) { throw null; }
        public void onException(Exception e) { throw null; }
    }

    public static class UnregisterCallback {
        public void onUnregistered(String message) { throw null; }
        public void onError(int status, String msg, String errorCode) { throw null; }
        public void onException(Exception e) { throw null; }
    }

    public static class UpdateCallback {
        public void onTicketsLoaded(HashMap<Long, Ticket> tickets) { throw null; }
    }

    /**
     * Holds the registration request that is still pending, or null; it is shared by all callers
     * and cleared once that request answers or fails.
     */
    private static ApiRequest registerRequest;
    private static ApiRequest unregisterRequest;

    public static void registerTicket(String ticketNo, RegisterCallback callback) {
        // Cancel a registration that is still in flight
        if (registerRequest != null) {
            registerRequest.cancel();
            registerRequest = null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("api", "MyAppTicket");
        params.put("action", "registerTicket");
        params.put("ticketNo", ticketNo);
        params.put("version", "1");
        params.put("customerId", "" + AppContext.getInstance().getCustomerId());

        registerRequest = new ApiRequest(
                AppContext.getInstance().getBaseUrl(), ApiRequest.HttpMethod.POST, params);
        registerRequest.send(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a later registerTicket call does not try to cancel a
                // request that has already finished.
                registerRequest = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-numeric status reads as -1, so such a reply is handled
                    // exactly like a server status of -1.
                    int status = json.optInt("status", -1);
                    String msg = json.optString("msg", "");
                    String errorCode = json.optString("errorCode", "");

                    if (status == 1) {
                        // A status of 1 without a data object, or with data that Ticket.fromJson
                        // returns as null for, is reported as an error with status 0, a fixed
                        // message and an empty error code.
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            Ticket ticket = Ticket.fromJson(data);
                            if (ticket != null) {
                                callback.onRegistered(ticket);
                            } else {
                                callback.onError(0, "Das Ticket konnte nicht gelesen werden. Bitte wenden Sie sich an den Anbieter.", "");
                            }
                        } else {
                            callback.onError(0, "Das Ticket konnte nicht gelesen werden. Bitte wenden Sie sich an den Anbieter.", "");
                        }
                    } else if (status == -1) {
                        callback.onException(new Exception());
                    } else {
                        // Any other status, such as 0 or 2, is passed on with the server's msg and
                        // errorCode, each of which becomes "" when absent.
                        callback.onError(status, msg, errorCode);
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or any exception thrown while handling it,
                    // is reported as a new, empty Exception, and the original is dropped.
                    callback.onException(new Exception());
                }
            }

            @Override
            public void onFailure(Exception e) {
                registerRequest = null;
                // Transport failures reach the caller with their own exception, unlike parse
                // errors.
                callback.onException(e);
            }
        });
    }

    /**
     * Works like registerTicket, but sends the ticket id and no version, and on success hands the
     * server's msg to onUnregistered.
     */
    public static void unregisterTicket(String ticketNo, long ticketId, UnregisterCallback callback) {
        // Cancel an unregistration that is still in flight
        if (unregisterRequest != null) {
            unregisterRequest.cancel();
            unregisterRequest = null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("api", "MyAppTicket");
        params.put("action", "unregisterTicket");
        params.put("ticketNo", ticketNo);
        params.put("id", "" + ticketId);
        params.put("customerId", "" + AppContext.getInstance().getCustomerId());

        unregisterRequest = new ApiRequest(
                AppContext.getInstance().getBaseUrl(), ApiRequest.HttpMethod.POST, params);
        unregisterRequest.send(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(String response) {
                unregisterRequest = null;
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.optInt("status", -1);
                    String msg = json.optString("msg", "");
                    String errorCode = json.optString("errorCode", "");

                    if (status == 1) {
                        callback.onUnregistered(msg);
                    } else if (status == -1) {
                        callback.onException(new Exception());
                    } else {
                        callback.onError(status, msg, errorCode);
                    }
                } catch (Exception e) {
                    callback.onException(new Exception());
                }
            }

            @Override
            public void onFailure(Exception e) {
                unregisterRequest = null;
                callback.onException(e);
            }
        });
    }

    /**
     * The two lists are sent independently and their lengths are never compared; overlapping calls
     * are not cancelled.
     */
    public static void updateTickets(final ArrayList<Long> ticketIds, ArrayList<String> ticketNos,
                                      final UpdateCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        params.put("api", "MyAppTicket");
        params.put("action", "updateTickets");
        params.put("version", "1");
        params.put("customerId", "" + AppContext.getInstance().getCustomerId());

        // Lists are sent as indexed keys, so ids [5, 9] become ticketIds[0]=5 and ticketIds[1]=9.
        for (int i = 0; i < ticketIds.size(); i++) {
            params.put("ticketIds[" + i + "]", "" + ticketIds.get(i));
        }
        for (int i = 0; i < ticketNos.size(); i++) {
            params.put("ticketNos[" + i + "]", "" + ticketNos.get(i));
        }

        new ApiRequest(AppContext.getInstance().getBaseUrl(), ApiRequest.HttpMethod.POST, params)
                .send(new ApiRequest.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int status = json.optInt("status", -1);

                            if (status == 1) {
                                JSONObject ticketsData = json.optJSONObject("data");
                                if (ticketsData != null) {
                                    HashMap<Long, Ticket> ticketHashMap = new HashMap<Long, Ticket>();

                                    // The data object is looked up by the decimal string of each
                                    // requested id, so id 5 reads data["5"].
                                    for (int i = 0; i < ticketIds.size(); i++) {
                                        // Every requested id gets an entry, null if no ticket came back
                                        ticketHashMap.put(ticketIds.get(i), null);

                                        String ticketId = "" + ticketIds.get(i);
                                        if (ticketsData.has(ticketId)) {
                                            JSONObject ticketJson = ticketsData.optJSONObject(ticketId);
                                            if (ticketJson != null) {
                                                Ticket ticket = Ticket.fromJson(ticketJson);
                                                // A parsed ticket is stored under its own ticketId,
                                                // and only if that id is already a key. Example: for
                                                // a request of [5] where data["5"] holds a ticket
                                                // with ticketId 7, the ticket is dropped and 5 keeps
                                                // null. A ticket whose ticketId matches an id that
                                                // comes later in the list is overwritten by the null
                                                // that later id's loop pass puts first.
                                                if (ticket != null && ticketHashMap.containsKey(ticket.ticketId)) {
                                                    ticketHashMap.put(ticket.ticketId, ticket);
                                                }
                                            }
                                        }
                                    }

                                    // Called only when the status is 1 and data is an object.
                                    // Otherwise, and on parse errors or transport failures, the
                                    // callback is never invoked.
                                    callback.onTicketsLoaded(ticketHashMap);
                                }
                            }
                        } catch (Exception e) {}
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }
}
