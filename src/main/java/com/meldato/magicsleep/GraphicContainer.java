/*
 * Lazily created singleton that loads the scene's bitmaps, scales them to the screen, and places
 * the clouds and the sheep. getInstance stores the context of the first call in a static field,
 * and later calls ignore their argument. pre_populate must be called after
 * Constants.calculateConstants, because every scale factor and position comes from
 * Constants.METRICS. Until then, every getter returns null.
 */
package com.meldato.magicsleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import net.robotmedia.billing.R;

public class GraphicContainer {

	private static GraphicContainer _graphicContainer;
	
	private static Context _context; 
	
	private Bitmap _bg;

	private Bitmap _stars;

	private Bitmap[] _twinkle = new Bitmap[3];

	private GraphicObject[] _clouds = new GraphicObject[3];

	private GraphicObject _sheep;
	
	private GraphicContainer(Context context) {
		_context = context;
	}

	public synchronized static GraphicContainer getInstance(Context context) {
		if (_graphicContainer == null){
			// A null context is rejected only when the instance is first created; after that the
			// argument is never read.
			if (context == null) throw new NullPointerException();
			_graphicContainer = new GraphicContainer(context);
		}
		return _graphicContainer;
	}

	public Bitmap getBG() {
		return _bg;
	}

	public GraphicObject getCloud(int index) {
		return _clouds[index];
	}

	public Bitmap getStars() {
		return _stars;
	}

	public Bitmap getTwinkle(int index) {
		return _twinkle[index];
	}

	public void pre_populate() {
		_bg = loadBitmap(R.drawable.background, true);
		_stars = loadBitmap(R.drawable.starsdefault, false);

		_twinkle[0] = loadBitmap(R.drawable.twinkle1, false);
		_twinkle[1] = loadBitmap(R.drawable.twinkle2, false);
		_twinkle[2] = loadBitmap(R.drawable.twinkle3, false);

		_sheep = new GraphicObject(loadBitmap(R.drawable.sheep_isolated, false));

		_clouds[0] = new GraphicObject(loadBitmap(R.drawable.cloud1, false));
		_clouds[1] = new GraphicObject(loadBitmap(R.drawable.cloud2, false));
		_clouds[2] = new GraphicObject(loadBitmap(R.drawable.cloud3, false));

		// Vertical scale against the 480-pixel reference height. On an 800-pixel-tall screen
		// h_ratio is about 1.67, so cloud 0 sits at y ≈ 167.
		float h_ratio = Constants.METRICS.heightPixels / (float) Constants.DEFAULT_HEIGHT;

		
		// Cloud 0 starts half its own scaled width in from the left. Clouds 0 and 1 move right at
		// first, and cloud 2 moves left.
		_clouds[0].setOrigin(_clouds[0].getGraphic().getWidth()/2, 100 * h_ratio);
		_clouds[0].setDirection(1);

		_clouds[1].setOrigin(0, 60 * h_ratio);
		_clouds[1].setDirection(1);

		_clouds[2].setOrigin(0, 20 * h_ratio);
		_clouds[2].setDirection(-1);
		
		// The sheep is centred horizontally. Its y is the screen height minus half its scaled
		// height, so only its top half is above the bottom edge.
		_sheep.setOrigin(Constants.METRICS.widthPixels / 2f
				- _sheep.getGraphic().getWidth() / 2f, Constants.METRICS.heightPixels - _sheep.getGraphic().getHeight()/2f);

	}

	private Bitmap loadBitmap(int id, boolean background) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, the bitmap is decoded at the resource's own pixel size, so the matrix
		// below is the only scaling.
		options.inScaled = false;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(_context.getResources(), id,
				options);

		// Both ratios map the decoded image onto the full screen. For example, a 160-pixel-wide
		// image on a 480-pixel-wide screen gets w_ratio 3.
		float w_ratio = (float)Constants.METRICS.widthPixels / bitmapOrg.getWidth();
		float h_ratio = (float)Constants.METRICS.heightPixels / bitmapOrg.getHeight();
		
		// only backgrounds are stretched to the screen; other graphics keep their aspect ratio
		if (!background) h_ratio = w_ratio;

		Matrix matrix = new Matrix();
		matrix.postScale(w_ratio, h_ratio); 

		// The whole source bitmap is scaled by the matrix, with filtering on to smooth the result.
		return Bitmap.createBitmap(bitmapOrg,
				0, 0,                 //Starting pixel
				bitmapOrg.getWidth(), bitmapOrg.getHeight(), 
				matrix, true);
	}

	public GraphicObject getSheep() {
		return _sheep;
	}

}
