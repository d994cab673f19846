/*
 * Runs contour face detection on one bitmap, turns the result into JSON, then chains two network
 * calls. First the bitmap is uploaded as Base64 JPEG; then the returned image URL and the face
 * JSON go to an image-creation request, whose result is shown in a Toast. detectFaces stores the
 * bitmap in a field before it starts the detector, because the detector reports back through
 * onFacesDetected, which reads that field for the upload. Both requests are added to the base
 * disposables, so detach cancels whichever one is still running.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceContour;
import com.google.gson.Gson;

import editor.free.ephoto.vn.ephoto.ui.model.entity.FaceDetectItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FaceItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FacePosEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.FacePosItemEntity;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.CreateImage;
import editor.free.ephoto.vn.ephoto.ui.model.network.UploadImageToServer;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.mvp.usecase.mlkit.FaceContourDetectorProcessor;
import editor.free.ephoto.vn.mvp.usecase.mlkit.VisionImageCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceDetectPresenter extends BasePresenter<FaceDetectPresenter.View> implements VisionImageCallback {
    private final String tag = FaceDetectPresenter.class.getSimpleName();
    /**
     * Set by detectFaces and read only when the detector calls back; a second detectFaces call
     * before that callback replaces it.
     */
    private Bitmap bitmap;
    private FaceContourDetectorProcessor faceDetector;

    public FaceDetectPresenter(Context context) {
        super(context);
        faceDetector = new FaceContourDetectorProcessor();
    }

    public void detectFaces(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Passes this presenter as the callback; the second argument is left null.
        faceDetector.process(bitmap, null, this);
    }

    @Override
    public void onFacesDetected(List<FirebaseVisionFace> faces) {
        // A null face list ends the flow here and nothing is uploaded; an empty list still goes on
        // and uploads with an empty face_list.
        if (faces == null) return;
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
        // image_index is fixed at 0, matching the single URL placed in the creation request later.
        FaceDetectItemEntity item = new FaceDetectItemEntity();
        item.setFace_list(faceItems);
        item.setImage_index(0);
        Gson gson = new Gson();
        // The JSON string is passed unchanged through the upload and becomes the only entry of the
        // face-detect list in the creation request.
        String result = gson.toJson(item);
        LogUtils.debug(tag, result);

        uploadBitmap(result, bitmap);
    }

    /**
     * Copies the points of one contour type into an array of x/y items, keeping the detector's
     * point order, and tags the array with the type id; a contour with no points gives an empty
     * array.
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

    public void uploadBitmap(String result, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 90; Base64.DEFAULT also breaks the encoded text into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imgByte = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imgByte, Base64.DEFAULT);
        // Neither request in this class has a retry, so one network error ends the flow.
        addDisposable(
                AppClient.getClient(context)
                        .create(UploadImageToServer.class)
                        .uploadImageV2(encodedImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // The server's image URL, received on the main thread, feeds the
                            // second request.
                            String url = data.getImage();
                            LogUtils.debug(tag, "image: " + url);
                            createFaceImage(result, url);
                        }, error -> {
                            // Upload errors only show their message; the creation request is not
                            // made.
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }));
    }

    private void createFaceImage(String result, String url) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(url);

        ArrayList<String> face_detects = new ArrayList<>();
        face_detects.add(result);

        // context must be an Activity here, or the cast throws ClassCastException; the screen
        // width is sent as text.
        String imgWidth = "" + AndroidUtils.getScreenSize((Activity) context)[0];
        String effectId = "5c0b38262ea7b984478c2e8a";
        // The observeOn/subscribeOn order makes no difference here: subscription still happens on
        // io and results arrive on the main thread.
        addDisposable(
                AppClient.getClient(context)
                        .create(CreateImage.class)
                        .testUpload(effectId, imageUrls, imgWidth, face_detects)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(realUrl -> {
                                    // The request's success value is shown directly as Toast text.
                                    Toast.makeText(context, realUrl, Toast.LENGTH_SHORT).show();
                                },
                                error -> {
                                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }));
    }

    public interface View extends BasePresenter.View {
    }
}
