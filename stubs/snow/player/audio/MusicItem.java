/*
 * Stand-in for the snow player library's MusicItem: one station as the player and the lists hold
 * it. Equality covers every field but extra.
 */
package snow.player.audio;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class MusicItem implements Parcelable {
    public String musicId = "";
    public String title = "";
    public String artist = "";
    public String album = "";
    public String uri = "";
    public String iconUri = "";
    public int duration;
    public boolean autoDuration;
    public boolean forbidSeek;
    public Bundle extra;
    public int serialNumber;

    public MusicItem() {
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicItem)) {
            return false;
        }
        MusicItem other = (MusicItem) o;
        return Objects.equals(musicId, other.musicId) && Objects.equals(title, other.title)
                && Objects.equals(artist, other.artist) && Objects.equals(album, other.album)
                && Objects.equals(uri, other.uri) && Objects.equals(iconUri, other.iconUri)
                && duration == other.duration && autoDuration == other.autoDuration
                && forbidSeek == other.forbidSeek && serialNumber == other.serialNumber;
    }

    @Override
    public int hashCode() {
        return Objects.hash(musicId, title, artist, album, uri, iconUri, duration, autoDuration, forbidSeek, serialNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(musicId);
        out.writeString(title);
        out.writeString(artist);
        out.writeString(album);
        out.writeString(uri);
        out.writeString(iconUri);
        out.writeInt(duration);
        out.writeByte((byte) (autoDuration ? 1 : 0));
        out.writeByte((byte) (forbidSeek ? 1 : 0));
        out.writeBundle(extra);
        out.writeInt(serialNumber);
    }

    public static final Creator<MusicItem> CREATOR = new Creator<MusicItem>() {
        @Override
        public MusicItem createFromParcel(Parcel in) {
            MusicItem item = new MusicItem();
            item.musicId = in.readString();
            item.title = in.readString();
            item.artist = in.readString();
            item.album = in.readString();
            item.uri = in.readString();
            item.iconUri = in.readString();
            item.duration = in.readInt();
            item.autoDuration = in.readByte() != 0;
            item.forbidSeek = in.readByte() != 0;
            item.extra = in.readBundle(MusicItem.class.getClassLoader());
            item.serialNumber = in.readInt();
            return item;
        }

        @Override
        public MusicItem[] newArray(int size) {
            return new MusicItem[size];
        }
    };
}
