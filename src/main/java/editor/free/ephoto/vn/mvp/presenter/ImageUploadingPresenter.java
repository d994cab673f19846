/*
 * Drives effect creation for one EffectDetail, which start(EffectDetail) must supply first because
 * every step reads it. Pictures that have an image URI are queued and uploaded one at a time. Each
 * picture marked for face detection is then run through the contour detector, and its face JSON is
 * collected. When the queue is empty, the uploaded URLs, the effect's text inputs and the face
 * JSON list go to a creation request, and its result URL is downloaded into the cache folder. Each
 * step starts the next from its success callback, so faceImageIndex, set before a detection, still
 * holds that picture's index when the callback reads it. A separate timer started with the queue
 * reports onTimeout.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceContour;
import com.google.gson.Gson;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FaceDetectItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FaceItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FacePosEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FacePosItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.TextInputItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.CreateImage;
import editor.free.ephoto.vn.ephoto.ui.model.network.DownloadImageClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.UploadImageToServer;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.mvp.usecase.mlkit.FaceContourDetectorProcessor;
import editor.free.ephoto.vn.mvp.usecase.mlkit.VisionImageCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class ImageUploadingPresenter extends BasePresenter<ImageUploadingPresenter.View> implements VisionImageCallback {
    public static int TIMEOUT_MS = 20000;
    private final String tag = ImageUploadingPresenter.class.getSimpleName();
    private EffectDetail effectDetail;
    private String resultImageUrl;
    /**
     * Index in pictureList of the picture being face-detected; written before detectFaces and read
     * in onFacesDetected.
     */
    private int faceImageIndex = 0;
    private int picturesCount;
    /**
     * Holds one face JSON string per detected picture, in upload order; createImage sends it as
     * the face-detect list.
     */
    ArrayList<String> faceDetectResults = new ArrayList<>();
    /**
     * Upload queue, drained from the front by uploadPicture; pictureList keeps the same items in
     * the same order, so an item's position there is its index in the request.
     */
    private LinkedList<PictureItem> pendingPictures = new LinkedList<>();
    private ArrayList<PictureItem> pictureList = new ArrayList<>();
    private FaceContourDetectorProcessor faceDetector;
    private FaceDetectItemEntity faceDetectItem;

    public ImageUploadingPresenter(Context context) {
        super(context);
        faceDetector = new FaceContourDetectorProcessor();
        faceDetectItem = new FaceDetectItemEntity();
    }

    public void start(EffectDetail effectDetail) {
        this.effectDetail = effectDetail;
        loadPictures();
    }

    public void loadPictures() {
        try {
            // An exception before startTimeout, such as a null picture array, is only logged and
            // nothing starts; one thrown by the first upload attempt is logged after the timer is
            // already running.
            PictureItem[] effectPictureItems = effectDetail.getEffect_info().getPicture_input();
            picturesCount = effectPictureItems.length;
            for (int i = 0; i < picturesCount; i++) {
                PictureItem pictureItem = effectPictureItems[i];
                // Pictures without a URI are skipped, so pictureList indexes can be lower than
                // array positions: inputs A (no URI), B, C give B index 0 and C index 1.
                if (pictureItem.getImageUri() != null) {
                    pendingPictures.add(pictureItem);
                    pictureList.add(pictureItem);
                }
            }
            startTimeout();
            uploadNextPicture();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void startTimeout() {
        // Passed to showProgress with the timeout; for example, randomInt returning 85 gives 0.85.
        float totalPercent = AndroidUtils.randomInt(78, 98) / 100f;
        int timeout;
        // Effect classify 1 waits 8000 ms and any other value 10000 ms; premium users get 15000 ms
        // whatever the classify value.
        if (effectDetail.getEffect_info().getEffect_classify() == 1)
            timeout = 8000;
        else timeout = 10000;
        if (MainApplication.isPremium()) {
            timeout = 15000;
        }
        getView().showProgress(timeout, totalPercent);
        // Nothing in the upload chain cancels this timer; only detach, by clearing the
        // disposables, stops it.
        addDisposable(Observable.timer(timeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    getView().onTimeout();
                }));
    }

    private void uploadNextPicture() {
        // onUploadStarted is reported on every step, including the last one that finds the queue
        // empty; with no pictures at all the chain goes straight to createImage with no image
        // URLs.
        getView().onUploadStarted();
        if (pendingPictures.isEmpty()) {
            getView().onPicturesReady();
            createImage();
        } else uploadPicture();
    }

    private void uploadPicture() {
        PictureItem pictureItem = pendingPictures.poll();
        // indexOf finds the first equal item, so the same PictureItem listed twice maps both
        // uploads to one index.
        final int itemIndex = pictureList.indexOf(pictureItem);
        // decodeFile returns null for an unreadable file, and the following calls then throw; when
        // reached from loadPictures or the upload success handler, their catch blocks take that
        // exception.
        Bitmap bitmap = BitmapFactory.decodeFile(pictureItem.getImageUri().getPath());
        bitmap.getWidth();
        // Scaled to the picture's configured width before compression; resizeBitmap recycles the
        // original bitmap.
        Bitmap resizedBitmap = resizeBitmap(bitmap, pictureItem.getWidth());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imgByte = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imgByte, Base64.DEFAULT);
        // retry(5) resubscribes to the upload up to five more times on error before the error
        // handler runs.
        addDisposable(
                AppClient.getClient(context)
                        .create(UploadImageToServer.class)
                        .uploadImageV2(encodedImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry(5l)
                        .subscribe(data -> {
                            try {
                                // A response without success stops the chain with onUploadFailed,
                                // and no further pictures are uploaded.
                                if (data.isSuccess()) {
                                    String url = data.getImage();
                                    pictureList.get(itemIndex).setImageEphotoUrl(url);
                                    if (pictureList.get(itemIndex).isFace_detect()) {
                                        // The resized bitmap goes to the detector, so contour
                                        // coordinates are in the pixel space of the uploaded
                                        // image.
                                        faceImageIndex = itemIndex;
                                        detectFaces(resizedBitmap);
                                    } else uploadNextPicture();
                                } else {
                                    getView().onUploadFailed();
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                getView().onUploadFailed();
                            }
                        }, error -> {
                            Crashlytics.logException(error);
                            getView().onUploadFailed();
                        }));
    }

    private void detectFaces(Bitmap bitmap) {
        faceDetector.process(bitmap, null, this);
    }

    //face detected
    @Override
    public void onFacesDetected(List<FirebaseVisionFace> faces) {
        // A null result skips this picture's face JSON but keeps the chain going.
        if (faces == null) {
            uploadNextPicture();
            return;
        }
        int faceSize = faces.size();
        FaceItemEntity[] faceItems = new FaceItemEntity[faceSize];
        for (int i = 0; i < faceSize; i++) {
            FirebaseVisionFace face = faces.get(i);
            // contour types 2..14
            FacePosEntity[] facePos = new FacePosEntity[]{
                    buildFacePosEntity(face, 2),
                    buildFacePosEntity(face, 3),
                    buildFacePosEntity(face, 4),
                    buildFacePosEntity(face, 5),
                    buildFacePosEntity(face, 6),
                    buildFacePosEntity(face, 7),
                    buildFacePosEntity(face, 8),
                    buildFacePosEntity(face, 9),
                    buildFacePosEntity(face, 10),
                    buildFacePosEntity(face, 11),
                    buildFacePosEntity(face, 12),
                    buildFacePosEntity(face, 13),
                    buildFacePosEntity(face, 14)
            };
            FaceItemEntity faceItem = new FaceItemEntity(facePos);
            faceItems[i] = faceItem;
        }
        FaceDetectItemEntity item = new FaceDetectItemEntity();
        item.setFace_list(faceItems);
        // Ties this JSON to the picture's position in pictureList, the same order createImage uses
        // for imageUrls.
        item.setImage_index(faceImageIndex);


        Gson gson = new Gson();
        String faceDetectResult = gson.toJson(item);
        LogUtils.debug(tag, faceDetectResult);
        faceDetectResults.add(faceDetectResult);

        uploadNextPicture();
    }

    /**
     * Copies one contour type's points, in detector order, into x/y items tagged with that type
     * id.
     */
    private FacePosEntity buildFacePosEntity(FirebaseVisionFace face, int faceId) {
        FirebaseVisionFaceContour faceContour = face.getContour(faceId);
        ArrayList<FirebaseVisionPoint> points = new ArrayList<>(faceContour.getPoints());
        int pointCount = points.size();
        FacePosItemEntity[] posItems = new FacePosItemEntity[pointCount];
        for (int i = 0; i < pointCount; i++) {
            FirebaseVisionPoint point = points.get(i);
            float x = point.getX();
            float y = point.getY();
            FacePosItemEntity posItem = new FacePosItemEntity(x, y);
            posItems[i] = posItem;
        }
        return new FacePosEntity(faceId, posItems);
    }

    public interface View extends BasePresenter.View {
        void onUploadStarted();

        void showProgress(int timeout, float totalPercent);

        void onImageUrlReceived(String imageUrl);

        void onUploadFailed();

        void onFileSaved(String path);

        void onPicturesReady();

        void onCreatingImage();

        void onCreateImageFailed();

        void onDownloading();

        void onDownloadFailed();

        void onTimeout();
    }

    public void createImage() {
        getView().onCreatingImage();
        // URLs are gathered in pictureList order, matching the image_index values in the face
        // JSON.
        ArrayList<String> imageUrls = new ArrayList<>();
        int count = pictureList.size();
        for (int i = 0; i < count; i++) {
            PictureItem item = pictureList.get(i);
            imageUrls.add(item.getImageEphotoUrl());
        }

        ArrayList<String> texts = new ArrayList<>();
        // A failure while reading text inputs is only logged; the request still goes out with
        // whatever texts were added before it.
        try {
            TextInputItem[] textInputItems = effectDetail.getEffect_info().getText_input();
            int length = textInputItems.length;
            for (int i = 0; i < length; i++) {
                texts.add(textInputItems[i].getValue());
                LogUtils.debug(tag, "text: " + textInputItems[i].getValue());
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        String effectId = effectDetail.getId();
        String imgWidth = "" + AndroidUtils.getScreenSize(AndroidUtils.getActivity(context))[0];
        // retry(5) repeats the creation request up to five more times on error; an exception
        // thrown by the view callback or by downloadResult inside the success handler becomes
        // onCreateImageFailed.
        addDisposable(
                AppClient.getClient(context)
                        .create(CreateImage.class)
                        .uploadImageV3(effectId, texts, imageUrls, imgWidth, faceDetectResults)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry(5l)
                        .subscribe(data -> {
                            try {
                                resultImageUrl = data.getImage();
                                getView().onImageUrlReceived(resultImageUrl);
                                downloadResult(resultImageUrl);
                            } catch (Exception e) {
                                getView().onCreateImageFailed();
                                Crashlytics.logException(e);
                            }
                        }, error -> {
                            Crashlytics.logException(error);
                            getView().onCreateImageFailed();
                        }));
    }

    public void downloadResult(String url) {
        getView().onDownloading();
        addDisposable(
                AppClient.getClient(context)
                        .create(DownloadImageClient.class)
                        .downloadFile(url)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(data -> {
                            // The file extension comes from the URL; an empty path from
                            // saveResponseToFile means the copy failed.
                            String path = saveResponseToFile(data, AndroidUtils.getFileExtension(url));
                            if (!TextUtils.isEmpty(path))
                                getView().onFileSaved(path);
                            else
                                getView().onDownloadFailed();
                        }, error -> {
                            LogUtils.debug(tag, "ex: " + error.getMessage());
                            Crashlytics.logException(error);
                            getView().onDownloadFailed();
                        }));
    }

    /**
     * Streams the body into a new file under cache/Ephoto/SampleImage, named by the current time
     * in milliseconds, copying up to 4096 bytes per read until read returns -1; returns its
     * absolute path, or an empty string on any IOException.
     */
    private String saveResponseToFile(ResponseBody body, String extensionName) {
        try {
            String saveFolder = context.getCacheDir().getAbsolutePath();
            // The mkdirs result is ignored; if the folder cannot be made, opening the stream
            // throws and the method returns an empty string.
            new java.io.File(saveFolder + "/Ephoto/SampleImage").mkdirs();
            java.io.File file = new java.io.File(saveFolder + "/Ephoto/SampleImage", System.currentTimeMillis() + "." + extensionName);
            InputStream is = null;
            OutputStream os = null;
            try {
                byte[] fileBytes = new byte[4096];
                is = body.byteStream();
                os = new FileOutputStream(file);
                while (true) {
                    int read = is.read(fileBytes);
                    if (read == -1) {
                        break;
                    }
                    os.write(fileBytes, 0, read);
                }
                os.flush();
                return file.getAbsolutePath();
            } catch (IOException e) {
                return "";
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            LogUtils.error(tag, "ex: " + e.getMessage());
            return "";
        }
    }

    private Bitmap resizeBitmap(Bitmap bitmap, int maxWidth) {
        Bitmap newBitmap;
        // Keeps the aspect ratio: a 4000x3000 bitmap with maxWidth 1000 gives ratio 0.25 and
        // height 750; a larger maxWidth enlarges instead.
        float ratio = (float) maxWidth / bitmap.getWidth();
        int newHeight = Math.round(bitmap.getHeight() * ratio);
        newBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, newHeight, false);
        // createScaledBitmap can return the same object when no scaling is needed; only a distinct
        // source is recycled, so the returned bitmap stays usable.
        if (bitmap != newBitmap) {
            LogUtils.debug(tag + "getResizeBitmap", "bm recycle");
            bitmap.recycle();
        }
        return newBitmap;
    }
}
