package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' DbException (no registry serves xUtils): a failed store call.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
