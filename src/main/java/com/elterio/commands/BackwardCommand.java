package com.elterio.commands;

import android.content.Context;

import com.elterio.data.ActivityHost;
import allaria.agenda.diary.App;

public class BackwardCommand extends StepCommand {

  public BackwardCommand(Context context, ActivityHost host) {
    super(context, host);
  }

  @Override
  protected void execute() {
    // The position only steps back when the host allows it; otherwise nothing refreshes.
    if (getHost().canStepBackward()) {
      App.setNotePosition(App.getNotePosition() - 1);
      refresh();
    }
  }

}
