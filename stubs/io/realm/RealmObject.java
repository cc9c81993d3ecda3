// Stand-in for Realm's RealmObject (io.realm.RealmObject), base of the model classes. An instance
// the store holds (returned by copyToRealmOrUpdate or a query) is managed: it stays valid until it
// is deleted. A plain new instance is unmanaged and always valid.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    // Set on the store's own rows only.
    Realm.Store store;
    boolean deleted;

    public boolean isValid() {
        return !deleted;
    }

    // Queries here are synchronous, so a result is always loaded.
    public boolean isLoaded() {
        return true;
    }

    public void deleteFromRealm() {
        // Realm throws IllegalArgumentException for unmanaged objects; here IllegalStateException.
        if (store == null || deleted) {
            throw new IllegalStateException("Only a valid object held by a Realm can be deleted");
        }
        store.delete(Collections.singletonList(this));
    }
}
