/*
 * Single callback taking a flag; the game passes true at startup.
 */
package com.lorrivan.lightsaber.flashlight;

public interface Airpushadinterface {
	
	public void banner(boolean val);
}
