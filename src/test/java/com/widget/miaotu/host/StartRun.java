package com.widget.miaotu.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: Robolectric creates MiaoTuAppcation from the manifest (the host plugin has
 * started the backend stand-in and pointed the miaotu.server setting at it), then the Driver
 * launches the launcher activity and does the steps of the file named by -Dsteps=FILE, printing
 * the screens. Its name keeps it out of Surefire's default test run; the README's start command
 * runs it alone:
 *   mvn -B -q test-compile && mvn -B surefire:test -Dtest=StartRun -Dsteps=src/test/resources/steps/first-launch.txt
 */
@RunWith(StartRun.Runner.class)
public class StartRun {

    /** Robolectric's runner, with NATIVE graphics (for the PNGs) where its library loads: x86-64. */
    public static class Runner extends RobolectricTestRunner {
        static {
            String arch = System.getProperty("os.arch");
            if (("amd64".equals(arch) || "x86_64".equals(arch)) && System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            throw new IllegalArgumentException("name a steps file: -Dsteps=FILE");
        }
        new Driver(System.out).run(Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8));
    }
}
