/*
 * Starts skateCat on the headless backend, waits for the first screen clear seen through a proxy
 * GL20, and checks that the current screen is a GameScreen.
 */
package com.obrira.skatecat;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.obrira.skatecat.screens.GameScreen;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SkateCatTest {

    @Test
    public void gameOpensOnGameScreenAndRendersIt() throws Exception {
        CountDownLatch cleared = new CountDownLatch(1);
        // The headless backend has no GL: a no-op GL20 that notes each clear.
        Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    // The first glClear counts the latch down, which shows that a frame rendered.
                    if (method.getName().equals("glClear")) cleared.countDown();
                    return null;
                });
        skateCat game = new skateCat();
        // The headless application runs the game loop on its own thread, so the test waits on the
        // latch.
        HeadlessApplication app = new HeadlessApplication(game, new HeadlessApplicationConfiguration());
        try {
            assertTrue(cleared.await(10, TimeUnit.SECONDS));
            assertTrue(game.getScreen() instanceof GameScreen);
        } finally {
            // exit stops that loop even when an assertion fails.
            app.exit();
        }
    }
}
