/*
 * Robolectric tests of the night-sky drawing. Each frame moves the clouds and turns the sheep by
 * the elapsed time. Panel's surface callbacks run a CanvasThread and stop it only after the frame
 * in progress is posted. A cloud turns back only once it is past a screen edge by a margin.
 */
package com.meldato.magicsleep;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;

import net.robotmedia.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class SkyTest {

	/**
	 * A 320x480 bitmap gives onDraw a real canvas without any surface.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	private Panel inflatePanel() {
		return (Panel) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.main, null).findViewById(R.id.SurfaceView01);
	}

	@Test
	public void framesMoveTheCloudsAndTurnTheSheep() {
		Panel panel = inflatePanel();
		// The test relies on getInstance giving the same container the panel moves, so positions
		// can be compared between frames.
		GraphicContainer sky = GraphicContainer.getInstance(null);
		panel.onDraw(canvas);
		float cloud = sky.getCloud(0).getX();
		float sheep = sky.getSheep().getRotation();

		// Robolectric's SystemClock.sleep advances the fake clock by exactly 100 ms, so the next
		// frame sees 0.1 s: the cloud moves 0.1 × CLOUD_SPEED[0] and the sheep turns by −0.1 ×
		// SHEEP_ROTATION_SPEED.
		SystemClock.sleep(100);
		panel.onDraw(canvas);
		assertEquals(cloud + 0.1f * Constants.CLOUD_SPEED[0], sky.getCloud(0).getX(), 0.001f);
		assertEquals(sheep - 0.1f * Constants.SHEEP_ROTATION_SPEED, sky.getSheep().getRotation(), 0.001f);
	}

	@Test
	public void surfaceDrawsThroughTheCanvasThreadAndEndsItsFrameBeforeItGoes() throws InterruptedException {
		final int[] locks = new int[1];
		final int[] posts = new int[1];
		final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				// every other try finds no surface
				return ++locks[0] % 2 == 0 ? canvas : null;
			}

			@Override
			public void unlockCanvasAndPost(Canvas c) {
				// a slow frame, still on the surface
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				posts[0]++;
			}
		};
		// getHolder is overridden so the panel's thread locks and posts through the fake holder
		// above.
		Panel panel = new Panel(RuntimeEnvironment.getApplication(), null) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}
		};
		// surfaceCreated starts the drawing thread; waiting for 3 posts and an even lock count
		// means the last lock got a canvas, so a frame is still in progress.
		panel.surfaceCreated(holder);
		Host.await(() -> posts[0] >= 3 && locks[0] % 2 == 0);

		panel.surfaceDestroyed(holder);
		// Every second lock succeeds, so locks/2 frames were begun; for example 6 locks need 3
		// posts, which holds only if surfaceDestroyed returned after the frame in progress was
		// posted and no new one began.
		assertEquals(locks[0] / 2, posts[0]);
	}

	@Test
	public void cloudTurnsBackOnlyPastTheScaledMargin() {
		// At mdpi a dp is one pixel, so the screen is 480 px wide and the margin is found in
		// pixels.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		Constants.calculateConstants(RuntimeEnvironment.getApplication());
		GraphicObject cloud = new GraphicObject(Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888));
		Status.DELTA_TIME = 0;

		// Right edge: origin 494 keeps direction 1 and 496 turns it to −1. Left edge: the 10 px
		// cloud's right side at −14 keeps −1 and at −16 turns to 1, so the margin lies between 14
		// and 16 px.
		cloud.setOrigin(480 + 14, 0);
		cloud.move(1);
		assertEquals(1, cloud.getDirection());
		cloud.setOrigin(480 + 16, 0);
		cloud.move(1);
		assertEquals(-1, cloud.getDirection());

		cloud.setOrigin(-10 - 14, 0);
		cloud.move(1);
		assertEquals(-1, cloud.getDirection());
		cloud.setOrigin(-10 - 16, 0);
		cloud.move(1);
		assertEquals(1, cloud.getDirection());
	}
}
