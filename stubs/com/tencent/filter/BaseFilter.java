package com.tencent.filter;

import com.tencent.aekit.openrender.UniformParam;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the PTU beauty SDK's GL filter (a renderer, not rebuilt here): it keeps its
 * fragment shader source as given, its uniforms by name (a later one replaces an earlier one of
 * the same name) and the filter chained after it. Nothing is drawn.
 */
public class BaseFilter {
    public final String fragmentShader;
    public final Map<String, UniformParam> params = new LinkedHashMap<>();
    public BaseFilter nextFilter;
    public int[] nextInputTextures;

    public BaseFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void addParam(UniformParam param) {
        params.put(param.name, param);
    }

    public void setNextFilter(BaseFilter filter, int[] inputTextures) {
        nextFilter = filter;
        nextInputTextures = inputTextures;
    }

    public void applyFilterChain(boolean cached, float width, float height) {
        if (nextFilter != null) {
            nextFilter.applyFilterChain(cached, width, height);
        }
    }
}
