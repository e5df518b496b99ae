/*
 * Holds lists of face types, face ids and generic items for a face screen; all start empty or
 * unset, and nothing here fills them.
 */
package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class FutureFaceViewModel extends AndroidViewModel {

    public MutableLiveData<List<Integer>> faceTypes = new MutableLiveData<>();
    public MutableLiveData<List<Integer>> faceIds = new MutableLiveData<>();
    public List<Object> items;
    private MutableLiveData<List<Object>> itemsLiveData;

    public FutureFaceViewModel(Application application) {
        super(application);
        itemsLiveData = new MutableLiveData<>();
        // items has no initializer, so this check always passes and each instance starts with its
        // own empty ArrayList.
        if (items == null) {
            items = new ArrayList<>();
        }
    }
}
