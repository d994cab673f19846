/*
 * Gives single-fragment screens a fixed creation order. Extras are read first, then the subclass's
 * layout is inflated, then a FragmentController is bound to the subclass's container. The
 * subclasses shown call setFragment only when getFragment is null, so a fragment restored after
 * recreation is kept.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Base for screens that host one fragment: subclasses supply the layout and the id of the
 * container in it. The intent extras are read before the layout is set, and fragmentController
 * shows a fragment in the container.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected FragmentController fragmentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before the subclass's own onCreate code, so fields it
        // sets are ready for everything after super.onCreate.
        readIntentExtras();
        setContentView(getLayoutId());
        // Built after setContentView, so the container id exists in the inflated layout by the
        // time a fragment is added.
        fragmentController = new FragmentController(getSupportFragmentManager(), getContainerId());
    }

    /**
     * Empty by default, so screens without extras need not override it.
     */
    protected void readIntentExtras() {
    }

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    /**
     * Shows one fragment at a time in the container.
     */
    public static class FragmentController {
        private final FragmentManager fragmentManager;
        private final int containerId;

        public FragmentController(FragmentManager fragmentManager, int containerId) {
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        /**
         * The fragment now in the container, or null; after recreation it is the restored one.
         */
        public Fragment getFragment() {
            return fragmentManager.findFragmentById(containerId);
        }

        /**
         * Replaces whatever the container holds with the given fragment.
         */
        public void setFragment(Fragment fragment) {
            // commit is asynchronous, so getFragment called straight after may still return null
            // until the transaction runs.
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        }
    }
}
