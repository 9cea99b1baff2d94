/*
 * Runs the lightsaber screen: a handle drawn with the game's SpriteBatch, and a scene2d stage that
 * holds five coloured blades, a second handle and a power button. Tapping the off button swaps it
 * for the on button and picks one blade at random. It slides that blade up from below the screen,
 * plays its ignition sound with the looping hum, and turns on the device flash. Tapping again
 * reverses this, using the colour stored in option. While the saber is on, render polls the
 * accelerometer to play swing sounds, and the lifecycle callbacks keep the flash in step with that
 * state.
 */
package com.lorrivan.lightsaber.flashlight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class Anim_screen implements Screen {
	
	Image yellow, red, violet, green, blue, power_on, power_off, secondhandle;
	TextureRegion yellow_core, red_core, violet_core, green_core, blue_core;
	Texture power_off_pic, power_on_pic, handle_pic, secondhandle_pic;
	OrthographicCamera camera;
	MyGame game;
	TextureAtlas core;
	/**
	 * Decides whether render runs motion detection and whether resume turns the flash back on.
	 */
	boolean is_saber_on = false;
	boolean available;
	/**
	 * Time of the last accelerometer comparison; -1 makes the first check run at once.
	 */
	long lastupdate = -1;
	static Sound on1, on2, on3, off, swing_left, swing_right;
	static Music hum;
	/**
	 * Readings from the previous comparison, static so every instance shares them.
	 */
	static float last_x, last_y, last_z = 0.0f, x, y, z;
	/**
	 * Colour picked at switch-on, 1 to 5; switch-off reads it to lower the same blade and stop the
	 * matching ignition sound.
	 */
	static int option;
	Stage stage;
	Random rand;
	
	public Anim_screen(MyGame Game) {
		game = Game;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 1280);
		// Checked once here; with no accelerometer, detect_motion does nothing.
		available = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
	}
	
	void detect_motion(){
	    if (available) {
		    	long curtime = System.currentTimeMillis();
		    	x = Gdx.input.getAccelerometerX();
		        y = Gdx.input.getAccelerometerY();
		        z = Gdx.input.getAccelerometerZ();		       
		        // Compares at most every 200 ms, so a swing is the change in x over that gap
		        // rather than between two frames.
		        if (curtime - lastupdate > 200) {
			        lastupdate = curtime;
			        // A drop of 8 or more plays the left swing, e.g. last_x 4 and x -5 give a drop
			        // of 9.
			        if (x < last_x && last_x - x >= 8.0f) {
			        	swing_left.play();
			        }
			        if (x > last_x && x - last_x >= 8.0f) {
			        	swing_right.play();
			        }
			        // Baselines move only when a comparison runs, not on every sampled frame.
			        last_x = x;
			        last_y = y;
			        last_z = z;
	        } 	    
	    }		
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
		game.batch.begin();
		   // Drawn before the stage so the blades, second handle and button appear over the
		   // handle.
		   game.batch.draw(handle_pic, 325, 0);
		game.batch.end();
		stage.act(Gdx.graphics.getDeltaTime());
	    stage.draw();	    
	    if (is_saber_on) {
	    	detect_motion();
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		stage = new Stage();
		// Matches the camera's 800 by 1280 world.
		stage.getViewport().setWorldSize(800, 1280);
		stage.clear();
		Gdx.input.setInputProcessor(stage);
		rand = new Random();		
		hum = Gdx.audio.newMusic(Gdx.files.internal("sound/humming.ogg"));
		off = Gdx.audio.newSound(Gdx.files.internal("sound/extin.ogg"));
		on1 = Gdx.audio.newSound(Gdx.files.internal("sound/on1.ogg"));
		on2 = Gdx.audio.newSound(Gdx.files.internal("sound/on2.ogg"));
		on3 = Gdx.audio.newSound(Gdx.files.internal("sound/on3.ogg"));			
		swing_left = Gdx.audio.newSound(Gdx.files.internal("sound/swingleft.ogg"));
		swing_right = Gdx.audio.newSound(Gdx.files.internal("sound/swingright.ogg"));
		secondhandle_pic = new Texture("secondhandle.png");
		secondhandle = new Image(secondhandle_pic);
		secondhandle.setBounds(288, 0, secondhandle_pic.getWidth(), secondhandle_pic.getHeight());
		core = new TextureAtlas("pack/core.pack");	
		yellow_core = core.findRegion("core_yellow");
		red_core = core.findRegion("core_red");
		blue_core = core.findRegion("core_blue");
		violet_core = core.findRegion("core_violet");
		green_core = core.findRegion("core_green");
		yellow = new Image(yellow_core);
		// Every blade starts at y -878, hidden below the screen, and is raised to y 227 when
		// switched on.
		yellow.setBounds(324, -878, yellow_core.getRegionWidth(), yellow_core.getRegionHeight());
		red = new Image(red_core);
		red.setBounds(324, -878, red_core.getRegionWidth(), red_core.getRegionHeight());
		blue = new Image(blue_core);
		blue.setBounds(324, -878, blue_core.getRegionWidth(), blue_core.getRegionHeight());
		green = new Image(green_core);
		green.setBounds(324, -878, green_core.getRegionWidth(), green_core.getRegionHeight());
		violet = new Image(violet_core);
		violet.setBounds(324, -878, violet_core.getRegionWidth(), violet_core.getRegionHeight());
		handle_pic = new Texture("handle.png");
		power_off_pic = new Texture("offbutton.png");
		power_on_pic = new Texture("onbutton.png");			
		power_off = new Image(power_off_pic);		
		power_off.setBounds(362, 140, power_off_pic.getWidth(), power_off_pic.getHeight());
		// power_on is referenced here but assigned further down; show finishes before any touch,
		// so it exists by then.
		power_off.addListener(new InputListener(){		
			// Returning true claims the touch so scene2d delivers the matching touchUp.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {												
				power_off.remove();
				stage.addActor(power_on);
				is_saber_on = true;	
				MoveToAction moveupaction = new MoveToAction();
		    	moveupaction.setPosition(324, 227);
		    	moveupaction.setDuration(0.2f);							 																						
				// nextInt(5) gives 0 to 4, so option is 1 to 5 and the default case is never
				// taken.
				option = rand.nextInt(5)+1;
				switch (option) {
				// Yellow, blue, red, green and violet map to 1 to 5; green reuses on2 and violet
				// reuses on3.
				case 1: {yellow.addAction(moveupaction);
						on1.play();
						break;}
				case 2: {blue.addAction(moveupaction);
						on2.play();
						break;}
				case 3: {red.addAction(moveupaction);
						on3.play();
						break;}
				case 4:	{green.addAction(moveupaction);
						on2.play();
						break;}
				case 5: {violet.addAction(moveupaction);
						on3.play();
						break;}
				default: break;}
				hum.setLooping(true);
				hum.play();
				game.cameracontrol.turn_on_flash();		    							
			}									
		});		
		power_on = new Image(power_on_pic);
		power_on.setBounds(362, 140, power_on_pic.getWidth(), power_on_pic.getHeight());
		// Mirror of the off button's listener at the same bounds, so the two images swap in place.
		power_on.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				power_on.remove();
				stage.addActor(power_off);
				is_saber_on = false;
				MoveToAction movedownaction = new MoveToAction();
		    	movedownaction.setPosition(324, -878);
				movedownaction.setDuration(0.6f);
		    	// The stored option picks the blade that was raised, which slides down over 0.6 s
		    	// instead of 0.2 s.
		    	switch (option) {
				case 1: {yellow.addAction(movedownaction);
						on1.stop();
						break;}
				case 2: {blue.addAction(movedownaction);
						on2.stop();
						break;}
				case 3: {red.addAction(movedownaction);
						on3.stop();
						break;}
				case 4:	{green.addAction(movedownaction);
						on2.stop();
						break;}
				case 5: {violet.addAction(movedownaction);
						on3.stop();
						break;}
				default: break;}				
		    	hum.stop();				
		    	off.play();
		    	game.cameracontrol.turn_off_flash();		    					    	
			}
		});				
		// Actors draw in the order they are added: blades first, then the second handle and the
		// button over them.
		stage.addActor(yellow);
		stage.addActor(red);
		stage.addActor(violet);
		stage.addActor(green);
		stage.addActor(blue);
		stage.addActor(secondhandle);
		stage.addActor(power_off);
	}

	@Override
	public void hide() {
		// Flash off and camera released before dispose frees the assets.
		game.cameracontrol.turn_off_flash();
		game.cameracontrol.release_camera();
		dispose();
	}

	@Override
	public void pause() {
		// Only the flash is dropped; is_saber_on keeps its value so resume can relight it.
		game.cameracontrol.turn_off_flash();
	}

	@Override
	public void resume() {
		if (is_saber_on) {
		   game.cameracontrol.turn_on_flash();
		}
	}

	@Override
	public void dispose() {
		stage.dispose();
		power_off_pic.dispose();
		power_on_pic.dispose();
		core.dispose();
		secondhandle_pic.dispose();
		handle_pic.dispose();
		hum.dispose();
		on1.dispose();
		on2.dispose();
		on3.dispose();
		off.dispose();
		hum.dispose();
		swing_left.dispose();
		swing_right.dispose();
		// Also disposes the game's shared SpriteBatch, so nothing may draw with it afterwards.
		game.batch.dispose();
	}
}
