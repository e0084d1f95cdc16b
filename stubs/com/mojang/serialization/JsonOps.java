// Stand-in for DataFixerUpper's JsonOps, written for this project: the one ops the JSON-only codecs take.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
