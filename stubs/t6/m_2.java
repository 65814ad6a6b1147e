// Stand-in for Firebase's direct executor (Firebase is not served here): runs each task at once.
package t6;

import java.util.concurrent.Executor;

public enum m_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
