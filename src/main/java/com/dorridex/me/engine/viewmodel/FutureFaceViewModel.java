package com.dorridex.me.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.p_2;

import java.util.ArrayList;
import java.util.List;

public class FutureFaceViewModel extends AndroidViewModel {

    public p_2<List<Integer>> faceTypes = new p_2<>();
    public p_2<List<Integer>> faceIds = new p_2<>();
    public List<Object> items;
    private p_2<List<Object>> itemsLiveData;

    public FutureFaceViewModel(Application application) {
        super(application);
        itemsLiveData = new p_2<>();
        // items starts as an empty list, so it is not null after construction.
        if (items == null) {
            items = new ArrayList<>();
        }
    }
}
