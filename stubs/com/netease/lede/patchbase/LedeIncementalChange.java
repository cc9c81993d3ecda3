/*
 * Stand-in for the host's hot-patch runtime: the hook every class checks through its static
 * $ledeIncementalChange field. No patch is ever loaded here, so the fields stay null and the
 * classes always run their own code.
 */
package com.netease.lede.patchbase;

public interface LedeIncementalChange {

    /** True when a loaded patch replaces the method with this id. */
    boolean isNeedPatch(Object receiver, int methodId, Object[] args);

    /** Runs the patched method and returns its boxed result (null for void). */
    Object accessDispatch(Object receiver, int methodId, Object[] args);
}
