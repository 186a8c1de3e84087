/*
 * One class serves four state updates picked by variant, each on a target of a different type.
 * Variant 0 removes a file from a ProjectViewModel's editor state, 1 changes a Compose Set state
 * depending on whether it holds the index, 2 removes an element from a SnapshotStateList, and any
 * other value selects an image version in a ChatViewModel's state. The target is stored as Object
 * and cast inside each branch, so a variant paired with the wrong target type throws
 * ClassCastException on invoke. The flow branches read the value, build a copy, and retry
 * compareAndSet until it succeeds.
 */
package app.project;

import app.chat4.ChatViewModel;
import app.chat4.ImageEditorState;
import app.settings2.MemorySettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class StateUpdater implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final int index;
    public final Object target;

    /**
     * This constructor always sets variant 1, so its target must be a MutableState holding a Set.
     */
    public StateUpdater(int i, androidx.compose.runtime.MutableState mutableState) {
        this.variant = 1;
        this.index = i;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        Object copy;
        switch (this.variant) {
            case 0:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = ((ProjectViewModel) this.target).getUiStateHolder();
                // When the editor state is unreadable, no file is removed and invoke returns at
                // once.
                if (((ProjectEditorUiState) mutableStateFlow.getValue()).getUnreadable()) {
                    return kotlin.Unit.INSTANCE;
                }
                int i2 = this.index;
                // Drop the file at the given position
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    ProjectEditorUiState projectEditorUiState = (ProjectEditorUiState) value;
                    Iterable files = projectEditorUiState.getFiles();
                    ArrayList<Object> arrayList2 = new ArrayList<>();
                    Iterator it = files.iterator();
                    // Positions count from 0 and every file whose position differs from i2 is
                    // kept. Example: files [a, b, c] with index 1 give [a, c]. An index outside
                    // the list keeps all files but still writes a new state.
                    int i3 = 0;
                    while (it.hasNext()) {
                        Object next = it.next();
                        int i4 = i3 + 1;
                        // The counter can go below zero only after wrapping past
                        // Integer.MAX_VALUE. In that case y5.n_2.y() is called and the branch then
                        // throws.
                        if (i3 < 0) {
                            y5.n_2.y();
                            throw null;
                        }
                        if (i3 != i2) {
                            arrayList2.add(next);
                        }
                        i3 = i4;
                    }

                    // Only the file list changes; every other field is copied from the state read
                    // in this pass.
                    copy = projectEditorUiState.copy(projectEditorUiState.getLoading(), projectEditorUiState.getName(), projectEditorUiState.getInstructions(), (java.util.List) arrayList2, projectEditorUiState.getUnreadable(), projectEditorUiState.getReadingFile(), projectEditorUiState.getSaving(), projectEditorUiState.getError(), projectEditorUiState.getNotice());
                    // If another writer replaced the value after it was read, compareAndSet fails
                    // and the list is rebuilt from the newer state.
                    if (mutableStateFlow.compareAndSet(value, copy)) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
            case 1:
                LinkedHashMap linkedHashMap = MemorySettings.settingOptions;
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.target;
                Object value2 = mutableState.getValue();

                // Toggle the index in the selected set
                if (((Set) value2).contains(Integer.valueOf(this.index))) {
                    // The set is read again from mutableState, and the result of y5.D_2.r or
                    // y5.D_2.u becomes the new value.
                    copy = y5.D_2.r((Set) mutableState.getValue(), Integer.valueOf(this.index));
                    value2 = copy;
                } else {
                    copy = y5.D_2.u((Set) mutableState.getValue(), Integer.valueOf(this.index));
                    value2 = copy;
                }


                // Unlike the flow branches, this is a plain setValue with no retry.
                mutableState.setValue(value2);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((androidx.compose.runtime.snapshots.SnapshotStateList) this.target).remove(this.index);
                return kotlin.Unit.INSTANCE;
            default:
                ChatViewModel chatViewModel = (ChatViewModel) this.target;
                int i5 = this.index;
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = chatViewModel.get_uiState();
                while (true) {
                    Object value3 = mutableStateFlow2.getValue();
                    ImageEditorState imageEditorState = (ImageEditorState) value3;
                    // Indexes below 0, or equal to or above the number of versions, leave the
                    // state as it is. For example, with 3 versions, index 2 is applied and index 3
                    // is ignored.
                    if (i5 >= 0 && i5 < imageEditorState.getVersions().size()) {
                        // Only the selected-version slot takes i5; the versions, busy flag and
                        // error are carried over.
                        copy = imageEditorState.copy(imageEditorState.getVersions(), i5, imageEditorState.getBusy(), imageEditorState.getError());
                    } else {
                        copy = imageEditorState;
                    }

                    // Each retry starts from the value read in that pass, so a concurrent change
                    // to the versions is checked against the new size.
                    if (mutableStateFlow2.compareAndSet(value3, copy)) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
        }
    }

    /**
     * General constructor: the caller picks the variant, so it must match the target type each
     * branch casts to.
     */
    public StateUpdater(Object obj, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.index = i;
    }
}
