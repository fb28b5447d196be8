/*
 * Wraps one shared Retrofit ApiInterface and turns each app action into an API call with the same
 * headers and the same reply handling. A DataFeacher is built per request with the activity and
 * the callback. Each public method builds its call from headers() and a form map or multipart
 * body, then hands it to send. send may show a progress dialog, stores the reply's data in Realm
 * for the cached screens, and reports the outcome to the callback. The upload flag only picks
 * which progress dialog is shown.
 */
package com.sellarix.mujamaa.ApiHandler;

import android.app.Activity;

import com.google.gson.Gson;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.AddRequestModel;
import com.sellarix.mujamaa.Model.DBModel;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.RegisterUserModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the API requests and reports each reply to the callback:
 * (ResultAPIModel, "success", true), (ResultAPIModel, "error", false) or (null, "fail", false).
 */
public class DataFeacher {
    // Server page ids of the four pages kept in the DB
    public static final int ABOUT_PAGE_ID = 1;
    public static final int COMPANY_SERVICES_PAGE_ID = 2;
    public static final int PEOPLE_SERVICES_PAGE_ID = 3;
    public static final int CEO_SPEECH_PAGE_ID = 4;

    /**
     * The API is created once, when the class is loaded, and shared by every DataFeacher, so its
     * base url is fixed from then on.
     */
    static ApiInterface api = new Retrofit.Builder().baseUrl(GlobalData.ApiURL)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
    Activity activity;
    DataFetcherCallBack dataFetcherCallBack;
    /**
     * upload only chooses between the upload dialog and the plain progress dialog; the
     * two-argument constructor leaves it false.
     */
    boolean upload;

    public DataFeacher(Activity activity, DataFetcherCallBack dataFetcherCallBack) {
        this(activity, dataFetcherCallBack, false);
    }

    public DataFeacher(Activity activity, DataFetcherCallBack dataFetcherCallBack, boolean upload) {
        this.activity = activity;
        this.dataFetcherCallBack = dataFetcherCallBack;
        this.upload = upload;
    }

    /**
     * The headers are built fresh for each call, so a login or logout between calls changes the
     * Authorization header at once. For example, a device set to Arabic sends Accept-Language ar.
     */
    private Map<String, Object> headers() {
        Map<String, Object> headers = new HashMap<>();
        if (UtilityApp.isLogin())
            headers.put("Authorization", "Bearer " + UtilityApp.getUserData().token);
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }

    /**
     * Takes alternating keys and values; for example, map("mobile", m, "code", c) gives two
     * entries. Keys must be Strings, and an odd count throws ArrayIndexOutOfBoundsException at the
     * last key. A repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... keysValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysValues.length; i += 2)
            map.put((String) keysValues[i], keysValues[i + 1]);
        return map;
    }

    private void progress(boolean isRun) {
        if (upload)
            GlobalData.progressUploadDialog(activity, isRun);
        else
            GlobalData.progressDialog(activity, isRun);
    }

    // Sends the call; a dbType above 0 saves the reply's data as that DB type first
    private <T extends ResultAPIModel> void send(Call<T> call, final int dbType, final boolean isLoading) {
        // The dialog opens before enqueue and closes in both callbacks before the caller is told,
        // so no dialog is showing when the caller reacts.
        if (isLoading)
            progress(true);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so callers may touch views directly.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (isLoading)
                    progress(false);
                // isSuccessful means an HTTP code from 200 to 299; any other code goes to the
                // error branch.
                if (response.isSuccessful()) {
                    ResultAPIModel result = response.body();
                    if (dbType > 0) {
                        final DBModel model = new DBModel();
                        model.type = dbType;
                        // result.data is stored as a Gson JSON string beside its type, so it must
                        // be read back with Gson into the matching model.
                        model.dataModel = new Gson().toJson(result.data);
                        // copyToRealmOrUpdate updates any stored object with the same primary key
                        // rather than adding another. executeTransaction runs synchronously, so
                        // the saved copy is in place before the callback fires.
                        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(model));
                    }
                    dataFetcherCallBack.Result(result, "success", true);
                } else {
                    ResultAPIModel result = null;
                    try {
                        // The error body is read as a ResultAPIModel to keep the server's message;
                        // read or parse problems are only logged.
                        result = new Gson().fromJson(response.errorBody().string(), ResultAPIModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A caller never gets null with "error": an empty or unparsable body yields a
                    // blank ResultAPIModel.
                    dataFetcherCallBack.Result(result != null ? result : new ResultAPIModel(), "error", false);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (isLoading)
                    progress(false);
                // onFailure covers having no reply at all, such as no network or a timeout, and
                // errors while converting the reply.
                dataFetcherCallBack.Result(null, "fail", false);
            }
        });
    }

    //****************************  Member  ****************************//
    public void loginHandle(MemberModel member, boolean isLoading) {
        send(api.loginHandle(headers(), map("mobile", member.mobile, "password", member.password,
                "fcm_token", member.fcmToken)), 0, isLoading);
    }

