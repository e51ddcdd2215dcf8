package com.quatelix.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatelix.audio.AudioService;
import com.google.android.gms.ads.AdView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AdManager;
import unnamed.AudioFactory;
import unnamed.BillingManager;
import unnamed.FileStorage;
import unnamed.Game;
import unnamed.Input;
import unnamed.Screen;

/**
 * Activity that hosts the GL view. The UI thread and the GL thread hand lifecycle changes to each
 * other through glState under stateLock.
 */
public abstract class AndroidGame extends Activity implements Game, GLSurfaceView.Renderer {
	
    /**
     * Set in onCreate; setAdVisibility before that throws NullPointerException.
     */
    private static Handler handler;
	
    AudioFactory audio;
	Input input;
	FileStorage fileIO;	    
	GLSurfaceView glView;
	GLGraphics graphics;
    Screen screen;
	AudioService audioService;
	GLGameState glState = GLGameState.Initialized;
	
	Object stateLock = new Object();
	    
	BillingManager billingManager;
	AdManager adManager;
	
	long lastFrameTime = System.nanoTime();

	/**
	 * Can be called from any thread. The message is handled on the thread that created the handler
	 * in onCreate.
	 * @param visibility 0 shows the banner ad, 1 hides it
	 */
	public static void setAdVisibility(int visibility) {
		handler.sendEmptyMessage(visibility);
	}
	
	@Override
	public final Input getInput() {
		return input;
	}

	@Override
	public final void setScreen(Screen screen) { 
	    
		// Null is rejected before the current screen is touched.
		if (screen == null) {
	    	throw new IllegalArgumentException("Screen must not be null");
	    }

		this.screen.pause();
	    this.screen.dispose();
	    screen.resume();
	    screen.update(0);
	    this.screen = screen;	    
	}
	
	@Override
	public final FileStorage getFileIO() {
	    return fileIO;
	}   
	
	/**
	 * returns a reference to our billing helper
	 * @return BillingManager
	 */
	public final BillingManager getBillingManager() {
		return billingManager;
	}
	
	/**
	 * returns a reference to our ad manager
	 * @return AdManager the game's ad manager
	 */
	public final AdManager getAdManager() {
		return this.adManager;
	}
	
	public final GLGraphics getGraphics() {
	    return graphics;
	}	
	
	public final AudioService getAudio() {
		return audioService;
	}

	/**
	 * Opens the link in a browser; callers run on the GL thread, so the intent starts on the UI thread.
	 */
	public final void openUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public final ClickFeedback getClickFeedback() {
		return new ClickFeedback(glView);
	}

    /* 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pass on the results of our in app purchase request
		if (!billingManager.handleActivityResult(requestCode, resultCode, data)) {
			// Reached only when the billing helper did not handle the result.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
        
        glView = new GLSurfaceView(this);
        adManager = new AdManager(this);
        
        glView.setRenderer(this);        
        
        // we lay an adView over the GLSurfaceView
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(glView);
        
        LinearLayout linearLayout = new LinearLayout(this);
        WindowManager wm = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The padding lifts the ad above the bottom edge: a 1080 px tall display gives 1080 / 4.5
        // = 240 px.
        int padding = (int)(metrics.heightPixels / 4.5f);
        linearLayout.setPadding(0, 0, 0, padding);
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        AdView adView = adManager.getAdView();
        // With no ad view, the layout stays empty.
        if (adView != null) {
        	linearLayout.addView(adView);
        }   
        frameLayout.addView(linearLayout);

        // set our frameLayout as the content view on the activity
        setContentView(frameLayout);
        
        graphics = new GLGraphics(glView);
        fileIO = new AndroidFileIO(getAssets());
        audio = new AndroidAudio(this);
        input = new AndroidInput(this, glView);
        audioService = new AudioService(audio);	  
        
        // the BillingManager handles our in-app purchases
        billingManager = new BillingManager(this, new BillingListener(this));
		
		// Created on the UI thread, so ad visibility changes run there whatever thread sends them.
		handler = new GameMessageHandler(this);
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// make sure our AdManager gets destroyed
		adManager.destroy();	
		
		//clean up IAB
		billingManager.dispose();
		
		audioService.Dispose();
	}
		    
    @Override
    public void onDrawFrame(GL10 gl) {
        GLGameState state = null;

        // The state is copied under the lock and then used outside it. A change made by onPause
        // during a frame is seen on the next frame.
        synchronized(stateLock) {
            state = glState;            
        }      
        
        if(state == GLGameState.Running) {
            // Nanoseconds to seconds: 16,666,667 ns gives about 0.0167 s.
            float deltaTime = (System.nanoTime()-lastFrameTime) / 1000000000.0f;
            
            lastFrameTime = System.nanoTime();
            screen.update(deltaTime);
            screen.render();
        }
        
        // Idle plus notifyAll releases onPause, which waits until the GL thread has handled the
        // pause.
        if(state == GLGameState.Paused) {
        	screen.pause();
            synchronized(stateLock) {
                glState = GLGameState.Idle;                
                stateLock.notifyAll();
            }
        }
        
        if(state == GLGameState.Finished) {        	
            screen.pause();
            screen.dispose();
            
            synchronized(stateLock) {
                glState = GLGameState.Idle;
                stateLock.notifyAll();                
            }
        }
    }
        
    /**
     * Blocks the UI thread until onDrawFrame has run once more and answered Paused or Finished.
     * glView.onPause below then stops rendering.
     */
    @Override
    public void onPause() {
        synchronized(stateLock) {
            if(isFinishing()) {
                glState = GLGameState.Finished;
            }
            else {
                glState = GLGameState.Paused;
            }            
        	while(true) {
        		try {
        			// wait releases stateLock, so the GL thread can take it and notify.
        			stateLock.wait();
        			// exit out of the while() loop
        			break;
        		} catch (InterruptedException e) {
        			// just retry the wait on interrupt
        		}        		
        	}
        }
        
        // let the AdManager pause too
        adManager.onPause();       
        
        glView.onPause();               
        super.onPause();        
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // make sure AdManager resumes too
        adManager.onResume();
        glView.onResume();        
    }
       
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {    	
    }
   
    /**
     * Runs on the GL thread when the surface is first created and again after it is recreated. The
     * screen is fetched only on the first call.
     */
    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		graphics.gl = gl;

		synchronized (stateLock) {
			if (glState == GLGameState.Initialized) {
				screen = getStartScreen();
			}
			glState = GLGameState.Running;			
			screen.resume();
			// The reset keeps the first delta after a resume from including the time spent paused.
			lastFrameTime = System.nanoTime();
		}
	}
}
