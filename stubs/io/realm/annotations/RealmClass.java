// Stand-in for Realm's @RealmClass (io.realm.annotations.RealmClass): marks a model class; the
// Realm stand-in stores any RealmObject subclass, so it is a plain marker.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Realm's own annotation has optional elements such as name; this one has none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
}
