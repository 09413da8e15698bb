package com.tencent.filter;

import com.tencent.aekit.openrender.UniformParam;

/**
 * Stand-in for the PTU beauty SDK's texture uniform that is loaded from a resource image (the SDK
 * can't be had here): the resource path and the texture unit it is bound to.
 */
public class TextureResParam extends UniformParam {
    public final String resourcePath;
    public final int textureUnit;

    public TextureResParam(String name, String resourcePath, int textureUnit) {
        super(name);
        this.resourcePath = resourcePath;
        this.textureUnit = textureUnit;
    }
}
