package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import flepsik.github.com.progress_ring.ProgressRingView;

/**
 * Links each annotated field to its view by id when the fragment's layout is bound.
 */
public class ImageUploadingProcessing$$ViewBinder<T extends ImageUploadingProcessing>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T processing, Object source) {
        processing.mRetryButton = (View) finder.a(source, 2131231091, "field \'mRetryButton\'");
        processing.mTextDes = (TextView) ButterKnife.Finder.a((View)finder.a(source, 2131231176, "field \'mTextDes\'"));
        processing.mLayoutAdmobNative = (View) finder.a(source, 2131230979, "field \'mLayoutAdmobNative\'");
        processing.mProgressRing = (ProgressRingView) ButterKnife.Finder.a((View)finder.a(source, 2131230835, "field \'mProgressRing\'"));
        processing.mProcessText = (TextView) ButterKnife.Finder.a((View)finder.a(source, 2131231075, "field \'mProcessText\'"));
        processing.mLayoutProcess = (View) finder.a(source, 2131230984, "field \'mLayoutProcess\'");
    }

    @Override
    public void unbind(T processing) {
        processing.mRetryButton = null;
        processing.mTextDes = null;
        processing.mLayoutAdmobNative = null;
        processing.mProgressRing = null;
        processing.mProcessText = null;
        processing.mLayoutProcess = null;
    }
}
