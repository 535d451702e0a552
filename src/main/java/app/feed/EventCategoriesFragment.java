/*
 * Fetches the list of event categories from the CMS JSON endpoint and shows each category's title
 * in a list; tapping a row opens EventCategoryActivity for that category. onActivityCreated wires
 * the retry button and the list, then calls loadCategories. The HTTP callback parses the answer
 * into a local list and posts it to the ui thread, which swaps it into categories, the list the
 * adapter draws from. The isLoading flag allows one request at a time, and pendingRequest keeps
 * the request handle that onDestroy cancels. A failed or malformed answer hides the progress bar
 * and shows the error view with its retry button.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.branofen.cdc.Activities.EventCategoryActivity;
import net.branofen.cdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.EventCategory;
import app.net.AsyncHttp;
import app.net.HttpCallback;

public class EventCategoriesFragment extends Fragment {
    /**
     * @return a instance of this fragment
     */
    public static EventCategoriesFragment newInstance() {
        return new EventCategoriesFragment();
    }

    /**
     * Set when a request starts and cleared in either callback, so taps on the retry button while
     * a request is open start no second one.
     */
    private boolean isLoading = false;

    private ListView categoryList;
    private ProgressBar loadingBar;
    private CategoryAdapter adapter;

    /**
     * The adapter's backing list, handed to it without a copy; openCategory and the adapter index
     * it by list position.
     */
    final ArrayList<EventCategory> categories = new ArrayList<>();

    /**
     * Handle returned by AsyncHttp for the latest request. It stays 0 until a request is made, and
     * onDestroy cancels only when it is nonzero.
     */
    private long pendingRequest = 0;

    private void hideError() {
        // With false the error view always becomes GONE, whatever it showed before.
        setErrorVisibility(false);
    };

    // a shown error keeps its space (INVISIBLE) while reloading, otherwise it is removed (GONE)
    private void setErrorVisibility(final boolean visible) {
        // For example, a retry after a failure calls this with true while the error is VISIBLE and
        // gets INVISIBLE; the first load finds the error not VISIBLE and gets GONE.
        getView().findViewById(R.id.eventcategories_error)
                .setVisibility(visible && (getView().findViewById(R.id.eventcategories_error).getVisibility() == View.VISIBLE)  ? View.INVISIBLE : View.GONE);
    }

    private void loadCategories() {
        // A second call during an open request returns here without touching the views.
        if (isLoading)
            return;

        isLoading = true;
        loadingBar.setVisibility(View.VISIBLE);
        // Passing true keeps an error from an earlier attempt in place, though unseen, until this
        // request ends.
        setErrorVisibility(true);

        final Map<String, String> params = new HashMap<>();
        params.put("page", "cms");
        params.put("sLang", "de");
        params.put("sJsonApi", "CmsEvents");
        params.put("sAction", "getCategories");
        // Query for the category list of the CMS events API in German; the returned handle is kept
        // for onDestroy.
        pendingRequest = AsyncHttp.getAsyncWithParams(getString(R.string.url_api_endpoint), params, new HttpCallback() {
            @Override
            public void onError(final Exception e) {
                // Cleared before any ui work, so a later retry can run even if posting to the ui
                // thread fails.
                isLoading = false;
                try {
                    // Once the fragment is detached getActivity() returns null, and the exception
                    // from calling it is caught and dropped, so no error is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingBar.setVisibility(View.GONE);
                                showError();
                            } catch (final Exception e) {
                            }
                            ;
                        }
                    });
                } catch (final Exception e1) {
                }
                return;
            }
            @Override
            public void onSuccess(final String json) {
                // The entries go into categories on the ui thread, where the adapter reads it.
                final ArrayList<EventCategory> loaded = new ArrayList<>();
                try {

                    // Cleared before parsing, so the flag is free again whether the parse succeeds
                    // or falls into the catch below.
                    isLoading = false;

                    // A missing or non-array "data" gives null here and is turned into an
                    // exception, so it takes the same error path as unparseable JSON.
                    final JSONArray data = new JSONObject(json).optJSONArray("data");
                    if (data == null)
                        throw new Exception("API error: data = null");
                    for (int i = 0; i < data.length(); ++i) {
                        // Elements that are not objects give null and are skipped: for [{...}, 5,
                        // {...}] two categories are loaded.
                        final JSONObject categoryJson = data.optJSONObject(i);
                        if (categoryJson != null)
                            loaded.add(new EventCategory(categoryJson));
                    }
                } catch (final Exception e) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showError();
                                    loadingBar.setVisibility(View.GONE);
                                } catch (final Exception e) {
                                }
                                ;
                            }
                        });
                    } catch (final Exception e1) {
                    }

                    // Returning here leaves categories with the entries of the previous successful
                    // load, if any.
                    return;
                }

                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // categories is the adapter's backing list, so this redraws with
                                // the entries just loaded, in place of any from an earlier view.
                                categories.clear();
                                categories.addAll(loaded);
                                // The ListView only redraws after this call, because the adapter
                                // reads categories directly.
                                adapter.notifyDataSetChanged();
                                hideError();
                                loadingBar.setVisibility(View.GONE);
                            } catch (final Exception e) {
                            }
                        }
                    });
                } catch (final Exception e) {
                }
            }
        });
    };

    private void setupList() {
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
                // pos indexes categories in the same order the adapter draws its rows.
                openCategory(pos);
            }
        });
        // The adapter wraps categories itself, so later clear and addAll calls on that list change
        // what it shows.
        adapter = new CategoryAdapter(getActivity(), android.R.layout.simple_list_item_1, categories);
        categoryList.setAdapter(adapter);
    }

    private void showError() {
        getView().findViewById(R.id.eventcategories_error)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Draws each category as a one-line row from the platform's simple_list_item_1 layout, with
     * the title in text1.
     */
    private class CategoryAdapter extends ArrayAdapter<EventCategory> {

        private final Context context;

        public CategoryAdapter(final Context context, final int textViewResourceId, final ArrayList<EventCategory> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(final int pos, View row, final ViewGroup parent) {
            // A recycled row already has the right layout, so only a new one is inflated; the text
            // is set in both cases.
            if (row == null) {
                final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) row.findViewById(android.R.id.text1)).setText(categories.get(pos).title);
            return row;
        }
    }

    protected void openCategory(final int pos) {
        final EventCategory category = categories.get(pos);
        // A null entry or an id of 0 opens nothing.
        if (category == null || category.id == 0)
            return;

        final Intent i = new Intent(getActivity(), EventCategoryActivity.class);
        // EventCategoryActivity reads the category under the extras "id" and "title".
        i.putExtra("id", category.id);
        i.putExtra("title", category.title);
        startActivity(i);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        categoryList = (ListView) getView().findViewById(R.id.eventcategories_listview);
        loadingBar = (ProgressBar) getView().findViewById(R.id.eventcategories_progress);

        getView().findViewById(R.id.eventcategories_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        loadCategories();
                    }
                });

        // The adapter must exist before loadCategories, because the success callback calls
        // notifyDataSetChanged on it.
        setupList();
        loadCategories();
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_eventcategories, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request, if one was ever made, before the fragment goes.
        if (pendingRequest != 0)
            AsyncHttp.cancel(pendingRequest);
        super.onDestroy();
    }
}
