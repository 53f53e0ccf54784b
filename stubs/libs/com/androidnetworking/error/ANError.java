// Stand-in for the Fast Android Networking library's ANError, which no registry serves:
// an exception carrying the server's error detail and HTTP error code.
package com.androidnetworking.error;

public class ANError extends Exception {
    private String errorDetail;
    private int errorCode;

    public ANError() {
        super();
    }

    public ANError(Throwable cause) {
        super(cause);
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
