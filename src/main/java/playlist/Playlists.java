/*
 * Declares an empty Playlists namespace holding an empty nested Item interface.
 */
package playlist;

public interface Playlists {

    public interface Item {

    }
}
