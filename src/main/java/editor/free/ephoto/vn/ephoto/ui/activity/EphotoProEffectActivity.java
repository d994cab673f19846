/*
 * start passes the remote result URL, the local path and the effect id. onCreate shows the local
 * file when there is one, otherwise the remote image, and the go-pro button opens the subscribe
 * screen. Every onResume checks premium again, so coming back after subscribing opens the editor
 * once on the local file. The editor's result is then forwarded to ImageSaveActivity with the
 * effect id, and this screen finishes.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.usecase.ImglyUseCase;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

import java.io.File;

/**
 * Shown instead of the editor when a user who is not premium made a pro effect: the made image and
 * the offer to go pro. Once the user is premium the image opens in the editor and then in the save
 * screen.
 */
public class EphotoProEffectActivity extends FragmentActivity {

    /**
     * A code of its own, so onActivityResult acts only on the editor's result.
     */
    private static final int REQUEST_EDITOR = 11112;
    private String localPath;
    private String effectId;
    /**
     * Prevents a second editor launch, since onResume runs again when the editor returns.
     */
    private boolean editorOpened;

    public static void start(Activity activity, String resultUrl, String localPath, String effectId) {
        Intent intent = new Intent(activity, EphotoProEffectActivity.class);
        intent.putExtra("image", resultUrl);
        intent.putExtra("path", localPath);
        intent.putExtra("effect_id", effectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ephoto_pro_effect);
        localPath = getIntent().getStringExtra("path");
        effectId = getIntent().getStringExtra("effect_id");
        ImageView imageView = findViewById(R.id.pro_result);
        // The local file is preferred over the URL; without one the editor never opens, because
        // onResume also requires it.
        if (AndroidUtils.isLocalFile(localPath)) {
            Glide.with(this).load(new File(localPath)).into(imageView);
        } else {
            Glide.with(this).load(getIntent().getStringExtra("image")).into(imageView);
        }
        findViewById(R.id.pro_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookAnalyticsUtils.logCategoryPremium(EphotoProEffectActivity.this, "pro_effect");
                EphotoProSubscribeActivity.start(EphotoProEffectActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than in a billing callback: the subscribe screen is a
        // separate activity, and leaving it resumes this one.
        if (MainApplication.isPremium() && !editorOpened && AndroidUtils.isLocalFile(localPath)) {
            editorOpened = true;
            // The editor writes its output into the app cache. mkdirs creates the folder on first
            // use and returns false when it already exists, which is ignored.
            File folder = new File(getCacheDir().getAbsolutePath() + "/Ephoto/SampleImage");
            folder.mkdirs();
            ImglyUseCase.startEditor(this, localPath, folder.getAbsolutePath(), "ephoto_", REQUEST_EDITOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDITOR) {
            // A cancelled editor or missing data skips saving, but finish runs either way, so any
            // editor result closes this screen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ImageSaveActivity.start(this, data.getStringExtra("RESULT_IMAGE_PATH"), effectId);
            }
            finish();
        }
    }
}
