/*
 * Generates an effect image in steps. It resizes each chosen picture, Base64-encodes it and
 * uploads the pictures one at a time. It then asks the server to create the effect from the
 * returned image URLs and the text inputs, downloads the result through Glide, and hands it to the
 * next screen. Each step's callback starts the next step on the main thread, while allUploaded,
 * imageCreated and imageDownloaded record progress so the retry button resumes at the first
 * unfinished step. A delayed runnable sets resumed after processDuration, and proceedToEditor
 * moves on only when that delay has passed, the download succeeded and the fragment is not paused.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.CategoryAdsSuggestAppActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProEffectActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ImageSaveActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectInfo;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.TextInputItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.UploadImageEntity;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.CreateImage;
import editor.free.ephoto.vn.ephoto.ui.model.network.UploadImageToServer;
import editor.free.ephoto.vn.ephoto.usecase.ImglyUseCase;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

import flepsik.github.com.progress_ring.ProgressRingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ImageUploadingProcessing extends BaseFragment {
    /**
     * Set true when an interstitial loads, or at once when no ad is to be loaded. onActivityResult
     * reads it to decide whether to show an ad before the save screen.
     */
    boolean adFinished = false;
    private PublisherInterstitialAd adxInterstitial;
    private InterstitialAd admobInterstitial;
    /**
     * Becomes true once the pending queue is drained, so a retry skips straight to creating the
     * image.
     */
    boolean allUploaded = false;
    /**
     * Static, so it is shared by every instance. prepareImages sets it for each effect: 8000 for
     * classify 1, else 20000, and 5000 for a premium user.
     */
    public static int processDuration = 20000;
    /**
     * Set by onReadyToProceed, first when the processDuration delay fires. proceedToEditor
     * requires it, so the screen never moves on before that delay even if the download is faster.
     */
    private boolean resumed = false;
    private EffectDetail effectDetail;
    @BindView(R.id.layout_admob_native)
    View mLayoutAdmobNative;
    @BindView(R.id.layout_process)
    View mLayoutProcess;
    @BindView(R.id.process_text)
    TextView mProcessText;
    @BindView(R.id.progress_ring)
    ProgressRingView mProgressRing;
    @BindView(R.id.retry_button)
    View mRetryButton;
    @BindView(R.id.text_des)
    TextView mTextDes;
    /**
     * Every picture that has an image URI, in input order. Each gets its server URL here after
     * upload, and createImage reads the URLs in this order.
     */
    private ArrayList<PictureItem> uploadPictures;
    /**
     * Queue of pictures still to upload, polled once per upload. prepareImages rebuilds it, so a
     * retry starts again from the first picture.
     */
    private LinkedList<PictureItem> pendingPictures;
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_image_uploading_processing;
    }
    /**
     * The effect travels under the "data" key, which initData reads back. Without arguments
     * effectDetail stays null.
     */
    public static ImageUploadingProcessing newInstance(EffectDetail effectDetail) {
        ImageUploadingProcessing fragment = new ImageUploadingProcessing();
        Bundle args = new Bundle();
        args.putParcelable("data", effectDetail);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected final void initData() {
        Bundle args = getArguments();
        if (args != null) {
            this.effectDetail = args.getParcelable("data");
        }
    }
    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        // The retry button stays hidden until a step fails and showRetry reveals it.
        this.mRetryButton.setVisibility(View.GONE);
    }
    /**
     * Running percentage estimate. Each upload adds 32 divided by totalPictures, creation sets 57
     * (45 with no pictures) and download sets 88 (87). The ring is driven by its own animation,
     * not by this value.
     */
    float progress;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing every step flag before prepareImages starts the chain makes the retry logic and
        // proceedToEditor see a fresh run.
        this.allUploaded = false;
        this.imageDownloaded = false;
        this.imageCreated = false;
        this.resumed = false;
        this.adFinished = false;
        // The ring reports a fraction that is truncated to a whole percent, e.g. 0.873 * 100 =
        // 87.3 shows "87 %".
        this.mProgressRing.setListener(value -> ImageUploadingProcessing.this.mProcessText.setText(((int) (value * 100.0f)) + " %"));
        // prepareImages sets processDuration, and the delayed runnable below reads it. This call
        // must therefore come first.
        prepareImages();
        // Ads are loaded only for non-premium users whose ads are not skipped. Otherwise
        // adFinished is set at once.
        if (AndroidUtils.randomInt(0, 100) <= 100 && !AndroidUtils.shouldSkipAds(getContext()) && !MainApplication.isPremium()) {
            // A null item leaves adFinished false and both interstitials null, so the editor
            // result goes straight to the save screen.
            AdvertiseItem advertiseItem = PrefAdmobUseCase.getInstance().findFullGenEffectItem();
            if (advertiseItem != null) {
                // The brand picks the SDK. "adx" uses a publisher interstitial, "admob" a plain
                // one, and any other brand marks adFinished without loading anything.
                if (advertiseItem.getAd_brand().equals("adx")) {
                    String adUnitId = advertiseItem.getCode();
                    this.adxInterstitial = new PublisherInterstitialAd(getContext());
                    this.adxInterstitial.setAdUnitId(adUnitId);
                    // onAdLoaded() marks adFinished and onAdClosed() opens the save screen with editedImagePath.
                    // onActivityResult sets that path before it reaches the interstitial.
                    this.adxInterstitial.setAdListener(new AdListener() {
                        @Override
                        public final void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public final void onAdLoaded() {
                            super.onAdLoaded();
                            adFinished = true;
                        }

                        @Override
                        public final void onAdClosed() {
                            openImageSave(editedImagePath);
                        }
                    });
                    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                    this.adxInterstitial.loadAd(builder.build());
                } else if (advertiseItem.getAd_brand().equals("admob")) {
                    String adUnitId = advertiseItem.getCode();
                    this.admobInterstitial = new InterstitialAd(getContext());
                    this.admobInterstitial.setAdUnitId(adUnitId);
                    // Same handling as the adx listener: a load sets adFinished, and closing the
                    // ad opens the save screen with editedImagePath.
                    this.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public final void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public final void onAdLoaded() {
                            super.onAdLoaded();
                            adFinished = true;
                        }

                        @Override
                        public final void onAdClosed() {
                            openImageSave(editedImagePath);
                        }
                    });
                    this.admobInterstitial.loadAd(new AdRequest.Builder().build());
                } else {
                    this.adFinished = true;
                }
            }
        } else {
            this.adFinished = true;
        }
        // The native ad block shows only for non-premium users who have a configured native effect
        // item.
        if (MainApplication.isPremium()) {
            this.mLayoutAdmobNative.setVisibility(View.GONE);
        } else {
            if (PrefAdmobUseCase.getInstance().findNativeEffectItem() == null) {
                this.mLayoutAdmobNative.setVisibility(View.GONE);
            } else {
                this.mLayoutAdmobNative.setVisibility(View.VISIBLE);
            }
        }
        // The no-argument Handler uses the calling thread's looper, the main thread here. With
        // classify 1 this fires after 8000 ms, when the ring animation also reaches its target.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onReadyToProceed();
            }
        }, processDuration);
    }
    private void showProcessLayout() {
        this.mLayoutProcess.setVisibility(View.VISIBLE);
    }
    final void showRetry() {
        // While the fragment is paused, a failure leaves the screen unchanged.
        if (!this.paused) {
            this.mTextDes.setVisibility(View.GONE);
            this.mRetryButton.setVisibility(View.VISIBLE);
            // Duration 0 makes the ring snap back to zero instead of animating down.
            this.mProgressRing.setProgress(0.0f);
            this.mProgressRing.setAnimationDuration(0);
            this.mLayoutProcess.setVisibility(View.INVISIBLE);
            // Retries the first step that has not finished yet
            this.mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!allUploaded) {
                        prepareImages();
                    } else if (!imageCreated) {
                        createImage();
                    } else if (!imageDownloaded) {
                        downloadImage(resultUrl);
                    }
                }
            });
        }
    }
    int totalPictures = 0;
    /**
     * Rebuilds both picture collections from the effect's picture inputs, skips pictures with no
     * image URI, sets the timing, starts the ring and begins the upload chain. totalPictures
     * counts every input, including skipped ones, and that count sets each upload's progress
     * share.
     */
    final void prepareImages () {
        showProcessLayout();
        this.mRetryButton.setVisibility(View.INVISIBLE);
        this.pendingPictures = new LinkedList<>();
        this.uploadPictures = new ArrayList<>();
        try {
            PictureItem[] picture_input = this.effectDetail.getEffect_info().getPicture_input();
            int length = picture_input.length;
            this.totalPictures = length;
            for (PictureItem pictureItem : picture_input) {
                if (pictureItem.getImageUri() != null) {
                    this.pendingPictures.add(pictureItem);
                    this.uploadPictures.add(pictureItem);
                }
            }
        } catch (Exception e) {
            // A failure while reading the inputs is logged and toasted. The code then goes on with
            // whatever pictures were already queued.
            Crashlytics.logException(e);
            Toast.makeText(getContext(), getResources().getString(R.string.dialog_error_connection), Toast.LENGTH_SHORT).show();
        }
        // randomInt(78, 98) / 100, e.g. 85 gives 0.85. The ring stops below full until
        // proceedToEditor jumps it to 1.0.
        float targetProgress = AndroidUtils.randomInt(78, 98) / 100.0f;
        if (this.effectDetail.getEffect_info().getEffect_classify() == 1) {
            ImageUploadingProcessing.processDuration = 8000;
        } else {
            ImageUploadingProcessing.processDuration = 20000;
        }
        if (MainApplication.isPremium()) {
            ImageUploadingProcessing.processDuration = 5000;
        }
        // The animation lasts processDuration, matching the delay posted in onActivityCreated.
        this.mProgressRing.setAnimationDuration(ImageUploadingProcessing.processDuration);
        this.mProgressRing.setProgress(targetProgress);
        uploadNextImage();
    }
    final void logProgress() {
        new StringBuilder("process: ").append(this.progress);
    }
    /**
     * Each call uploads one picture, and the success callback calls this method again, so uploads
     * run strictly one after another. An empty queue moves on to createImage; with no pictures at
     * all, that happens on the first call.
     */
    private void uploadNextImage() {
        this.mTextDes.setVisibility(View.VISIBLE);
        this.mTextDes.setText(getString(R.string.editor_uploading_image));
        if (this.pendingPictures.isEmpty()) {
            this.allUploaded = true;
            createImage();
            this.mTextDes.setText(getString(R.string.editor_creating_your_image));
        } else {
            PictureItem nextPicture = this.pendingPictures.poll();
            // Records the picture's index in uploadPictures so the callback writes the server URL
            // onto the same item.
            int pos = this.uploadPictures.indexOf(nextPicture);
            Bitmap originalBitmap = BitmapFactory.decodeFile(nextPicture.getImageUri().getPath());
            float originalWidth = originalBitmap.getWidth();
            int reWidth = nextPicture.getWidth();
            // Keeps the aspect ratio at the picture's target width. For example, a 4000x3000 file
            // with width 1000 gives 1000 x round(0.25 * 3000) = 750. The float division avoids
            // integer truncation to 0.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, reWidth, Math.round(((float) reWidth / originalWidth) * originalBitmap.getHeight()), false);
            // createScaledBitmap can return the same instance when the size is unchanged, so the
            // original is recycled only when a new bitmap was made.
            if (originalBitmap != scaledBitmap) {
                originalBitmap.recycle();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 90, then Base64 with DEFAULT flags, which wraps the text with line
            // breaks.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            String postImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            // The request runs on a new thread and its result arrives on the main thread, so the
            // callbacks can touch views. retry(5) resubscribes up to five times before the error
            // callback runs.
            AppClient.getClient(getContext()).create(UploadImageToServer.class)
                    .uploadImageV2(postImage)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).retry(5L)
                    .subscribe(o -> onImageUploaded(pos, (UploadImageEntity)o),
                            o -> onImageUploadError((Throwable)o));
        }
    }
    /**
     * A successful response stores the image URL and continues the chain. A refusal or exception
     * offers a retry, and because allUploaded is still false that retry restarts prepareImages
     * from the first picture.
     */
    final void onImageUploaded(int imageIndex, UploadImageEntity response) {
        try {
            if (response.isSuccess()) {
                PictureItem pictureItem = this.uploadPictures.get(imageIndex);
                pictureItem.setImageEphotoUrl(response.getImage());
                // With 2 pictures, each upload adds 32 * 0.5 = 16, so both together add 32.
                this.progress += 32.0f * (1.0f / this.totalPictures);
                logProgress();
                uploadNextImage();
            } else {
                if (!this.paused) {
                    Toast.makeText(getContext(), response.getInfo(), Toast.LENGTH_SHORT).show();
                }
                showRetry();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            if (!this.paused) {
                Toast.makeText(getContext(), getResources().getString(R.string.dialog_error_connection) + ", ex: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            showRetry();
        }
    }
    final void onImageUploadError(Throwable e) {
        Crashlytics.logException(e);
        if (!this.paused) {
            Toast.makeText(getContext(), getResources().getString(R.string.dialog_error_connection) + ", ex: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        showRetry();
    }
    /**
     * Sends the effect id, the text values, the uploaded URLs in picture order and the width as a
     * string. The retry button can also call it directly once uploads are done.
     */
    public final void createImage() {
        showProcessLayout();
        this.mRetryButton.setVisibility(View.INVISIBLE);
        ArrayList<String> uploadImage = new ArrayList<>();
        int size = this.uploadPictures.size();
        for (int i = 0; i < size; i++) {
            uploadImage.add(this.uploadPictures.get(i).getImageEphotoUrl());
        }
        ArrayList<String> textValues = new ArrayList<>();
        int currWidth;
        // If reading the text inputs throws, the exception is dropped and textValues keeps only
        // the values added before it.
        try {
            TextInputItem[] items = this.effectDetail.getEffect_info().getText_input();
            int length = items.length;
            int index = 0;
            while (index < length) {
                TextInputItem textInputItem = items[index];
                textValues.add(textInputItem.getValue());
                index++;
            }
        } catch (Exception e) {
        }
        // The first value from getScreenSize is sent as text in the width field.
        currWidth = AndroidUtils.getScreenSize(getActivity())[0];
        AppClient.getClient(getContext())
                .create(CreateImage.class)
                .uploadImageV2(this.effectDetail.getId(), textValues, uploadImage, currWidth + "").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).retry(5L)
                .subscribe(o -> onImageCreated((UploadImageEntity)o),
                        o -> onCreateImageError((Throwable)o));
    }
    String resultUrl = "";
    boolean imageCreated = false;
    final void onImageCreated(UploadImageEntity response) {
        try {
            // A refused image shows the server's info text and offers a retry that creates it again.
            if (!response.isSuccess()) {
                if (!this.paused) {
                    Toast.makeText(getContext(), response.getInfo(), Toast.LENGTH_SHORT).show();
                }
                showRetry();
                return;
            }
            // Kept so a retry can download again, and passed on to the suggest-app and pro-effect
            // screens.
            this.resultUrl = response.getImage();
            if (this.totalPictures != 0) {
                this.progress = 57.0f;
            } else {
                this.progress = 45.0f;
            }
            logProgress();
            downloadImage(this.resultUrl);
            // Set after downloadImage only starts the task, so imageCreated is true while the
            // download is still running.
            this.imageCreated = true;

        } catch (Exception e) {
            if (!this.paused) {
                Toast.makeText(getContext(), getResources().getString(R.string.dialog_error_connection), Toast.LENGTH_SHORT).show();
            }
            this.imageCreated = false;
            showRetry();
            Crashlytics.logException(e);
        }
    }
    /**
     * Unlike upload errors, no toast is shown here; only the retry button appears.
     */
    final void onCreateImageError(Throwable e) {
        Crashlytics.logException(e);
        this.imageCreated = false;
        showRetry();
    }
    /**
     * An AsyncTask instance runs only once, so each attempt builds a new task.
     */
    private void downloadImage(String imageUrl) {
        new DownloadImageTask(ImageUploadingProcessing.this, imageUrl).execute();
    }
    boolean imageDownloaded = false;
    /**
     * Path of the file Glide downloaded. It is set on success and opened by the editor or the
     * pro-effect screen.
     */
    String localImagePath = "";
    /**
     * An inner class, so besides owner it reads and writes the fragment's fields, such as progress
     * and imageDownloaded, directly.
     */
    public class DownloadImageTask extends AsyncTask<Void, Void, String> {
        private String imageUrl;
        private long startTime;
        final ImageUploadingProcessing owner;

        @Override
        protected String doInBackground(Void... aVoid) {
            return this.downloadFile();
        }

        @Override
        protected void onPostExecute(String willEditImage) {
            super.onPostExecute(willEditImage);

            // An empty string is downloadFile's failure signal.
            if (willEditImage.equals("")) {
                if (!owner.paused) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.dialog_error_connection), Toast.LENGTH_SHORT).show();
                }
                imageDownloaded = false;
                showRetry();
            } else {
                // Measured from the task's construction, so it includes any wait before
                // doInBackground starts.
                long downloadDuration = System.currentTimeMillis() - this.startTime;

                MainApplication.getTracker().send(new HitBuilders.TimingBuilder()
                        .setCategory("image")
                        .setVariable("image")
                        .setValue(downloadDuration)
                        .build());

                imageDownloaded = true;
                localImagePath = willEditImage;
                if (totalPictures != 0) {
                    progress = 88.0f;
                } else {
                    progress = 87.0f;
                }
                logProgress();

                proceedToEditor();
            }
        }

        public DownloadImageTask(ImageUploadingProcessing processing, String url) {
            super();
            owner = processing;
            imageUrl = url;
            this.startTime = System.currentTimeMillis();
        }

        // Returns the path of the downloaded image, or "" on failure
        private String downloadFile() {
            try {
                StatFs stat = new StatFs(this.owner.getContext().getCacheDir().getAbsolutePath());
                // Holding blockSize as a long makes the product below long arithmetic, so large
                // disks cannot overflow an int.
                long blockSize = stat.getBlockSize();
                // Uses the available block count, the free space of the cache filesystem. For
                // example, 5120 free blocks of 4096 bytes = 20 MiB, which passes. Any exception
                // here is ignored and the download still proceeds.
                long megs = stat.getAvailableBlocks() * blockSize / 1048576L;
                System.out.println("Megs :" + megs);
                // Less than 20 MiB free refuses the download with the failure value.
                if (megs < 20L) {
                    // The toast is shown from the main thread; this task runs in the background.
                    final Context context = this.owner.getContext();
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.editor_error_not_enough_internal_space, Toast.LENGTH_LONG).show());
                    return "";
                }
            } catch (Exception exception) {
            }
            try {
                // Each download builds a client with 120-second connect, read and write timeouts,
                // retries on connection failure and the app's header interceptor.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(AppClient.getInterceptForHeader(owner.getContext()))
                    .readTimeout(120, TimeUnit.SECONDS);
                builder.retryOnConnectionFailure(true);
                OkHttpClient client = builder
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
                // Registers the client for GlideUrl loads on Glide's shared instance, so this
                // fetch goes through it and its headers.
                Glide.get(owner.getContext()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
                DrawableTypeRequest request = Glide
                        .with(owner.getContext())
                        .load(imageUrl);
                // Fetches the original bytes to a file without resizing. get blocks this
                // background thread for up to 120 seconds, and a timeout throws into the catch
                // below.
                File file = (File) request.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(120L, TimeUnit.SECONDS);
                boolean isImage = true;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes bounds only. BitmapFactory leaves outWidth and outHeight at -1 when the
                // file cannot be decoded, and such a file is rejected.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth == -1 || options.outHeight == -1) {
                    isImage = false;
                    Crashlytics.logException(new Throwable(this.imageUrl + ", is not image"));
                }
                if (isImage) {
                    return file.getAbsolutePath();
                }
            } catch (Exception e) {
                // An exception with no message is logged as a new Throwable naming the URL, so the
                // report still identifies the image.
                if (e.getMessage() != null && !e.getMessage().equals("")) {
                    Crashlytics.logException(e);
                } else {
                    Crashlytics.logException(new Throwable("Image Uploading Process failed, image:  " + imageUrl));
                }
            }

            return "";
        }
    }

    // Runs once the image is downloaded and the waiting delay has passed
    final void proceedToEditor() {
        this.imageDownloaded = true;
        // Without both conditions nothing happens. onReadyToProceed, from the delay or from
        // onResume, calls this method again later.
        if (!this.paused && this.resumed) {
            Activity activity;
            EffectInfo effectInfo = this.effectDetail.getEffect_info();
            boolean shouldKill;
            shouldKill = false;
            if (effectInfo != null) {
                CategoryItem categoryItem = effectInfo.getCategoryItem();
                if (categoryItem != null) {
                    String splashUrl = categoryItem.getSplash_screen();
                    // A category with a splash screen URL opens the suggest-app screen with the
                    // result URL and closes this activity.
                    if (splashUrl != null && !splashUrl.equals("")) {
                        shouldKill = true;
                        CategoryAdsSuggestAppActivity.start((Activity)getContext(), this.resultUrl, categoryItem);
                        activity = getActivity();
                        activity.finish();
                    }
                }
            }
            if (!shouldKill) {
                if (!MainApplication.isPremium()) {
                    effectInfo = this.effectDetail.getEffect_info();
                    // For non-premium users, classify 1 effects open the pro-effect screen instead
                    // of the editor.
                    if (effectInfo != null && effectInfo.getEffect_classify() == 1) {
                        shouldKill = true;
                        EphotoProEffectActivity.start((Activity)getContext(), this.resultUrl, this.localImagePath, this.effectDetail.getId());
                        activity = getActivity();
                        activity.finish();
                    }
                }
                if (!shouldKill) {
                    // The ring jumps to full at once before the editor opens.
                    this.mProgressRing.setAnimationDuration(0);
                    this.mProgressRing.setProgress(1.0f);
                    String tempFolder = this.getContext().getCacheDir().getAbsolutePath();
                    File file = new File(tempFolder + "/Ephoto/SampleImage");
                    if (!file.exists()) file.mkdirs();
                    // If the downloaded file is gone, a toast is shown and the activity closes.
                    if (new File(localImagePath).exists()) {

                        // Request code 11112 is the one onActivityResult handles.
                        ImglyUseCase.startEditor(getActivity(), localImagePath, file.getAbsolutePath(), "ephoto_", 11112);

                        this.mTextDes.setText(new String());
                        FacebookAnalyticsUtils.logCategoryEffect(this.getContext(), "generate_finished_open_editor");
                    } else {
                        Toast.makeText(this.getContext(), R.string.dialog_upload_download_fail, Toast.LENGTH_SHORT).show();
                        activity = this.getActivity();
                        activity.finish();
                    }
                }
            }
        }
    }
    /**
     * Set from the editor's result. onResume checks it so the editor is not opened a second time
     * after it returns.
     */
    String editedImagePath = "";
    @Override
    public void onResume() {
        super.onResume();
        // When returning from the editor, onActivityResult runs before onResume. A set path
        // therefore means the editor already finished, and proceeding is skipped.
        if (this.resumed && (this.editedImagePath == null || this.editedImagePath.equals(""))) {
            onReadyToProceed();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the editor's request is handled. Any result other than OK closes the activity.
        if (requestCode == 11112) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("RESULT_IMAGE_PATH");
                this.editedImagePath = path;
                // An ad is shown only when adFinished is set and an interstitial exists; its
                // onAdClosed then opens the save screen. In every other case the save screen opens
                // directly.
                if (this.adFinished) {
                    if (this.admobInterstitial != null) {
                        this.admobInterstitial.show();
                    } else if (this.adxInterstitial != null) {
                        this.adxInterstitial.show();
                    } else {
                        openImageSave(path);
                    }
                } else {
                    openImageSave(path);
                }
            } else {
                getActivity().finish();
            }
        }
    }
    /**
     * Finishing the host activity means Back from the save screen does not return here.
     */
    private void openImageSave(String path) {
        ImageSaveActivity.start((Activity)getContext(), path, effectDetail.getId());
        getActivity().finish();
    }
    /**
     * First called by the delayed runnable, then by onResume. resumed stays true from then on, so
     * after the delay every resume tries to proceed again.
     */
    final void onReadyToProceed () {
        this.resumed = true;
        if (!this.paused && this.imageDownloaded) {
            proceedToEditor();
        }
    }
}
