package com.zaldavan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.net.*;
import java.nio.file.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Runs the main looper while requests are answered; speaks to the server stand-in directly. */
public class Host {

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
    }

    /** Runs the step with the SDK pointed at a port where no server listens, until done holds. */
    public static void offline(Runnable step, BooleanSupplier done) {
        String api = System.getProperty("cservice.api");
        System.setProperty("cservice.api", "http://127.0.0.1:1");
        try {
            step.run();
            waitFor(done);
        } finally {
            System.setProperty("cservice.api", api);
        }
    }

    public static JSONObject post(String path, String form) throws Exception {
        URLConnection conn = new URL(System.getProperty("cservice.api") + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The last question the server stand-in stored, as it printed it to target/server.log. */
    public static JSONObject lastStoredQuestion() throws Exception {
        String prefix = "stored question ";
        return new JSONObject(Files.readAllLines(Paths.get("target/server.log")).stream()
                .filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).get().substring(prefix.length()));
    }
}
