/*
 * Public-field response holder that uses OkHttp's Headers type and has no URL field.
 */
package io.github.selvelio.ats.common.okhttp;

import java.io.InputStream;

import okhttp3.Headers;

public class Response{
    public InputStream InputStream ;
    public byte[] CONTENT ;
    public String TEXT ;
    public String MESSAGE ;
    public int CODE ;
    public Headers HEADERS;
}
