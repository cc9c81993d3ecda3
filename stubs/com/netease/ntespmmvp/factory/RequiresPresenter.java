// Stand-in for the MVP library's RequiresPresenter (com.netease.ntespmmvp.factory.RequiresPresenter):
// names the presenter class that NTESPMBaseActivity creates for the annotated activity.
package com.netease.ntespmmvp.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    /**
     * A class with a public no-argument constructor.
     */
    Class<?> value();
}
