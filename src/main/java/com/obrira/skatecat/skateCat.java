/*
 * Starts the libGDX game by opening a GameScreen on creation.
 */
package com.obrira.skatecat;

import com.badlogic.gdx.Game;
import com.obrira.skatecat.screens.GameScreen;

public class skateCat extends Game{

    @Override
    public void create() {
        setScreen(new GameScreen());
    }
}
