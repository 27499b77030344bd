/*
 * Stand-in for Firebase Crashlytics' report model (Crashlytics is not served): the two value
 * types whose builders app.bundle's JSON parsers fill.
 */
package com.google.firebase.crashlytics.internal.model;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class CrashlyticsReport {
    private CrashlyticsReport() {
    }

    public static final class FilesPayload {
        private FilesPayload() {
        }

        /** A named file and its bytes. */
        public static final class File {
            /**
             * Public fields here, where the Crashlytics model exposes getFilename() and
             * getContents() accessors.
             */
            public final String filename;
            public final byte[] contents;

            /**
             * No equals or hashCode here, so two equal files compare by identity, unlike the
             * library's generated value type.
             */
            private File(String filename, byte[] contents) {
                this.filename = filename;
                this.contents = contents;
            }

            public static Builder builder() {
                return new Builder();
            }

            public static final class Builder {
                private String filename;
                private byte[] contents;

                public Builder setFilename(String filename) {
                    this.filename = Objects.requireNonNull(filename, "Null filename");
                    return this;
                }

                public Builder setContents(byte[] contents) {
                    this.contents = Objects.requireNonNull(contents, "Null contents");
                    return this;
                }

                public File build() {
                    if (filename == null || contents == null) {
                        // The message names no property here; the library's message lists each
                        // missing one, such as "Missing required properties: filename".
                        throw new IllegalStateException("Missing required properties");
                    }
                    return new File(filename, contents);
                }
            }
        }
    }

    public static final class Session {
        private Session() {
        }

        public static final class Event {
            private Event() {
            }

            public static final class Application {
                private Application() {
                }

                public static final class Execution {
                    private Execution() {
                    }

                    /** A loaded library: where it sits, its size, name and build id. */
                    public static final class BinaryImage {
                        /**
                         * Public fields here, where the library has getBaseAddress(), getSize(),
                         * getName() and getUuid().
                         */
                        public final long baseAddress;
                        public final long size;
                        public final String name;
                        public final String uuid;

                        private BinaryImage(long baseAddress, long size, String name, String uuid) {
                            this.baseAddress = baseAddress;
                            this.size = size;
                            this.name = name;
                            this.uuid = uuid;
                        }

                        public static Builder builder() {
                            return new Builder();
                        }

                        public static final class Builder {
                            private Long baseAddress;
                            private Long size;
                            private String name;
                            private String uuid;

                            public Builder setBaseAddress(long baseAddress) {
                                this.baseAddress = baseAddress;
                                return this;
                            }

                            public Builder setSize(long size) {
                                this.size = size;
                                return this;
                            }

                            public Builder setName(String name) {
                                this.name = Objects.requireNonNull(name, "Null name");
                                return this;
                            }

                            public Builder setUuidFromUtf8Bytes(byte[] bytes) {
                                this.uuid = new String(bytes, StandardCharsets.UTF_8);
                                return this;
                            }

                            public BinaryImage build() {
                                if (baseAddress == null || size == null || name == null) {
                                    throw new IllegalStateException("Missing required properties");
                                }
                                return new BinaryImage(baseAddress, size, name, uuid);
                            }
                        }
                    }
                }
            }
        }
    }
}