    public void registerHandle(RegisterUserModel user, boolean isLoading) {
        send(api.registerHandle(headers(), map("first_name", user.first_name, "last_name", user.last_name,
                "mobile", user.mobile, "password", user.password, "password_confirm", user.password_confirm,
                "fcm_token", user.fcm_token)), 0, isLoading);
    }

    public void confirmRegister(String mobile, String code, boolean isLoading) {
        send(api.confirmRegister(headers(), map("mobile", mobile, "code", code)), 0, isLoading);
    }

    /**
     * Reset takes two steps: resetPassword sends only the mobile, then confirmResetPassword sends
     * it again with the code and the new password.
     */
    public void resetPassword(String mobile, boolean isLoading) {
        send(api.sendResetPassword(headers(), map("mobile", mobile)), 0, isLoading);
    }

    public void confirmResetPassword(String mobile, String password, String code, boolean isLoading) {
        send(api.confirmResetPassword(headers(), map("mobile", mobile, "code", code, "password", password)),
                0, isLoading);
    }

    /**
     * Password change and profile edit share the updateProfilePatch endpoint and differ only in
     * the fields they send.
     */
    public void changePassword(String oldPassword, String newPassword, boolean isLoading) {
        send(api.updateProfilePatch(headers(), map("old_password", oldPassword, "password", newPassword)),
                0, isLoading);
    }

    public void editProfilePatch(MemberModel member, boolean isLoading) {
        send(api.updateProfilePatch(headers(), map("full_name", member.fullName, "email", member.email,
                "avatar", member.avatar)), 0, isLoading);
    }

