/*
 * The deferred show step of a tool panel. It cancels any animator that is still running and builds
 * the panel's show animator. It then makes the panel view visible, starts the animation, and
 * registers the panel for settings events when a StateHandler is present.
 */
package ly.img.android.sdk.tools;

import android.animation.Animator;
import android.view.View;

import ly.img.android.sdk.models.state.manager.StateHandler;

class AbstractToolPanel$2$1 implements Runnable {
    final AbstractToolPanel$2 outer;

    AbstractToolPanel$2$1(AbstractToolPanel$2 outer) {
        this.outer = outer;
    }

    public void run() {
        Animator animator;
        if (outer.this$0.currentAnimator != null) {
            outer.this$0.currentAnimator.cancel();
        }
        animator = outer.this$0.createShowAnimator(outer.val$panelView);
        // Attach left the view INVISIBLE; it must become visible before the animator starts, or
        // the animation would not be seen.
        outer.val$panelView.setVisibility(View.VISIBLE);
        animator.start();
        // Stored so that onBeforeDetach, or a later show, can cancel this animation.
        outer.this$0.currentAnimator = animator;
        StateHandler handler = outer.this$0.stateHandler;
        if (handler != null) {
            handler.registerSettingsEventListener(outer.this$0);
        }
    }
}
