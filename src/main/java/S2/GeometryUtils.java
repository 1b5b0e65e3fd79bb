package S2;

/**
 * Plane geometry on points given as {x, y} arrays.
 */
public class GeometryUtils {

    /**
     * Signed angle in degrees that turns the ray vertex→from onto the ray vertex→to, in the sense
     * that Matrix.postRotate uses, within -180 to 180.
     */
    public static float angleBetween(float[] from, float[] to, float[] vertex) {
        double a = Math.atan2(from[1] - vertex[1], from[0] - vertex[0]);
        double b = Math.atan2(to[1] - vertex[1], to[0] - vertex[0]);
        double degrees = Math.toDegrees(b - a);
        // Wraps the raw difference into (-180, 180]; e.g. from at 170° and to at -170° gives -340,
        // returned as 20.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return (float) degrees;
    }

    public static float distance(float[] p1, float[] p2) {
        return (float) Math.hypot(p2[0] - p1[0], p2[1] - p1[1]);
    }
}
