/*
 * Plays an array of images as an animation inside a component, drawing one image per tick of a
 * worker thread. getInstance checks the arguments, builds the object and starts it at once when a
 * timer or video lock is configured. doStart resets the counters and spawns a thread running
 * imageSequenceWorkingThread. For timed or video-locked animations, that thread first waits on
 * queryPlayerLock and then on the start event or player state before looping. Each tick calls
 * draw, which paints the image at nPosition and advances it by play mode; doStop interrupts the
 * thread, and paint and setPosition share nPosition with draw.
 */
package org.bluray.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import javax.media.Controller;

import org.davic.media.MediaTimeEventControl;

/**
 * Class used to implement animated list of images.
 *
 */

public class ImageFrameAccurateAnimation extends FrameAccurateAnimation {

	Image imageArray[] = null; 
	private Thread imageSequence = null;
	
	/**
	 * Holds one of PLAY_REPEATING, PLAY_ALTERNATING or PLAY_ONCE; getInstance and setPlayMode both
	 * reject any other value.
	 */
	private int nPlaymode = 0;  //1: repeating, 2: alternating, 3: once

	private int[] oldimagedata;
	private Rectangle oldrect;
    boolean bRepair = false;
    
    int nspriteid = 0;
    
    /**
     * Direction for alternating mode; true means draw counts nPosition down instead of up.
     */
    boolean isReversed = false;
    /**
     * Set in once mode after the last image is drawn; draw then returns without painting until
     * doStart clears it.
     */
    boolean isPlayEnd = false;
    /**
     * Incremented on every draw call, including calls that return early in once mode; doStart
     * resets it to zero.
     */
    private long completedFrmCnt =0 ;
    private int nPosition=0;
    
	//FAA 관련 추가된 부분 
    public static final int PLAY_REPEATING = 1;
	public static final int PLAY_ALTERNATING = 2;
	public static final int PLAY_ONCE = 3;

	private ImageFrameAccurateAnimation(Image[] images,
	        Dimension dimension,
	        AnimationParameters animationParameters, 
	        int playmode) {

		(imageArray)=images;

		//AnimationParam 를 보관해 둔다.
		super.animationParam = new AnimationParameters();
		super.copyAnimationPara(super.animationParam,
								animationParameters);		
		nPlaymode = playmode;

		oldimagedata = new int[dimension.width * dimension.height];
		super.queryPlayer = false; 
	    
		//animationParam 이 control 하라고 이야기하는 TimeEvent 부분을 설정한다 .
		//필요한 event 를 event control 부분에 설정한다. 
		if (super.animationParam.faaTimer == null
		    && !super.animationParam.lockedToVideo) {
			// Without a timer or video lock no start event will ever be delivered, so the
			// animation is marked started here and the drawing loop runs as soon as its thread
			// does.
			super.startTimeEventArrived = true;
		} else {
			MediaTimeEventControl mediaTimeEventControl=(MediaTimeEventControl)super.getMediaTimeEventControl();
			if(mediaTimeEventControl !=null) { 
				if (super.animationParam.faaTimer != null) { 
					// Start Time 설정 
					mediaTimeEventControl.notifyWhen(super.getTimeEventListener(), super.animationParam.faaTimer.getStartTime().getNanoseconds());
					// End Time 설정 
					mediaTimeEventControl.notifyWhen(super.getTimeEventListener(), super.animationParam.faaTimer.getStopTime().getNanoseconds());
				}
				
				// The third notification fires one second before the end of the player's media, so
				// a 60 s title gives 59,000,000,000 ns.
				if(super.getPlayer()!=null) 
					mediaTimeEventControl.notifyWhen(getTimeEventListener(), 
							super.getPlayer().getDuration().getNanoseconds()-1*1000*1000*1000); 
			}
		}
	}

	/**
	 * Create a new ImageFrameAccurateAnimation object.
	 */
	public static ImageFrameAccurateAnimation getInstance(Image[] images,
	        Dimension dimension, AnimationParameters animationParameters,
	        int playMode) throws NullPointerException,
	        IllegalArgumentException {

		if (images == null || animationParameters == null || dimension == null) {
			throw new NullPointerException();
		}

		for (int aImageCnt = 0; aImageCnt < images.length; aImageCnt++) {
			if (images[aImageCnt] == null)
				throw new NullPointerException();
		}

		// A repeatCount, when present, must hold one entry per image; three images with four
		// entries is rejected, and so is an empty image array.
		if (images.length == 0 || (animationParameters.repeatCount != null && animationParameters.repeatCount.length != images.length)) {
			throw new IllegalArgumentException();
		}

		if (animationParameters.scaleFactor == 0) {
			throw new IllegalArgumentException();
		}

		if (animationParameters.repeatCount != null) {
			// 파라메터 결과값이 음수는 허여하지 않으나 0 값은 허용한다.
			for (int aImageCnt = 0; aImageCnt < animationParameters.repeatCount.length; aImageCnt++) {
				if (animationParameters.repeatCount[aImageCnt] < 0) {
					throw new IllegalArgumentException();
				}
			}
		}

		if ((playMode < PLAY_REPEATING) || (playMode > PLAY_ONCE)) {
			throw new IllegalArgumentException();
		}

		if (animationParameters.threadPriority > Thread.MAX_PRIORITY
		        || animationParameters.threadPriority < Thread.MIN_PRIORITY) {
			throw new IllegalArgumentException();
		}

		// 하위클래스
		ImageFrameAccurateAnimation faa = new ImageFrameAccurateAnimation(
		        images, dimension, animationParameters, playMode);
		// The component takes the requested dimension; draw and paint always place images at 0,0
		// within it.
		faa.setSize(dimension);

		// either faaTimer is not null or lockedToVideo is true
		if ((animationParameters.faaTimer != null)
		        || animationParameters.lockedToVideo)
			faa.start();

		return faa;
	}

