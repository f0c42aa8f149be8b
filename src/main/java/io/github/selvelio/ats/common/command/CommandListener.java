/*
 * Callback that receives each non-empty output line of a Command instead of the queue.
 */
package io.github.selvelio.ats.common.command;

public abstract class CommandListener {
	public abstract void handler(String message);
}
