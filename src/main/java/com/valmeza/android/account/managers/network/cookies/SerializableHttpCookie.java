/*
 * Makes an OkHttp Cookie storable with Java serialization by keeping it in a transient field and
 * writing its parts by hand. writeObject writes name, value, expiry, domain, path and three flags,
 * and readObject reads them back in that same order to rebuild the cookie with Cookie.Builder, so
 * the two methods must change together.
 */
package com.valmeza.android.account.managers.network.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * An OkHttp cookie in a form Java serialization can write and read back.
 */
public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    private transient Cookie cookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // A non-persistent cookie is written as -1, so readObject leaves its expiry unset and the
        // cookie comes back as a session cookie again.
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1L);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();
        builder.name((String) in.readObject());
        builder.value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1L) {
            builder.expiresAt(expiresAt);
        }
        // The domain is held until the hostOnly flag is read, because the builder takes it in one
        // of two forms depending on that flag.
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        // A host-only cookie is rebuilt through hostOnlyDomain, so it again matches only that
        // exact host and not its subdomains.
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        cookie = builder.build();
    }
}
