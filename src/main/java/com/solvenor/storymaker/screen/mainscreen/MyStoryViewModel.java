package com.solvenor.storymaker.screen.mainscreen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.MyFileItem;
import com.solvenor.storymaker.screen.mainscreen.mystory.MyStoryFragment;

import java.util.List;

/**
 * Shared by a home screen and its tabs: the saved stories and the collections the home loaded,
 * the select mode and selected count of My Story, the toolbar's select actions, the tab a tab asks
 * for, and a signal when premium was activated.
 */
public class MyStoryViewModel extends ViewModel {
    private final MutableLiveData<List<MyFileItem>> stories = new MutableLiveData<>();
    private final MutableLiveData<List<Collection>> templates = new MutableLiveData<>();
    private final MutableLiveData<Boolean> selectMode = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> selectedCount = new MutableLiveData<>();
    public final MutableLiveData<MyStoryFragment.SelectModeAction> actions = new MutableLiveData<>();
    public final MutableLiveData<Void> premiumChanged = new MutableLiveData<>();
    public final MutableLiveData<String> selectedTab = new MutableLiveData<>();

    public LiveData<List<MyFileItem>> getStories() {
        return stories;
    }

    public void submitStories(List<MyFileItem> list) {
        stories.setValue(list);
    }

    public LiveData<List<Collection>> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Collection> list) {
        templates.setValue(list);
    }

    /** After premium is activated the tabs draw their items again, without locks. */
    public void reloadTemplates() {
        templates.setValue(templates.getValue());
        premiumChanged.setValue(null);
    }

    public void dispatchAction(MyStoryFragment.SelectModeAction action) {
        actions.setValue(action);
    }

    public LiveData<Boolean> getSelectMode() {
        return selectMode;
    }

    public void setSelectModeEnabled(boolean enabled) {
        selectMode.setValue(enabled);
    }

    public LiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    /** The selection of My Story changed: selected of total. */
    public void updateProgress(int selected, int total) {
        selectedCount.setValue(selected);
    }
}
