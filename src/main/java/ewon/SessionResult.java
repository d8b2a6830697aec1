package ewon;

/**
 * Represents the JSON response produced by a login request.
 *
 */
public class SessionResult {

    private String t2msession;

    private boolean success;

    public SessionResult() {
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * When success is false this returns a message, not null. Check getSuccess before using the
     * value as a session ID.
     */
    public String getSession() {
        if (success) {
            return t2msession;
        } else {
            return "Error, not logged in. No session ID available.";
        }
    }
}
