package ly.img.android.sdk.tools;

class AbstractToolPanel$1 implements Runnable {
    final AbstractToolPanel panel;

    AbstractToolPanel$1(AbstractToolPanel panel) {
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
        this.panel.parentView = null;
        this.panel.toolView = null;
    }
}
