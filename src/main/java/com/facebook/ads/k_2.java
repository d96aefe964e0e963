/*
 * Two string fields, exposed only through the getters a() and b().
 */
package com.facebook.ads;

public class k_2 {

    private String a;

    private String b;

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }
}
