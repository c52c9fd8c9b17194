/*
 * Lazily builds one GoogleApiClient set up with the Games API and games scope, and shares it
 * through a process-wide singleton wrapper. getInstance must run before getGoogleApiClient, which
 * otherwise returns null.
 */
package com.melsavo.lingo;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class MyGoogleApiClient {
    private static MyGoogleApiClient instance;
    private static final String TAG = "MyGoogleApiClient";
    private static GoogleApiClient mGoogleApiClient;


    protected MyGoogleApiClient(){

    }


    public static MyGoogleApiClient getInstance(Context context){

        if(instance == null){

            instance = new MyGoogleApiClient();

            // Only the first call's context builds the client, and later contexts are ignored.
            if(mGoogleApiClient == null){
                mGoogleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                        .build();
            }
        }

        return instance;

    }

    public GoogleApiClient getGoogleApiClient(){
        return mGoogleApiClient;
    }





}
