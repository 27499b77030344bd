package app.fmradio;

/**
 * Accepts a successful response and does nothing with it.
 */
public final class EmptyResponseListener implements y4.q.b_2 {
    @Override
    public final void a(Object obj) {
        String response = (String) obj;
    }
}
