/*
 * Adds list wiring to BaseFragment. onCreateView lets the base inflate the layout, then finds the
 * list and the optional refresh layout by id, so subclasses can use both fields once onCreateView
 * has returned.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.R;

/**
 * Base for list screens: the layout holds a RecyclerView (recyclerView) and may hold a
 * SwipeRefreshLayout (swipeRefreshLayout), whose pull calls refresh(). Progress, empty view and
 * the paused flag come from BaseFragment.
 */
public abstract class BaseRecyclerFragment extends BaseFragment {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // This is null when the layout has no view with that id, and then no refresh listener is
        // set.
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            // A method reference, so a subclass's override of refresh is what runs on a pull.
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
        }
        return rootView;
    }

    /**
     * Called by the pull of the refresh layout; subclasses load their content again.
     */
    protected void refresh() {
    }

    /**
     * List screens without arguments need no hook of their own.
     */
    @Override
    protected void initData() {
    }
}
