/*
 * Shows one local image path, passed in the arguments, as a full-screen dialog over a blurred view
 * of the activity behind it. onCreate reads the path and configures the blur engine, and
 * onCreateView binds the views. onActivityCreated then shows the image either in the GIF view or
 * in a zoomable PhotoView loaded by Glide, and makes the backdrop dismiss the dialog. The resume,
 * dismiss and destroy callbacks forward to the blur engine so its blur follows the dialog's
 * lifecycle.
 */
package app.ui.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import app.util.FileUtils;

import android.support.v4.app.DialogFragment;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.widget.EphotoImageView;

import uk.co.senab.photoview.PhotoView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.io.File;

public class ImagePreviewFragment extends DialogFragment {

    public PhotoView photoView;
    public EphotoImageView gifView;
    /**
     * Read from the "image" argument in onCreate; stays null if the fragment has no arguments.
     */
    public String imageUrl;
    public RelativeLayout backgroundLayout;
    /**
     * Blur engine created in onCreate and driven by onResume, onDismiss and onDestroy.
     */
    public BlurDialogEngine photoAttacher;

    public static ImagePreviewFragment newInstance(final String url) {
        final ImagePreviewFragment f = new ImagePreviewFragment();

        final Bundle args = new Bundle();
        // The "image" key must match the one onCreate reads.
        args.putString("image", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The GIF branch wraps the string in a File Uri, so imageUrl has to be a local file path,
        // not a remote URL.
        if (FileUtils.isGifFile(imageUrl)) {
            File file = new File(imageUrl);
            gifView.setGifUri(Uri.fromFile(file));
        } else {
            // Glide's default bitmap format is RGB_565; requesting ARGB_8888 decodes at full
            // colour depth, with an alpha channel, at twice the memory per pixel.
            BitmapTypeRequest<String> newImage =
                    Glide.with(this).fromString().asBitmap();
            newImage.load(imageUrl);
            ((BitmapRequestBuilder<String, Bitmap>) newImage
                    .format(DecodeFormat.PREFER_ARGB_8888))
                    .into(new BitmapImageViewTarget(photoView) {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(bitmap, glideAnimation);
                        }});
        }
        // The engine blurs what lies behind this layout. A tap anywhere on it closes the preview,
        // just as the close button does.
        photoAttacher.setBlurredBackgroundView(backgroundLayout);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString("image");
        }

        photoAttacher = new BlurDialogEngine(getActivity());
        // Radius 8 with a downscale factor of 8 means the blur is computed on an image 1/8 as wide
        // and tall, which is 1/64 of the pixels, before being scaled back up.
        photoAttacher.setBlurRadius(8);
        photoAttacher.setDownScaleFactor(8.0f);
        photoAttacher.setUseRenderScript(true);
        photoAttacher.setBlurActionBar(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must run before the window's content is set, which is why the title
            // is removed here and not in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.image_preview_detail, container, false);
        photoView = rootView.findViewById(R.id.imageView);
        gifView = rootView.findViewById(R.id.gifView);
        backgroundLayout = rootView.findViewById(R.id.background);
        rootView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoAttacher.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the dialog from sending a stored dismiss Message once
        // its view is torn down.
        if (getDialog() != null)
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        photoAttacher.onDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine is told on each resume whether this fragment instance is retained.
        final boolean retain = getRetainInstance();

        photoAttacher.onResume(retain);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // This runs in onStart, once the dialog window exists: full-size layout and a
                // transparent background let the blurred backdrop fill the screen instead of a
                // standard dialog frame.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
