// Stand-in for the game's ErrorReporter, written for this project.
package net.minecraft;

import org.slf4j.Logger;

public interface class_8942 {
    /** Would log the problems met while reading or writing a save; the stand-in's saves meet none. */
    class class_11340 implements class_8942, AutoCloseable {
        public class_11340(Logger logger) {
        }

        @Override
        public void close() {
        }
    }
}
