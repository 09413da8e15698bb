package com.tencent.aekit.openrender;

/**
 * Stand-in for the PTU beauty SDK's shader uniform (the SDK can't be had here): a named value that
 * a filter hands to its program.
 */
public class UniformParam {
    public final String name;

    public UniformParam(String name) {
        this.name = name;
    }

    /** A float uniform. */
    public static class FloatParam extends UniformParam {
        public final float value;

        public FloatParam(String name, float value) {
            super(name);
            this.value = value;
        }
    }

    /** A sampler uniform: the texture and the texture unit it is bound to. */
    public static class TextureParam extends UniformParam {
        public final int texture;
        public final int textureUnit;

        public TextureParam(String name, int texture, int textureUnit) {
            super(name);
            this.texture = texture;
            this.textureUnit = textureUnit;
        }
    }
}
