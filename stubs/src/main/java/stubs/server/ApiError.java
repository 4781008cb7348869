package stubs.server;

/**
 * A business error of the backend stand-in: answered as HTTP 200 with this errorNo and message.
 */
public class ApiError extends Exception {
    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
