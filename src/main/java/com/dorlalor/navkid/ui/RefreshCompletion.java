/*
 * Runs after the blurred overlay is shown and refreshes the task's boat, passing next along.
 */
package com.dorlalor.navkid.ui;

class RefreshCompletion implements Runnable {

    final RefreshTask outerTask;

    RefreshCompletion(RefreshTask task) { outerTask = task; }

    @Override
    public void run() {
        outerTask.outer.refreshBoat(outerTask.boat, outerTask.next);
    }

}
