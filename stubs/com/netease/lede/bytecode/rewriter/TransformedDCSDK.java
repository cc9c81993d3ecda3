/*
 * Stand-in for the host's data-collection bytecode rewriter: the marker it leaves on the click and
 * touch methods it has instrumented.
 */
package com.netease.lede.bytecode.rewriter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TransformedDCSDK {
}
