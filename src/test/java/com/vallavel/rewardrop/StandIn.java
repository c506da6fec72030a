package com.vallavel.rewardrop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;

import api.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Starts the API stand-in with its users file on a free port for each test, and points ApiConfig at it. */
public class StandIn extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = ApiServer.start(0, Path.of("stubs/server/users.csv"));
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the API stand-in", condition.getAsBoolean());
    }

    /** Clicks the first view in the window whose text holds the given words. */
    public static void click(Window window, String text) {
        ArrayList<View> views = new ArrayList<>();
        window.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }
}
