package tordarix.myphotoapplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * View that draws a bitmap with pinch zoom and clamped panning, then cuts it to the shape of
 * mMask.
 */
public class PanZoomViewDraw extends View {

    public static final String TAG = PanZoomViewDraw.class.getName();
	
	private float viewHeight;
	private float viewWidth;
	private boolean firstDraw = true;
	private float minScaleFactor;

	private static final int INVALID_POINTER_ID = -1;

	private Bitmap bitmap;
	
	
	
	private int mActivePointerId = INVALID_POINTER_ID;

	private ScaleGestureDetector mScaleDetector;

	private float mPosX;
	private float mPosY;
	float canvasHeight;
	
	float canvasWidth;
	private float mLastTouchX;
	private float mLastTouchY;
	
	// mask bitmap
    Bitmap mMask = null;
	
	// default scale factor
	private float mScaleFactor = 1.f;
	
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
 	
	/*** Constructor 
	 */
	public PanZoomViewDraw(final Context context) {
		super(context);
		setup();
	}
	
	/***
	 * Constructor
	 */
	public PanZoomViewDraw(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	
	/*** 
	 * Constructor
	 */
	public PanZoomViewDraw(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	/***
	 * Custom setup
	 */
	private void setup() {
		// Create our ScaleGestureDetector
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		// Software layer so the DST_IN xfermode in onDraw applies to this view's own pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

    /**
     * Sets the bitmap
     */
    public void setBitmap(final Bitmap b) {
        this.setImageBitmap(b);
    }

    /***
     * Set Bitmap and reset zoom and pan.
     */
    public void setImageBitmap(final Bitmap b) {
        // The new bitmap gets a fresh zoom and pan, and firstDraw makes onDraw recompute the
        // minimum scale for it.
        bitmap = b;
        resetZoom();
        resetPan();
        firstDraw = true;
        invalidate(); // Make sure we repaint
    	
        
    }
    
    /*** Return the bitmap 
     */
    public Bitmap getImageBitmap() {
    	return bitmap;
    }
    
    /*** Return the bitmap
     */
    public Bitmap getBitmap() {
    	return getImageBitmap();
    }
    
    /***
     * Reset the zoom to 1.0
     */
    public void resetZoom() {
    	mScaleFactor = 1.0f;
    }
    

    /***
     * Reset pan to (0,0)
     */
    public void resetPan() {
    	mPosX = 0;
    	mPosY = 0;
    }
    
    /***
     * Sets the Drawable
     */
    public void setImageDrawable(Drawable drawable) {
    	this.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
    } 
    
    /*** Return the drawable 
     */
    public BitmapDrawable getImageDrawable() {
    	return new BitmapDrawable(this.getContext().getResources(), bitmap);
    }
    
    /*** Return the drawable 
     */
    public BitmapDrawable getDrawable() {
    	return getImageDrawable();
    }
	
    /***
     * Draw onto the canvas
     */
    @Override
	public void onDraw(final Canvas canvas) {
		if (null == bitmap) {
            Log.w(TAG, "nothing to draw - bitmap is null");
			super.onDraw(canvas);
            return;
        }

        // On the first draw after a new bitmap, the minimum scale makes the bitmap cover the whole
        // view. For example, a 1080x1920 view with a 2160x1920 bitmap gives 0.5 and 1.0, and the
        // larger value, 1.0, is used. viewWidth and viewHeight come from onSizeChanged, so they
        // are 0 before layout.
        if (firstDraw && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {

			final float minScaleFactorWidth = viewWidth / bitmap.getWidth();
			final float minScaleFactorHeight = viewHeight / bitmap.getHeight();
			minScaleFactor = Math.max(minScaleFactorWidth, minScaleFactorHeight);

			Log.d(TAG, "minScaleFactor: " + minScaleFactor);
			mScaleFactor = minScaleFactor;

			mPosY = 0;
			mPosX = 0;

			firstDraw = false;
        }

		// Pinch zoom can go down to 0.1, but the scale never drops below the cover scale here.
		mScaleFactor = Math.max(mScaleFactor, minScaleFactor);

		canvasHeight = canvas.getHeight();
		canvasWidth = canvas.getWidth();

		canvas.save();

		final int maxX = 0;
		final int maxY = 0;

		// Pan limits in bitmap units. With scale 1.0, view width 1080 and bitmap width 2160, minX
		// is (1080 - 2160) / 2 = -540 and maxX is 0.
		final int minX = (int) ((viewWidth / mScaleFactor - bitmap.getWidth()) / 2);
		final int minY = (int) ((viewHeight / mScaleFactor - bitmap.getHeight()) / 2);

		Log.d(TAG, "minX: " + minX + " maxX: " + maxX + " minY: " + minY + " maxY: " + maxY );

		if (mPosX > maxX) {
			mPosX = maxX;
		}

		if (mPosX < minX) {
			mPosX = minX;
		}
		
		if (mPosY > maxY) {
			mPosY = maxY;
		}

		if (mPosY < minY) {
			mPosY = minY;
		}

		// Scale and translate apply to the drawBitmap below, so mPosX and mPosY are offset both by
		// the translate and by the draw position.
		canvas.scale(mScaleFactor, mScaleFactor);

		canvas.translate(mPosX, mPosY);

		super.onDraw(canvas);

		canvas.drawBitmap(bitmap, mPosX, mPosY, null);

		canvas.restore();

		// DST_IN keeps the drawn image only where the mask is opaque. mMask must be set before the
		// first draw with a bitmap.
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		paint.setXfermode(pdMode);
		paint.setAntiAlias(true);

		canvas.drawBitmap(mMask, 0, 0, paint);
		paint.setXfermode(null);
 	}
    
	/***
	 * Feeds a pinch to the zoom and a drag to the pan; the view's own press and click go on as before.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomEnabled) {
			mScaleDetector.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = event.getPointerId(0);
			mLastTouchX = event.getX();
			mLastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The finger that went down may have lifted while a second one stays (-1).
			final int pointerIndex = event.findPointerIndex(mActivePointerId);
			if (pointerIndex < 0) {
				break;
			}
			if (panEnabled && !mScaleDetector.isInProgress()) {
				// onDraw offsets the bitmap by twice mPosX at mScaleFactor, so half the move over the
				// scale keeps the picture under the finger.
				mPosX += (event.getX(pointerIndex) - mLastTouchX) / mScaleFactor / 2;
				mPosY += (event.getY(pointerIndex) - mLastTouchY) / mScaleFactor / 2;
				invalidate();
			}
			mLastTouchX = event.getX(pointerIndex);
			mLastTouchY = event.getY(pointerIndex);
			break;
		}
		return super.onTouchEvent(event);
	}

	/***
	 * ScaleListener
	 *
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Zoom is multiplicative per gesture step and clamped to 0.1..5.0.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

			invalidate();

			return true;
		}
	}
	
	/*** Set the mask for the image 
	 */
	public void setMask(Bitmap mask) {
		mMask = mask;
	}

	
	/***
	 * Return the panEnabled state
	 */
	public boolean isPanEnabled() {
		return panEnabled;
	}

	/***
	 * Set PanEnabled 
	 */
	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	/***
	 * ZoomEnabled getter
	 */
	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	/***
	 * Set zoomEnabled.
	 */
	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}
	
	/***
	 * Return a new cropped bitmap.
	 */
	public Bitmap getCroppedBitmap() {
		return getCroppedBitmap(0, 0);
	}
	
	/***
	 * Return a new cropped bitmap, resized to the outputWidth parameters.
	 */
	public Bitmap getCroppedBitmap(int outputWidth, int outputHeight) {
		// The cast applies to mPosX before the multiply. For example, mPosX = -270.7 gives origX
		// 540. The doubling matches the translate plus the offset draw used in onDraw.
		int origX = (int) mPosX * -1 * 2;
		int origY = (int) mPosY * -1 * 2;
		// The visible area in bitmap pixels. For example, a 1080 wide view at scale 2.0 gives
		// width 540.
		int width = (int) (viewWidth / mScaleFactor );
		int height = (int) (viewHeight / mScaleFactor );
		
		Log.e(TAG, "origX: " + origX + " origY: " + origY + " width: " + width + " height: " + height + " outputWidth: " + outputWidth + " outputHeight: " + outputHeight + "getLayoutParams().width: " + getLayoutParams().width + " getLayoutParams().height: " + getLayoutParams().height);
		
		Bitmap cropped = Bitmap.createBitmap(bitmap, origX, origY, width, height);
		
    	// With either size 0 or less, the crop is returned unscaled.
    	if(outputWidth > 0 && outputHeight > 0) {
    		return Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
        }
    	
		return cropped;
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }

}
