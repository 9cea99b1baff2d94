package com.lanverex.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone, inside Robolectric: it adds the accelerometer and the media player's
 * answers, builds MainActivity and does the GL thread's part (surface created, surface changed to
 * 800x1280, a frame about every 16 ms) until the activity is destroyed. run() is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolStandIn.class)
public class Phone {
	public static ActivityController<MainActivity> start() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
		AndroidGraphics graphics = (AndroidGraphics) phone.get().getGraphics();
		graphics.setGL20(GlStandIn.of(GL20.class));
		GL10 gl = GlStandIn.of(GL10.class);
		new Thread(() -> {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, 800, 1280);
			while (!phone.get().isDestroyed()) {
				graphics.onDrawFrame(gl);
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		return phone;
	}

	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> phone = start();
		Thread.sleep(3000);
		phone.get().finish();
		phone.pause().stop().destroy();
	}
}
