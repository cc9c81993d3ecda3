// Stand-in for Realm Java's Realm (io.realm.Realm), whose native engine does not load on a JVM:
// an in-memory object store per configuration name, kept for the life of the process. Objects
// are copied in by their @PrimaryKey field (linked RealmLists deeply), found again with
// where(..).equalTo(..).findFirst(), and changed or deleted in place inside a transaction.
// Async transactions run one at a time on a background thread; OnError comes back on the calling
// thread's Looper. A failed transaction is not rolled back. Instances from getDefaultInstance are
// counted per configuration until they are closed.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final Map<String, Store> stores = new HashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Integer> openInstances = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    /** The configuration name this instance counts under; null for a transaction's own instance. */
    private String name;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Realm.init needs a Context");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("The default configuration must not be null");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        RealmConfiguration config = defaultConfiguration;
        Store store = stores.get(config.name);
        if (store != null && store.schemaVersion != config.schemaVersion) {
            if (!config.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Realm " + config.name + " has schema version " + store.schemaVersion
                        + ", not " + config.schemaVersion + ", and no migration");
            }
            store = null;
        }
        if (store == null) {
            store = new Store(config.schemaVersion);
            stores.put(config.name, store);
        }
        // Realm hands back the same cached instance for repeated calls on one thread; this stub
        // makes a new instance on every call and counts each one.
        Realm realm = new Realm(store);
        realm.name = config.name;
        openInstances.put(config.name, getGlobalInstanceCount(config) + 1);
        return realm;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** How many instances of this configuration are open and not yet closed. */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        Integer count = openInstances.get(configuration.name);
        return count == null ? 0 : count;
    }

    public void close() {
        synchronized (Realm.class) {
            if (name != null) {
                openInstances.put(name, openInstances.get(name) - 1);
                name = null;
            }
        }
    }

    /**
     * Runs the transaction on the background thread, one transaction at a time. Success or an error
     * is handed to onSuccess or onError on the calling thread's Looper (on the background thread if
     * the caller has none).
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("The transaction must not be null");
        }
        Looper looper = Looper.myLooper();
        // Without a Looper the callbacks run on the background thread in this stub, while Realm
        // throws IllegalStateException when callbacks are passed on a thread that has no Looper.
        final Handler handler = looper != null ? new Handler(looper) : null;
        worker.execute(() -> {
            try {
                synchronized (store) {
                    transaction.execute(new Realm(store));
                }
            } catch (final Throwable error) {
                if (onError == null) {
                    return;
                }
                if (handler != null) {
                    handler.post(() -> onError.onError(error));
                } else {
                    onError.onError(error);
                }
                return;
            }
            if (onSuccess == null) {
                return;
            }
            if (handler != null) {
                handler.post(onSuccess::onSuccess);
            } else {
                onSuccess.onSuccess();
            }
        });
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Stores a copy of the object under its primary key, or writes its values over the row already
     * stored under that key, and returns the stored row. Linked objects are copied the same way.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("A null object cannot be copied into the Realm");
        }
        // Realm throws IllegalStateException when this is called outside a write transaction; this
        // stub copies at any time.
        return store.copy(object);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The rows of one Realm, by class and primary key. Rows are the model instances themselves.
     */
    static final class Store {
        private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

        final long schemaVersion;
        private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        /** The persisted fields of a model class: its own and its superclasses' up to RealmObject. */
        static synchronized List<Field> fields(Class<?> type) {
            List<Field> fields = fieldsByClass.get(type);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                fieldsByClass.put(type, fields);
            }
            return fields;
        }

        static Field field(Class<?> type, String name) {
            for (Field field : fields(type)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException(type.getSimpleName() + " has no field " + name);
        }

        private static Field primaryKey(Class<?> type) {
            for (Field field : fields(type)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            throw new IllegalArgumentException(type.getSimpleName() + " has no @PrimaryKey field");
        }

        Collection<RealmObject> rows(Class<?> type) {
            Map<Object, RealmObject> table = tables.get(type);
            return table == null ? Collections.<RealmObject>emptyList() : table.values();
        }

        @SuppressWarnings("unchecked")
        <E extends RealmObject> E copy(E object) {
            if (object.store == this) {
                return object;
            }
            try {
                Class<?> type = object.getClass();
                Object key = primaryKey(type).get(object);
                Map<Object, RealmObject> table = tables.get(type);
                if (table == null) {
                    table = new LinkedHashMap<>();
                    tables.put(type, table);
                }
                RealmObject row = table.get(key);
                if (row == null) {
                    row = (RealmObject) type.getDeclaredConstructor().newInstance();
                    row.store = this;
                    table.put(key, row);
                }
                for (Field field : fields(type)) {
                    Object value = field.get(object);
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        List<Object> copies = new ArrayList<>();
                        if (value != null) {
                            for (Object element : (List<?>) value) {
                                copies.add(copy((RealmObject) element));
                            }
                        }
                        RealmList<Object> list = (RealmList<Object>) field.get(row);
                        if (list == null) {
                            list = new RealmList<>();
                            list.store = this;
                            field.set(row, list);
                        }
                        list.clear();
                        list.addAll(copies);
                    } else if (value instanceof RealmObject) {
                        field.set(row, copy((RealmObject) value));
                    } else {
                        field.set(row, value);
                    }
                }
                return (E) row;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot copy " + object.getClass().getName() + " into the Realm", e);
            }
        }

        /** Deletes the rows and, as Realm does, drops every link to them from the other rows. */
        void delete(Collection<? extends RealmObject> rows) {
            Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
            try {
                for (RealmObject row : rows) {
                    if (row.store == this && !row.deleted) {
                        row.deleted = true;
                        tables.get(row.getClass()).remove(primaryKey(row.getClass()).get(row));
                        gone.add(row);
                    }
                }
                for (Map<Object, RealmObject> table : tables.values()) {
                    for (RealmObject row : table.values()) {
                        for (Field field : fields(row.getClass())) {
                            Object value = field.get(row);
                            if (value instanceof RealmList) {
                                ((RealmList<?>) value).removeIf(gone::contains);
                            } else if (value instanceof RealmObject && gone.contains(value)) {
                                field.set(row, null);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
