/*
 * Plain int result codes: 0 is success, and 1 to 5 and 10 to 11 are the other outcomes, leaving 6
 * to 9 unused.
 */
package gs;

public class EErrorCode {
    public static final int OK = 0;
    public static final int NAME_EXIST = 1;
    public static final int NAME_EMPTY = 2;
    public static final int EXCEED_MAX_ROLE_NUM = 3;
    public static final int ALREADY_REGISTERED = 4;
    public static final int NAME_ILLEGAL = 5;

    public static final int KICK = 10;
    public static final int DUPLICATE_LOGIN = 11;
}
