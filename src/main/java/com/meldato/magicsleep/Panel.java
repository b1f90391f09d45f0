/*
 * Draws an animated night scene: each onDraw advances the shared frame clock, moves the three
 * clouds and spins the sheep, then paints background, stars, blinking twinkles, clouds and sheep
 * from back to front. A CanvasThread is started when the surface is created and joined when it is
 * destroyed. Constants must be computed before the shared GraphicContainer is populated.
 */
package com.meldato.magicsleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class Panel extends SurfaceView implements SurfaceHolder.Callback {
	private CanvasThread _canvasthread;	
	private GraphicContainer _graphicContainer;
	
	/**
	 * Seconds into each twinkle's current cycle, one slot per twinkle.
	 */
	float[] _twinkleDuration = new float[3];
	
	public Panel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		getHolder().addCallback(this);
		this.setFocusable(true);
		
		Constants.calculateConstants(getContext());
		
		_graphicContainer = GraphicContainer.getInstance(getContext());
		
		_graphicContainer.pre_populate();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// Runs first so DELTA_TIME covers the time since the previous frame.
		Status.calc_delta_time();
		
		UpdateGraphicObjects();
				
		//draw background
		 canvas.drawBitmap(_graphicContainer.getBG(), 0, 0, null);
		 
		//draw stars
		canvas.drawBitmap(_graphicContainer.getStars(), 0, 0, null);
		
		//draw twinkles
		for(int i=0; i<3; ++i)
		{
			_twinkleDuration[i] += Status.DELTA_TIME;
			
			// A twinkle shows in the second half of its cycle: with a frequency of 2 it is hidden
			// for one second, drawn for the next, then reset.
			if(_twinkleDuration[i] > Constants.TWINKLE_FREQUENCY[i]/2.0f)
			{
				canvas.drawBitmap(_graphicContainer.getTwinkle(i), 0, 0, null);
			}
			if(_twinkleDuration[i] > Constants.TWINKLE_FREQUENCY[i])
			{
				_twinkleDuration[i] = 0;
			}
		}
		
		
		Matrix m = new Matrix();
		// Offsets are in default-layout pixels scaled to the screen: 100 on a screen twice the
		// default width becomes 200.
		float height_ratio = Constants.METRICS.heightPixels / (float) Constants.DEFAULT_HEIGHT;
		float width_ratio = Constants.METRICS.widthPixels / (float) Constants.DEFAULT_WIDTH;
		m.preTranslate(100*width_ratio, 80*height_ratio);
		m.preScale(0.5f, 0.5f);
		canvas.drawBitmap(_graphicContainer.getCloud(0).getGraphic(), m, null);
		//draw clouds
		for(int i=0; i<3; ++i)
		{
			GraphicObject g = _graphicContainer.getCloud(i);
			
			Matrix mx = new Matrix();
			mx.preTranslate(g.getX(), g.getY());
			
			float scaleX=1, scaleY=1;
			
			switch(i)
			{
			case 0:
				scaleX = scaleY = 0.6f;
				break;
			case 1:
				scaleX = scaleY = 0.5f;
				break;
			case 2:
				scaleX = scaleY = 0.5f;
				break;
			}
			
			mx.preScale(scaleX, scaleY);
			canvas.drawBitmap(_graphicContainer.getCloud(i).getGraphic(), mx, null);
		}
		
		//draw sheep
		GraphicObject go = _graphicContainer.getSheep();
		
				
		// Pre-operations apply in reverse: scale by half, shift up 300 scaled pixels, rotate about
		// the unscaled bitmap's centre, then move to the sheep's position.
		Matrix m1 = new Matrix();
		m1.preTranslate(go.getX(), go.getY());
		m1.preRotate(go.getRotation(), go.getGraphic().getWidth()/2.0f, go.getGraphic().getHeight()/2.0f);
		m1.preTranslate(0, -300*height_ratio);
		m1.preScale(0.5f, 0.5f);
		canvas.drawBitmap(_graphicContainer.getSheep().getGraphic(), m1, null);
	}
	
	private void UpdateGraphicObjects()
	{
		//update clouds
		for(int i=0; i<3; ++i)
		{
			GraphicObject go = _graphicContainer.getCloud(i);
			
			go.move(Constants.CLOUD_SPEED[i]);		
		}
		
		_graphicContainer.getSheep().rotate(Constants.SHEEP_ROTATION_SPEED);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_canvasthread = new CanvasThread(getHolder(), this);
		_canvasthread.setRunning(true);
		_canvasthread.start();
		
		_graphicContainer.pre_populate();
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Retries join until it returns, so this callback returns only after the drawing thread
		// has ended.
		boolean retry = true;
		_canvasthread.setRunning(false);
		
		while(retry)
		{
			try
			{
				_canvasthread.join();
				retry = false;
			}
			catch (Exception e) {}
		}
	}
}
