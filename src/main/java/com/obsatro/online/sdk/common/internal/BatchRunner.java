/*
 * Hands batch work off twice: runBatch queues a task on the Executor, which passes processAll to
 * the EventBus, and processAll sends each RecordStore key to the Storage processor. All four
 * collaborators are fixed in the package-private constructor.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.concurrent.Executor;

public class BatchRunner {
    private final EventBus uiExecutor;
    private final RecordStore store;
    private final Storage processor;
    private final Executor executor;

    BatchRunner(Executor executor, RecordStore store, Storage processor, EventBus uiExecutor) {
        this.executor = executor;
        this.store = store;
        this.processor = processor;
        this.uiExecutor = uiExecutor;
    }

    /**
     * Passes every stored transport context to the processor.
     */
    private Object processAll() {
        // The keys are cast without a check, so an entry that is not a TransportContext fails here
        // with ClassCastException.
        for (TransportContext tc : (Iterable<TransportContext>) store.getKeys()) {
            processor.process(tc, 1);
        }

        return null;
    }

    private void postProcessAll() {
        uiExecutor.run( () -> processAll());
    }

    /**
     * Runs {@link #processAll()} through the event bus on the executor.
     */

    public void runBatch() {
        executor.execute( () -> postProcessAll());
    }
}
