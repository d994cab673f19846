/*
 * Form-encoded calls to the effect maker. Each List field is sent as a repeated key, one pair per
 * element, in list order. For example, images [u1, u2] become image=u1&image=u2.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.UploadImageEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks the server to make an effect's image from the uploaded images' URLs, the texts, the screen
 * width and the faces' JSON.
 */
public interface CreateImage {
    /**
     * Plain variant without face data; texts and images go out as repeated fields beside the id
     * and width.
     */
    @FormUrlEncoded
    @POST("api/create")
    Observable<UploadImageEntity> uploadImageV2(@Field("id") String id, @Field("text") List<String> texts,
                                                @Field("image") List<String> images, @Field("width") String width);

    /**
     * Same endpoint, plus one face_detect pair per element of faceDetects, sent in the order
     * given.
     */
    @FormUrlEncoded
    @POST("api/create")
    Observable<UploadImageEntity> uploadImageV3(@Field("id") String id, @Field("text") List<String> texts,
                                                @Field("image") List<String> images, @Field("width") String width,
                                                @Field("face_detect") List<String> faceDetects);

    /**
     * Answers the made image's URL alone.
     */
    @FormUrlEncoded
    @POST("api/create_test")
    Observable<String> testUpload(@Field("id") String id, @Field("image") List<String> images,
                                  @Field("width") String width, @Field("face_detect") List<String> faceDetects);
}
