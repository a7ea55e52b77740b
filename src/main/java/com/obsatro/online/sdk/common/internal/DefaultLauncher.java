/*
 * Launcher that hands its work to a LoaderViewModel fetched from a ViewModelProvider built over
 * the store passed to the constructor, so launchers created over the same store share one view
 * model. execute forwards to that view model's pending check. toString builds a short tag from
 * this instance's identity hash and the identified object.
 */
package com.obsatro.online.sdk.common.internal;

class DefaultLauncher extends Launcher {
    private final Identified identified;
    private final LoaderViewModel viewModel;

    DefaultLauncher(Identified impl, androidx.lifecycle.o store) {
        this.identified = impl;
        this.viewModel = LoaderViewModel.getOrCreate(store);
    }

    @Override
    public void execute() {
        viewModel.checkPending();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        // The identity hash in hex tells instances apart even when equals is overridden; for
        // example, a hash of 255 prints as ff.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        androidx.core.util.DebugUtils.buildShortClassTag(identified, sb);
        sb.append("}}");
        return sb.toString();
    }

    static class LoaderViewModel extends androidx.lifecycle.ViewModel {
        /**
         * Factory handed to ViewModelProvider. It ignores the requested class and always builds a
         * LoaderViewModel, which is why getOrCreate can cast the result.
         */
        private static final androidx.lifecycle.ViewModelProvider.Factory FACTORY = new androidx.lifecycle.ViewModelProvider.Factory() {
            @Override
            public androidx.lifecycle.ViewModel create(Class cls) {
                return new LoaderViewModel();
            }
        };

        private boolean created = false;
        private androidx.collection.SparseArrayCompat pending = new androidx.collection.SparseArrayCompat();

        static LoaderViewModel getOrCreate(androidx.lifecycle.o store) {
            androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(store, FACTORY);
            return (LoaderViewModel) provider.get(LoaderViewModel.class);
        }

        /**
         * Called by the lifecycle framework when the store holding this view model is cleared.
         */
        @Override
        protected void onCleared() {
            super.onCleared();
            if (pending.size() > 0) {
                ActivityUtils.checkListener(pending.valueAt(0));
                throw null;
            }
            pending.clear();
        }

        void checkPending() {
            if (pending.size() > 0) {
                ActivityUtils.checkListener(pending.valueAt(0));
                throw null;
            }
        }
    }
}
