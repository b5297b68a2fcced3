package org.bluray.ui;

import com.sun.media.LoopThread;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.media.Controller;
import javax.media.Time;

import org.davic.media.MediaTimeEventControl;

/**
 * A synchronous implementation of the abstract {@link FrameAccurateAnimation}.
 * It cooperates with the application graphics rendering code by explicit
 * sequenced delivery of graphics frames. The application uses {@link
 * #startDrawing} and {@link #finishDrawing} methods to deliver complete frames
 * to a shared instance of {@link java.awt.Graphics2D} for rendering into the
 * animation area.
 * 
 * <p>
 * Frames are presented lockstep with application rendering while maintaining
 * video synchronization.
 */
public class SyncFrameAccurateAnimation extends FrameAccurateAnimation {

	Graphics2D mainGraphics = null;
	Graphics2D offGraphics = null;
	
	BufferedImage offImage;
	BufferedImage[] internalBuffer;
	private int interBufSize;
	private long startingFrmNum = -1;
	private long finishFrmNum = -1;
	
	long startDrawMS;
	long endDrawMS;
	long diffMS;

        /**
         * Creates a new SyncFrameAccurateAnimation object.
         * 
         */
	private SyncFrameAccurateAnimation(int internalBufferSize,
			AnimationParameters animationParam) {
		// Keeps a private copy of the caller's parameters.
		super.animationParam = new AnimationParameters();
		super.copyAnimationPara(super.animationParam,
								animationParam);		
		interBufSize = internalBufferSize;
		// Frames are drawn into a ring of this many lazily created images, indexed by frame
		// number.
		internalBuffer = new BufferedImage[interBufSize];
		
		// -1 marks that no frame has been started yet, so the first startDrawing does not wait.
		startDrawMS = -1;	// validate check를 위해
		
		super.queryPlayer = false; 
		//animationParam 이 control 하라고 이야기하는 TimeEvent 부분을 설정한다 .
		//필요한 event 를 event control 부분에 설정한다. 
		if(super.animationParam.faaTimer ==null 
				&& !super.animationParam.lockedToVideo)
		{
			// Without timer or video lock there is no start event to wait for.
			super.startTimeEventArrived =true; 
		}else{
			MediaTimeEventControl mediaTimeEventControl=(MediaTimeEventControl)super.getMediaTimeEventControl();
			if(mediaTimeEventControl !=null)
			{
				if (super.animationParam.faaTimer != null) { 
					// Start Time 설정 
					mediaTimeEventControl.notifyWhen(super.getTimeEventListener(), super.animationParam.faaTimer.getStartTime().getNanoseconds());
					// End Time 설정 
					mediaTimeEventControl.notifyWhen(super.getTimeEventListener(), super.animationParam.faaTimer.getStopTime().getNanoseconds());
				} 

				if(super.getPlayer()!=null)
					mediaTimeEventControl.notifyWhen(getTimeEventListener(), 
							super.getPlayer().getDuration().getNanoseconds() - 1*1000*1000*1000 );
			}

		}
	}

    /**
     * Creates a new SyncFrameAccurateAnimation object.
     * 
     */
	public static SyncFrameAccurateAnimation getInstance(
			Dimension imageDimension,int internalBufferSize,
			AnimationParameters animationParam)
			throws NullPointerException, IllegalArgumentException {
		if (imageDimension == null || animationParam == null) {
			throw new NullPointerException();
		}
		// At least one buffer is needed, since frame numbers are taken modulo this size.
		if (internalBufferSize < 1) {
			throw new IllegalArgumentException();
		}

		// repeatCount length must match the buffer size.
		if ((animationParam.repeatCount != null) && 
			(animationParam.repeatCount.length != internalBufferSize)) {
			throw new IllegalArgumentException();
		}

		// lockedToVideo is rejected.
		if(animationParam.lockedToVideo)
		{
			throw new IllegalArgumentException();
		}
			
		// 하위 클래스
		SyncFrameAccurateAnimation animation = new SyncFrameAccurateAnimation(
				internalBufferSize, animationParam);

		// The size set here decides the size of every buffer image created later.
		animation.setSize(imageDimension);

		if((animationParam.faaTimer != null)||(animationParam.lockedToVideo)) 
			animation.start();
		
		return animation;
	}

