/*
 * Wraps two audio paths: static SoundPool helpers that map caller-chosen indices to loaded
 * samples, and a MediaPlayer for one asset track that fades in or out on toggle. initSounds must
 * run before addSound, playSound, stopSound or cleanup, and loadMediaPlayerSound before toggling,
 * isPlaying or unloading. When the track finishes, playback passes to the MainActivity loop and
 * the Status mode flags flip.
 */
package com.meldato.magicsleep;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundManager _instance = null;
	
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager mAudioManager;
	private static Context mContext;
	
	private MediaPlayer player;
	
	private SoundManager() { }

	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	public static void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void addSound(int Index, int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	public static void loadSounds() {
	}

	public static void playSound(int index, int loop) {
		// Volume is the music stream's current level as a fraction of its maximum, e.g. 6 of 15
		// gives 0.4 on both channels; an index never added fails unboxing with a
		// NullPointerException.
		float streamVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume
				/ mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// A loop of 1 becomes 1000 repeats; 0 plays once.
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1,
				loop*1000, 1f);
	}

	public static void stopSound(int index) {
		mSoundPool.stop(mSoundPoolMap.get(index));
	}

	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		_instance = null;
	}

	void loadMediaPlayerSound(Context context, boolean loop){
		player = new MediaPlayer();
		
		AssetFileDescriptor afd;
		try {
			afd = context.getAssets().openFd("travelsleep_full.ogg");
	        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        afd.close();
	        player.prepare();
	        
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// On completion, control moves to the looping playback started by
					// MainActivity.cStartLoop, and the Status flags record the switch.
					Utils.l("transition at position - " + player.getDuration());
					
					if(mp.isPlaying()) mp.stop();
					
					MainActivity.cStartLoop();
					
					Status.FMOD_MODE = true;
					Status.MEDIAPLAYER_MODE = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	void toggleMediaPlayerSound(){
		new pauseThread().start();
	}	
	
	
	class pauseThread extends Thread {
		
		/**
		 * 50 steps of 20 ms give a fade of about one second, each step changing volume by 0.02.
		 */
		int numberOfIterations = 50;
		int intervalBetweenIteration = 20;
		
		@Override
		synchronized public void run() {
			try {
				Utils.l("coming here");
				// BUTTON_LOCK is held for the whole fade and cleared after it.
				Status.BUTTON_LOCK = true;
				if (player.isPlaying() == false) {
					float vol = 0.0f;
					player.start();
					for (int i = 0; i < numberOfIterations; ++i) {
						vol += 1.0f / numberOfIterations;
						player.setVolume(vol, vol);
						try {
							sleep(intervalBetweenIteration);
						} catch (InterruptedException e) {
						}
					}
				} else {
					float vol = 1.0f;
					for (int i = 0; i < numberOfIterations; ++i) {
						vol -= 1.0f / numberOfIterations;
						player.setVolume(vol, vol);
						try {
							sleep(intervalBetweenIteration);
						} catch (InterruptedException e) {
						}
					}
					// Pause comes after the volume has ramped down to about zero; the next toggle
					// starts playback again and fades up from 0.
					player.pause();
				}
				super.run();
				Status.BUTTON_LOCK = false;
			}  catch (Exception e) {}
		}
	}
	
	boolean isPlaying(){
		return player.isPlaying();
	}
	
	void unloadMediaPlayerSound(){
		// After release the field is null, so any later call other than loadMediaPlayerSound
		// throws.
		if(player.isPlaying()) player.stop();
		player.release();
		player = null;
	}
}
