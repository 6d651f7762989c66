// Stand-in for the camera cloud SDK's error bean, written from the app's callers.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
