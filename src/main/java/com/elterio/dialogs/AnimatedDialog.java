/*
 * A Dialog themed with TVAnimDialog and its window animation that carries an integer result, 0
 * until setResult is called. Each call to dismiss passes the current result to the ResultListener
 * when one is set, so callers read the outcome after the dialog closes.
 */
package com.elterio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import allaria.agenda.diary.R;

public class AnimatedDialog extends Dialog {

  private int result = 0;
  private ResultListener resultListener;

  public AnimatedDialog(Context context) {
    super(context, R.style.TVAnimDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setWindowAnimations(R.style.TVAnimDialogWindowAnim);
  }

  public void dismiss() {
    super.dismiss();

    if (resultListener != null) {
      resultListener.onResult(result);
    }
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setResultListener(ResultListener listener) {
    this.resultListener = listener;
  }

  public interface ResultListener {
    void onResult(int result);
  }

}
