package com.lantavan.trivial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The SurfaceView shadow: its holder gives a canvas on a bitmap the size of the
 * view and a matching frame, and emitCreated()/emitDestroyed() fire the callbacks a device fires.
 */
@Implements(SurfaceView.class)
public class SurfaceShadowView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;

	private final CanvasHolder holder = new CanvasHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Fires surfaceCreated and surfaceChanged on the registered callbacks. */
	public void emitCreated() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
	}

	/** Fires surfaceDestroyed on the registered callbacks. */
	public void emitDestroyed() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	private final class CanvasHolder extends FakeSurfaceHolder {
		private Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Rect frame = getSurfaceFrame();
			if (bitmap == null || bitmap.getWidth() != frame.width() || bitmap.getHeight() != frame.height()) {
				bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
		}
	}
}
