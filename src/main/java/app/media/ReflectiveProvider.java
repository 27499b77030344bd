package app.media;

import inject.Factory;

public final class ReflectiveProvider implements Factory {
    public final Class type;

    public ReflectiveProvider(Class type) {
        this.type = type;
    }

    /**
     * The type needs a public no-argument constructor. Any failure, including a failing cast,
     * becomes IllegalStateException.
     */
    @Override
    public final Object get() {
        Class type = this.type;
        try {
            return (Builders.Builder) type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
