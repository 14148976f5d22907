package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;

/** A session with the key applet that commands run in. */
public interface Session {
    /**
     * Runs one command in this session and returns its outcome.
     */
    CommandResult execute(Command command);

    void close();
}
