/*
 * Binds six view fields of ImageUploadingProcessing from the root view it is given, and unbind
 * sets them back to null. Binding happens in the constructor, so the target's fields are set as
 * soon as this object exists. unbind may be called only once.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import editor.free.ephoto.vn.ephoto.R;

import flepsik.github.com.progress_ring.ProgressRingView;

/**
 * Links each annotated field to its view by id when the fragment's layout is bound.
 */
public class ImageUploadingProcessing_ViewBinding implements Unbinder {
    private ImageUploadingProcessing target;

    public ImageUploadingProcessing_ViewBinding(ImageUploadingProcessing processing, View source) {
        this.target = processing;

        // Each lookup by id throws when the view is missing, and the quoted text names the field
        // in that error. The typed lookups also check the view's class.
        processing.mRetryButton = Utils.findRequiredView(source, R.id.retry_button, "field \'mRetryButton\'");
        processing.mTextDes = Utils.findRequiredViewAsType(source, R.id.text_des, "field \'mTextDes\'", TextView.class);
        processing.mLayoutAdmobNative = Utils.findRequiredView(source, R.id.layout_admob_native, "field \'mLayoutAdmobNative\'");
        processing.mProgressRing = Utils.findRequiredViewAsType(source, R.id.progress_ring, "field \'mProgressRing\'", ProgressRingView.class);
        processing.mProcessText = Utils.findRequiredViewAsType(source, R.id.process_text, "field \'mProcessText\'", TextView.class);
        processing.mLayoutProcess = Utils.findRequiredView(source, R.id.layout_process, "field \'mLayoutProcess\'");
    }

    @Override
    public void unbind() {
        ImageUploadingProcessing processing = this.target;
        // A second unbind throws, because the first one cleared target.
        if (processing == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to these views.
        processing.mRetryButton = null;
        processing.mTextDes = null;
        processing.mLayoutAdmobNative = null;
        processing.mProgressRing = null;
        processing.mProcessText = null;
        processing.mLayoutProcess = null;
    }
}
