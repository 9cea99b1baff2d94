package com.lanverex.flashlight;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;

/**
 * Stand-in for the phone's sound decoder: Robolectric loads every sound from an asset with the
 * same id, so this loads it under the asset's path, which wasPathPlayed then tells apart.
 */
@Implements(SoundPool.class)
public class SoundPoolStandIn extends ShadowSoundPool {
	@Implementation
	protected int load(AssetFileDescriptor descriptor, int priority) throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String name : assets.list("sound")) {
			try (AssetFileDescriptor asset = assets.openFd("sound/" + name)) {
				if (asset.getStartOffset() == descriptor.getStartOffset()) {
					return load("sound/" + name, priority);
				}
			}
		}
		return 0;
	}
}
