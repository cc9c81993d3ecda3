// Stand-in for Realm's RealmList (io.realm.RealmList): an ArrayList of model objects. The list
// of a managed object belongs to the store; its deleteAllFromRealm/deleteLastFromRealm delete the
// objects from the store as well.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;

public class RealmList<E> extends ArrayList<E> {
    // Set when the list belongs to a managed object.
    Realm.Store store;

    public void deleteAllFromRealm() {
        checkManaged();
        ArrayList<RealmObject> rows = new ArrayList<>();
        for (E e : this) {
            rows.add((RealmObject) e);
        }
        clear();
        store.delete(rows);
    }

    public boolean deleteLastFromRealm() {
        checkManaged();
        if (isEmpty()) {
            return false;
        }
        store.delete(Collections.singletonList((RealmObject) remove(size() - 1)));
        return true;
    }

    /**
     * Realm throws UnsupportedOperationException here; this stub, IllegalStateException.
     */
    private void checkManaged() {
        if (store == null) {
            throw new IllegalStateException("Only the list of a managed object can delete from the Realm");
        }
    }
}
