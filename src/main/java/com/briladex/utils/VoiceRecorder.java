package com.briladex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.briladex.chicken2.Game;
import com.briladex.interfaces.VoiceListener;

public class VoiceRecorder extends BaseClass{  
  
    private VoiceListener listener;
    private float recordAudioT;
  
    public VoiceRecorder(Game game) {
		super(game);
	}

	private void recordAudio() {    
        // At 44100 mono samples per second this buffer holds 4 s of recording. downsampled gets every
        // second sample, which is 88200 samples or 2 s of playback.
        final short[] data = new short[176400];
        final short[] downsampled = new short[88200];
        final AudioRecorder recorder;      
        final AudioDevice player;
        try {
        	recorder      = Gdx.audio.newAudioRecorder(44100, true); 
            try {
                player = Gdx.audio.newAudioDevice(44100, true);
            } catch (RuntimeException e) {
                recorder.dispose();
                throw e;
            }
        }catch(GdxRuntimeException e) {
        	listener.failedToRecord();
        	return;
        }
        catch(IllegalStateException e) {
        	listener.failedToRecord();
        	return;
        }
          catch(IllegalArgumentException e) {
        	listener.failedToRecord();
        	return;
        }
  
        // Recording, downsampling and playback all run on this thread, so these listener callbacks
        // arrive off the thread that calls update().
        new Thread(new Runnable() {  
            @Override  
            public void run() {
                listener.startRecording(); 
                recorder.read(data, 0, data.length);  
                recorder.dispose();  
                // keep every second sample, so playback at the same rate sounds sped up
                int j = 0;
                for(int i=0;i<data.length;i++) {
                	if(i%2==0) {
                		downsampled[j] = data[i];
                		j++;
                	}
                }
                listener.startPlayback();
                player.writeSamples(downsampled, 0, downsampled.length);  
                player.dispose();
                listener.finished();
            }  
        }).start();  
    }

	/**
	 * Set this before the timer runs out. The failure path and the recording thread both call the
	 * listener without a null check.
	 */
	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}  
  
    /**
     * Music is silenced here. Recording starts on the update() call that brings the 0.1 s timer to
     * zero or below.
     */
    public void start() {
    	recordAudioT = 0.1f;
    	if (audio.music != null) audio.music.setVolume(0);
    	settings.MUSIC_VOLUME = 0;
    }  
  
    public void update(float delta) {
    	if(recordAudioT>0){
    		recordAudioT-=delta;
    		// This fires only once. The timer then stays at or below zero until start() is called
    		// again.
    		if(recordAudioT<=0)recordAudio();
    	}
    }  
  
}
