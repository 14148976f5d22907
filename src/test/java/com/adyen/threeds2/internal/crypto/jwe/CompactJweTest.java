package com.adyen.threeds2.internal.crypto.jwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.adyen.threeds2.exception.SDKRuntimeException;

import org.junit.Test;

public class CompactJweTest {

    @Test
    public void compactJweStopsOnTheHiddenSeparatorAndFormat() {
        // StringTable 686 is empty, so the split gives one part per character, never five.
        assertEquals("CRYPTO_FAILURE", assertThrows(SDKRuntimeException.class,
                () -> CompactJwe.parse("eyJlbmMiOiJBMjU2R0NNIn0.a2V5.aXY.Y2lwaGVy.dGFn")).getMessage());

        // StringTable 687 (the output format) is empty as well.
        final CompactJwe jwe = new CompactJwe(new JweHeader("eyJlbmMiOiJBMjU2R0NNIn0"), new EncryptedKeyPart("a2V5"),
                new IvPart("aXY"), new CiphertextPart("Y2lwaGVy"), new TagPart("dGFn"));
        // Serializing gives an empty string whatever parts the token holds.
        assertEquals("", jwe.serialize());
    }
}
