/*
 * Defines what a screen needs from any kind of custom preset list: it observes getEditItems,
 * toggles rows with selectAt, asks isItemSelected whether any row is ticked, and calls delete to
 * remove ticked rows.
 */
package com.fennolor.apps.sbcommand.ViewModel.CustomPresetViewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.fennolor.apps.sbcommand.Model.EditItem;

import java.util.List;

public abstract class CustomPresetViewModel extends AndroidViewModel {


    public CustomPresetViewModel(Application application) {
        super(application);
    }

    abstract public void delete();

    abstract public MutableLiveData<List<EditItem>> getEditItems();

    abstract public void selectAt(int i);

    abstract public boolean isItemSelected();
}
