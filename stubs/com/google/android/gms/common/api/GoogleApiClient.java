/*
 * Stand-in for Play Games services' GoogleApiClient, which no registry here serves: it holds the
 * context, APIs and scopes it was built with and connects to nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<Api> apis;
    private final List<Scope> scopes;

    private GoogleApiClient(Context context, List<Api> apis, List<Scope> scopes) {
        this.context = context;
        this.apis = apis;
        this.scopes = scopes;
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, scopes);
        }
    }
}
