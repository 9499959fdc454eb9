// Stand-in for the host class net.minecraft.nbt.NbtIo.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** NBT's binary form: a type byte, then the payload (named root tags also carry a name). */
public final class NbtIo {
    private NbtIo() {
    }

    /** The network form: type byte and payload, no name. */
    public static void writeAnyTag(Tag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            writePayload(tag, output);
        }
    }

    public static Tag readAnyTag(DataInput input, NbtAccounter accounter) throws IOException {
        byte type = input.readByte();
        return type == Tag.TAG_END ? EndTag.INSTANCE : readPayload(type, input, accounter, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> out.writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> out.writeUTF(tag.getAsString());
            case Tag.TAG_INT_ARRAY -> {
                int[] data = ((IntArrayTag) tag).getAsIntArray();
                out.writeInt(data.length);
                for (int v : data) {
                    out.writeInt(v);
                }
            }
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.isEmpty() ? Tag.TAG_END : list.getElementType());
                out.writeInt(list.size());
                for (Tag element : list) {
                    writePayload(element, out);
                }
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.getAllKeys()) {
                    Tag value = compound.get(key);
                    out.writeByte(value.getId());
                    out.writeUTF(key);
                    writePayload(value, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            case Tag.TAG_END -> {
            }
            // Byte-array and long-array tags, which Minecraft writes and reads, fall to this
            // default and throw here, and readPayload does the same.
            default -> throw new IOException("Cannot write NBT tag type " + tag.getId());
        }
    }

    private static Tag readPayload(byte type, DataInput in, NbtAccounter accounter, int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (type) {
            case Tag.TAG_END:
                return EndTag.INSTANCE;
            case Tag.TAG_BYTE:
                accountBytes(accounter, 9);
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT:
                accountBytes(accounter, 10);
                return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT:
                accountBytes(accounter, 12);
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                accountBytes(accounter, 16);
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                accountBytes(accounter, 12);
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                accountBytes(accounter, 16);
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: {
                String value = in.readUTF();
                accountBytes(accounter, 36 + 2L * value.length());
                return StringTag.valueOf(value);
            }
            case Tag.TAG_INT_ARRAY: {
                int length = in.readInt();
                accountBytes(accounter, 24 + 4L * length);
                int[] data = new int[length];
                for (int i = 0; i < length; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                // An end element type with a nonzero length is read here as that many end tags;
                // Minecraft rejects it as a list with a missing type.
                byte elementType = in.readByte();
                int length = in.readInt();
                accountBytes(accounter, 37 + 4L * length);
                ListTag list = new ListTag();
                for (int i = 0; i < length; i++) {
                    list.add(readPayload(elementType, in, accounter, depth + 1));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                accountBytes(accounter, 48);
                CompoundTag compound = new CompoundTag();
                byte entryType;
                while ((entryType = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    accountBytes(accounter, 28 + 2L * key.length());
                    compound.put(key, readPayload(entryType, in, accounter, depth + 1));
                }
                return compound;
            }
            default:
                throw new IOException("Cannot read NBT tag type " + type);
        }
    }

    private static void accountBytes(NbtAccounter accounter, long bytes) {
        accounter.accountBytes(bytes);
    }
}
