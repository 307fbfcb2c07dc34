/*
 * Wraps an Intent in a command that starts it from the application context on execution, doing
 * nothing when no context is set, and reports itself as not undoable.
 */
package com.elterio.commands;

import android.content.Intent;

import allaria.agenda.diary.App;

public class StartActivityCommand extends Command {
    private Intent intent = null;

    public StartActivityCommand(Intent intent) {

        super("com.gnod.command.StartActivityCommand", null);

        this.intent = intent;
    }

    @Override
    protected void execute() {

        if (App.getContext() != null) {

            App.getContext().startActivity(intent);
        }

    }

    @Override
    public boolean isUndoable() {

        return false;
    }
}
