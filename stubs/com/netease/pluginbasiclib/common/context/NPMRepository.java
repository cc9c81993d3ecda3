/*
 * Stand-in for the host's shared plug-in library repository of host facts (NPMRepository): the
 * version and patch id of the loaded bundle. The host sets them when it loads the bundle; until
 * then the version is "1.0" and the patch id is the version.
 */
package com.netease.pluginbasiclib.common.context;

public class NPMRepository {

    private static String version = "1.0";
    private static String patchId;

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        NPMRepository.version = version;
    }

    public static String getPatchId() {
        return patchId != null ? patchId : version;
    }

    public static void setPatchId(String patchId) {
        NPMRepository.patchId = patchId;
    }
}
