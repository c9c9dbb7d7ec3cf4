package com.briretec.cloud.sdk.exception;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Unchecked SDK exception that carries an ErrorCode, an HTTP code and a server code; a value of 0
 * means not set.
 */
public class CloudAPIException extends RuntimeException implements Serializable {
	
	/** Error Code Uniquely identifies the error */
	 public static enum ErrorCode{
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
		 USER_UNAUTHAURIZED,
		 INVALID_PARAMETER,
		 OPERATION_PAUSED,
		 OPERATION_CANCELED,
		 OTHER_EXCEPTION,
		 ERROR_PERMISSION_DENIED,
		 ERROR_INVALID_QUERY_TYPE,
		 ERROR_INVALID_SEARCH_QUERY,
		 ERROR_FILE_ALREADY_EXIST,
		 USER_UNAUTHORIZED;
	 }
	 
	private static final long serialVersionUID = 3836767764528777669L;
	
	protected ErrorCode errorCode;
	protected int httpCode;
	/**
	 * Separate from Throwable's message; getMessage returns this field only, so it is null unless
	 * a constructor or addToMessage sets it.
	 */
	protected String message;
	protected int serverCode = 0;
	private Exception exception;

	/**
	 * Default exception
	 * @param errorCode Error code
	 */
	public CloudAPIException(final ErrorCode errorCode) {
		this.errorCode = errorCode;
		httpCode = 0;
		this.serverCode = 0;
	}	


	/**
	 * Exception with HTTP error code
	 * @param errorCode Error code
	 * @param httpCode HTTP code defined as HTTP_*
	 */
	public CloudAPIException(final ErrorCode errorCode, final int httpCode) {
		this.errorCode = errorCode;
		this.httpCode = httpCode;
		this.serverCode = 0;
	}
	
	/**
	 * Exception with custom message
	 * @param errorCode Error code
	 */
	public CloudAPIException(final ErrorCode errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
		httpCode = 0;
		this.serverCode = 0;
	}
	
	/**
	 * Exception with HTTP error code
	 * @param errorCode Error code
	 * @param httpCode HTTP code defined as HTTP_*
	 */
	public CloudAPIException(final ErrorCode errorCode, final int httpCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
		this.httpCode=httpCode;
		this.serverCode = 0;
	}
	
	/**
	 * Exception with HTTP error code
	 * @param errorCode Error code
	 * @param httpCode HTTP code defined as HTTP_*
	 * @param serverCode from server response.
	 */
	public CloudAPIException(final ErrorCode errorCode, final int httpCode, final int serverCode, final String message) {
		this.errorCode = errorCode;
		this.httpCode=httpCode;
		this.message = message;
		this.serverCode = serverCode;
	}
	
	/**
	 * Exception with HTTP error code
	 * @param errorCode Error code
	 * @param httpCode HTTP code defined as HTTP_*
	 * @param serverCode from server response.
	 */
	public CloudAPIException(final ErrorCode errorCode, final int httpCode, final String serverCode, final String message) {
		this.errorCode = errorCode;
		this.httpCode=httpCode;
		this.message = message;
		
		// An empty or null string leaves serverCode at 0; non-numeric text throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(serverCode)) {
			this.serverCode = Integer.valueOf(serverCode);
		}else {
			this.serverCode = 0;
		}
	}

	/**
	 * Generate the Cloud SDK exception from another exception. If the exception is already Cloud SDK Exception
	 * then try to parse the exception information
	 * @param defCode Default error code
	 * @param cause Original exception
	 */
	public CloudAPIException(final ErrorCode defCode, Exception cause) {
		
		// cause must not be null, because its message is read at once.
		this.exception = cause;
		this.message = cause.getMessage();
		
		//check if original exception is Cloud API exception
		if(cause instanceof CloudAPIException){
			CloudAPIException obj = (CloudAPIException)cause;
			this.errorCode = obj.getCode();
			this.httpCode = obj.getHttpCode();
			this.serverCode = obj.getServerCode();
		}else{
			this.errorCode = defCode;
			this.httpCode = 0;
			this.serverCode = 0;
		}
	}

	public CloudAPIException(Exception cause) {
		this(ErrorCode.OTHER_EXCEPTION, cause);
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Appends with no separator; e.g. "Failed" plus ": io" gives "Failed: io".
	 */
	public void addToMessage(final String mes) {
		if(this.message==null) {
			this.message = mes;
		}
		else {
			this.message= this.message+mes ;
		}
	}
	
	/**
	 * @return The error code uniquely identifying the error occurred 
	 */
	public ErrorCode getCode() {
		return this.errorCode;
	}
	
	/**
	 * @return The HTTP code if this is the HTTP error or zero otherwise
	 */
	public int getHttpCode() {
		return this.httpCode;
	}
	
	/**
	 * @return The original exception or null if this is an original exception
	 */
	public Exception getException() {
		return this.exception;
	}
	
	/**
	 * @return The server error code
	 */
	public int getServerCode() {
		return this.serverCode;
	}
	
	/**
	 * Update the HTTP code if none is set yet
	 */
	protected void updateHttpCode(int httpCode) {
		if (this.httpCode == 0) {
			this.httpCode = httpCode;
		}
	}

}
