// Stand-in for PersistentCookieJar's com.franmontiel.persistentcookiejar.persistence.CookiePersistor (library not served by any registry).
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Durable cookie storage used by PersistentCookieJar.
 */
public interface CookiePersistor {

    List<Cookie> loadAll();

    /**
     * Saves the cookies, replacing stored cookies with the same name, domain and path.
     */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
