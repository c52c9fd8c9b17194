/* Stand-in for Play Games services' Scope: the URI of an OAuth scope a client asks for. */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
