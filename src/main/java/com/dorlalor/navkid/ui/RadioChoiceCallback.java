package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.TaskHost;

/**
 * Writes the chosen string, not its index, under the key. A null result writes nothing but still
 * reaches TaskHost.runIfPresent.
 */
class RadioChoiceCallback extends Callback {
    final RadioChoiceTask task;

    RadioChoiceCallback(RadioChoiceTask task) {
        this.task = task;
    }

    @Override // com.obsatro.online.sdk.common.internal.Yq
    public void onResult(Object choice) {
        applyChoice((Integer) choice);
    }

    public void applyChoice(Integer index) {
        if (index != null) {
            RadioChoiceTask radioChoiceTask = this.task;
            // index comes from showRadioDialog and is always within choices.
            radioChoiceTask.activity.getPreferences().putString(radioChoiceTask.key, radioChoiceTask.choices[index.intValue()]);
        }
        TaskHost.runIfPresent(this.task.callback);
    }
}
