/*
 * Holds an ordered playlist of music items that is fixed once built and can be sent through an
 * Android Parcel. The list constructor drops duplicate tracks, keeps at most the first 1000, and
 * derives a hex checksum by hashing each kept track's ID in order. Callers read tracks through a
 * copying getter, indexed access or an iterator that refuses removal. The Parcel constructor and
 * writeToParcel must keep the same field order. Equality covers title, checksum, tracks and repeat
 * but not extras.
 */
package playlist;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.google.common.base.Charsets;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;

import hashing.DigestHashFunction;
import hashing.Hashes;
import snow.player.audio.MusicItem;

public final class Playlist implements Iterable<MusicItem>, Parcelable {

    public final String title;
    public final ArrayList<MusicItem> tracks;
    public final boolean repeat;
    public final String checksum;
    public final Bundle extras;

    /**
     * Track order is kept throughout, so the same tracks given in another order produce a
     * different checksum.
     */
    public Playlist(final String title, final List<MusicItem> tracks, final boolean repeat,
            final Bundle extras) {

        // 若播放列表名称或曲目列表为 null 则抛异常
        java.util.Objects.requireNonNull(title);
        java.util.Objects.requireNonNull(tracks);

        this.title = title;

        // 去除曲目列表中的重复项
        final ArrayList<MusicItem> distinctTracks = new ArrayList<>();
        // The first occurrence of each track wins and order is preserved, with contains relying on
        // MusicItem equality; for tracks A, B, A the result is A, B.
        for (MusicItem track : tracks) {
            if (!distinctTracks.contains(track)) {
                distinctTracks.add(track);
            }
        }

        // 根据播放列表中的音乐数量设置播放列表长度（最多 1000 项）
        int offset = 0;
        int count = distinctTracks.size();
        // offset starts at 0 and available exceeds 1000 here, so shortfall is 0 and the range
        // becomes [0, 1000). For example, 1500 tracks keep indices 0 to 999.
        if (count > 1000) {
            count = 1000;
            int available = distinctTracks.size() - offset;
            int shortfall = Math.max(0, count - available);
            offset -= shortfall;
            count = Math.min(count, available);
            count += offset;
        }

        // 截取需要保留的曲目范围并储存到这个播放列表对象中
        final List<MusicItem> kept = distinctTracks.subList(offset, count);
        // The subList view is copied, so later changes to distinctTracks cannot reach this.tracks.
        this.tracks = new ArrayList<>(kept);

        this.repeat = repeat;
        this.extras = extras;

        // 成员checksum的初始化
        final DigestHashFunction function = Hashes.DefaultHolder.FUNCTION;
        DigestHashFunction.DigestHasher hasher = null;
        // A cloned prototype avoids looking up the provider again. If cloning fails, hasher stays
        // null and the branch below creates a fresh instance.
        if (function.supportsClone) {
            try {
                final MessageDigest clone = (MessageDigest) function.prototype.clone();
                hasher = new DigestHashFunction.DigestHasher(clone, function.bytes);
            } catch (CloneNotSupportedException e) {
                // 无法克隆时改用新建的 MessageDigest 实例
            }
        }
        if (hasher == null) {
            final String algorithm = function.prototype.getAlgorithm();
            final MessageDigest digest;
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                // The algorithm name is taken from an existing digest instance, so a lookup
                // failure here is treated as impossible.
                throw new AssertionError(e);
            }
            hasher = new DigestHashFunction.DigestHasher(digest, function.bytes);
        }

        // 将每个曲目 ID 的字节加入哈希计算
        for (MusicItem track : this.tracks) {
            hasher.update(track.musicId.toString().getBytes(Charsets.UTF_8));
        }

        // 计算哈希值（一个 hasher 只能计算一次）
        Preconditions.checkState(!hasher.done, "Cannot re-use a Hasher after calling hash() on it");
        hasher.done = true;
        final HashCode hash;
        // If the function wants fewer bytes than the algorithm produces, the output is cut to its
        // first hasher.bytes bytes.
        if (hasher.bytes == hasher.digest.getDigestLength()) {
            byte[] bytes = hasher.digest.digest();
            hash = HashCode.fromBytes(bytes);
        } else {
            byte[] bytes = Arrays.copyOf(hasher.digest.digest(), hasher.bytes);
            hash = HashCode.fromBytes(bytes);
        }
        // HashCode renders its bytes as lowercase hexadecimal, two characters per byte, so an
        // 8-byte output becomes a 16-character string.
        this.checksum = hash.toString();

    }

    /**
     * Returns a fresh copy, so callers can change the returned list without touching this
     * playlist.
     */
    public final List<MusicItem> getTracks() {
        return new ArrayList<>(tracks);
    }

    @Override
    public final Iterator<MusicItem> iterator() {
        // Delegates reads to the stored list's iterator while blocking removal.
        return new Iterator<MusicItem>() {

            private final Iterator<MusicItem> tracksIterator = tracks.iterator();

            @Override
            public final boolean hasNext() {
                return tracksIterator.hasNext();
            }

            @Override
            public final MusicItem next() {
                return tracksIterator.next();
            }

            @Override
            public final void remove() {
                // A playlist does not change once made, so removing through it fails.
                throw new UnsupportedOperationException("unsupported operation");
            }
        };
    }

    public final int size() {
        return this.tracks.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any i outside 0 to size() - 1.
     */
    public final MusicItem getTrack(int i) {
        return this.tracks.get(i);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; repeat is sent as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.checksum);
        out.writeTypedList(this.tracks);
        out.writeByte((byte) (this.repeat ? 0x01 : 0x00));
        out.writeBundle(this.extras);
    }

    /**
     * Reads fields in the order writeToParcel wrote them and takes the checksum as stored, without
     * deduplicating, capping or rehashing the tracks.
     */
    public Playlist(final Parcel in) {
        this.title = in.readString();
        this.checksum = in.readString();
        this.tracks = in.createTypedArrayList(MusicItem.CREATOR);
        this.repeat = in.readByte() != 0x00;
        // The bundle is read with the current thread's context class loader so the classes of
        // values stored in it can be loaded.
        this.extras = in.readBundle(Thread.currentThread().getContextClassLoader());
    }

    /**
     * Lets the Android framework rebuild Playlist objects and arrays from a Parcel.
     */
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {

        @Override
        public final Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public final Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public final boolean equals(Object o) {
        // 若引用(指向)的是同一个对象则返回 true
        if (this == o) {
            return true;
        }

        // 比较属性
        if (!(o instanceof Playlist)) {
            return false;
        }

        final Playlist p = (Playlist) o;

        // Extras are left out, so two playlists that differ only in extras are equal.
        return Objects.equal(this.title, p.title) &&
                Objects.equal(this.checksum, p.checksum) &&
                Objects.equal(this.tracks, p.tracks) &&
                Objects.equal(this.repeat, p.repeat);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal playlists always get equal
        // hash codes.
        return Arrays.hashCode(new Object[]{this.title, this.checksum, this.tracks, this.repeat});
    }
}