	/**
	 * Gets the Graphics2D object where the application should render the next
	 * frame
	 *  
	 */
	public Graphics2D startDrawing(long frameNumber)
			throws IllegalArgumentException {

		// Frame numbers must be non-negative and greater than the last finished frame.
		if (frameNumber < 0 || frameNumber <= finishFrmNum)
			throw new IllegalArgumentException(); 
		
			// Asking again for the frame already started returns the same Graphics; an older
			// number returns null.
			if( frameNumber == startingFrmNum ) return offGraphics;
				else if( frameNumber < startingFrmNum ) return null; // OFF-TIME
			
				long fps = (long) (1000.0f/getFrameRate());
				
				if(startDrawMS == -1) startDrawMS = System.currentTimeMillis();
				endDrawMS = System.currentTimeMillis(); 
				diffMS = endDrawMS - startDrawMS;
				// Paces calls to one frame period, e.g. at 24 fps (41 ms) with 15 ms elapsed since
				// the last start, it sleeps 26 ms.
				if( diffMS < fps )
				{
					try {
						Thread.sleep(fps - diffMS );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				startDrawMS = System.currentTimeMillis();
				// Frame 7 with a buffer size of 3 uses slot 1.
				int internalId = (int)frameNumber % interBufSize;
				// Each slot's image is created once and reused for later frames that map to it.
				if(internalBuffer[internalId] ==null)
					internalBuffer[internalId] = GraphicsEnvironment
						.getLocalGraphicsEnvironment()
						.getDefaultScreenDevice()
						.getDefaultConfiguration()
						.createCompatibleImage(getWidth(), getHeight());
				
				startingFrmNum = frameNumber;
				offGraphics = (Graphics2D) internalBuffer[internalId].getGraphics();

				return offGraphics;
	}

	/**
	 * Notifies the implementation that the application has completed drawing
	 * one frame into the Graphics2D object.
	 */
	public boolean finishDrawing(long frameNumber)
			throws IllegalArgumentException {

		if( finishFrmNum == -1 || finishFrmNum < frameNumber ){
			
			// Only a frame at or before the last started one can be finished.
			if ( frameNumber > startingFrmNum )
			{
				throw new IllegalArgumentException();
			}
			
			finishFrmNum = frameNumber;
			if(offGraphics !=null)
				offGraphics.dispose();
			long fps = (long) (1000/getFrameRate());
			endDrawMS = System.currentTimeMillis(); 
			// A frame finished more than one period after it was started is not shown, and false
			// is returned.
			if( endDrawMS - startDrawMS > fps ){
				// 다음 프레임의 present 위치를 안내한 시점 이후에 이전 프레임에 대한 renderring 이 이루어 진 상황....
				return false;
			} else {
				int nInternalId = (int)frameNumber % interBufSize;
				// The finished buffer becomes what paint draws next.
				offImage = internalBuffer[nInternalId];
				repaint();
				return true;
			}
		} else {
			throw new IllegalArgumentException();
		}

	}
	
	/**
	 * The regions are ignored; the whole frame is presented.
	 */
	public boolean finishDrawing(long frameNumber, Rectangle[] validateRegions) throws IllegalArgumentException
	{
		return finishDrawing(frameNumber);
	}
	
	public void destroy() {
		if (mainGraphics != null) {
			mainGraphics.dispose();
		}
		if (offGraphics != null) {
			offGraphics.dispose();
		}
		for (int nloop = 0; nloop < interBufSize; nloop++) {
			if (internalBuffer[nloop] != null) {
				internalBuffer[nloop].flush();
			}
		}
		if (offImage != null) {
			offImage.flush();
		}
		mainGraphics = null;
		offGraphics = null;
		internalBuffer = null;
		offImage = null;
	}

	public void paint(Graphics g) {
		if(offImage!=null)
		{
			g.drawImage(offImage, 0, 0, null);
		}
	}

	public long getCompletedFrameCount() {
		// Reports the number of the last finished frame, or 0 before any frame is finished.
		if( finishFrmNum < 0 )	return 0L;
		return finishFrmNum;
	}
	
	/*
	 * throw IllegalStateException - if this FrameAccurateAnimation is not
	 * currently animated or was not initialized with an AnimationParameters
	 * with a timer.
	 */
	public Time getAnimationFrameTime(long frameNumber)
			throws IllegalStateException {
		if( !isAnimated() || animationParam.faaTimer ==  null) throw new IllegalStateException();
	
		if( getPlayer().getState() != Controller.Started )
			return null;
				
		// Start time plus frame number over frame rate, e.g. start 10 s, frame 48 at 24 fps gives
		// 12 s.
		return new Time(animationParam.faaTimer.getStartTime().getSeconds() +
				(frameNumber / getFrameRate() ));
	}	
	
	public void start() {
		synchronized (syncStart) {
			// A running animation, or one whose stop event has already arrived, is not started
			// again.
			if( isAnimated() )		return;
			if( stopTimeEventArrived ) 		return;
			if(animationParam.lockedToVideo || animationParam.faaTimer != null) { 
				if( getPlayer() == null )
				{
					// With no player yet, registration of time events is left to a polling thread.
					Thread queryPlayer = new AddMediaTimeListenerThread(); 
					queryPlayer.setName("AddMediaTimeListenerThread");
					queryPlayer.start();
				}else{
					MediaTimeEventControl mediaTimeEventControl=(MediaTimeEventControl)getMediaTimeEventControl();
					if(mediaTimeEventControl !=null)
					{
						if(animationParam.faaTimer !=null) { 
							// Start Time 设定 
							mediaTimeEventControl.notifyWhen(getTimeEventListener(), animationParam.faaTimer.getStartTime().getNanoseconds()); 
							// End Time 设定 
							mediaTimeEventControl.notifyWhen(getTimeEventListener(), animationParam.faaTimer.getStopTime().getNanoseconds()); 
						}
						if(getPlayer()!=null)
							mediaTimeEventControl.notifyWhen(getTimeEventListener(), getPlayer().getDuration().getNanoseconds()-1*1000*1000*1000); 
					}
				}
			}
			// Running at once without a timer, else once the start event has arrived.
			if (animationParam.faaTimer == null || startTimeEventArrived)
				isAnimationRunning = true;
			// Cleared last, after the time events have been arranged.
			stopAnimationThread = false;
		}
	}	

    protected void doStart()
    {
		if( animationParam.lockedToVideo || animationParam.faaTimer != null )
		{
			if( getPlayer() == null )
			{
				Thread queryPlayer = new AddMediaTimeListenerThread(); 
				queryPlayer.setName("AddMediaTimeListenerThread");
				queryPlayer.start();
			}else{
				MediaTimeEventControl mediaTimeEventControl=(MediaTimeEventControl)getMediaTimeEventControl();
				if(mediaTimeEventControl !=null)
				{
					if(animationParam.faaTimer !=null) { 
						// Start Time 설정 
						mediaTimeEventControl.notifyWhen(getTimeEventListener(), animationParam.faaTimer.getStartTime().getNanoseconds()); 
						// End Time 설정 
						mediaTimeEventControl.notifyWhen(getTimeEventListener(), animationParam.faaTimer.getStopTime().getNanoseconds()); 
					}
					if(getPlayer()!=null) 
						mediaTimeEventControl.notifyWhen(getTimeEventListener(), getPlayer().getDuration().getNanoseconds()-1*1000*1000*1000); 
				}
			}
		}

    }    


    /**
     * Polls every 100 ms until a player exists, then wakes the threads waiting on queryPlayerLock
     * and registers the time events.
     */
    public class AddMediaTimeListenerThread extends LoopThread {
		protected boolean process() {
			try {
				Thread.currentThread().sleep(100);
			} catch (Exception e) {
			}
			// Returning true keeps the loop polling.
			if (!waitHereIfPaused())
				return true;

			if (getPlayer() != null ) {
				synchronized (queryPlayerLock) {
					queryPlayer = true;
					queryPlayerLock.notifyAll();
				}
			} else {
				return true;
			}
			// 프로세스 종료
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
				if (getPlayer() != null)
					mediaTimeEventControl.notifyWhen(getTimeEventListener(),
							getPlayer().getDuration()
									.getNanoseconds() - 1000 * 1000 * 1000);
			}
			// Registration is done, so the loop ends.
			return false;
		}
	}

}
