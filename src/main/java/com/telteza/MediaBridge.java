/*
 * Builds one SoundPool on the music stream that can play as many sounds at once as there are
 * names, and loads each named asset into it, so effectSoundId[i] holds the pool id for name i.
 */
package com.telteza;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Sound of the game: the sound on/off switch and the effect sounds, loaded in list order.
 */
public class MediaBridge {
	public static boolean volum_onoff_mode = false;
	public static SoundPool soundPool = null;
	public static int[] effectSoundId = null;

	static void loadEffectSound(Context context, String[] effectSound) {
		soundPool = new SoundPool(effectSound.length, AudioManager.STREAM_MUSIC, 0);
		effectSoundId = new int[effectSound.length];
		for (int i = 0; i < effectSound.length; i++) {
			try (AssetFileDescriptor fd = context.getAssets().openFd(effectSound[i])) {
				effectSoundId[i] = soundPool.load(fd, 1);
			} catch (IOException e) {
				// A failed open is only logged and leaves effectSoundId[i] at 0, so the ids after
				// it keep their list positions.
				Log.i("ERROR", "effect sound " + effectSound[i] + " : " + e);
			}
		}
	}
}
