/*
 * Works out the size of a dialog icon from the screen width and pushes the icon size, an aspect
 * ratio and the side spacing to the view in one call from start.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;

public class RecommendDialogPresenter extends BasePresenter<RecommendDialogPresenter.View> {
    private final String tag = RecommendDialogPresenter.class.getSimpleName();

    public RecommendDialogPresenter(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // The context is cast to Activity, so creating this presenter with a non-Activity context
        // makes start throw ClassCastException. Only the width is read.
        int[] screenSize = AndroidUtils.getScreenSize((Activity) context);
        int width = screenSize[0];

        // Worked example: width 1000 gives iconSize 800 and horizontalSpace (1000-800)/4 = 50.
        // widthDivideHeight is then 1000-100 = 900, so the ratio is 800/900 ≈ 0.889.
        int iconSize = (int) (0.8F * width);
        int horizontalSpace = (width - iconSize) / 4;
        float widthDivideHeight = width - horizontalSpace * 2.0F;

        float ratio = iconSize / widthDivideHeight;

        getView().setLayoutSize(iconSize, ratio, horizontalSpace);
    }

    public interface View extends BasePresenter.View {
        void setLayoutSize(int iconSize, float ratio, int horizontalSpace);
    }
}
