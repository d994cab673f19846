/*
 * Tests the generate screen's path from picture upload through image creation and download to the
 * next screen. A normal run goes through the photo editor to the save screen; a refused upload or
 * a refused create offers a retry; a pro effect stops at the pro screen for a free user; and a
 * category with a suggested app stops at the suggest screen. Each test builds an EffectDetail from
 * the backend's own lists, with a generated JPEG for each picture input, starts
 * ImageUploadingProcessingActivity with it as the "data" extra, and lets 21 simulated seconds
 * pass. tearDown undoes the upload limit and the premium state that single tests change.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.CategoryAdsSuggestAppActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProEffectActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProSubscribeActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ImageSaveActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ImageUploadingProcessingActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetAdverClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListCategory;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import ly.img.android.ui.activities.PhotoEditorActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadingProcessingTest {
    /**
     * Returned by TestBackend.start; tests lower its upload limit to make it refuse the picture.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // a device with about 400 MB free for the download
        ShadowStatFs.registerStats(context.getCacheDir(), 100000, 100000, 100000);
        // The advertise config is cached before any screen runs; blockingFirst waits for the
        // backend's answer.
        MainApplication.setCachedAdvertise(AppClient.getClient(context).create(GetAdverClient.class)
                .getAdvertise().blockingFirst());
    }

    @After
    public void tearDown() {
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, false);
        // Puts the 4 MB upload limit back after a test that lowered it to 100 bytes.
        server.setMaxUploadBytes(4 * 1024 * 1024);
    }

    /** The effect of the backend with a photo chosen for each picture input, as the detail screen hands it over. */
    private EffectDetail detail(String categoryId, String effectId) throws Exception {
        File photo = new File(context.getCacheDir(), "chosen.jpg");
        // A 640 by 480 bitmap in one solid colour, written as a JPEG at quality 90; every call
        // overwrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Only page "1" of the category's effects is searched, so the effect must be on it or an
        // AssertionError names the missing id.
        for (EffectItem item : AppClient.getClient(context).create(GetListEffect.class)
                .getListEffects(categoryId, "1").blockingFirst().getEffect_list()) {
            if (item.getId().equals(effectId)) {
                for (CategoryItem category : AppClient.getClient(context).create(GetListCategory.class)
                        .getCategoryList().execute().body().getCategory_list()) {
                    // Attaches the matching category to the effect; the c5 test needs that
                    // category to reach the suggest screen.
                    if (category.getId().equals(categoryId)) item.setCategoryItem(category);
                }
                for (PictureItem picture : item.getPicture_input()) {
                    // Every picture input gets the same file URI.
                    picture.setImageUri(Uri.fromFile(photo));
                }
                return new EffectDetail(item);
            }
        }
        throw new AssertionError(effectId);
    }

    /** Starts generating and lets the minimum wait pass. */
    private ImageUploadingProcessingActivity generate(EffectDetail detail) {
        Intent intent = new Intent(context, ImageUploadingProcessingActivity.class).putExtra("data", detail);
        ImageUploadingProcessingActivity activity = Robolectric.buildActivity(ImageUploadingProcessingActivity.class, intent)
                .setup().get();
        // idleFor runs every main looper task due within 21 s, including the delayed start of the
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        return activity;
    }

    private static Intent waitForStart(Activity activity) {
        // peek polls without removing the intent, and the final get removes and returns it.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void generateReachesTheSaveScreenThroughTheEditor() throws Exception {
        ImageUploadingProcessingActivity activity = generate(detail("c1", "e06"));
        ShadowActivity shadow = shadowOf(activity);
        TestBackend.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        // The progress text reads "100 %" by the time the editor is started.
        assertEquals("100 %", ((android.widget.TextView) activity.findViewById(R.id.process_text)).getText().toString());
        ShadowActivity.IntentForResult editorStart = shadow.getNextStartedActivityForResult();
        assertEquals(11112, editorStart.requestCode);
        assertEquals(PhotoEditorActivity.class.getName(), editorStart.intent.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorStart.intent).setup().get();
        // The editor's done control is found by its "done" tag.
        editor.getWindow().getDecorView().findViewWithTag("done").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        String edited = result.getStringExtra("RESULT_IMAGE_PATH");
        // The edited image is written into an Ephoto/SampleImage directory.
        assertTrue(new File(edited).getParent().endsWith("/Ephoto/SampleImage"));

        // Hands the editor's result back as if the editor had returned.
        shadow.receiveResult(editorStart.intent, Activity.RESULT_OK, result);
        Intent save = waitForStart(activity);
        assertEquals(ImageSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(edited, save.getStringExtra("path"));
        assertEquals("e06", save.getStringExtra("effect_id"));
        // The processing screen finishes after starting the save screen with the edited path and
        // the effect id.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedUploadOffersRetryThatUploadsAgainAndGoesOn() throws Exception {
        // A 100 byte limit makes the backend refuse the JPEG upload.
        server.setMaxUploadBytes(100);
        ImageUploadingProcessingActivity activity = generate(detail("c1", "e06"));
        View retry = activity.findViewById(R.id.retry_button);
        TestBackend.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.text_des).getVisibility());
        // After the refused upload, the description is hidden and no editor has been started.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        ImageUploadingProcessing fragment = (ImageUploadingProcessing) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertFalse(fragment.allUploaded);

        // retry resumes at the upload: the picture is uploaded, then the image is made and downloaded
        server.setMaxUploadBytes(4 * 1024 * 1024);
        retry.performClick();
        // During the retry the button becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(11112, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A retry uploads the picture, then creates the image, and both flags end up set.
        assertTrue(fragment.allUploaded && fragment.imageCreated);
    }

    @Test
    public void refusedCreateShowsTheServersWordAndARetryThatCreatesAgain() throws Exception {
        EffectDetail detail = detail("c2", "e02");
        // A text input of a single space makes the backend refuse the create with "Enter a text".
        detail.getEffect_info().getText_input()[0].setValue(" ");
        ImageUploadingProcessingActivity activity = generate(detail);
        View retry = activity.findViewById(R.id.retry_button);
        for (int attempt = 1; attempt <= 2; attempt++) {
            TestBackend.waitFor(() -> retry.getVisibility() == View.VISIBLE);
            // Each refused attempt shows one more toast, so the count matches the attempt number,
            // 1 then 2.
            assertEquals(attempt, ShadowToast.shownToastCount());
            assertEquals("Enter a text", ShadowToast.getTextOfLatestToast());
            retry.performClick();
        }
        ImageUploadingProcessing fragment = (ImageUploadingProcessing) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertTrue(fragment.allUploaded);
        // A refused create leaves the upload marked done, so a retry creates again without
        // uploading.
        assertFalse(fragment.imageCreated);
    }

    @Test
    public void proEffectStopsAtTheProScreenForAnUnpaidUser() throws Exception {
        // e01 is a pro effect (effect_classify 1)
        ImageUploadingProcessingActivity activity = generate(detail("c1", "e01"));
        // The pro screen is started in place of the editor and is the only screen started.
        Intent pro = waitForStart(activity);
        assertEquals(EphotoProEffectActivity.class.getName(), pro.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        ActivityController<EphotoProEffectActivity> proController = Robolectric.buildActivity(EphotoProEffectActivity.class, pro).setup();
        EphotoProEffectActivity proScreen = proController.get();
        // The pro screen starts nothing by itself; only its go button opens the subscribe offer.
        assertNull(shadowOf(proScreen).peekNextStartedActivity());
        proScreen.findViewById(R.id.pro_go).performClick();
        Intent offer = shadowOf(proScreen).getNextStartedActivity();
        assertEquals(EphotoProSubscribeActivity.class.getName(), offer.getComponent().getClassName());

        EphotoProSubscribeActivity subscribe = Robolectric.buildActivity(EphotoProSubscribeActivity.class, offer).setup().get();
        subscribe.findViewById(R.id.subscribe_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The subscribe click does not make the user premium here, and the subscribe screen stays
        // open.
        assertFalse(MainApplication.isPremium());
        assertFalse(subscribe.isFinishing());
        // back on the pro screen the purchase check still holds: no editor
        proController.pause().resume();
        assertNull(shadowOf(proScreen).peekNextStartedActivity());
    }

    @Test
    public void premiumUserGetsTheEditorForAProEffect() throws Exception {
        // Owning the subscription makes the pro effect go straight to the editor.
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, true);
        ImageUploadingProcessingActivity activity = generate(detail("c1", "e01"));
        assertEquals(PhotoEditorActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        // The editor is the only screen started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void categoryWithASplashScreenStopsAtTheSuggestScreen() throws Exception {
        // c5 suggests com.example.partner
        ImageUploadingProcessingActivity activity = generate(detail("c5", "e05"));
        Intent suggest = waitForStart(activity);
        assertEquals(CategoryAdsSuggestAppActivity.class.getName(), suggest.getComponent().getClassName());
        // The suggest screen receives the downloaded result's path, which contains
        // "/files/result_".
        assertTrue(suggest.getStringExtra("image").contains("/files/result_"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        CategoryAdsSuggestAppActivity screen = Robolectric.buildActivity(CategoryAdsSuggestAppActivity.class, suggest).setup().get();
        screen.findViewById(R.id.suggest_install).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.partner", store.getDataString());
    }
}
