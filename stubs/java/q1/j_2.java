package q1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's line data: the data sets a chart draws.
 */
public class j_2 {

    private final List<u1.e_2> dataSets;
    private boolean drawValues = true;

    public j_2(List<u1.e_2> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    /** Draws the entries' values or not. */
    public void s(boolean enabled) {
        drawValues = enabled;
    }

    /** Removes every data set. */
    public void d() {
        dataSets.clear();
    }

    /** The number of data sets. */
    public int f() {
        return dataSets.size();
    }

    /** The data set at this index. */
    public u1.e_2 e(int index) {
        return dataSets.get(index);
    }

    /** Tells the data that its data sets changed; nothing is cached here. */
    public void r() {
    }
}
