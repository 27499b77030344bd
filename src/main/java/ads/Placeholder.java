package ads;

/** What an accept with nothing to do is handed. */
public final class Placeholder {
}
