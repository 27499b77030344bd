package ads;

/** Work handed over as a result. */
public interface Task {
    /**
     * Returns nothing and declares no checked exception.
     */
    void run();
}
