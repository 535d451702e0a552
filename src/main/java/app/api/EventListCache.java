/*
 * Keeps one shared, static list of events fetched from the ticket API and hands it to callers
 * through EventListener callbacks. loadEvents answers straight from the cache when it holds events
 * and no request is running. Otherwise it queues the listener and starts a single HTTP GET if none
 * is pending. The response callback rebuilds or empties the cache, resets the pending handle and
 * notifies every queued listener once. findCurrentEventId picks the event to treat as current from
 * a list such as the one delivered.
 */
package app.api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpCallback;
import app.http.HttpClient;
import app.ticketcheck.TicketPrefs;

public class EventListCache extends ApiBase
{
	public static class Event
	{
		public int id = 0;
		public String title = "";
		public String location = "";
		public int dateStart = 0;
		public int dateEnd = 0;
		public String ticketImage = "";

		public Event(){}
		/**
		 * A null object leaves every field at its default. An object lacking "title" gets "-",
		 * unlike the empty default of the no-argument constructor.
		 */
		public Event(JSONObject json)
		{
			if (json == null)
				return;

			id = json.optInt("id", 0);
			title = json.optString("title", "-");
			location = json.optString("location", "");
			dateStart = json.optInt("dateStart", 0);
			dateEnd = json.optInt("dateEnd", 0);
			ticketImage = json.optString("ticketImage", "");
		}
	}

	// Picks the first event starting today or later; otherwise the last one starting since yesterday,
	// falling back to the first event in the list.
	public static int findCurrentEventId(ArrayList<Event> events)
	{
		// Midnight today in the default time zone, converted to Unix seconds to match dateStart.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		long currentUnixTime = now.getTimeInMillis() / 1000L;

		int currentEventId = 0;
		for (Event event : events)
		{
			if (event.dateStart >= currentUnixTime)
			{
				currentEventId = event.id;
				break;
			}
		}

		// An event whose id is 0 is indistinguishable from no match, so the search goes on.
		if (currentEventId == 0)
		{
			// For example, with no event at or after today's midnight, events starting one and two
			// hours after yesterday's midnight both pass. The later one in list order wins because
			// this loop has no break.
			now.add(Calendar.DAY_OF_MONTH, -1);
			currentUnixTime = now.getTimeInMillis() / 1000L;

			for (Event event : events)
			{
				if (event.dateStart >= currentUnixTime)
					currentEventId = event.id;
			}
		}

		// An empty list yields 0.
		if (currentEventId == 0 && events.isEmpty() == false)
			currentEventId = events.get(0).id;
		return currentEventId;
	}

	public static class EventListener
	{
		public void onEventsLoaded(ArrayList<Event> events){}
		public void onServerError(int status, String msg, String errorCode){}
		public void onLoadFailed(Exception error){}
	}

	/**
	 * Listeners receive this same list object, which every later load clears and refills in place.
	 */
	private static ArrayList<Event> cachedEvents;
	// Handle of the running request, 0 when none is in progress
	private static long pendingRequest = 0;
	/**
	 * Listeners waiting for the running request; each is called once and then dropped.
	 */
	private static ArrayList<EventListener> listeners = new ArrayList<>();

