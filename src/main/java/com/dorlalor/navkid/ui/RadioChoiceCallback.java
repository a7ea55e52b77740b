package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.w4;

/**
 * Writes the chosen string, not its index, under the key. A null result writes nothing but still
 * reaches w4.a.
 */
class RadioChoiceCallback extends Yq {
    final RadioChoiceTask task;

    RadioChoiceCallback(RadioChoiceTask task) {
        this.task = task;
    }

    @Override // com.obsatro.online.sdk.common.internal.Yq
    public void c(Object choice) {
        applyChoice((Integer) choice);
    }

    public void applyChoice(Integer index) {
        if (index != null) {
            RadioChoiceTask radioChoiceTask = this.task;
            // index comes from showRadioDialog and is always within choices.
            radioChoiceTask.activity.getPreferences().k1(radioChoiceTask.key, radioChoiceTask.choices[index.intValue()]);
        }
        w4.a(this.task.callback);
    }
}
