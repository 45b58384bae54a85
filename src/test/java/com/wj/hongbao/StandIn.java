package com.wj.hongbao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wj.hongbao.network.ServiceUrl;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The API stand-in for the tests and the start, and a bounded wait on the main looper. */
public final class StandIn {
    private static ApiServer server;

    /** Starts the stand-in once and points the app's release API address at it. */
    public static ApiServer start() throws IOException {
        // One server for the whole JVM; later calls reuse it.
        if (server == null) {
            server = new ApiServer(new File("stubs/server/welfare.json"), new File("stubs/server/files"));
        }
        // Reset on every call, because a test may have pointed the address at another server.
        ServiceUrl.URL_API_OFFICIAL = server.url();
        return server;
    }

    /**
     * Lets the main looper run until the condition holds, ten seconds at most. The clock moves on
     * 10 ms a round, and a round runs at most 100 due tasks, so animations that repost themselves
     * advance as they do on a device.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The real sleep lets the server's threads deliver responses while the virtual clock
            // advances alongside.
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // The 100-task cap stops self-reposting work from keeping one round going forever.
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
        return condition.getAsBoolean();
    }
}
