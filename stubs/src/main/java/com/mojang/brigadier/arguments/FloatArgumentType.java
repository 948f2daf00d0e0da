// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min, max;

    private FloatArgumentType(float min, float max) { this.min = min; this.max = max; }

    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float v = reader.readFloat();
        if (v < min || v > max) {
            reader.setCursor(start);
            // Brigadier's exception also carries the input and cursor; this stub's holds only the
            // message.
            throw new CommandSyntaxException("Float must not be " + (v < min ? "less than " + min : "more than " + max) + ", found " + v);
        }
        return v;
    }
}
