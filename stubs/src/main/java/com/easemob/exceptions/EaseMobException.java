package com.easemob.exceptions;

/**
 * Stand-in for the chat SDK's (not served) checked exception: a call the chat service refused or
 * could not reach, with the service's error code.
 */
public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