	/**
	 * Gets the Image[] that is used as the source to drawImage frame by frame.
	 *
	 */
	public Image[] getImages() {
		return imageArray;
	}

	/**
	 * Gets the AnimationParameters object that is used to constrain the
	 * execution of the frame accurate animation.
	 */
	public AnimationParameters getAnimationParameters() {
		return animationParam;
	}

	/**
	 * Draws the image at the current position, so a stopped animation shows the frame chosen
	 * with setPosition.
	 */
	public void paint(Graphics g) {
		// The modulo keeps the index in range even if nPosition has grown past the array;
		// nPosition 7 with 3 images draws image 1.
		if (imageArray != null)
			g.drawImage(imageArray[nPosition % imageArray.length], 0, 0, null);
	}

	public int getPosition()
	{
		return nPosition;
		
	}
	
	public void setPosition(int aPos)
	{
		nPosition  = aPos ; 
		if(aPos<0) nPosition =0; 
		// Clamps into 0..length-1; with 5 images setPosition(9) gives 4 and setPosition(-2) gives
		// 0. imageArray must still be set, so this is not for use after destroy.
		if(aPos>=(imageArray.length)) nPosition = imageArray.length-1;
		repaint();		
	}

	public void prepareImages() {
		// loop
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    int nImgIndex=0;
	    int nImgCount = imageArray.length;
	    int nFinished = 0;
	    
	    Image im;
	    //전체 이미지가 다 로딩 될 때까지 확인한다. 
	    while(nFinished==0) 
	    {
	    	// Polls every 10 ms until each image reports a positive width and height or has the
	    	// ERROR flag from checkImage; errored images count as finished so they cannot hold the
	    	// loop forever.
	    	nFinished=1;
	    	int nImageWidth;
	    	int nImageHeight;
		    for(int nloop =0;nloop<nImgCount;nloop++)
		    {
		    	im = imageArray[nloop];
		    	tk.prepareImage(im, -1,-1,null);
		    	nImageWidth = im.getWidth(null);
		    	nImageHeight = im.getHeight(null);

		    	
		    	if( !(nImageWidth>0 && nImageHeight>0)
		    			&& (tk.checkImage(im, -1, -1, null) & ImageObserver.ERROR) == 0) 
		    	{
		    		nFinished =0;
		    	}
		    	
	    	}
		    
		    try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }

		oldrect=new Rectangle();
	    // oldrect takes the size of the first image, which is known by now because the loop above
	    // has finished.
	    oldrect.width=imageArray[0].getWidth(null); 
	    oldrect.height = imageArray[0].getHeight(null);
	}

	/**
	 * Get the playmode currently set.
	 */
	public int getPlayMode() {
		return nPlaymode;
	}

	/**
	 * Set the playmode.
	 */
	public void setPlayMode(int playmode) throws IllegalArgumentException {
		if ((playmode < PLAY_REPEATING) || (playmode > PLAY_ONCE)) {
			throw new IllegalArgumentException();
		}
		nPlaymode = playmode;
	}

	/**
	 * This method will stop the animation
	 */
	public void destroy() {
		// Stopping first ends the worker thread, so draw does not run while the array is being
		// flushed and cleared.
		stop();
		if (imageArray != null) {

			for(int nloop =0;nloop<imageArray.length;nloop++)
			{
				if(imageArray[nloop] !=null)
				{
					imageArray[nloop].flush();
				}
			}
			imageArray = null;
		}
	}

