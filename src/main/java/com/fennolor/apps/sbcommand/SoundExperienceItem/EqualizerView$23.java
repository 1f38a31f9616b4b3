/*
 * Dialog button listener that closes the dialog, then triggers the rename action by clicking
 * buttonEqRename on the owning EqualizerView.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;

class EqualizerView$23 implements DialogInterface.OnClickListener {

    final EqualizerView this$0;

    EqualizerView$23(EqualizerView equalizerview) {
        this.this$0 = equalizerview;
    }
    public void onClick(DialogInterface dialoginterface, int button)
    {
        dialoginterface.dismiss();
        this$0.buttonEqRename.performClick();
    }
}
