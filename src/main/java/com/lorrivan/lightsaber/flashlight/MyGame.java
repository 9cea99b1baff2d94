/*
 * Creates the shared SpriteBatch, calls the ad handler's banner with true and opens the saber
 * screen, which reads batch and cameracontrol directly.
 */
package com.lorrivan.lightsaber.flashlight;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MyGame extends Game {
	SpriteBatch batch;
    Airpushadinterface ar;
    Devicecameracontrol cameracontrol;

    public MyGame() {
	}
	
	public MyGame(Devicecameracontrol devicecameracontrol, Airpushadinterface handler) {
        cameracontrol = devicecameracontrol;
        ar = handler; 
	}

	@Override
	public void create () {
		batch = new SpriteBatch();
		ar.banner(true);
		setScreen(new Anim_screen(this));
	}

	@Override
	public void render () {
		super.render();
	}
}
