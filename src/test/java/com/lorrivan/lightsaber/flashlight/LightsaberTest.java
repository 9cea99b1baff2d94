/*
 * Robolectric tests that run MainActivity through Phone.start, whose own thread draws the frames,
 * then tap the game view, send accelerometer readings and check blade positions, played sounds,
 * the flash mode and the camera's release. Because input and frames are handled on that thread,
 * each helper sleeps before the test asserts. Anim_screen.option picks which blade rises and which
 * power-on sound plays, and the blade array and sound array share that order.
 */
package com.lorrivan.lightsaber.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanverex.flashlight.MainActivity;
import com.lanverex.flashlight.Phone;
import com.lanverex.flashlight.SoundPoolStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolStandIn.class)
public class LightsaberTest {
	ActivityController<MainActivity> phone;
	MainActivity app;
	Anim_screen screen;

	@Before
	public void start() throws InterruptedException {
		// last_x is static, so it keeps its value across tests in the same JVM; resetting it gives
		// every test the same starting reading.
		Anim_screen.last_x = 0;
		phone = Phone.start();
		app = phone.get();
		// Frames are counted on the drawing thread; waiting for two means the game has set its
		// screen before the cast below.
		while (app.getGraphics().getFrameId() < 2) {
			Thread.sleep(10);
		}
		screen = (Anim_screen) ((MyGame) app.getApplicationListener()).getScreen();
	}

	@After
	public void exit() throws InterruptedException {
		// The exit test calls this itself, so afterwards the activity is already destroyed and
		// this skips a second teardown.
		if (!app.isDestroyed()) {
			app.finish();
			phone.pause().stop().destroy();
			// Gives the drawing thread time to see the destroyed activity and leave its loop.
			Thread.sleep(200);
		}
	}

	/**
	 * A down and an up at the same point; the 400 ms sleep lets the drawing thread handle the
	 * touch and the blade's movement.
	 */
	void tap() throws InterruptedException {
		View view = ((AndroidGraphics) app.getGraphics()).getView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 1102, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 1102, 0));
		Thread.sleep(400);
	}

	/**
	 * Only the x axis changes, and the 300 ms sleep lets a frame read the new value.
	 */
	void tilt(float x) throws InterruptedException {
		SensorManager sensors = (SensorManager) app.getSystemService(MainActivity.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
		Thread.sleep(300);
	}

	/**
	 * soundPool is a private field, so reflection reaches it; SoundPoolStandIn loaded each sound
	 * under its asset path, which is what lets a single name be checked.
	 */
	boolean played(String sound) throws ReflectiveOperationException {
		Field pool = DefaultAndroidAudio.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return ((ShadowSoundPool) Shadow.extract(pool.get(app.getAudio()))).wasPathPlayed("sound/" + sound + ".ogg");
	}

	String flash() {
		return app.camera.getParameters().getFlashMode();
	}

	Image[] blades() {
		return new Image[] {screen.yellow, screen.blue, screen.red, screen.green, screen.violet};
	}

	@Test
	public void start_opens_camera_shows_banner_and_lowered_blades() {
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(app.camera).isReleased());
		assertEquals(View.VISIBLE, app.banner.getVisibility());
		assertTrue(screen.power_off.hasParent());
		for (Image blade : blades()) {
			assertEquals(-878, blade.getY(), 0);
		}
	}

	@Test
	public void power_on_raises_chosen_blade_sounds_and_lights_flash() throws Exception {
		tap();
		assertTrue(screen.power_on.hasParent());
		assertFalse(screen.power_off.hasParent());
		Image blade = blades()[Anim_screen.option - 1];
		assertEquals(324, blade.getX(), 0);
		assertEquals(227, blade.getY(), 0);
		// Options 2 and 4 share on2, and options 3 and 5 share on3.
		assertTrue(played(new String[] {"on1", "on2", "on3", "on2", "on3"}[Anim_screen.option - 1]));
		assertTrue(Anim_screen.hum.isLooping() && Anim_screen.hum.isPlaying());
		assertEquals("torch", flash());
	}

	@Test
	public void power_off_lowers_same_blade_stops_hum_and_flash() throws Exception {
		tap();
		tap();
		// Extra wait, on top of the second tap's own sleep, before the lowered blade is checked.
		Thread.sleep(400);
		assertTrue(screen.power_off.hasParent());
		assertEquals(-878, blades()[Anim_screen.option - 1].getY(), 0);
		assertFalse(Anim_screen.hum.isPlaying());
		assertTrue(played("extin"));
		assertEquals("off", flash());
	}

	@Test
	public void swings_play_while_lit() throws Exception {
		tap();
		tilt(-8);
		assertTrue(played("swingleft"));
		assertFalse(played("swingright"));
		// Going from -8 back to 0 is a move the other way, so it plays the right swing.
		tilt(0);
		assertTrue(played("swingright"));
	}

	@Test
	public void small_swings_and_swings_while_off_play_nothing() throws Exception {
		// These tilts arrive before the first tap, while the saber is off.
		tilt(-8);
		tilt(0);
		tap();
		// A move of 7.9 is just short of the 8 that played a swing above.
		tilt(7.9f);
		tilt(0);
		assertFalse(played("swingleft") || played("swingright"));
	}

	@Test
	public void pause_turns_flash_off_and_resume_lights_it_again() throws InterruptedException {
		tap();
		phone.pause();
		Thread.sleep(200);
		assertEquals("off", flash());
		phone.resume();
		Thread.sleep(200);
		assertEquals("torch", flash());
	}

	@Test
	public void resume_leaves_flash_off_while_saber_off() throws InterruptedException {
		phone.pause();
		phone.resume();
		Thread.sleep(200);
		assertEquals("off", flash());
	}

	@Test
	public void exit_turns_flash_off_and_releases_camera() throws InterruptedException {
		tap();
		exit();
		assertEquals("off", flash());
		assertTrue(shadowOf(app.camera).isReleased());
	}
}
