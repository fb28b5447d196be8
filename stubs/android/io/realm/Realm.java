package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's runtime, which is served only with Android native libraries that no JVM
 * loads: a plain in-memory store. init starts an empty store; every instance works on the current one.
 */
public class Realm {
    static List<RealmObject> store = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        store = new ArrayList<>();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Unlike Realm, which rolls back on an exception, changes made before one stay.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    // Replaces the stored object of the same class with the same @PrimaryKey value.
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        for (Field f : object.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                Object key = RealmQuery.get(object, f.getName());
                store.removeIf(o -> o.getClass() == object.getClass() && key.equals(RealmQuery.get(o, f.getName())));
            }
        }
        store.add(object);
        return object;
    }
}
