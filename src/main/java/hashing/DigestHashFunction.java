/*
 * Wraps a MessageDigest and records at construction its output length and whether it can be
 * cloned. Cloning is tested by trying one clone and catching CloneNotSupportedException.
 * DigestHasher pairs a digest with that length and feeds input to it.
 */
package hashing;

import java.security.MessageDigest;

/**
 * A hash function backed by a MessageDigest prototype, which is cloned for each hasher when the
 * provider allows it.
 */
public final class DigestHashFunction {
    public final MessageDigest prototype;
    public final int bytes;
    public final boolean supportsClone;

    public DigestHashFunction(MessageDigest prototype) {
        this.prototype = prototype;
        this.bytes = prototype.getDigestLength();
        boolean cloneable;
        try {
            // The trial clone is thrown away; only whether it succeeded is kept.
            prototype.clone();
            cloneable = true;
        } catch (CloneNotSupportedException e) {
            cloneable = false;
        }
        this.supportsClone = cloneable;
    }

    public static final class DigestHasher {
        public final MessageDigest digest;
        public final int bytes;
        public boolean done;

        public DigestHasher(MessageDigest digest, int bytes) {
            this.digest = digest;
            this.bytes = bytes;
        }

        public void update(byte[] input) {
            digest.update(input);
        }
    }
}
