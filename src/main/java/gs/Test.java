/*
 * Entry point with an empty body; running it has no effect.
 */
package gs;

public class Test {
    public static void main(String[] args) {
    }
}
