// Stand-in for the host base library's NPMService (com.netease.pluginbasiclib.http.service.NPMService):
// the base type of the data services; the services send their requests through HttpHelper themselves.
package com.netease.pluginbasiclib.http.service;

public class NPMService {
}
