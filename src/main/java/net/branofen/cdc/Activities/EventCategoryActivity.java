/*
 * Fetches one category's events from the API endpoint as JSON, turns the data array into Event
 * objects and lists them, with progress, error, empty and retry views. loadEvents starts a request
 * unless one is running. Its callbacks hand a list, or null for failure, to showResult on the UI
 * thread. The request id is kept so that onDestroy can cancel it, and tapping a row opens that
 * event's ticket link.
 */
package net.branofen.cdc.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.branofen.cdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.AsyncHttp;
import app.net.Event;
import app.net.HttpCallback;

/**
 * Lists the events of the category named by the extras "id" and "title". Tapping an event with a
 * ticket link opens it.
 */
public class EventCategoryActivity extends AppCompatActivity {

    /**
     * The adapter is built over this same list, so showResult refills it in place and notifies the
     * adapter instead of replacing the list.
     */
    private final ArrayList<Event> events = new ArrayList<>();
    private ArrayAdapter<Event> adapter;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Prevents overlapping requests, for example a retry tap while the first load is still
     * running; both callbacks clear it first.
     */
    private boolean loading = false;
    /**
     * Zero means no request has been started yet.
     */
    private long pendingRequest = 0;

    private void loadEvents() {
        if (loading)
            return;
        loading = true;
        // The error and empty views are hidden at each start, so a retry clears the previous
        // outcome.
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.main_event_category_error).setVisibility(View.GONE);
        findViewById(R.id.main_event_category_empty).setVisibility(View.GONE);

        final Map<String, String> params = new HashMap<>();
        params.put("page", "cms");
        params.put("sLang", "de");
        params.put("sJsonApi", "CmsEvents");
        params.put("sAction", "getCategoryEvents");
        // The category id is sent as a string; without an id extra it is "0".
        params.put("iCategoryId", "" + getIntent().getIntExtra("id", 0));
        pendingRequest = AsyncHttp.getAsyncWithParams(getString(R.string.url_api_endpoint), params, new HttpCallback() {
            @Override
            public void onError(final Exception e) {
                loading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(null);
                    }
                });
            }

            @Override
            public void onSuccess(final String json) {
                loading = false;
                ArrayList<Event> loaded = null;
                try {
                    // A response without a data array leaves loaded null, which shows the error
                    // view. An empty data array gives an empty list, which shows the empty view
                    // instead.
                    final JSONArray data = new JSONObject(json).optJSONArray("data");
                    if (data != null) {
                        loaded = new ArrayList<>();
                        for (int i = 0; i < data.length(); ++i) {
                            final JSONObject item = data.optJSONObject(i);
                            // Array elements that are not JSON objects are skipped rather than
                            // failing the whole load.
                            if (item != null)
                                loaded.add(new Event(item));
                        }
                    }
                } catch (final Exception e) {
                }
                // Invalid JSON leaves loaded null. An exception thrown while building events keeps
                // the events built before it. The final copy exists because the Runnable can
                // capture only an effectively final local.
                final ArrayList<Event> result = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        });
    }

    /**
     * Shows the loaded events, or the error view when result is null.
     */
    private void showResult(final ArrayList<Event> result) {
        progressBar.setVisibility(View.GONE);
        if (result == null) {
            findViewById(R.id.main_event_category_error).setVisibility(View.VISIBLE);
            return;
        }
        // The list is cleared first, so a reload replaces the earlier events rather than appending
        // to them.
        events.clear();
        events.addAll(result);
        adapter.notifyDataSetChanged();
        findViewById(R.id.main_event_category_empty).setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_event_category);
        setTitle(getIntent().getStringExtra("title"));

        listView = findViewById(R.id.main_event_category_listview);
        progressBar = findViewById(R.id.main_event_category_progress);
        // The retry button calls loadEvents, which ignores taps while a request is running.
        findViewById(R.id.main_event_category_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                loadEvents();
            }
        });

        adapter = new ArrayAdapter<Event>(this, R.layout.main_event_category_item, events) {
            @Override
            public View getView(final int pos, View row, final ViewGroup parent) {
                // A recycled row passed in by the list is reused; only a null row is inflated.
                if (row == null)
                    row = LayoutInflater.from(getContext()).inflate(R.layout.main_event_category_item, parent, false);
                final Event event = events.get(pos);
                ((TextView) row.findViewById(R.id.home_events_item_date)).setText(event.date);
                ((TextView) row.findViewById(R.id.home_events_item_title)).setText(event.title);
                ((TextView) row.findViewById(R.id.home_events_item_text)).setText(event.description);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
                final String link = events.get(pos).ticketLink;
                // Tapping an event without a ticket link does nothing.
                if (link.isEmpty())
                    return;
                try {
                    // If starting the viewer fails, for example because no app handles the URI,
                    // the exception is swallowed and the tap has no effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (final Exception e) {
                }
            }
        });

        // The first load starts only after the adapter and views are set up, because showResult
        // uses them.
        loadEvents();
    }

    @Override
    protected void onDestroy() {
        // A request is cancelled only if one was started.
        if (pendingRequest != 0)
            AsyncHttp.cancel(pendingRequest);
        super.onDestroy();
    }
}
