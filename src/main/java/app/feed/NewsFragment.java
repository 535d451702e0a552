/*
 * Shows a paged list of news items fetched as JSON, and opens an item's link in an external viewer
 * when its row is tapped. onActivityCreated wires the views, installs NewsAdapter over the shared
 * newsItems list and starts the first loadNews. Later pages are requested in two ways: by the
 * scroll listener when the user nears the end of the list, or by the error view's retry button.
 * Each request uses the current list size as its offset. The loading flag, read by both the
 * callbacks and the scroll listener, allows only one request in flight, and each page is appended
 * to newsItems on the UI thread before the adapter is notified.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.drawable.DrawableTransitionOptions;
import app.net.AsyncHttp;
import app.net.CustomRequestOptions;
import app.net.HttpCallback;
import app.net.NewsItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.branofen.cdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    /*
    Fields
     */
    private ListView newsListView;
    private NewsAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Set when a request starts and cleared on every outcome; while true, loadNews and the scroll
     * listener do nothing.
     */
    private boolean loading = false;
    /**
     * Item total at which the scroll listener last triggered a load; -1 means none yet, so the
     * first near-end scroll always qualifies.
     */
    private int lastRequestedCount = -1;
    /**
     * loadNews returns at once unless this is true.
     */
    private boolean hasMore = true;
    /**
     * Backing list for NewsAdapter and the source of the next request offset; it only grows, and
     * only on the UI thread.
     */
    final ArrayList<NewsItem> newsItems = new ArrayList<>();
    /**
     * Handle of the last request, kept so onDestroy can cancel it; 0 means no request was made.
     */
    private long requestHandle = 0;

    /*
    Ctor
     */

    public NewsFragment() {
    }

    /*
    Static methods
     */

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    /*
    Methods: Helper
     */

    private void hideError() {
        setErrorVisible(false);
    }

    /**
     * With true and the error already shown, the error becomes INVISIBLE, which hides it but keeps
     * its space so the layout does not jump while a retry runs; every other case uses GONE, which
     * removes it from layout.
     */
    private void setErrorVisible(boolean isRefreshing) {
        if (isRefreshing && getView().findViewById(R.id.news_newserror).getVisibility() == View.VISIBLE)
            getView().findViewById(R.id.news_newserror).setVisibility(View.INVISIBLE);
        else
            getView().findViewById(R.id.news_newserror).setVisibility(View.GONE);
    }

    private void loadNews() {
        // Overlapping requests would both send the same offset and append the same page twice.
        if (loading || !hasMore)
            return;
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // Hides any error for the duration of the request; showError or hideError settles it once
        // the request ends.
        setErrorVisible(true);

        // Add params
        Map<String, String> params = new HashMap<>();
        params.put("page", "cms");
        params.put("sLang", "de");
        params.put("sJsonApi", "CmsNews");
        params.put("iCount", "10");
        // The offset is the number of items already held, so with 20 items the request asks for 10
        // items starting at 20.
        params.put("iFrom", "" + newsItems.size());

        // Make request
        requestHandle = AsyncHttp.getAsyncWithParams(getString(R.string.url_api_endpoint), params, new HttpCallback() {
            // Expects an object whose data member holds an aNews array; a missing data or aNews
            // counts as an error, while array elements that are not objects are skipped.
            @Override
            public void onSuccess(String response) {
                // loading is cleared on every outcome, including a parse failure, so the next load
                // is allowed; after a page only once it is in the list, whose size is the next
                // offset.
                try {
                    // Get values
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");

                    // Check valid
                    if (data == null) {
                        // loading is cleared here directly, not on the UI thread, so a retry is
                        // allowed even if posting the UI update fails.
                        loading = false;
                        try {
                            // getActivity() returns null once the fragment is detached; the
                            // resulting exception is swallowed, so a late response does nothing.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showError();
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    // Get posts
                    JSONArray jsonPosts = data.optJSONArray("aNews");
                    if (jsonPosts == null) {
                        loading = false;
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showError();
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    // Add posts, on the ui thread, where the adapter reads the list
                    final ArrayList<NewsItem> page = new ArrayList<>();
                    // An empty aNews array yields an empty page, which appends nothing and only
                    // hides the progress bar and the error.
                    for (int i = 0; i < jsonPosts.length(); i++) {
                        JSONObject newsItem = jsonPosts.optJSONObject(i);
                        if (newsItem == null)
                            continue;

                        // Add to list
                        page.add(new NewsItem(newsItem));
                    }

                    // Reload on ui thread
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Appending before notifyDataSetChanged keeps the adapter's
                                    // count in step with the list it reads.
                                    newsItems.addAll(page);
                                    loading = false;
                                    adapter.notifyDataSetChanged();
                                    hideError();
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                        // Posting failed, so the page is dropped and loading is cleared here
                        // instead, leaving the same offset for the next try.
                        loading = false;
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON or any other exception while parsing, including
                    // one thrown while building a NewsItem.
                    loading = false;
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showError();
                                    progressBar.setVisibility(View.GONE);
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
                // A network failure leaves the list as it was and shows the error view with its
                // retry button.
                loading = false;
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.GONE);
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

    /**
     * Must run before the first loadNews, since a load result calls adapter.notifyDataSetChanged
     * and the adapter is created here.
     */
    private void setupListView() {
        // Set click listener
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });

        // Create adapter
        adapter = new NewsAdapter(getActivity(), R.layout.news_item, newsItems);

        // Assign adapter
        newsListView.setAdapter(adapter);

        // Check if more posts needed
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Fires on every scroll step, so it filters before calling loadNews: the last visible
            // row must be within 3 of the end. For example, first 5, visible 4 and total 12 gives
            // 5 + 4 + 3 = 12 >= 12, so a load is wanted.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Check posts need to be loaded
                boolean needLoad = (firstVisibleItem + visibleItemCount + 3 >= totalItemCount);
                if (!needLoad)
                    return;

                // Do nothing if loading already or that count is already loaded
                if (loading || lastRequestedCount == totalItemCount)
                    return;
                // Recording the total means each list size triggers at most one scroll load; if
                // that load fails, scrolling at the same size does not retry, and only the error
                // button does, since it calls loadNews directly.
                lastRequestedCount = totalItemCount;

                // Load posts
                loadNews();
            }
        });
    }

    private void showError() {
        getView().findViewById(R.id.news_newserror).setVisibility(View.VISIBLE);
    }

    /*
    Methods: Global
     */

    protected void openItem(int position) {
        // Tapping a row whose url is missing or under 5 characters does nothing.
        String url = newsItems.get(position).url;
        if (url == null || url.length() < 5)
            return;

        // Any failure to start the viewer, such as no app handling the URI, is swallowed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } catch (Exception exception) {
        }
    }

    /**
     * The view references must be set before setupListView and loadNews, which use the list,
     * progressBar and the error view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get references
        this.newsListView = (ListView) getView().findViewById(R.id.news_listview);
        this.progressBar = (ProgressBar) getView().findViewById(R.id.news_progress);
        getView().findViewById(R.id.news_newserror_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadNews();
            }
        });

        setupListView();

        loadNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_news, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels the last request so its callback does not act on a destroyed fragment; the
        // callbacks' catch blocks absorb any that still arrive.
        if (requestHandle != 0)
            AsyncHttp.cancel(requestHandle);
        super.onDestroy();
    }

    /*
    Subclasses
     */

    private class NewsAdapter extends ArrayAdapter<NewsItem> {
        private final Context context;

        public NewsAdapter(Context context, int layoutResourceId, ArrayList<NewsItem> data) {
            super(context, layoutResourceId, data);
            this.context = context;
        }

        /**
         * Reuses convertView when the list passes one, and reads its item from newsItems directly
         * by position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.news_item, parent, false);
            }
            ImageView image = rowView.findViewById(R.id.home_news_item_image);

            TextView title = (TextView) rowView.findViewById(R.id.home_news_item_title);
            title.setText(newsItems.get(position).title);
            TextView dateText = rowView.findViewById(R.id.home_news_item_date);
            dateText.setText(newsItems.get(position).dateString);
            String thumbUrl = newsItems.get(position).thumbUrl;
            // A recycled row may have been filled by either branch, so both branches set scale
            // type, background and image every time; a thumbnail url of 5 characters or fewer
            // falls back to the logo.
            if (thumbUrl != null && thumbUrl.length() > 5) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // Glide shows the logo as a placeholder until the thumbnail arrives, then
                // stretches the image to the view with FIT_XY.
                Glide.with(getActivity())
                        .load(thumbUrl)
                        .apply(new CustomRequestOptions()
                                .placeholder(R.drawable.logo)).transition(DrawableTransitionOptions.create())
                        .into(image);
            } else {
                image.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setImageResource(R.drawable.logo);
            }
            return rowView;
        }
    }
}
