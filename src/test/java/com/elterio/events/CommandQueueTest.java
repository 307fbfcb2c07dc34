/*
 * Checks that the singleton CommandQueue runs only commands whose isReady is true, in the order
 * they were enqueued. After each one runs, listeners registered on App.getHelper() are told, with
 * the helper as the event source.
 */
package com.elterio.events;

import static org.junit.Assert.assertEquals;

import allaria.agenda.diary.App;

import com.elterio.commands.Command;
import com.elterio.commands.CommandBase;
import com.elterio.commands.CommandListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandQueueTest {

	private final List<String> log = new ArrayList<String>();

	/**
	 * execute logs the name, and toString returns it, so a listener's log entry ends with the
	 * command's name.
	 */
	private Command cmd(final String name, final boolean ready) {
		return new Command(name, null) {
			@Override
			protected void execute() {
				log.add(name);
			}

			@Override
			public boolean isReady() {
				return ready;
			}

			@Override
			public String toString() {
				return name;
			}
		};
	}

	private CommandListener listener(final String tag) {
		return new CommandListener() {
			@Override
			public void onCommand(EventObject e, CommandBase c) {
				// Each entry is the tag, then true or false for whether the helper is the source,
				// then the command.
				log.add(tag + (e.getSource() == App.getHelper()) + c);
			}
		};
	}

	@Test
	public void queueRunsReadyCommandsInOrderAndTellsListeners() {
		CommandQueue q = CommandQueue.getInstance();
		CommandListener l = listener("told:");
		App.getHelper().addCommandListener(l);
		q.start();
		q.enqueue(cmd("a", true));
		q.enqueue(cmd("x", false));
		q.enqueue(cmd("b", true));
		q.executeAll();
		// The second run adds nothing, so each ready command runs once and x never runs.
		q.executeAll();
		q.stop();
		App.getHelper().removeCommandListener(l);
		// Each command's own entry comes before the listener entry for it.
		assertEquals("[a, told:truea, b, told:trueb]", log.toString());
	}
}
