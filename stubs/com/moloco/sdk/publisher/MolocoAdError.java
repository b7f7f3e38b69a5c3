// Stand-in for the Moloco SDK publisher API: an error of a load or a show.
package com.moloco.sdk.publisher;

public class MolocoAdError {
    public enum ErrorType {
        AD_LOAD_FAILED(1000), AD_LOAD_LIMIT_REACHED(1001), AD_SHOW_ERROR(2000), AD_SHOW_ERROR_NOT_LOADED(2001);

        private final int errorCode;

        ErrorType(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public enum AdCreateError { SDK_INIT_WAS_NOT_COMPLETED }

    private final ErrorType errorType;
    private final String description;

    MolocoAdError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }
}
