// Stand-in for the game's class of the same name: text with its styles; translations resolve
// through Language with %s and %n$s placeholders.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Collections.addAll(styles, formats);
        return this;
    }

    public List<ChatFormatting> getStyles() {
        return styles;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        Matcher m = ARG.matcher(Language.getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            // The pattern has no case for %%, which the game's translations turn into one percent
            // sign.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
