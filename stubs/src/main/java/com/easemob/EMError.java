package com.easemob;

/**
 * Stand-in for the chat SDK's (not served) error codes that reach EMConnectionListener.
 */
public class EMError {
    /** The account logged in on another client, which took the session over (the chat service's code). */
    public static final int CONNECTION_CONFLICT = 2209;
    /** The chat service's operator removed the chat user (the chat service's code). */
    public static final int USER_REMOVED = 2210;
}
