package io.realm;

/** Stand-in for Realm's RealmObject (see Realm): a stored object that can remove itself. */
public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.store.removeIf(o -> o == this);
    }
}
