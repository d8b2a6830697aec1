/*
 * Holds one pool's id and name from the account information, and gives a placeholder instead of a
 * null name.
 */
package ewon;

/**
 * Represents one pool of the account, as listed in the account information.
 *
 */
public class Pool {

    private int id;

    private String name;

    /**
     * The id has no null fallback; if it is never set, it reads as the int default 0.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return verifyData(name);
    }

    /**
     * A null string from the response becomes "Unknown...", so the string getter never returns
     * null.
     */
    private String verifyData(String data) {
        if (data == null) {
            data = "Unknown...";
        }
        return data;
    }
}
