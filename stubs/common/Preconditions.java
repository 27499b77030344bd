/*
 * Stand-in for the Google Mobile Ads SDK's Preconditions.
 */
package common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
