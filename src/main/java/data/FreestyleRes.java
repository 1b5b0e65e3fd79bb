package data;

/**
 * Where the photos lie on the freestyle canvas: photo i's centre as a share of the canvas width
 * and height, and its tilt in degrees. The photos sit in the cells of the most even grid for
 * their count, tilted alternately left and right.
 */
public class FreestyleRes {
    private static final float TILT = 8f;

    private final float[] centerX;
    private final float[] centerY;
    private final float[] rotation;

    public FreestyleRes(int count) {
        centerX = new float[count];
        centerY = new float[count];
        rotation = new float[count];
        int cols = (int) Math.ceil(Math.sqrt(count));
        // A count of 0 leaves rows at 0 and the arrays empty.
        int rows = cols == 0 ? 0 : (count + cols - 1) / cols;
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            // The last row may be short; its photos are centred.
            int inRow = row == rows - 1 ? count - row * cols : cols;
            // For example, count 5: photo 3 is first in a 2-photo last row, so x = 0.5 / 2 = 0.25,
            // and y = 1.5 / 2 = 0.75.
            centerX[i] = (i % cols + 0.5f) / inRow;
            centerY[i] = (row + 0.5f) / rows;
            // A lone photo stays upright. Even indices tilt -8, odd ones +8.
            rotation[i] = count == 1 ? 0f : (i % 2 == 0 ? -TILT : TILT);
        }
    }

    public int getCount() {
        return centerX.length;
    }

    public float getCenterX(int index) {
        return centerX[index];
    }

    public float getCenterY(int index) {
        return centerY[index];
    }

    public float getRotation(int index) {
        return rotation[index];
    }
}
