package hashing;

/**
 * A hash result, written as lower-case hex.
 */
public abstract class HashValue {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static final class BytesValue extends HashValue {
        private final byte[] bytes;

        public BytesValue(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                sb.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
            }
            return sb.toString();
        }
    }
}
