/*
 * Runs this package's Test.main with System.out captured, and expects one printed line for the one
 * package that the test started.
 */
package io.github.selvelio.ats.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.github.selvelio.ats.android.Driver;
import io.github.selvelio.ats.android.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExampleTest {

	/**
	 * Fully qualified because Test in this package names the class whose main is run.
	 */
	@org.junit.Test
	public void printsTheProcessesOfTheListedAppsThatRun() throws Exception {
		assertTrue(StandIn.start(Driver.getDevice(), "com.netease.cloudmusic"));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(1, lines.length);
		assertTrue(lines[0].startsWith("com.netease.cloudmusic "));
	}
}
