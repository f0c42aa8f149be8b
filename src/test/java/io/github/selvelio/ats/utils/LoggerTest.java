/*
 * Checks Logger's debug switch by catching what reaches the java.util.logging logger named after
 * this class.
 */
package io.github.selvelio.ats.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void debugSwitchDropsAllButErrorAndFatal() {
		List<String> logged = new ArrayList<String>();
		// The handler records each message that reaches that logger, so the list shows what Logger
		// passes on and in what order.
		java.util.logging.Logger.getLogger(LoggerTest.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Logger logger = new Logger(LoggerTest.class);
		logger.setdebug(false);
		logger.loginfo("info");
		logger.logwarn("warn");
		logger.logerror("error");
		logger.logfatal("fatal");
		logger.setdebug(true);
		logger.logwarn("warn again");
		// With debug off only error and fatal pass; turning debug on lets warn through again.
		assertEquals(Arrays.asList("error", "fatal", "warn again"), logged);
	}
}
