// Stand-in for the host class net.minecraft.world.item.enchantment.LevelBasedValue.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A number that depends on a level: a plain number, or one of the typed forms below. */
public interface LevelBasedValue {
    Codec<LevelBasedValue> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<LevelBasedValue> parse(DynamicOps<T> ops, T input) {
            try {
                return read(ops, input);
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Invalid level based value: " + e);
            }
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LevelBasedValue value) {
            return DataResult.success(write(ops, value));
        }
    };

    float calculate(int level);

    static Constant constant(float value) {
        return new Constant(value);
    }

    private static <T> DataResult<Float> number(DynamicOps<T> ops, T input, String key) {
        return ops.get(input, key).flatMap(ops::getNumberValue).map(Number::floatValue);
    }

    private static <T> DataResult<LevelBasedValue> read(DynamicOps<T> ops, T input) {
        DataResult<Number> plain = ops.getNumberValue(input);
        if (plain.isSuccess()) {
            return DataResult.success(new Constant(plain.getOrThrow().floatValue()));
        }
        DataResult<String> typeResult = ops.get(input, "type").flatMap(ops::getStringValue);
        if (typeResult.isError()) {
            return DataResult.error(() -> "Not a number or a typed level based value: " + input);
        }
        String type = typeResult.getOrThrow();
        if (type.startsWith("minecraft:")) {
            type = type.substring("minecraft:".length());
        }
        switch (type) {
            case "linear":
                return number(ops, input, "base").flatMap(base -> number(ops, input, "per_level_above_first")
                        .map(per -> new Linear(base, per)));
            // Unlike the game's codec, which rejects a clamped value whose max is not larger than
            // its min, this stub accepts any min and max.
            case "clamped":
                return ops.get(input, "value").flatMap(v -> read(ops, v)).flatMap(value -> number(ops, input, "min")
                        .flatMap(min -> number(ops, input, "max").map(max -> new Clamped(value, min, max))));
            case "fraction":
                return ops.get(input, "numerator").flatMap(v -> read(ops, v)).flatMap(num -> ops.get(input, "denominator")
                        .flatMap(v -> read(ops, v)).map(den -> new Fraction(num, den)));
            case "levels_squared":
                return number(ops, input, "added").map(LevelsSquared::new);
            case "lookup": {
                DataResult<List<Float>> values = ops.get(input, "values").flatMap(ops::getStream).flatMap(stream -> {
                    List<Float> list = new ArrayList<>();
                    for (T element : (Iterable<T>) stream::iterator) {
                        DataResult<Number> n = ops.getNumberValue(element);
                        if (n.isError()) {
                            return DataResult.error(() -> "Not a number in lookup values: " + element);
                        }
                        list.add(n.getOrThrow().floatValue());
                    }
                    return DataResult.success(list);
                });
                return values.flatMap(list -> ops.get(input, "fallback").flatMap(v -> read(ops, v))
                        .map(fallback -> new Lookup(list, fallback)));
            }
            default: {
                String unknown = type;
                return DataResult.error(() -> "Unknown level based value type: " + unknown);
            }
        }
    }

    private static <T> T write(DynamicOps<T> ops, LevelBasedValue value) {
        Map<T, T> map = new LinkedHashMap<>();
        if (value instanceof Constant c) {
            return ops.createFloat(c.value());
        } else if (value instanceof Linear l) {
            map.put(ops.createString("type"), ops.createString("minecraft:linear"));
            map.put(ops.createString("base"), ops.createFloat(l.base()));
            map.put(ops.createString("per_level_above_first"), ops.createFloat(l.perLevelAboveFirst()));
        } else if (value instanceof Clamped c) {
            map.put(ops.createString("type"), ops.createString("minecraft:clamped"));
            map.put(ops.createString("value"), write(ops, c.value()));
            map.put(ops.createString("min"), ops.createFloat(c.min()));
            map.put(ops.createString("max"), ops.createFloat(c.max()));
        } else if (value instanceof Fraction f) {
            map.put(ops.createString("type"), ops.createString("minecraft:fraction"));
            map.put(ops.createString("numerator"), write(ops, f.numerator()));
            map.put(ops.createString("denominator"), write(ops, f.denominator()));
        } else if (value instanceof LevelsSquared s) {
            map.put(ops.createString("type"), ops.createString("minecraft:levels_squared"));
            map.put(ops.createString("added"), ops.createFloat(s.added()));
        } else if (value instanceof Lookup l) {
            map.put(ops.createString("type"), ops.createString("minecraft:lookup"));
            map.put(ops.createString("values"), ops.createList(l.values().stream().map(ops::createFloat)));
            map.put(ops.createString("fallback"), write(ops, l.fallback()));
        } else {
            return ops.empty();
        }
        return ops.createMap(map);
    }

    record Constant(float value) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return value;
        }
    }

    record Linear(float base, float perLevelAboveFirst) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }

    record Clamped(LevelBasedValue value, float min, float max) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            float v = value.calculate(level);
            return v < min ? min : Math.min(v, max);
        }
    }

    record Fraction(LevelBasedValue numerator, LevelBasedValue denominator) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            float d = denominator.calculate(level);
            return d == 0.0F ? 0.0F : numerator.calculate(level) / d;
        }
    }

    record LevelsSquared(float added) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return (float) level * (float) level + added;
        }
    }

    record Lookup(List<Float> values, LevelBasedValue fallback) implements LevelBasedValue {
        @Override
        public float calculate(int level) {
            return level <= values.size() ? values.get(level - 1) : fallback.calculate(level);
        }
    }
}
