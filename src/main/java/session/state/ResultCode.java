package session.state;

/**
 * How a launch config request ended.
 */
public enum ResultCode {
    SUCCESS(0),
    FAILED(1);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
