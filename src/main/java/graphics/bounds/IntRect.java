/*
 * Stores an outer and an inner rectangle as public int edges. Outer width, height and center and
 * inner width and height are derived by subtraction.
 */
package graphics.bounds;

/**
 * Integer outer and inner bounds.
 */
public class IntRect {

	public int top;
	public int bottom;
	public int right;
	public int left;

	public int getInnerHeight() {
		return innerBottom - innerTop;
	}

	public int getInnerWidth() {
		return innerRight - innerLeft;
	}

	public int getHeight() {
		return bottom - top;
	}

	public int getCenterX() {
		// Integer division truncates, so left 10 and right 21 give a width of 11 and a center of
		// 15.
		return left + (getWidth() / 2);
	}

	public int getCenterY() {
		return top + (getHeight() / 2);
	}

	public int getWidth() {
		return right - left;
	}

	public int innerTop;
	public int innerBottom;
	public int innerRight;
	public int innerLeft;

}
