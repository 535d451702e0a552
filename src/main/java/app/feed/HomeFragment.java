/*
 * Builds the home screen: a paged slideshow of start-page events that advances every five seconds,
 * and a list of the latest news items, each loaded by its own request to the CMS JSON endpoint.
 * loadEvents and loadNews each guard with their own loading flag, fill the events or news list in
 * the HTTP callback, and then post the view work through the local runOnUiThread, which drops it
 * once the view is gone. setupPager puts the events into an EventsPagerAdapter, and populateNews
 * inflates a row for each news item. A Timer drives the slideshow; it is stopped on pause and
 * while the pager is touched, and restarted on resume or when the touch ends. Error views with
 * retry buttons stand in for a failed or malformed answer.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.branofen.cdc.MainActivity;
import net.branofen.cdc.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.drawable.DrawableTransitionOptions;
import app.net.AsyncHttp;
import app.net.CustomRequestOptions;
import app.net.Event;
import app.net.HttpCallback;
import app.net.NewsItem;
import app.ticket2.TicketUpdater;
import app.ticketcheck.DateFormatter;

public class HomeFragment extends Fragment {

    /**
     * Created by the first getInstance call; later calls return the same object, so the events and
     * news lists outlive any one view of it.
     */
    private static HomeFragment instance;
    public static HomeFragment getInstance() {
        if (instance == null)
            instance = new HomeFragment();
        return instance;
    }

    private ViewPager viewPager;
    private EventsPagerAdapter pagerAdapter;
    private Timer slideTimer;
    private TimerTask slideTask;
    private final ArrayList<Event> events = new ArrayList<Event>();
    /**
     * Set while an events request is open; each path of the callback clears it, so a retry can
     * start a new request.
     */
    private boolean loadingEvents = false;

    private final ArrayList<NewsItem> news = new ArrayList<NewsItem>();
    /**
     * The news counterpart of loadingEvents, so events and news load independently.
     */
    private boolean loadingNews = false;

    private void hideEventsError() {
        getView().findViewById(R.id.home_eventserror)
                .setVisibility(View.GONE);
    };

    private void hideEventsProgress() {
        getView().findViewById(R.id.home_events_progress)
                .setVisibility(View.GONE);
    };

    private void hideNewsError() {
        getView().findViewById(R.id.home_newserror)
                .setVisibility(View.GONE);
    };

    private void hideNewsProgress() {
        getView().findViewById(R.id.home_news_progress)
                .setVisibility(View.GONE);
    };

    /**
     * Posts the action to the ui thread, where it runs only while the fragment still has its view:
     * an answer that comes after the user left the screen changes nothing.
     */
    private void runOnUiThread(final Runnable action) {
        // getActivity() is null once the fragment is detached, and then the action is dropped
        // without posting.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null)
                    action.run();
            }
        });
    }

    private void loadEvents() {
        // A retry tap during an open request returns here and changes nothing.
        if (loadingEvents)
            return;

        loadingEvents = true;
        showEventsProgress();
        hideEventsError();
        // The list is emptied before the request, so the slideshow timer, which skips an empty
        // list, does not advance while loading.
        events.clear();

        final Map<String, String> params = new HashMap<>();
        params.put("page", "cms");
        params.put("sLang", "de");
        params.put("sJsonApi", "CmsEvents");
        // Asks the CMS events API for the start-page selection, in German.
        params.put("sAction", "getStartpage");
        AsyncHttp.getAsyncWithParams(getString(R.string.url_api_endpoint), params, new HttpCallback() {
            @Override
            public void onError(final Exception e) {
                loadingEvents = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showEventsError();
                        hideEventsProgress();
                    }
                });
                return;
            }

            @Override
            public void onSuccess(final String json) {
                try {
                    // A missing or non-array "data" gives null, which is handled like a failed
                    // request.
                    final JSONArray data = new JSONObject(json).optJSONArray("data");
                    if (data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEventsError();
                                hideEventsProgress();
                            }
                        });
                        loadingEvents = false;
                       return;
                    }
                    for (int i = 0; i < data.length(); ++i) {
                        final JSONObject eventJson = data.optJSONObject(i);
                        // Elements that are not JSON objects give null and are skipped.
                        if (eventJson != null)
                            events.add(new Event(eventJson));
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEventsError();
                            hideEventsProgress();
                        }
                    });
                    // Events parsed before the failure stay in the list, but the pager is not
                    // rebuilt with them.
                    loadingEvents = false;
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a new adapter, so pages cached from an earlier load are not
                        // reused.
                        setupPager();
                        // The empty placeholder shows when the answer held no usable events, for
                        // example "data": [].
                        getView().findViewById(R.id.home_viewpager_empty)
                                .setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                        hideEventsProgress();
                    }
                });


                // Cleared after posting the ui work, which may run later.
                loadingEvents = false;
            }
        });
    };

    private void loadNews() {
        if (loadingNews)
            return;

        loadingNews = true;
        showNewsProgress();
        hideNewsError();
        news.clear();

        final Map<String, String> params = new HashMap<>();
        params.put("page", "cms");
        params.put("sLang", "de");
        params.put("sJsonApi", "CmsNews");
        // Asks for as many items as the homeNewsCount resource gives, starting at the first (iFrom
        // 0).
        params.put("iCount", "" + getResources().getInteger(R.integer.homeNewsCount));
        params.put("iFrom", "0");
        AsyncHttp.getAsyncWithParams(getString(R.string.url_api_endpoint), params, new HttpCallback() {
            @Override
            public void onError(final Exception e) {
                loadingNews = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNewsError();
                        hideNewsProgress();
                    }
                });

                return;
            }

            @Override
            public void onSuccess(final String json) {
                try {
                    // The news answer nests its list one level deeper than the events one: data is
                    // an object and the items are in its aNews array.
                    final JSONObject data = new JSONObject(json).optJSONObject("data");
                    if (data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNewsError();
                                hideNewsProgress();
                            }
                        });
                        loadingNews = false;
                       return;
                    }
                    final JSONArray newsArr = data.optJSONArray("aNews");
                    // A data object without an aNews array gets the same error as a missing data
                    // object.
                    if (newsArr == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNewsError();
                                hideNewsProgress();
                            }
                        });
                        loadingNews = false;
                       return;
                    }
                    for (int i = 0; i < newsArr.length(); ++i) {
                        final JSONObject newsJson = newsArr.optJSONObject(i);
                        if (newsJson != null)
                            news.add(new NewsItem(newsJson));
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNewsError();
                            hideNewsProgress();
                        }
                    });
                    loadingNews = false;
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateNews();
                        hideNewsProgress();
                    }
                });

                loadingNews = false;
            }
        });
    }

    private void openAllEvents() {
        ((MainActivity) getActivity()).navigateToMenuId(7);
    }

    private void showEventsError() {
        getView().findViewById(R.id.home_eventserror)
                .setVisibility(View.VISIBLE);
    }

    private void showEventsProgress() {
        getView().findViewById(R.id.home_events_progress)
                .setVisibility(View.VISIBLE);
    }

    private void showNewsError() {
        getView().findViewById(R.id.home_newserror)
                .setVisibility(View.VISIBLE);
    }

    private void showNewsProgress() {
       getView().findViewById(R.id.home_news_progress)
                .setVisibility(View.VISIBLE);
    }

    private void populateNews() {
        // Rebuilt from news on each successful load; the old rows are removed first so a reload
        // does not append to them.
        final LinearLayout layout = getView().findViewById(R.id.home_layout_news);
        layout.removeAllViewsInLayout();
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        int i = 0;
        for (final NewsItem item : news) {
            // i counts the rows already added, so a separator goes between two rows and never
            // above the first.
            if (i > 0) {
                final View separator = new View(getActivity());
                separator.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                LinearLayout.LayoutParams separatorParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                separatorParams.topMargin = DateFormatter.dpToPx(16, getActivity());
                separatorParams.bottomMargin = DateFormatter.dpToPx(16, getActivity());
                separator.setLayoutParams(separatorParams);
                layout.addView(separator);
            }

            final RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.news_item_start, layout, false);
            ((TextView) v.findViewById(R.id.home_news_item_date)).setText(item.dateString);
            ((TextView) v.findViewById(R.id.home_news_item_title)).setText(item.title);
            ((TextView) v.findViewById(R.id.home_news_item_text)).setText(item.preview);
            final ImageView imageView = v.findViewById(R.id.home_news_item_image);
            final String thumbUrl = item.thumbUrl;
            // Only a URL longer than five characters is handed to Glide, which shows the logo
            // until the image arrives.
            if (thumbUrl != null && thumbUrl.length() > 5) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                Glide.with(getActivity())
                        .load(thumbUrl)
                        .apply(new CustomRequestOptions()
                                .placeholder(R.drawable.logo))
                        .transition(DrawableTransitionOptions.create())
                        .into(imageView);
            } else {
                // Without a usable thumbnail the logo is shown unscaled in the centre, on the
                // primary colour.
                imageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.logo);
            }

            // The arrow appears only for items with a link.
            v.findViewById(R.id.home_news_item_arrow)
                    .setVisibility(item.url.isEmpty() ? View.GONE : View.VISIBLE);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception while opening the link, for example when no app can handle it,
                    // is caught and the tap does nothing.
                    try {
                        final Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(item.url));
                        startActivity(i);
                    } catch (Exception e) {}
                }
            });
            layout.addView(v);
            i++;
        }
    }

    // Slideshow pages for the start page events
    private class EventsPagerAdapter extends PagerAdapter {

        /**
         * Maps a page position to its inflated view, so a page removed by destroyItem is re-added
         * with the same content rather than inflated again.
         */
        Map<Integer, View> viewCache;

        public EventsPagerAdapter() {
            viewCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view==object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View v;
            // A cached view already has its text and click listener set, so only new ones are
            // filled in.
            if (viewCache.containsKey(position)) {
                v = viewCache.get(position);
            } else {
                final LayoutInflater inflater = getActivity().getLayoutInflater();
                v = inflater.inflate(R.layout.events_item, container, false);
                viewCache.put(position, v);

                final Event event = events.get(position);
                ((TextView) v.findViewById(R.id.home_events_item_date)).setText(event.date);
                ((TextView) v.findViewById(R.id.home_events_item_title)).setText(event.title);
                ((TextView) v.findViewById(R.id.home_events_item_text)).setText(event.description);
                // Events without a ticket link get no click listener.
                if (!event.ticketLink.isEmpty()) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // A link that no app can open is ignored, as in the news list.
                            try {
                                final Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(event.ticketLink));
                                startActivity(i);
                            } catch (Exception e) {}
                        }
                    });
                }
            }

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The view is detached but stays in viewCache for the next instantiateItem of that
            // position.
            container.removeView((View) object);
        }
    }

    private void setupPager() {
        pagerAdapter = new EventsPagerAdapter();
        // Keeps up to ten pages on each side of the current one attached, so nearby slides are not
        // destroyed and re-added while the show runs.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the first page without animation, then starts the timer.
        viewPager.setCurrentItem(0, false);
        startSlideshow();
    }

    private void startSlideshow() {
        // Cancels any running timer first, so only one slideshow timer is active at a time.
        stopSlideshow();
        // A Timer cannot be scheduled again after cancel, so each start makes a new one.
        slideTimer = new Timer();
        slideTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (events.size() > 0) {
                        // Moves one page forward and wraps: with 3 events, page 2 gives 3, which
                        // is not below 3, so the show goes back to page 0.
                        int pos = viewPager.getCurrentItem() + 1;
                        if (pos >= events.size())
                            pos = 0;
                        final int posFinal = pos;
                        // The timer task runs on the Timer's own thread, so the page change is
                        // posted to the ui thread. If getActivity() is null, the exception is
                        // caught and that step is skipped.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(posFinal, true);
                            }
                        });
                    }
                } catch (Exception e) {}
            }
        };
        // The first step comes 5000 ms after start, then one every 5000 ms.
        slideTimer.scheduleAtFixedRate(slideTask, 5000, 5000);
    }

    private void stopSlideshow() {
        if (slideTask != null)
            slideTask.cancel();
        if (slideTimer != null)
            slideTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no events loaded yet, the slideshow is left for setupPager to start.
        if (!events.isEmpty())
            startSlideshow();
    }

    @Override
    public void onPause() {
        // Stopped on pause, so no timer runs while the fragment is not in front.
        stopSlideshow();
        super.onPause();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getView().findViewById(R.id.home_eventserror_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        loadEvents();
                    }
                });

        getView().findViewById(R.id.home_action_allEvents)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        openAllEvents();
                    }
                });

        getView().findViewById(R.id.home_newserror_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        loadNews();
                    }
                });

        getView().findViewById(R.id.home_banner_logo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.homepage.example/"));
                        startActivity(i);
                    }
                });

        getView().findViewById(R.id.home_warning)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ((MainActivity) getActivity()).showFragment(227, -1, null);
                    }
                });

        viewPager = (ViewPager) getView().findViewById(R.id.home_viewpager);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // pause the slideshow while the user touches the pager
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The show restarts when a finger lifts or the gesture is cancelled, so
                        // the next step is again 5000 ms away.
                        startSlideshow();
                        break;
                    default:
                        // Any other action, such as down or move, stops the timer for as long as
                        // the touch lasts.
                        stopSlideshow();
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });

        // Both loads run at once, each showing its own progress and error views.
        loadEvents();
        loadNews();
        TicketUpdater.start();
        ((MainActivity) getActivity()).loadWarnings();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_home, container, false);
    }

    public void setWarningVisible(int id, boolean visible) {
        View v = getView();
        // Calls made while the fragment has no view change nothing.
        if (v == null)
            return;
        v.findViewById(R.id.home_warning).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
