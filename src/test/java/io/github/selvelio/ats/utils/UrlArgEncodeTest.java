/*
 * Expects the JSON pairs to be appended after ? in form encoding, with a space as + and & as %26.
 */
package io.github.selvelio.ats.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class UrlArgEncodeTest {

	@Test
	public void encodesTheQueryArguments() {
		assertEquals("http://h/p?a=x+y%26z", new UrlArgEncode().get("http://h/p", new JSONObject().put("a", "x y&z")));
	}
}
