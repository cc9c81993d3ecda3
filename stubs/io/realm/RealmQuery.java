// Stand-in for Realm's RealmQuery (io.realm.RealmQuery): equality filters over the stored rows of
// one model class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> type;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    /**
     * Realm throws IllegalArgumentException when the named field is not a String field. Here any
     * other field type simply never matches, so findFirst returns null.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(Realm.Store.field(type, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        for (RealmObject row : store.rows(type)) {
            if (matches(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    private boolean matches(RealmObject row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(row), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
