/*
 * Fixed GPU answers for libGDX under Robolectric: one counter names shaders, programs, textures
 * and buffers alike, and draws record the viewport until the next clear.
 */
package com.zenlelia.device;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: the GPU's answers to the GL calls whose results libGDX reads. Names come from a
 * counter, shaders compile, programs link and report no attributes or uniforms, strings are empty.
 * A clear with bits other than the three buffer bits is an error for glGetError, as on a GPU, and
 * each draw call since the last clear notes the viewport it draws into. Every other GLES20 call
 * stays a no-op under Robolectric.
 */
@Implements(GLES20.class)
public class GLES20Shadow {
    /** The viewport (x, y, width, height) of each draw call since the last clear. */
    public static final List<List<Integer>> draws = new ArrayList<>();

    private static int lastName = 0;
    private static int error = GLES20.GL_NO_ERROR;
    private static List<Integer> viewport = List.of(0, 0, 0, 0);

    @Implementation
    protected static void glClear(int mask) {
        draws.clear();
        int buffers = GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT;
        if ((mask & ~buffers) != 0 && error == GLES20.GL_NO_ERROR) {
            error = GLES20.GL_INVALID_VALUE;
        }
    }

    @Implementation
    protected static int glGetError() {
        int last = error;
        error = GLES20.GL_NO_ERROR;
        return last;
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        viewport = List.of(x, y, width, height);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        draws.add(viewport);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        draws.add(viewport);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastName;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastName;
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        fill(n, textures);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        fill(n, IntBuffer.wrap(textures, offset, n));
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        fill(n, buffers);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        fill(n, IntBuffer.wrap(buffers, offset, n));
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every pname reads GL_TRUE here, unlike a GPU, which returns counts and lengths for some.
        params.put(params.position(), GLES20.GL_TRUE);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        // A GPU returns vendor, renderer and version text; this stub returns an empty string.
        return "";
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    private static void fill(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) {
            names.put(names.position() + i, ++lastName);
        }
    }
}
