/*
 * A bitmap with a position, direction and rotation that callers advance each frame. move shifts X
 * by direction × speed × Status.DELTA_TIME and reverses the direction once the object is more than
 * a width-scaled margin past either screen edge. rotate lowers the angle and wraps it from below
 * −90 back to 90.
 */
package com.meldato.magicsleep;

import android.graphics.Bitmap;

public class GraphicObject {

	private float Y, X;
	
	private Bitmap _bitmap;
	
	private int _direction = 1;
	
	private float _rotation;
	
	public GraphicObject(Bitmap bitmap) {
		_bitmap = bitmap;
		Y = 0;
		X = 0;
		_rotation = 0;
	}
	
	public Bitmap getGraphic() {
		return _bitmap;
	}
	
	public float getX(){
		return X;
	}
	
	public float getY(){
		return Y;
	}
	
	public float getRotation() {
		return _rotation;
	}
	
	public int getDirection() {
		return _direction;
	}
	
	public void setOrigin(float x, float y) {
		X = x;
		Y = y;
	}
	
	public void setDirection(int direction) {
		_direction = direction;
	}
	
	public void setRotation(float rotation) {
		_rotation = rotation;
	}
	
	public void move(float speed) {
		// The margin is 10 reference pixels scaled to the screen width. On a 480-pixel-wide screen
		// w_ratio is 1.5, so the direction flips past x > 495 or x < −bitmapWidth − 15.
		float w_ratio = Constants.METRICS.widthPixels / (float) Constants.DEFAULT_WIDTH;
		X += (_direction * speed) *  Status.DELTA_TIME;
		if (X>Constants.METRICS.widthPixels + 10 * w_ratio)
			_direction = _direction * -1;
		else if (X < -_bitmap.getWidth()- 10 * w_ratio)
			_direction = _direction * -1;
	}
	
	public void rotate(float rotationSpeed) {
		_rotation -= Status.DELTA_TIME * rotationSpeed ;
		if (_rotation < -90) {
			_rotation = 90;
		}
	}
	
}
