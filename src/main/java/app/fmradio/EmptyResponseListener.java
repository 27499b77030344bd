/*
 * Accepts a Volley string response and does nothing with it.
 */
package app.fmradio;

import com.android.volley.Response;

public final class EmptyResponseListener implements Response.Listener<String> {
    @Override
    public final void onResponse(String response) {
    }
}
