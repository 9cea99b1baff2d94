package com.lanverex.flashlight;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorrivan.lightsaber.flashlight.Airpushadinterface;
import com.lorrivan.lightsaber.flashlight.Devicecameracontrol;
import com.lorrivan.lightsaber.flashlight.MyGame;

/**
 * Starts the lightsaber game and hands it the phone's flash and the banner.
 */
public class MainActivity extends AndroidApplication implements Devicecameracontrol, Airpushadinterface {
	public Camera camera;
	public View banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Anim_screen's swing sounds read the accelerometer.
		config.useAccelerometer = true;
		FrameLayout layout = new FrameLayout(this);
		layout.addView(initializeForView(new MyGame(this, this), config));
		// Stand-in for the ad network's banner, which isn't served: a blank view, hidden until
		// banner(true).
		banner = new View(this);
		banner.setVisibility(View.GONE);
		layout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
		setContentView(layout);
		getcamera();
	}

	@Override
	public void banner(boolean val) {
		// Called from the GL thread; the view changes on the UI thread.
		runOnUiThread(() -> banner.setVisibility(val ? View.VISIBLE : View.GONE));
	}

	@Override
	public void getcamera() {
		camera = Camera.open();
	}

	void set_flash_mode(String mode) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}

	@Override
	public void turn_on_flash() {
		set_flash_mode(Camera.Parameters.FLASH_MODE_TORCH);
		// Some phones light the torch only while the preview runs.
		camera.startPreview();
	}

	@Override
	public void turn_off_flash() {
		set_flash_mode(Camera.Parameters.FLASH_MODE_OFF);
		camera.stopPreview();
	}

	@Override
	public void release_camera() {
		camera.release();
	}
}
