/*
 * Reads cached server data from a local Realm store, where each DBModel row holds one JSON string
 * under an integer type. Each public getter calls getFromDB with its own type number and, when a
 * row exists, turns the JSON into a model or list with Gson; a missing row gives null. clearDB
 * deletes every row except type 7, which getCities reads, and removeFromDB deletes a single type.
 * All methods share one static Realm instance opened when the class first loads.
 */
package com.sellarix.mujamaa.Classes;

import com.sellarix.mujamaa.Model.CityModel;
import com.sellarix.mujamaa.Model.DBModel;
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.Model.ServiceModel;
import com.sellarix.mujamaa.Model.SettingsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.List;

public class DBFunction {


    /**
     * Opened in the static initializer, so Realm must already be initialized before this class is
     * touched. A Realm instance is bound to the thread that opened it, so every method here must
     * run on that thread. This instance is never closed.
     */
    static Realm realm = Realm.getDefaultInstance();

    //****************************  Get List  ****************************//
    public static List<CityModel> getCities() {
        List<CityModel> list = null;
        String StrList = getFromDB(7);
        if (StrList != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // would lose, so Gson builds CityModel objects rather than generic maps.
            Type type = new TypeToken<List<CityModel>>() {
            }.getType();
            list = gson.fromJson(StrList, type);
        }
        return list;
    }

    public static List<SectionModel> getSections() {
        List<SectionModel> list = null;
        String StrList = getFromDB(1);
        if (StrList != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SectionModel>>() {
            }.getType();
            list = gson.fromJson(StrList, type);
        }
        return list;
    }

    public static List<ServiceModel> getServices() {
        List<ServiceModel> list = null;
        String StrList = getFromDB(4);
        if (StrList != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ServiceModel>>() {
            }.getType();
            list = gson.fromJson(StrList, type);
        }
        return list;
    }

    //****************************  Get Obj  ****************************//
    public static SettingsModel getSettings() {
        SettingsModel obj = null;
        String StrObj = getFromDB(2);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<SettingsModel>() {
            }.getType();
            // Malformed stored JSON makes Gson throw JsonSyntaxException, which no getter here
            // catches.
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    public static PageModel getAbout() {
        PageModel obj = null;
        String StrObj = getFromDB(8);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<PageModel>() {
            }.getType();
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    public static PageModel getTerms() {
        PageModel obj = null;
        String StrObj = getFromDB(5);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<PageModel>() {
            }.getType();
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    public static PageModel getCompanyServices() {
        PageModel obj = null;
        String StrObj = getFromDB(9);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<PageModel>() {
            }.getType();
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    public static PageModel getPeopleServices() {
        PageModel obj = null;
        String StrObj = getFromDB(10);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<PageModel>() {
            }.getType();
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    public static PageModel getCEOSpeech() {
        PageModel obj = null;
        String StrObj = getFromDB(11);
        if (StrObj != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<PageModel>() {
            }.getType();
            obj = gson.fromJson(StrObj, type);
        }
        return obj;
    }

    //****************************  Clear DB  ****************************//
    // Cities (type 7) are kept
    public static boolean clearDB() {
        // findAll gives an empty result, not null, when nothing matches, so this branch runs then
        // too and the method returns true with nothing deleted.
        final RealmResults<DBModel> obj = realm.where(DBModel.class).
                notEqualTo("type", 7).findAll();
        if (obj != null) {
            // Realm changes must happen inside a write transaction; executeTransaction runs it
            // synchronously on this thread and cancels it if execute throws.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    obj.deleteAllFromRealm();
                }
            });
            return true;
        } else
            return false;
    }

    //****************************  Both  ****************************//
    private static String getFromDB(int type) {
        // Only the first row of a type is read, so any other rows with the same type are ignored;
        // when no row exists, the result is null.
        DBModel result = realm.where(DBModel.class).equalTo("type", type).findFirst();
        return result != null ? result.dataModel : null;
    }

    private static boolean removeFromDB(int type) {
        // Returns false without opening a transaction when no row of this type exists; otherwise
        // only the first matching row is deleted.
        final DBModel obj = realm.where(DBModel.class).equalTo("type", type).findFirst();
        if (obj != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    obj.deleteFromRealm();
                }
            });
            return true;
        } else
            return false;
    }
}
