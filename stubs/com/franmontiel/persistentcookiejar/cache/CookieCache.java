// Stand-in for PersistentCookieJar's com.franmontiel.persistentcookiejar.cache.CookieCache (library not served by any registry).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * In-memory cookie store used by PersistentCookieJar. Its iterator must support remove().
 */
public interface CookieCache extends Iterable<Cookie> {

    /**
     * Adds the cookies, replacing any stored cookie with the same name, domain and path.
     */
    void addAll(Collection<Cookie> cookies);
}
