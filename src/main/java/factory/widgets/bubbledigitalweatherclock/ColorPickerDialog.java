/*
 * An AlertDialog whose view is a Wheel. The wheel's color field is its only state: it starts as
 * the given colour, touches change it, onDraw marks it and getColor reads it. initialize must run
 * before the dialog is shown for the wheel to appear.
 */
package factory.widgets.bubbledigitalweatherclock;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dialog with a colour wheel: hue by angle, saturation by distance from the centre. A touch on the
 * wheel picks the colour under it.
 */
public class ColorPickerDialog extends AlertDialog {
	final Wheel wheel;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		wheel = new Wheel(context, color);
	}

	/**
	 * Puts the wheel into the dialog.
	 */
	public void initialize() {
		setView(wheel);
	}

	/**
	 * Returns the picked colour, or the starting colour while nothing is picked.
	 */
	public int getColor() {
		return wheel.color;
	}

	/**
	 * The wheel; a ring marks the picked colour.
	 */
	static final class Wheel extends View {
		int color;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Wheel(Context context, int color) {
			super(context);
			this.color = color;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Square: the height is taken from the width spec, so the wheel fills the width.
			int size = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(size, size);
		}

		private float radius() {
			// Leaves a 10% margin: a 400 px view gives 200*0.9 = 180.
			return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
			paint.setStyle(Paint.Style.FILL);
			// Hue by angle, red at 0° (pointing right) and turning clockwise on screen, the same
			// direction atan2 gives in onTouchEvent since y grows downward.
			paint.setShader(new SweepGradient(cx, cy, new int[] { Color.RED, Color.YELLOW, Color.GREEN,
					Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED }, null));
			canvas.drawCircle(cx, cy, r, paint);
			// White fading outward lowers the saturation toward the centre.
			paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawCircle(cx, cy, r, paint);
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			double angle = Math.toRadians(hsv[0]);
			paint.setShader(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			// The ring sits at the hue's angle, saturation times radius out; value is not used, so
			// dark colours mark the same spot as bright ones.
			canvas.drawCircle(cx + (float) Math.cos(angle) * hsv[1] * r, cy + (float) Math.sin(angle) * hsv[1] * r,
					r / 15, paint);
		}

		/**
		 * Picks the colour at the touched point of the wheel; touches outside it are ignored.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
			double distance = Math.hypot(x, y);
			if (distance <= radius()) {
				float hue = (float) Math.toDegrees(Math.atan2(y, x));
				// Upper-half touches give negative angles, which are moved into 0..360. A touch 90
				// px straight above the centre with radius 180 gives hue 270 and saturation 0.5;
				// value is always 1.
				color = Color.HSVToColor(new float[] { hue < 0 ? hue + 360 : hue, (float) (distance / radius()), 1f });
				invalidate();
			}
			// Returns true even outside the wheel, so the view keeps getting the gesture and a
			// drag keeps updating the colour.
			return true;
		}
	}
}