    public void uploadImage(String path, boolean isLoading) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        send(api.uploadProfileImage(headers(), body), 0, isLoading);
    }

    public void logOut(boolean isLoading) {
        send(api.logout(headers()), 0, isLoading);
    }

    //****************************  Saved in DB  ****************************//
    public void getSections(boolean isLoading) {
        // These calls pass a DB type above 0, so send stores each reply in Realm before the
        // callback. Each method here uses its own type number.
        send(api.getSections(headers()), 1, isLoading);
    }

    public void getSettings(boolean isLoading) {
        send(api.getSetting(headers()), 2, isLoading);
    }

    public void getServices(boolean isLoading) {
        send(api.getServices(headers()), 4, isLoading);
    }

    public void getTerms(boolean isLoading) {
        send(api.getTerms(headers()), 5, isLoading);
    }

    public void getAbout(boolean isLoading) {
        // The four page calls share getPageById and differ only in page id and DB type, so adding
        // a page takes a new id constant and a new type.
        send(api.getPageById(headers(), ABOUT_PAGE_ID), 8, isLoading);
    }

    public void getCompanyServices(boolean isLoading) {
        send(api.getPageById(headers(), COMPANY_SERVICES_PAGE_ID), 9, isLoading);
    }

    public void getPeopleServices(boolean isLoading) {
        send(api.getPageById(headers(), PEOPLE_SERVICES_PAGE_ID), 10, isLoading);
    }

    public void getCEOSpeech(boolean isLoading) {
        send(api.getPageById(headers(), CEO_SPEECH_PAGE_ID), 11, isLoading);
    }

    //****************************  Doctors and bookings  ****************************//
    public void getSectionById(int id, boolean isLoading) {
        send(api.getSectionById(headers(), id), 0, isLoading);
    }

    public void getDoctorsBySectionId(int id, int page, boolean isLoading) {
        send(api.getDoctorsBySectionId(headers(), id, page), 0, isLoading);
    }

    public void searchDoctors(String query, int page, boolean isLoading) {
        // Search sends name and page as form fields, while the section doctor list passes id and
        // page as separate call arguments.
        send(api.searchDoctors(headers(), map("name", query, "page", page)), 0, isLoading);
    }

    public void getDoctorDetails(int id, boolean isLoading) {
        send(api.getDoctorById(headers(), id), 0, isLoading);
    }

    public void addNewRequest(AddRequestModel request, boolean isLoading) {
        send(api.addNewRequest(headers(), map("service_id", request.serviceId, "department_id", request.departmentId,
                "doctor_id", request.doctorId, "full_name", request.fullName, "booking_at", request.bookingAt,
                "notes", request.notes)), 0, isLoading);
    }

    public void getMyRequests(String type, int page, boolean isLoading) {
        send(api.getMyRequests(headers(), map("type", type, "page", page)), 0, isLoading);
    }

    public void cancelReservation(int id, boolean isLoading) {
        send(api.cancelReservation(headers(), id), 0, isLoading);
    }

    //****************************  News and media  ****************************//
    public void getNews(int page, boolean isLoading) {
        // The paged getters are the ones LoadMoreAdapter subclasses call with isLoading false,
        // since their lists show their own loading row.
        send(api.getNews(headers(), page), 0, isLoading);
    }

    public void getNewsDetails(int id, boolean isLoading) {
        send(api.getNewsById(headers(), id), 0, isLoading);
    }

    public void getMediaPhotoAlbums(int page, boolean isLoading) {
        send(api.getMediaPhotos(headers(), page), 0, isLoading);
    }

    public void getMediaVideosAlbums(int page, boolean isLoading) {
        send(api.getMediaVideos(headers(), page), 0, isLoading);
    }

    public void getAlbumDetails(int id, int page, boolean isLoading) {
        send(api.getPhotoAlbumDetails(headers(), id, page), 0, isLoading);
    }

    //****************************  Pharmacy  ****************************//
    public void getPharmacyAbout(boolean isLoading) {
        send(api.getPharmacyAbout(headers()), 0, isLoading);
    }

    public void getPharmacyServices(int page, boolean isLoading) {
        send(api.getPharmacyServices(headers(), page), 0, isLoading);
    }

    public void getPharmacyDrugs(int page, boolean isLoading) {
        send(api.getMostDrugs(headers(), page), 0, isLoading);
    }

    public void getPharmacyOffers(int page, boolean isLoading) {
        send(api.getPharmacyOffers(headers(), page), 0, isLoading);
    }

    public void requestDrug(String name, String notes, boolean isLoading) {
        // Unlike the other form calls, the drug request goes out as a multipart form, with name
        // and notes as text parts.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name).addFormDataPart("notes", notes).build();
        send(api.requestDrug(headers(), body), 0, isLoading);
    }

    //****************************  Contact  ****************************//
    public void sendContactUs(String email, String mobile, String message, String title, String name,
                              boolean isLoading) {
        send(api.sendContactUs(headers(), map("email", email, "mobile", mobile, "message", message,
                "title", title, "name", name)), 0, isLoading);
    }
}
