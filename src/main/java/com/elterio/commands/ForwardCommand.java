package com.elterio.commands;

import android.content.Context;

import com.elterio.data.ActivityHost;
import allaria.agenda.diary.App;

public class ForwardCommand extends StepCommand {

    public ForwardCommand(Context context, ActivityHost host) {
        super(context, host);
    }

    @Override
    protected void execute() {
        // The position only advances when the host allows it; otherwise nothing refreshes.
        if (getHost().canStepForward()) {
            App.setNotePosition(App.getNotePosition() + 1);
            refresh();
        }
    }

}
