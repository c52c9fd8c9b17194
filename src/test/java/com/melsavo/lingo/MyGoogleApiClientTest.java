/*
 * Checks that MyGoogleApiClient.getInstance hands out one shared object whose wrapped client is
 * built once, whatever Context later calls pass.
 */
package com.melsavo.lingo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGoogleApiClientTest {

    @Test
    public void oneSharedInstanceKeepsTheFirstBuiltClient() {
        MyGoogleApiClient first = MyGoogleApiClient.getInstance(RuntimeEnvironment.getApplication());
        // A ContextWrapper is a different Context around the same application, so a second build
        // would show up here as a new instance or client.
        MyGoogleApiClient second = MyGoogleApiClient.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()));

        assertSame(first, second);
        assertNotNull(first.getGoogleApiClient());
        assertSame(first.getGoogleApiClient(), second.getGoogleApiClient());
    }
}
