/*
 * Checks Security.verifyPurchase with a fresh 2048-bit RSA key pair made on each run, signing with
 * the same SHA1withRSA algorithm the method verifies with.
 */
package com.melsavo.lingo.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String DATA = "{\"productId\":\"sku_3hints\",\"purchaseToken\":\"token\"}";

    @Test
    public void verifiesOnlyDataSignedWithTheMatchingKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // java.util.Base64 output has no line breaks, which android.util.Base64 with DEFAULT still
        // decodes.
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        assertTrue(Security.verifyPurchase(key, DATA, signature));
        // Changing the product id in the data breaks the signature, and an unrelated signature
        // gives false rather than an exception.
        assertFalse(Security.verifyPurchase(key, DATA.replace("3hints", "25_hints"), signature));
        assertFalse(Security.verifyPurchase(key, DATA, "c2lnbmF0dXJl"));
    }

    @Test
    public void aKeyThatCantBeReadPassesNothing() {
        // A key that can't be read throws IOException instead of returning false, so callers must
        // handle it apart from a bad signature.
        assertThrows(IOException.class, () -> Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", DATA, "c2lnbmF0dXJl"));
        assertThrows(IOException.class, () -> Security.verifyPurchase("c2lnbmF0dXJl", DATA, "c2lnbmF0dXJl"));
    }
}
