/*
 * Checked exception carrying an integer error code with its message; the code-only constructor
 * uses the code's decimal text as the message, and the no-argument one leaves the code 0.
 */
package gs.exception;

public class GameException extends Exception {
    private int error;

    public GameException() {
    }

    public GameException(int error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public GameException(int error, String info) {
        super(info);
        this.error = error;
    }

    public GameException(int error, String format, Object... params) {
        super(String.format(format, params));
        this.error = error;
    }

    public int getError() {
        return error;
    }
}
