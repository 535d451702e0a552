/*
 * Wraps a layout whose root is itself a ListView, exposing that one view both as listView and
 * through getRoot.
 */
package app.ticketcheck.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ticketcheck.LayoutResources;

public final class ListBinding {
    private final ListView rootView;
    public final ListView listView;

    public static ListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutResources.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no lookup by id. It only rejects a null root and casts it, so a root of another class
     * fails with ClassCastException, and on success the same object fills both fields.
     */
    public static ListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ListView rootList = (ListView) rootView;
        return new ListBinding(rootList, rootList);
    }

    private ListBinding(ListView rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    public ListView getRoot() {
        return rootView;
    }
}
