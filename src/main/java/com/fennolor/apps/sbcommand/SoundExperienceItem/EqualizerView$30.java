/*
 * Dialog button listener that dismisses the dialog, then checks the id of val$view, the view
 * supplied at construction. A duplicate id clicks buttonEqDuplicate and a new id clicks
 * buttonEqNew on the owning EqualizerView.
 */
package com.fennolor.apps.sbcommand.SoundExperienceItem;

import android.content.DialogInterface;
import android.view.View;

import com.fennolor.apps.sbcommand.R;

class EqualizerView$30 implements android.content.DialogInterface.OnClickListener {

    final EqualizerView this$0;
    final View val$view;

    EqualizerView$30(EqualizerView equalizerview, View view) {
        this.this$0 = equalizerview;
        val$view = view;
    }
    public void onClick(DialogInterface dialoginterface, int button)
    {
        dialoginterface.dismiss();
        if(val$view.getId() == R.id.btn_eq_duplicate){
            this$0.buttonEqDuplicate.performClick();
        }else
        {
            // Any other id only dismisses the dialog, with no further click.
            if(val$view.getId() == R.id.btn_eq_new){
                this$0.buttonEqNew.performClick();
            }
        }
    }
}
