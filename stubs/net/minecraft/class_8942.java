// Stand-in for the game's ErrorReporter, written for this project.
package net.minecraft;

import org.slf4j.Logger;

public interface class_8942 {
    /** Logs each problem it is told of; closing it is the end of the report. */
    class class_11340 implements class_8942, AutoCloseable {
        private final Logger logger;

        public class_11340(Logger logger) {
            this.logger = logger;
        }

        public void report(String problem) {
            logger.warn(problem);
        }

        @Override
        public void close() {
        }
    }
}