	public static void loadEvents(final EventListener listener, boolean forceRefresh)
	{
		// The cache is reused only when non-empty, so after any failed load, which leaves it
		// empty, the next call fetches again even without forceRefresh.
		if (forceRefresh == false &&
			cachedEvents != null &&
			cachedEvents.isEmpty() == false &&
			!HttpClient.isPending(pendingRequest))
		{
			listener.onEventsLoaded(cachedEvents);
			return;
		}

		listeners.add(listener);

		Map<String,String> args = new HashMap<>();
		args.put("api", "Events");
		args.put("action", "getEventList");
		args.put("cid", "" + TicketPrefs.getLastCustomerId());
		args.put("uid", "" + TicketPrefs.getUserId());
		args.put("uniqid", "" + TicketPrefs.getUniqueId());

		// A listener added while a request is pending simply waits for that request's result.
		if (!HttpClient.isPending(pendingRequest))
		{
			pendingRequest = HttpClient.get("https://tickets.example/ticketmanager/api/app.php", args, new HttpCallback()
			{
				@Override
				public void onSuccess(String result)
				{
					try {
						JSONObject json = new JSONObject(result);
						final int status = json.optInt("status", -1);
						final String msg = json.optString("msg", "");
						final String errorCode = json.optString("errorCode", "");

						// Status 1 without a "data" array skips this return and ends in the
						// server-error path below.
						if (status == 1) {
							JSONArray eventsData = json.optJSONArray("data");
							if (eventsData != null)
							{
								if (cachedEvents == null)
									cachedEvents = new ArrayList<Event>();
								else
									cachedEvents.clear();

								for(int i = 0; i < eventsData.length(); i++){
									JSONObject eventJson = eventsData.optJSONObject(i);
									Event event = new Event(eventJson);
									cachedEvents.add(event);
								}

								pendingRequest = 0;
								// Resetting the handle and clearing the queue before notifying
								// lets a callback call loadEvents again without being notified
								// twice by this batch.
								ArrayList<EventListener> queued = new ArrayList<>(listeners);
								listeners.clear();
								for (final EventListener loadedListener : queued)
								{
									// run() rather than start() executes each listener on the
									// current thread in queue order. A listener's exception is
									// printed and does not stop the rest.
									new Thread(new Runnable()
									{
										public void run()
										{
											try {
												loadedListener.onEventsLoaded(cachedEvents);
											} catch(Exception ex) {
												ex.printStackTrace();
											}
										}
									}).run();
								}

								return;
							}
						}
						else if (status == -1)
						{
							// Status -1, which a missing "status" also yields, is reported as
							// onLoadFailed with an empty-message exception.
							if (cachedEvents == null)
								cachedEvents = new ArrayList<Event>();
							else
								cachedEvents.clear();

							pendingRequest = 0;
							ArrayList<EventListener> queued = new ArrayList<>(listeners);
							listeners.clear();
							for (final EventListener errorListener : queued)
							{
								new Thread(new Runnable()
								{
									public void run()
									{
										try {
											errorListener.onLoadFailed(new Exception(""));
										} catch(Exception ex) {
											ex.printStackTrace();
										}
									}
								}).run();
							}

							return;
						}

						// Any other status is forwarded with its message and error code to
						// onServerError.
						if (cachedEvents == null)
							cachedEvents = new ArrayList<Event>();
						else
							cachedEvents.clear();

						pendingRequest = 0;
						ArrayList<EventListener> queued = new ArrayList<>(listeners);
						listeners.clear();
						for (final EventListener serverListener : queued)
						{
							new Thread(new Runnable()
							{
								public void run()
								{
									try {
										serverListener.onServerError(status, msg, errorCode);
									} catch(Exception ex) {
										ex.printStackTrace();
									}
								}
							}).run();
						}
					} catch(final Exception parseError) {
						// A response that is not a JSON object lands here and is reported through
						// onLoadFailed.
						if (cachedEvents == null)
							cachedEvents = new ArrayList<Event>();
						else
							cachedEvents.clear();

						pendingRequest = 0;
						ArrayList<EventListener> queued = new ArrayList<>(listeners);
						listeners.clear();
						for (final EventListener parseListener : queued)
						{
							new Thread(new Runnable()
							{
								public void run()
								{
									try {
										parseListener.onLoadFailed(parseError);
									} catch(Exception ex) {
										ex.printStackTrace();
									}
								}
							}).run();
						}
					}
				}

				@Override
				public void onFailure(final Exception error)
				{
					// A transport failure empties the cache the same way and forwards the
					// HttpClient exception.
					if (cachedEvents == null)
						cachedEvents = new ArrayList<Event>();
					else
						cachedEvents.clear();

					pendingRequest = 0;
					ArrayList<EventListener> queued = new ArrayList<>(listeners);
					listeners.clear();
					for (final EventListener failedListener : queued)
					{
						new Thread(new Runnable()
						{
							public void run()
							{
								try {
									failedListener.onLoadFailed(error);
								} catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						}).run();
					}
				}
			});
		}
	}
}
