/*
 * Stand-in for the Google Mobile Ads SDK's client flag store: every flag is off.
 */
package adsclient;

public final class ClientFlags {
    public static final ClientFlags instance = new ClientFlags();
    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        public Object get(Object key) {
            return Boolean.FALSE;
        }
    }
}
