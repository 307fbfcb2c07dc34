package com.elterio.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import allaria.agenda.diary.R;

/**
 * Lists the lock choices. The result is 1 for a pattern, 2 to remove the password, 4 for a PIN
 * and 5 for a four-digit code.
 */
public class ChoiceDialog extends AnimatedDialog {

  public ChoiceDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set first, since bindChoice looks up the choice views in it.
    setContentView(R.layout.dialog_choice);

    bindChoice(R.id.choice_pattern, 1);
    bindChoice(R.id.choice_remove, 2);
    bindChoice(R.id.choice_pin, 4);
    bindChoice(R.id.choice_digital, 5);
  }

  // A tap stores the choice's result; dismiss then hands it to the listener.
  private void bindChoice(int viewId, final int result) {
    // Each id must be in dialog_choice, or findViewById returns null here.
    findViewById(viewId).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setResult(result);
        dismiss();
      }
    });
  }

}
