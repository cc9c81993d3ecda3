// Stand-in for Realm's @PrimaryKey (io.realm.annotations.PrimaryKey): marks the field whose value
// keys a model class's rows in the Realm stand-in; kept at run time so the store can find it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
