/*
 * Runs real processes through Command in both of its modes. One-shot runs are read to the end with
 * readLinesClose, while interactive runs take input through put and give output through read or a
 * CommandListener.
 */
package io.github.selvelio.ats.common.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CommandTest {

	@Test
	public void oneShotGivesTheProcessLines() throws Exception {
		// printf turns the \n escapes into newlines, and the empty middle line is expected to be
		// left out.
		Command command = new Command(new String[] {"printf", "one\\n\\ntwo\\n"});
		assertEquals(Arrays.asList("one", "two"), command.readLinesClose());
	}

	@Test(timeout = 30000)
	public void oneShotReadsStderrWhileStdoutIsOpen() throws Exception {
		// More stderr than a pipe holds, written before stdout closes.
		Command command = new Command(new String[] {"sh", "-c", "yes x | head -n 50000 >&2; echo done"});
		List<String> lines = command.readLinesClose();
		// 50000 lines of x plus done make 50001; the timeout turns a hang on a full pipe into a
		// failure.
		assertEquals(50001, lines.size());
		assertTrue(lines.contains("done"));
	}

	@Test
	public void interactiveProcessAnswersWhatIsPut() throws Exception {
		Command command = new Command("cat");
		command.put("hello");
		String answer = "";
		for (int i = 0; i < 100 && answer.isEmpty(); i++) {
			Thread.sleep(50);
			answer = command.read();
		}
		command.close();
		// cat echoes the line back, and the test expects it with a CRLF ending.
		assertEquals("hello\r\n", answer);
	}

	@Test
	public void listenerReceivesEachLine() throws Exception {
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		Command command = new Command("cat");
		command.setCommandListener(new CommandListener() {
			@Override
			public void handler(String message) {
				lines.add(message);
			}
		});
		command.put("a");
		command.put("b");
		for (int i = 0; i < 100 && lines.size() < 2; i++) {
			Thread.sleep(50);
		}
		command.close();
		assertEquals(Arrays.asList("a", "b"), lines);
		// Lines handed to the listener are not expected to come from read as well.
		assertEquals("", command.read());
	}
}
