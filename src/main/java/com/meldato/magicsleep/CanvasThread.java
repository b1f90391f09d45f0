/*
 * Loops on its own thread: each pass locks the holder's canvas, has the Panel draw into it while
 * holding the holder's monitor, and posts it. A pass that gets no canvas draws nothing.
 * setRunning(false) ends the loop once the current pass is done.
 */
package com.meldato.magicsleep;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the Panel's frames onto its surface until setRunning(false).
 */
public class CanvasThread extends Thread {

	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	/**
	 * This is volatile so that the loop sees a stop set from another thread, such as the surface
	 * callbacks.
	 */
	private volatile boolean _run = false;

	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void setRunning(boolean run) {
		_run = run;
	}

	@Override
	public void run() {
		while (_run) {
			// null while no surface is there: that frame is skipped
			Canvas c = _surfaceHolder.lockCanvas(null);
			if (c == null)
				continue;
			try {
				synchronized (_surfaceHolder) {
					_panel.onDraw(c);
				}
			} finally {
				_surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
}
