package app.media;

import inject.Factory;

public final class PairProvider implements Factory {
    public final storage.Storage.Handle handle;
    public final ContentInfo.Entry entry;

    public PairProvider(ContentInfo.Entry entry, storage.Storage.Handle handle) {
        this.entry = entry;
        this.handle = handle;
    }

    @Override
    public final Object get() {
        ContentInfo.Entry entry = this.entry;
        storage.Storage.Handle handle = this.handle;
        return new Pairs.Result(handle, entry.id);
    }
}
