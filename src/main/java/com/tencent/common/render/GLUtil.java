/*
 * Static helpers for OpenGL ES 2.0 work: checking device support, draining and logging GL errors,
 * reading a raw resource as text, parsing an OBJ-style resource into direct float buffers on an
 * Object3D, and compiling and linking shaders. The helpers share no state, and each call opens and
 * closes its own streams. compileShader and linkProgram need a current GL context on the calling
 * thread. linkProgram takes two shader ids, such as the ones compileShader returns.
 */
package com.tencent.common.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.tencent.base.LogUtils;
import com.tencent.common.render.model.Object3D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLUtil {

    public static final String LOG_TAG = "GLUtil";

    /**
     * Returns false when the device reports no configuration info; otherwise compares
     * reqGlEsVersion, which packs the major version into the upper 16 bits, against 0x20000, i.e.
     * version 2.0.
     */
    public static boolean isGles2Supported(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();
        return configurationInfo != null
                && configurationInfo.reqGlEsVersion
                >= 0x20000;
    }

    public static void checkGlError(String glOperation) {
        int error;
        // glGetError returns one queued error flag per call, so the loop runs until GL_NO_ERROR to
        // clear every pending flag. Each error is only logged at verbose level and is never
        // thrown.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            LogUtils.getInstance().verbose(LOG_TAG, glOperation + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    /**
     * Returns the whole resource with a '\n' after every line, including the last one. Returns
     * null if a read fails. A failed close is only printed and does not change the result.
     */
    public static String readRawResource(Context context, int resourceId) {
        boolean readFailed = false;
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String nextline;
        try {
            while ((nextline = reader.readLine()) != null) {
                sb.append(nextline);
                sb.append('\n');
            }
        } catch (IOException e) {
            readFailed = true;
        }
        // Closes from the outermost wrapper inward; if one close throws, the closes after it in
        // this block are skipped.
        try {
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (readFailed) {
            return null;
        } else {
            return sb.toString();
        }
    }

    /**
     * Gathers the v, vt, vn and f records in one pass, then expands every face corner into its own
     * vertex: three position floats and two texture floats per corner, with nothing shared between
     * faces. The arrays hold exactly three corners per face, so faces must be triangles, each v
     * record must hold three values and each vt record two; otherwise an array index goes out of
     * bounds. The model receives a position buffer, a texture buffer and the corner count.
     */
    public static void loadObjModel(Context context, int resourceId, Object3D model) {
        List<String> v_lines = new ArrayList<String>();
        List<String> vt_lines = new ArrayList<String>();
        List<String> vn_lines = new ArrayList<String>();
        List<String> f_lines = new ArrayList<String>();

        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        String line;
        try {
            // Each prefix includes its trailing space so that "v " cannot also match "vt " or "vn
            // ". substring then drops the prefix and keeps only the values.
            while ((line = reader.readLine()) != null) {

                // read v
                if (line.startsWith("v ")) {
                    v_lines.add(line.substring(2));
                }

                // read vt
                if (line.startsWith("vt ")) {
                    vt_lines.add(line.substring(3));
                }

                // read vn
                if (line.startsWith("vn ")) {
                    vn_lines.add(line.substring(3));
                }

                // read f
                if (line.startsWith("f ")) {
                    f_lines.add(line.substring(2));
                }

            }
        } catch (IOException e) {
            // A read error is only printed; parsing continues with the lines collected before it.
            e.printStackTrace();
        }

        // process data from raw
        float[] vertices;
        float[] model_textures;
        short[] draw_order;
        // Example: 2 triangle faces give 6 corners, so 18 position floats, 12 texture floats and 6
        // draw-order slots.
        vertices = new float[f_lines.size() * 3 * 3];
        model_textures = new float[f_lines.size() * 3 * 2];
        draw_order = new short[f_lines.size() * 3];
        int v_index = 0;
        int vt_index = 0;
        int draw_index = 0;
        // Example: the corner "5/2/1" appends the values of v record 5 and vt record 2; OBJ
        // indices are 1-based, hence the minus one. The third index is ignored.
        for (String _f_line : f_lines) {
            // Corners must be separated by single spaces. An empty token from a double or trailing
            // space makes parseInt throw NumberFormatException.
            for (String _v__vt__vn_line : _f_line.split(" ")) {
                // Every corner is already its own vertex, so the order is simply 0, 1, 2, and so
                // on.
                draw_order[draw_index] = (short) draw_index;
                draw_index++;
                // index
                String[] v__vt__vn = _v__vt__vn_line.split("/");
                // v_line, vt_line
                String v_line = v_lines.get(Integer.parseInt(v__vt__vn[0]) - 1);
                String vt_line = vt_lines.get(Integer.parseInt(v__vt__vn[1]) - 1);
                // v_values, vt_values
                String[] v_values = v_line.split(" ");
                String[] vt_values = vt_line.split(" ");
                // read v_values to vertices, vt_values to model_textures
                for (String v_value : v_values) {
                    vertices[v_index] = Float.parseFloat(v_value);
                    v_index++;
                }
                for (String vt_value : vt_values) {
                    model_textures[vt_index] = Float.parseFloat(vt_value);
                    vt_index++;
                }
            }
        }
        // convert array to buffer
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        ((Buffer) vertexBuffer).position(0);
        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(model_textures.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(model_textures);
        ((Buffer) textureBuffer).position(0);
        // save data to model
        model.setVertexBuffer(vertexBuffer);
        model.setTexCoordBuffer(textureBuffer);
        // The count is three per face, the same as the number of expanded vertices.
        model.setIndexCount(draw_order.length);
        // close stream
        try {
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a nonzero shader id or throws RuntimeException. A shader that fails to compile is
     * deleted after its info log is written, so a caller never receives a failed id. Without a
     * current GL context glCreateShader returns 0, and this method throws.
     */
    public static int compileShader(final int shaderType, final String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                LogUtils.getInstance().verbose(LOG_TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        if (shader == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        return shader;
    }

    /**
     * Before linking, binds each name to the attribute location equal to its array index, because
     * bindings take effect only when the program is linked. A null array leaves the choice of
     * locations to the linker. A link failure deletes the program and throws, just as
     * compileShader does.
     */
    public static int linkProgram(final int vertexShader, final int fragmentShader,
                                  final String[] attribNames) {
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            if (attribNames != null) {
                final int size = attribNames.length;
                for (int attribIndex = 0; attribIndex < size; attribIndex++) {
                    GLES20.glBindAttribLocation(program, attribIndex, attribNames[attribIndex]);
                }
            }
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] == 0) {
                LogUtils.getInstance().verbose(LOG_TAG, "Error compiling program: " + GLES20.glGetProgramInfoLog(program));

                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        return program;
    }

}
