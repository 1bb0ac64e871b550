package com.obrira.skatecat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.obrira.skatecat.skateCat;

/**
 * The game's start on the desktop: opens skateCat in a window titled skateCat.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("skateCat");
        new Lwjgl3Application(new skateCat(), config);
    }
}
