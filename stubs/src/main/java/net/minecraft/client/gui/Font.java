// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/** A monospaced font: every character is 6 units wide, lines are 9 high. */
public class Font {
    public final int f_92710_ = 9;
    public final int f_92713_ = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH }

    public int m_92895_(String text) {
        if (text == null) return 0;
        int n = text.length();
        for (int i = text.indexOf('\u00a7'); i >= 0 && i < text.length(); i = text.indexOf('\u00a7', i + 2))
            n -= Math.min(2, text.length() - i); // formatting codes take no room
        return n * 6;
    }

    public int width(String text) {
        return m_92895_(text);
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int width(Component text) {
        return m_92852_(text);
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /** split: word-wraps the text into lines no wider than maxWidth (a longer word keeps its own line). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (line.length() > 0 && m_92895_(line + " " + word) > maxWidth) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }

    /** drawInBatch: nothing is drawn; returns the x after the text. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
            DisplayMode mode, int background, int light) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
