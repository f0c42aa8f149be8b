/*
 * Builds a GET URL by appending a JSON object's keys and URL-encoded UTF-8 values as a query
 * string, then prints and returns it.
 */
package io.github.selvelio.ats.utils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlArgEncode {
	public String get(String url, JSONObject parame){
		StringBuilder tempParams = new StringBuilder();
		int pos = 0;
		// An empty object gives the URL followed by a bare "?".
		for (Iterator it = parame.keys(); it.hasNext(); ) {
			String key = (String)it.next();
			if (pos > 0) {
				tempParams.append("&");
			}
			try {
				// A non-string value fails the cast and the pair is skipped, yet pos still grows,
				// so the next pair still gets a leading "&".
				tempParams.append(String.format("%s=%s", key, URLEncoder.encode((String)parame.get(key), "utf-8")));
			} catch (Exception e) {
			}
			pos++;
		}
		System.out.println(String.format("%s?%s", url, tempParams.toString()));
		return String.format("%s?%s", url, tempParams.toString());
	}
}
