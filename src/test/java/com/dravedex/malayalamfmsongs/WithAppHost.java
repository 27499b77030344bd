package com.dravedex.malayalamfmsongs;

import org.junit.After;
import org.junit.Before;

/** A test that runs the app against the station-server stand-in, started and stopped around it. */
public abstract class WithAppHost {
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        // Each test gets a new host, and stopHost stops it after the test.
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
