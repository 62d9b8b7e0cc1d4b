/*
 * Unchecked exception for search errors. The template constructors build the message with
 * String.format, so the template needs %s-style placeholders that match the params given.
 */
package com.dorvilin.db.elsearch.server.client.exceptions;

public class ESException extends RuntimeException{

    public ESException(Throwable e) {super(e);}

    public ESException(String s) {
        super(s);
    }

    public ESException(String messageTemplate, Object... params) {
        super(String.format(messageTemplate, params));
    }

    public ESException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ESException(Throwable throwable, String messageTemplate, Object... params) {
        super(String.format(messageTemplate, params), throwable);
    }

}
