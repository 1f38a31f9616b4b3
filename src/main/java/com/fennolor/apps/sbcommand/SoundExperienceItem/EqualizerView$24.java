/*
 * Dialog button listener that only dismisses the dialog. It ignores which button was pressed and
 * leaves the EqualizerView unchanged.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;

class EqualizerView$24 implements DialogInterface.OnClickListener {

    final EqualizerView this$0;

    EqualizerView$24(EqualizerView equalizerview) {
        this.this$0 = equalizerview;
    }
    public void onClick(DialogInterface dialoginterface, int button)
    {
        dialoginterface.dismiss();
    }
}
