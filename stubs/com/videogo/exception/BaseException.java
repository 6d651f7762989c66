// Stand-in for the camera cloud SDK's checked exception, written from the app's callers; carries an ErrorInfo.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo mErrorInfo;

    public BaseException(ErrorInfo errorInfo) {
        super(errorInfo.description);
        mErrorInfo = errorInfo;
    }

    public Object getObject() {
        return mErrorInfo;
    }

    public int getErrorCode() {
        return mErrorInfo.errorCode;
    }
}
