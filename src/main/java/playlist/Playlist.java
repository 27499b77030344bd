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
import java.util.Objects;

import hashing.DigestHashFunction;
import hashing.HashValue;
import hashing.Hashes;
import snow.player.audio.MusicItem;
import text.TextCharsets;
import util.ObjectUtils;
import validation.Checks;

/**
 * Holds at most 1000 distinct tracks. The checksum is computed once, from the IDs of the tracks
 * that were kept.
 */
public final class Playlist implements Iterable<MusicItem>, Parcelable {

    public final String title;
    public final ArrayList<MusicItem> tracks;
    public final boolean repeat;
    public final String checksum;
    public final Bundle extras;

    public Playlist(final String title, final List<MusicItem> tracks, final boolean repeat,
            final Bundle extras) {

        // 若播放列表名称或曲目列表为 null 则抛异常
        Objects.requireNonNull(title);
        Objects.requireNonNull(tracks);

        this.title = title;

        // 去除曲目列表中的重复项
        final ArrayList<MusicItem> tracks0 = new ArrayList<>();
        // Duplicates are found with MusicItem.equals, and the first occurrence keeps its position.
        // The contains check makes this quadratic in the input size.
        for (MusicItem track0 : tracks) {
            if (!tracks0.contains(track0)) {
                tracks0.add(track0);
            }
        }

        // 根据播放列表中的音乐数量设置播放列表长度（最多 1000 项）
        int offset0 = 0;
        int count0 = tracks0.size();
        // offset0 starts at 0 and m0 exceeds 1000 here, so extra0 is 0 and the range becomes [0,
        // 1000). For example, 1500 tracks keep indices 0 to 999.
        if (count0 > 1000) {
            count0 = 1000;
            int m0 = tracks0.size() - offset0;
            int extra0 = Math.max(0, count0 - m0);
            offset0 -= extra0;
            count0 = Math.min(count0, m0);
            count0 += offset0;
        }

        // 截取需要保留的曲目范围并储存到这个播放列表对象中
        final List<MusicItem> items0 = tracks0.subList(offset0, count0);
        // The subList view is copied, so later changes to tracks0 cannot reach this.tracks.
        this.tracks = new ArrayList<>(items0);

        this.repeat = repeat;
        this.extras = extras;

        // 成员checksum的初始化
        int seed0 = Hashes.seed;
        final DigestHashFunction function0 = Hashes.DefaultHolder.FUNCTION;
        DigestHashFunction.DigestHasher hasher0 = null;
        // A cloned prototype avoids looking up the provider again. If cloning fails, hasher0 stays
        // null and the branch below creates a fresh instance.
        if (function0.supportsClone) {
            try {
                final MessageDigest clone0 = (MessageDigest) function0.prototype.clone();
                hasher0 = new DigestHashFunction.DigestHasher(clone0, function0.bytes);
            } catch (CloneNotSupportedException e) {
                // 无法克隆时改用新建的 MessageDigest 实例
            }
        }
        if (hasher0 == null) {
            final String algorithm = function0.prototype.getAlgorithm();
            final MessageDigest digest0;
            try {
                digest0 = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                // The prototype already exists with this algorithm name, so the lookup is treated
                // as unreachable.
                throw new AssertionError(e);
            }
            hasher0 = new DigestHashFunction.DigestHasher(digest0, function0.bytes);
        }

        // 将每个曲目 ID 的字节加入哈希计算
        for (MusicItem track : this.tracks) {
            // IDs are fed in list order with no separator, so reordering the tracks changes the
            // checksum.
            hasher0.update(track.musicId.toString().getBytes(TextCharsets.UTF_8));
        }

        // 计算哈希值（一个 hasher 只能计算一次）
        Checks.checkState(!hasher0.done, "Cannot re-use a Hasher after calling hash() on it");
        // The flag is set before digest() is called, because the digest resets after finishing.
        hasher0.done = true;
        final HashValue hash0;
        // If the function wants fewer bytes than the algorithm produces, the output is cut to its
        // first hasher0.bytes bytes.
        if (hasher0.bytes == hasher0.digest.getDigestLength()) {
            byte[] bytes0 = hasher0.digest.digest();
            char[] hexDigits0 = HashValue.HEX_DIGITS;
            hash0 = new HashValue.BytesValue(bytes0);
        } else {
            byte[] bytes0 = Arrays.copyOf(hasher0.digest.digest(), hasher0.bytes);
            char[] hexDigits0 = HashValue.HEX_DIGITS;
            hash0 = new HashValue.BytesValue(bytes0);
        }
        this.checksum = hash0.toString();

    }

    public final List<MusicItem> getTracks() {
        // Returns a copy, so callers cannot change the playlist through it.
        return new ArrayList<>(tracks);
    }

    @Override
    public final Iterator<MusicItem> iterator() {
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

    public final MusicItem getTrack(int i) {
        return this.tracks.get(i);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the order that Playlist(Parcel) reads them in.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.checksum);
        out.writeTypedList(this.tracks);
        out.writeByte((byte) (this.repeat ? 0x01 : 0x00));
        out.writeBundle(this.extras);
    }

    public Playlist(final Parcel in) {
        this.title = in.readString();
        // The checksum is taken from the parcel as written and is not recomputed from the tracks.
        this.checksum = in.readString();
        this.tracks = in.createTypedArrayList(MusicItem.CREATOR);
        this.repeat = in.readByte() != 0x00;
        this.extras = in.readBundle(Thread.currentThread().getContextClassLoader());
    }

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

        // extras are not compared. hashCode uses the same four fields, which keeps it consistent
        // with this method.
        return ObjectUtils.equal(this.title, p.title) &&
                ObjectUtils.equal(this.checksum, p.checksum) &&
                ObjectUtils.equal(this.tracks, p.tracks) &&
                ObjectUtils.equal(this.repeat, p.repeat);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.title, this.checksum, this.tracks, this.repeat});
    }
}
