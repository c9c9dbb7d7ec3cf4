package com.briretec.cloud.sdk.exception;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Unchecked SDK error carrying an error code, the HTTP status (0 when none) and the server code as
 * text ("0" when none).
 */
public class CloudAPIException extends RuntimeException implements Serializable {

  private static final long serialVersionUID = 3836767764528777669L;

  public enum ErrorCode {
    ERROR_NOT_IMPLEMENTED,
    ERROR_LOST_CONNECTION,
    ERROR_PARSING_DATE,
    ERROR_NETWORK,
    ERROR_IO,
    ERROR_FILE_NOT_FOUND,
    ERROR_HTTP_CODE,
    ERROR_HTTP_ABORT,
    ERROR_ILLEGAL_ARGUEMENT,
    ERROR_GENERIC,
    ERROR_OPERATION_IN_PROGRESS,
    ERROR_NO_SPACE,
    ERROR_OUT_OF_MEMORY,
    ERROR_UNABLE_SEND,
    ERROR_UNABLE_TO_CONNECT,
    ERROR_INVALID_LOGIN,
    ERROR_DOWNLOAD,
    ERROR_UPLOAD,
    ERROR_FILE_TOO_LARGE,
    OPERATION_FAILED,
    OPERATION_UNAUTHORIZED,
    USER_UNAUTHORIZED,
    INVALID_PARAMETER,
    OPERATION_PAUSED,
    OPERATION_CANCELED,
    OTHER_EXCEPTION,
    ERROR_PERMISSION_DENIED,
    ERROR_INVALID_QUERY_TYPE,
    ERROR_INVALID_SEARCH_QUERY,
    ERROR_FILE_ALREADY_EXIST
  }

  protected String message;
  protected ErrorCode code;
  protected int httpCode;
  /**
   * "0" means no server code. Every constructor keeps this value non-null unless a wrapped
   * CloudAPIException carries a null code.
   */
  protected String serverCode = "0";
  private Exception exception;

  public CloudAPIException(ErrorCode code) {
    this.code = code;
    this.httpCode = 0;
    this.serverCode = "0";
  }

  public CloudAPIException(ErrorCode code, int httpCode) {
    this.code = code;
    this.httpCode = httpCode;
    this.serverCode = "0";
  }

  public CloudAPIException(ErrorCode code, String message) {
    this.code = code;
    this.message = message;
    this.httpCode = 0;
    this.serverCode = "0";
  }

  public CloudAPIException(ErrorCode code, int httpCode, String message) {
    this.code = code;
    this.message = message;
    this.httpCode = httpCode;
    this.serverCode = "0";
  }

  public CloudAPIException(ErrorCode code, int httpCode, int serverCode, String message) {
    this.code = code;
    this.httpCode = httpCode;
    this.message = message;
    this.serverCode = String.valueOf(serverCode);
  }

  /**
   * An empty or null server code is normalised to "0" so callers can compare it without null
   * checks.
   */
  public CloudAPIException(ErrorCode code, int httpCode, String serverCode, String message) {
    this.code = code;
    this.httpCode = httpCode;
    this.message = message;
    if (!TextUtils.isEmpty(serverCode)) {
      this.serverCode = serverCode;
    } else {
      this.serverCode = "0";
    }

  }

  /**
   * Wrapping another CloudAPIException keeps its code, HTTP status and server code, so defaultCode
   * applies only to foreign exceptions. The message is always taken from the wrapped exception,
   * and exception must not be null.
   */
  public CloudAPIException(ErrorCode defaultCode, Exception exception) {
    this.exception = exception;
    this.message = exception.getMessage();
    if (exception instanceof CloudAPIException) {
      this.code = ((CloudAPIException) exception).getCode();
      this.httpCode = ((CloudAPIException) exception).getHttpCode();
      this.serverCode = (((CloudAPIException) exception).getServerCode());
    } else {
      this.code = defaultCode;
      this.httpCode = 0;
      this.serverCode = "0";
    }
  }

  public CloudAPIException(Exception exception) {
    this(ErrorCode.OTHER_EXCEPTION, exception);
  }

  @Override
  public String getMessage() {
    return message;
  }

  /**
   * Appends with no separator. For example, "Upload failed" plus ": timeout" gives "Upload failed:
   * timeout".
   */
  public void addToMessage(String message) {
    if (this.message == null) {
      this.message = message;
    } else {
      this.message = this.message + message;
    }
  }

  public ErrorCode getCode() {
    return code;
  }

  public int getHttpCode() {
    return httpCode;
  }

  public Exception getException() {
    return exception;
  }

  public String getServerCode() {
    return serverCode;
  }

  /**
   * Only fills in a missing status. A status that is already set, such as 404, is never
   * overwritten.
   */
  protected void updateHttpCode(int httpCode) {
    if (this.httpCode == 0) {
      this.httpCode = httpCode;
    }
  }
}
