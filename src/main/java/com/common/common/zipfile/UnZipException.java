package com.common.common.zipfile;

/**
 * Thrown by the unzip helpers when a path is invalid or an archive cannot be read or written.
 */
public class UnZipException extends Exception {
    public UnZipException(String message) {
        super(message);
    }
}
