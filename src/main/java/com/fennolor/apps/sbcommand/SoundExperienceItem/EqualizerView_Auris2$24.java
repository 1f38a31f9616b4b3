/*
 * Dialog button listener that dismisses the dialog, then reads the id of val$view, the view given
 * at construction. A duplicate id clicks buttonEqDuplicate and a new id clicks buttonEqNew on the
 * owning EqualizerView_Auris2.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;
import android.view.View;

import com.fennolor.apps.sbcommand.R;

class EqualizerView_Auris2$24 implements android.content.DialogInterface.OnClickListener {

    final EqualizerView_Auris2 this$0;
    final View val$view;

    EqualizerView_Auris2$24(EqualizerView_Auris2 equalizerviewauris2, View view){
        this.this$0 = equalizerviewauris2;
        val$view = view;
    }
    public void onClick(DialogInterface dialoginterface, int j)
    {
        dialoginterface.dismiss();
        if(val$view.getId() == R.id.btn_eq_duplicate){
            this$0.buttonEqDuplicate.performClick();
        }else
        {
            // Any other id leaves only the dismissal, with no button clicked.
            if(val$view.getId() == R.id.btn_eq_new){
                this$0.buttonEqNew.performClick();
            }
        }
    }
}
