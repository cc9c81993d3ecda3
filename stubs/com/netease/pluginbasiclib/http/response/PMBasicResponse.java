// Stand-in for the host base library's PMBasicResponse
// (com.netease.pluginbasiclib.http.response.PMBasicResponse): the same envelope, for answers
// whose payload sits at the top level under its own name.
package com.netease.pluginbasiclib.http.response;

public class PMBasicResponse extends NPMServiceResponse {
}
