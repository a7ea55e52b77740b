/*
 * Tap task for a named-choice settings row: opens showRadioDialog with the stored string
 * preselected and hands the answer to RadioChoiceCallback, which stores the picked string under
 * key and then runs callback.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.TaskHost;

class RadioChoiceTask extends TaskHost {
    final DialogActivity activity;
    final TaskHost callback;
    final String[] choices;
    final String key;
    final String selected;
    final String title;

    RadioChoiceTask(DialogActivity activity, String title, String[] choices, String selected, String str, TaskHost callback) {
        this.activity = activity;
        this.title = title;
        this.choices = choices;
        this.selected = selected;
        this.key = str;
        this.callback = callback;
    }

    @Override // com.obsatro.online.sdk.common.internal.w4
    public void run() {
        this.activity.showRadioDialog(this.title, this.choices, this.selected, new RadioChoiceCallback(this));
    }
}
