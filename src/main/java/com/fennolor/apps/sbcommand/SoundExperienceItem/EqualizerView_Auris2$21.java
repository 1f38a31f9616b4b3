/*
 * Dialog button listener that only dismisses the dialog, ignoring the pressed button and changing
 * nothing on EqualizerView_Auris2.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;

class EqualizerView_Auris2$21 implements DialogInterface.OnClickListener {

    final EqualizerView_Auris2 this$0;

    EqualizerView_Auris2$21(EqualizerView_Auris2 equalizerviewauris2) {
        this.this$0 = equalizerviewauris2;
    }
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
