// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// a single word (up to the next space)
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() { }

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return s;
    }
}
