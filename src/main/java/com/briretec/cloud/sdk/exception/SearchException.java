/*
 * A search-specific CloudAPIException whose constructors forward to the parent. getMessage returns
 * the inherited message field, which stays null for the constructor that takes only an error code.
 */
package com.briretec.cloud.sdk.exception;

/**
 * Search Exception
 *
 */
public class SearchException extends CloudAPIException {


    public SearchException(Exception cause) {
        super(cause);
    }

    public SearchException(ErrorCode errorCode) {
        super(errorCode);
    }

    public SearchException(ErrorCode errorCode, String message) {
        super(errorCode, message);
    }

    @Override
    public String getMessage() {
        return message;
    }

}
