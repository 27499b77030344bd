/*
 * Supplies one shared SHA-256 hash function. It is built when the nested holder class is first
 * loaded, so the digest is not created before its first use.
 */
package hashing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hash function that Playlist's checksum uses: SHA-256.
 */
public final class Hashes {
    private Hashes() {
    }

    public static final class DefaultHolder {
        public static final DigestHashFunction FUNCTION = new DigestHashFunction(sha256());

        private static MessageDigest sha256() {
            try {
                return MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must offer SHA-256, so this branch is not expected to run.
                throw new AssertionError(e);
            }
        }
    }
}
