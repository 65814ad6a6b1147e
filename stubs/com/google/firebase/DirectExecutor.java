// Stand-in for Firebase's direct executor (Firebase is not served here): runs each task at once.
package com.google.firebase;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
