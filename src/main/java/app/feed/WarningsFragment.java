/*
 * Shows the current list of warnings fetched as JSON, replacing the whole list on each load.
 * onCreate builds WarningsAdapter over the shared warnings list, onViewCreated binds the views and
 * sets that adapter, and onActivityCreated starts the first loadWarnings. Later loads come from
 * pull to refresh or from the error view's retry button. The loading flag allows one request at a
 * time. Every outcome stops the progress bar and refresh spinner on the UI thread, then shows the
 * list, the empty label or the error view.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.branofen.cdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.AsyncHttp;
import app.net.HttpCallback;
import app.net.PushMessage;

public class WarningsFragment extends Fragment {
    /*
    Fields
     */
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private TextView emptyLabel;
    private ProgressBar progressBar;
    /**
     * Set when a request starts; cleared at the start of onSuccess and in onError, so a refresh
     * during a request is ignored.
     */
    private boolean loading = false;
    /**
     * Backing list for WarningsAdapter; after each successful load it is replaced wholesale, on
     * the UI thread.
     */
    final ArrayList<PushMessage> warnings = new ArrayList<>();
    private WarningsAdapter adapter;
    /**
     * Handle of the last request, kept so onDestroy can cancel it; 0 means none was made.
     */
    private long requestHandle = 0;

    /*
    Ctor
     */
    public WarningsFragment() {
    }

    /*
    Static methods
     */

    public static WarningsFragment newInstance() {
        return new WarningsFragment();
    }

    /*
    Methods: Helper
     */
    private void hideError() {
        setErrorVisible(false);
    }

    /**
     * With true and the error already shown, the error turns INVISIBLE, keeping its space during a
     * retry; otherwise it becomes GONE and takes no space.
     */
    private void setErrorVisible(boolean isRefreshing) {
        if (isRefreshing && requireView().findViewById(R.id.warnings_error).getVisibility() == View.VISIBLE)
            requireView().findViewById(R.id.warnings_error).setVisibility(View.INVISIBLE);
        else
            requireView().findViewById(R.id.warnings_error).setVisibility(View.GONE);
    }

    private void loadWarnings() {
        // A pull to refresh that arrives while loading is ignored here; the spinner it started is
        // stopped by the running request's callback.
        if (loading)
            return;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        setErrorVisible(true);

        // The empty label stays hidden during a load and is shown again only when a successful
        // load yields no warnings.
        emptyLabel.setVisibility(View.GONE);

        // Make request
        requestHandle = AsyncHttp.getAsync(getString(R.string.notification_warnings_url), new HttpCallback() {
            // Expects an object whose data member holds a warnings array; a missing data or
            // warnings counts as an error and keeps the previous list on screen.
            @Override
            public void onSuccess(String response) {
                try {
                    // Set loading to false
                    loading = false;

                    // Get data object
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        try {
                            // requireActivity() throws once the fragment is detached; the
                            // surrounding catch turns that into a no-op for late responses.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showError();
                                        progressBar.setVisibility(View.GONE);
                                        swipeRefresh.setRefreshing(false);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    // Get warnings
                    JSONArray pushMessages = data.optJSONArray("warnings");
                    if (pushMessages == null) {
                        try {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showError();
                                        progressBar.setVisibility(View.GONE);
                                        swipeRefresh.setRefreshing(false);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    // Create warnings list
                    final ArrayList<PushMessage> newWarnings = new ArrayList<>();
                    // Elements that are not objects are skipped; an empty array is a valid result.
                    for (int i = 0; i < pushMessages.length(); i++) {
                        JSONObject message = pushMessages.optJSONObject(i);
                        if (message == null)
                            continue;

                        // Add message
                        newWarnings.add(new PushMessage(message));
                    }

                    try {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Clearing and refilling on the UI thread, then notifying,
                                    // keeps the adapter from ever reading a half-built list.
                                    warnings.clear();
                                    warnings.addAll(newWarnings);
                                    adapter.notifyDataSetChanged();
                                    // For example, an empty warnings array leaves size 0, so the
                                    // empty label is shown while the error is hidden.
                                    emptyLabel.setVisibility((warnings.size() > 0) ? View.GONE : View.VISIBLE);
                                    hideError();
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setRefreshing(false);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    // Malformed JSON or a failure while building a PushMessage ends here; the old
                    // list stays and the error view is shown.
                    try {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showError();
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setRefreshing(false);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // A network failure clears loading and stops both progress indicators before
                // showing the error.
                loading = false;
                try {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                showError();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void showError() {
        requireView().findViewById(R.id.warnings_error).setVisibility(View.VISIBLE);
    }

    /*
    Methods: Global
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.warnings_swiperefreshlayout);
        listView = (ListView) view.findViewById(R.id.warnings_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.warnings_progress);
        emptyLabel = (TextView) view.findViewById(R.id.warnings_emptylabel);
        view.findViewById(R.id.warnings_error_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWarnings();
            }
        });

        // adapter already exists here because onCreate runs before onViewCreated.
        listView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWarnings();
            }
        });
    }

    /**
     * Runs after onViewCreated, so progressBar, emptyLabel and swipeRefresh are set when
     * loadWarnings uses them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWarnings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so the same adapter and list are reused when the
        // view is recreated.
        adapter = new WarningsAdapter(getActivity(), R.layout.warnings_item, warnings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_warnings, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the last request so its callback does not act on a destroyed fragment; late
        // callbacks are also absorbed by their try blocks.
        if (requestHandle != 0)
            AsyncHttp.cancel(requestHandle);
        super.onDestroy();
    }

    /*
    Subclasses
     */

    private class WarningsAdapter extends ArrayAdapter<PushMessage> {
        private final Context context;

        public WarningsAdapter(Context context, int layoutResourceId, ArrayList<PushMessage> data) {
            super(context, layoutResourceId, data);
            this.context = context;
        }

        /**
         * Reuses convertView when one is given, and fills date, title and message from the
         * warnings list by position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.warnings_item, parent, false);
            }

            TextView dateText = (TextView) rowView.findViewById(R.id.warning_item_date);
            dateText.setText(warnings.get(position).date);

            TextView title = (TextView) rowView.findViewById(R.id.warning_item_title);
            title.setText(warnings.get(position).title);

            TextView text = (TextView) rowView.findViewById(R.id.warning_item_text);
            text.setText(warnings.get(position).message);

            return rowView;
        }
    }
}
