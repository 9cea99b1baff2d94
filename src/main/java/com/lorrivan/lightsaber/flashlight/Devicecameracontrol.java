/*
 * Camera and flash control; the saber screen toggles the flash and releases the camera.
 */
package com.lorrivan.lightsaber.flashlight;

public interface Devicecameracontrol {
    
	public void turn_on_flash();
    public void turn_off_flash();
    public void getcamera();
    public void release_camera();
}
