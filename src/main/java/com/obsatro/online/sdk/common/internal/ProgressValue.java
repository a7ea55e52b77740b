package com.obsatro.online.sdk.common.internal;

/**
 * Value that carries a progress update.
 */
public class ProgressValue extends BaseServer {

    /**
     * The progress in percent, as given.
     */
    public final int percent;

    /**
     * @param progressInPercent Integer value representing the progress.
     */
    public ProgressValue(int progressInPercent) {
        super("progress", progressInPercent);
        this.percent = progressInPercent;
    }

    /**
     * Starts at 0 progress, stored under the "progress" key.
     */
    public ProgressValue(){
        this(0);
    }
}
