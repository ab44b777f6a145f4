/*
 * Wraps a SoundPool for short sound effects: sounds are loaded under caller-chosen ids and played
 * at a gain taken from the music stream volume read when init last ran.
 */
package com.nortator.tvmgr.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class PlaySoundPool {
	private SoundPool soundPool;
	private HashMap<Integer,Integer> soundMap;
	private Context context;
	int volume;

	public PlaySoundPool(Context context){
		this.context = context;
		init();
	}

	public void init(){
		if (soundPool != null) {
			// Releasing the old pool invalidates every sound loaded before, which is why soundMap
			// is replaced too.
			soundPool.release();
		}
		soundPool = new SoundPool(100 , android.media.AudioManager.STREAM_MUSIC , 100);
		soundMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadSound(int resId , int id){
		// The caller's id also goes in as SoundPool's priority argument; loading is asynchronous.
		soundMap.put(id, soundPool.load(context, resId, id));
	}

	public void playSound(int id , int loop){
		// Volume 9 of a maximum 15 gives gain 0.6. An id that was never loaded makes soundMap.get
		// return null and the unboxing throw.
		float gain = (float) volume / ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundMap.get(id), gain, gain, 1, loop, 1);
	}

}
