/*
 * Stand-in for the Baidu map SDK: the map view, a plain renderer. A FrameLayout on a plain ground
 * that places its markers' views and the info window at their points (Mercator projection around
 * the map's centre at its zoom level), draws the my-location dot, and reports a tap elsewhere on
 * the map, with the point tapped, to the map's OnMapClickListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float tapX = Float.NaN, tapY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF2EFE9);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** Shows a view with its bottom centre at a point, raised by yOffset pixels. */
	void addAt(View view, LatLng position, int yOffset) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new Anchor(position, yOffset));
	}

	private static class Anchor extends FrameLayout.LayoutParams {
		final LatLng position;
		final int yOffset;

		Anchor(LatLng position, int yOffset) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.position = position;
			this.yOffset = yOffset;
		}
	}

	/** Pixels per degree of longitude at the current zoom level (256 dp tiles). */
	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360 * getResources().getDisplayMetrics().density;
	}

	private static double mercator(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}

	private float[] toPixel(LatLng p) {
		double k = scale();
		return new float[] { (float) (getWidth() / 2.0 + (p.longitude - map.center.longitude) * k),
				(float) (getHeight() / 2.0 - (mercator(p.latitude) - mercator(map.center.latitude)) * k) };
	}

	private LatLng fromPixel(float x, float y) {
		double k = scale();
		double m = mercator(map.center.latitude) - (y - getHeight() / 2.0) / k;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.toRadians(m)))),
				map.center.longitude + (x - getWidth() / 2.0) / k);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof Anchor) {
				Anchor a = (Anchor) child.getLayoutParams();
				float[] p = toPixel(a.position);
				int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
				int x = Math.round(p[0]) - w / 2, y = Math.round(p[1]) - a.yOffset;
				child.layout(x, y - h, x + w, y);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		MyLocationData d = map.myLocationData;
		if (map.myLocationEnabled && d != null) {
			float[] p = toPixel(new LatLng(d.latitude, d.longitude));
			double metresPerDegree = 111320 * Math.cos(Math.toRadians(d.latitude));
			paint.setColor(0x301E90FF);
			canvas.drawCircle(p[0], p[1], (float) (d.accuracy / metresPerDegree * scale()), paint);
			paint.setColor(0xFF1E90FF);
			canvas.drawCircle(p[0], p[1], 6 * getResources().getDisplayMetrics().density, paint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			tapX = event.getX();
			tapY = event.getY();
			performClick();
		}
		return true;
	}

	/** A tap on the map: at the touched point, or at the centre when clicked without a touch. */
	@Override
	public boolean performClick() {
		super.performClick();
		LatLng point = Float.isNaN(tapX) ? map.center : fromPixel(tapX, tapY);
		tapX = Float.NaN;
		map.mapTapped(point);
		return true;
	}
}
