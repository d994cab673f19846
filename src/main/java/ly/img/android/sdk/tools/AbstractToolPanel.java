/*
 * Base class for editor tool panels, which places a panel view in a parent and later animates it
 * in and out. attach finds the StateHandler and EditorShowState, builds the tool view once, aligns
 * it to the parent's bottom, and adds it invisibly. callAttached posts the show step. detach
 * unregisters the panel, marks it inactive, and calls onBeforeDetach, which saves the tool's end
 * state unless forced and starts the exit animation. The returned duration delays DetachTask,
 * which removes the view unless an attach has reactivated the panel.
 */
package ly.img.android.sdk.tools;

import android.animation.Animator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ly.img.android.sdk.models.state.EditorShowState;
import ly.img.android.sdk.models.state.manager.StateHandler;
import ly.img.android.sdk.models.state.manager.StateHandler$StateHandlerNotFoundException;

public abstract class AbstractToolPanel<ToolClass extends AbstractEditorTool> {
	private EditorShowState showState;
	StateHandler stateHandler;
	Animator currentAnimator;
	protected AbstractToolPanel$ToolView toolView;
	protected static final int ANIMATION_DURATION = 300;
	ToolClass tool;
	protected float uiDensity;
	boolean isActivated = false;
	boolean isInited = false;
	protected ViewGroup parentView;

	protected final void init(ToolClass tool) {
		this.tool = tool;
	}

	public final View attach(ViewGroup parentView) {

		try {
			StateHandler stateHandler = this.stateHandler;
			if (stateHandler == null) {
				// The handler is looked up from the parent's context only once and then cached.
				stateHandler = StateHandler.findInViewContext(parentView.getContext());
				this.stateHandler = stateHandler;
			}
			this.showState = stateHandler.getStateModel(EditorShowState.class);
		} catch (StateHandler$StateHandlerNotFoundException e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = parentView.getResources().getDisplayMetrics();
		uiDensity = metrics.density;

		isActivated = true;
		this.parentView = parentView;
		// The tool view is built only once and then reused; DetachTask sets it back to null, so
		// the next attach builds a new one.
		if (toolView == null) {
			Context c = parentView.getContext();
			toolView = new AbstractToolPanel$ToolView(this, c, getLayoutResource());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			toolView.setLayoutParams(params);
		}

		// A View may have only one parent, so it is removed from any earlier parent before
		// addView.
		if (toolView.getParent() instanceof ViewGroup) {
			((ViewGroup) toolView.getParent()).removeView(toolView);
		}
		parentView.addView(toolView);
		toolView.setVisibility(View.INVISIBLE);
		return toolView;
	}


	public void updateStageOverlapping(int stageBottomCut) {
		if (showState != null) {
			showState.setStageBottomCut(stageBottomCut);
		}
	}

	/**
	 * isActivated is cleared before the delayed removal is posted; DetachTask returns early if an
	 * attach sets it to true again in the meantime.
	 */
	public final void detach(boolean forced) {
		if (stateHandler != null) {
			stateHandler.unregisterSettingsEventListener(this);
		}
		isActivated = false;
		if (parentView != null) {
			// The removal delay equals the animation length returned by onBeforeDetach; for
			// example, a 300 ms exit animator removes the view 300 ms later.
			toolView.postDelayed(new DetachTask(this), onBeforeDetach(toolView, forced));
		}
	}

	public abstract int getLayoutResource();

	public abstract void onDetached();

	public abstract Animator createShowAnimator(View panelView);

	public abstract Animator createExitAnimator(View panelView);

	public void onAttached(Context c, View panelView, ToolClass tool) {
	}

	public void refresh() {

	}

	public int onBeforeDetach(View panelView, boolean forced) {
		Animator animator;
		// A forced detach skips saving the tool's end state.
		if (!forced) {
			tool.saveEndState();
		}
		updateStageOverlapping(-1);
		animator = currentAnimator;
		if (animator != null) {
			animator.cancel();
		}
		// Without this branch, the previous animator, now cancelled, is kept, and its duration is
		// still returned as the delay.
		if (isInited) {

			try {
				animator = createExitAnimator(panelView);
				animator.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.currentAnimator = animator;
		isInited = false;

		// With no animator, the delay is 0 and the removal runs on the next pass of the view's
		// message queue.
		return animator == null ? 0 : (int) animator.getDuration();
	}


	public boolean isAttached() {
		return toolView != null && isActivated;
	}

	public boolean isInited() {
		return toolView != null && isInited;
	}

	protected final void callAttached(final Context c, final View panelView) {
		// Posting to the view's queue runs the show step after the current call returns, not
		// immediately.
		panelView.post(new AbstractToolPanel$2(this, panelView, c));
	}

	static class DetachTask implements Runnable {
		final AbstractToolPanel panel;

		DetachTask(AbstractToolPanel panel) {
			this.panel = panel;
		}

		/**
		 * Removes the view and clears both references, unless an attach reactivated the panel in the
		 * meantime.
		 */
		public void run() {
			if (this.panel.isActivated) return;
			if (this.panel.parentView != null) {
				this.panel.parentView.removeView(this.panel.toolView);
			}
			// Both references are cleared, so isAttached and isInited report false until the next
			// attach.
			this.panel.parentView = null;
			this.panel.toolView = null;
		}
	}
}
