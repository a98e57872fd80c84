/*
 * Encrypts 20000 distinct request bodies with CipherUtil across eight threads at once and decrypts
 * each with DesCipher and a fixed key. Every decrypted body must equal its own input. The test
 * therefore expects CipherUtil to encrypt with that key, and a mismatch would mean concurrent
 * encryptions leaked into one another.
 */
package com.android.lesdo.server;

import static org.junit.Assert.assertEquals;

import com.android.lesdo.util.CipherUtil;
import com.android.lesdo.util.DesCipher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The legacy protocol's cipher: requests encrypted at once on several threads each keep their own body. */
public class ServerCipherTest {

    @Test
    public void requestsEncryptedAtOnceKeepTheirOwnBodies() throws Exception {
        String key = "brabekio";
        ExecutorService pool = Executors.newFixedThreadPool(8);
        try {
            List<Future<String[]>> sent = new ArrayList<>();
            for (int i = 0; i < 20000; i++) {
                String body = "{\"funcID\":\"40400\",\"enterUserId\":\"" + (100000 + i) + "\"}";
                // Each task returns its input together with its round-trip result, so the
                // comparison always pairs a body with its own output.
                sent.add(pool.submit(() -> new String[]{body, DesCipher.decrypt(CipherUtil.encrypt(body), key)}));
            }
            for (Future<String[]> f : sent) {
                String[] pair = f.get();
                assertEquals(pair[0], pair[1]);
            }
        } finally {
            // Shut down in finally so the pool's threads end even when an assertion fails.
            pool.shutdown();
        }
    }
}
