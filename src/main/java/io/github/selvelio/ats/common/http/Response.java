/*
 * Holder of an HTTP response's stream, body, text, status message, code, headers and URL, with no
 * behavior.
 */
package io.github.selvelio.ats.common.http;

import java.io.InputStream;
import java.util.Map;

public class Response{
    public InputStream InputStream ;
    public byte[] CONTENT ;
    public String TEXT ;
    public String MESSAGE ;
    public int CODE ;
     public Map HEADERS;
    public String URL ;
}
