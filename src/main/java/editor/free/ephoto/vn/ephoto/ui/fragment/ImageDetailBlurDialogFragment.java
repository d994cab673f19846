/*
 * Shows one image full screen in a dialog over a blurred copy of the hosting activity, with save,
 * share and close buttons. newInstance stores the path in the arguments; onCreate reads it back
 * and configures a BlurDialogEngine; onCreateView inflates the layout and wires the buttons;
 * onActivityCreated loads the image and gives the engine its background view. The engine is then
 * fed the resume, dismiss and destroy events so its blur follows the dialog's lifecycle. Save and
 * share are passed to the hosting activity, but only when it is an ImageSaveActivity.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.ImageSaveActivity;
import editor.free.ephoto.vn.ephoto.ui.widget.EphotoImageView;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailBlurDialogFragment extends DialogFragment {

    private String imagePath;
    private PhotoView photoView;
    private EphotoImageView imageView;
    private RelativeLayout container;
    private BlurDialogEngine blurEngine;


    /**
     * The path goes into the arguments bundle under "image" rather than a field, so it is still
     * there when the framework recreates the fragment and restores its arguments.
     */
    public static ImageDetailBlurDialogFragment newInstance(String imagePath) {
        ImageDetailBlurDialogFragment fragment = new ImageDetailBlurDialogFragment();
        Bundle args = new Bundle();
        args.putString("image", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // The title feature has to be requested before the dialog gets any content, which is
            // why it happens here and not in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // By onStart the dialog's window exists, so it is stretched to the full screen and
                // given a transparent background; the blurred backdrop then shows around the image
                // instead of a framed dialog box.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            // Without arguments, imagePath stays null.
            imagePath = args.getString("image");
        }

        blurEngine = new BlurDialogEngine(getActivity());
        // The engine shrinks its capture of the activity by the down-scale factor before blurring,
        // so a 1080-pixel-wide screen is blurred at about 135 pixels wide with radius 8; the
        // action bar is included in the blur and RenderScript does the work.
        blurEngine.setBlurRadius(8);
        blurEngine.setDownScaleFactor(8.0f);
        blurEngine.setBlurActionBar(true);
        blurEngine.setUseRenderScript(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(R.id.photo_view);
        imageView = (EphotoImageView) v.findViewById(R.id.image_view_visible);
        this.container = (RelativeLayout) v.findViewById(R.id.blur_container);
        v.findViewById(R.id.fina_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        v.findViewById(R.id.fina_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        v.findViewById(R.id.fina_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local files are shown through EphotoImageView as a file Uri; any other path is fetched
        // by Glide into the PhotoView, so only one of the two views receives the image.
        if (AndroidUtils.isLocalFile(imagePath)) {
            File file = new File(imagePath);
            imageView.loadImage(Uri.fromFile(file));
        } else {
            // Decoding is set to ARGB_8888, so the bitmap keeps full colour depth and alpha.
            Glide.with(this)
                    .load(imagePath)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new BitmapImageViewTarget(photoView) {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> anim) {
                            // The super call places the bitmap into the PhotoView; nothing further
                            // is done with it.
                            super.onResourceReady(bitmap, anim);

                        }
                    });
        }



        // This has to run after onCreateView, because container is only set there; tapping this
        // area, outside the buttons, also closes the dialog.
        blurEngine.setBlurredBackgroundView(container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine is told whether this fragment is retained across configuration changes.
        blurEngine.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        blurEngine.onDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blurEngine.onDestroy();
    }

    /**
     * Clears the dismiss message so destroying the view does not dismiss the dialog.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * When the host is any other activity, the save button does nothing; share follows the same
     * rule.
     */
    public void save() {
        if (getActivity() instanceof ImageSaveActivity) {
            ((ImageSaveActivity) getActivity()).onSave();
        }
    }

    public void share() {
        if (getActivity() instanceof ImageSaveActivity) {
            ((ImageSaveActivity) getActivity()).onClickShare();
        }
    }

}
