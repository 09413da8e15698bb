/*
 * Model whose mesh comes from the sphere raw resource.
 */
package com.tencent.common.render.model;

import com.tencent.falco.base.opensdk.R;

public class MVSphere extends Object3D {

    @Override
    public int getRawResId() {
        return R.raw.sphere;
    }
}
