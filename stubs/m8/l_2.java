// Stand-in for Remote Config's setConfigSettingsAsync task (Firebase is not served here).
package m8;

import java.util.concurrent.Callable;

public class l_2 implements Callable<Void> {
    private final p8.c_2 config;
    private final p8.h_2 settings;

    public l_2(p8.c_2 config, p8.h_2 settings, int kind) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
