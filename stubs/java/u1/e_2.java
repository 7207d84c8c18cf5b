package u1;

/**
 * Stand-in for the chart library's line data set type.
 */
public interface e_2 {
}
