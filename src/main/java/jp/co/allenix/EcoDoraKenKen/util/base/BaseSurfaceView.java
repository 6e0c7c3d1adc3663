/*
 * A transparent SurfaceView that draws an animation on its own thread at about 20 frames per
 * second, handing each frame to a pluggable AnimationBehavior. When the surface is created it
 * calls initAnim and then starts a render thread. That thread clears the canvas and calls behavior
 * on each frame. Clearing the thread field, through stopThread or surface destruction, ends that
 * loop.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	private static final String TAG = BaseSurfaceView.class.getSimpleName();
	
	private static final long FPS = 20;
	/**
	 * 50 ms per frame: 1000 / 20.
	 */
	private static final long FRAME_TIME = 1000 / FPS;
	
	private AnimationBehavior mBehavior;
	private SurfaceHolder holder = null;
	/**
	 * volatile so the render thread sees the null or replacement written from the UI thread and
	 * leaves its loop.
	 */
	private volatile Thread thread = null; //シンプルに1本
	private boolean allowAnimation = false;
	
	private Rect rect;
	
	public interface AnimationBehavior {
		void initAnim();
		void behavior(Canvas canvas);	
	}

	public void setAnimationBehavior(AnimationBehavior behabior) {
		mBehavior = behabior;
	}
	
	public BaseSurfaceView(Context context) {
		this(context, null);
	}

    public BaseSurfaceView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        // The transparent format plus the per-frame clear lets views behind this one show wherever
        // the behavior draws nothing.
        holder.setFormat(PixelFormat.TRANSPARENT);
    } 

    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	//無視
    }
      
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	//アニメーションキャラを準備
    	if(mBehavior != null) {
    		mBehavior.initAnim();
    	}
    	rect = new Rect(0,0,getWidth(),getHeight());
    	
    	thread = new Thread(this);
    	thread.start();
    }
    
    public void stopThread() {
    	thread = null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        thread = null;
    }
    
    public void startAnimation() {
    	allowAnimation = true;
    }

    public void pauseAnimation() {
		allowAnimation = false;
	}
      
    public boolean isAnimaiton() {
    	return allowAnimation;
    }
    
    @Override
    public void run() {
    	long counter = 0;
    	long startTime = System.currentTimeMillis();
    	
    	// The loop runs until the thread field no longer holds this thread: stopThread or
    	// surfaceDestroyed set it to null, or a new surface started another; the current frame
    	// still finishes first.
    	while(thread == Thread.currentThread()) {
    		counter++;
    		try {//エラー出ない用
    	        Canvas canvas = holder.lockCanvas();
    	        canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);//透明
    	        
    	        if(mBehavior != null) {
    	        	mBehavior.behavior(canvas);
    	        }    	        
    	        holder.unlockCanvasAndPost(canvas);
    	        
    	        //FPS20の状態にする
    	        long waitTime = (FRAME_TIME * counter) - (System.currentTimeMillis() - startTime);
    	        // Frames are paced against absolute times startTime + 50 ms x counter rather than
    	        // after each draw, so delays do not add up. For example, at frame 3 with 130 ms
    	        // elapsed it sleeps 150 - 130 = 20 ms. If drawing runs late it skips sleeping to
    	        // catch up.
    	        if(waitTime > 0) {
    	        	Thread.sleep(waitTime);
    	        }
    		}catch(Exception e) {
    			
    		}
    	}
    }
}
