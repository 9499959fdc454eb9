// Stand-in for the host class net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    int MAX_INITIAL_COLLECTION_SIZE = 65536;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    /**
     * Decoding a null tag throws IllegalStateException here, and so does a non-compound tag in
     * COMPOUND_TAG; the game's codecs throw Netty's DecoderException in both cases.
     */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, buf -> {
        Tag tag = FriendlyByteBuf.readNbt(buf, net.minecraft.nbt.NbtAccounter.create(2097152L));
        if (tag == null) {
            throw new IllegalStateException("Expected non-null tag");
        }
        return tag;
    });
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(tag -> {
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IllegalStateException("Not a compound tag: " + tag);
    }, tag -> tag);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, value) -> Utf8String.write(buf, value, maxLength), buf -> Utf8String.read(buf, maxLength));
    }

    static int readCount(ByteBuf buf, int maxSize) {
        int count = VarInt.read(buf);
        // Counts over maxSize throw IllegalStateException here on both read and write, where the
        // game's readCount and writeCount throw Netty's DecoderException and EncoderException.
        if (count > maxSize) {
            throw new IllegalStateException(count + " elements exceeded max size of: " + maxSize);
        }
        return count;
    }

    static void writeCount(ByteBuf buf, int count, int maxSize) {
        if (count > maxSize) {
            throw new IllegalStateException(count + " elements exceeded max size of: " + maxSize);
        }
        VarInt.write(buf, count);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return collection(factory, codec, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return StreamCodec.of((buf, values) -> {
            writeCount(buf, values.size(), maxSize);
            for (V value : values) {
                codec.encode(buf, value);
            }
        }, buf -> {
            int count = readCount(buf, maxSize);
            C values = factory.apply(Math.min(count, MAX_INITIAL_COLLECTION_SIZE));
            for (int i = 0; i < count; i++) {
                values.add(codec.decode(buf));
            }
            return values;
        });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> collection(ArrayList::new, codec, maxSize);
    }
}
