package app.payload;

/**
 * What MultiTask hands on for its kinds other than enable and disable.
 */
public final class Payload {
}
