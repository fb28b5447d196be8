package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's RealmResults (see Realm): the matches of a query, as a list. */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    public void deleteAllFromRealm() {
        for (E e : this)
            e.deleteFromRealm();
        clear();
    }
}
