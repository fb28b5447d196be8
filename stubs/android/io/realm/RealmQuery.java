package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Realm's RealmQuery (see Realm): filters the store by field values read by reflection. */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        conditions.add(o -> Integer.valueOf(value).equals(get(o, field)));
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, int value) {
        conditions.add(o -> !Integer.valueOf(value).equals(get(o, field)));
        return this;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Returns a list filled once, at call time. Realm's RealmResults is live and follows later
     * changes to the store.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject o : Realm.store) {
            if (clazz.isInstance(o) && conditions.stream().allMatch(c -> c.test(o)))
                results.add(clazz.cast(o));
        }
        return results;
    }

    static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name);
    }
}
