// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

// a cursor over the command text
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    // the text up to the next space
    public String readUnquotedString() {
        // This stub takes every character up to a space, while Brigadier stops at any character
        // other than letters, digits and _ - . +
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    private String readNumber() {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException(s.isEmpty() ? "Expected integer" : "Invalid integer '" + s + "'"); }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        try { return Float.parseFloat(s); } catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException(s.isEmpty() ? "Expected float" : "Invalid float '" + s + "'"); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String s = readNumber();
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException(s.isEmpty() ? "Expected double" : "Invalid double '" + s + "'"); }
    }
}
