package com.tencent.filter.ttpic;

import com.tencent.filter.BaseFilter;

/**
 * Stand-in for the PTU beauty SDK's colour lookup filter (a renderer, not rebuilt here): a
 * BaseFilter whose lookup image comes in as the uniform inputImageTexture2.
 */
public class GPUImageLookupFilter extends BaseFilter {
    public static final String LOOKUP_SHADER = "lookup";

    public GPUImageLookupFilter() {
        super(LOOKUP_SHADER);
    }
}
