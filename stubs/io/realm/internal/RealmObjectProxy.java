// Stand-in for Realm's generated-proxy interface (io.realm.internal.RealmObjectProxy). The Realm
// stand-in keeps plain model instances and makes no proxies, so nothing implements it here.
package io.realm.internal;

/**
 * Realm's interface also declares realmGet$proxyState(); this stub omits it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
