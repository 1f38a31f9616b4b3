/*
 * Dialog button listener that closes the dialog, then triggers renaming by clicking buttonEqRename
 * on the owning EqualizerView_Auris2 instance.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;

class EqualizerView_Auris2$20 implements DialogInterface.OnClickListener {

    final EqualizerView_Auris2 this$0;

    EqualizerView_Auris2$20(EqualizerView_Auris2 equalizerviewauris2) {
        this.this$0 = equalizerviewauris2;
    }
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        this$0.buttonEqRename.performClick();
    }
}
