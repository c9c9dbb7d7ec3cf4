package com.briretec.cloud.sdk.exception;

/**
 * Search Exception
 *
 */
public class SearchException extends CloudAPIException {


    public SearchException(Exception ee) {
        super(ee);
    }

    public SearchException(ErrorCode ee) {
        super(ee);
    }

    public SearchException(ErrorCode ee, String message) {
        super(ee, message);
    }

    @Override
    public String getMessage() {
        return message;
    }

}
