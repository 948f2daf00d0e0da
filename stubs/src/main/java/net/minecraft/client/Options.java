// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

/** The options the mod reads and changes. */
public class Options {
    private final OptionInstance<Double> chatScale = new OptionInstance<>(1.0);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);

    public OptionInstance<Double> m_232110_() {
        return chatScale;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    public OptionInstance<Double> m_231928_() {
        return gamma;
    }
}
