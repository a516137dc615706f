/*
 * AndroidViewModel that supplies the sort tabs for a detail screen and two LiveData signals for
 * item selection and cleaning. The constructor builds a fixed list of four groups with positions 1
 * to 4 and labels from string resources. The accessors map a zero-based tab index to that group's
 * position and name.
 */
package com.zalvabex.chaosu.rubbish.entity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.R;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanDetailViewModel extends AndroidViewModel {

    public List<CleanTabGroup> cleanTabGroups;
    /**
     * Neither LiveData is written in this class; observers see a value only after another class
     * posts one.
     */
    public final MutableLiveData<Boolean> itemSelected = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cleanItem = new MutableLiveData<>();

    public DeepCleanDetailViewModel(@NonNull Application application) {
        super(application);

        cleanTabGroups = new ArrayList<>();
        cleanTabGroups.add(new CleanTabGroup(1, application.getString(R.string.cleaner_detail_group_newest)));
        cleanTabGroups.add(new CleanTabGroup(2, application.getString(R.string.cleaner_detail_group_oldest)));
        cleanTabGroups.add(new CleanTabGroup(3, application.getString(R.string.cleaner_detail_group_max)));
        cleanTabGroups.add(new CleanTabGroup(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    /**
     * Index 0 returns position 1, index 3 returns 4; an index outside 0 to 3 throws
     * IndexOutOfBoundsException from the list.
     */
    public int position(int index) {
        return cleanTabGroups.get(index).position();
    }

    public int tabSize() {
        return cleanTabGroups.size();
    }

    public String tabname(int index) {
        return cleanTabGroups.get(index).tabname();
    }



}
