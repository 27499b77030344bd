package ads;

/** The ads client's version. */
public final class Versions {
    public static int current = 1;

    private Versions() {
    }
}
