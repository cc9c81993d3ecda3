// Stand-in for the host base library's NPMServiceResponse
// (com.netease.pluginbasiclib.http.response.NPMServiceResponse): the JSON envelope of a service
// answer, {"retCode": 200, ...}; subclasses declare their own payload fields (ret, version, ...).
package com.netease.pluginbasiclib.http.response;

public class NPMServiceResponse {
    private static final int RET_CODE_OK = 200;

    private int retCode;

    public boolean isSuccess() {
        return retCode == RET_CODE_OK;
    }
}
