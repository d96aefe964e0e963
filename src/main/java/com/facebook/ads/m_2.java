/*
 * Public video start states, each bound to the same-named internal a_2 constant, which the
 * package-private a() returns for code inside this package.
 */
package com.facebook.ads;

public enum m_2 {
    NOT_STARTED(com.facebook.ads.internal.view.e.a.a_2.NOT_STARTED),
    USER_STARTED(com.facebook.ads.internal.view.e.a.a_2.USER_STARTED),
    AUTO_STARTED(com.facebook.ads.internal.view.e.a.a_2.AUTO_STARTED);

    private final com.facebook.ads.internal.view.e.a.a_2 a;

    m_2(com.facebook.ads.internal.view.e.a.a_2 state) {
        this.a = state;
    }

    com.facebook.ads.internal.view.e.a.a_2 a() {
        return this.a;
    }
}
