package com.welletia.thelordshouse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welletia.churchapplibrary.WelletiaLibraryApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server for tests, and a wait that runs the main looper while the server answers. */
public final class TestServer {

    private static StubServer shared;

    /** The server with stubs/stub-data.json, on a free port; the web app and YouTube calls go to it. */
    public static StubServer useShared() throws IOException {
        // Made once per JVM and kept. The YouTube endpoint is set only then, so later calls leave
        // it on the shared server.
        if (shared == null) {
            shared = new StubServer(0, StubServer.readData("stubs/stub-data.json"));
            System.setProperty("youtube.endpoint", shared.url());
        }
        // Reset on every call, since use() points the web app elsewhere.
        WelletiaLibraryApplication.baseEndpoint = shared.url();
        return shared;
    }

    /** A server of its own with the given data for the web app calls; YouTube calls still go to the shared one. */
    public static StubServer use(String json) throws IOException {
        useShared();
        StubServer server = new StubServer(0, new Gson().fromJson(json, JsonObject.class));
        WelletiaLibraryApplication.baseEndpoint = server.url();
        return server;
    }

    /** Runs the main looper, and its clock, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The body runs before the first check, so waitFor(() -> true) gives exactly one step.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives the server threads time to answer; idleFor moves the looper clock so
            // delayed tasks run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (!condition.getAsBoolean());
    }
}
