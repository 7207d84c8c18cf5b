package q1;

/**
 * Stand-in for the chart library's entry: one point, x and y.
 */
public class i_2 {

    private final double x;
    private final double y;

    public i_2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