	void imageSequenceWorkingThread() {
		// Milliseconds per frame, truncated; at 24 fps this is 1000/24 = 41 ms.
		long timeout = (long) (1000.0f / getFrameRate());

		if (animationParam.lockedToVideo || animationParam.faaTimer != null) {
			synchronized (queryPlayerLock) {
				// Blocks until doStart or a player query sets queryPlayer and notifies
				// queryPlayerLock, so that getPlayer is usable below.
				while (!queryPlayer) {
					try {
						queryPlayerLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			} // end of synchronized

			MediaTimeEventControl mediaTimeEventControl = (MediaTimeEventControl) getMediaTimeEventControl();
			if (mediaTimeEventControl != null) {
				if (animationParam.faaTimer != null) { 
					mediaTimeEventControl.notifyWhen(getTimeEventListener(),
					        animationParam.faaTimer.getStartTime()
					                .getNanoseconds());
					mediaTimeEventControl.notifyWhen(getTimeEventListener(),
					        animationParam.faaTimer.getStopTime()
					                .getNanoseconds());
				}

				// The notifications are registered again here because the player may not have
				// existed when the constructor ran.
				mediaTimeEventControl.notifyWhen(getTimeEventListener(),
				        getPlayer().getDuration().getNanoseconds() - 1000
				                * 1000 * 1000);
			}

			if (animationParam.faaTimer != null) {// when 'lockedToVideo' is
				// true , faaTimer may be null
				synchronized (lock) {
					// With a timer, drawing waits until startTimeEventArrived turns true and lock
					// is notified.
					while (!startTimeEventArrived) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			} else {
				synchronized (queryPlayerLock) {
					// Video-locked without a timer: a status thread is started while holding
					// queryPlayerLock, and the loop waits until the player reaches
					// Controller.Started before marking the start.
					new QueryPlayerStatusThread().start();
					while (getPlayer().getState() != Controller.Started) {
						try {
							queryPlayerLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					startTimeEventArrived = true;
				}
			}// end of else
		}

		while (stopAnimationThread == false) {
			if (startTimeEventArrived ) {
				Graphics g = getGraphics();
				if (g != null) {
					// getGraphics can return null, for example before the component is
					// displayable; that tick is then skipped and nPosition is not advanced.
					draw(g);
					g.dispose();
				}
				
				try {
					if(stopTimeEventArrived==false)
						Thread.sleep(timeout);
						
				} catch (InterruptedException e) {
					// An interrupt, such as the one doStop sends, ends the loop and so the thread.
					stopAnimationThread = true;
					Thread.yield();
				}
			}
		}// end of while

	}

	protected void doStart() {
		completedFrmCnt =0;
		isReversed = false;
		isPlayEnd = false;
		stopAnimationThread = false;
		if ((animationParam.lockedToVideo) || (animationParam.faaTimer != null)) {
			if (getPlayer() == null) {
				// The local Thread here is distinct from the boolean field queryPlayer; with no
				// player yet, this thread is left to find one, otherwise the field is set at once
				// so the worker does not wait.
				Thread queryPlayer = new QueryPlayerThread();
				queryPlayer.setName("QueryPlayerThread");
				queryPlayer.start();
			} else {
				queryPlayer = true;
			}
		}

		// Only one worker runs at a time; a new thread is made only when none exists or the
		// previous one has ended.
		if (imageSequence == null || !imageSequence.isAlive()) {
			imageSequence = new Thread(new Runnable() {
				public void run() {
					imageSequenceWorkingThread();
				}
			}, "ImageFrameAccurateAnimation Thread");
			imageSequence.start();
		}
	}

	protected void doStop() {
		if (imageSequence != null) {
			imageSequence.interrupt();
			try {
				// Waits at most one second; the reference is dropped below even if the thread has
				// not yet ended.
				imageSequence.join(1000);// 스레드 종료를 최대 1초 기다린다.
			} catch (InterruptedException e) {
			}
		}
		imageSequence = null;
	}
	
	private void draw(Graphics grp)
	{
		completedFrmCnt ++;
		int nImgCount = imageArray.length;
		// 항상 그림을 보여 주는 부분 
		// 그려질 이미지 영역을 가져 온다.
		if(nPlaymode==PLAY_ONCE && isPlayEnd) return ;
		// Wrapped before use because repeating mode increments nPosition without bound.
		nPosition = nPosition%nImgCount;
		Image sprite=imageArray[nPosition];
		int x = 0;
		int y = 0;
		int nImageWidth =  sprite.getWidth(null);
		int nImageHeight = sprite.getHeight(null);
		// Clears only the rectangle of the current image, so a smaller image leaves any larger
		// previous frame visible at the edges.
		grp.clearRect(0, 0,nImageWidth, nImageHeight);
		grp.drawImage(sprite ,x , y , nImageWidth, nImageHeight , null);
		
		//다음 위치 파악 
		switch(nPlaymode)
		{
		case PLAY_ONCE:
			nPosition++;
			// In once mode, passing the last image sets the end flag and rewinds to 0, so paint
			// then shows the first image.
			if(nPosition == nImgCount)
			{
				nPosition =0;
				isPlayEnd = true;
			}
			break;
		case PLAY_REPEATING:
			nPosition++;
			break;
		case PLAY_ALTERNATING:
			if(isReversed ==false)
			{
				nPosition++;
				if(nPosition==nImgCount)
				{
					// Alternating with 4 images gives positions 0,1,2,3,2,1,0,1,2,3; the turn
					// points land on nImgCount-2 and 1, so the end images are not repeated.
					nPosition = nImgCount-2;
					isReversed =  true;
				}
			}else{
				nPosition --;
				if(nPosition<0)
				{
					nPosition = 1;
					isReversed = false;
				}
			}
			break;
				
		}
		
	}

	/**
	 * Counts draw calls since the last doStart, not distinct images shown.
	 */
	public long getCompletedFrameCount() {
		return completedFrmCnt;
	}
}
