// Stand-in for the loader API's AttachmentType, written for this project: a named slot for data
// on an entity, with the codec that would save it.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.class_2960;

public record AttachmentType<A>(class_2960 identifier, Codec<A> persistenceCodec) {
}
