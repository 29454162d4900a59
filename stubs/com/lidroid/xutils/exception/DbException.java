// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): the failure DbUtils throws
// when SQLite refuses an operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        // The message is the cause's own message here, while the library's DbException passes the
        // cause to Exception, whose message is cause.toString().
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
