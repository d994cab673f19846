/*
 * Every slot and field writes into the arrays inside the EffectDetail given to setEffectDetail.
 * That one object then carries the photos and texts to ImageUploadingProcessingActivity.
 * currentIndex links a pick to its slot across the two activity round trips, pick then crop, and
 * the hosting context must be an Activity.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.ImageUploadingProcessingActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectInfo;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.TextInputItem;
import editor.free.ephoto.vn.ephoto.ui.model.event.GenerateImageEvent;
import editor.free.ephoto.vn.ephoto.utils.UriUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Inputs row of the effect detail: the effect's picture, one slot per picture input (a tap picks
 * a photo, which is then cropped into the slot), one field per text input, and the generate
 * action. The pick and the crop are started from the hosting activity; their results come back
 * through handleActivityResult.
 */
public class ImageHorizontalListWidget extends LinearLayout {

    /**
     * handleActivityResult tells the pick from the crop by request code, so this value must differ
     * from UCrop.REQUEST_CROP and from the host's own codes.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;

    private EffectDetail effectDetail;
    private LinearLayout imageList;
    private LinearLayout textList;
    private EphotoImageView effectImage;
    /**
     * Slot of the pending pick. It is a single field, so only the latest tap before a result
     * counts.
     */
    private int currentIndex;

    public ImageHorizontalListWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setId(R.id.imageHorizontalList);
        inflate(context, R.layout.image_horizontal_list_widget, this);
        imageList = findViewById(R.id.imageList);
        textList = findViewById(R.id.textList);
        effectImage = findViewById(R.id.effectImage);
        findViewById(R.id.generateButton).setOnClickListener(v -> generate());
    }

    public void setEffectDetail(EffectDetail detail) {
        // Kept by reference; every later edit goes into this detail's own arrays.
        effectDetail = detail;
        EffectInfo info = detail.getEffect_info();
        // Only an EffectItem carries an image. A detail built from an item keeps that runtime type
        // even after parceling, so this test still holds on another screen.
        if (info instanceof EffectItem) {
            String image = ((EffectItem) info).getImage();
            // Strings accepted by UriUtils.isUri go to loadUri, and any other non-null string is
            // loaded as a path or URL. A null image leaves the view as it was.
            if (UriUtils.isUri(image)) {
                effectImage.loadUri(Uri.parse(image));
            } else if (image != null) {
                effectImage.loadPath(image);
            }
        }
        // Clearing first lets setEffectDetail run again without doubling the slots.
        imageList.removeAllViews();
        PictureItem[] pictures = getPictures();
        for (int i = 0; i < pictures.length; i++) {
            // A final copy of i for the lambda. For example, the third slot picks with index 2 and
            // its label shows 3.
            final int index = i;
            // Inflating against the list without attaching gives the slot the list's layout params
            // before addView.
            View slot = LayoutInflater.from(getContext()).inflate(R.layout.image_slot_item, imageList, false);
            ((TextView) slot.findViewById(R.id.slotLabel)).setText(getContext().getString(R.string.effect_pick_photo, i + 1));
            slot.setOnClickListener(v -> pickImage(index));
            imageList.addView(slot);
        }
        textList.removeAllViews();
        // A null text array becomes empty, so an effect without texts gets no fields.
        TextInputItem[] texts = info.getText_input() != null ? info.getText_input() : new TextInputItem[0];
        for (int i = 0; i < texts.length; i++) {
            final TextInputItem textItem = texts[i];
            EditText field = new EditText(getContext());
            field.setHint(getContext().getString(R.string.effect_text_hint, i + 1));
            // Set before the watcher is added, so filling in the default text never calls
            // setValue.
            field.setText(textItem.getValue());
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes straight into the TextInputItem inside effectDetail, keeping it in
                    // step with the field on every edit.
                    textItem.setValue(s.toString());
                }
            });
            textList.addView(field);
        }
        // Shows photos the detail already holds, such as uris carried over by parceling.
        reloadImages();
    }

    private PictureItem[] getPictures() {
        // Returns the detail's own array, not a copy, so setImageUri on an element changes the
        // detail. A null array becomes a fresh empty one, where there is nothing to set.
        PictureItem[] pictures = effectDetail.getEffect_info().getPicture_input();
        return pictures != null ? pictures : new PictureItem[0];
    }

    /**
     * Shows each slot's chosen photo, or its label while it has none.
     */
    public void reloadImages() {
        if (effectDetail == null) return;
        PictureItem[] pictures = getPictures();
        // Bounded by both counts, so a mismatch between slots and inputs never indexes past either
        // list.
        for (int i = 0; i < pictures.length && i < imageList.getChildCount(); i++) {
            View slot = imageList.getChildAt(i);
            Uri uri = pictures[i].getImageUri();
            EphotoImageView image = slot.findViewById(R.id.slotImage);
            if (uri != null) {
                image.loadUri(uri);
            } else {
                // Clears a photo shown earlier in this slot.
                image.setImageDrawable(null);
            }
            // The label shows only while the slot has no photo.
            slot.findViewById(R.id.slotLabel).setVisibility(uri == null ? VISIBLE : GONE);
        }
    }

    private void pickImage(int index) {
        // Recorded before leaving the screen, because neither the pick result nor the crop result
        // names the slot.
        currentIndex = index;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A picked photo is sent to the crop; a cropped photo fills the slot that asked for it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop returns with nothing changed; currentIndex stays set for the
        // next try.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            // The millisecond time in the name keeps one crop from overwriting a file another slot
            // may still show.
            File output = new File(getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            // UCrop returns its result to the activity under UCrop.REQUEST_CROP, which lands in
            // the branch below.
            UCrop.of(data.getData(), Uri.fromFile(output)).start((Activity) getContext());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            // Ignores a result for a slot the current detail lacks. For example, currentIndex 2
            // with only two picture inputs changes nothing.
            if (uri == null || currentIndex >= getPictures().length) return;
            getPictures()[currentIndex].setImageUri(uri);
            reloadImages();
            // Posted only after the uri is stored and the slots are redrawn, so subscribers find
            // the new photo already in the detail.
            EventBus.getDefault().post(new GenerateImageEvent());
        }
    }

    private void generate() {
        // Stops at the first slot without a photo. An effect with no picture inputs passes
        // straight through, and texts are never checked.
        for (PictureItem picture : getPictures()) {
            if (picture.getImageUri() == null) {
                Toast.makeText(getContext(), R.string.effect_choose_photos, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Passes on the detail holding the chosen uris and the typed texts.
        ImageUploadingProcessingActivity.start(getContext(), effectDetail);
    }
}
