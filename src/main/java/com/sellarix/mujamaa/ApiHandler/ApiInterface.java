/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Each method maps to one
 * relative path and returns an unexecuted Call whose response is parsed into a ResultAPIModel,
 * typed by its payload where one is declared. Every method takes the request headers as a map, so
 * callers build authentication and other headers for each call. The paths resolve against the base
 * URL of the Retrofit instance that creates the implementation. A Call does nothing until execute
 * or enqueue is invoked, and each Call instance runs only once.
 */
package com.sellarix.mujamaa.ApiHandler;

import com.sellarix.mujamaa.Model.AboutPharmacyModel;
import com.sellarix.mujamaa.Model.AllDoctorsModel;
import com.sellarix.mujamaa.Model.AllGalleryItemsModel;
import com.sellarix.mujamaa.Model.AllGalleryModel;
import com.sellarix.mujamaa.Model.AllNewsModel;
import com.sellarix.mujamaa.Model.AllPharmacyServicesModel;
import com.sellarix.mujamaa.Model.AllRequestsModel;
import com.sellarix.mujamaa.Model.CityModel;
import com.sellarix.mujamaa.Model.DoctorModel;
import com.sellarix.mujamaa.Model.DrugModel;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.NewsModel;
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.Model.PharmacyOfferModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.Model.ServiceModel;
import com.sellarix.mujamaa.Model.SettingsModel;
import com.sellarix.mujamaa.Model.TermsModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from these annotations, so the signatures are the
 * whole contract: changing a path string or a query name changes the request that is sent.
 */
public interface ApiInterface {
    /**
     * Like logout, requestDrug and the other methods that return a raw ResultAPIModel, this
     * declares no payload type, so the response is parsed without a model class for its payload.
     */
    @GET("v1/me/inbox/countUnread")
    Call<ResultAPIModel> getCountUnRead(@HeaderMap Map<String, Object> Header);

    @GET("v1/logout")
    Call<ResultAPIModel> logout(@HeaderMap Map<String, Object> Header);

    /**
     * The caller builds the RequestBody, including its content type. Retrofit sends it unchanged
     * instead of passing it through the converter, unlike the Map bodies of loginHandle and the
     * others.
     */
    @POST("v1/pharmacy/request-drug")
    Call<ResultAPIModel> requestDrug(@HeaderMap Map<String, Object> Header,
                                     @Body RequestBody Body);

    /**
     * Map bodies go through the converter set on the Retrofit builder, so the key names the caller
     * puts in the map become the field names the server receives. Nothing here checks them.
     */
    @POST("v1/login")
    Call<ResultAPIModel<MemberModel>> loginHandle(@HeaderMap Map<String, Object> Header,
                                                  @Body Map<String, Object> Body);

    @POST("v1/signup")
    Call<ResultAPIModel<MemberModel>> registerHandle(@HeaderMap Map<String, Object> Header,
                                                     @Body Map<String, Object> Body);

    /**
     * Returns the same MemberModel payload as loginHandle and registerHandle.
     */
    @POST("v1/check-verification-code")
    Call<ResultAPIModel<MemberModel>> confirmRegister(@HeaderMap Map<String, Object> Header,
                                                      @Body Map<String, Object> Body);

    @GET("v1/cities")
    Call<ResultAPIModel<List<CityModel>>> getCities(@HeaderMap Map<String, Object> Header);

    @GET("v1/settings")
    Call<ResultAPIModel<SettingsModel>> getSetting(@HeaderMap Map<String, Object> Header);

    @GET("v1/pages/terms-and-conditions")
    Call<ResultAPIModel<TermsModel>> getTerms(@HeaderMap Map<String, Object> Header);

    @GET("v1/departments")
    Call<ResultAPIModel<List<SectionModel>>> getSections(@HeaderMap Map<String, Object> Header);

    @GET("v1/u/me")
    Call<ResultAPIModel<MemberModel>> getMyProfile(@HeaderMap Map<String, Object> Header);

    /**
     * Replaces {id} in the path and appends page as a query parameter: for id 3 and page 2 the
     * relative URL is v1/departments/3/doctors?page=2. Because page is a primitive int, it is
     * always sent.
     */
    @GET("v1/departments/{id}/doctors")
    Call<ResultAPIModel<AllDoctorsModel>> getDoctorsBySectionId(@HeaderMap Map<String, Object> Header,
                                                                @Path("id") int id,
                                                                @Query("page") int page);

    /**
     * Shares the v1/bookings path with getMyRequests; only the HTTP method tells the two apart.
     */
    @POST("v1/bookings")
    Call<ResultAPIModel<String>> addNewRequest(@HeaderMap Map<String, Object> Header,
                                               @Body Map<String, Object> Body);

    /**
     * Each map entry becomes one query parameter named by its key, with the value converted by
     * toString. Retrofit rejects a null map, key or value when the call is built.
     */
    @GET("v1/bookings")
    Call<ResultAPIModel<AllRequestsModel>> getMyRequests(@HeaderMap Map<String, Object> Header,
                                                         @QueryMap Map<String, Object> QueryParams);

    @GET("v1/posts")
    Call<ResultAPIModel<AllNewsModel>> getNews(@HeaderMap Map<String, Object> Header,
                                               @Query("page") int page);

    @GET("v1/doctors")
    Call<ResultAPIModel<AllDoctorsModel>> getDoctors(@HeaderMap Map<String, Object> Header,
                                                     @Query("page") int page);

