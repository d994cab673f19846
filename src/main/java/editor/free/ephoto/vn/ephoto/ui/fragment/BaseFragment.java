/*
 * Base class for fragments with a loading/empty state. onAttach keeps the Context and calls
 * initData; onCreateView inflates the subclass layout and binds ButterKnife; onActivityCreated
 * calls initViews, which looks up an optional progress bar and empty view. setLoading switches
 * between those two views afterwards. The paused flag is cleared when a view is created and set
 * when it is destroyed, and initViews and setLoading do nothing while it is set.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import editor.free.ephoto.vn.ephoto.utils.LogUtils;

import editor.free.ephoto.vn.ephoto.R;

public abstract class BaseFragment extends Fragment {

    private final String tag = BaseFragment.class.getSimpleName();

    /**
     * Set in onAttach and cleared in onDetach; getContext returns this field, so it is null
     * outside that window.
     */
    protected Context context;
    protected View emptyView;
    protected ProgressBar progressBar;

    /**
     * False while the fragment has a live view and true after onDestroyView; the next onCreateView
     * clears it again.
     */
    protected boolean paused;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // initData runs at attach time, before onCreate and onCreateView, so subclasses can read
        // their arguments there but have no views yet.
        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View  rootView = inflater.inflate(getLayoutId(), container, false);
        paused = false;
        // Binding happens right after inflation, so annotated view fields are ready by the time
        // onActivityCreated runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() here is the root view returned by onCreateView.
        initViews(getView());
    }

    /**
     * Sets the starting loading state: the progress bar shows and the empty view hides. Both views
     * are optional ids in the subclass layout, so each one is used only if it is found.
     */
    protected void initViews(View rootView) {
        if(paused) {
            return;
        }
        progressBar = getView().findViewById(R.id.progressBar);
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        emptyView = rootView.findViewById(R.id.view_empty);
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The progress bar hides in both cases. finish=true means content is present, so the empty
     * view stays hidden; false shows the empty view. Example: the gallery passes files.size() > 0,
     * so 0 files shows the empty view.
     */
    protected void setLoading(boolean finish) {
        if(paused) {
            return;
        }
        if(finish) {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(tag, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses check this flag to drop network results that arrive after the fragment's
        // views are gone.
        paused = true;
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getLayoutId();
    /**
     * Called from onAttach, once per attach.
     */
    protected abstract void initData();
}
