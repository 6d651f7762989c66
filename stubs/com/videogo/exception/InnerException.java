// Stand-in for the camera cloud SDK's inner exception, written from the app's callers.
package com.videogo.exception;

public class InnerException extends Exception {
    public InnerException(String message) {
        super(message);
    }
}
