/*
 * Base for textured meshes: load hands the subclass's raw resource id and this object to
 * GLUtil.loadObjModel, which fills the vertex and texture-coordinate buffers, then bindAttributes
 * points a shader program's position and texture-coordinate attributes at them before drawing.
 * Subclasses only choose the resource id.
 */
package com.tencent.common.render.model;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.common.render.GLUtil;
import com.tencent.common.render.MVRenderProgram;
import com.tencent.common.render.MVRenderProgramOES;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class Object3D {

    /**
     * Texture coordinates use two floats, so each vertex is 3 position floats plus 2 texture
     * floats, tightly packed (stride 0).
     */
    public static final int COORDS_PER_VERTEX = 3;   // xyz

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int textureId;
    public int indexCount;

    public void bindAttributes(MVRenderProgram program) {
        FloatBuffer vb = this.getVertexBuffer();
        FloatBuffer tb = this.getTexCoordBuffer();
        // If either buffer is still null, nothing is bound; isReady makes the same check.
        if (vb == null || tb == null) {
            return;
        }

        //set vertex attributes
        ((Buffer) vb).position(0);
        ((Buffer) tb).position(0);
        // Both buffers are rewound first because glVertexAttribPointer reads from the buffer's
        // current position; one left advanced would shift every vertex.
        int positionHandle = program.getPositionHandle();
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, vb);
        GLES20.glEnableVertexAttribArray(positionHandle);

        int texCoordHandle = program.getTexCoordHandle();
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, tb);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    /**
     * Same binding as the overload above, for the OES program type; keep the two in step.
     */
    public void bindAttributes(MVRenderProgramOES program) {
        FloatBuffer vb = this.getVertexBuffer();
        FloatBuffer tb = this.getTexCoordBuffer();
        if (vb == null || tb == null) {
            return;
        }

        //set vertex attributes
        ((Buffer) vb).position(0);
        ((Buffer) tb).position(0);
        int positionHandle = program.getPositionHandle();
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, vb);
        GLES20.glEnableVertexAttribArray(positionHandle);

        int texCoordHandle = program.getTexCoordHandle();
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, tb);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
    }

    public void load(Context context){
        GLUtil.loadObjModel(context, getRawResId(), this);
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * True once both buffers are set, typically after load.
     */
    public boolean isReady(){
        return vertexBuffer != null && texCoordBuffer != null;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Raw resource id of the model file that load reads.
     */
    abstract public int getRawResId();


}