    @GET("v1/doctors/search")
    Call<ResultAPIModel<AllDoctorsModel>> searchDoctors(@HeaderMap Map<String, Object> Header,
                                                        @QueryMap Map<String, Object> QueryParams);

    @GET("v1/doctors/{id}/show")
    Call<ResultAPIModel<DoctorModel>> getDoctorById(@HeaderMap Map<String, Object> Header,
                                                    @Path("id") int id);

    @POST("v1/password/mobile")
    Call<ResultAPIModel> sendResetPassword(@HeaderMap Map<String, Object> Header,
                                           @Body Map<String, Object> Body);

    @POST("v1/password/mobile/reset")
    Call<ResultAPIModel> confirmResetPassword(@HeaderMap Map<String, Object> Header,
                                              @Body Map<String, Object> Body);

    @GET("v1/pages")
    Call<ResultAPIModel<List<PageModel>>> getPages(@HeaderMap Map<String, Object> Header);

    @GET("v1/pages/{id}")
    Call<ResultAPIModel<PageModel>> getPageById(@HeaderMap Map<String, Object> Header,
                                                @Path("id") int id);

    @POST("v1/tickets")
    Call<ResultAPIModel> sendContactUs(@HeaderMap Map<String, Object> Header,
                                       @Body Map<String, Object> Body);

    @GET("v1/profile/{id}")
    Call<ResultAPIModel<MemberModel>> getUserProfile(@HeaderMap Map<String, Object> Header,
                                                     @Path("id") int id);

    @POST("v1/profile/upload")
    Call<ResultAPIModel<String>> uploadProfileImage(@HeaderMap Map<String, Object> Header,
                                                    @Body RequestBody Body);

    /**
     * No body is sent; the booking to cancel is chosen only by the id in the URL.
     */
    @DELETE("v1/bookings/{id}/cancel")
    Call<ResultAPIModel> cancelReservation(@HeaderMap Map<String, Object> Header,
                                           @Path("id") int id);

    /**
     * PATCH sends only the entries the caller puts in the map; keys left out of the map are not
     * sent at all.
     */
    @PATCH("v1/profile/me")
    Call<ResultAPIModel<MemberModel>> updateProfilePatch(@HeaderMap Map<String, Object> Header,
                                                         @Body Map<String, Object> Body);

    @GET("v1/posts/{id}/show")
    Call<ResultAPIModel<NewsModel>> getNewsById(@HeaderMap Map<String, Object> Header,
                                                @Path("id") int id);

    /**
     * The payload is declared as a bare List rather than a model class, as with getMostDrugs, even
     * though a page number is sent.
     */
    @GET("v1/pharmacy/offers")
    Call<ResultAPIModel<List<PharmacyOfferModel>>> getPharmacyOffers(@HeaderMap Map<String, Object> Header,
                                                                     @Query("page") int page);

    /**
     * Parses into the same AllGalleryItemsModel as getPhotoAlbumDetails, but reads from v1/media
     * rather than v1/albums.
     */
    @GET("v1/media/{id}/show")
    Call<ResultAPIModel<AllGalleryItemsModel>> getVideoAlbumDetails(@HeaderMap Map<String, Object> Header,
                                                                    @Path("id") int id,
                                                                    @Query("page") int page);

    @GET("v1/albums/photos")
    Call<ResultAPIModel<AllGalleryModel>> getMediaPhotos(@HeaderMap Map<String, Object> Header,
                                                         @Query("page") int page);

    @GET("v1/albums/videos")
    Call<ResultAPIModel<AllGalleryModel>> getMediaVideos(@HeaderMap Map<String, Object> Header,
                                                         @Query("page") int page);

    @GET("v1/pharmacy/about")
    Call<ResultAPIModel<AboutPharmacyModel>> getPharmacyAbout(@HeaderMap Map<String, Object> Header);

    @GET("v1/albums/{id}/show")
    Call<ResultAPIModel<AllGalleryItemsModel>> getPhotoAlbumDetails(@HeaderMap Map<String, Object> Header,
                                                                    @Path("id") int id,
                                                                    @Query("page") int page);

    @GET("v1/pharmacy/drugs-most-popular")
    Call<ResultAPIModel<List<DrugModel>>> getMostDrugs(@HeaderMap Map<String, Object> Header,
                                                       @Query("page") int page);

    @GET("v1/pharmacy/services")
    Call<ResultAPIModel<AllPharmacyServicesModel>> getPharmacyServices(@HeaderMap Map<String, Object> Header,
                                                                       @Query("page") int page);

    @GET("v1/services")
    Call<ResultAPIModel<List<ServiceModel>>> getServices(@HeaderMap Map<String, Object> Header);

    /**
     * Declares the same path, parameters and return type as searchDoctors, so the two send
     * identical requests for the same arguments.
     */
    @GET("v1/doctors/search")
    Call<ResultAPIModel<AllDoctorsModel>> searchForDoctor(@HeaderMap Map<String, Object> Header,
                                                          @QueryMap Map<String, Object> QueryParams);

    @GET("v1/posts/search")
    Call<ResultAPIModel> search(@HeaderMap Map<String, Object> Header,
                                @QueryMap Map<String, Object> QueryParams);

    @GET("v1/departments/{id}/show")
    Call<ResultAPIModel<SectionModel>> getSectionById(@HeaderMap Map<String, Object> Header,
                                                      @Path("id") int id);
}
